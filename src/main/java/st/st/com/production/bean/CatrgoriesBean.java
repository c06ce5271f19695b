/*
 * Holds one category record with its counts, ids, dates and status fields, created empty, from a
 * JSON object, or from a Parcel. Most fields come straight from JSON keys of the same name.
 * subCategoryCount is never read from JSON and is filled only through its setter, yet it is still
 * carried through the Parcel so the value survives being passed between components. writeToParcel
 * and the Parcel constructor must list fields in the same order and types, and CREATOR is how
 * Android rebuilds instances.
 */
package st.st.com.production.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class CatrgoriesBean implements Parcelable {
    private long categoryId;
    private int companyId;
    private long createDate;
    private String description;
    private String displayStyle;
    private int groupId;
    private String lastPostDate;
    private int messageCount;
    private long modifiedDate;
    private String name;
    private int parentCategoryId;
    private int status;
    private int statusByUserId;
    private String statusByUserName;
    private String statusDate;
    private int threadCount;
    private int userId;
    private String userName;
    private String uuid;
    /**
     * Defaults to 0 and has no JSON key; callers that know the number of child categories set it
     * afterwards.
     */
    private int subCategoryCount = 0;

    /**
     * Leaves every other field at its Java default and sets parentCategoryId to 0, the same value
     * the int field would hold anyway.
     */
    public CatrgoriesBean() {
        parentCategoryId = 0;
    }

    /**
     * Reads fields in the exact order and types that writeToParcel writes them, ending with
     * subCategoryCount. Any change to one method must be mirrored in the other, since a Parcel
     * stores values by position only.
     */
    protected CatrgoriesBean(Parcel in) {
        categoryId = in.readLong();
        companyId = in.readInt();
        createDate = in.readLong();
        description = in.readString();
        displayStyle = in.readString();
        groupId = in.readInt();
        lastPostDate = in.readString();
        messageCount = in.readInt();
        modifiedDate = in.readLong();
        name = in.readString();
        parentCategoryId = in.readInt();
        status = in.readInt();
        statusByUserId = in.readInt();
        statusByUserName = in.readString();
        statusDate = in.readString();
        threadCount = in.readInt();
        userId = in.readInt();
        userName = in.readString();
        uuid = in.readString();
        subCategoryCount = in.readInt();
    }


    /**
     * Parses keys in declaration order. A JSONException from a missing or unconvertible key is
     * printed and swallowed, so that field and all later ones keep their defaults.
     * subCategoryCount stays 0 in every case because no key is read for it.
     */
    public CatrgoriesBean(JSONObject jsonObject) {
        try {
            categoryId = jsonObject.getLong("categoryId");
            companyId = jsonObject.getInt("companyId");
            createDate = jsonObject.getLong("createDate");
            description = jsonObject.getString("description");
            displayStyle = jsonObject.getString("displayStyle");
            groupId = jsonObject.getInt("groupId");
            // lastPostDate is read as a string while createDate and modifiedDate are read as
            // longs, so the date fields do not share one type; statusDate below is a string too.
            lastPostDate = jsonObject.getString("lastPostDate");
            messageCount = jsonObject.getInt("messageCount");
            modifiedDate = jsonObject.getLong("modifiedDate");
            name = jsonObject.getString("name");
            parentCategoryId = jsonObject.getInt("parentCategoryId");
            status = jsonObject.getInt("status");
            statusByUserId = jsonObject.getInt("statusByUserId");
            statusByUserName = jsonObject.getString("statusByUserName");
            statusDate = jsonObject.getString("statusDate");
            threadCount = jsonObject.getInt("threadCount");
            userId = jsonObject.getInt("userId");
            userName = jsonObject.getString("userName");
            uuid = jsonObject.getString("uuid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDisplayStyle() {
        return displayStyle;
    }

    public void setDisplayStyle(String displayStyle) {
        this.displayStyle = displayStyle;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getLastPostDate() {
        return lastPostDate;
    }

    public void setLastPostDate(String lastPostDate) {
        this.lastPostDate = lastPostDate;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public long getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(long modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(int parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatusByUserId() {
        return statusByUserId;
    }

    public void setStatusByUserId(int statusByUserId) {
        this.statusByUserId = statusByUserId;
    }

    public String getStatusByUserName() {
        return statusByUserName;
    }

    public void setStatusByUserName(String statusByUserName) {
        this.statusByUserName = statusByUserName;
    }

    public String getStatusDate() {
        return statusDate;
    }

    public void setStatusDate(String statusDate) {
        this.statusDate = statusDate;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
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
     * Besides unparceling, this is the only way subCategoryCount gets a value other than 0.
     */
    public void setSubCategoryCount(int subCategoryCount) {
        this.subCategoryCount = subCategoryCount;
    }

    public int getSubCategoryCount() {
        return subCategoryCount;
    }

    /**
     * Writes fields in the same sequence the Parcel constructor reads them, with subCategoryCount
     * last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(categoryId);
        dest.writeInt(companyId);
        dest.writeLong(createDate);
        dest.writeString(description);
        dest.writeString(displayStyle);
        dest.writeInt(groupId);
        dest.writeString(lastPostDate);
        dest.writeInt(messageCount);
        dest.writeLong(modifiedDate);
        dest.writeString(name);
        dest.writeInt(parentCategoryId);
        dest.writeInt(status);
        dest.writeInt(statusByUserId);
        dest.writeString(statusByUserName);
        dest.writeString(statusDate);
        dest.writeInt(threadCount);
        dest.writeInt(userId);
        dest.writeString(userName);
        dest.writeString(uuid);
        dest.writeInt(subCategoryCount);
    }

    /**
     * Android requires this public static CREATOR to rebuild instances; createFromParcel delegates
     * to the protected Parcel constructor.
     */
    public static final Creator<CatrgoriesBean> CREATOR = new Creator<CatrgoriesBean>() {
        @Override
        public CatrgoriesBean createFromParcel(Parcel in) {
            return new CatrgoriesBean(in);
        }

        @Override
        public CatrgoriesBean[] newArray(int size) {
            return new CatrgoriesBean[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
