/*
 * Holds one article's text as plain String fields, filled through setters and mostly read back
 * through getters. Nothing is parsed or checked, so a publish date or image link reads back
 * exactly as it was set, and a field never set reads back as null.
 */
package launcher.ares.customlists;

// One news article as BigNewsFragment lists it.
public class NewsCustomList {

    private String title;
    private String desc;
    private String url;
    private String urtToImg;
    /**
     * Link to the article's image, reached through getUrtToImg and setUrtToImg under this
     * spelling.
     */
    private String publishDate;
    private String sourceId;
    private String sourceName;
    private String author;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrtToImg() {
        return urtToImg;
    }

    public void setUrtToImg(String urtToImg) {
        this.urtToImg = urtToImg;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /**
     * Write-only: no getter in this class returns the author once it is stored.
     */
    public void setAuthor(String author) {
        this.author = author;
    }
}
