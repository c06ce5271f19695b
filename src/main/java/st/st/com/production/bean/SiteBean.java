/*
 * Read-only holder for a site's name, group id and parent group id parsed from a JSON object, with
 * the display name taken from the "nameCurrentValue" key.
 */
package st.st.com.production.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class SiteBean {
    private String name;
    private String parentGroupId = null;
    /**
     * Starts at -1, so a parse that fails before or at groupId leaves -1 rather than 0;
     * parentGroupId likewise stays null.
     */
    private long groupId = -1;
    private String friendlyURL = null;
    public SiteBean(JSONObject jsonObject){
       try {
           friendlyURL = jsonObject.getString("friendlyURL");
           name = jsonObject.getString("nameCurrentValue");
           groupId = jsonObject.getLong("groupId");
           parentGroupId = jsonObject.getString("parentGroupId");
       } catch (JSONException e) {
           e.printStackTrace();
       }
    }

    public long getGroupId() {
        return groupId;
    }
    public String getName() {
        return name;
    }
    public String getParentGroupId() {
        return parentGroupId;
    }
}
