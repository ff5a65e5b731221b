/*
 * Shows a scrolling list of news articles fetched by one Volley POST, and locks every category
 * except top headlines behind a purchase. onCreateView sizes the views as percentages of the
 * screen, decides the lock state from Constants.isItemPurchased and the static
 * NewsFullActivity.newsCat, then starts the fetch. The response listener appends parsed articles
 * to the same list the adapter holds and refreshes it. Tapping the lock or the premium prompt
 * resets newsCat to "top-headlines", opens BillingActivity and finishes the host activity. Tapping
 * an article opens its URL with ACTION_VIEW.
 */
package launcher.ares.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import launcher.ares.R;
import launcher.ares.customlists.Constants;
import launcher.ares.customlists.NewsCustomList;
import launcher.ares.settings.BillingActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BigNewsFragment extends Fragment {
    Context context;
    ImageView lock_icon;
    TextView premium_feature;
    RecyclerView news_recycler;
    /**
     * The adapter holds this same list instance. Appending to it and calling notifyDataSetChanged
     * is how fetched articles reach the screen.
     */
    ArrayList<NewsCustomList> newsCustomLists;
    NewsAdapter newsAdapter;
    int screenWidth,screenHeight;
    ProgressBar progressBar;
    RelativeLayout locklay;
    Typeface typeface;
    /**
     * JSON keys read from each object in the response's "articles" array.
     */
    static final String KEY_AUTHOR = "author";
    static final String KEY_TITLE = "title";
    static final String KEY_DESCRIPTION = "description";
    static final String KEY_URL = "url";
    static final String KEY_URLTOIMAGE = "urlToImage";
    static final String KEY_PUBLISHEDAT= "publishedAt";
    int callInt=0;
    @Override
    public void onAttach(Context c)
    {
        super.onAttach(c);
        // Set here and used by onCreateView and the callbacks, which all run after the fragment is
        // attached.
        context=c;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.news_fragment,container,false);
        // All sizes below are percentages of these pixel dimensions. For example, on a 1080 px
        // wide screen the lock icon is 1080*20/100 = 216 px square.
        screenWidth   = getResources().getDisplayMetrics().widthPixels;
        screenHeight   = getResources().getDisplayMetrics().heightPixels;
        typeface = Constants.getSelectedTypeface(context);
        newsCustomLists=new ArrayList<>();
        news_recycler=(RecyclerView)view.findViewById(R.id.news_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        news_recycler.setLayoutManager(layoutManager);
        locklay=(RelativeLayout)view.findViewById(R.id.locklay);
        progressBar=(ProgressBar)view.findViewById(R.id.prBar);
        news_recycler.setVisibility(View.VISIBLE);
        newsAdapter=new NewsAdapter(newsCustomLists);
        news_recycler.setAdapter(newsAdapter);
        // Bottom padding of 10% of the screen height matches the bottom margin of premium_feature,
        // so the last card can scroll clear of the prompt.
        news_recycler.setPadding(0,0,0,screenHeight*10/100);
        news_recycler.setScaleX((float) 0.95);
        news_recycler.setScaleY((float) 0.95);
        IconDrawable icon = new IconDrawable(context, FontAwesomeIcons.fa_lock)
                .color(Color.parseColor("#fbfbfb"));
        lock_icon=(ImageView)view.findViewById(R.id.lock_icon);
        lock_icon.setImageDrawable(icon);
        RelativeLayout.LayoutParams imgpm=new RelativeLayout.LayoutParams(screenWidth*20/100,screenWidth*20/100);
        imgpm.addRule(RelativeLayout.CENTER_IN_PARENT);
        lock_icon.setLayoutParams(imgpm);
        premium_feature=(TextView)view.findViewById(R.id.premium_feature);
        premium_feature.setPadding(screenWidth*2/100,screenWidth*2/100,screenWidth*2/100,screenWidth*2/100);
        premium_feature.setVisibility(View.GONE);
        premium_feature.setBackgroundColor(Constants.primeColor(context));
        RelativeLayout.LayoutParams paramMargin = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramMargin.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramMargin.setMargins(0, 0, 0,screenHeight*10/100);
        premium_feature.setLayoutParams(paramMargin);
        premium_feature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // newsCat is reset to "top-headlines" before leaving, so a fragment created later
                // from that value is not locked.
                premium_feature.setVisibility(View.GONE);
                NewsFullActivity.newsCat="top-headlines";
                startActivity(new Intent(context, BillingActivity.class));
                Objects.requireNonNull(getActivity()).finish();
            }
        });
        // Buyers never see the lock. For everyone else the lock applies only when newsCat is not
        // "top-headlines", compared without regard to case.
        if(Constants.isItemPurchased(context))
        {
            locklay.setVisibility(View.GONE);
        }
        else {
            if(!NewsFullActivity.newsCat.equalsIgnoreCase("top-headlines")) {
                // The prompt slides in after one second. The isAdded and context check skips the
                // animation if the fragment was detached during the delay.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (isAdded() && context != null) {
                            premium_feature.setVisibility(View.VISIBLE);
                            YoYo.with(Techniques.SlideInUp)
                                    .duration(300)
                                    .playOn(premium_feature);
                        }
                    }
                }, 1000);
                // The list stays visible but dimmed to 30% opacity behind the lock overlay.
                news_recycler.setAlpha((float) 0.3);
                locklay.setVisibility(View.VISIBLE);
                locklay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap on the overlay shakes the prompt. After 300 ms it behaves like a
                        // tap on the prompt itself.
                        premium_feature.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.Shake)
                                .duration(300)
                                .playOn(premium_feature);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (isAdded() && context != null) {
                                    premium_feature.setVisibility(View.GONE);
                                    NewsFullActivity.newsCat = "top-headlines";
                                    startActivity(new Intent(context, BillingActivity.class));
                                    Objects.requireNonNull(getActivity()).finish();
                                }
                            }
                        }, 300);
                    }
                });
            }

        }
        // The fetch runs whatever the lock state, so a locked category still loads its articles
        // behind the dimmed overlay.
        createUrlAndCallNews(0);
        return view;
    }

    private void createUrlAndCallNews(int key){
        // Top headlines and category requests differ only in the request body that getNews builds.
        if(NewsFullActivity.newsCat.equalsIgnoreCase("top-headlines"))
        {
            getNews(true);
        }
        else
        {
            getNews(false);
        }
    }
    void getNews(boolean isTop)
    {
        // The spinner stays visible until a parsed response arrives, or until an error arrives
        // while the fragment is still attached.
        progressBar.setVisibility(View.VISIBLE);
        // A new request queue is created on each call.
        RequestQueue queue = Volley.newRequestQueue(context);
        String countryCode=Constants.getNewsCountry(context);
        JSONObject jsonObject=new JSONObject();
        try {
            // Example bodies, with "us" as a sample country code: top headlines sends
            // {"country":"us","type":"top-headlines"}, and category "sports" sends
            // {"country":"us","type":"mm","category":"sports"}.
            jsonObject.put("country",countryCode);
            if(isTop)
            {
                jsonObject.put("type","top-headlines");
            }
            else
            {
                jsonObject.put("type","mm");
                jsonObject.put("category",NewsFullActivity.newsCat);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url="http://news-backend.example/apps/index.php/app/newsapi";
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.POST, url,jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    if(response!=null) {
                        Log.e("wholeresponse", "" + response);
                        try {
                            // The response must have a top-level "articles" array and each article
                            // a "source" object. Otherwise getJSONArray or getJSONObject throws,
                            // the catch below skips the refresh, and the spinner stays up.
                            JSONArray jsonArray = response.getJSONArray("articles");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject childObject = jsonArray.getJSONObject(i);
                                    JSONObject sourceObject = childObject.getJSONObject("source");
                                    // optString returns "" for a missing key but the text "null"
                                    // for a JSON null. That is why the adapter compares fields
                                    // against "null".
                                    String id = sourceObject.optString("id");
                                    String name = sourceObject.optString("name");
                                    NewsCustomList nd = new NewsCustomList();
                                    nd.setAuthor(childObject.optString(KEY_AUTHOR));
                                    nd.setTitle(childObject.optString(KEY_TITLE));
                                    nd.setDesc(childObject.optString(KEY_DESCRIPTION));
                                    nd.setUrl(childObject.optString(KEY_URL));
                                    nd.setUrtToImg(childObject.optString(KEY_URLTOIMAGE));
                                    nd.setPublishDate(childObject.optString(KEY_PUBLISHEDAT));
                                    nd.setSourceId(id);
                                    nd.setSourceName(name);
                                    // Rows are only appended, never cleared, so each call to
                                    // getNews adds to what is already listed.
                                    newsCustomLists.add(nd);
                                }
                            }
                            newsAdapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //Failure Callback
                if(context!=null && isAdded())
                {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        queue.add(jsonObjectRequest);
    }

    /**
     * Binds each NewsCustomList to a news_single_big card: a rounded image, title, description,
     * source and publish date.
     */
    public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder> {

        private List<NewsCustomList> newsCustomLists;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView newsTitle,news_desc,source_text,publishedTitle;
            public ImageView newsImage;
            public LinearLayout singleList;

            public MyViewHolder(View view) {
                super(view);
                newsTitle=(TextView)view.findViewById(R.id.news_title);
                news_desc=(TextView)view.findViewById(R.id.news_desc);
                source_text=(TextView)view.findViewById(R.id.source_text);
                publishedTitle=(TextView)view.findViewById(R.id.puslished_title);
                newsImage=(ImageView) view.findViewById(R.id.news_image);
                singleList=(LinearLayout) view.findViewById(R.id.singlelist);
                // A rounded, translucent black card background (alpha 0x99, 30 px corners) keeps
                // the white shadowed text readable over any backdrop.
                GradientDrawable layer = new GradientDrawable();
                layer.setColor(Color.parseColor("#99000000"));
                layer.setCornerRadius(30);
                singleList.setBackground(layer);
                newsTitle.setTypeface(typeface);
                // The image is 25% of the screen height tall, with margins of 2% of the width on
                // the top and sides and 4% below.
                LinearLayout.LayoutParams paramMargin = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        screenHeight*25/100);
                paramMargin.setMargins(screenWidth*2/100, screenWidth*2/100, screenWidth*2/100,screenWidth*4/100);
                newsImage.setLayoutParams(paramMargin);
                newsTitle.setTextColor(Color.WHITE);
                newsTitle.setShadowLayer(1, 1, 1, Color.parseColor("#333333"));
                newsTitle.setPadding(screenWidth*5/100,0,screenWidth*5/100,screenWidth*2/100);

                news_desc.setTextColor(Color.WHITE);
                news_desc.setShadowLayer(1, 1, 1, Color.parseColor("#333333"));
                news_desc.setPadding(screenWidth*5/100,0,screenWidth*5/100,screenWidth*2/100);

                source_text.setTextColor(Color.WHITE);
                source_text.setShadowLayer(1, 1, 1, Color.parseColor("#333333"));
                source_text.setPadding(screenWidth*5/100,0,screenWidth*5/100,screenWidth*3/100);

                publishedTitle.setTextColor(Color.WHITE);
                publishedTitle.setShadowLayer(1, 1, 1, Color.parseColor("#333333"));
                publishedTitle.setPadding(screenWidth*5/100,screenWidth*10/100,screenWidth*5/100,screenWidth*1/100);
                // Lets any link spans in the source text respond to taps.
                source_text.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }


        public NewsAdapter(List<NewsCustomList> newsList) {
            this.newsCustomLists = newsList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.news_single_big, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position){
            final NewsCustomList newsCustomList = newsCustomLists.get(position);
                // Glide decodes the image as a bitmap, and setResource wraps it in a
                // RoundedBitmapDrawable with 30 px corners to match the card.
                Glide.with(context)
                        .load(newsCustomList.getUrtToImg())
                        .asBitmap()
                        .into(new BitmapImageViewTarget(holder.newsImage) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                circularBitmapDrawable.setCornerRadius(30);
                                holder.newsImage.setImageDrawable(circularBitmapDrawable);
                            }
                        });
                holder.newsTitle.setText(newsCustomList.getTitle());
                // Holders are recycled, so the text is cleared first. Otherwise a row whose
                // description is "null" would keep the previous article's text.
                holder.news_desc.setText("");
                if(!newsCustomList.getDesc().equalsIgnoreCase("null"))
                {
                    holder.news_desc.setText(newsCustomList.getDesc());
                }

            String sourceid=newsCustomList.getSourceId();
            String sourceName=newsCustomList.getSourceName();
            // The source id is shown when present. When the id was a JSON null, which optString
            // turns into "null", the source name is shown instead.
            if(!sourceid.equalsIgnoreCase("null")) {
                holder.source_text.setText(sourceid);
            }
            else
            {
                holder.source_text.setText(sourceName);
            }
            String datePublished=newsCustomList.getPublishDate();
            holder.publishedTitle.setText("");
            // Reads characters 5–6 as the month and 8–9 as the day, as in a "YYYY-MM-DDThh:mm:ss"
            // stamp. For example, month "03" gives m=3 and months[2], which is "March" in an
            // English locale. Day "07" is kept with its leading zero, giving published_str + "07"
            // + two spaces + "March". Text of 10 characters or fewer, or "null", leaves the field
            // blank. A non-numeric month, or "00", throws and also leaves it blank.
            if(!datePublished.equalsIgnoreCase("null") && datePublished.length()>10)
            {
                String dateId=datePublished.substring(8,10);
                String month=datePublished.substring(5,7);
                try
                {
                    int m=Integer.parseInt(month);
                    DateFormatSymbols dfs = new DateFormatSymbols();
                    String[] months = dfs.getMonths();
                    String monthName=months[m-1];
                    holder.publishedTitle.setText(getString(R.string.published_str)+dateId+"  "+monthName);
                }catch (Exception e){}
            }

                // On tap the card shrinks to 98% as press feedback. After 100 ms it returns to
                // full size and opens the article URL in whatever app handles ACTION_VIEW.
                holder.singleList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        view.setScaleX((float) 0.98);
                        view.setScaleY((float) 0.98);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                view.setScaleX(1);
                                view.setScaleY(1);
                                String url = newsCustomList.getUrl();
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            }
                        }, 100);

                    }
                });

        }

        @Override
        public int getItemCount() {
            // Counts the shared list, so it grows as responses are appended.
            return newsCustomLists.size();
        }
    }

}
