package launcher.ares.categories.helper;

/**
 * What a list adapter is told when SimpleItemTouchHelperCallback moves or dismisses one of its items.
 */
public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
