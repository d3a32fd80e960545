/*
 * Plays one bundled alarm sound through a MediaPlayer held in a static field, so every AlarmPlayer
 * instance drives the same player. prepare() must run before play() or stop(), because both use
 * the player without a null check.
 */
package app.coastal;

import android.content.Context;
import android.media.MediaPlayer;

import com.dalderia.ffma.R;

import app.support.Logger;

public class AlarmPlayer {

    private Context context;
    private static MediaPlayer player;
    private static String TAG = "g0";
    private static int soundResId;

    public AlarmPlayer(Context context) {

        this.context = context;
    }


    public void prepare() {
        try {

            Logger.debug(TAG, "preparing player");
            soundResId = R.raw.destination_reach_alarm;
            // Releases the earlier player so that repeated prepare calls do not leave old players
            // holding resources.
            if (player != null) {
                player.release();
            }
            player = MediaPlayer.create(this.context, R.raw.destination_reach_alarm);
        }
        catch (IllegalStateException e){

            e.printStackTrace();
        }

    }

    public void play(){

        Logger.debug(TAG,"playing notification sound");
        player.start();
    }

    public void stop(){
        if(player.isPlaying()){
            Logger.debug(TAG,"sound stopped");
            player.stop();
        }

    }
}
