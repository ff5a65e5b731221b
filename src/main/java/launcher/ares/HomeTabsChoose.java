// Chooser for a home corner tab: lists the tab items, stores the pick for HomeLayout.HOME_TAB_CLICKED and redraws the tabs.
package launcher.ares;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import launcher.ares.customlists.Constants;

public class HomeTabsChoose extends DialogFragment {

    /**
     * Row order and the stored value both come from this array, and row i takes its label from
     * entry i of R.array.home_tab_items. The two must list the same items in the same order, and
     * the string array must be at least as long as this one.
     */
    static final String[] ITEMS = {"ITEM_DIALER", "ITEM_NEWS", "ITEM_RAM_CLEAN", "ITEM_LAUNCHER_ASSISTANT",
            "ITEM_GOOGLE_ASSISTANT", "ITEM_GOOGLE_SEARCH", "ITEM_PHONE_SETTINGS", "ITEM_TAP_TO_LOCK",
            "ITEM_DROP_NOTIFICATION"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = getActivity();
        // Sizes below are percentages of the screen width in pixels. On a 1080-pixel screen the
        // side padding is 43, the top and bottom padding 21 and the icon gap 32.
        int w = getResources().getDisplayMetrics().widthPixels;
        String[] names = getResources().getStringArray(R.array.home_tab_items);
        // Shown over HomeLayout, directly or from its settings dialog: the rows take the tabs' own icons.
        Fragment home = getParentFragment();
        while (!(home instanceof HomeLayout)) {
            home = home.getParentFragment();
        }
        ScrollView scrollView = new ScrollView(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // The prime colour with alpha 200 of 255, so what lies beneath shows faintly through the
        // list.
        list.setBackgroundColor(Constants.getBoldColor(context, 200));
        scrollView.addView(list);
        for (int i = 0; i < ITEMS.length; i++) {
            final String item = ITEMS[i];
            TextView row = new TextView(context);
            row.setText(names[i]);
            Constants.setTextStyle(context, row, 18);
            // HomeLayout supplies the same drawable it shows on a tab for this item.
            row.setCompoundDrawablesWithIntrinsicBounds(((HomeLayout) home).getTabItemsImage(item), null, null, null);
            row.setCompoundDrawablePadding(3 * w / 100);
            row.setPadding(4 * w / 100, 2 * w / 100, 4 * w / 100, 2 * w / 100);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // apply updates the in-memory preferences at once, so the redraw triggered by
                    // the broadcast below already reads the new choice.
                    context.getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit()
                            .putString(HomeLayout.HOME_TAB_CLICKED, item).apply();
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("redo_home_tabs"));
                    dismiss();
                }
            });
            list.addView(row);
        }
        return scrollView;
    }
}
