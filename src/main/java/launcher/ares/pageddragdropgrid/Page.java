/*
 * Holds one page's items; edits go by index and change the list in place, and setItems keeps the
 * given list itself, not a copy.
 */
package launcher.ares.pageddragdropgrid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One page of a PagedDragDropGrid: its items in the order they are shown. */
public class Page {
    private List<Item> items = new ArrayList<>();

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void addItem(Item item) {
        items.add(item);
    }

    /**
     * Returns the removed item, while deleteItem discards it; both throw on an index out of range.
     */
    public Item removeItem(int index) {
        return items.remove(index);
    }

    public void deleteItem(int index) {
        items.remove(index);
    }

    public void swapItems(int itemA, int itemB) {
        Collections.swap(items, itemA, itemB);
    }
}
