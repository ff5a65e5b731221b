package launcher.ares.customlists;

import android.appwidget.AppWidgetHostView;
import android.content.Context;

// The view MyApplication's widget host makes for each placed app widget.
public class WidgetView extends AppWidgetHostView {

    public WidgetView(Context context) {
        super(context);
    }
}
