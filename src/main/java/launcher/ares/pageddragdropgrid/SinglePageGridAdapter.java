/*
 * Builds a single page of launcher home-screen items and supplies their views and drag-and-drop
 * operations to a PagedDragDropGrid. The constructor reads the stored home app list and drops
 * hidden entries to form appsToAdd. It then resolves each "package//launch" entry to a label
 * through PackageManager and wraps the items in one Page. view() builds an icon-and-label tile for
 * each item: a click launches the app, and a long press opens a QuickAction menu and starts a grid
 * drag. Swaps and deletions are applied to the Page, to appsToAdd and to the stored list through
 * Constants, so the three keep the same order.
 */
package launcher.ares.pageddragdropgrid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import launcher.ares.R;
import launcher.ares.areslock.LaunchApp;
import launcher.ares.customlists.ArrayHelper;
import launcher.ares.customlists.Constants;
import launcher.ares.settings.AppInfo;
import launcher.ares.settings.NewSettingsPage;

import me.piruin.quickaction.ActionItem;
import me.piruin.quickaction.QuickAction;

public class SinglePageGridAdapter implements PagedDragDropGridAdapter {
    /**
     * Icon pack package name from preferences, empty when none is stored; every tile icon is
     * fetched through Constants.getAppIcon with it.
     */
    String iconPackStr = "";
    private Context c;
    private PagedDragDropGrid gridview;
    SharedPreferences sharedPreferences;
    List<Page> pages = new ArrayList<>();
    Typeface typeface;
    /**
     * Visible home entries in display order, each either "package//launch" or an empty
     * placeholder; swapItems, deleteItem and the quick action menu use grid positions as indexes
     * into this list.
     */
    ArrayList<String> appsToAdd;
    int howManyApps = 23;
    /**
     * Menu shown by the latest long press, kept so swapItems can dismiss it once a drag starts
     * moving tiles.
     */
    QuickAction quickAction;

