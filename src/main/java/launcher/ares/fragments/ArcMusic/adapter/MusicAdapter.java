/*
 * Binds a list of MediaItem songs to RecyclerView rows that show the title, "album - artist",
 * formatted duration and a Glide-loaded thumbnail, and highlights the row whose position equals
 * the shared PlayerConstants.SONG_NUMBER. Tapping a row writes that position into SONG_NUMBER and
 * clears SONG_PAUSED, then starts SongService if it is not running or else posts a message to
 * SONG_CHANGE_HANDLER, and last sends MESSAGE_CHANGE_BUTTON and MESSAGE_CHANGE_UI local
 * broadcasts. It also gives the fast scroller first-letter section titles.
 */
package launcher.ares.fragments.ArcMusic.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.futuremind.recyclerviewfastscroll.SectionTitleProvider;

import java.util.ArrayList;
import java.util.List;

import launcher.ares.R;
import launcher.ares.customlists.Constants;
import launcher.ares.fragments.ArcMusic.service.SongService;
import launcher.ares.fragments.ArcMusic.util.MediaItem;
import launcher.ares.fragments.ArcMusic.util.PlayerConstants;
import launcher.ares.fragments.ArcMusic.util.UtilFunctions;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MyViewHolder> implements SectionTitleProvider, Filterable
{
    /**
     * Kept as passed, not copied, so positions here match the caller's list and SONG_NUMBER
     * indexes into it.
     */
    private List<MediaItem> mainMusicList;
    Context context;
    int screenWidth,screenHeight;
    Typeface typeface;

    public MusicAdapter(Context context,ArrayList<MediaItem> mainMusicList)
    {
        // Typeface and screen size are read once here; every view holder uses them when it is
        // built.
        this.typeface = Constants.getSelectedTypeface(context);
        this.mainMusicList = mainMusicList;
        this.context = context;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_list, viewGroup,false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position)
    {
        final MediaItem currentSong = mainMusicList.get(position);
        holder.textViewSongName.setText(currentSong.getTitle());
        // Joined by plain concatenation, so a null album or artist shows as the word "null".
        String text = currentSong.getAlbum()+" - " +currentSong.getArtist();
        holder.textViewArtist.setText(text);
        holder.textViewDuration.setText(UtilFunctions.getDuration(currentSong.getDuration()));

        // Decoded to a square of 15% of screen width, e.g. 162 px at 1080 px; on failure the row
        // shows the R.drawable.music placeholder instead.
        Glide.with(context)
                .load(currentSong.getThumnailUri())
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(15*screenWidth/100,15*screenWidth/100) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                        holder.roundedImageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable)
                    {
                        Drawable bmp = ResourcesCompat.getDrawable(context.getResources(), R.drawable.music,null);
                        holder.roundedImageView.setImageDrawable(bmp);
                    }
                });

        // #50000000 is black with alpha 0x50 to mark the playing row; the transparent color must
        // be set in the other case because a holder may have been highlighted for an earlier bind.
        if(position== PlayerConstants.SONG_NUMBER)
        {
            holder.playingIcon.setVisibility(View.VISIBLE);
            holder.mainlay.setBackgroundColor(Color.parseColor("#50000000"));
        }
        else
        {
            holder.playingIcon.setVisibility(View.GONE);
            holder.mainlay.setBackgroundColor(Color.parseColor("#00000000"));
        }

        holder.mainlay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                try
                {
                    // Row dims to half opacity for 200 ms as tap feedback.
                    v.setAlpha(0.5f);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable()
                    {
                        public void run() {
                            v.setAlpha(1f);
                        }
                    }, 200);
                    // Shared state is updated before the service is started or messaged, so the
                    // new song number is already in place when it acts.
                    PlayerConstants.SONG_PAUSED = false;
                    PlayerConstants.SONG_NUMBER = position;

                    // With the service stopped, starting it begins playback; with it running, an
                    // empty message on the shared handler signals the song change.
                    if (!UtilFunctions.isServiceRunning(SongService.class.getName(),context.getApplicationContext()))
                    {
                        // Start service
                        Intent i = new Intent(context.getApplicationContext(), SongService.class);
                        context.startService(i);
                    }
                    else
                    {
                        // Change song
                        PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
                    }

                    sendMessageChangeButton(context);
                    sendMessageChangeUi(context);
                }
                catch (Exception e)
                {

                }
            }
        });
    }

    @Override
    public int getItemViewType(int position)
    {
        // Returning the position makes every row its own view type, so a holder is only reused for
        // the same position; onCreateViewHolder ignores the type and inflates the same layout.
        return position;
    }

    @Override
    public int getItemCount()
    {
        return mainMusicList.size();
    }

    /**
     * Inner class so its constructor can read the adapter's typeface and screenWidth; all sizing
     * happens once per created holder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView textViewSongName, textViewDuration, textViewArtist;
        ImageView roundedImageView,playingIcon;
        LinearLayout mainlay,textsLay;
        RelativeLayout thumbNailLay;

        public MyViewHolder(View view)
        {
            super(view);
            textViewSongName = (TextView) view.findViewById(R.id.textViewSongName);
            textViewArtist = (TextView) view.findViewById(R.id.textViewArtist);
            textViewDuration = (TextView) view.findViewById(R.id.textViewDuration);
            mainlay = (LinearLayout)view.findViewById(R.id.mainlay);
            thumbNailLay = (RelativeLayout)view.findViewById(R.id.thumbnailLay);
            roundedImageView = (ImageView) view.findViewById(R.id.roundedImage);
            playingIcon = (ImageView) view.findViewById(R.id.playingIcon);
            textsLay = (LinearLayout)view.findViewById(R.id.textLay);

            textViewSongName.setTypeface(typeface);
            textViewArtist.setTypeface(typeface);
            textViewDuration.setTypeface(typeface);
            // Padding is 2% left, 1% top and bottom and 5% right of width, e.g. 21, 10, 54 and 10
            // px at 1080 px.
            mainlay.setPadding(2*screenWidth/100,screenWidth*1/100,screenWidth*5/100,screenWidth*1/100);
            textViewSongName.setPadding(0,0,0,screenWidth*1/100);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth*15/100,screenWidth*15/100);
            thumbNailLay.setLayoutParams(params);

            // The 12% image sits centered in the 15% thumbnail box, and the 10% playing icon is
            // centered over it.
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(12*screenWidth/100,12*screenWidth/100);
            params1.setMargins(2*screenWidth/100,0,4*screenWidth/100,0);
            params1.addRule(RelativeLayout.CENTER_IN_PARENT);
            roundedImageView.setLayoutParams(params1);
            roundedImageView.setPadding(1*screenWidth/100,1*screenWidth/100,1*screenWidth/100,1*screenWidth/100);

            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(10*screenWidth/100,10*screenWidth/100);
            params3.addRule(RelativeLayout.CENTER_IN_PARENT);
            playingIcon.setLayoutParams(params3);

            textViewArtist.setTextColor(Color.parseColor("#c1c1c1"));
            roundedImageView.setAlpha(0.7f);
            textViewDuration.setTextColor(Color.parseColor("#c1c1c1"));
        }
    }

    @Override
    public String getSectionTitle(int position)
    {
        // Requires a non-empty title, since substring(0,1) throws on an empty string.
        return mainMusicList.get(position).getTitle().substring(0,1).toUpperCase();
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers in this app process get it.
     */
    private void sendMessageChangeUi(Context context)
    {
        Intent intent = new Intent(Constants.MESSAGE_CHANGE_UI);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void sendMessageChangeButton(Context context)
    {
        Intent intent = new Intent(Constants.MESSAGE_CHANGE_BUTTON);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public Filter getFilter() {
        return null;
    }
}
