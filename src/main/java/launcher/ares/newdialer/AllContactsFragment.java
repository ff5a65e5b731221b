/*
 * Shows the contacts that DialerMainActivity loads as a list with an alphabet index bar. Each row
 * shows a circular photo, a first-letter bubble and the name. onAttach keeps the context.
 * onCreateView then builds the list and attaches the AllContacts adapter only when the shared
 * static list has entries, so a null or empty list leaves the view with no adapter. The adapter
 * supplies the rows and the index sections. Tapping a row shows a short shrink effect and then
 * opens the system contact screen through showContactCard.
 */
package launcher.ares.newdialer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

import launcher.ares.R;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.ContactsSingle;

public class AllContactsFragment extends Fragment {
    Context context;
    IndexFastScrollRecyclerView allContactsRecylerview;
    AllContacts allContacts;
    Typeface typeface;
    /**
     * Display size in pixels, read in onCreateView. The row holders size their views as
     * percentages of the width, so it must be set before the adapter creates any holder.
     */
    int screenWidth,screenHeight;

    public AllContactsFragment()
    {


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so this context is set before the layout manager,
        // typeface and adapter are built from it.
        this.context=context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screenWidth=getResources().getDisplayMetrics().widthPixels;
        screenHeight=getResources().getDisplayMetrics().heightPixels;
        // Read before the adapter is created, because every holder applies it in its constructor.
        typeface=Constants.getSelectedTypeface(context);
        View view=inflater.inflate(R.layout.all_contact_fragment,container,false);
        allContactsRecylerview=view.findViewById(R.id.all_contacts_recylerview);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
        allContactsRecylerview.setLayoutManager(linearLayoutManager);
        allContactsRecylerview.setIndexTextSize(12);
        allContactsRecylerview.setIndexBarTransparentValue(new Float(0));


        // The list is static on DialerMainActivity. The activity sets the pager adapter only after
        // loading ends, so this fragment sees the filled list.
        if(DialerMainActivity.allContactsList!=null && DialerMainActivity.allContactsList.size()>0)
        {
            allContacts=new AllContacts(context,DialerMainActivity.allContactsList);
            allContactsRecylerview.setAdapter(allContacts);
        }


        return view;
    }

    /**
     * Binds each ContactsSingle to a row. As a SectionIndexer, it also gives the index bar one
     * entry per distinct first letter. getSections rebuilds mSectionPositions, which
     * getPositionForSection reads, so getSections must run first.
     */
    public class AllContacts extends RecyclerView.Adapter<AllContacts.MyViewHolder> implements SectionIndexer {
        private List<ContactsSingle> contactsSingles;
        /**
         * Adapter position of the first contact in each section, parallel to the array that
         * getSections returns. It is null until getSections runs.
         */
        private ArrayList<Integer> mSectionPositions;
        Context context;

        /**
         * Sets fixed sizes once for each row view, not on every bind. On a 1080 px wide screen,
         * the photo and the letter bubble are both 162 px squares with 10 px margins.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView contactName,bigContactText;
            public ImageView contactImage;
            public LinearLayout singleList;
            public RelativeLayout imgText_container;

            public MyViewHolder(View view) {
                super(view);
                contactName =  view.findViewById(R.id.contact_name);
                contactImage = view.findViewById(R.id.contact_img);
                singleList=view.findViewById(R.id.singlelist);
                bigContactText=view.findViewById(R.id.contact_big_text);
                imgText_container=view.findViewById(R.id.imgText_container);

                RelativeLayout.LayoutParams imgparams=new RelativeLayout.LayoutParams(screenWidth*15/100,screenWidth*15/100);
                imgparams.setMargins(screenWidth/100,screenWidth/100,screenWidth/100,screenWidth/100);
                imgparams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                contactImage.setLayoutParams(imgparams);

                RelativeLayout.LayoutParams imgtext=new RelativeLayout.LayoutParams(screenWidth*15/100,screenWidth*15/100);
                imgtext.setMargins(screenWidth/100,screenWidth/100,screenWidth/100,screenWidth/100);
                bigContactText.setLayoutParams(imgtext);

                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The left margin is 5% of the width (54 px at 1080). The other sides are 1% (10
                // px).
                textParams.setMargins(screenWidth*5/100,screenWidth/100,screenWidth/100,screenWidth/100);
                contactName.setLayoutParams(textParams);
                contactName.setMaxLines(2);


                contactName.setTypeface(typeface);

                bigContactText.setTypeface(typeface);

                // The row padding is 2% horizontally (21 px at 1080) and 1% vertically.
                singleList.setPadding(screenWidth*2/100,screenWidth/100,screenWidth*2/100,screenWidth/100);
                contactName.setGravity(Gravity.CENTER);



                // An oval in the app's bold colour, built once per holder, so the letter bubble
                // appears as a coloured circle.
                GradientDrawable gradientDrawable=new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.OVAL);
                gradientDrawable.setColor(Constants.getBoldColor(context,150));
                bigContactText.setBackground(gradientDrawable);

            }
        }

        /**
         * Keeps a reference to the caller's list rather than a copy.
         */
        public AllContacts(Context context,List<ContactsSingle> contactsSingles)
        {
            this.contactsSingles=contactsSingles;
            this.context=context;
        }


