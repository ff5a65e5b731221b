package launcher.ares.pageddragdropgrid;

import android.view.View;

/** What a PagedDragDropGrid asks of its data: pages, item views, layout hints and the edits a drag makes. */
public interface PagedDragDropGridAdapter {
    int pageCount();

    View view(int page, int index);

    int itemCountInPage(int page);

    void printLayout();

    int getPageWidth(int page);

    boolean showRemoveDropZone();

    int deleteDropZoneLocation();

    int columnCount();

    int rowCount();

    boolean disableZoomAnimationsOnChangePage();

    void swapItems(int page, int itemA, int itemB);

    void moveItemToPreviousPage(int page, int itemIndex);

    void moveItemToNextPage(int page, int itemIndex);

    void deleteItem(int page, int itemIndex);

    Object getItemAt(int page, int index);
}
