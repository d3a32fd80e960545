/*
 * Plays one file from the saved media directory and lets the controller's next and previous
 * buttons step through the other files, in the order the directory listing returned them. onCreate
 * reads the start file name from the "entry" intent extra, builds the file list and finds the
 * file's index, then plays it. Files that isAudioFile reports as audio play in audioView, and all
 * other files play in videoView. Completion listeners and onSaveInstanceState record under
 * "Position" either the playback point or -1 for a finished file, and playFile reads that value
 * back when the screen is recreated. dispatchKeyEvent finishes the screen for key code 4, while
 * onBackPressed is empty, so the home action does nothing.
 */
package com.dalderia.ffma.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalderia.ffma.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.coastal.SosManager;
import app.support.Logger;
import app.support.SavedPaths;

/**
 * TargetApi only silences lint's API-level checks. It adds no runtime guard.
 */
@TargetApi(10)
public class PlayVideoScreen extends AppCompatActivity {
    protected static final String tag = "PlayVideoScreen";
    /**
     * The field initializer captures the activity itself. This is the Context used for the
     * controller and the toasts.
     */
    private Context context = this;
    private VideoView videoView, audioView;
    private MediaController mediaController;
    /**
     * Names in the order File.list returned them. That order is not guaranteed to be sorted, and
     * next and previous follow it.
     */
    private ArrayList<String> fileNames;
    private String currentFile = "", entryName = "";
    /**
     * fileCount is the list size set by loadFileNames and is the upper bound for the next button.
     */
    private int currentIndex = 0, fileCount = 0;
    /**
     * The completion listeners set one flag and clear the other, so at most one is true after a
     * completion.
     */
    private boolean audioOnly, audioCompleted, videoCompleted;

    /**
     * If the intent has no extras or no "entry" string, the exception is caught in onCreate and
     * nothing plays.
     */
    void initPlayback() {
        fileNames = new ArrayList<>();
        audioCompleted = false;
        videoCompleted = false;
        Intent playbackIntent = getIntent();
        Bundle playbackBundle = playbackIntent.getExtras();
        entryName = playbackBundle.getString("entry");
        System.out.println("name obtained.... " + entryName);
        loadFileNames();
        currentIndex = indexOfFile(entryName);
        System.out.println("position of file..... " + currentIndex);
    }

    void loadFileNames() {
        // If the directory is missing, list() returns null and reading its length throws into
        // onCreate's catch. An empty directory just leaves fileCount at 0.
        File file = new File(SavedPaths.mediaFilesDir);
        String[] arr = file.list();
        String[] newArr = new String[arr.length];
        if (arr.length > 0) {
            for (int i = 0; i < arr.length; i++) {
                newArr[i] = arr[i];
            }
        } else {
            System.out.println("file does'nt exist");
        }
        fileNames.addAll(Arrays.asList(newArr));
        fileCount = fileNames.size();
    }

    // A file without a video track is treated as audio
    @TargetApi(14)
    boolean isAudioFile(final String path) {
        // If setDataSource cannot read the path it throws. The finally block still releases the
        // retriever, and the exception goes on to the caller.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String hasVideo = retriever.extractMetadata(17);
            // True unless the metadata value equals "yes" in any letter case, so a missing (null)
            // value counts as audio.
            return !(hasVideo != null && hasVideo.equalsIgnoreCase("yes"));
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns "No File" for a null or empty name. An index outside the list throws from get
     * instead.
     */
    String getFileNameAt(final int index) {
        String itemName = fileNames.get(index);
        if (itemName == null || itemName.length() <= 0) {
            return "No File";
        }
        return itemName;
    }

    /**
     * Exact match through equals. Returns -1 when the name is not in the list.
     */
    int indexOfFile(String fileName) {
        return fileNames.indexOf(fileName);
    }

    /**
     * Shows the view that matches the file type, hides the other, starts playback, then seeks. It
     * seeks to the saved position when a state bundle is given and to 0 otherwise. A saved -1
     * pauses the file as finished instead.
     */
    void playFile(String fileName, Bundle savedInstanceState) {
        // The directory and name are joined with "/", so fileName must be a bare name like those
        // File.list returns.
        String pathName = SavedPaths.mediaFilesDir + "/" + fileName;
        audioOnly = isAudioFile(pathName);
        if (audioOnly) {
            audioView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.INVISIBLE);
            audioView.setVideoPath(pathName);
            audioView.setMediaController(mediaController);
            audioView.requestFocus();
            audioView.start();
            // getInt gives 0 when "Position" is missing. A bundle saved while nothing was playing
            // or finished therefore restarts from 0.
            if (savedInstanceState != null) {
                int position = savedInstanceState.getInt("Position");
                Logger.info(tag, "State value obtained..... " + position);
                // -1 is the marker that onSaveInstanceState writes for a finished file. Setting
                // the completion flag again here keeps that marker across another recreation.
                if (position == -1) {
                    audioCompleted = true;
                    audioView.pause();
                    return;
                }
                audioView.seekTo(position);
                return;
            }
            audioView.seekTo(0);
            return;
        }
        // Same steps as the audio branch, applied to videoView.
        audioView.setVisibility(View.INVISIBLE);
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoPath(pathName);
        videoView.setMediaController(mediaController);
        videoView.requestFocus();
        videoView.start();
        if (savedInstanceState != null) {
            int position = savedInstanceState.getInt("Position");
            Logger.info(tag, "State value obtained..... " + position);
            if (position == -1) {
                videoCompleted = true;
                videoView.pause();
                return;
            }
            videoView.seekTo(position);
            return;
        }
        videoView.seekTo(0);
    }

