/*
 * Reads one phone entry from a portal JSON object without ever throwing. number is the only field
 * with a setter, so an edited number is the only change a PhoneBean can carry.
 */
package st.st.com.production.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One phone number of a contact, as the portal returns it. Serializable so it can travel in an
 * Intent extra and in a Message.
 */
public class PhoneBean implements Serializable {

    private long phoneId;
    private String number;
    private String extension;
    private int typeId;
    private boolean primary;

    /**
     * Missing keys stay 0/false; a missing or null number or extension reads as an empty string.
     */
    public PhoneBean(JSONObject jsonObject) {
        phoneId = jsonObject.optLong("phoneId");
        // Reuses AddressBean's rule, so number and extension are never null; a numeric JSON value
        // such as 5550 becomes "5550".
        number = AddressBean.optString(jsonObject, "number");
        extension = AddressBean.optString(jsonObject, "extension");
        typeId = jsonObject.optInt("typeId");
        primary = jsonObject.optBoolean("primary");
    }

    public long getPhoneId() {
        return phoneId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getExtension() {
        return extension;
    }

    public int getTypeId() {
        return typeId;
    }

    public boolean isPrimary() {
        return primary;
    }
}
