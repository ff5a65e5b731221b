/*
 * A plain data holder that pairs a drawable resource id with a component string and a package
 * name. Each field starts null and is read and written only through its own getter and setter.
 */
package launcher.ares.settings;

public class IconListCustom {

    /**
     * A boxed Integer, so an unset id is null rather than zero.
     */
    private Integer drawableId;
    private String componentInfo;
    private String packageName;


    public Integer getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(Integer drawableId) {
        this.drawableId = drawableId;
    }

    public String getComponentInfo() {
        return componentInfo;
    }

    public void setComponentInfo(String componentInfo) {
        this.componentInfo = componentInfo;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
