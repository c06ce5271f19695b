/*
 * Holds one address, either read from a portal JSON object or built empty for the user to fill in.
 * Setters exist only for the street, city, zip, region, country and type fields. The id and the
 * mailing and primary flags can only come from JSON, so a new address keeps id 0 and both flags
 * false.
 */
package st.st.com.production.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One postal address of a contact, as the portal returns it. Serializable so it can travel in an
 * Intent extra and in a Message.
 */
public class AddressBean implements Serializable {

    /**
     * 0 stands for an address that has no portal id yet.
     */
    private long addressId = 0;
    private String street1;
    private String street2;
    private String street3;
    private String city;
    private String zip;
    private long regionId = 0;
    private long countryId = 0;
    private int typeId = 0;
    private boolean mailing = false;
    private boolean primary = false;

    /**
     * A new address: no id and no type yet.
     */
    public AddressBean() {
    }

    /**
     * Missing keys keep the defaults of a new address; a JSON null reads as an empty string.
     */
    public AddressBean(JSONObject jsonObject) {
        // optLong, optInt and optBoolean give 0 or false for a missing key, matching the field
        // defaults, and they also accept a numeric string such as "42".
        addressId = jsonObject.optLong("addressId");
        street1 = optString(jsonObject, "street1");
        street2 = optString(jsonObject, "street2");
        street3 = optString(jsonObject, "street3");
        city = optString(jsonObject, "city");
        zip = optString(jsonObject, "zip");
        regionId = jsonObject.optLong("regionId");
        countryId = jsonObject.optLong("countryId");
        typeId = jsonObject.optInt("typeId");
        mailing = jsonObject.optBoolean("mailing");
        primary = jsonObject.optBoolean("primary");
    }

    /**
     * Shared with PhoneBean. isNull is true both for a missing key and for JSON null, so either
     * gives "" rather than null; a non-string value comes back as its text, so 12345 reads as
     * "12345".
     */
    static String optString(JSONObject jsonObject, String key) {
        return jsonObject.isNull(key) ? "" : jsonObject.optString(key);
    }

    public long getAddressId() {
        return addressId;
    }

    public String getStreet1() {
        return street1;
    }

    public void setStreet1(String street1) {
        this.street1 = street1;
    }

    public String getStreet2() {
        return street2;
    }

    public void setStreet2(String street2) {
        this.street2 = street2;
    }

    public String getStreet3() {
        return street3;
    }

    public void setStreet3(String street3) {
        this.street3 = street3;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public long getRegionId() {
        return regionId;
    }

    public void setRegionId(long regionId) {
        this.regionId = regionId;
    }

    public long getCountryId() {
        return countryId;
    }

    public void setCountryId(long countryId) {
        this.countryId = countryId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public boolean isMailing() {
        return mailing;
    }

    public boolean isPrimary() {
        return primary;
    }
}
