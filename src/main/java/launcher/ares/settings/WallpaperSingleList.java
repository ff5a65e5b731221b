/*
 * A plain mutable holder for one wallpaper or arc-style entry, whose fields are filled through
 * setters and stay null until set, with the SKU read and written under its own accessor names.
 */
package launcher.ares.settings;

// One wallpaper or arc style: thumbnail, full image, title and product id.
public class WallpaperSingleList {

    private String url;
    private String mainUrl;
    private String title;
    private String sku;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMainUrl() {
        return mainUrl;
    }

    public void setMainUrl(String mainUrl) {
        this.mainUrl = mainUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSKU() {
        return sku;
    }

    public void setSKU(String sku) {
        this.sku = sku;
    }
}
