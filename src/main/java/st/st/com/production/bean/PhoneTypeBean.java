/*
 * Read-only holder for one phone list type, with its id, name and type parsed from a JSON object;
 * a missing key is printed and leaves that field and the later ones at their defaults.
 */
package st.st.com.production.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneTypeBean {
    private String name;
    private String type;
    private int listTypeId;
    public PhoneTypeBean(JSONObject jsonObject){
        try {
            listTypeId = jsonObject.getInt("listTypeId");
            name = jsonObject.getString("name");
            type = jsonObject.getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getListTypeId() {
        return listTypeId;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
