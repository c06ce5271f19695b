/*
 * Reads a country's id and display name from a portal JSON object; both keys are required, so a
 * missing one throws JSONException and no bean is made.
 */
package st.st.com.production.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A country of the portal: its id and its name in the current language.
 */
public class CountryBean implements Serializable {

    private long countryId;
    private String nameCurrentValue;

    public CountryBean(JSONObject jsonObject) throws JSONException {
        countryId = jsonObject.getLong("countryId");
        nameCurrentValue = jsonObject.getString("nameCurrentValue");
    }

    public long getCountryId() {
        return countryId;
    }

    public String getNameCurrentValue() {
        return nameCurrentValue;
    }
}
