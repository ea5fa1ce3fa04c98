/*
 * Robolectric tests drive the logo-removal editor and its helpers without a device. open() starts
 * RemoveVideoLoagoAct with the clip's path under the "videofilename" extra and finishes the
 * player's preparation by hand. remove() writes a crop box into CropImageView's static edges,
 * makes AsyncTask work run inline, clicks remove and returns the intent the editor starts next.
 * The tests cover play and pause, cutting a time range, turning the box back into the stored frame
 * of rotated clips, numbering of output files, and the slice bar's thumb limits.
 */
package misaren.remove.logo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.VideoView;

import com.cylemex.bob.removlogog.video.R;
import com.cylemex.bob.removlogog.video.VideoSliceSeekBarH;
import com.cylemex.bob.removlogog.video.VideoViewActivity;
import com.cylemex.bob.removlogog.video.Videos;
import com.cylemex.bob.removlogog.video.util.FileUtils;
import com.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RemoveLogoTest {

    /** The editor as VideoList opens it, its player prepared by the host. */
    static RemoveVideoLoagoAct open(File video) throws Exception {
        Bundle b = new Bundle();
        b.putString("videofilename", video.getPath());
        RemoveVideoLoagoAct editor = Robolectric.buildActivity(RemoveVideoLoagoAct.class, new Intent().putExtras(b)).setup().get();
        // Robolectric's VideoView shadow never prepares a real player, so the duration is set on
        // the shadow and the editor's own OnPreparedListener is called with the player that
        // Videos.prepared returns.
        ShadowVideoView player = shadowOf((VideoView) editor.findViewById(R.id.videoView1));
        MediaPlayer prepared = Videos.prepared(video);
        player.setDuration(prepared.getDuration());
        player.getOnPreparedListener().onPrepared(prepared);
        return editor;
    }

    /** Remove with the box at the given view pixels; returns what the editor opens next. */
    static Intent remove(RemoveVideoLoagoAct editor, float left, float top, float right, float bottom) {
        // The edges are static, so every CropImageView shares them and they outlive a call; each
        // remove sets all four, in view pixels.
        CropImageView.left = left;
        CropImageView.top = top;
        CropImageView.right = right;
        CropImageView.bottom = bottom;
        // With this executor, AsyncTask work runs on the calling thread, so the removal started by
        // the click happens within this call rather than on a background thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        editor.findViewById(R.id.btnremove).performClick();
        Videos.idleUntilExit();
        // Robolectric gives null here if the editor started nothing.
        return shadowOf(editor).getNextStartedActivity();
    }

    @Test
    public void removesTheLogoFromTheChosenRange() throws Exception {
        File video = Videos.make("DCIM/clip.mp4", 320, 240, 4, 0);
        RemoveVideoLoagoAct editor = open(video);
        // For this clip the editor is expected to show its bare file name, a 320 by 240 view and
        // 00:04 at the right pointer.
        assertEquals("clip.mp4", ((TextView) editor.findViewById(R.id.textfilename)).getText().toString());
        assertEquals(320, editor.cv.getWidth());
        assertEquals(240, editor.cv.getHeight());
        assertEquals("00:04", ((TextView) editor.findViewById(R.id.right_pointer)).getText().toString());

        // Each click toggles playback, and the button's background switches between the pause and
        // play drawables.
        editor.videoControlBtn.performClick();
        assertTrue(((VideoView) editor.findViewById(R.id.videoView1)).isPlaying());
        assertEquals(R.drawable.pause, shadowOf(editor.videoControlBtn.getBackground()).getCreatedFromResId());
        editor.videoControlBtn.performClick();
        assertEquals(R.drawable.play, shadowOf(editor.videoControlBtn.getBackground()).getCreatedFromResId());
        // played again, it pauses at the right thumb
        editor.videoControlBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((VideoView) editor.findViewById(R.id.videoView1)).seekTo(4000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertFalse(((VideoView) editor.findViewById(R.id.videoView1)).isPlaying());
        assertEquals(R.drawable.play, shadowOf(editor.videoControlBtn.getBackground()).getCreatedFromResId());

        editor.videoSliceSeekBar.setLeftProgress(1000);
        editor.videoSliceSeekBar.setRightProgress(3000);
        // The view matches the stored frame here, so the box maps one to one: its left top is
        // 20,10, its width is 100 - 20 = 80 and its height is 50 - 10 = 40.
        Intent preview = remove(editor, 20, 10, 100, 50);
        assertEquals(20, editor.leftTopX);
        assertEquals(10, editor.leftTopY);
        assertEquals(80, editor.rightTopX - editor.leftTopX);
        assertEquals(40, editor.leftBottomY - editor.leftTopY);

        // The first output for clip.mp4 gets the number 0, as targetNamesCountUp also shows.
        File out = new File(Environment.getExternalStorageDirectory(), "LogoRemover/clip-0.mp4");
        assertEquals(VideoViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(out.getPath(), preview.getStringExtra("videourl"));
        assertTrue(preview.getBooleanExtra("isfrommain", false));
        // The range 1000..3000 ms should give a 2 second output, within 0.2 s.
        assertEquals(2.0, Videos.seconds(out), 0.2);
    }

    @Test
    public void boxTurnsBackIntoTheStoredFrameOfARotatedVideo() throws Exception {
        // 320x240 stored, shown 240x320: the box x 20..140, y 40..120 on screen
        int[][] expected = {{90, 40, 100}, {270, 200, 20}};
        for (int[] e : expected) {
            File video = Videos.make("DCIM/turned" + e[0] + ".mp4", 320, 240, 1, e[0]);
            RemoveVideoLoagoAct editor = open(video);
            assertEquals(240, editor.cv.getWidth());
            assertEquals(320, editor.cv.getHeight());
            remove(editor, 20, 40, 140, 120);
            assertEquals(e[1], editor.leftTopX);
            assertEquals(e[2], editor.leftTopY);
            // The sides swap under rotation: the 80 px tall box on screen spans 80 along stored x,
            // and its 120 px width spans 120 along stored y.
            assertEquals(80, editor.leftBottomX - editor.rightTopX);
            assertEquals(120, editor.rightTopY - editor.leftBottomY);
            assertTrue(new File(Environment.getExternalStorageDirectory(), "LogoRemover/turned" + e[0] + "-0.mp4").length() > 0);
        }
    }

    @Test
    public void targetNamesCountUp() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "LogoRemover");
        folder.mkdirs();
        // The result depends only on the input's file name; the folder is always LogoRemover under
        // external storage.
        assertEquals(new File(folder, "clip-0.mp4").getPath(), FileUtils.getTargetFileName("/sdcard/DCIM/clip.mp4"));
        new File(folder, "clip-0.mp4").createNewFile();
        new File(folder, "clipper-1.mp4").createNewFile();
        // clipper-1.mp4 does not push the number to 2, so only names built from this clip count.
        assertEquals(new File(folder, "clip-1.mp4").getPath(), FileUtils.getTargetFileName("/sdcard/DCIM/clip.mp4"));
    }

    /**
     * Down, move and up at y = 20, the middle of the 40 px tall bar laid out below.
     */
    static void drag(VideoSliceSeekBarH bar, float from, float to) {
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 20, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to, 20, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to, 20, 0));
    }

    @Test
    public void sliceBarKeepsItsThumbsInBoundsAndApart() {
        // thumbs of radius 10 px: 0..1000 ms over x 10..210
        VideoSliceSeekBarH bar = new VideoSliceSeekBarH(RuntimeEnvironment.getApplication(), null);
        bar.layout(0, 0, 220, 40);
        // The listener copies each reported pair here, so later asserts see the latest values.
        final int[] seen = new int[2];
        bar.setSeekBarChangeListener(new VideoSliceSeekBarH.SeekBarChangeListener() {
            public void SeekBarValueChanged(int leftThumb, int rightThumb) {
                seen[0] = leftThumb;
                seen[1] = rightThumb;
            }
        });
        bar.setMaxValue(1000);
        bar.setLeftProgress(0);
        bar.setRightProgress(1000);
        assertArrayEquals(new int[]{0, 1000}, seen);
        bar.setProgressMinDiff(100);

        // From x = 10 the left thumb is picked; x = 300 would pass the end, so it stops at 1000 -
        // 100 = 900 to keep the minimum gap.
        drag(bar, 10, 300);
        assertEquals(1, bar.getSelectedThumb());
        assertArrayEquals(new int[]{900, 1000}, seen);
        // The left thumb now sits at x = 10 + 900 / 5 = 190; dragged below the track, it clamps to
        // 0.
        drag(bar, 190, -50);
        assertArrayEquals(new int[]{0, 1000}, seen);
        // x = 60 gives (60 - 10) * 5 = 250 ms for the right thumb.
        drag(bar, 210, 60);
        assertEquals(2, bar.getSelectedThumb());
        assertArrayEquals(new int[]{0, 250}, seen);
        // x = 5 would go below the left thumb, so the right thumb stops at 0 + 100, the minimum
        // gap.
        drag(bar, 60, 5);
        assertEquals(2, bar.getSelectedThumb());
        assertArrayEquals(new int[]{0, 100}, seen);

        // After a playing-progress update the drag changes nothing until setSliceBlocked(false);
        // then the right thumb at x = 30 moves to x = 110, (110 - 10) * 5 = 500 ms.
        bar.videoPlayingProgress(50);
        drag(bar, 30, 110);
        assertArrayEquals(new int[]{0, 100}, seen);
        bar.setSliceBlocked(false);
        drag(bar, 30, 110);
        assertArrayEquals(new int[]{0, 500}, seen);
    }
}
