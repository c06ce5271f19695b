/*
 * Maps between numeric address type ids and their display names, and supplies the three names as a
 * list for selection.
 */
package st.st.com.production.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressUtil {

    /**
     * Type ids for the three address kinds; any id other than the business or personal ones falls
     * back to Other in both lookups.
     */
    private static final int TYPE_BUSINESS = 11000;
    private static final int TYPE_PERSONAL = 11002;
    private static final int TYPE_OTHER = 11001;


    private static final String NAME_BUSINESS = "Business";
    private static final String NAME_PERSONAL = "Personal";
    private static final String NAME_OTHER = "Other";

    public static List<String> getAddressList(){
        List<String> datas = new ArrayList<>();
        datas.add(NAME_BUSINESS);
        datas.add(NAME_PERSONAL);
        datas.add(NAME_OTHER);
        return datas;
    }

    public static String getAddressTypeName(int typeId){
        return typeId == TYPE_BUSINESS?NAME_BUSINESS:typeId == TYPE_PERSONAL?NAME_PERSONAL:NAME_OTHER;
    }

    public static int getAddressTypeByName(String name){
        // Null, empty or unrecognised names all yield TYPE_OTHER, so getAddressTypeByName("Home")
        // returns 11001.
        int typeId = TYPE_OTHER;
        if (!TextUtils.isEmpty(name)){
            if (NAME_BUSINESS.equals(name)){
                typeId = TYPE_BUSINESS;
            } else if (NAME_PERSONAL.equals(name)) {
                typeId = TYPE_PERSONAL;
            } else {
                typeId = TYPE_OTHER;
            }
        }
        return typeId;
    }

}
