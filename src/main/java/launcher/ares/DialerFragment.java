/*
 * Shows a phone keypad and places calls from it, either through the SIM the user picked or through
 * a plain call intent. onCreateView builds a three-column grid of twelve keys and sizes every view
 * as a percentage of the screen's pixel width and height. It styles views from MyTheme when a
 * theme name is set, and with gradient drawables otherwise. Key taps append to numberText, and the
 * remove button trims it. The call button runs callFucn, which checks permissions and then calls
 * dualSimCalling; on Android M and above that matches the chosen SIM's ICC ID to a phone account.
 * Permission answers return through onRequestPermissionsResult, which retries the call or
 * refreshes the SIM selector.
 */
package launcher.ares;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import java.util.ArrayList;
import java.util.List;

import launcher.ares.customlists.Constants;
import launcher.ares.customlists.MyTheme;

/**
 * All views are kept in fields so the click listeners, the permission callback and the inner
 * adapter's holders can reach them after onCreateView returns.
 */
public class DialerFragment extends Fragment {


    /**
     * Request code sent by callFucn, which asks for CALL_PHONE and READ_PHONE_STATE together;
     * onRequestPermissionsResult branches on it to retry the call.
     */
    private static final int CALL_PHONE_PERMISSION = 124;
    /**
     * Request code sent by the SIM checks in ifPhoneIsDualSim and dualSimCalling; its result
     * re-runs the SIM selector setup.
     */
    private static final int READ_PHONE_STATE_PERMISSION = 126;

    /**
     * Row holding the two SIM choice icons; it is shown only when ifPhoneIsDualSim reports more
     * than one active subscription.
     */
    LinearLayout sim_lay;
    ImageView sim_1_img;
    ImageView sim_2_img;

    /**
     * ICC IDs of the active subscriptions, null until a SIM query runs with READ_PHONE_STATE
     * granted. The first subscription fills primarySimId, and every later one overwrites
     * secondarySimId, so with three subscriptions the third ends up here.
     */
    String secondarySimId;
    String primarySimId;

    /**
     * Also read by each DialerAdapter holder, so it must be set before the adapter is attached;
     * onCreateView sets it first for that reason.
     */
    boolean isThemeApplied = false;
    RelativeLayout main_view, main_dull;
    /**
     * Full display size in pixels, not the fragment's size. Every dimension below is a percentage
     * of these, taken with integer division that truncates.
     */
    int h;
    int w;
    /**
     * Key labels in keypad order; the adapter reads them by position, so list order is grid order.
     */
    ArrayList<String> dialerArrayList;
    DialerAdapter dialerAdapter;
    /**
     * Taken in onAttach; onCreateView, the listeners and the adapter holders all use it, so none
     * of them can run before the fragment is attached.
     */
    Context context;
    TextView numberText;
    RelativeLayout dialer_lay;
    RecyclerView dialer_recyler;
    ImageView callImage, remove_image;
    /**
     * Used as the stroke color of the default, unthemed outlines on the keys, the call button and
     * the number field.
     */
    int primeColor;
    Typeface typeface;

