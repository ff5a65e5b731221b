/*
 * Plays short audio cues according to flags in the "Mypref" shared preferences. Voice clips go
 * through one shared static player, which is stopped and released before each new clip, so only
 * one clip plays at a time. Each click sound gets its own player, which releases itself when
 * playback ends.
 */
package launcher.ares.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import launcher.ares.R;

public class ArcVoiceCommands {
    /**
     * Shared by every call to playVoice. It holds the player of the most recent voice clip, or
     * null before the first clip has played.
     */
    public static MediaPlayer mediaPlayer;

    public static void playVoice(Context mContext, int soundVoice)
    {
        if(mContext==null)return;
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("Mypref",Context.MODE_PRIVATE);
        try {
                // A voice clip plays only when VOICE_PREF holds some non-empty value; an unset key
                // reads as "" and skips playback. Any exception thrown inside this block is caught
                // and ignored.
                String sound_check = sharedPreferences.getString("VOICE_PREF", "");
            if(!sound_check.equalsIgnoreCase("")) {
                // Stopping and releasing the previous player before creating the next one cuts off
                // a clip that is still playing and frees its resources.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(mContext, soundVoice);
                    mediaPlayer.start();
                } else {
                    mediaPlayer = MediaPlayer.create(mContext, soundVoice);
                    mediaPlayer.start();
                }
            }
            }catch (Exception e){}
    }
    public static void playSoundOnClick(Context mContext)
    {
        SharedPreferences sharedPreferences=mContext.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        if(sharedPreferences!=null) {
            // The click sound plays when SOUND_PREF is "on" (in any case) or unset. Any other
            // value, such as "off", plays nothing, so sound is on by default.
            String status = sharedPreferences.getString("SOUND_PREF", "");
            if (status.equalsIgnoreCase("on"))
            {
                if(mContext!=null) {
                    try {
                        MediaPlayer buttonClick = MediaPlayer.create(mContext, R.raw.button_click);
                        if(buttonClick!=null) {
                            buttonClick.start();
                        }
                        if (buttonClick != null)
                        buttonClick.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                buttonClick.release();
                            }
                        });
                    }
                catch (Exception e)
                {

                }
                }
            }
            else if(status.equalsIgnoreCase(""))
            {
                if(mContext!=null) {
                    try {
                        MediaPlayer buttonClick = MediaPlayer.create(mContext, R.raw.button_click);
                        if(buttonClick!=null) {
                            buttonClick.start();
                        }
                        if (buttonClick != null)
                        buttonClick.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                buttonClick.release();
                            }
                        });
                    }
                    catch (Exception e)
                    {

                    }
                }
            }
        }
    }
}
