package app.coastal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalderia.ffma.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import app.data.AdvisoryRepository;
import app.data.DownloadRecord;
import app.support.Logger;
import app.support.SavedPaths;
import api.ServiceLocator;
import okhttp3.HttpUrl;

/*
This class is used to download audio files
It also plays the audio as soon as download is finished
 */

public class AudioHelper {

    //objects of UI element shown during download and play of audio
    public static MediaPlayer player;
    /**
     * These fields are static, so only one player dialog is tracked at a time, and each call to
     * playAudio replaces the references.
     */
    public static SeekBar seekBar;
    public static ImageButton playButton;
    public static TextView currentTimeView, totalTimeView;
    public static int duration;
    public static Handler downloadHandler ;
    public ProgressDialog progressDialog;
    public static Dialog playerDialog;
    /**
     * A Handler made with no Looper binds to the thread that first loads this class, and all seek
     * bar updates run on that thread.
     */
    public static final Handler uiHandler = new Handler();

    /*
        formats the time during the playing of the audio file
         */
    public static String formatTime(long millis) {
        StringBuffer buf = new StringBuffer();
        // Example: 3,725,000 ms is 1 hour, and the remaining 125,000 ms is 2 minutes and 5
        // seconds, giving "01:02:05". Hours above 99 print with more digits.
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        buf.append(String.format("%02d", hours)).append(":").append(String.format("%02d", minutes)).append(":").append(String.format("%02d", seconds));
        return buf.toString();
    }

    /*
        creates player using context and uri/url of file
         */
    public static void playAudio(final Context context, final String uri) {
        try {
            // This removes the pending 10-second download prompt. downloadHandler is null until a
            // DownloadTask has started, and the catch covers that case.
            downloadHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {


            playerDialog = new Dialog(context);  //creating dialog box for showing the player
            playerDialog.setContentView(R.layout.dialog_media_player); //setting layout of dialog player
            // The dialog can then be closed only by its close button or by dismissPlayer.
            playerDialog.setCancelable(false);  //setting non cancelable so it doesnt go off on back press
            // A player left from an earlier dialog is released first, so it stops and is not lost.
            if (player != null) player.release();
            player = new MediaPlayer(); //creating object of MediaPlayer class
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer arg0) {
                    // When playback ends, the player is released and the field cleared, the seek
                    // bar update loop is stopped and the play icon is shown again.
                    arg0.stop();
                    arg0.reset();
                    arg0.release();
                    uiHandler.removeCallbacksAndMessages(null);
                    player = null;
                    playButton.setImageResource(R.drawable.ic_play_24);
                }
            });




