/*
 * Holds one calendar booking as parsed from a JSON object, including its title and description,
 * start and end times, reminders, recurrence and status fields. It is Serializable, so whole
 * instances can be passed through Java serialization, and Comparable, ordering events by end time
 * with the latest end first. Sorting a list of these beans therefore puts the events that finish
 * last at the front. Apart from the JSON constructor and compareTo, every member is a plain getter
 * or setter.
 */
package st.st.com.production.bean;

import android.support.annotation.NonNull;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the announcement and category beans, this class has no Parcelable support; instances move
 * between components through Serializable instead.
 */
public class EventBean implements Serializable, Comparable<EventBean> {
    private String VEventUid;
    private boolean allDay;
    private String calendarBookingId;
    private String calendarId;
    private String calendarResourceId;
    private String companyId;
    /**
     * createDate, endTime, modifiedDate, startTime and statusDate are longs read with getLong,
     * while most ids, such as calendarId, groupId and userId, are kept as strings.
     */
    private long createDate;
    private String description;
    private long endTime;
    /**
     * firstReminder and secondReminder are ints, each paired with a string type field; nothing
     * here checks or converts them.
     */
    private int firstReminder;
    private String firstReminderType;
    private String groupId;
    private String instanceIndex;
    private String location;
    private long modifiedDate;
    private String parentCalendarBookingId;
    private String recurrence;
    private String resourceBlockId;
    private int secondReminder;
    private String secondReminderType;
    private long startTime;
    private int status;
    private int statusByUserId;
    private String statusByUserName;
    /**
     * statusDate is a long here, read with getLong, unlike the string statusDate in the category
     * bean.
     */
    private long statusDate;
    private String title;
    private String titleCurrentValue;
    private String userId;
    private String userName;
    private String uuid;
    /**
     * Read last in the constructor, so a parsing failure at any earlier key leaves it null.
     */
    private String descriptionCurrentValue;

    /**
     * Reads keys in the order written below, which is not the field declaration order:
     * titleCurrentValue and startTime come first. A JSONException from any missing or
     * unconvertible key is printed and swallowed, so the failing field and every one after it stay
     * at their defaults (null, 0 or false). If "descriptionCurrentValue" is absent, for example,
     * only that field is lost.
     */
    public EventBean(JSONObject jsonObject) {
        try {
            titleCurrentValue = jsonObject.getString("titleCurrentValue");
            startTime = jsonObject.getLong("startTime");
            // Android's org.json getString returns a non-string value as its text, so numeric ids
            // in the JSON still land in the String fields.
            calendarResourceId = jsonObject.getString("calendarResourceId");
            VEventUid = jsonObject.getString("VEventUid");
            allDay = jsonObject.getBoolean("allDay");
            calendarBookingId = jsonObject.getString("calendarBookingId");
            calendarId = jsonObject.getString("calendarId");
            companyId = jsonObject.getString("companyId");
            createDate = jsonObject.getLong("createDate");
            description = jsonObject.getString("description");
            endTime = jsonObject.getLong("endTime");
            firstReminder = jsonObject.getInt("firstReminder");
            firstReminderType = jsonObject.getString("firstReminderType");
            groupId = jsonObject.getString("groupId");
            instanceIndex = jsonObject.getString("instanceIndex");
            location = jsonObject.getString("location");
            modifiedDate = jsonObject.getLong("modifiedDate");
            parentCalendarBookingId = jsonObject.getString("parentCalendarBookingId");
            recurrence = jsonObject.getString("recurrence");
            resourceBlockId = jsonObject.getString("resourceBlockId");
            secondReminder = jsonObject.getInt("secondReminder");
            secondReminderType = jsonObject.getString("secondReminderType");
            status = jsonObject.getInt("status");
            statusByUserId = jsonObject.getInt("statusByUserId");
            statusByUserName = jsonObject.getString("statusByUserName");
            statusDate = jsonObject.getLong("statusDate");
            title = jsonObject.getString("title");
            userId = jsonObject.getString("userId");
            userName = jsonObject.getString("userName");
            uuid = jsonObject.getString("uuid");
            descriptionCurrentValue = jsonObject.getString("descriptionCurrentValue");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public String getVEventUid() {
        return VEventUid;
    }

    public void setVEventUid(String VEventUid) {
        this.VEventUid = VEventUid;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public String getCalendarBookingId() {
        return calendarBookingId;
    }

    public void setCalendarBookingId(String calendarBookingId) {
        this.calendarBookingId = calendarBookingId;
    }

    public String getCalendarId() {
        return calendarId;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public String getCalendarResourceId() {
        return calendarResourceId;
    }

    public void setCalendarResourceId(String calendarResourceId) {
        this.calendarResourceId = calendarResourceId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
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

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getFirstReminder() {
        return firstReminder;
    }

    public void setFirstReminder(int firstReminder) {
        this.firstReminder = firstReminder;
    }

    public String getFirstReminderType() {
        return firstReminderType;
    }

    public void setFirstReminderType(String firstReminderType) {
        this.firstReminderType = firstReminderType;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getInstanceIndex() {
        return instanceIndex;
    }

    public void setInstanceIndex(String instanceIndex) {
        this.instanceIndex = instanceIndex;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(long modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getParentCalendarBookingId() {
        return parentCalendarBookingId;
    }

    public void setParentCalendarBookingId(String parentCalendarBookingId) {
        this.parentCalendarBookingId = parentCalendarBookingId;
    }

    public String getRecurrence() {
        return recurrence;
    }

    public void setRecurrence(String recurrence) {
        this.recurrence = recurrence;
    }

    public String getResourceBlockId() {
        return resourceBlockId;
    }

    public void setResourceBlockId(String resourceBlockId) {
        this.resourceBlockId = resourceBlockId;
    }

    public int getSecondReminder() {
        return secondReminder;
    }

    public void setSecondReminder(int secondReminder) {
        this.secondReminder = secondReminder;
    }

    public String getSecondReminderType() {
        return secondReminderType;
    }

    public void setSecondReminderType(String secondReminderType) {
        this.secondReminderType = secondReminderType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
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

    public long getStatusDate() {
        return statusDate;
    }

    public void setStatusDate(long statusDate) {
        this.statusDate = statusDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleCurrentValue() {
        return titleCurrentValue;
    }

    public void setTitleCurrentValue(String titleCurrentValue) {
        this.titleCurrentValue = titleCurrentValue;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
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

    public void setDescriptionCurrentValue(String descriptionCurrentValue) {
        this.descriptionCurrentValue = descriptionCurrentValue;
    }

    public String getDescriptionCurrentValue() {
        return descriptionCurrentValue;
    }

    /**
     * Orders by end time, descending. The difference is taken as the other event's end minus this
     * one's, so an event that ends later compares as smaller and sorts first. With this.endTime =
     * 100 and other.endTime = 200, the difference is 100 and the result is 1, so this event goes
     * after the other. Only endTime is compared, so two events with the same end time compare as 0
     * even if everything else differs.
     */
    @Override
    public int compareTo(@NonNull EventBean eventBean) {
       // The long difference is reduced to its sign instead of being cast to int. A cast would
       // keep only the low 32 bits and could flip or zero the result for large gaps between
       // millisecond timestamps.
       long compareInt = eventBean.getEndTime()-getEndTime();
        return compareInt>0?1:(compareInt<0?-1:0);
    }
}
