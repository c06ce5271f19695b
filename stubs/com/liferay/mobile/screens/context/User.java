// Stand-in for Liferay Screens' com.liferay.mobile.screens.context.User (Screens is not served here):
// the portal's user JSON (userId, screenName, emailAddress, firstName, ...).
package com.liferay.mobile.screens.context;

import org.json.JSONObject;

public class User {

    private final JSONObject values;

    public User(JSONObject values) {
        this.values = values;
    }

    public long getId() {
        return values.optLong("userId");
    }

    public String getScreenName() {
        return getString("screenName");
    }

    public String getEmail() {
        return getString("emailAddress");
    }

    public String getFirstName() {
        return getString("firstName");
    }

    public String getLastName() {
        return getString("lastName");
    }

    public String getTitle() {
        return getString("title");
    }

    public String getJobTitle() {
        return getString("jobTitle");
    }

    /** The value of any key of the user JSON as text; "" when absent. */
    public String getString(String key) {
        return values.optString(key);
    }

    /** The user JSON, as stored with the credentials. */
    @Override
    public String toString() {
        return values.toString();
    }
}
