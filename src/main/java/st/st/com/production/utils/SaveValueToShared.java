/*
 * Reads and writes single typed values in one private SharedPreferences file shared by every
 * method here. Each save opens the file, puts one value and commits it before returning; each get
 * returns the stored value or the given default when the key is absent. The public constants are
 * key names callers pass in.
 */
package st.st.com.production.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveValueToShared {

    /**
     * Key strings; most match their field name, but areaId and areaName store under area_id and
     * area_name.
     */
    public static final String userName = "userName";
    public static final String userPsd = "userPsd";
    public static final String sessionID = "sessionID";
    public static final String nickName = "nickName";
    public static final String sex = "sex";
    public static final String birthday = "birthday";
    public static final String address = "address";
    public static final String phone = "phone";
    public static final String email = "email";
    public static final String leBalance = "leBalance";
    public static final String inviterID = "inviterID";
    public static final String category = "category";
    public static final String areaId = "area_id";
    public static final String areaName = "area_name";
    public static final String bankCardNum = "bankCardNum";
    public static final String la = "la";
    public static final String lo = "lo";
    public static final String isPushMessage = "isPushMessage";

    /**
     * Name of the preferences file; changing it leaves earlier saved values in the old file, out
     * of reach.
     */
    private static final String spName = "sunsub_sp";




    /**
     * 保存 boolean值
     */
    public static void saveDataToSharedpreference(Context mContext, String key,Boolean value){
        // Passing a null Boolean fails with NullPointerException when it is unboxed for
        // putBoolean.
        SharedPreferences sPreferences = mContext.getSharedPreferences(spName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putBoolean(key,value);
        // commit() writes to disk before returning, so these saves block the calling thread; its
        // success result is not checked.
        editor.commit();
    }

    /**
     * 保存 String值
     */
    public static void saveDataToSharedpreference(Context mContext, String key,String value){
        SharedPreferences sPreferences = mContext.getSharedPreferences(spName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putString(key,value);
        editor.commit();
    }
    /**
     * 保存 int值
     */
    public static void saveDataToSharedpreference(Context mContext, String key,int value){
        // Which overload runs depends on the argument's static type: 5 lands here as int, 5L in
        // the long version and 5f in the float version. A key must be read back with the matching
        // getter, since SharedPreferences throws ClassCastException for a value stored as another
        // type.
        SharedPreferences sPreferences = mContext.getSharedPreferences(spName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putInt(key,value);
        editor.commit();
    }

    /**
     * 保存 long值
     */
    public static void saveDataToSharedpreference(Context mContext, String key,long value){
        SharedPreferences sPreferences = mContext.getSharedPreferences(spName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putLong(key,value);
        editor.commit();
    }

    /**
     * 保存 float值
     */
    public static void saveDataToSharedpreference(Context mContext, String key,float value){
        SharedPreferences sPreferences = mContext.getSharedPreferences(spName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putFloat(key,value);
        editor.commit();
    }


    /**
     * @param mContext
     * @param key
     * @return 获取boolean值
     */
    public static Boolean getBooleanValueFromSharedPreference(Context mContext, String key){
        SharedPreferences sPreferences = mContext.getSharedPreferences(spName,Context.MODE_PRIVATE);
        // A missing key reads as false; the overload below lets the caller choose the default.
        return sPreferences.getBoolean(key,false);
    }

    public static Boolean getBooleanValueFromSharedPreference(Context mContext, String key,boolean df){
        SharedPreferences sPreferences = mContext.getSharedPreferences(spName,Context.MODE_PRIVATE);
        return sPreferences.getBoolean(key,df);
    }

    /**
     * @param mContext
     * @param key
     * @return 获取String值
     */
    public static String getStringValueFromSharedPreference(Context mContext, String key,String df){
        SharedPreferences sPreferences = mContext.getSharedPreferences(spName,Context.MODE_PRIVATE);
        // Returns df when the key is absent; df may be null.
        return sPreferences.getString(key,df);
    }

    /**
     * @param mContext
     * @param key
     * @return  获取int值
     */
    public static int getIntValueFromSharedPreference(Context mContext, String key,int df){
        SharedPreferences sPreferences = mContext.getSharedPreferences(spName,Context.MODE_PRIVATE);
        return sPreferences.getInt(key,df);
    }

    /**
     * @param mContext
     * @param key
     * @return 获取long值
     */
    public static long getLongValueFromSharedPreference(Context mContext, String key,long df){
        SharedPreferences sPreferences = mContext.getSharedPreferences(spName,Context.MODE_PRIVATE);
        // Values saved through the int overload cannot be read here, since getLong does not widen
        // a stored int.
        return sPreferences.getLong(key,df);
    }

    /**
     * @param mContext
     * @param key
     * @return 获取float值
     */
    public static float getFloatValueFromSharedPreference(Context mContext, String key,float df){
        SharedPreferences sPreferences = mContext.getSharedPreferences(spName,Context.MODE_PRIVATE);
        return sPreferences.getFloat(key,df);
    }
}
