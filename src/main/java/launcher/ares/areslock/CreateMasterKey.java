/*
 * Lets the user pick a four-digit master PIN on the PinLockView keypad and saves it through
 * Constants.SAVE_MASTER_KEY once the user confirms it. Each completed entry clears the keypad
 * before the dialog opens, so nothing is held between attempts. The stored PIN is what LaunchApp
 * checks for before sending a locked app through the lock screen.
 */
package launcher.ares.areslock;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import launcher.ares.R;
import launcher.ares.customlists.Constants;

/** Sets the master PIN: four digits on the PIN keypad, then a dialog to save them or enter others. */
public class CreateMasterKey extends AppCompatActivity {

    PinLockView mPinLockView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.pin_locker_activity);

        ((ImageView) findViewById(R.id.appicon)).setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_lock)
                .color(Color.parseColor("#fbfbfb")));
        ((TextView) findViewById(R.id.appName)).setText(R.string.create_master_pin);

        mPinLockView = (PinLockView) findViewById(R.id.pin_lock_view);
        // With a length of 4, onComplete fires as soon as the fourth digit is typed.
        mPinLockView.setPinLength(4);
        mPinLockView.attachIndicatorDots((IndicatorDots) findViewById(R.id.indicator_dots));
        mPinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onComplete(String pin) {
                // Clearing first means the dots are empty whether the dialog ends in Save or
                // Retry.
                mPinLockView.resetPinLockView();
                // The PIN travels only as this argument, since the keypad holds nothing after the
                // reset above.
                showDialog(pin);
            }

            @Override
            public void onEmpty() {
            }

            @Override
            public void onPinChange(int pinLength, String intermediatePin) {
            }
        });
    }

    // "Save" stores the PIN and closes this screen; "Retry" leaves the keypad empty for another PIN.
    void showDialog(final String pinCode) {
        new AlertDialog.Builder(this)
                .setTitle("Pin Generated")
                .setMessage("You Entered " + pinCode + " as your Master Pin")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setNegativeButton("Retry", null)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Overwrites any earlier master PIN; the screen closes only after the
                        // write has been queued.
                        Constants.SAVE_MASTER_KEY(CreateMasterKey.this, pinCode);
                        finish();
                    }
                })
                .show();
    }
}
