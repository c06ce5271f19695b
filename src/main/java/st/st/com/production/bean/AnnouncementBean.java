/*
 * Holds one announcement entry, built either from a JSON object returned by a service or by
 * unpacking an Android Parcel, and exposes every field through getter and setter pairs. The JSON
 * constructor fills fields one key at a time. The Parcel constructor and writeToParcel form a
 * matched pair that must keep the same field order and types so an instance survives being passed
 * between components, with CREATOR as the entry point Android uses to rebuild it.
 */
package st.st.com.production.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementBean implements Parcelable {
    private boolean alert;
    private int classNameId;
    private int classPK;
    private int companyId;
    private String content;
    private long createDate;
    private long displayDate;
    private int entryId;
    private long expirationDate;
    private long modifiedDate;
    private int priority;
    private String title;
    private String type;
    private String url;
    private int userId;
    private String userName;
    private String uuid;

    /**
     * Reads each key with the strict getters, which throw when a key is missing or cannot be
     * converted. The exception is caught and printed rather than rethrown, so a failure at one key
     * leaves that field and every later one at its Java default (false, 0 or null). For example, a
     * missing "title" keeps title, type, url, userId, userName and uuid unset while the earlier
     * fields are already filled.
     */
    public AnnouncementBean(JSONObject jsonObject) {
        try {
            alert = jsonObject.getBoolean("alert");
            classNameId = jsonObject.getInt("classNameId");
            classPK = jsonObject.getInt("classPK");
            companyId = jsonObject.getInt("companyId");
            content = jsonObject.getString("content");
            createDate = jsonObject.getLong("createDate");
            displayDate = jsonObject.getLong("displayDate");
            entryId = jsonObject.getInt("entryId");
            expirationDate = jsonObject.getLong("expirationDate");
            modifiedDate = jsonObject.getLong("modifiedDate");
            priority = jsonObject.getInt("priority");
            title = jsonObject.getString("title");
            type = jsonObject.getString("type");
            url = jsonObject.getString("url");
            userId = jsonObject.getInt("userId");
            userName = jsonObject.getString("userName");
            uuid = jsonObject.getString("uuid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isAlert() {
        return alert;
    }

    public void setAlert(boolean alert) {
        this.alert = alert;
    }

    public int getClassNameId() {
        return classNameId;
    }

    public void setClassNameId(int classNameId) {
        this.classNameId = classNameId;
    }

    public int getClassPK() {
        return classPK;
    }

    public void setClassPK(int classPK) {
        this.classPK = classPK;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(long displayDate) {
        this.displayDate = displayDate;
    }

    public int getEntryId() {
        return entryId;
    }

    public void setEntryId(int entryId) {
        this.entryId = entryId;
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public long getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(long modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Must read in exactly the sequence and with exactly the types that writeToParcel uses,
     * because a Parcel carries no field names. Swapping two reads, or adding a field to only one
     * side, shifts every later value.
     */
    protected AnnouncementBean(Parcel in) {
        // alert travels as a single byte, written as 1 for true and 0 for false, so any non-zero
        // byte reads back as true.
        alert = in.readByte() != 0;
        classNameId = in.readInt();
        classPK = in.readInt();
        companyId = in.readInt();
        content = in.readString();
        createDate = in.readLong();
        displayDate = in.readLong();
        entryId = in.readInt();
        expirationDate = in.readLong();
        modifiedDate = in.readLong();
        priority = in.readInt();
        title = in.readString();
        type = in.readString();
        url = in.readString();
        userId = in.readInt();
        userName = in.readString();
        uuid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The boolean is packed as a byte because the Parcel constructor reads it back with
        // readByte; changing one side alone breaks every field after it.
        parcel.writeByte((byte)(alert?1:0));
        parcel.writeInt(classNameId);
        parcel.writeInt(classPK);
        parcel.writeInt(companyId);
        parcel.writeString(content);
        parcel.writeLong(createDate);
        parcel.writeLong(displayDate);
        parcel.writeInt(entryId);
        parcel.writeLong(expirationDate);
        parcel.writeLong(modifiedDate);
        parcel.writeInt(priority);
        parcel.writeString(title);
        parcel.writeString(type);
        parcel.writeString(url);
        parcel.writeInt(userId);
        parcel.writeString(userName);
        parcel.writeString(uuid);
    }

    /**
     * Zero means the flattened form holds no file descriptors, which fits because only primitives
     * and strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name when unmarshalling, so it must stay public,
     * static and final. createFromParcel delegates to the Parcel constructor, and newArray only
     * allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<AnnouncementBean> CREATOR = new Parcelable.Creator<AnnouncementBean>() {
        @Override
        public AnnouncementBean createFromParcel(Parcel in) {
            return new AnnouncementBean(in);
        }

        @Override
        public AnnouncementBean[] newArray(int size) {
            return new AnnouncementBean[size];
        }
    };

}
