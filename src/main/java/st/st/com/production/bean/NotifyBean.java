/*
 * Plain entity that NotifyBeanDao writes to and reads from SQLite: each field maps to one column
 * of NOTIFY_BEAN, in the order of the full constructor, which the DAO calls for every row it
 * reads.
 */
package st.st.com.production.bean;

/**
 * A push notification as it is kept in the local database (table NOTIFY_BEAN, see NotifyBeanDao).
 */
public class NotifyBean {

    /**
     * Boxed so that null can mean "not inserted yet"; on insert the DAO binds no value, SQLite
     * assigns the row id and the DAO writes it back here.
     */
    private Long id;
    /**
     * Primitive because the TIME column is NOT NULL; a bean that never had setTime called stores
     * 0.
     */
    private long time;
    private String title;
    private String body;
    private String contentType;
    private String contentUrl;
    private String contentId;
    private String expires;
    private String priority;

    public NotifyBean() {
    }

    /**
     * The argument order must match the column order NotifyBeanDao.readEntity reads, with id first
     * and priority last.
     */
    public NotifyBean(Long id, long time, String title, String body, String contentType, String contentUrl,
                      String contentId, String expires, String priority) {
        this.id = id;
        this.time = time;
        this.title = title;
        this.body = body;
        this.contentType = contentType;
        this.contentUrl = contentUrl;
        this.contentId = contentId;
        this.expires = expires;
        this.priority = priority;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }
}
