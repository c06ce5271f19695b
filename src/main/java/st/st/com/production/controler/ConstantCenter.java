/*
 * Two shared string constants kept in one place for common use.
 */
package st.st.com.production.controler;

public class ConstantCenter {

    public static final String NOTIFICATIONS = "notifycation";
    public static final String CHANGE_TO_PRODUCTION = "change_to_production";

}
