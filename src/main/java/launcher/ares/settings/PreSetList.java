/*
 * Plain holder of one preset theme; each field starts null until its setter runs and keeps the
 * string exactly as given.
 */
package launcher.ares.settings;

// One ready-made theme: prime and second colours, wallpaper and thumbnail paths.
public class PreSetList {

    private String pc;
    private String sc;
    private String img;
    private String thumb;

    public String getPc() {
        return pc;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
