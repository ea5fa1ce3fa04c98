/*
 * Shows a grid of the device's videos so the user can pick one for RemoveVideoLoagoAct. onCreate
 * queries the media store on the main thread, skipping paths that contain the app name, and builds
 * one AllListFile per row holding the title, content URI, duration and file path, then binds them
 * through ListViewAdapter. callIntent starts RemoveVideoLoagoAct with the chosen file path. If an
 * interstitial has loaded, it is shown first and onAdClosed does the launch, using the
 * original_path field that callIntent stored.
 */
package com.cylemex.bob.removlogog.video;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.TextView;

import com.cylemex.bob.removlogog.video.adapter.ListViewAdapter;
import com.cylemex.bob.removlogog.video.model.AllListFile;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import misaren.remove.logo.RemoveVideoLoagoAct;

public class VideoList extends ActionBarActivity {
	
	ListViewAdapter adapter;
	ArrayList<AllListFile> arraylist = new ArrayList<AllListFile>();
	
	GridView list;

	public static ImageLoader imgLoader=null;
	/**
	 * Static, so the cursor from the latest onCreate stays reachable from other classes.
	 */
	public static Cursor ecursor=null;

	ActionBar actionBar;
	TextView txt_actionTitle;

	AdRequest banner_adRequest,interstial_adRequest;
	AdView admob_banner_view_bottom;
	InterstitialAd admob_interstitial;
	String original_path;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_list);
		setUpActionbar();
		LoadAd();
		
		initImageLoader();
		String[] parameters = new String[] { 
				MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.DISPLAY_NAME,
				MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION,
				MediaStore.Video.Media.DATE_ADDED
				};

		// The NOT LIKE filter drops videos whose path contains the app name string, e.g. files the
		// app saved itself, and rows are ordered by date taken, newest first.
		ecursor = managedQuery(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, parameters,
				MediaStore.Video.VideoColumns.DATA + " not like ? " ,
				new String[]{"%"+ getResources().getString(R.string.app_name)+"%"},
				"datetaken DESC");
		ecursor.moveToFirst();
		// moveToFirst returns false on an empty result, which skips the loop and leaves the grid
		// empty.
		if (ecursor.moveToFirst()) {
		     do {
		          // Builds the row's content URI from its _ID, e.g. id 42 gives the external video
		          // URI with "/42" appended.
		          Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, getLong(ecursor));
		          String data_title=ecursor.getString(ecursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
		          Long Duration=ecursor.getLong(ecursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
		          Log.e("", "==Data==" + data_title);
		          Log.e("", "==Data==" + getRealPathFromURI(getApplicationContext(), uri));
		          // Each getRealPathFromURI call runs a separate one-row query; both this line and
		          // the log above it call it, so each video is queried twice.
		          arraylist.add(new AllListFile(data_title,uri.toString(),Duration,getRealPathFromURI(getApplicationContext(), uri)));
		     } while (ecursor.moveToNext());
		 }

		// Pass results to ListViewAdapter Class
		list = (GridView) findViewById(R.id.gridView);

		adapter = new ListViewAdapter(this, arraylist);
		list.setAdapter(adapter);
	}
	

	private void setUpActionbar() {
		try {
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
			txt_actionTitle.setText("Select Video");
			setSupportActionBar(toolbar);
			actionBar = getSupportActionBar();
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Stores original_path in a field before deciding, because on the ad path the launch happens
	 * later in onAdClosed.
	 */
	public void callIntent(String path, String original_path, String name) {
		this.original_path=original_path;
		if (admob_interstitial.isLoaded()) {
			admob_interstitial.show();
		} else {
			try {
				
				Intent in_video = new Intent(VideoList.this,RemoveVideoLoagoAct.class);
				Bundle b = new Bundle();
				b.putString("videofilename", original_path);
				in_video.putExtras(b);
				startActivity(in_video);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem mitem) {
		switch (mitem.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		}
		return super.onOptionsItemSelected(mitem);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	
	@Override
	public void onBackPressed() {
		// The toolbar home button also routes here.
		super.onBackPressed();
		finish();
		
	}
	

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Returns the row's _ID as a decimal string so it can be appended to a content URI.
	 */
	private String getLong(Cursor cursor) {
	     int i = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
	     Long val = cursor.getLong(i);
	     return val.toString();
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
		imgLoader = ImageLoader.getInstance();
		imgLoader.init(config);
	};

	/**
	 * Resolves a single content URI to its stored file path; it assumes the query returns a row,
	 * and the finally block closes the cursor on both the return and the exception path.
	 */
	public String getRealPathFromURI(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {

			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri, proj, null,
					null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Loads a bottom banner and requests one interstitial; here, unlike a plain exit, closing the
	 * interstitial continues to the editor.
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

			@Override
			public void onAdClosed() {
				try {
					// Uses the path most recently saved by callIntent, so the editor opens the
					// video that was tapped before the ad appeared.
					Intent in_video = new Intent(VideoList.this,RemoveVideoLoagoAct.class);
					Bundle b = new Bundle();
					b.putString("videofilename", original_path);
					in_video.putExtras(b);
					startActivity(in_video);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

	}
	

}
