/*
 * Static helpers for view-based tests. laidOut measures and lays out a view at an exact size
 * without a window, row and text read rows and their labels, and withText searches a view tree
 * depth first. idle advances the main looper clock. viewMadeAgainStopsItsThread detaches and
 * reattaches a fragment to check the thread handed over by the supplier. QueryProvider fills in
 * the write methods, so subclasses only implement query.
 */
package launcher.ares;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.function.Supplier;

/** Helpers of the dialer, music, news and clock tests: lists laid out, rows read, code-built rows found by their text. */
public class TestViews {

    /** A provider stand-in that only answers queries. */
    public abstract static class QueryProvider extends ContentProvider {
        /**
         * Returning true marks the provider as loaded; writes change nothing and report 0 rows.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * EXACTLY specs force the given pixel size, and layout places the view at the origin, so
     * children get real bounds off-screen.
     */
    public static <T extends View> T laidOut(T view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        return view;
    }

    public static View row(RecyclerView list, int position) {
        // Returns null when no holder exists, which includes a position that has not been laid
        // out, so the row must be laid out first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The TextView under root showing exactly this text. */
    public static View withText(View root, String text) {
        // Exact match on the whole text; children are searched in index order, so the first match
        // depth first wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // null when no TextView under root shows the text.
        return null;
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Makes the fragment's view again: the thread the old view started has ended, the new view's runs. */
    public static void viewMadeAgainStopsItsThread(FragmentManager manager, Fragment fragment, Supplier<Thread> thread) throws InterruptedException {
        // Takes the old thread before detaching, since the supplier returns the current view's
        // thread.
        Thread first = thread.get();
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
        // Waits up to 3 s for the old thread to end; the supplier is asked again afterwards for
        // the new view's thread.
        first.join(3000);
        assertFalse(first.isAlive());
        assertTrue(thread.get().isAlive());
    }
}