    /**
     * Stores the attaching context for the rest of the fragment; nothing here clears it on detach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.dialer_activity, container, false);
        //first get theme's name and check if we have theme or not for this activity, then get width and height in pixels of this layout or screen
        //get Prime color of app
        //get Custom font applied by user
        if (Constants.getThemeName(context).equalsIgnoreCase("")) {
            //if going without theme.
            isThemeApplied = false;
        } else {
            //if theme name is not empty then set true
            isThemeApplied = true;
        }

        Constants.ZOOM_SHOW = true;
        Constants.EFFECT_DONE = true;

        // Example: on a 1080 x 1920 screen, w is 1080 and h is 1920, and those numbers are used in
        // the traces below.
        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;
        primeColor = Constants.primeColor(context);
        typeface = Constants.getSelectedTypeface(context);


        //find all view defined in main xml
        sim_lay = (LinearLayout) v.findViewById(R.id.sim_lay);
        sim_1_img = (ImageView) v.findViewById(R.id.sim_1_img);
        sim_2_img = (ImageView) v.findViewById(R.id.sim_2_img);
        main_view = (RelativeLayout) v.findViewById(R.id.main_view);
        dialer_recyler = (RecyclerView) v.findViewById(R.id.dialer_recyler);
        // With three columns this order gives the rows 1 2 3, 4 5 6, 7 8 9 and * 0 #.
        dialerArrayList = new ArrayList<>();
        dialerArrayList.add("1");
        dialerArrayList.add("2");
        dialerArrayList.add("3");
        dialerArrayList.add("4");
        dialerArrayList.add("5");
        dialerArrayList.add("6");
        dialerArrayList.add("7");
        dialerArrayList.add("8");
        dialerArrayList.add("9");
        dialerArrayList.add("*");
        dialerArrayList.add("0");
        dialerArrayList.add("#");
        dialerAdapter = new DialerAdapter(dialerArrayList);
        dialer_recyler.setAdapter(dialerAdapter);
        // A span count of 3 puts the twelve keys into four rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        dialer_recyler.setLayoutManager(gridLayoutManager);
        // Top padding is 5% and bottom padding 3% of screen height; at h = 1920 that is 96 px and
        // 57 px, because 57.6 truncates.
        dialer_recyler.setPadding(0, h * 5 / 100, 0, h * 3 / 100);
        numberText = (TextView) v.findViewById(R.id.numberText);
        callImage = (ImageView) v.findViewById(R.id.call_image);
        remove_image = (ImageView) v.findViewById(R.id.remove_image);
        dialer_lay = (RelativeLayout) v.findViewById(R.id.dialer_lay);
        main_dull = (RelativeLayout) v.findViewById(R.id.main_dull);
        //all view are set to screen and now make changes if any to these views.





        /*--------------------------------------------------
         here actual Dialer layout logic begins.
         ---------------------------------------------------*/


        //start main dull animation
        YoYo.with(Techniques.FadeIn).duration(500).playOn(main_dull);


        //set call image
        IconDrawable call_icon = new IconDrawable(context, IoniconsIcons.ion_ios_telephone)
                .color(Color.parseColor("#fbfbfb"));
        callImage.setImageDrawable(call_icon);
        //now place remove image at the top end of the number text.
        RelativeLayout.LayoutParams remove_lp = new RelativeLayout.LayoutParams(w * 12 / 100, w * 12 / 100);
        // The remove button is a square 12% of the width, pinned to numberText's top and end edges
        // so it sits inside the field's corner; at w = 1080 it is 129 px.
        remove_lp.addRule(RelativeLayout.ALIGN_TOP, numberText.getId());
        remove_lp.addRule(RelativeLayout.ALIGN_END, numberText.getId());
        remove_image.setLayoutParams(remove_lp);
        remove_image.setPadding(w * 2 / 100, w * 1 / 100, w * 2 / 100, w * 1 / 100);

        //set remove image to dialer layout
        IconDrawable remove_icon = new IconDrawable(context, IoniconsIcons.ion_android_arrow_dropleft)
                .color(Color.parseColor("#fbfbfb"));
        remove_image.setImageDrawable(remove_icon);

