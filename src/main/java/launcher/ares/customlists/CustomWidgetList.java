/*
 * Holds a widget's name, size and host id, all as plain strings set and read through accessors.
 */
package launcher.ares.customlists;

public class CustomWidgetList {

    private String WidgetName;
    private String WidgetSize;
    /**
     * The host id is kept as text, so callers must convert it to a number themselves if they need
     * one.
     */
    private String WidgetHostId;

    public String getWidgetHostId() {
        return WidgetHostId;
    }

    public void setWidgetHostId(String widgetHostId) {
        this.WidgetHostId = widgetHostId;
    }

    public String getWidgetName() {
        return WidgetName;
    }

    public void setWidgetName(String widgetName) {
        this.WidgetName = widgetName;
    }

    public String getWidgetSize() {
        return WidgetSize;
    }

    public void setWidgetSize(String widgetSize) {
        this.WidgetSize = widgetSize;
    }

}
