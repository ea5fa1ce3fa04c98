/*
 * Lists the videos in the device media store whose file path contains "LogoRemover" and opens a
 * tapped one in VideoViewActivity. onCreate prepares the toolbar, ads, the shared image loader and
 * the list view, then runs loadCursordata, which fills the shared FileUtils.videoList off the main
 * thread behind a progress dialog. Once rows are found, a VideoGridAdapter is bound to the list.
 * The static adapter and image loader are visible to other classes. Back and the toolbar home
 * button both go through Go_To_Main, which shows a loaded interstitial ad whose closing finishes
 * the activity, or else finishes at once.
 */
package com.cylemex.bob.removlogog.video;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylemex.bob.removlogog.video.adapter.VideoGridAdapter;
import com.cylemex.bob.removlogog.video.model.VideoData;
import com.cylemex.bob.removlogog.video.util.FileUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;

public class MyCollageActivity extends ActionBarActivity {
	ListView lvMyVideo;
	/**
	 * Static, so it outlives this activity instance; it is replaced each time loading finds at
	 * least one video.
	 */
	public static VideoGridAdapter videoListAdapter;
	private File file;

	Context context;
	ActionBar actionBar;
	TextView txt_actionTitle;

	protected final int LOADING_DIALOG = 1;

	AdRequest banner_adRequest,interstial_adRequest;
	AdView admob_banner_view_bottom;
	InterstitialAd admob_interstitial;
	/**
	 * Set by initImageLoader and handed to the adapter in onPostExecute, so it must be initialised
	 * before the task completes.
	 */
	public static ImageLoader imgLoader=null;

