/*
 * Holds fixed ids and the names of server properties, plus helpers that work with them. The string
 * keys are names to look up, not values: getMobileProperty sends one such name to the server's
 * properties service and delivers the answer to a callback. getCalendarGroupId and
 * getAnnouncementGroupId match an organisation name by substring, checked in a fixed order, and
 * pick the calendar or announcement key for that unit. processName removes a marker text from
 * names.
 */
package st.st.com.production;

import android.text.TextUtils;
import android.util.Log;

import com.liferay.mobile.android.callback.typed.StringCallback;
import com.liferay.mobile.android.service.Session;
import com.liferay.mobile.screens.context.SessionContext;

import org.json.JSONObject;

public class util {
    static final int COMPANY_ID = 20155;
    public static final int GROUP_ID = 20195;
    /**
     * The property key GroupIDPicker asks the server for when no group id is held yet.
     */
    public static final String GROUP_ID_NAME = "community.root.groupid";
    public static final int CAlENDAR_ID = 294600;
    public static final int ARTICLE_LEARING_ID = 294600;
    public static final String PROPERTY_ID_LEARNING_HUB = "learninghub.banner.webcontentid";

    /**
     * Calendar event keys, each picked by getCalendarGroupId. The dynamics and aerospace keys are
     * private, so only that method hands them out.
     */
    public static final String PROPERTY_ID_CALENDAR_MAR = "calendar.st-marine.eventsurl";
    private static final String PROPERTY_ID_CALENDAR_DYN = "calendar.st-dynamics.eventsurl";
    public static final String PROPERTY_ID_CALENDAR_KIN = "calendar.st-kinetics.eventsurl";
    public static final String PROPERTY_ID_CALENDAR_ELE = "calendar.st-electronics.eventsurl";
    private static final String PROPERTY_ID_CALENDAR_AER = "calendar.st-aerospace.eventsurl";
    public static final String PROPERTY_ID_CALENDAR_ENG = "calendar.st-engineering.eventsurl";
    public static final String PROPERTY_ID_CALENDAR_ENG_GROUP = "calendar.st-engineering-group.eventsurl";
    public static final String PROPERTY_ID_CALENDAR_ENG_LTD = "calendar.st-engineering-ltd.eventsurl";

    /**
     * Announcement keys, each picked by getAnnouncementGroupId.
     */
    public static final String PROPERTY_AN_CALENDAR_MAR = "announcement.st-marine.announcementsurl";
    public static final String PROPERTY_AN_CALENDAR_KIN = "announcement.st-kinetics.announcementsurl";
    public static final String PROPERTY_AN_CALENDAR_DYN = "announcement.st-dynamics.announcementsurl";
    public static final String PROPERTY_AN_CALENDAR_ELE = "announcement.st-electronics.announcementsurl";
    public static final String PROPERTY_AN_CALENDAR_AER = "announcement.st-aerospace.announcementsurl";
    public static final String PROPERTY_AN_CALENDAR_ENG = "announcement.st-engineering.announcementsurl";
    public static final String PROPERTY_AN_CALENDAR_ENG_GROUP = "announcement.st-engineering-group.announcementsurl";
    public static final String PROPERTY_MOBILEAPP_STENGG_GROUPID = "sba.st-engineering-group.groupid";

    public static final String PROPERTY_NAME_ABOUT_US = "aboutus.webviewurl";
    public static final String PROPERTY_NAME_ANNOUNCEMENT = "announcement.webviewurl";
    public static final String PROPERTY_NAME_BRAND_HAR = "brandharmonisation.webviewurl";
    public static final String PROPERTY_NAME_CEO = "ceo-message.webviewurl";
    public static final String PROPERTY_NAME_ESERVICE = "eservice.webviewurl";
    public static final String PROPERTY_NAME_FORUM = "community.webviewurl";
    public static final String PROPERTY_NAME_HELPDESK = "helpdesk.webviewurl";
    public static final String PROPERTY_NAME_LEARNING_HUB = "learninghub.webviewurl";
    /**
     * The per-category learning hub keys follow the pattern
     * "learninghub.category.<slug>.webviewurl", the same one LearningHubAdapter builds from a
     * slug.
     */
    public static final String PROPERTY_NAME_LEARNING_HUB_BUSINESS = "learninghub.category.business-ethics.webviewurl";
    public static final String PROPERTY_NAME_LEARNING_HUB_PERSONAL = "learninghub.category.personal-management.webviewurl";
    public static final String PROPERTY_NAME_LEARNING_HUB_HS = "learninghub.category.health-and-safety.webviewurl";
    public static final String PROPERTY_NAME_LEARNING_HUB_CYBER = "learninghub.category.cyber-security.webviewurl";
    public static final String PROPERTY_NAME_LEARNING_HUB_ET = "learninghub.category.engineering-and-technology.webviewurl";
    public static final String PROPERTY_NAME_LEARNING_HUB_COMPUTER = "learninghub.category.computer-applications.webviewurl";
    public static final String PROPERTY_NAME_LEARNING_LIST = "learninghub.category.namelist";
    public static final String PROPERTY_NAME_LEARNING_NAME = "learninghub.category.caption";

