/*
 * Immutable pair of caption and target with getters only, both kept exactly as passed, null
 * included.
 */
package st.st.com.production.bean;

/**
 * One SBA link: a group or link caption and the property name or URL that SBAItemActivity opens.
 * A group title is also the key of its child links.
 */
public class SBABean {
    private String title;
    private String url;

    public SBABean(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
