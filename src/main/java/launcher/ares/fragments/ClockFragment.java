/*
 * Shows the current time in large text with an AM/PM marker, and the full date when the fragment
 * resumes. A background thread loops: each pass calls doWork, which posts the time update to the
 * activity's UI thread, then sleeps 30 seconds. onDestroyView interrupts the thread to stop the
 * loop. The 12/24-hour choice is copied into the static show24Hour on each onCreateView. Because
 * updates come every 30 seconds, the minute shown can lag the real time by up to that long.
 */
package launcher.ares.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import launcher.ares.R;
import launcher.ares.customlists.Constants;

public class ClockFragment extends Fragment {
    /**
     * Static, so it is shared by all instances. It is written in onCreateView and read on the UI
     * thread inside doWork.
     */
    public static boolean show24Hour;
    TextView dateText;
    TextView currentTime;
    TextView ampmtext;
    RelativeLayout mainLay;
    int screenWidth,screenHeight;
    /**
     * Started in onCreateView and interrupted in onDestroyView.
     */
    Thread myThread = null;
    TextView bigTime;
    Context context;
    Typeface transform;

    @Override
    public void onAttach(Context c)
    {
        super.onAttach(c);
        context=c;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.clock_fragment,container,false);
        transform = Typeface.createFromAsset(context.getAssets(), "font7.ttf");
        screenWidth   = getResources().getDisplayMetrics().widthPixels;
        screenHeight   = getResources().getDisplayMetrics().heightPixels;
        ampmtext    =view.findViewById(R.id.ampmtext);
        mainLay    =view.findViewById(R.id.mainlay);
        currentTime = view.findViewById(R.id.current_time_id);
        dateText    =view.findViewById(R.id.dateText);
        bigTime     =view.findViewById(R.id.bigtime);
        // Padding is 3% of the screen width on every side. For example, on a 1080 px wide screen
        // that is 1080*3/100 = 32 px.
        mainLay.setPadding(screenWidth*3/100,screenWidth*3/100,screenWidth*3/100,screenWidth*3/100);
        currentTime.setPadding(screenWidth*3/100,screenWidth*10/100,screenWidth*3/100,screenWidth*3/100);
        currentTime.setTextColor(getResources().getColor(R.color.white));
        dateText.setTextColor(getResources().getColor(R.color.white));
        dateText.setShadowLayer(1, 1, 1, Color.parseColor("#000000"));
        currentTime.setShadowLayer(1, 1, 1, Color.parseColor("#000000"));
        bigTime.setShadowLayer(1, 1, 1, Color.parseColor("#000000"));

        // Read before the clock thread starts, as ArcDigitalClock does.
        show24Hour = !Constants.isTime12(context);
        Runnable r = new CountDownRunner();
        myThread = new Thread(r);
        myThread.start();
        setTypeface();
        Log.e("clockfrag","mm--mm00m");
        return view;
    }
    void setTypeface()
    {
        Context context=Objects.requireNonNull(this.context);
        Typeface typeface = Constants.getSelectedTypeface(context);
        dateText.setTypeface(typeface);
        currentTime.setTypeface(typeface);
        bigTime.setTypeface(typeface);
    }

    Calendar cal;
    /**
     * When the fragment has no activity, this returns without posting anything. The thread keeps
     * looping until it is interrupted, but does no work.
     */
    public void doWork() {
        if (getActivity() == null)
            return;
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                      cal = Calendar.getInstance();

                      int currentMinute = cal.get(Calendar.MINUTE);

                      // The marker text is set on every pass; whether it is visible depends on the
                      // hour mode below.
                      if (Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM)
                      ampmtext.setText(getString(R.string.am_str));
                      else
                      ampmtext.setText(getString(R.string.pm_str));


                      int currentHour;
                      // 24-hour mode uses HOUR_OF_DAY (0–23) and hides the marker. 12-hour mode
                      // uses HOUR (0–11) and maps 0 to 12, so 13:05 shows "01:05" with PM and
                      // 00:20 shows "12:20" with AM.
                      if(show24Hour==true) {
                      currentHour = cal.get(Calendar.HOUR_OF_DAY);
                            ampmtext.setVisibility(View.GONE);
                      }
                      else {
                      currentHour = cal.get(Calendar.HOUR);
                      if (currentHour == 0)
                            currentHour = 12;
                      ampmtext.setVisibility(View.VISIBLE);
                      }
                      // Both fields are zero-padded to two digits, for example 9 and 5 become
                      // "09:05".
                      final String clock = String.format("%02d:%02d", currentHour, currentMinute);
                      bigTime.setText(clock);
                }
                catch (Exception e) {
                }
            }
        });
    }
    class CountDownRunner implements Runnable{
        @Override
        public void run() {
            // The loop ends only on interrupt. Sleep clears the interrupt flag when it throws, so
            // the catch sets the flag again for this condition to see.
            while(!Thread.currentThread().isInterrupted()){
                try {
                    doWork();
                    // The first update runs as soon as the thread starts, then one runs every 30
                    // seconds.
                    Thread.sleep(30000); // Pause of 30 seconds
                }
                catch(InterruptedException e){
                    Thread.currentThread().interrupt();
                }
                catch(Exception e){
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After the interrupt the thread exits, so no more updates are posted for the destroyed
        // view.
        myThread.interrupt();
    }


    /**
     * Builds the date text in the default locale: full weekday name, full month name, then a
     * two-digit day, separated by spaces.
     */
    void setDate()
    {
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE"); // the day of the week spelled out completely
        String dayOfTheWeek = simpleDateformat.format(date.getTime());
        String day = (String) DateFormat.format("dd",   date);
        String monthString  = (String) DateFormat.format("MMMM",  date);
        String newDate = dayOfTheWeek+" "+monthString+" "+day;
        dateText.setText(newDate);
         }

    @Override
    public void onResume() {
        super.onResume();
        // The date is set only here, not by the clock thread, so it changes only when the fragment
        // resumes.
        setDate();
    }
}
