// Stand-in for ActionItem of the unserved library me.piruin.quickaction, written from its callers (HomeLayout,
// AllAppsFragment, CategoriesFragment, HomeSearch, RecentSearchFragment, SinglePageGridAdapter): one entry of a
// QuickAction, an icon and a title.
package me.piruin.quickaction;

public class ActionItem {

    final int iconRes;
    final String title;

    public ActionItem(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }
}
