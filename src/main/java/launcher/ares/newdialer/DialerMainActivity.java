/*
 * Runs the dialer screen. It asks for permission to read contacts, loads every contact on a
 * background task into two shared static lists, and only then shows a three-page pager. onCreate
 * resets the lists and hides the pager and tabs. checkPermissions either shows a tappable
 * permission panel or starts LongOperation, and a granted permission request also starts it.
 * LongOperation fills the lists through getContactList off the main thread and sets the pager
 * adapter in onPostExecute. Pages that read the static lists, such as AllContactsFragment, are
 * therefore created only after loading ends.
 */
package launcher.ares.newdialer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import launcher.ares.DialerFragment;
import launcher.ares.R;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.ContactsSingle;

public class DialerMainActivity extends AppCompatActivity {
    int screenWidth,screenHeight;
    ViewPager viewPager;
    TabLayout tabLayout;
    RelativeLayout permissionLay;
    TextView permission_req_text;

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int READ_PERMISSION=123;

    /**
     * Shared with the pager's pages through static access. After loading, allContactsList is
     * sorted by name, and speedDialList holds the starred or often-contacted contacts.
     */
    public static ArrayList<ContactsSingle>allContactsList,speedDialList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresh lists on each onCreate, so a recreated activity does not append to the previous
        // contents, because getContactList only adds.
        allContactsList=new ArrayList<>();
        speedDialList=new ArrayList<>();
        screenWidth=getResources().getDisplayMetrics().widthPixels;
        screenHeight=getResources().getDisplayMetrics().heightPixels;
        setContentView(R.layout.main_dialer_activity);
        viewPager=findViewById(R.id.pager);
        tabLayout=findViewById(R.id.tablayout);

        tabLayout.setupWithViewPager(viewPager);
        permissionLay=findViewById(R.id.permissionLay);
        permission_req_text=findViewById(R.id.permission_req_text);
        // The permission panel, tabs and pager stay hidden until checkPermissions or LongOperation
        // decides which to show.
        permissionLay.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        tabLayout.setSelectedTabIndicatorColor(Constants.getBoldColor(DialerMainActivity.this,150));


        checkPermissions();

        Constants.setTextStyle(DialerMainActivity.this,permission_req_text,15);


