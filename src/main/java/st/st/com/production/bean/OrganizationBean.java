/*
 * Reads an organisation's name and modified time from a portal JSON object; if either key is
 * missing the constructor throws JSONException.
 */
package st.st.com.production.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One portal organisation: its name and when it was last modified (epoch ms).
 */
public class OrganizationBean {
    private String name;
    private long modifiedDate;

    public OrganizationBean(JSONObject jsonObject) throws JSONException {
        name = jsonObject.getString("name");
        modifiedDate = jsonObject.getLong("modifiedDate");
    }

    public String getName() {
        return name;
    }

    public long getModifiedDate() {
        return modifiedDate;
    }
}