	public static ImageView img=null;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycollage_layout);
		// initImageLoader and FindByID must both run before the task starts, because onPostExecute
		// uses imgLoader and lvMyVideo.
		setUpActionbar();
		LoadAd();
		initImageLoader();
		
		context = this;
 
		FindByID();
		new loadCursordata().execute();
	}
	
	

	private void setUpActionbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		txt_actionTitle = (TextView)findViewById(R.id.toolbar_title);
		txt_actionTitle.setText("My Videos");
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem mitem) {
		switch (mitem.getItemId()) {
		case android.R.id.home:
			Go_To_Main();
			break;
		}
		return super.onOptionsItemSelected(mitem);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	public void callVideo(int position) {
		Intent intent = new Intent(MyCollageActivity.this,
				VideoViewActivity.class);
		// The position indexes FileUtils.videoList as last rebuilt by getVideoList, so it matches
		// the order the adapter was built from.
		intent.putExtra("videourl", FileUtils.videoList.get(position).videoPath);
		intent.putExtra("position", position);
		intent.putExtra("isfrommain", false);
		startActivity(intent);
		
	}

	/**
	 * Rebuilds the shared list from the media store and returns true only when at least one row
	 * matched, which tells onPostExecute whether to bind an adapter.
	 */
	private boolean getVideoList() {
		if (FileUtils.videoList.size() > 0)
			FileUtils.videoList.clear();
		
		// The LIKE pattern keeps only paths containing the substring, e.g.
		// "/sdcard/LogoRemover/clip.mp4", ordered by descending _ID so the newest entries come
		// first.
		Cursor cur=managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,new String[]{MediaStore.Video.VideoColumns.DATA,MediaStore.Video.Media._ID,
			     MediaStore.Video.Media.DURATION,MediaStore.Video.VideoColumns.DISPLAY_NAME,	MediaStore.Video.VideoColumns.DATA}, MediaStore.Video.VideoColumns.DATA + " like ? " , new String[]{"%LogoRemover%"}, " "+ MediaStore.Video.VideoColumns._ID+ " DESC");
		int count = cur.getCount();
		if (count > 0) {
			cur.getColumnIndex(android.provider.MediaStore.Video.VideoColumns._ID);
			// The cursor is moved to the first row before the loop, and each pass reads that row
			// and then advances, so exactly count rows are read.
			cur.moveToFirst();
			for (int i = 0; i < count; i++) {
				VideoData vdata=new VideoData();
				vdata.videoId = cur.getLong(cur.getColumnIndex(android.provider.MediaStore.Video.Media._ID));
				vdata.videoName = cur.getString(cur.getColumnIndex(android.provider.MediaStore.Video.VideoColumns.DISPLAY_NAME));
				vdata.videoPath = cur.getString(cur.getColumnIndex(android.provider.MediaStore.Video.VideoColumns.DATA));
				// The thumbnail path is the same DATA path as the video itself.
				vdata.thvideoPath=cur.getString(cur.getColumnIndex(android.provider.MediaStore.Video.VideoColumns.DATA));
				vdata.duration=cur.getLong(cur.getColumnIndex(android.provider.MediaStore.Video.VideoColumns.DURATION));
				FileUtils.videoList.add(vdata);
				cur.moveToNext();
			}
			if (count > 0) {
				return true;
			}
		} 
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		try {
			// Asks the system to rescan external storage so that newly saved videos reach the
			// media store; the list itself is queried only from onCreate.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,  Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		} catch (Exception e) {
			File f = new File(Environment.getExternalStorageDirectory()
					+ File.separator);
			// Fallback when the mount broadcast throws: requests a scan of the storage root
			// instead, and any failure here is ignored.
			try {
				Intent mediaScanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.fromFile(f);
				mediaScanIntent.setData(contentUri);
				sendBroadcast(mediaScanIntent);
			} catch (Exception e1) {
				
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Every dialog id gets the same progress dialog; LOADING_DIALOG is the only id this class
		// shows.
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("Loading Videos...");
		return dialog;
	}

	class loadCursordata extends AsyncTask<Void, Void, Boolean> {

		Cursor ecursor = null;
		ProgressDialog pd = null;

		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() {
			showDialog(LOADING_DIALOG);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return getVideoList();
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Boolean result) {
			// When nothing matched, no adapter is set and the list stays empty.
			if (result) {
				videoListAdapter = new VideoGridAdapter(MyCollageActivity.this, imgLoader);
				lvMyVideo.setAdapter(videoListAdapter);
			}
			// removeDialog discards the cached dialog, so a later showDialog builds a fresh one.
			removeDialog(LOADING_DIALOG);
		}
	}

	

	private void FindByID() {
		lvMyVideo = (ListView) findViewById(R.id.lvMyVideo);
		
		View.OnClickListener shareListner = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				MyCollageActivity.this.onBackPressed();
			}
		};
	}

	@Override
	protected void onDestroy() {
		// Clears the keep-screen-on window flag before the activity is torn down.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}
	private void initImageLoader() {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).memoryCache(new WeakMemoryCache())
				.defaultDisplayImageOptions(
						new DisplayImageOptions.Builder().cacheInMemory()
								.cacheOnDisc()
								.bitmapConfig(Bitmap.Config.RGB_565)
								.displayer(new FadeInBitmapDisplayer(400))
								.build()).build();
		// Initialises the library's shared singleton with a weak-reference memory cache and
		// RGB_565 bitmaps, which use 2 bytes per pixel instead of 4, plus a 400 ms fade-in.
		imgLoader = ImageLoader.getInstance();
		imgLoader.init(config);
	};
	
	private void LoadAd(){
		admob_banner_view_bottom = (AdView) findViewById(R.id.main_adView_bottom);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view_bottom.loadAd(banner_adRequest);
		
		// The interstitial is requested up front so it may already be loaded when the user leaves.
		admob_interstitial=new InterstitialAd(this);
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

			@Override
			public void onAdClosed() {
				// Closing the interstitial is what finishes the activity on the ad path of
				// Go_To_Main.
				MyCollageActivity.this.finish();
			}

		});
	}

	@Override
	public void onBackPressed() {
		Go_To_Main();
	}

	

	protected void Go_To_Main() {
		// If the ad has not loaded, or failed to load, the activity finishes immediately.
		if (admob_interstitial.isLoaded()) {
			admob_interstitial.show();
		} else {
			finish();
		}
	}
}