    public static final String PROPERTY_NAME_POLICY_HUB = "policyhub.webviewurl";
    static final String PROPERTY_NAME_SEARCH_NEW = "search.webviewurl";
    public static final String PROPERTY_NAME_SEARCH = "documentsearch.webviewurl";
    public static final String PROPERTY_NAME_VIDEO = "corporate-videos.webviewurl";

    public static final int PHONE_TYPE_PERSON_FAX = 11012;
    public static final int PHONE_TYPE_BUSINESS_FAX = 11007;

    public static final String WEB_URL_LOGOUT = "/c/portal/logout";
    public static final String WEB_URL_LOGOUT_2 = "https://helpdesk.example/logout.do";


    /**
     * Asks the server for one property by name; the answer arrives later through callback, not as
     * a return value. Needs a current logged-in session, since the session is built from it.
     */
    public static void getMobileProperty(String propName, StringCallback callback) {
        Session session = SessionContext.createSessionFromCurrentSession();
        // The callback is attached before invoke, so the session has somewhere to deliver the
        // answer.
        session.setCallback(callback);
        JSONObject command = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("propName", propName);
            // The command is a JSON object keyed by the service path, with the parameter object as
            // its value.
            command.put("/st.properties/get-mobile-apps-property-by-propertyname", params);
            session.invoke(command);
        } catch (Exception e) {
            // Errors thrown while building or sending are only logged here. Nothing in this method
            // passes them to callback.
            Log.e("util.getMobileProperty", "propName: " + propName + " error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null or empty name, or when no substring matches. The first match in the
     * chain wins, so "Engineering Aerospace" gets the engineering group key, not the aerospace
     * one.
     */
    public static String getCalendarGroupId(String groupName) {
        String groupId = null;
        if (!TextUtils.isEmpty(groupName)) {
            if (groupName.contains("Engineering")) {
                groupId = util.PROPERTY_ID_CALENDAR_ENG_GROUP;
            } else if (groupName.contains("Corporate")) {
                groupId = util.PROPERTY_ID_CALENDAR_ENG;
            } else if (groupName.contains("Aerospace")) {
                groupId = util.PROPERTY_ID_CALENDAR_AER;
            } else if (groupName.contains("Dynamics")) {
                groupId = util.PROPERTY_ID_CALENDAR_DYN;
            } else if (groupName.contains("Electronics")) {
                groupId = util.PROPERTY_ID_CALENDAR_ELE;
            } else if (groupName.contains("Kinetics") || groupName.contains("Land Systems")) {
                groupId = util.PROPERTY_ID_CALENDAR_KIN;
            } else if (groupName.contains("Marine")) {
                groupId = util.PROPERTY_ID_CALENDAR_MAR;
            }
        }
        return groupId;
    }

    /**
     * Uses the same order as getCalendarGroupId but tests "ST Engineering" instead of
     * "Engineering". So "Engineering Aerospace" falls through to the aerospace key here, while the
     * calendar method gives the engineering group key.
     */
    public static String getAnnouncementGroupId(String groupName) {
        String groupId = null;
        if (!TextUtils.isEmpty(groupName)) {
            if (groupName.contains("ST Engineering")) {
                groupId = util.PROPERTY_AN_CALENDAR_ENG_GROUP;
            } else if (groupName.contains("Corporate")) {
                groupId = util.PROPERTY_AN_CALENDAR_ENG;
            } else if (groupName.contains("Aerospace")) {
                groupId = util.PROPERTY_AN_CALENDAR_AER;
            } else if (groupName.contains("Dynamics")) {
                groupId = util.PROPERTY_AN_CALENDAR_DYN;
            } else if (groupName.contains("Electronics")) {
                groupId = util.PROPERTY_AN_CALENDAR_ELE;
            } else if (groupName.contains("Kinetics") || groupName.contains("Land Systems")) {
                groupId = util.PROPERTY_AN_CALENDAR_KIN;
            } else if (groupName.contains("Marine")) {
                groupId = util.PROPERTY_AN_CALENDAR_MAR;
            }
        }
        return groupId;
    }

    /**
     * Removes every occurrence of the marker and keeps any spaces around it, so "Marine
     * LFR_ORGANIZATION" becomes "Marine " with its trailing space. A null or empty name comes back
     * unchanged.
     */
    public static String processName(String name) {
        if (!TextUtils.isEmpty(name)) {
            if (name.contains("LFR_ORGANIZATION")) {
                return name.replaceAll("LFR_ORGANIZATION", "");
            }
        }
        return name;
    }
}
