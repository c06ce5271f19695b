/*
 * Holds one forum record, either a thread or a message, parsed from a JSON object or filled
 * through setters, and is Serializable. The JSON constructor reads the shared fields first, then
 * uses the presence of the viewCount key to choose between the thread-only fields and the
 * message-only fields. The fields of the branch not taken stay at their Java defaults (0, false or
 * null). Every other member is a plain getter or setter over these fields.
 */
package st.st.com.production.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreadBean implements Serializable{

    /**
     * Not read by the JSON constructor; it is set only through setUuid, so it stays null for beans
     * built from JSON unless set afterwards.
     */
    private String uuid;

    /**
     * Fields read for every record, whichever branch the constructor takes.
     */
    private int categoryId;
    private int companyId;
    private long createDate;
    private int groupId;
    private long modifiedDate;
    private int priority;
    private int status;
    private int statusByUserId;
    private String statusByUserName;
    private long statusDate;
    private int threadId;
    private String userName;
    private int userId;


    /**
     * Thread-only fields, filled only when the JSON has a viewCount key; lastPostByUserId and
     * lastPostDate have getters but no setters, so the JSON constructor is their only writer.
     */
    private long lastPostByUserId;
    private long lastPostDate;
    private int messageCount;
    private int viewCount;


    /**
     * Message-only fields, filled only when the JSON lacks a viewCount key; for a thread record
     * they keep 0, false or null.
     */
    private boolean allowPingbacks;
    private boolean anonymous;
    private boolean answer;
    private String body;
    private int classNameId;
    private int classPK;
    private String format;
    private long messageId;
    private int parentMessageId;
    private int rootMessageId;
    private String subject;


    /**
     * Leaves every field at its default so a caller can fill it through the setters.
     */
    public ThreadBean() {
    }

    /**
     * Reads values by key and throws nothing to the caller. A missing key or a value of the wrong
     * type stops parsing at that key, so only the fields assigned before it hold parsed values.
     */
    public ThreadBean(JSONObject jsonObject) {

        try {
            categoryId  = jsonObject.getInt("categoryId");
            companyId = jsonObject.getInt("companyId");
            createDate = jsonObject.getLong("createDate");
            groupId = jsonObject.getInt("groupId");
            modifiedDate = jsonObject.getLong("modifiedDate");
            priority = jsonObject.getInt("priority");
            status = jsonObject.getInt("status");
            statusByUserId = jsonObject.getInt("statusByUserId");
            statusByUserName = jsonObject.getString("statusByUserName");
            statusDate = jsonObject.getLong("statusDate");
            threadId = jsonObject.getInt("threadId");
            userName = jsonObject.getString("userName");
            userId = jsonObject.getInt("userId");

            // viewCount decides the record kind. A JSON with viewCount is treated as a thread and
            // must also carry lastPostByUserId, lastPostDate and messageCount. One without it is
            // treated as a message and must carry every key read in the else branch. For example,
            // a JSON holding "viewCount": 5 fills the four thread fields and leaves body and
            // subject null.
            if (jsonObject.has("viewCount")) {
                lastPostByUserId = jsonObject.getLong("lastPostByUserId");
                lastPostDate = jsonObject.getLong("lastPostDate");
                messageCount = jsonObject.getInt("messageCount");
                viewCount = jsonObject.getInt("viewCount");
            } else {
                allowPingbacks = jsonObject.getBoolean("allowPingbacks");
                anonymous = jsonObject.getBoolean("anonymous");
                answer = jsonObject.getBoolean("answer");
                body = jsonObject.getString("body");
                classNameId = jsonObject.getInt("classNameId");
                classPK = jsonObject.getInt("classPK");
                format = jsonObject.getString("format");
                messageId = jsonObject.getInt("messageId");
                parentMessageId = jsonObject.getInt("parentMessageId");
                rootMessageId = jsonObject.getInt("rootMessageId");
                subject = jsonObject.getString("subject");
            }

        } catch (JSONException e) {
            // The exception is only printed, so the constructor still returns a bean whose fields
            // from the failing key onward keep their defaults.
            e.printStackTrace();
        }
    }




    public boolean isAllowPingbacks() {
        return allowPingbacks;
    }

    public void setAllowPingbacks(boolean allowPingbacks) {
        this.allowPingbacks = allowPingbacks;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public boolean isAnswer() {
        return answer;
    }

    public void setAnswer(boolean answer) {
        this.answer = answer;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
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

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public long getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(long modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public int getParentMessageId() {
        return parentMessageId;
    }

    public void setParentMessageId(int parentMessageId) {
        this.parentMessageId = parentMessageId;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getRootMessageId() {
        return rootMessageId;
    }

    public void setRootMessageId(int rootMessageId) {
        this.rootMessageId = rootMessageId;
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

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getThreadId() {
        return threadId;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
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
     * messageCount and viewCount stay 0 for beans parsed as messages.
     */
    public int getMessageCount() {
        return messageCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public long getLastPostByUserId() {
        return lastPostByUserId;
    }

    public long getLastPostDate() {
        return lastPostDate;
    }
}
