/*
 * Shared names for values passed between parts of the app: string keys, request codes and address
 * type codes. Keeping them in one class lets the sender and the receiver use the same literal.
 */
package st.st.com.production.controler;

public class ParamsCenter {
    public static final String OBJECT = "object";
    public static final String DELETE_THREAD = "delete_thread";
    public static final String LIST_CATEGORY = "list_category";
    public static final String BROAD_EXIT = "broad_exit";
    public static final String USER_LOGIN = "user_login";
    public static final String ID = "id";
    public static final String NEED_GO_BACK = "needGotoBack";
    public static final String NAME = "name";
    public static final String NOTIFICATION_NUM = "notification_num";
    public static final String NOTIFY_CONTENT_TYPE = "notify_content_type";
    public static final String NOTIFY_TITLE = "notify_title";
    public static final String NOTIFY_BODY = "notify_body";
    public static final String NOTIFY_CONTENT_URL = "notify_content_url";
    public static final String NOTIFY_CONTENT_ID = "notify_content_id";

    public static final String SHA_NAME = "st_sha";

    public static final String BROAD_NOTIFY_CLICK = "broad_notify_click";
    /**
     * Request codes 20 to 22 are distinct, so a result handler comparing against them can tell the
     * three requests apart.
     */
    public static final int ADDRESS_ADD_REQUEST = 20;
    public static final int ADDRESS_UPDATE_REQUEST = 21;
    public static final int PHONE_ADD_REQUEST = 22;


    /**
     * Address types occupy 11000 to 11002, a range apart from the request codes.
     */
    public static final int ADDRESS_TYPE_BUSINESS = 11000;
    public static final int ADDRESS_TYPE_OTHER = 11001;
    public static final int ADDRESS_TYPE_PERSONAL = 11002;



}