        @Override
        public AllContacts.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.all_contact_single, parent, false);

            return new AllContacts.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(AllContacts.MyViewHolder holder, int position) {

            // Final so that the click listener below can read this contact's id after binding.
            final ContactsSingle contactsSingle = contactsSingles.get(position);
            final String finalPhototThumbUri=contactsSingle.getCONTACT_IMAGE();

          // The loader replaces a null display name with "Unknown", so the name is never null
          // here. An empty name shows "#", as its section does.
          String FirstLetter=contactsSingle.getCONTACT_NAME().length()>0 ? contactsSingle.getCONTACT_NAME().substring(0,1) : "#";
            holder.bigContactText.setText(FirstLetter);

            // Set on every bind because holders are reused between rows.
            holder.bigContactText.setVisibility(View.VISIBLE);

            // The BitmapImageViewTarget override crops the loaded thumbnail to a circle with
            // RoundedBitmapDrawable before it reaches the ImageView.
            Glide.with(context).load(finalPhototThumbUri).asBitmap().into(new BitmapImageViewTarget(holder.contactImage){
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    holder.contactImage.setImageDrawable(circularBitmapDrawable);
                }
            });


            holder.contactName.setText(contactsSingle.getCONTACT_NAME());

            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // The row shrinks to 90% at once. After 100 ms it returns to full size and the
                    // contact opens, so the tap shows a brief press before the screen changes.
                    v.setScaleX((float) 0.9);
                    v.setScaleY((float) 0.9);

                    Handler handler=new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            v.setScaleX(1);
                            v.setScaleY(1);
                            // The numeric id becomes the last path segment of the contact URI in
                            // showContactCard.
                            showContactCard(String.valueOf(contactsSingle.getCONTACT_ID()));
                        }
                    },100);


                }
            });

        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {

            return contactsSingles.size();
        }
        @Override
        public Object[] getSections() {
            // Walks the name-sorted list once and records each new upper-cased first letter with
            // the position of its first contact. For example, adam, Anna, Bob give sections A and
            // B at positions 0 and 2. Each contact with an empty name adds its own "#" entry at
            // its position.
            List<String> sections = new ArrayList<>(26);
            mSectionPositions = new ArrayList<>(26);
            // A null or empty list returns no sections and leaves mSectionPositions empty.
            if(contactsSingles==null || contactsSingles.size()<=0) return new String[0];
            for (int i = 0, size = contactsSingles.size(); i < size; i++) {
                if(contactsSingles.get(i).getCONTACT_NAME().length()>0) {
                    String section = String.valueOf(contactsSingles.get(i).getCONTACT_NAME().charAt(0)).toUpperCase();
                    if (!sections.contains(section)) {
                        sections.add(section);
                        mSectionPositions.add(i);
                    }
                }else{
                    sections.add("#");
                    mSectionPositions.add(i);
                }
            }
            return sections.toArray(new String[0]);
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // Maps the index bar's section index to the adapter position to scroll to, using the
            // list from the last getSections call.
            return mSectionPositions.get(sectionIndex);
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }
    }

    void showContactCard(String contactId)
    {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);
            intent.setData(uri);
            startActivity(intent);
        }
        catch (Exception e)
        {}
    }

}
