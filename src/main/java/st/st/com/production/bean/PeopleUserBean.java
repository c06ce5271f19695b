/*
 * Reads a person's id, screen name, email, name parts and job title from one portal JSON object.
 * The constructor never throws, so a malformed entry gives a bean with userId 0 and empty strings.
 */
package st.st.com.production.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One person of a people-finder answer (a portal user object). Serializable so it can travel in
 * the "peopleDetail" extra. Absent or JSON-null text values are kept as "".
 */
public class PeopleUserBean implements Serializable {

    private long userId;
    private String screenName;
    private String emailAddress;
    private String firstName;
    private String middleName;
    private String lastName;
    private String jobTitle;

    public PeopleUserBean(JSONObject jsonObject) {
        // optLong gives 0 when userId is absent or not a number.
        userId = jsonObject.optLong("userId");
        screenName = text(jsonObject, "screenName");
        emailAddress = text(jsonObject, "emailAddress");
        firstName = text(jsonObject, "firstName");
        middleName = text(jsonObject, "middleName");
        lastName = text(jsonObject, "lastName");
        jobTitle = text(jsonObject, "jobTitle");
    }

    /**
     * Same rule as AddressBean.optString: a missing key and JSON null both become "", and a
     * non-string value becomes its text.
     */
    private static String text(JSONObject jsonObject, String key) {
        return jsonObject.isNull(key) ? "" : jsonObject.optString(key);
    }

    public long getUserId() {
        return userId;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getJobTitle() {
        return jobTitle;
    }
}
