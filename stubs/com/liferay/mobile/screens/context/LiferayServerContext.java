// Stand-in for Liferay Screens' com.liferay.mobile.screens.context.LiferayServerContext (Screens is not served here).
// Like Screens, it reads the app's resources by name: string liferay_server, integers liferay_company_id,
// liferay_group_id and liferay_portal_version (res/values/server_context.xml).
package com.liferay.mobile.screens.context;

import android.content.Context;
import android.content.res.Resources;
import android.util.Base64;

import com.liferay.mobile.android.auth.basic.BasicAuthentication;

import java.util.HashMap;
import java.util.Map;

public class LiferayServerContext {

    private static LiferayPortalVersion portalVersion;

    /** The portal's base URL; the app's setting ends in "/". */
    public static String getServer() {
        // A liferay.server system property, when set, takes precedence over the liferay_server
        // string resource; Liferay Screens takes the server from the app's resources.
        if (System.getProperty("liferay.server") != null) {
            return System.getProperty("liferay.server");
        }
        Context context = LiferayScreensContext.getContext();
        Resources resources = context.getResources();
        return resources.getString(resources.getIdentifier("liferay_server", "string", context.getPackageName()));
    }

    public static long getCompanyId() {
        return getInteger("liferay_company_id");
    }

    public static long getGroupId() {
        return getInteger("liferay_group_id");
    }

    public static LiferayPortalVersion getPortalVersion() {
        if (portalVersion == null) {
            int version = getInteger("liferay_portal_version");
            for (LiferayPortalVersion value : LiferayPortalVersion.values()) {
                if (value.version == version) {
                    portalVersion = value;
                }
            }
        }
        return portalVersion;
    }

    public static void setPortalVersion(LiferayPortalVersion version) {
        portalVersion = version;
    }

    /**
     * The headers the logged-in user's Basic authentication puts on a request; empty when nobody is
     * logged in.
     */
    public static Map<String, String> getAuthHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (SessionContext.isLoggedIn()) {
            BasicAuthentication auth =
                    (BasicAuthentication) SessionContext.createSessionFromCurrentSession().getAuthentication();
            String credentials = auth.getUsername() + ":" + auth.getPassword();
            headers.put("Authorization",
                    "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));
        }
        return headers;
    }

    private static int getInteger(String name) {
        Context context = LiferayScreensContext.getContext();
        Resources resources = context.getResources();
        return resources.getInteger(resources.getIdentifier(name, "integer", context.getPackageName()));
    }
}
