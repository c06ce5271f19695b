/*
 * Turns numeric phone type ids into display labels.
 */
package st.st.com.production.utils;

public class PhoneUtil {

    /**
     * Ids run from 11006 to 11013, one per phone kind.
     */
    public final static int PHONE_TYPE_BUSINESS = 11006;
    public final static int PHONE_TYPE_BUSINESS_FAX = 11007;
    public final static int PHONE_TYPE_MOBILE = 11008;
    public final static int PHONE_TYPE_OTHER = 11009;
    public final static int PHONE_TYPE_PAGER = 11010;
    public final static int PHONE_TYPE_PERSONAL = 11011;
    public final static int PHONE_TYPE_PERSONAL_FAX = 11012;
    public final static int PHONE_TYPE_TTY = 11013;

    public static String getTypeName(int typeId){
        // Any id outside this set gets "Other", the same label as PHONE_TYPE_OTHER, so 11009 and
        // an unknown id such as 0 read alike; the mobile id is tested first.
        return typeId== PHONE_TYPE_MOBILE?"Mobile Phone":
                typeId==PHONE_TYPE_BUSINESS?"Business":
                        typeId==PHONE_TYPE_BUSINESS_FAX?"Business Fax":
                                typeId==PHONE_TYPE_OTHER?"Other":
                                        typeId==PHONE_TYPE_PAGER?"Pager":
                                                typeId==PHONE_TYPE_PERSONAL?"Personal":
                                                        typeId==PHONE_TYPE_PERSONAL_FAX?"Personal Fax":
                                                                typeId==PHONE_TYPE_TTY?"TTY":"Other";
    }

}
