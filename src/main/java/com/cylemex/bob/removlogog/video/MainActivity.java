/*
 * Runs the app's home screen: three image buttons lead to the video list, the saved videos and the
 * rating flow, while a bottom panel promotes two other apps read from remote JSON feeds. onCreate
 * sets up the toolbar, banner ad, font and image loader, hides the panel, creates the LogoRemover
 * folder and asks the media scanner to index its files. When online, a left-feed task posts
 * message 0 to data_handler, which fills the left slot on the main thread and then starts the
 * right-feed task, whose message 1 fills the right slot. Tapping a slot asks before opening its
 * store page.
 */
package com.cylemex.bob.removlogog.video;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylemex.bob.removlogog.video.exit.ExitListActivity;
import com.cylemex.bob.removlogog.video.exit.HomeStaticLeftClass;
import com.cylemex.bob.removlogog.video.exit.HomeStaticRightClass;
import com.cylemex.bob.removlogog.video.exit.JVRClass;
import com.cylemex.bob.removlogog.video.exit.JVRHelper;
import com.cylemex.bob.removlogog.video.exit.PolicyWebActivity;
import com.cylemex.bob.removlogog.video.exit.RestClient;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields here are shared between the background feed tasks, which fill the two lists, and
 * data_handler, which reads those lists on the main thread and copies one chosen entry into the
 * static_* strings that the slot click listeners read.
 */
public class MainActivity extends ActionBarActivity {
    TextView txt_actionTitle;
    ActionBar actionBar;
    // Local Variable
    String app_pakage_name;
    /**
     * A new task object is made for each run, since an AsyncTask instance can execute only once.
     */
    GetHomeStaticRightTask get_home_static_right_task;
    GetHomeStaticLeftTask get_home_static_left_task;
    /**
     * Loaded in onCreate before setupBottomView runs, because that method applies it to the
     * panel's four text views.
     */
    Typeface font_type;
    // Leftright ArrayList
    ArrayList<HomeStaticLeftClass> array_home_static_left = new ArrayList<HomeStaticLeftClass>();
    ArrayList<HomeStaticRightClass> array_home_static_right = new ArrayList<HomeStaticRightClass>();
    /**
     * Scratch holders; a new object is made for every JSON entry, so each list element is a
     * distinct instance.
     */
    HomeStaticLeftClass home_static_left_data;
    HomeStaticRightClass home_static_right_data;
    // Ads Header and Set OnClick
    TextView txt_ads_header, txt_ads_footer, txt_home_static_left, txt_home_static_right; // Ads Footer
    // Layout
    RelativeLayout rel_home_static_main, rel_home_static_left, rel_home_static_right; // Main Home BottomView
    ImageView img_home_static_left, img_home_static_right; // Home bottom view Image
    // Ad call dailog and button and textview
    Dialog ad_conform_dialog;
    TextView txt_ad_header, txt_ad_message;
    Button btn_ad_yes, btn_ad_no;
    AdView admob_banner_view_bottom;
    // String variable
    String ad_header, ad_message, static_left_app_name, static_left_app_pakage, static_left_app_icon_url, static_right_app_name, static_right_app_pakage, static_right_app_icon_url;
    /**
     * Shows the loading drawable while loading, for an empty URI and on failure; caches in memory
     * and on disk and decodes icons as RGB_565.
     */
    DisplayImageOptions image_loader_options;
    /**
     * The shared loader must be initialised before displayImage is called; onCreate does this
     * before any feed can arrive.
     */
    protected ImageLoader image_loader = ImageLoader.getInstance();
    ImageView start,myvideos,rateus;
    AdRequest banner_adRequest;
    PopupWindow pwindow;
    /**
     * Points at the LogoRemover folder on external storage; onCreate creates it when it is absent.
     */
    private File file;

