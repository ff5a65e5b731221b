/*
 * Mutable bean for one live theme: primeColor, secondryColor, thumnail, gifUrl, key, price,
 * wallBright and paidOrNot, all stored as strings. Every field is null until its setter runs.
 * Nothing here parses, checks or links the values, so callers decide their formats and what they
 * mean.
 */
package launcher.ares.customlists;

public class LiveThemeList {

    private String primeColor;
    private String secondryColor;
    private String thumnail;
    private String gifUrl;
    private String key;
    /**
     * Price is kept as text, so whatever formatting the caller supplies comes back unchanged.
     */
    private String price;
    private String wallBright;
    private String paidOrNot;

    public String getThumnail() {
        return thumnail;
    }

    public void setThumnail(String thumnail) {
        this.thumnail = thumnail;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public String getPrimeColor() {
        return primeColor;
    }

    public void setPrimeColor(String primeColor) {
        this.primeColor = primeColor;
    }

    public String getSecondryColor() {
        return secondryColor;
    }

    public void setSecondryColor(String secondryColor) {
        this.secondryColor = secondryColor;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getWallBright() {
        return wallBright;
    }

    /**
     * The argument is stored in wallBright, which is the field getWallBright returns.
     */
    public void setWallBright(String BrightWallpaper) {
        wallBright = BrightWallpaper;
    }

    public String getPaidOrNot() {
        return paidOrNot;
    }

    /**
     * The argument is stored in paidOrNot as a string, so callers must compare it as text rather
     * than as a boolean.
     */
    public void setPaidOrNot(String PaidOrNot) {
        paidOrNot = PaidOrNot;
    }

}
