/*
 * Holds one shared string constant for use as a key elsewhere.
 */
package st.st.com.production.utils;

public class ConstantCenter {

    public static final String WEB_LOAD_SESSION = "web_load_session";

}