    private PowerManager pm;
    private PowerManager.WakeLock wl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setUpActionbar();
        LoadAd();
        // The typeface has to exist before setupBottomView, which applies it to the panel texts.
        font_type = Typeface.createFromAsset(getAssets(), JVRHelper.roboto_font_path);
        // Initialised here, ahead of the handler, which is the only caller of displayImage.
        image_loader.init(ImageLoaderConfiguration.createDefault(this));
        image_loader_options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.exit_sample_loading).showImageForEmptyUri(R.drawable.exit_sample_loading).showImageOnFail(R.drawable.exit_sample_loading).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // Views are bound and hidden before the feed task starts, because its handler message
        // shows and fills them.
        setupBottomView();
        // Offline, no feed task runs, so the promo panel stays hidden while this activity lives.
        if (JVRClass.isOnline(MainActivity.this)) {
            get_home_static_left_task = new GetHomeStaticLeftTask();
            get_home_static_left_task.execute();
        }
        file = new File(Environment.getExternalStorageDirectory() + "/LogoRemover");
        if(!file.exists()){
        	file.mkdirs();
        }
        
        // Runs after the folder is ensured, so files already saved there are handed to the media
        // scanner.
        listf();
        // button1 opens VideoList, button2 opens MyCollageActivity and button3 calls
        // JVRClass.RateApp.
        start = (ImageView) findViewById(R.id.button1);
        myvideos = (ImageView) findViewById(R.id.button2);
        rateus = (ImageView) findViewById(R.id.button3);
        
        myvideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent videointent = new Intent(MainActivity.this,MyCollageActivity.class);
        		MainActivity.this.startActivity(videointent);
            }
        });
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent startintent = new Intent(MainActivity.this,VideoList.class);
	            	MainActivity.this.startActivity(startintent);
            }
        });
        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	JVRClass.RateApp(MainActivity.this);
            }
        });
    }

	 /** Setup Action bar */
    private void setUpActionbar() {

        // id bind with Layout
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // id bind with layout
        txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
        // The title is drawn by the toolbar's own TextView, so the built-in action bar title is
        // hidden below and no Up arrow is shown.
        txt_actionTitle.setText("Logo Remove From Video");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }
    
    /**
     * Hands each plain file directly inside the LogoRemover folder to the media scanner so it
     * enters the media store; subfolders are skipped, not searched. It returns true on every path,
     * including a missing or unreadable folder.
     */
    public boolean listf() {
        // this is the directory you want to search for files in
        File RootDir = new File(Environment.getExternalStorageDirectory()+"/LogoRemover");
        // now define the files
        File[] sdCardRoot = RootDir.listFiles();
        // the directory may be missing or unreadable
        if (sdCardRoot == null) {
            return true;
        }
        int len = sdCardRoot.length;
            for (int r=0;r<len;r++)
                    {
            // This local shadows the field of the same name inside the loop.
            File file = sdCardRoot[r];
            // For a path with no dot, lastIndexOf gives -1, so substring(0) passes the whole path
            // as the extension.
            if (!file.isDirectory())
                            {
                // The second array takes the MIME type of the text after the last dot of the path,
                // e.g. "video/mp4" for "clip.mp4". An unknown one gives null, and the scanner then
                // decides.
                MediaScannerConnection.scanFile(this, new String[]
                        {file.getAbsolutePath()}, new String[]
                        {MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf(".")+1))}, null);
            }
        }
        return true;
    }

    /**
     * Binds the promo panel's views, hides the panel and both slots until feed data arrives,
     * starts the icon pulse animations and wires the clicks. The slot listeners read the static_*
     * names set by data_handler; a slot is made visible only after those are assigned, so a tap
     * finds them set.
     */
    private void setupBottomView() {
        rel_home_static_main = (RelativeLayout) findViewById(R.id.home_static_layout);
        // Main Home Bottom Style for All Leftright View
        rel_home_static_left = (RelativeLayout) findViewById(R.id.homestatic_app_layout_1);
        // ICON
        img_home_static_left = (ImageView) findViewById(R.id.homestatic_img_icon_1);
        txt_home_static_left = (TextView) findViewById(R.id.homestatic_txt_app_name_1);
        rel_home_static_right = (RelativeLayout) findViewById(R.id.homestatic_app_layout_2);
        // ICON
        img_home_static_right = (ImageView) findViewById(R.id.homestatic_img_icon_2);
        txt_home_static_right = (TextView) findViewById(R.id.homestatic_txt_app_name_2);
        // Ads header and footer text view
        txt_ads_header = (TextView) findViewById(R.id.homestatic_lbl_header);
        txt_ads_footer = (TextView) findViewById(R.id.homestatic_lbl_footer);
        // Ads header and footer text view set typeface
        txt_ads_header.setTypeface(font_type);
        txt_ads_footer.setTypeface(font_type);
        txt_home_static_left.setTypeface(font_type);
        txt_home_static_right.setTypeface(font_type);
        // Buttom view visibility GONE
        rel_home_static_main.setVisibility(View.GONE);
        rel_home_static_left.setVisibility(View.GONE);
        rel_home_static_right.setVisibility(View.GONE);
        // Home Bottom View Header Animation img left
        Animation anim_image_left = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        img_home_static_left.startAnimation(anim_image_left);
        anim_image_left.setDuration(600);
        anim_image_left.setInterpolator(new LinearInterpolator());
        anim_image_left.setRepeatCount(Animation.INFINITE);
        anim_image_left.setRepeatMode(Animation.REVERSE);
        // Home Bottom View Header Animation img right
        Animation anim_image_right = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        img_home_static_right.startAnimation(anim_image_right);
        anim_image_right.setDuration(600);
        anim_image_right.setInterpolator(new LinearInterpolator());
        anim_image_right.setRepeatCount(Animation.INFINITE);
        anim_image_right.setRepeatMode(Animation.REVERSE);
        // Left Right View Go To PlayStore
        rel_home_static_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String app_name = static_left_app_name.trim();
                String app_pakage = static_left_app_pakage.trim();
                GotoAppStoreDialog(app_name, app_pakage);
            }
        });
        rel_home_static_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String app_name = static_right_app_name.trim();
                String app_pakage = static_right_app_pakage.trim();
                GotoAppStoreDialog(app_name, app_pakage);
            }
        });
        // Footer opens the policy page
        txt_ads_footer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The footer opens the policy page, sliding in from the right.
                Intent startIntent = new Intent(MainActivity.this, PolicyWebActivity.class);
                MainActivity.this.startActivity(startIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    // Bottom View Go To PlayStore Dialog
    public void GotoAppStoreDialog(final String appName, final String packageName) {
        // Builds a fresh confirm dialog on each call and stores it and its views in fields that
        // the Yes and No listeners read.
        ad_conform_dialog = new Dialog(MainActivity.this, R.style.TransparentBackground);
        ad_conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ad_conform_dialog.setContentView(R.layout.dialog_conform_playstore);
        btn_ad_yes = (Button) ad_conform_dialog.findViewById(R.id.dialog_clear_btn_yes);
        btn_ad_no = (Button) ad_conform_dialog.findViewById(R.id.dialog_clear_btn_no);
        txt_ad_header = (TextView) ad_conform_dialog.findViewById(R.id.dialog_clear_txt_header);
        txt_ad_message = (TextView) ad_conform_dialog.findViewById(R.id.dialog_clear_txt_message);
        Typeface font_type = Typeface.createFromAsset(getAssets(), JVRHelper.roboto_font_path);
        btn_ad_yes.setTypeface(font_type);
        btn_ad_no.setTypeface(font_type);
        txt_ad_header.setTypeface(font_type);
        txt_ad_message.setTypeface(font_type);
        ad_header = appName;
        ad_message = "Are you sure you want to open " + appName + " in Play Store?";
        txt_ad_header.setText(ad_header);
        txt_ad_message.setText(ad_message);
        btn_ad_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // The market scheme opens an installed store app; if no activity handles it,
                    // ActivityNotFoundException switches to the web page for the same package id,
                    // e.g. details?id=com.example.app.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    ad_conform_dialog.dismiss();
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                    ad_conform_dialog.dismiss();
                }
            }
        });
        btn_ad_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ad_conform_dialog.dismiss();
            }
        });
        ad_conform_dialog.show();
    }

    // Back Press For Animation Activity List
    @Override
    public void onBackPressed() {
        // The default Back handling runs first, then ExitScreen starts the exit list and finishes
        // this activity.
        super.onBackPressed();
        ExitScreen();
    }

    // Go To Next Activity
    private void ExitScreen() {
        // overridePendingTransition comes right after finish so the slide applies to this switch
        // of screens.
        Intent i = new Intent(MainActivity.this, ExitListActivity.class);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Loads a banner into the bottom AdView of the layout with a default request; it relies on
     * setContentView having run first.
     */
    private void LoadAd() {
        admob_banner_view_bottom = (AdView) findViewById(R.id.main_adView_bottom);
        // Request for Ads
        banner_adRequest = new AdRequest.Builder().build();
        // Attach the Ad to the view.
        admob_banner_view_bottom.loadAd(banner_adRequest);
    }

    // Left Bottom Data Call
    public class GetHomeStaticLeftTask extends AsyncTask<String, Void, String> {
        /**
         * Runs on the main thread before doInBackground, so the package name is set before the
         * loop compares against it.
         */
        @Override
        protected void onPreExecute() {
            app_pakage_name = getApplicationContext().getPackageName().trim();
        }

        /**
         * On a worker thread, clears the left list, fetches the left feed and keeps each entry
         * whose package_name differs from this app's. It reports through data_handler: 0 after a
         * data array was read, 99 when the body does not parse or lacks one. Any other exception
         * is only printed and no message is sent, so the right feed is never requested.
         */
        @Override
        public String doInBackground(String... params) {
            try {
                array_home_static_left.clear();
                RestClient appsRequest = new RestClient(JVRHelper.home_static_left_url);
                appsRequest.execute(0);
                String response = appsRequest.getResponse();
                JSONObject jsonResult = null;
                try {
                    // A parse failure is logged and leaves jsonResult null instead of ending the
                    // task.
                    jsonResult = new JSONObject(response);
                } catch (Exception ex) {
                    Log.e("JSON", ex.toString());
                }
                if (jsonResult == null) {
                    // Message 99 falls to the handler's default branch, so the panel stays hidden
                    // and the right feed is not requested.
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                    return null;
                }
                JSONArray jsonArray = jsonResult.optJSONArray("data");
                if (jsonArray == null) {
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                    return null;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    // optString returns an empty string for a missing key, so an entry with no
                    // app_icon gets an empty URL, which later hides its slot.
                    JSONObject json_obj = jsonArray.optJSONObject(i);
                    home_static_left_data = new HomeStaticLeftClass();
                    String app_name = json_obj.optString("app_name");
                    String pakage_name = json_obj.optString("package_name");
                    String icon_url = json_obj.optString("app_icon");
                    // Drops this app's own entry: if the feed lists three apps and one has this
                    // package name, two are kept.
                    if (!app_pakage_name.equals(pakage_name)) {
                        home_static_left_data.app_name = app_name;
                        home_static_left_data.app_pakage_name = pakage_name;
                        home_static_left_data.app_icon_url = icon_url;
                        array_home_static_left.add(home_static_left_data);
                    }
                }
                // Sent only after the loop, so the handler reads a completed list.
                data_handler.sendMessage(data_handler.obtainMessage(0));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        /**
         * Results travel through data_handler instead, so nothing is done here.
         */
        @Override
        protected void onPostExecute(String result) {
        }
    }

    // Right Bottom Data Call
    public class GetHomeStaticRightTask extends AsyncTask<String, Void, String> {
        /**
         * Mirrors GetHomeStaticLeftTask with the right feed URL, list and data field; onPreExecute
         * sets the package name again for this run.
         */
        @Override
        protected void onPreExecute() {
            app_pakage_name = getApplicationContext().getPackageName().trim();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                array_home_static_right.clear();
                RestClient appsRequest = new RestClient(JVRHelper.home_static_right_url);
                appsRequest.execute(0);
                String response = appsRequest.getResponse();
                JSONObject jsonResult = null;
                try {
                    jsonResult = new JSONObject(response);
                } catch (Exception ex) {
                    Log.e("JSON", ex.toString());
                }
                if (jsonResult == null) {
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                    return null;
                }
                JSONArray jsonArray = jsonResult.optJSONArray("data");
                if (jsonArray == null) {
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                    return null;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json_obj = jsonArray.optJSONObject(i);
                    home_static_right_data = new HomeStaticRightClass();
                    String app_name = json_obj.optString("app_name");
                    String pakage_name = json_obj.optString("package_name");
                    String icon_url = json_obj.optString("app_icon");
                    if (!app_pakage_name.equals(pakage_name)) {
                        home_static_right_data.app_name = app_name;
                        home_static_right_data.app_pakage_name = pakage_name;
                        home_static_right_data.app_icon_url = icon_url;
                        array_home_static_right.add(home_static_right_data);
                    }
                }
                // Message 1 ends the chain; the handler starts no further task for it.
                data_handler.sendMessage(data_handler.obtainMessage(1));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    // Handler
    private Handler data_handler = new Handler() {
        // Created while the activity is built on the main thread, so it is bound to the main
        // looper and handleMessage runs there even though the tasks send from worker threads; that
        // is what lets it touch views.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // An empty list, e.g. a feed whose only entry was this app, hides the left
                    // slot, but the right feed is still requested below.
                    if (array_home_static_left.size() > 0) {
                        // Bottom view visibility VISIBALE
                        rel_home_static_main.setVisibility(View.VISIBLE);
                        // With min 0 this is nextInt(size): for 3 entries max is 2 and nextInt(3)
                        // gives 0, 1 or 2, each a valid index.
                        int min = 0, max = array_home_static_left.size() - 1;
                        Random random = new Random();
                        int randomno = random.nextInt(max - min + 1) + min;
                        Log.e("Left Random No ::", String.valueOf(randomno));
                        static_left_app_name = array_home_static_left.get(randomno).app_name.trim();
                        static_left_app_pakage = array_home_static_left.get(randomno).app_pakage_name.trim();
                        static_left_app_icon_url = array_home_static_left.get(randomno).app_icon_url.trim();
                        txt_home_static_left.setText(static_left_app_name);
                        // An empty icon URL hides this slot, although the panel stays visible and
                        // the name has already been set.
                        if (static_left_app_icon_url.length() > 0) {
                            rel_home_static_left.setVisibility(View.VISIBLE);
                            image_loader.displayImage(static_left_app_icon_url, img_home_static_left, image_loader_options);
                        } else {
                            rel_home_static_left.setVisibility(View.GONE);
                        }
                    } else {
                        rel_home_static_left.setVisibility(View.GONE);
                    }
                    // The right feed is requested only from here, after the left result is shown,
                    // so the two fetches never overlap; the online check is repeated in case the
                    // connection dropped meanwhile.
                    if (JVRClass.isOnline(MainActivity.this)) {
                        get_home_static_right_task = new GetHomeStaticRightTask();
                        get_home_static_right_task.execute();
                    }
                    break;
                case 1:
                    // Same random pick as case 0, using the right list and right fields.
                    if (array_home_static_right.size() > 0) {
                        // Bottom View visibility VISIBALE
                        rel_home_static_main.setVisibility(View.VISIBLE);
                        int min = 0, max = array_home_static_right.size() - 1;
                        Random random = new Random();
                        int randomno = random.nextInt(max - min + 1) + min;
                        Log.e("Right Random No ::", String.valueOf(randomno));
                        static_right_app_name = array_home_static_right.get(randomno).app_name.trim();
                        static_right_app_pakage = array_home_static_right.get(randomno).app_pakage_name.trim();
                        static_right_app_icon_url = array_home_static_right.get(randomno).app_icon_url.trim();
                        txt_home_static_right.setText(static_right_app_name);
                        if (static_right_app_icon_url.length() > 0) {
                            rel_home_static_right.setVisibility(View.VISIBLE);
                            image_loader.displayImage(static_right_app_icon_url, img_home_static_right, image_loader_options);
                        } else {
                            rel_home_static_right.setVisibility(View.GONE);
                        }
                    } else {
                        rel_home_static_right.setVisibility(View.GONE);
                    }
                    break;
                // Message 99 from a failed fetch ends up here and changes nothing.
                default:
                    break;
            }

        }
    };

}
