// Stand-in for IndexFastScrollRecyclerView of the unserved library in.myinnos.alphabetsindexfastscrollrecycler,
// written from its callers (AllAppsFragment, AllContactsFragment): a RecyclerView that draws its adapter's
// SectionIndexer sections as an index bar down its end edge; touching a section scrolls the list to that
// section's first position.
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class IndexFastScrollRecyclerView extends RecyclerView {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barWidth;
    private Object[] sections = new Object[0];
    private boolean touchingBar;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            readSections();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            readSections();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            readSections();
        }
    };

    public IndexFastScrollRecyclerView(Context context) {
        this(context, null);
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barWidth = 24 * context.getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setIndexTextSize(12);
        barPaint.setColor(Color.BLACK);
        barPaint.setAlpha(102);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        readSections();
    }

    private void readSections() {
        Adapter adapter = getAdapter();
        sections = adapter instanceof SectionIndexer ? ((SectionIndexer) adapter).getSections() : new Object[0];
        invalidate();
    }

    /** Size of the index letters, in sp. */
    public void setIndexTextSize(int size) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        invalidate();
    }

    /** Opacity of the bar's background, 0 (clear) to 1. */
    public void setIndexBarTransparentValue(float value) {
        barPaint.setAlpha((int) (255 * value));
        invalidate();
    }

    /** Width of the bar's outline in px; 0 draws none. */
    public void setIndexBarStrokeWidth(int width) {
        barPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    private float barLeft() {
        return getWidth() - barWidth;
    }

    private float sectionHeight() {
        return sections.length == 0 ? 0 : (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) sections.length;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (sections.length == 0) {
            return;
        }
        barPaint.setStyle(Paint.Style.FILL);
        int fillAlpha = barPaint.getAlpha();
        // The bar is a square-cornered rectangle flush with the end edge and a fixed 24 dp wide;
        // the library's bar has a margin and rounded corners, set through setIndexbarMargin and
        // setIndexBarCornerRadius, which this class lacks.
        canvas.drawRect(barLeft(), getPaddingTop(), getWidth(), getHeight() - getPaddingBottom(), barPaint);
        if (barPaint.getStrokeWidth() > 0) {
            barPaint.setStyle(Paint.Style.STROKE);
            barPaint.setAlpha(255);
            canvas.drawRect(barLeft(), getPaddingTop(), getWidth(), getHeight() - getPaddingBottom(), barPaint);
            barPaint.setAlpha(fillAlpha);
        }
        float step = sectionHeight();
        float baseline = (step - textPaint.descent() - textPaint.ascent()) / 2;
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), barLeft() + barWidth / 2,
                    getPaddingTop() + i * step + baseline, textPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && sections.length > 0 && event.getX() >= barLeft()) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchingBar = sections.length > 0 && event.getX() >= barLeft();
        }
        if (!touchingBar) {
            return super.onTouchEvent(event);
        }
        // No enlarged preview of the touched section is drawn while the finger is on the bar; the
        // library's view can draw one over the list (setPreviewVisibility), which this class
        // neither draws nor offers.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int section = (int) ((event.getY() - getPaddingTop()) / sectionHeight());
            section = Math.max(0, Math.min(sections.length - 1, section));
            int position = ((SectionIndexer) getAdapter()).getPositionForSection(section);
            if (getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
            } else {
                scrollToPosition(position);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchingBar = false;
        }
        return true;
    }
}
