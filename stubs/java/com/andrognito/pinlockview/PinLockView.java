// Stand-in for PinLockView of the unserved library com.andrognito.pinlockview, written from its callers
// (PinLocker, CreateMasterKey): a keypad of buttons "1".."9", "0" and a delete key ("⌫", content description
// "delete") that builds a PIN of the set length, reports each change, the completed PIN and the emptied entry,
// and fills the attached IndicatorDots.
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Each key runs press, which edits the buffer, refreshes any attached dots and only then calls the
 * listener; a digit on a full entry or a delete on an empty one does nothing. XML attributes such
 * as the PIN length are not read in this stub, so the length stays 4 until setPinLength.
 */
public class PinLockView extends LinearLayout {

    private static final String KEYS = "123456789 0<";

    private final StringBuilder pin = new StringBuilder();
    private int pinLength = 4;
    private PinLockListener listener;
    private IndicatorDots dots;

    public PinLockView(Context context) {
        this(context, null);
    }

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length(); i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            final char key = KEYS.charAt(i);
            Button button = new Button(context);
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setTextColor(Color.WHITE);
            button.setTextSize(24);
            button.setGravity(Gravity.CENTER);
            if (key == ' ') {
                button.setVisibility(INVISIBLE);
            } else if (key == '<') {
                button.setText("\u232b");
                button.setContentDescription("delete");
            } else {
                button.setText(String.valueOf(key));
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    press(key);
                }
            });
            row.addView(button, new LayoutParams(size, size));
        }
    }

    private void press(char key) {
        if (key == '<') {
            if (pin.length() == 0) {
                return;
            }
            pin.deleteCharAt(pin.length() - 1);
        } else if (pin.length() < pinLength) {
            pin.append(key);
        } else {
            return;
        }
        updateDots();
        if (listener == null) {
            return;
        }
        listener.onPinChange(pin.length(), pin.toString());
        if (pin.length() == 0) {
            listener.onEmpty();
        } else if (pin.length() == pinLength && key != '<') {
            listener.onComplete(pin.toString());
        }
    }

    private void updateDots() {
        if (dots != null) {
            dots.updateDot(pin.length());
        }
    }

    public void setPinLockListener(PinLockListener pinLockListener) {
        listener = pinLockListener;
    }

    public void setPinLength(int length) {
        pinLength = length;
        if (dots != null) {
            dots.setPinLength(length);
        }
    }

    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        dots = indicatorDots;
        dots.setPinLength(pinLength);
        updateDots();
    }

    /** Clears the entry. */
    public void resetPinLockView() {
        pin.setLength(0);
        updateDots();
    }
}
