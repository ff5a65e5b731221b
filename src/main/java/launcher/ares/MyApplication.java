/*
 * Sets up process-wide state once per process: the icon fonts for Iconify, and an AppWidgetManager
 * and AppWidgetHost kept in static fields. Screens reach the host through these statics, so they
 * are usable only after onCreate has run.
 */
package launcher.ares;

import android.app.Application;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.EntypoModule;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.joanzapata.iconify.fonts.IoniconsModule;
import com.joanzapata.iconify.fonts.MaterialCommunityModule;
import com.joanzapata.iconify.fonts.MaterialModule;
import com.joanzapata.iconify.fonts.SimpleLineIconsModule;
import com.joanzapata.iconify.fonts.TypiconsModule;

import launcher.ares.customlists.WidgetView;

// The launcher's Application: icon fonts for IconDrawable, and the one widget host the pages share.
public class MyApplication extends Application {

    /**
     * Widget ids allocated by a host belong to that host id, so this value must stay the same from
     * one run to the next.
     */
    public static final int APPWIDGET_HOST_ID = 1024;

    public static AppWidgetManager mAppWidgetManager;
    public static AppWidgetHost mAppWidgetHost;

    @Override
    public void onCreate() {
        super.onCreate();
        // Each module must be registered before an IconDrawable from its font set is built;
        // CreateMasterKey, for example, builds a FontAwesome icon.
        Iconify.with(new FontAwesomeModule())
                .with(new IoniconsModule())
                .with(new MaterialModule())
                .with(new MaterialCommunityModule())
                .with(new EntypoModule())
                .with(new SimpleLineIconsModule())
                .with(new TypiconsModule());

        mAppWidgetManager = AppWidgetManager.getInstance(this);
        mAppWidgetHost = new AppWidgetHost(this, APPWIDGET_HOST_ID) {
            @Override
            protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
                // Every hosted widget view is a WidgetView, so host views created here can be cast
                // to it.
                return new WidgetView(context);
            }
        };
        // Without startListening the host receives no widget updates.
        mAppWidgetHost.startListening();
    }
}