    public SinglePageGridAdapter(Context c, PagedDragDropGrid gridview) {
        sharedPreferences = c.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        iconPackStr = sharedPreferences.getString("ICON_PACK_PACKAGE", "");
        typeface = Constants.getSelectedTypeface(c);
        this.c = c;
        this.gridview = gridview;
        Page page = new Page();
        List<Item> itemLists = new ArrayList<>();
        ArrayList<String> apppagelist = Constants.getPageAppList(c);
        ArrayList<String> hiddenList = Constants.getHiddenList(c);
        appsToAdd = new ArrayList<>();
        // contains uses equals, so an entry is hidden only when the hidden list holds exactly the
        // same string.
        for (int i = 0; i < apppagelist.size(); i++) {
            String entry = apppagelist.get(i);
            if (!hiddenList.contains(entry)) {
                appsToAdd.add(entry);
            }
        }
        for (int i = 0; i < appsToAdd.size(); i++) {
            String item = appsToAdd.get(i);
            // An empty entry becomes a placeholder Item with empty name, package and launch name;
            // it keeps its slot but view() draws no icon or label for it.
            if (item.equals("")) {
                itemLists.add(new Item(i, "", "", ""));
                page.setItems(itemLists);
            } else {
                String pname;
                // "pkg//pkg.Main" splits into two parts, giving package "pkg" and launch name
                // "pkg.Main"; an entry that splits into any other number of parts adds no Item.
                String[] appItem = item.split("//");
                if (appItem.length == 2) {
                    pname = appItem[0];
                    String lname = appItem[1];
                    Log.d("appstoad", pname + "-- --");
                    PackageManager pm = c.getPackageManager();
                    ApplicationInfo ai;
                    try {
                        // NameNotFoundException means the package is not installed; the label then
                        // falls back to "(unknown)".
                        ai = pm.getApplicationInfo(pname, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        ai = null;
                    }
                    String applicationName = String.valueOf(ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
                    // The Item id is the entry's index in appsToAdd, which printLayout logs.
                    itemLists.add(new Item(i, applicationName, pname, lname));
                    page.setItems(itemLists);
                }
            }
        }

        // Only this one page is ever added, so pageCount returns 1.
        pages.add(page);
    }

    @Override
    public int pageCount() {
        return pages.size();
    }

    /**
     * A page index past the end yields an empty list instead of an exception, so itemCountInPage
     * reports 0.
     */
    private List<Item> itemsInPage(int page) {
        return pages.size() > page ? pages.get(page).getItems() : Collections.<Item>emptyList();
    }

    @Override
    public View view(int page, int position) {
        int screenWidth = c.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = c.getResources().getDisplayMetrics().heightPixels;
        final LinearLayout item = new LinearLayout(c);
        item.setOrientation(LinearLayout.VERTICAL);
        final ImageView imageView = new ImageView(c);
        // Sizes scale with screen width: on a 1080 px wide screen the icon is 151 px square
        // (1080*14/100), with side margins of 21 px and padding of 10 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth * 14 / 100, screenWidth * 14 / 100);
        params.setMargins(screenWidth * 2 / 100, screenHeight / 100, screenWidth * 2 / 100, screenWidth * 1 / 100);
        imageView.setLayoutParams(params);
        final Item gridItem = getItem(page, position);
        imageView.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
        TextView t = new TextView(c);
        t.setTag("text");
        t.setTextColor(Color.WHITE);
        t.setShadowLayer(1, 1, 1, Color.BLACK);
        t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        t.setTypeface(typeface);
        t.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, c.getResources().getDimension(R.dimen.text_medium_size));
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Only real apps get an icon and label; placeholders stay as blank tiles.
        if (!gridItem.getpName().equalsIgnoreCase("")) {
            imageView.setImageDrawable(Constants.getAppIcon(c, gridItem.getpName(), gridItem.getlName(), iconPackStr));
            t.setText(gridItem.getName());
        }
        setViewBackground(item);
        item.setClickable(true);
        item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // On an app tile it vibrates, opens the menu anchored to the tile, then returns
                // gridview.onLongClick so the grid begins a drag; on a placeholder it opens
                // NewSettingsPage and returns false.
                if (!gridItem.getpName().equalsIgnoreCase("")) {
                    Constants.vibratePhone(c);
                    // The key is rebuilt in the same "package//launch" form as appsToAdd entries,
                    // so the menu can locate the item's position.
                    showQuickAction(item, gridItem.getpName() + "//" + gridItem.getlName());
                    return gridview.onLongClick(view);
                } else {
                    Constants.vibratePhone(c);
                    c.startActivity(new Intent(c, NewSettingsPage.class));
                }
                return false;
            }

        });

        item.addView(imageView);
        item.addView(t);

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the item's stored package and launch names to LaunchApp.
                LaunchApp.launcheActivity(c, gridItem.getpName(), gridItem.getlName());
            }
        });

        return item;
    }

    private void setViewBackground(LinearLayout item) {
    }

    private int getHeightOfView(View item) {
        // measure(0, 0) passes UNSPECIFIED specs, so the height is what the view wants without any
        // parent limit.
        item.measure(0, 0);
        int measureHeight = item.getMeasuredHeight();
        return measureHeight;
    }

    private Item getItem(int page, int position) {
        return itemsInPage(page).get(position);
    }

    @Override
    public int itemCountInPage(int page) {
        return itemsInPage(page).size();
    }

    @Override
    public void printLayout() {
        // Logs each page index followed by the ids of its items.
        int i=0;
        for (Page page : pages) {
            Log.d("Page", Integer.toString(i++));
            for (Item item : page.getItems()) {
                Log.d("Item", Long.toString(item.getId()));
            }
        }
    }

    @Override
    public int getPageWidth(int currentPage) {
        return 0;
    }

    @Override
    public boolean showRemoveDropZone() {
        return true;
    }

    @Override
    public int deleteDropZoneLocation() {
        return 1;
    }

    @Override
    public int columnCount() {
        return -1;
    }

    @Override
    public int rowCount() {
        return -1;
    }

    @Override
    public boolean disableZoomAnimationsOnChangePage() {
        return true;
    }

    private Page getPage(int page) {
        return pages.get(page);
    }

    @Override
    public void swapItems(int page, int posA, int posB) {
        // The same two positions are swapped in the page, in appsToAdd and in the stored list,
        // keeping the saved order aligned with the grid.
        getPage(page).swapItems(posA, posB);
        Collections.swap(appsToAdd, posA, posB);
        Constants.swapAppInPage(c, posA, posB);
        // The long press that starts a drag also opened this menu, so it is closed once tiles
        // move.
        if (quickAction != null)
            quickAction.dismiss();
    }

    @Override
    public void moveItemToPreviousPage(int page, int itemPosition) {
        // With a single page, page 0 gives -1 here and the move is skipped.
        int nextPage = page - 1;
        if (nextPage >= 0) {
            Page current = getPage(page);
            Page next = getPage(nextPage);
            next.addItem(current.removeItem(itemPosition));
        }
    }

    @Override
    public void moveItemToNextPage(int page, int itemPosition) {
        int nextPage = page + 1;
        // With a single page, 0 + 1 is not below pageCount() of 1, so nothing moves.
        if (nextPage < pageCount()) {
            Page current = getPage(page);
            Page next = getPage(nextPage);
            next.addItem(current.removeItem(itemPosition));
        }
    }

    @Override
    public void deleteItem(int page, int position) {
        Page currentPage = getPage(page);
        // Removes the same position from the page, from appsToAdd and from the stored home list.
        currentPage.deleteItem(position);
        appsToAdd.remove(position);
        Constants.removeAppFromHome(c, position);
    }

    @Override
    public Object getItemAt(int fromDragPage, int position) {
        Page current = getPage(fromDragPage);
        return current.getItems().get(position);
    }

    void showQuickAction(View v, final String pnameAndLame) {
        // Builds a three-entry menu; the click listener tells the entries apart by comparing
        // references to these ActionItem instances.
        quickAction = new QuickAction(c);
        final ActionItem appInfo = new ActionItem(R.drawable.alphabetic_icon, c.getResources().getString(R.string.home_layout_appInfoText_text));
        final ActionItem removeApp = new ActionItem(R.drawable.alphabetic_icon, c.getResources().getString(R.string.remove_app));
        final ActionItem addToDock = new ActionItem(R.drawable.alphabetic_icon, c.getResources().getString(R.string.add_to_dock));
        int color = Constants.getBoldColor(c, 200);
        quickAction.setColor(color);
        quickAction.setTextColor(Color.parseColor("#fbfbfb"));
        quickAction.addActionItem(removeApp);
        quickAction.addActionItem(appInfo);
        quickAction.addActionItem(addToDock);

//Set listener for action item clicked
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(ActionItem item) {
                if (item == appInfo) {
                    Intent appInfo = new Intent(c, AppInfo.class);
                    appInfo.putExtra("app_info", pnameAndLame);
                    c.startActivity(appInfo);
                }
                if (item == removeApp) {
                    // The first case-insensitive match of the key in appsToAdd gives the position,
                    // which is deleted from page 0, the only page.
                    int pos = 0;
                    for (int i = 0; i < appsToAdd.size(); i++) {
                        if (appsToAdd.get(i).equalsIgnoreCase(pnameAndLame)) {
                            pos = i;
                            break;
                        }
                    }
                    deleteItem(0, pos);
                }
                if (item == addToDock) {
                    ArrayHelper arrayHelper = new ArrayHelper(c);
                    ArrayList<String> dockApps = arrayHelper.getArray("DOCKAPPSLIST");
                    int pos = 0;
                    for (int i = 0; i < appsToAdd.size(); i++) {
                        if (appsToAdd.get(i).equalsIgnoreCase(pnameAndLame)) {
                            pos = i;
                            break;
                        }
                    }
                    // Moving to the dock first removes the app from home, then appends its key to
                    // DOCKAPPSLIST, saves it and broadcasts so the dock reloads.
                    deleteItem(0, pos);
                    dockApps.add(pnameAndLame);
                    arrayHelper.saveArray("DOCKAPPSLIST", dockApps);
                    sendMessageDock(c);
                }

            }
        });

        quickAction.show(v);
    }

    private void sendMessageDock(Context c) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("load_dock");
        // A local broadcast with action "load_dock" reaches only receivers registered in this
        // app's process.
        LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
    }

}