            ImageButton buttonClose = (ImageButton) playerDialog.findViewById(R.id.ib_dialog_player_close);
            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playerDialog.dismiss();
                }
            });
            playButton = (ImageButton) playerDialog.findViewById(R.id.ib_dialog_player_play);
            currentTimeView = (TextView) playerDialog.findViewById(R.id.tv_dialog_player_current);
            totalTimeView = (TextView) playerDialog.findViewById(R.id.tv_dialog_player_last);
            seekBar = (SeekBar) playerDialog.findViewById(R.id.seekbar_dialog_player);
            seekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Consuming every touch makes the seek bar display-only.
                    return true;        //not allowing to change seekbar
                }
            });
            playerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    if (player != null) {
                        // Closing the dialog in any way releases the current player, which stops
                        // the audio.
                        player.release();
                    }
                }
            });

            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The button toggles. A press while playing releases the player and clears
                        // the field, so the next press builds a new player for the same uri.
                        if (player != null && player.isPlaying()) {
                            player.stop();
                            player.reset();
                            player.release();
                            uiHandler.removeCallbacksAndMessages(null);
                            player = null;
                            playButton.setImageResource(R.drawable.ic_play_24);
                        } else {
                            if (player != null) {
                                player.reset();
                                player.setDataSource(uri);
                                // prepare() is synchronous and blocks the calling thread until the
                                // source is ready.
                                player.prepare();
                                player.start();
                                playButton.setImageResource(R.drawable.ic_pause_24);
                                duration = player.getDuration();
                            } else if (player == null) {
                                player = new MediaPlayer();
                                player.setDataSource(uri);
                                player.prepare();
                                player.start();
                                playButton.setImageResource(R.drawable.ic_pause_24);
                                duration = player.getDuration();
                            }
                            updateSeekBar();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            try{
                // show() throws BadTokenException when the context's window is no longer valid. It
                // is ignored here, and the playback code below still runs.
                playerDialog.show();
            }catch (WindowManager.BadTokenException e){}

            // If a player from an earlier dialog is still playing, opening the player only stops
            // that one and returns without starting this uri.
            if (player != null && player.isPlaying()) {
                player.stop();
                player.reset();
                player.release();
                uiHandler.removeCallbacksAndMessages(null);
                player = null;
                playButton.setImageResource(R.drawable.ic_play_24);
                return;
            } else if (player != null) {
                Log.d("PLAYER: ", "mp not null");
                player.setDataSource(uri);
                player.prepare();
                player.start();
                playButton.setImageResource(R.drawable.ic_pause_24);
                duration = player.getDuration();
            } else if (player == null) {
                Log.d("PLAYER: ", "mp is null");
                player = new MediaPlayer();
                player.setDataSource(uri);
                player.prepare();
                player.start();
                playButton.setImageResource(R.drawable.ic_pause_24);
                duration = player.getDuration();
            }
            updateSeekBar();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    this method is responsible for updating the seek bar and the time labels of the player
     */
    public static void updateSeekBar() {
        try {
            // Progress is a percentage of the duration read when playback started. Example: 30,000
            // ms into a 120,000 ms file gives 25.
            seekBar.setProgress((int) (((float) player.getCurrentPosition() / duration) * 100));
            if (player.isPlaying()) {
                // Each run calls updateSeekBar again, which posts the next run, so updates repeat
                // every 1000 ms while playing. They stop when playback stops or when uiHandler's
                // callbacks are removed.
                Runnable updater = new Runnable() {
                    @Override
                    public void run() {
                        updateSeekBar();
                        try {
                            long ds = player.getDuration();
                            long cp = player.getCurrentPosition();
                            currentTimeView.setText(formatTime(cp));
                            totalTimeView.setText(formatTime(ds));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                uiHandler.postDelayed(updater, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    This method is responsible for dismissing the media player if it is already open
     */
    public static void dismissPlayer(Context context) {
        try {
            // Dismissing also triggers the dismiss listener, which releases the player.
            if (playerDialog != null && playerDialog.isShowing()) {
                playerDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    this method checks whether the device has network connectivity
     */
    public boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only mobile and Wi-Fi networks are checked, so a device connected any other way is
        // reported offline.
        NetworkInfo dataNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((dataNetwork != null && dataNetwork.getState() == NetworkInfo.State.CONNECTED) || (wifiNetwork != null && wifiNetwork.getState() == NetworkInfo.State.CONNECTED)) {
            return true;
        } else {
            return false;
        }
    }

    /*
    this method checks is audio file exists on the media storage of the device
     */
    boolean fileExists(String filename) {
        File file = new File(SavedPaths.mediaFilesDir, filename);
        // A missing file has length 0. A file of 1 byte also counts as absent.
        if (file.length() > 1) {
            System.out.println("file already exists");
            return true;
        }
        return false;
    }

    /*
    This task downloads an audio file and plays it when the download is finished
    Here the download can be cancelled in between and whenever it is cancelled it deletes the
    half downloaded file
     */
    public class DownloadTask extends AsyncTask<String, String, String> {
        Context context;
        String url;
        String fileName;

        public DownloadTask(Context context) {
            this.context = context;
        }

        /*
        background task of the async task class which downloads audio from the given url and saves it
        under the given file name
        */
        @Override
        protected String doInBackground(String... f_url) {
            // The first argument is the source URL and the second is the file name under
            // SavedPaths.mediaFilesDir. Both are required.
            url = f_url[0];
            fileName = f_url[1];

            String directory = SavedPaths.mediaFilesDir;
            File file = null;
            if (directory != null && directory.length() > 0) {
                File dir = new File(directory);
                if (!dir.exists()) {
                    Logger.debug("HelpAudioPlayer", (dir.mkdirs() ? " DIR created" : " DIR creation failed"));
                }
                file = new File(dir, f_url[1]);
            }
            // For these two names any earlier file is deleted first. The output below replaces
            // the old bytes of any other name.
            if (fileName.equals("Wave Height") || fileName.equals("Wind Speed")) {
                try {
                    if (fileExists(fileName)) {
                        File fDelete = new File(directory, fileName);
                        fDelete.delete();
                    }
                }catch (Exception e){e.printStackTrace();}

            }
            InputStream input = null;
            OutputStream output = null;
            try {
                // The first connection only supplies the content length. The bytes are read
                // through a second request opened by openStream.
                URL url = ServiceLocator.redirect(HttpUrl.get(f_url[0])).url();
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = connection.getContentLength();
                // downlod the file
                if (file.exists()) {
                    Logger.debug("HelpAudioPlayer", "File Exist. Reading file");
                } else {
                    file.createNewFile();
                }
                input = new BufferedInputStream(url.openStream(), 8192);
                output = new FileOutputStream(file);
                byte data[] = new byte[1024];

                long total = 0;
                int count;
                while (!isCancelled() && (count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress, only when the server sent a length....
                    if (lenghtOfFile > 0)
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
            } catch (Exception e) {
                // A failure removes the partial file and is handed to onPostExecute, which then
                // neither replaces the record nor plays.
                Log.e("Error: ", e.getMessage());
                if (file != null) file.delete();
                return e.toString();
            } finally {
                // closing streams, also after a failure
                try { if (output != null) output.close(); } catch (Exception e) { e.printStackTrace(); }
                try { if (input != null) input.close(); } catch (Exception e) { e.printStackTrace(); }
            }
            return null;
        }

        /*
        updating progress bar of the dialog box shown on screen when download is initiated and also increating count
        on percent of audiofile downloaded
         */
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }


        /*
        after downloading audio update the download record and start the audio player dialog box which plays the audio file
         */
        @Override
        protected void onPostExecute(String f_url) {
            // The download has finished, so the pending 10-second prompt is dropped.
            downloadHandler.removeCallbacksAndMessages(null);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // doInBackground returns null only when the download has finished.
            if (f_url != null) {
                Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
                return;
            }
            Log.d("AUDIO_URL_DOWNLOADED ",url);
            removeDownloadRecord(url,context,fileName);
            new AudioHelper();
            // The player is given the local file path, not the remote URL.
            playAudio(context, SavedPaths.mediaFilesDir + "/" + fileName);
        }

        /*
        this method creates a progress dialog with progress bar to show percentage of download
        and starts downloading the file

        Here a handler is created whoch if still alive after 10 seconds show alert asking user whether to continue
        or cancel download
         */
        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Downloading! Please wait...");
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.show();
                // The prompt is posted to the main looper because it builds a dialog.
                downloadHandler = new Handler(Looper.getMainLooper());

                // This fires once, 10,000 ms after the download starts, unless it is removed first
                // by onPostExecute, by Cancel or by playAudio.
                downloadHandler.postDelayed(new Runnable() {
                    public void run() {
                        Log.d("AUDIO_down: ","handler running");
                        AlertDialog.Builder mbuilder = new AlertDialog.Builder(context);
                        mbuilder.setTitle("Download !");
                        mbuilder.setMessage("Do you want to continue or cancel download ?");
                        mbuilder.setCancelable(false);

                        mbuilder.setPositiveButton(
                                "Continue",
                                new DialogInterface.OnClickListener() {

                                    // Continue only closes the prompt, and the download carries
                                    // on.
                                    @Override
                                    public void onClick(final DialogInterface dialog,
                                                        final int id) {
                                    }
                                });

                        mbuilder.setNegativeButton(
                                "Cancel",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(final DialogInterface dialog,
                                                        final int id) {
                                        // Cancel stops the task (no record is replaced and nothing
                                        // plays), hides the progress dialog and deletes the partial
                                        // file when it holds more than one byte.
                                        cancel(false);
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        try {
                                            File f = new File(SavedPaths.mediaFilesDir,fileName);
                                            if (f.length() > 1) {
                                                f.delete();
                                            }

                                        }catch (Exception e){e.printStackTrace();}
                                        downloadHandler.removeCallbacksAndMessages(null);
                                    }
                                });
                        mbuilder.create();
                        mbuilder.show();
                    }
                }, 10000);

            }catch (Exception e){e.printStackTrace();}


        }
    }

    /*
    this method replaces the saved download record of this category in the database
     */
    public void removeDownloadRecord(String url, Context context,String category){
        // Any saved records for this category are deleted before the new one is inserted, so the
        // category keeps only the latest URL. Errors are printed and otherwise ignored.
        AdvisoryRepository manager = new AdvisoryRepository(context);
        DownloadRecord download = new DownloadRecord();
        download.setUrl(url);
        download.setCategory(category);
        try {
                manager.deleteDownloads(category);
                Log.d("AUDIO_DB: ","DELTED");
            manager.insertDownload(download);
            manager.close();
        }catch (Exception e){e.printStackTrace();}
    }
}