        GradientDrawable gradientDrawable=new GradientDrawable();
        gradientDrawable.setColor(Constants.getBoldColor(this,200));
        // The corner radius and padding are 5% of the width, for example 54 px on a 1080 px
        // screen.
        gradientDrawable.setCornerRadius(screenWidth*5/100);
        permission_req_text.setBackground(gradientDrawable);
        permission_req_text.setPadding(screenWidth*5/100,screenWidth*5/100,screenWidth*5/100,screenWidth*5/100);
    }

    /**
     * Loads contacts off the main thread. onPostExecute then runs on the main thread and swaps the
     * permission panel for the tabs and pager.
     */
    private class LongOperation  extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
           getContactList(DialerMainActivity.this);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            MyPagerAdapter myPagerAdapter=new MyPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(myPagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            permissionLay.setVisibility(View.GONE);
            // Opens on page 1, the dialer, rather than the starred page.
            viewPager.setCurrentItem(1,true);
        }

        @Override
        protected void onPreExecute() {}

        @Override
        protected void onProgressUpdate(Void... values) {}
    }

    void checkPermissions()
    {
        if (ContextCompat.checkSelfPermission(DialerMainActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
        {
            // The panel stays visible and tappable, so the user can ask again after a denial.
            permissionLay.setVisibility(View.VISIBLE);
            permissionLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCompat.requestPermissions(DialerMainActivity.this,new String[]{Manifest.permission.READ_CONTACTS},READ_PERMISSION);
                }
            });
        }else {

            new LongOperation().execute();
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode==READ_PERMISSION) {
            // An empty result array, which the platform returns when the request is interrupted,
            // counts as a denial.
            if ((grantResults.length > 0) &&
                    (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(DialerMainActivity.this, "Permission Granted", Toast.LENGTH_SHORT).show();
                // The panel stays visible until onPostExecute hides it.
                new LongOperation().execute();
            } else {
                Toast.makeText(DialerMainActivity.this, "Permission Required", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Fills both static lists from the contacts provider, then sorts them. An exception during the
     * query or the loop is printed, and the sorts below still run on whatever was added before it.
     */
    @SuppressLint("Recycle")
    public void getContactList(Context context) {

        try {
            ContentResolver cr = context.getContentResolver();
            Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,null, null, null, "IS_USER_PROFILE DESC,HAS_PHONE_NUMBER DESC");

            // A null cursor returns before the sorts, which leaves both lists empty.
            if (cur == null) {
                return;
            }

            // Column indexes are looked up once, before the row loop.
            int col_name_id = cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            int col_img_id=cur.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI);
            int colContactId = cur.getColumnIndex(ContactsContract.Contacts._ID);
            int colStarred = cur.getColumnIndex(ContactsContract.Contacts.STARRED);
            int coltimesContacted=cur.getColumnIndex(ContactsContract.Contacts.TIMES_CONTACTED);


            while (cur.moveToNext()) {
                ContactsSingle contactsSingle=new ContactsSingle();
                contactsSingle.setCONTACT_ID(cur.getLong(colContactId));
                // A null display name is stored as "Unknown", so the name sort and the
                // first-letter code never receive null.
                if(cur.getString(col_name_id)==null)
                {
                    contactsSingle.setCONTACT_NAME("Unknown");

                }else {
                    contactsSingle.setCONTACT_NAME(cur.getString(col_name_id));
                }

                contactsSingle.setCONTACT_IMAGE(cur.getString(col_img_id));
                contactsSingle.setSTARRED(cur.getInt(colStarred));
                contactsSingle.setTIMES_CONTACTED(cur.getInt(coltimesContacted));

                Log.e("timecontacted",cur.getString(col_name_id)+"  "+cur.getInt(coltimesContacted));

                allContactsList.add(contactsSingle);

                // A contact that is both starred and contacted more than 3 times is added twice
                // here. The HashSet step below removes the repeat.
                if (cur.getInt(colStarred) == 1) {
                    speedDialList.add(contactsSingle);
                }
                if(cur.getInt(coltimesContacted)>3)
                {
                    speedDialList.add(contactsSingle);
                }
            }
            cur.close();
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        if (allContactsList!=null)
        {
            // Case-insensitive name order. AllContacts relies on it, because getSections takes the
            // first position of each letter as its section start.
            Collections.sort(allContactsList, new Comparator<ContactsSingle>() {
                @Override
                public int compare(ContactsSingle o1, ContactsSingle o2) {
                    return (o1.getCONTACT_NAME().compareToIgnoreCase(o2.getCONTACT_NAME()));
                }
            });
        }
        if (speedDialList!=null)
        {

            // The same instance added twice becomes one entry, because an object always equals
            // itself. The set loses insertion order, which the sort below then sets.
            HashSet<ContactsSingle> hashSet=new HashSet<>(speedDialList);
            speedDialList.clear();
            speedDialList.addAll(hashSet);
            // most contacted first
            Collections.sort(speedDialList, new Comparator<ContactsSingle>()
            {
                public int compare(ContactsSingle timeGreatest1, ContactsSingle timeGreatest2) {
                    // The arguments are compared in reverse, so higher counts come first: 10 sorts
                    // before 4. The sort is stable, so ties keep the set's iteration order.
                    Long timeGreat1Frequency=(long) timeGreatest1.getTIMES_CONTACTED();
                    Long timeGreat2Frequency = Long.valueOf(timeGreatest2.getTIMES_CONTACTED());
                    return timeGreat2Frequency.compareTo(timeGreat1Frequency);


                }
            });
        }
    }


    /**
     * Builds the three pages on demand: 0 starred, 1 dialer, 2 all contacts.
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                   return new StarredContactFragment();
                case 1:
                    return new DialerFragment();
                case 2:
                    return new AllContactsFragment();
                default:
                    // Never reached through the pager, because getCount limits positions to 0 to
                    // 2.
                    return null;
            }
        }
        @Override
        public int getCount() {
            return 3;
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:

                    return "Starred";
                case 1:
                    return "Dialer";
                case 2:
                    return "Contacts";
            }
            return null;
        }

    }
}
