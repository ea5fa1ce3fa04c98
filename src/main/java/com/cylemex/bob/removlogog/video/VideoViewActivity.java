/*
 * Plays one video file, whose path comes from the launching intent, using a custom play/pause
 * button, a seek bar and elapsed/total time labels, and offers share and delete from the options
 * menu. onCreate sets up the VideoView listeners. A play tap starts playback and posts
 * seekrunnable every 500 ms to move the seek bar and the elapsed label; pause, completion, delete
 * and share remove those callbacks. How the screen is left depends on how it was opened. When
 * opened from the main screen, it shows a loaded interstitial, whose close handler returns to
 * MainActivity, or else goes straight to MainActivity; otherwise it just finishes.
 */
package com.cylemex.bob.removlogog.video;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.cylemex.bob.removlogog.video.adapter.VideoGridAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
public class VideoViewActivity extends ActionBarActivity implements SeekBar.OnSeekBarChangeListener {
    private static final int LOADING_DIALOG = 0;

    class ViewHolder {
        ImageView ivVideoThumb;
        TextView tvVideoName;
    }

    VideoView videoview;
    ImageView btnPlayVideo;
    FrameLayout flVideoView;
    /**
     * Holds the "videourl" extra, which is used to play, name, share and delete the file.
     */
    String videoPath = "";
    TextView txt_actionTitle;
    TextView tvVideoName;
    AdView admob_banner_view_bottom;
    AdRequest banner_adRequest, interstial_adRequest;
    InterstitialAd admob_interstitial;
    /**
     * Tracks whether the last button tap started playback; each tap flips it, and completion,
     * delete and onResume reset it to false.
     */
    boolean isPlay = false;
    SeekBar seekVideo;
    TextView tvStartVideo, tvEndVideo;
    /**
     * Index into the grid adapter's list; delete removes the entry at this index when the screen
     * was not opened from the main screen.
     */
    int pos = 0;
    /**
     * Built with the default constructor, so it posts to the thread that creates the activity;
     * seekrunnable's view updates run there.
     */
    Handler handler = new Handler();
    /**
     * Chooses the exit path in callBackAction and after a delete.
     */
    boolean isFromMain = false;
    /**
     * Length in milliseconds, set once the player is prepared; it is the seek bar maximum and the
     * end-of-playback value seekrunnable checks for.
     */
    int duration = 0;
    ProgressDialog pd = null;
    ActionBar actionBar;
    /**
     * Text after the last dot of the path, so "clip.mp4" gives "mp4"; with no dot, lastIndexOf
     * returns -1 and the whole path is kept.
     */
    private String outputformat;

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Hides the action bar's own title so only the custom "Preview" text shows; the up arrow it
     * enables arrives as android.R.id.home in onOptionsItemSelected.
     */
    private void setUpActionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        txt_actionTitle.setText("Preview");

        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @SuppressLint("ShowToast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        videoPath = intent.getStringExtra("videourl");
        // Layout, views and listeners are only set up when the "videourl" extra is present.
        // Without it there is nothing to show, and the screen closes.
        if (videoPath != null) {
            // Both extras have defaults: position 0 and not opened from the main screen.
            pos = intent.getIntExtra("position", 0);
            isFromMain = intent.getBooleanExtra("isfrommain", false);
            String ar = videoPath.charAt(videoPath.length() - 5) + "";

            setContentView(R.layout.lay_video_view);

            setUpActionbar();
            // Loads the ads before any exit can run, because callBackAction and delete read
            // admob_interstitial.isLoaded().
            LoadAd();

            videoview = (VideoView) findViewById(R.id.vvScreen);
            seekVideo = (SeekBar) findViewById(R.id.sbVideo);
            seekVideo.setOnSeekBarChangeListener(this);

            tvStartVideo = (TextView) findViewById(R.id.tvStartVideo);
            tvEndVideo = (TextView) findViewById(R.id.tvEndVideo);
            outputformat = videoPath.substring(videoPath.lastIndexOf(".") + 1);
            File videoFile = new File(videoPath);
            videoview.setVideoPath(videoPath);
            videoview.seekTo(100);
            // Asks the media scanner to index the file so it shows up in the device's media store.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(videoFile)));

            videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Toast.makeText(VideoViewActivity.this, "can't play video", Toast.LENGTH_LONG).show();
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener.
                    return true;
                }
            });
            videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                    videoview.seekTo(100);
                    duration = videoview.getDuration();
                    // The seek bar counts in milliseconds, so its progress values pass straight to
                    // seekTo and formatTimeUnit.
                    seekVideo.setMax(duration);
                    tvStartVideo.setText("00:00");
                    try {
                        tvEndVideo.setText(formatTimeUnit(duration));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Rewinds, clears the bar and stops polling, so the next play tap starts from zero,
            // since play seeks to the bar's progress.
            videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    btnPlayVideo.setBackgroundResource(R.drawable.play);
                    videoview.seekTo(0);
                    seekVideo.setProgress(0);
                    tvStartVideo.setText("00:00");
                    handler.removeCallbacks(seekrunnable);
                    isPlay = false;
                }
            });


            // Looked up after the listeners are set; the completion listener only reads it when
            // playback ends, by which time it is assigned.
            btnPlayVideo = (ImageView) findViewById(R.id.btnPlayVideo);
            flVideoView = (FrameLayout) findViewById(R.id.flVideoView);
            tvVideoName = (TextView) findViewById(R.id.tvVideoName);
            File file = new File(videoPath);
            if (file.exists()) {
                String fileName = file.getName();
                // The label is the part before the first underscore: "Trip_01_02.mp4" gives
                // "Trip"; a name without an underscore is shown whole, extension included.
                String[] split = fileName.split("_", 2);
                tvVideoName.setText(split[0]);
            }

            try {
                SimpleDateFormat postFormater;
                SimpleDateFormat postFormater1;
                try {
                    postFormater = new SimpleDateFormat("dd_MM_yyyy");
                    postFormater.parse("");

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                postFormater1 = new SimpleDateFormat("dd MMMM yyyy");
            } catch (Exception e) {
            }

            btnPlayVideo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isPlay) {
                        videoview.pause();
                        handler.removeCallbacks(seekrunnable);
                        btnPlayVideo.setBackgroundResource(R.drawable.play);

                    } else {
                        // Resuming from the bar's position makes a drag made while paused, or a
                        // reset to zero, take effect.
                        videoview.seekTo(seekVideo.getProgress());
                        videoview.start();
                        // The first progress update comes 500 ms after start; seekrunnable
                        // re-posts itself from then on.
                        handler.postDelayed(seekrunnable, 500);
                        videoview.setVisibility(View.VISIBLE);
                        btnPlayVideo.setBackgroundResource(R.drawable.pause);

                    }
                    // Toggled after either branch, so isPlay matches the icon just set.
                    isPlay = !isPlay;
                }
            });
        } else {
            // Without a path no layout is set, and the activity closes at once.
            finish();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Runs after onCreate and every time the screen returns, always leaving it paused-looking
        // at the start, with the play icon and a zeroed bar and label.
        isPlay = false;
        btnPlayVideo.setBackgroundResource(R.drawable.play);
        // Raises the button in its parent's drawing order so it stays above the video surface.
        btnPlayVideo.bringToFront();
        videoview.seekTo(0);
        seekVideo.setProgress(0);
        tvStartVideo.setText("00:00");
    }

    /**
     * Needs pd to be set, which happens only after a successful delete. It dismisses the dialog
     * and broadcasts media-mounted for the external storage root. If that throws, it asks the
     * scanner to scan a file named by outputformat under external storage, then leaves through
     * callBackAction.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            pd.dismiss();
            try {
                Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
                intentFilter.addDataScheme("file");
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            } catch (Exception e) {
                File dest = new File(Environment.getExternalStorageDirectory(), outputformat);
                try {
                    Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaIntent.setData(Uri.fromFile(dest));
                    VideoViewActivity.this.sendBroadcast(mediaIntent);
                } catch (Exception ignored) {
                }
            }

            handler.removeCallbacks(runnable);
            callBackAction();
        }
    };

    /**
     * Shows a confirmation dialog; nothing happens until "Delete" is pressed, and the whole action
     * depends on the file still existing at that moment.
     */
    public void Delete() {
        new AlertDialog.Builder(
                this).setMessage("Are you sure you want to delete this file ?").setPositiveButton(
                "Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        File file = new File(videoPath);
                        if (file.exists()) {
                            boolean deleted = file.delete();
                            if (deleted) {
                                if (videoview != null)
                                    videoview.pause();
                                File videoFile = new File(videoPath);
                                if (videoFile.exists()) {
                                    videoFile.delete();
                                }

                                // Rescans the removed path so the media store drops its entry.
                                MediaScannerConnection.scanFile(VideoViewActivity.this, new String[]{videoPath}, null, null);

                                // The spinner is shown only when deletion succeeded; onDestroy
                                // dismisses it.
                                pd = new ProgressDialog(VideoViewActivity.this);
                                pd.setMessage("Deleting Video...");
                                pd.show();
                                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                pd.setCancelable(false);
                                pd.setCanceledOnTouchOutside(false);
                                pd.getVolumeControlStream();

                            } else {
                                System.out.println("file not Deleted :");
                            }
                            // This exit runs whenever the file existed, whether or not the
                            // deletion succeeded.
                            if (isFromMain) {
                                if (videoview != null)
                                    videoview.pause();
                                // If the ad shows, onAdClosed later opens MainActivity and
                                // finishes this screen.
                                if (admob_interstitial.isLoaded())
                                    admob_interstitial.show();
                                else {
                                    Intent in = new Intent(VideoViewActivity.this, MainActivity.class);
                                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(in);
                                    finish();

                                }
                            } else {
                                if (videoview != null)
                                    videoview.pause();
                                // Removes the item from the grid's static list and refreshes the
                                // collage list so the deleted video disappears when the user
                                // returns there.
                                VideoGridAdapter.remove(pos);
                                MyCollageActivity.videoListAdapter.notifyDataSetChanged();
                                finish();
                            }

                        }
                    }
                }).setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog; playback stays paused, as delete() left it.
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).setCancelable(true).show();
    }

    /**
     * Builds "MM:SS" from milliseconds, with minutes not wrapped into hours: 125000 ms gives 2 min
     * and 125 − 120 = 5 s, so "02:05", and 3725000 ms gives "62:05". Callers wrap it in try
     * because of the throws clause.
     */
    public static String formatTimeUnit(long millis) throws ParseException {

        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );
    }

    /**
     * super is not called, so the default finish happens only through callBackAction's paths.
     */
    @Override
    public void onBackPressed() {
        if (videoview != null && videoview.isPlaying()) {
            videoview.pause();
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        callBackAction();

    }

    /**
     * Shared exit path for back, up and the runnable. Unlike the delete path, the no-ad branch
     * here starts MainActivity without calling finish(); CLEAR_TOP removes activities above an
     * existing MainActivity in the task.
     */
    void callBackAction() {
        if (isFromMain) {
            if (videoview != null)
                videoview.pause();
            if (admob_interstitial.isLoaded())
                admob_interstitial.show();
            else {
                Intent in = new Intent(this, MainActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
            }
        } else {
            if (videoview != null)
                videoview.pause();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The deleting dialog goes with the screen.
        if (pd != null)
            pd.dismiss();
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * onProgressChanged does nothing, so seeking happens only when the finger lifts, not during
     * the drag.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int sProgress = seekBar.getProgress();
        videoview.seekTo(sProgress);
        try {
            tvStartVideo.setText(formatTimeUnit(sProgress));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Polls every 500 ms while the player runs, copying its position into the bar and the elapsed
     * label.
     */
    Runnable seekrunnable = new Runnable() {

        @Override
        public void run() {
            if (videoview.isPlaying()) {
                int videoCurrentPosition = videoview.getCurrentPosition();
                seekVideo.setProgress(videoCurrentPosition);
                try {
                    tvStartVideo.setText(formatTimeUnit(videoCurrentPosition));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Stops only on an exact match with duration; otherwise it schedules the next
                // tick.
                if (videoCurrentPosition == duration) {
                    seekVideo.setProgress(0);
                    tvStartVideo.setText("00:00");
                    handler.removeCallbacks(seekrunnable);

                } else {
                    handler.postDelayed(seekrunnable, 500);

                }

            } else {
                // Reached when the player stopped between ticks; the bar and label are filled to
                // the full duration and polling ends.
                seekVideo.setProgress(duration);
                try {
                    tvStartVideo.setText(formatTimeUnit(duration));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                handler.removeCallbacks(seekrunnable);
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // After handling, the item still goes to the superclass, and its result is returned.
            case R.id.delete:
                delete();
                break;
            case R.id.share:
                share();
                break;
            // The toolbar's up arrow leaves the same way as the back key.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void share() {

        if (videoview != null && videoview.isPlaying()) {
            videoview.pause();
            handler.removeCallbacks(seekrunnable);
        }
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Video Maker");
        sharingIntent.setType("video/*");
        File file = new File(videoPath);
        final Uri uri = Uri.fromFile(file);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "video");
        startActivity(Intent.createChooser(sharingIntent, "Where to Share?"));
    }

    /**
     * The video is paused, its polling stopped and the play icon shown, before the confirmation
     * dialog appears.
     */
    private void delete() {
        if (videoview != null)
            videoview.pause();
        handler.removeCallbacks(seekrunnable);
        isPlay = false;
        btnPlayVideo.setBackgroundResource(R.drawable.play);
        Delete();
    }

    /**
     * Loads the bottom banner and preloads the interstitial that the exit paths show when it has
     * finished loading.
     */
    private void LoadAd() {
        admob_banner_view_bottom = (AdView) findViewById(R.id.main_adView_bottom);
        banner_adRequest = new AdRequest.Builder().build();
        admob_banner_view_bottom.loadAd(banner_adRequest);

        admob_interstitial = new InterstitialAd(this);
        admob_interstitial.setAdUnitId(getResources().getString(R.string.admob_interstial_ad_unit));
        interstial_adRequest = new AdRequest.Builder().build();
        admob_interstitial.loadAd(interstial_adRequest);
        admob_interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("Ad mob", "Ad loading...");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Ad mob", "Ad Failed to Load...");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            // Closing the interstitial is the last step of the ad exit path: it opens MainActivity
            // and finishes this screen.
            @Override
            public void onAdClosed() {

                Intent in = new Intent(VideoViewActivity.this, MainActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                finish();

            }

        });
    }
}
