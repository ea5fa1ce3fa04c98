/*
 * Test helpers that make real video files with ffmpeg and ffprobe. They then register each file's
 * facts with Robolectric's media shadows and the content resolver, since those shadows don't read
 * files. make must run before prepared for the same path, because the player's duration comes only
 * from what make registers. External tools run through run(), which turns any failure into an
 * AssertionError.
 */
package com.cylemex.bob.removlogog.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.security.Permission;

/** Test videos made with ffmpeg, whose facts the host's media shadows and media store take. */
public class Videos {

    /** A test pattern of w x h for the given seconds, its rotation tag set, under external storage. */
    public static File make(String path, int w, int h, int seconds, int rotation) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Creates the folder chain first so ffmpeg can write into a fresh external-storage path.
        file.getParentFile().mkdirs();
        // lavfi's testsrc pattern at 10 frames per second; -y overwrites an existing file, and the
        // rotate tag goes on the first video stream.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=" + w + "x" + h + ":rate=10:duration=" + seconds,
                "-pix_fmt", "yuv420p", "-metadata:s:v:0", "rotate=" + rotation, file.getPath());
        String p = file.getPath();
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + w);
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + h);
        ShadowMediaMetadataRetriever.addMetadata(p, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "" + rotation);
        // Duration in ms (3 s gives 3000) with zero preparation delay, keyed by the same path the
        // app opens.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(p), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        return file;
    }

    /** What a device's media scanner writes for the file. */
    public static void scan(File file, long datetaken) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DATA, file.getPath());
        row.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        row.put(MediaStore.Video.Media.DURATION, (long) (seconds(file) * 1000));
        row.put(MediaStore.Video.Media.SIZE, file.length());
        row.put(MediaStore.Video.Media.DATE_ADDED, datetaken / 1000);
        row.put(MediaStore.Video.Media.DATE_TAKEN, datetaken);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
    }

    /** The player that the host prepares for the file. */
    public static MediaPlayer prepared(File file) throws Exception {
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(file.getPath());
        player.prepare();
        return player;
    }

    public static double seconds(File file) {
        // ffprobe prints only the container duration, e.g. 3.000000, which parses to 3.0.
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.getPath()));
    }

    static String run(String... command) {
        try {
            // stdin comes from /dev/null so no tool waits on input, and stderr is merged so an
            // error message is the line read.
            Process p = new ProcessBuilder(command).redirectInput(new File("/dev/null")).redirectErrorStream(true).start();
            String out = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
            // The first output line is the assertion message, so a failed command shows its error.
            assertEquals(out, 0, p.waitFor());
            return out;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Idles the main looper until the app calls System.exit, which is kept from ending the JVM. */
    public static void idleUntilExit() {
        // Grants every permission but turns System.exit into a SecurityException carrying the
        // status, which escapes idle() at the exit call.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            shadowOf(Looper.getMainLooper()).idle();
            fail("no System.exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Removed in finally so later tests run without the manager, whether the exit came or
            // not.
            System.setSecurityManager(null);
        }
    }
}
