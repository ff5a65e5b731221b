// Stand-in for QuickAction of the unserved library me.piruin.quickaction, written from its callers (HomeLayout,
// AllAppsFragment, CategoriesFragment, HomeSearch, RecentSearchFragment, SinglePageGridAdapter): a popup below
// an anchor view listing the added ActionItems (each a TextView with its icon and title) in the set colours;
// a tap reports the picked item to the listener set at that time and closes the popup.
package me.piruin.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class QuickAction {

    public interface OnActionItemClickListener {
        void onItemClick(ActionItem item);
    }

    private final Context context;
    private final PopupWindow popup;
    private final LinearLayout list;
    private final GradientDrawable background = new GradientDrawable();
    private int textColor = Color.BLACK;
    private OnActionItemClickListener listener;

    public QuickAction(Context context) {
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
        background.setColor(Color.WHITE);
        background.setCornerRadius(6 * density);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackground(background);
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
    }

    public void setColor(int color) {
        background.setColor(color);
    }

    public void setTextColor(int color) {
        textColor = color;
        for (int i = 0; i < list.getChildCount(); i++) {
            ((TextView) list.getChildAt(i)).setTextColor(color);
        }
    }

    public void addActionItem(final ActionItem item) {
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView row = new TextView(context);
        row.setText(item.title);
        row.setTextColor(textColor);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        row.setCompoundDrawablePadding(pad);
        if (item.iconRes != 0) {
            Drawable icon = context.getDrawable(item.iconRes);
            icon.setBounds(0, 0, 2 * pad, 2 * pad);
            row.setCompoundDrawables(icon, null, null, null);
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
                dismiss();
            }
        });
        list.addView(row);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener clickListener) {
        listener = clickListener;
    }

    /**
     * No arrow pointing at the anchor is drawn; the library's QuickAction draws one and puts the
     * popup above or below the anchor by the room there.
     */
    public void show(View anchor) {
        popup.showAsDropDown(anchor);
    }

    public void dismiss() {
        popup.dismiss();
    }
}
