/*
 * Robolectric tests of the video list, My Videos and preview screens over files made by Videos and
 * rows inserted into MediaStoreStub. Before each test the provider is registered and AsyncTask
 * work runs inline. scanned() fills storage and the store, and the tests check order, filtering,
 * the extras passed on clicks, playback, sharing and deletion. preview() completes the VideoView's
 * preparation by hand with a MediaPlayer prepared from the registered shadow info.
 */
package com.cylemex.bob.removlogog.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.VideoView;

import com.cylemex.bob.removlogog.video.adapter.ListViewAdapter;
import com.cylemex.bob.removlogog.video.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

import misaren.remove.logo.RemoveVideoLoagoAct;
import stubs.MediaStoreStub;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {
    /**
     * Set by scanned(); tests that skip it leave them null.
     */
    File camera, download, output0, output1;

    @Before
    public void mediaStore() {
        Robolectric.setupContentProvider(MediaStoreStub.class, "media");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Two videos of the device and two outputs of the app, as the media scanner found them. */
    void scanned() throws Exception {
        camera = Videos.make("DCIM/Camera_clip.mp4", 160, 120, 2, 0);
        download = Videos.make("Download/holiday.mp4", 160, 120, 3, 0);
        output0 = Videos.make("LogoRemover/clip-0.mp4", 160, 120, 1, 0);
        output1 = Videos.make("LogoRemover/clip-1.mp4", 160, 120, 1, 0);
        // These datetaken values make holiday (5000) newer than Camera_clip (3000), and among the
        // outputs clip-0 (4000) newer than clip-1 (1000).
        Videos.scan(camera, 3000);
        Videos.scan(output0, 4000);
        Videos.scan(download, 5000);
        Videos.scan(output1, 1000);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pickAVideo() throws Exception {
        scanned();
        VideoList list = Robolectric.setupActivity(VideoList.class);
        ListAdapter grid = list.list.getAdapter();
        // Only the two files outside LogoRemover are listed; the outputs are left out.
        assertEquals(2, grid.getCount());
        View first = grid.getView(0, null, list.list);
        // holiday, taken at 5000, comes before Camera_clip, taken at 3000.
        assertEquals("holiday.mp4", text(first, R.id.tv_movie));
        // Duration shows as mm:ss, so the 3 s clip reads 00:03.
        assertEquals("Duration - 00:03", text(first, R.id.tv_duration));
        assertEquals("Camera_clip.mp4", text(grid.getView(1, null, list.list), R.id.tv_movie));

        first.performClick();
        Intent editor = shadowOf(list).getNextStartedActivity();
        assertEquals(RemoveVideoLoagoAct.class.getName(), editor.getComponent().getClassName());
        assertEquals(download.getPath(), editor.getStringExtra("videofilename"));
    }

    @Test
    public void filterByName() throws Exception {
        scanned();
        ListViewAdapter adapter = Robolectric.setupActivity(VideoList.class).adapter;
        adapter.filter("CAMERA");
        assertEquals(1, adapter.getCount());
        assertEquals("Camera_clip.mp4", adapter.getItem(0).getFile_name());
        adapter.filter("camera_clipx");
        assertEquals(0, adapter.getCount());
        adapter.filter(".MP4");
        assertEquals(2, adapter.getCount());
        adapter.filter("");
        assertEquals(2, adapter.getCount());
        assertEquals("holiday.mp4", adapter.getItem(0).getFile_name());
    }

    MyCollageActivity myVideos() {
        MyCollageActivity my = Robolectric.setupActivity(MyCollageActivity.class);
        // Idled because the list is filled from work that comes back through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return my;
    }

    @Test
    public void myVideosListsTheOutputsNewestFirst() throws Exception {
        scanned();
        MyCollageActivity my = myVideos();
        ListAdapter rows = my.lvMyVideo.getAdapter();
        assertEquals(2, rows.getCount());
        View first = rows.getView(0, null, my.lvMyVideo);
        // clip-1 comes first although its DATE_TAKEN, 1000, is below clip-0's 4000, so this order
        // doesn't follow DATE_TAKEN.
        assertEquals("clip-1.mp4", text(first, R.id.tv_videoName));
        assertEquals("Duration - 00:01", text(first, R.id.fileduration));
        assertEquals("clip-0.mp4", text(rows.getView(1, null, my.lvMyVideo), R.id.tv_videoName));

        rows.getView(1, null, my.lvMyVideo).performClick();
        Intent preview = shadowOf(my).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(output0.getPath(), preview.getStringExtra("videourl"));
        // position carries the tapped row's index, and isfrommain false marks a preview opened
        // from My Videos.
        assertEquals(1, preview.getIntExtra("position", -1));
        assertFalse(preview.getBooleanExtra("isfrommain", true));

        my.onBackPressed();
        assertTrue(my.isFinishing());
    }

    @Test
    public void noVideosMatch() {
        VideoList list = Robolectric.setupActivity(VideoList.class);
        assertEquals(0, list.list.getAdapter().getCount());
        assertNull(myVideos().lvMyVideo.getAdapter());
    }

    /**
     * Builds the preview from the three extras it reads. It then sets the shadow's duration and
     * calls its OnPreparedListener with a MediaPlayer prepared for the file, because the VideoView
     * shadow never prepares on its own. The file must come from Videos.make.
     */
    VideoViewActivity preview(File video, int position, boolean fromMain) throws Exception {
        Intent in = new Intent().putExtra("videourl", video.getPath()).putExtra("position", position).putExtra("isfrommain", fromMain);
        VideoViewActivity preview = Robolectric.buildActivity(VideoViewActivity.class, in).setup().get();
        ShadowVideoView player = shadowOf(preview.videoview);
        MediaPlayer prepared = Videos.prepared(video);
        player.setDuration(prepared.getDuration());
        player.getOnPreparedListener().onPrepared(prepared);
        return preview;
    }

    @Test
    public void previewPlaysAndShares() throws Exception {
        File video = Videos.make("LogoRemover/clip-0.mp4", 160, 120, 3, 0);
        VideoViewActivity preview = preview(video, 0, true);
        // The seek bar's max is the duration in ms, 3000 for a 3 s clip.
        assertEquals(3000, preview.seekVideo.getMax());
        assertEquals("00:03", preview.tvEndVideo.getText().toString());
        assertEquals(R.drawable.play, shadowOf(preview.btnPlayVideo.getBackground()).getCreatedFromResId());

        preview.btnPlayVideo.performClick();
        assertTrue(preview.videoview.isPlaying());
        assertEquals(R.drawable.pause, shadowOf(preview.btnPlayVideo.getBackground()).getCreatedFromResId());
        preview.videoview.seekTo(1500);
        // Advancing the looper 500 ms is enough for the seek bar and start label to pick up the
        // 1500 ms position.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(1500, preview.seekVideo.getProgress());
        // 1500 ms shows as 00:01, since partial seconds are dropped.
        assertEquals("00:01", preview.tvStartVideo.getText().toString());
        preview.btnPlayVideo.performClick();
        assertFalse(preview.videoview.isPlaying());
        assertEquals(R.drawable.play, shadowOf(preview.btnPlayVideo.getBackground()).getCreatedFromResId());

        shadowOf(preview).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The actual share intent travels inside the chooser as EXTRA_INTENT and carries the
        // video's file URI as EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals(Uri.fromFile(video), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // opened without a video, it closes in onCreate, which a device follows with onDestroy
        assertTrue(Robolectric.buildActivity(VideoViewActivity.class, new Intent()).create().get().isFinishing());
    }

    static void answer(int button) {
        // Clicks a button of the newest dialog, then idles so the click handling posted to the
        // main looper runs before the checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteFromMyVideosDropsTheRow() throws Exception {
        scanned();
        MyCollageActivity my = myVideos();
        VideoViewActivity preview = preview(output1, 0, false);

        shadowOf(preview).clickMenuItem(R.id.delete);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(output1.exists());
        assertFalse(preview.isFinishing());

        shadowOf(preview).clickMenuItem(R.id.delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(output1.exists());
        assertTrue(preview.isFinishing());
        assertEquals(1, my.lvMyVideo.getAdapter().getCount());
        assertEquals("clip-0.mp4", FileUtils.videoList.get(0).videoName);
    }

    @Test
    public void deleteFromTheEditorGoesHome() throws Exception {
        File video = Videos.make("LogoRemover/clip-0.mp4", 160, 120, 1, 0);
        VideoViewActivity preview = preview(video, 0, true);
        shadowOf(preview).clickMenuItem(R.id.delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(video.exists());
        assertTrue(preview.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }
}