        //place call image at the bottom center of main layout
        if (Constants.isSmallPhone(context)) {
            // The call button is a square 16% of the width at the bottom center; at w = 1080 that
            // is 172 px with 21 px padding, above a bottom margin of 2% of height.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w * 16 / 100, w * 16 / 100);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);//bottom
            params.setMargins(0, (h * 10 / 100), 0, (h * 2 / 100));
            callImage.setLayoutParams(params);
            callImage.setPadding((w * 2) / 100, (w * 2) / 100, (w * 2) / 100, (w * 2) / 100);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w * 16 / 100, w * 16 / 100);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.setMargins(0, (h * 10 / 100), 0, (h * 2 / 100));
            callImage.setLayoutParams(params);
            callImage.setPadding((w * 2) / 100, (w * 2) / 100, (w * 2) / 100, (w * 2) / 100);
        }

        //now if theme is applied then apply theme to dialer lay else do this
        if (isThemeApplied) {
            // Theme drawables replace both backgrounds; the default branch below builds them in
            // code instead.
            dialer_lay.setBackground(MyTheme.getDialerBack(context));
            callImage.setBackground(MyTheme.getNumberBack(context));
        } else {
            dialer_lay.setBackgroundResource(R.drawable.dialer_back);
            // The MULTIPLY filter tints the stock dialer background with the color
            // Constants.getBoldColor returns for 150.
            dialer_lay.getBackground().setColorFilter(Constants.getBoldColor(context, 150), PorterDuff.Mode.MULTIPLY);
            GradientDrawable callImage_grad = new GradientDrawable();
            callImage_grad.setShape(GradientDrawable.OVAL);
            callImage_grad.setColor(Color.parseColor("#99000000"));
            // Outline width is w/200, so 5 px at w = 1080, drawn in the app's prime color around
            // an oval.
            callImage_grad.setStroke(w / 200, primeColor);
            callImage.setBackground(callImage_grad);
        }


        //set number lay lp
        if (Constants.isSmallPhone(context)) {
            // On small phones the number field spans 80% of the width with no top margin and
            // thinner vertical padding than on other phones.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((w * 80 / 100), RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.setMargins(0, 0, 0, 0);
            numberText.setLayoutParams(params);
            numberText.setPadding(w * 5 / 100, w * 2 / 100, w * 5 / 100, w * 2 / 100);

            // The keypad panel is 80% of the width and 65% of the height; its top margin is 10% of
            // height here and 15% in the other branch, so 192 px or 288 px at h = 1920.
            RelativeLayout.LayoutParams d_lp = new RelativeLayout.LayoutParams((w * 80 / 100), (h * 65 / 100));
            d_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            d_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            d_lp.setMargins(0, (h * 10 / 100), 0, 0);
            dialer_lay.setLayoutParams(d_lp);
            dialer_lay.setPadding(w * 5 / 100, 0, w * 5 / 100, 0);
            dialer_lay.setScaleX(1f);
            dialer_lay.setScaleY(1f);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((w * 80 / 100), RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.setMargins(0, (h * 5 / 100), 0, 0);
            numberText.setLayoutParams(params);
            numberText.setPadding(w * 5 / 100, w * 3 / 100, w * 5 / 100, w * 3 / 100);

            RelativeLayout.LayoutParams d_lp = new RelativeLayout.LayoutParams((w * 80 / 100), (h * 65 / 100));
            d_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            d_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            d_lp.setMargins(0, (h * 15 / 100), 0, 0);
            dialer_lay.setLayoutParams(d_lp);

            dialer_lay.setPadding(w * 5 / 100, 0, w * 5 / 100, 0);
            dialer_lay.setScaleX(1f);
            dialer_lay.setScaleY(1f);
        }
        //now scale dialer lay and set number text back according to theme
        dialer_lay.setScaleX(1.2f);
        // These calls come after both branches, so the panel always ends at 1.2 scale and the 1f
        // set inside the branches has no lasting effect. Scale does not change the space the panel
        // takes in layout.
        dialer_lay.setScaleY(1.2f);

        if (isThemeApplied) {
            numberText.setBackground(MyTheme.getSearchBack(context));
        } else {

            GradientDrawable grad = new GradientDrawable();
            grad.setCornerRadius(30f);
            grad.setColor(Color.parseColor("#99000000"));
            // The field's outline is w/400, half as thick as the key outlines, so 2 px at w =
            // 1080.
            grad.setStroke(w / 400, primeColor);
            numberText.setBackground(grad);

        }
        numberText.setTypeface(typeface);


        //now set scale to 1f
        main_view.setScaleX(1f);
        main_view.setScaleY(1f);

        // The SIM row sits at the bottom end corner, lifted by 5% of the width.
        RelativeLayout.LayoutParams sim_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        sim_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        sim_lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        sim_lp.setMargins(0, 0, 0, w * 5 / 100);
        sim_lay.setLayoutParams(sim_lp);
        // One LayoutParams object is shared by both icons, each 15% by 7% of the width with a
        // small end and bottom margin.
        LinearLayout.LayoutParams sim_icon_lp = new LinearLayout.LayoutParams(w * 15 / 100, w * 7 / 100);
        sim_icon_lp.setMargins(0, 0, w * 2 / 100, w * 2 / 100);
        sim_1_img.setLayoutParams(sim_icon_lp);
        sim_2_img.setLayoutParams(sim_icon_lp);


        // Without READ_PHONE_STATE, ifPhoneIsDualSim asks for it and returns false, so the row
        // starts hidden; the READ_PHONE_STATE_PERMISSION branch of onRequestPermissionsResult
        // shows it again once permission is granted.
        if (ifPhoneIsDualSim()) {
            sim_lay.setVisibility(View.VISIBLE);
        } else {
            sim_lay.setVisibility(View.GONE);
        }

        // The selected SIM gets the bold tint and the other a pale translucent one. Any stored
        // value other than 1 is treated as SIM 2.
        if (Constants.getSelectedSim(context) == 1) {
            sim_1_img.getDrawable().setColorFilter(Constants.getBoldColor(context, 255), PorterDuff.Mode.MULTIPLY);
            sim_2_img.getDrawable().setColorFilter(Color.parseColor("#99fbfbfb"), PorterDuff.Mode.MULTIPLY);

        } else {
            sim_2_img.getDrawable().setColorFilter(Constants.getBoldColor(context, 255), PorterDuff.Mode.MULTIPLY);
            sim_1_img.getDrawable().setColorFilter(Color.parseColor("#99fbfbfb"), PorterDuff.Mode.MULTIPLY);
        }

        // now give effects to sim imgs
        sim_1_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored choice is read again by dualSimCalling at call time, so a change here
                // affects the next call.
                Constants.setSelectedSim(context, 1);
                sim_1_img.getDrawable().setColorFilter(Constants.getBoldColor(context, 255), PorterDuff.Mode.MULTIPLY);
                sim_2_img.getDrawable().setColorFilter(Color.parseColor("#99fbfbfb"), PorterDuff.Mode.MULTIPLY);
                Toast.makeText(context, "Sim 1 Selected", Toast.LENGTH_SHORT).show();
            }
        });

        sim_2_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constants.setSelectedSim(context, 2);
                sim_2_img.getDrawable().setColorFilter(Constants.getBoldColor(context, 255), PorterDuff.Mode.MULTIPLY);
                sim_1_img.getDrawable().setColorFilter(Color.parseColor("#99fbfbfb"), PorterDuff.Mode.MULTIPLY);
                Toast.makeText(context, "Sim 2 Selected", Toast.LENGTH_SHORT).show();
            }
        });
        //apply effects to remove button on click(remove characters),long click (remove all numbers).
        remove_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                //now set scaleX and scaleY with delay just like you touched this(remove_image) button
                v.setScaleX(0.9f);
                v.setScaleY(0.9f);
                // The button shrinks, and after 100 ms it returns to full size and only then
                // deletes a character, so the press is visible before the text changes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setScaleX(1f);
                        v.setScaleY(1f);
                        //now do work(remove number) after touch effect
                        remover();
                    }
                }, 100);
            }

        });
        remove_image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the click listener does not also
                // remove a character when the finger lifts.
                Constants.vibratePhone(context);
                numberText.setText("");
                return true;
            }
        });
        // Without telephony the tap does nothing at all, with no press effect.
        callImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                //calling only works on devices with telephony
                if (Constants.hasTelephony(context)) {
                    //now set scaleX and scaleY with delay just like you touch this (call_image) button
                    v.setScaleX(0.9f);
                    v.setScaleY(0.9f);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setScaleX(1f);
                            v.setScaleY(1f);
                            //now do work(call number) after touch effect show
                            callFucn();
                        }
                    }, 100);

                }
            }
        });


        //return view

        return v;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == CALL_PHONE_PERMISSION) {
            // Only the first result is checked. For this code that is CALL_PHONE, because callFucn
            // lists it first. If READ_PHONE_STATE was refused, the retried call reaches
            // dualSimCalling, which asks again under READ_PHONE_STATE_PERMISSION.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                callFucn();
            }
        }
        if (requestCode == READ_PHONE_STATE_PERMISSION) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                // Repeats the SIM row setup from onCreateView, now that the subscription list can
                // be read.
                if (ifPhoneIsDualSim()) {
                    sim_lay.setVisibility(View.VISIBLE);
                } else {
                    sim_lay.setVisibility(View.GONE);
                }

                if (Constants.getSelectedSim(context) == 1) {
                    sim_1_img.getDrawable().setColorFilter(Constants.getBoldColor(context, 255), PorterDuff.Mode.MULTIPLY);
                    sim_2_img.getDrawable().setColorFilter(Color.parseColor("#99fbfbfb"), PorterDuff.Mode.MULTIPLY);

                } else {
                    sim_2_img.getDrawable().setColorFilter(Constants.getBoldColor(context, 255), PorterDuff.Mode.MULTIPLY);
                    sim_1_img.getDrawable().setColorFilter(Color.parseColor("#99fbfbfb"), PorterDuff.Mode.MULTIPLY);
                }
            }
        }
    }


    /**
     * The length is checked before appending, so a 12-character number still accepts one more key
     * and reaches 13; at 13, further keys are ignored.
     */
    void setNUmbertocall(String number) {
        String org = numberText.getText().toString();
        String settedNumber = org + number;
        if (numberText.length() < 13) {
            numberText.setText(settedNumber);
        }
    }

    /**
     * Drops the last character; on an empty field it does nothing, so substring never gets a
     * negative end.
     */
    void remover() {
        String orgNumber = numberText.getText().toString();
        if (orgNumber.length() != 0) {
            String settedText = orgNumber.substring(0, orgNumber.length() - 1);
            numberText.setText(settedText);
        }
    }

    /**
     * Without CALL_PHONE it only requests permission, and the result handler calls this method
     * again once permission is granted. An empty number never starts a call.
     */
    void callFucn() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE}, CALL_PHONE_PERMISSION);
        } else {
            String num = (numberText.getText().toString());
            if (num.length() > 0) {
                dualSimCalling(num);
            }
        }
    }


    /**
     * Opens the contacts entry found by appending the number to the contacts content URI; any
     * failure, such as no matching activity, is swallowed without feedback.
     */
    void showContactCard(String number) {
        try {
            // show contact details via number.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, number);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Has a side effect: it refreshes primarySimId and secondarySimId from the active
     * subscriptions, which dualSimCalling later matches against phone accounts.
     */
    boolean ifPhoneIsDualSim() {
        //on Android M or above the active subscriptions are counted, otherwise return true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, READ_PHONE_STATE_PERMISSION);
                return false;
            } else {
                List<SubscriptionInfo> SIMlist = subscriptionManager.getActiveSubscriptionInfoList();
                // Starting at -1 lets the first increment give 0, so the first subscription
                // becomes the primary one.
                int slotNumber = -1;
                if (SIMlist != null) {
                    for (SubscriptionInfo subscriptionInfo : SIMlist) {
                        slotNumber++;
                        if (slotNumber == 0) {
                            primarySimId = subscriptionInfo.getIccId();
                        } else {
                            // for Secondary Sim
                            secondarySimId = subscriptionInfo.getIccId();
                        }
                    }
                    // Two or more active subscriptions count as dual SIM; one or none do not, and
                    // a null list falls through to return false below.
                    if (SIMlist.size() > 1) {
                        return true;
                    } else {
                        return false;
                    }
                }

            }
            return false;
        } else {
            // Below Android M subscriptions are not queried, so the SIM row is always shown there.
            return true;
        }

    }

    void dualSimCalling(String num) {
        //on Android M or above the call is placed through the selected sim, otherwise a call intent is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, READ_PHONE_STATE_PERMISSION);
            } else {
                // The subscriptions are re-read on every call, so matching uses the SIMs present
                // now and not those seen at view creation.
                List<SubscriptionInfo> SIMlist = subscriptionManager.getActiveSubscriptionInfoList();
                int slotNumber = -1;
                if (SIMlist != null) {
                    for (SubscriptionInfo subscriptionInfo : SIMlist) {
                        slotNumber++;
                        if (slotNumber == 0) {
                            primarySimId = subscriptionInfo.getIccId();
                        }else {
                            // for Secondary Sim
                            secondarySimId = subscriptionInfo.getIccId();
                        }
                    }
                    TelecomManager  telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                    // Phone account ids are matched to SIMs by checking whether they contain a
                    // subscription's ICC ID.
                    List<PhoneAccountHandle> phoneAccountHandles = telecomManager.getCallCapablePhoneAccounts();
                    if (phoneAccountHandles != null) {
                        PhoneAccountHandle simNumber1 = null;
                        PhoneAccountHandle simNumber2 = null;
                        for (PhoneAccountHandle phoneAccountHandle : phoneAccountHandles) {

                            // With several accounts, each account is tested against both IDs; with
                            // one account, only SIM 1 can be matched, so simNumber2 stays null.
                            if (phoneAccountHandles.size() > 1) {

                                if(phoneAccountHandle.getId() != null && primarySimId != null
                                        && (phoneAccountHandle.getId()).contains(primarySimId)){
                                    simNumber1 = phoneAccountHandle;
                                }
                                if(phoneAccountHandle.getId() != null && secondarySimId != null
                                        && (phoneAccountHandle.getId()).contains(secondarySimId)){
                                    simNumber2 = phoneAccountHandle;

                                }

                            } else {
                                //there is only 1 sim card in the phone
                                if(phoneAccountHandle.getId() != null && primarySimId != null
                                        && (phoneAccountHandle.getId()).contains(primarySimId)){
                                    simNumber1 = phoneAccountHandle;
                                }

                            }
                        }
                        // Selection 1 uses simNumber1 and any other value uses simNumber2. A
                        // handle stays null when no account id contained that ICC ID, and it is
                        // still put into the extras.
                        int selectedSim = Constants.getSelectedSim(context);
                        // Any exception from placeCall is swallowed, so a failed call gives the
                        // user no message.
                        try {
                            if (selectedSim == 1) {
                                Uri uri = Uri.fromParts("tel", num, "");
                                Bundle bundle = new Bundle();
                                bundle.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, simNumber1);
                                telecomManager.placeCall(uri, bundle);
                            } else {
                                Uri uri = Uri.fromParts("tel", num, "");
                                Bundle bundle = new Bundle();
                                bundle.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, simNumber2);
                                telecomManager.placeCall(uri, bundle);
                            }
                        }catch (Exception e){

                        }
                    }

                }

            }

        }else {
            try {
                // The number is read straight from the field rather than from the num argument.
                // fromParts encodes it, so a "#" stays part of the number.
                String number = numberText.getText().toString();
                // ACTION_CALL dials at once instead of opening a dialer; callFucn has already
                // checked CALL_PHONE before this runs.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.fromParts("tel", number, null));
                startActivity(callIntent);
            }catch (Exception e){

            }
        }


    }

    //here dialer adapter for recycler view start.


    public class DialerAdapter extends RecyclerView.Adapter<DialerAdapter.MyViewHolder> {

        /**
         * Holds the caller's list itself, not a copy, so changes made to dialerArrayList show
         * through here.
         */
        private List<String> dialerStr;

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView dialerText;

            /**
             * Each key is a round button 20% of the width with 2% margins on every side, so a cell
             * is 24% of the width; at w = 1080 that is 216 px plus 21 px margins, and three cells
             * take 774 px.
             */
            public MyViewHolder(View view) {
                super(view);
                dialerText = (TextView) view.findViewById(R.id.dialerText);
                //now set dialer Text logic
                if (isThemeApplied) {
                    dialerText.setBackground(MyTheme.getNumberBack(context));
                } else {
                    GradientDrawable diagText_grad = new GradientDrawable();
                    diagText_grad.setShape(GradientDrawable.OVAL);
                    diagText_grad.setColor(Color.parseColor("#99000000"));
                    diagText_grad.setStroke(w / 200, primeColor);
                    dialerText.setBackground(diagText_grad);
                }
                RelativeLayout.LayoutParams dTextLp = new RelativeLayout.LayoutParams(w * 20 / 100, w * 20 / 100);
                dTextLp.setMargins(w * 2 / 100, w * 2 / 100, w * 2 / 100, w * 2 / 100);
                dialerText.setLayoutParams(dTextLp);
                dialerText.setTypeface(typeface);

            }
        }


        public DialerAdapter(List<String> dialerStr) {
            this.dialerStr = dialerStr;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dialer_single, parent, false);

            return new MyViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.dialerText.setText(dialerStr.get(position));
            // The listener keeps the bound position and reads the label after the 100 ms press
            // effect; this list never changes, so the position stays valid.
            holder.dialerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    //now set scaleX and scaleY with delay just like you touched this button
                    v.setScaleX(0.95f);
                    v.setScaleY(0.95f);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setScaleX(1f);
                            v.setScaleY(1f);
                            //now do work(show number in number text) after touch effect
                            setNUmbertocall(dialerStr.get(position));
                        }
                    }, 100);

                }
            });


        }


        @Override
        public int getItemCount() {
            // Always twelve, the size of the keypad list built in onCreateView.
            return dialerStr.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives each key its own view type, so RecyclerView never
            // recycles one key's holder for another; onCreateViewHolder runs once per key and
            // builds its own styled holder.
            return position;
        }


    }

}
