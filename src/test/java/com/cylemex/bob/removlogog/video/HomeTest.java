/*
 * Robolectric tests of the home screen that drive MainActivity through clicks and check the
 * intents, dialogs and views it produces. One PromoServer runs for the whole class. start()
 * registers MediaStoreStub, makes AsyncTask work run inline and idles the main looper, so each
 * test sees a home screen with its feeds applied. Tests that repoint JVRHelper's feed fields rely
 * on the @After method to put them back.
 */
package com.cylemex.bob.removlogog.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.cylemex.bob.removlogog.video.exit.ExitListActivity;
import com.cylemex.bob.removlogog.video.exit.JVRHelper;
import com.cylemex.bob.removlogog.video.exit.PolicyWebActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import stubs.MediaStoreStub;
import stubs.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    static PromoServer server;
    /**
     * Captured when the class loads, before any test repoints the fields, so feeds() can restore
     * the values the app ships with.
     */
    static final String LEFT = JVRHelper.home_static_left_url, RIGHT = JVRHelper.home_static_right_url;
    /**
     * Base for the feed files of the failure cases in stripStaysHiddenWhenTheFeedFails.
     */
    static final String FEEDS = "http://localhost:8765/src/test/resources/feeds/";

    @BeforeClass
    public static void serve() throws Exception {
        server = new PromoServer();
    }

    @AfterClass
    public static void stopServing() {
        server.stop();
    }

    @After
    public void feeds() {
        JVRHelper.home_static_left_url = LEFT;
        JVRHelper.home_static_right_url = RIGHT;
    }

    /** The app's start: the home screen with the media store and the promotion feeds served. */
    static MainActivity start() {
        // Registers MediaStoreStub under the authority "media", the one MediaStore content URIs
        // use, so the app's queries reach it.
        Robolectric.setupContentProvider(MediaStoreStub.class, "media");
        // the feed tasks run as the activity starts, their messages when the main looper idles
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        // Without this idle, results posted back to the main thread would still be queued when the
        // test reads the views.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    static String shown(View v) {
        return v.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }

    @Test
    public void homeScreen() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "LogoRemover");
        File copy = Videos.make("LogoRemover/clip-0.mp4", 160, 120, 1, 0);
        MainActivity home = start();
        System.out.println("== home screen ==");
        System.out.println("title: " + home.txt_actionTitle.getText());
        System.out.println("banner: " + home.admob_banner_view_bottom.getClass().getName());
        for (ImageView b : new ImageView[]{home.start, home.myvideos, home.rateus}) {
            System.out.println("button: " + b.getContentDescription());
        }
        System.out.println("strip: " + shown(home.rel_home_static_main) + ", "
                + home.txt_home_static_left.getText() + " (" + shown(home.rel_home_static_left) + "), "
                + home.txt_home_static_right.getText() + " (" + shown(home.rel_home_static_right) + ")");
        System.out.println("footer: " + home.txt_ads_footer.getText());
        System.out.println("folder: " + folder + (folder.isDirectory() ? " (made)" : " (missing)"));

        assertEquals("Logo Remove From Video", home.txt_actionTitle.getText().toString());
        assertEquals("Start", home.start.getContentDescription());
        assertEquals("My Videos", home.myvideos.getContentDescription());
        assertEquals("Rate", home.rateus.getContentDescription());
        // A positive height shows that the layout pass ran, not just that the view exists.
        assertTrue(home.start.getHeight() > 0);
        assertTrue(folder.isDirectory());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(copy.getPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedMimeTypes().contains("video/mp4"));
        home.start.performClick();
        // getNextStartedActivity consumes the intent it returns, so the next check sees only the
        // intent from the second click.
        assertEquals(VideoList.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.myvideos.performClick();
        assertEquals(MyCollageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stripShowsOtherAppsAndOpensTheirStorePage() throws Exception {
        MainActivity home = start();
        assertEquals(View.VISIBLE, home.rel_home_static_main.getVisibility());
        assertEquals(View.VISIBLE, home.rel_home_static_left.getVisibility());
        assertEquals(View.VISIBLE, home.rel_home_static_right.getVisibility());
        assertEquals("Photo Frames", home.txt_home_static_left.getText().toString());
        assertEquals("Music Cutter", home.txt_home_static_right.getText().toString());
        // the icons come from the feed's address, in place of the loading placeholder
        for (ImageView icon : new ImageView[]{home.img_home_static_left, home.img_home_static_right}) {
            // Polls up to 100 times, 50 ms apart (about 5 s), idling each pass so icon loads
            // finished off the main thread get applied; the check below fails if the placeholder
            // is still there.
            for (int i = 0; i < 100 && shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.exit_sample_loading; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(64, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
            // -1 means the drawable wasn't created from a resource, so it isn't the placeholder.
            assertEquals(-1, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        home.rel_home_static_left.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to open Photo Frames in Play Store?", home.txt_ad_message.getText().toString());
        home.btn_ad_no.performClick();
        assertFalse(dialog.isShowing());
        // Null here shows that No started nothing, not even a store page.
        assertNull(shadowOf(home).getNextStartedActivity());

        home.rel_home_static_right.performClick();
        home.btn_ad_yes.performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.musiccutter", store.getDataString());
    }

    @Test
    public void stripStaysHiddenWhenTheFeedFails() {
        // unreachable, answered without "data", and with only this app's own entry
        for (String feed : new String[]{"http://localhost:1/left.json", FEEDS + "nodata.json", FEEDS + "own.json"}) {
            JVRHelper.home_static_left_url = feed;
            JVRHelper.home_static_right_url = feed;
            MainActivity home = start();
            assertEquals(feed, View.GONE, home.rel_home_static_main.getVisibility());
        }
    }

    @Test
    public void rateOpensThisAppsStorePage() {
        MainActivity home = start();
        home.rateus.performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.cylemex.bob.removlogog.video", store.getDataString());
    }

    @Test
    public void footerOpensThePolicyPage() {
        MainActivity home = start();
        home.txt_ads_footer.performClick();
        Intent policy = shadowOf(home).getNextStartedActivity();
        assertEquals(PolicyWebActivity.class.getName(), policy.getComponent().getClassName());
        // Built from the intent the footer produced, so the address checked is the one the app
        // itself would load.
        PolicyWebActivity page = Robolectric.buildActivity(PolicyWebActivity.class, policy).setup().get();
        // PolicyWebActivity sets the WebView as its content view, so it is the only child of
        // android.R.id.content.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://localhost:8765/stubs/promo/policy.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void backOnHomeAsksToExit() {
        MainActivity home = start();
        // Home finishes itself before the exit activity starts, which is why No in that dialog has
        // to start MainActivity again.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        Intent exit = shadowOf(home).getNextStartedActivity();
        assertEquals(ExitListActivity.class.getName(), exit.getComponent().getClassName());

        // Each answer gets its own ExitListActivity built from the same intent, and
        // getLatestAlertDialog then picks the dialog of the one just set up.
        ActivityController<ExitListActivity> no = Robolectric.buildActivity(ExitListActivity.class, exit).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog hands its button click to the main looper, so the looper is idled before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(no.get().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(no.get()).getNextStartedActivity().getComponent().getClassName());

        ActivityController<ExitListActivity> yes = Robolectric.buildActivity(ExitListActivity.class, exit).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(yes.get().isFinishing());
        // Yes finishes the activity without starting anything.
        assertNull(shadowOf(yes.get()).getNextStartedActivity());
    }
}
