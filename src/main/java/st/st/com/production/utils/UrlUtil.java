/*
 * Chooses between production and development endpoints and normalises relative paths. The endpoint
 * getters read the change_to_production flag from shared preferences and OR it with
 * isProduction(); since isProduction() returns true, the production branch is taken whatever the
 * stored flag holds.
 */
package st.st.com.production.utils;

import android.content.Context;
import android.text.TextUtils;

import st.st.com.production.app.STApplication;

public class UrlUtil {
	
	public static boolean isProduction(){
		return true;
	}
	
	
	private static final String HEADER_URL_STAFF = "https://staff.portal.example";
	private static final String HEADER_URL_DEV = "https://staff.portal.example";
	
	public static String getForgetPassword(Context context){
		boolean isProduction = SaveValueToShared.getBooleanValueFromSharedPreference(context, "change_to_production", false);
		if (isProduction || isProduction()){
			return "https://prod.servicedesk.example/$pwd_reset.do?sysparm_url=pwReset";
		}else{
			return "https://dev.servicedesk.example/$pwd_reset.do?sysparm_url=pwReset";
		}
	}

	private static String getHeaderUrl(){
		
		boolean isProduction = SaveValueToShared.getBooleanValueFromSharedPreference(STApplication.getInstances(), "change_to_production", false);
		if (isProduction || isProduction()){
			return HEADER_URL_STAFF;
		}else{
			return HEADER_URL_DEV;
		}
	}
	
	/**
	 * Prefixes a slash unless the string already starts with http or /. So api/list becomes
	 * /api/list, while /api/list and absolute http links pass through unchanged; an empty string
	 * becomes /.
	 */
	public static String getCompleteUrl(String url){
		if ((TextUtils.isEmpty(url) || !url.startsWith("http")) && !url.startsWith("/")){
			return "/" + url;
		}else{
			return url;
		}
	}

}
