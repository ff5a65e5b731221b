/*
 * Stores a source's fields as Strings, each set separately and with no checks. Only the id and the
 * name can be read back. The other fields are written here but no getter returns them.
 */
package launcher.ares.customlists;

// One news source from the sources list NewsFullActivity offers.
public class NewsSourceCustomList {

    private String id;
    private String name;
    private String desc;
    private String url;
    private String category;
    private String language;
    private String country;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * From here on the setters have no matching getters.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
