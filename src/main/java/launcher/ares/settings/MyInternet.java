package launcher.ares.settings;

import android.content.Context;

import launcher.ares.customlists.Constants;

/** The network check of the screens that load from the servers. */
public class MyInternet {

    public static boolean haveNetworkConnection(Context context) {
        return Constants.haveNetworkConnection(context);
    }
}