    /**
     * Empty, so a call here, including the one from the home action, does not leave the screen.
     * Leaving by key is handled in dispatchKeyEvent.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_play_video_screen);
            initPlayback();
            // With no entry name, none of the views, listeners or the controller are set up, and
            // nothing plays.
            if (entryName.length() > 0) {
                videoView = (VideoView) findViewById(R.id.videoView);
                audioView = (VideoView) findViewById(R.id.audioView);
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        System.out.println("Video ended " + videoView.getCurrentPosition());
                        videoCompleted = true;
                        audioCompleted = false;
                    }
                });
                audioView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        System.out.println("Audio ended " + audioView.getCurrentPosition());
                        audioCompleted = true;
                        videoCompleted = false;
                    }
                });
                // Created only when absent. Both views share this one controller, and it is
                // attached to whichever view playFile uses.
                if (mediaController == null) {
                    mediaController = new MediaController(context);
                }
                mediaController.setPrevNextListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Logger.info(tag, "Next Button Clicked " + currentIndex + " *** " + fileCount);
                            // Stops at index fileCount - 1. With 5 files, index 4 shows the
                            // list-end toast. If the entry was not found, currentIndex is -1 and
                            // next moves to index 0.
                            if (currentIndex < fileCount - 1) {
                                currentIndex++;
                                currentFile = getFileNameAt(currentIndex);
                                // A saved position belongs to the entry file only, so the next
                                // file starts from the beginning.
                                playFile(currentFile, null);
                                return;
                            }
                            Logger.info(tag, "No more files");
                            Toast.makeText(context, context.getString(R.string.list_end), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Logger.info(tag, "exception occured");
                            e.printStackTrace();
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Logger.info(tag, "Previous Button Clicked " + currentIndex + " *** " + fileCount);
                            // Stops at index 0 with the list-start toast. From -1 (entry not
                            // found) this also does nothing.
                            if (currentIndex > 0) {
                                currentIndex--;
                                currentFile = getFileNameAt(currentIndex);
                                playFile(currentFile, null);
                                return;
                            }
                            Logger.info(tag, "No more files");
                            Toast.makeText(context, context.getString(R.string.list_start), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Logger.info(tag, "exception occured");
                            e.printStackTrace();
                        }
                    }
                });
                // Passing savedInstanceState restores the entry file's position or finished state
                // after recreation.
                playFile(entryName, savedInstanceState);
                return;
            }
            Logger.info(tag, "No file found");
        } catch (Exception e) {
            Logger.info(tag, "exception occured");
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sos, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.img_sos:
                new SosManager(this, this).onSosButtonTap();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            // Keys other than code 4 go to the default dispatch. Code 4 finishes the screen and is
            // consumed.
            if (event.getKeyCode() != 4) {
                return super.dispatchKeyEvent(event);
            }
            Logger.info(tag, "Moving back");
            finish();
            return true;
        } catch (Exception e) {
            Logger.info(tag, "exception occured");
            e.printStackTrace();
        }
        // Reached only when the try throws, and falls back to default handling.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
            // Each view is checked in turn and may write "Position". The hidden view is normally
            // not playing, so usually only the active one writes. If neither view is playing or
            // completed, no key is written.
            if (videoView.isPlaying()) {
                Logger.info(tag, "Video displaying");
                outState.putInt("Position", videoView.getCurrentPosition());
                videoView.pause();
            } else if (videoCompleted) {
                Logger.info(tag, "Video completed");
                outState.putInt("Position", -1);
            }
            if (audioView.isPlaying()) {
                Logger.info(tag, "Audio displaying");
                outState.putInt("Position", audioView.getCurrentPosition());
                audioView.pause();
            } else if (audioCompleted) {
                Logger.info(tag, "Audio completed");
                outState.putInt("Position", -1);
            }
        } catch (Exception e) {
            Logger.info(tag, "exception occured");
            e.printStackTrace();
        }
    }
}
