/*
 * Shows a digital clock in a fragment, with the minutes shown as HH:MM, a 60-step seek bar for the
 * seconds, an AM/PM label and a weekday, month and day line. onCreateView sizes the views from the
 * screen width, colours them with the shared primary colour and starts a background thread. Once a
 * second that thread calls doWork, which posts the view updates to the UI thread. onDestroyView
 * interrupts the thread to stop it. The date line is set only in onResume.
 */
package launcher.ares;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import launcher.ares.customlists.Constants;

public class ArcDigitalClock extends Fragment {
    /**
     * Static, so it is shared by every instance; onCreateView sets it from the 12-hour setting and
     * doWork reads it on each tick.
     */
    public static boolean show24Hour;
    RelativeLayout mainlay;
    TextView mainText, main_text2;
    int width, height;
    Calendar cal;
    Thread myThread = null;
    Context context;
    TextView ampmText;
    Typeface font;
    TextView day_date;
    SeekBar progressBar;

    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        context = c;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.arc_digital_clock, container, false);
        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;
        // Stored in the field declared lower in the class.
        sharedPreferences = getActivity().getSharedPreferences("Mypref",
                Context.MODE_PRIVATE);

        mainlay = view.findViewById(R.id.mainlay);
        mainText = view.findViewById(R.id.main_text);

        main_text2 = view.findViewById(R.id.main_text2);
        ampmText = view.findViewById(R.id.ampm);
        day_date = view.findViewById(R.id.day_date);
        progressBar = view.findViewById(R.id.progressBar);


        // Each view that gets this font is given it only when it is non-null; later views still
        // get whatever value this holds.
        font = Typeface.createFromAsset(getActivity().getAssets(), "digital.ttf");

        if (font != null) {
            mainText.setTypeface(font);
            main_text2.setTypeface(font);

        }
        mainText.setTextColor(Constants.primeColor(context));
        main_text2.setTextColor(Constants.primeColor(context));
        mainText.setVisibility(View.GONE);
        main_text2.setScaleX(1.1f);
        main_text2.setScaleY(1.1f);

        // Each created view starts its own ticking thread, and onDestroyView interrupts it.
        this.myThread = new Thread(new CountDownRunner());
        myThread.start();


        // The seek bar takes 65% of the screen width and sits below the time; for example, a width
        // of 1080 gives 702 px, and a top margin of 1080 * 2 / 100 = 21 px after integer division.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width * 65 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, main_text2.getId());
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.setMargins(0, width * 2 / 100, 0, 0);
        progressBar.setLayoutParams(lp);
        // Disabled so the user cannot drag it; it only shows the seconds. With a max of 60 and
        // seconds running from 0 to 59, 30 seconds fills half the bar and the bar never quite
        // fills.
        progressBar.setEnabled(false);
        progressBar.setMax(60);
        progressBar.getProgressDrawable().setColorFilter(Constants.primeColor(context), PorterDuff.Mode.MULTIPLY);
        progressBar.getThumb().setColorFilter(Constants.primeColor(context), PorterDuff.Mode.SRC_ATOP);

        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp3.addRule(RelativeLayout.BELOW, progressBar.getId());
        lp3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp3.setMargins(0, width * 2 / 100, 0, 0);
        day_date.setLayoutParams(lp3);
        day_date.setTextColor(Constants.primeColor(context));
        day_date.setTypeface(font);


        // The AM/PM label sits to the end of the large time and lines up with its top, pushed out
        // by 4% of the width (43 px at 1080).
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.END_OF, main_text2.getId());
        lp2.addRule(RelativeLayout.ALIGN_TOP, main_text2.getId());
        lp2.setMargins(width * 4 / 100, 0, 0, 0);
        ampmText.setLayoutParams(lp2);
        ampmText.setTypeface(font);
        ampmText.setTextColor(Constants.primeColor(context));

        if (Constants.isTime12(context)) {
            show24Hour = false;

        } else {
            show24Hour = true;

        }

        // Picks the first app in list order whose name equals "clock" ignoring case or whose
        // package name contains "clock", and launches it as a new task; any exception, such as a
        // missing activity, is swallowed, so a failed click does nothing. The listener is on
        // mainText, which is set to GONE above.
        mainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    for (int i = 0; i < AllAppsFragment.allAppsList.size(); i++) {

                        if (AllAppsFragment.allAppsList.get(i).getAppname().equalsIgnoreCase("clock")) {
                            ComponentName cn = new ComponentName(AllAppsFragment.allAppsList.get(i).getPname
                                    (), AllAppsFragment.allAppsList.get(i)
                                    .getLaunchName());
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intent.setComponent(cn);
                            startActivity(intent);
                            break;

                        } else if (AllAppsFragment.allAppsList.get(i).getPname().toLowerCase().contains
                                ("clock")) {
                            ComponentName cn = new ComponentName(AllAppsFragment.allAppsList.get(i).getPname
                                    (), AllAppsFragment.allAppsList.get(i)
                                    .getLaunchName());
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intent.setComponent(cn);
                            startActivity(intent);
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        return view;
    }

    /**
     * Reads the current time into the shared cal field and writes it to the views on the UI
     * thread.
     */
    public void doWork() {
        // Called from the background thread, so all view updates are posted to the UI thread. It
        // does nothing once the fragment has no activity.
        if (getActivity() == null)
            return;
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    cal = Calendar.getInstance();
                    // HOUR is 0 to 11; in 12-hour mode noon and midnight display as "12".
                    int hours = cal.get(Calendar.HOUR);
                    if (hours == 0)
                        hours = 12;
                    int minutes = cal.get(Calendar.MINUTE);
                    int seconds = cal.get(Calendar.SECOND);

                    // AM/PM comes from a second Calendar read a moment after cal.
                    Calendar c = Calendar.getInstance();
                    int timeOfDay = c.get(Calendar.AM_PM);

                    if (timeOfDay == Calendar.AM) {
                        ampmText.setText("AM");
                    } else {
                        ampmText.setText("PM");
                    }

                    String curTime = "";
                    if (show24Hour) {
                        int hour24hrs = cal.get(Calendar.HOUR_OF_DAY);
                        // The AM/PM text is still set in 24-hour mode but hidden here.
                        ampmText.setVisibility(View.GONE);
                        curTime = String.format("%02d" + ":" + "%02d", hour24hrs, minutes);
                    } else {
                        ampmText.setVisibility(View.VISIBLE);
                        curTime = String.format("%02d" + ":" + "%02d", hours, minutes);
                    }

                    main_text2.setText(curTime);
                    mainText.setText(curTime);
                    // Seconds 0 to 59 map directly onto the bar's range of 0 to 60.
                    progressBar.setProgress(seconds);
                } catch (Exception e) {
                }
            }

        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The interrupt ends the loop in CountDownRunner; doWork also returns early once the
        // fragment has no activity.
        myThread.interrupt();
    }

    /**
     * Runs on the background thread started in onCreateView.
     */
    class CountDownRunner implements Runnable {
        @Override
        public void run() {

            // An interrupt that arrives outside the sleep sets the flag, and this check catches it
            // on the next pass.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    doWork();
                    Thread.sleep(1000); // Pause of 1 Second
                } catch (InterruptedException e) {
                    // Thread.sleep clears the interrupt flag when it throws, so setting it again
                    // is what lets the loop condition see it and exit.
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Builds text such as "Monday July 07": the full weekday name, then the full month name, then
     * the day padded to two digits, all in the default locale.
     */
    void setDate() {
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
        long longDate = date.getTime();
        String finalDayText = dayFormat.format(longDate);


        String day = (String) DateFormat.format("dd", date); // 20
        String monthString = (String) DateFormat.format("MMMM", date);

        String finalText = finalDayText + " " + monthString + " " + day;

        day_date.setText(finalText);
    }
    /**
     * Assigned in onCreateView from the "Mypref" preferences file.
     */
    SharedPreferences sharedPreferences;

    @Override
    public void onResume() {
        // Refreshes the date line each time the fragment resumes, since the per-second tick
        // updates only the time and seconds.
        super.onResume();
        setDate();

    }

    // the drag shadow image, defined as a drawable thing
    private static class MyDragShadowBuilder extends View.DragShadowBuilder {

        // the size of the shadow (height & width)
        private Point mScaleFactor;

        // constructor
        public MyDragShadowBuilder(View v) {

            // Stores the View parameter passed to myDragShadowBuilder
            super(v);
        }

        // Defines a callback that sends the drag shadow dimensions and touch point
        // back to the system.
        @Override
        public void onProvideShadowMetrics(Point size, Point touch) {
            // Sets the width of the shadow to 2/3 the width of the original view
            int width = getView().getWidth() - getView().getWidth() / 3;

            // Sets the height of the shadow to 2/3 the height of the original view
            int height = getView().getHeight() - getView().getHeight() / 3;

            // Sets the size parameter's width and height values. These get back to
            // the system through the size parameter.
            size.set(width, height);

            // Stored for scaling in onDrawShadow()
            mScaleFactor = size;

            // Sets the touch point's position to be in the middle of the drag shadow
            touch.set(width / 2, height / 2);
        }

        // Defines a callback that draws the drag shadow in a Canvas that the system constructs
        // from the dimensions passed in onProvideShadowMetrics().
        @Override
        public void onDrawShadow(Canvas canvas) {
            // Scales the view down to the shadow size; for a 300 x 150 view the shadow is 200 x
            // 100, so both scale factors are about 0.67 and the touch point is at (100, 50).
            canvas.scale(mScaleFactor.x / (float) getView().getWidth(), mScaleFactor.y / (float) getView().getHeight());
            getView().draw(canvas);
        }
    }
}
