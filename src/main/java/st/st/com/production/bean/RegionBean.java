/*
 * Reads a region's id, its country id and its name from a portal JSON object; all three keys are
 * required, and a missing one throws JSONException. countryId matches CountryBean.getCountryId.
 */
package st.st.com.production.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A region (state, province) of the portal and the country it belongs to.
 */
public class RegionBean implements Serializable {

    private long regionId;
    private long countryId;
    private String name;

    public RegionBean(JSONObject jsonObject) throws JSONException {
        regionId = jsonObject.getLong("regionId");
        countryId = jsonObject.getLong("countryId");
        name = jsonObject.getString("name");
    }

    public long getRegionId() {
        return regionId;
    }

    public long getCountryId() {
        return countryId;
    }

    public String getName() {
        return name;
    }
}
