/*
 * Lets the user mark a rectangle over a video and a time range, then runs a native ffmpeg delogo
 * pass over that rectangle and opens the result in a viewer. onCreate reads the video path from
 * the launch intent and sizes the cropper overlay to the screen width, using the video's metadata
 * size and rotation. It also wires up the player, the two-thumb range bar and a 50 ms progress
 * poller. When the remove button is tapped, setRealPosition scales the cropper rectangle from view
 * pixels to video pixels into the temp fields. CompressTask then reads those fields on a
 * background thread, remaps them for 90 or 270 degree rotation, and passes them with the start and
 * length to make. The output path is written to the shared path field in the background and read
 * in onPostExecute, so the two steps rely on that order.
 */
package misaren.remove.logo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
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

import com.edmodo.cropper.CropImageView;
import com.cylemex.bob.removlogog.video.R;
import com.cylemex.bob.removlogog.video.VideoSliceSeekBarH;
import com.cylemex.bob.removlogog.video.VideoViewActivity;
import com.cylemex.bob.removlogog.video.model.VideoPlayerState;
import com.cylemex.bob.removlogog.video.util.FileUtils;
import com.cylemex.bob.removlogog.video.util.TimeUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * HandlerLeak is suppressed because StateObserver is an inner Handler subclass, so it holds a
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class RemoveVideoLoagoAct extends ActionBarActivity implements
		SeekBar.OnSeekBarChangeListener {
	ActionBar actionBar;
	TextView txt_actionTitle;
	ImageView btn_back;
	protected final int LOADING_DIALOG = 1;
	/**
	 * Read only by the alert dialog's OK button, and nothing shown sets it true, so pressing OK on
	 * that dialog always finishes the activity.
	 */
	boolean ok = false;
	int screenWidth;
	AdRequest banner_adRequest;
	private VideoPlayerState videoPlayerState = new VideoPlayerState();
	private static final int MY_NOTIFICATION_ID = 1;
	private NotificationManager notificationManager;
	private Notification myNotification;
	VideoSliceSeekBarH videoSliceSeekBar;
	private VideoView videoView;
	String path = null;
	ProgressDialog pd = null;
	int dur = 0;
	private PowerManager pm;
	private PowerManager.WakeLock wl;
	private TextView textViewLeft;
	private TextView textViewRight;
	private TextView textName;
	/**
	 * Guards the one-time bitmap scaling in onWindowFocusChanged; the remove button also sets it
	 * true.
	 */
	boolean okk = false;
	int split = 2;
	String startTime = "00";
	String endTime;
	int duration = 0;
	private Bitmap bm;
	FrameLayout flVideoView;
	View videoControlBtn;
	View.OnClickListener onclickplayvideo;
	Handler handler = new Handler();
	Boolean plypush = false;
	private ArrayList<String> format_items_list;
	private TextView detailView;
	/**
	 * Encoded frame size from the file's metadata, before any rotation is applied.
	 */
	int oVWidth, oVHeight;
	CropImageView cv;
	/**
	 * Corners of the logo rectangle in video pixel coordinates, filled in doInBackground from the
	 * temp fields; only the left-top corner reaches the filter, together with a width and height.
	 */
	int leftTopX, leftTopY, rightTopX, rightTopY, leftBottomX, leftBottomY,
			rightBottomX, rightBottomY;
	/**
	 * Holds the last value passed to getTimeForTrackFormat; because it is static, every instance
	 * shares it.
	 */
	static int temptime = 0;
	/**
	 * Rotation from the video metadata, in degrees; 90 and 270 swap width and height in both the
	 * layout math and the coordinate math.
	 */
	int rotatiobDegree;

	AdView admob_banner_view_bottom;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		try {
			Log.i("VideoView", "In on create");

			setContentView(R.layout.cut_view);

			setUpActionbar();
			LoadAd();

			textViewLeft = (TextView) findViewById(R.id.left_pointer);
			textViewRight = (TextView) findViewById(R.id.right_pointer);

			textName = (TextView) findViewById(R.id.textfilename);
			screenWidth = FileUtils.getScreenWidth();

			flVideoView = (FrameLayout) findViewById(R.id.flv);

			videoControlBtn = findViewById(R.id.buttonply);
			videoControlBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (videoView != null && videoView.isPlaying()) {
						videoControlBtn.setBackgroundResource(R.drawable.play);
					} else {
						videoControlBtn.setBackgroundResource(R.drawable.pause);
					}
					performVideoViewClick();
				}
			});
			cv = (CropImageView) findViewById(R.id.cropperView);
			cv.setVisibility(View.VISIBLE);
			videoSliceSeekBar = (VideoSliceSeekBarH) findViewById(R.id.seek_bar);
			bm = BitmapFactory.decodeResource(getResources(),
					R.drawable.blank);
			pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");

			// A VideoPlayerState handed over from an earlier instance takes precedence over the
			// launch intent; otherwise the extras must carry videofilename, or the resulting
			// exception falls through to the catch below.
			Object lastState = getLastNonConfigurationInstance();
			if (lastState != null) {
				videoPlayerState = (VideoPlayerState) lastState;
			} else {
				Bundle extras = getIntent().getExtras();
				videoPlayerState.setFilename(extras
						.getString("videofilename"));
				path = extras.getString("videofilename");
				// Example: /sdcard/Movies/clip.mp4 splits on slashes, and the last piece,
				// clip.mp4, is shown as the name.
				String[] s = path.split("/");
				textName.setText(s[s.length - 1]);

			}
			videoView = (VideoView) findViewById(R.id.videoView1);

			// Returning false from onError means the player also reports the error through its
			// completion callback, after the toast is shown.
			videoView
					.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						public boolean onError(MediaPlayer mp, int what,
								int extra) {

							Toast.makeText(RemoveVideoLoagoAct.this,
									"can't play video", Toast.LENGTH_LONG).show();
							return false;
						}
					});
			initVideoView();
			
			ImageView btnremove = (ImageView)findViewById(R.id.btnremove);
			btnremove.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// setRealPosition must run first, because it converts the cropper rectangle
					// into the temp fields that CompressTask reads on its background thread.
					setRealPosition();
					
					 okk = true;
                  
					videoView.pause();
					// The task's constructor shows the progress dialog here on the UI thread,
					// before the background work starts.
					new CompressTask().execute();

					
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure during setup ends here, including a missing intent extra or unreadable
			// metadata; the dialog's OK button then finishes the activity.
			simpleAlertDialog("can't play video").show();
		}
	}

	private void setUpActionbar() {
		try {
			Toolbar myChildToolbar = (Toolbar) findViewById(R.id.toolbar);
			txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
			txt_actionTitle.setText("Remove Logo");
			// The toolbar must be installed as the support action bar before getSupportActionBar
			// can return it; hiding the default title leaves the toolbar's own TextView as the
			// only title.
			setSupportActionBar(myChildToolbar);

			// Get a support ActionBar corresponding to this toolbar
			actionBar = getSupportActionBar();

			// Enable the Up button
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(true);
		} catch (Exception er) {
			er.printStackTrace();
		}

	}
  

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with wl.acquire in onResume; the playback position saved here is restored there by
		// seekTo.
		wl.release();
		Log.i("VideoView", "In on pause");
		videoPlayerState.setCurrentTime(videoView.getCurrentPosition());
	}

	@Override
	public void onBackPressed() {

		BackScreen();
		super.onBackPressed();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
		if (!okk) {

			Bitmap.createScaledBitmap(bm, videoView.getWidth(),
					videoView.getHeight(), false);
			okk = true;
		}
	}

	@SuppressLint("NewApi")
	private void initVideoView() throws IOException {

		videoView.setVideoPath(path);
		// A duration read right after setVideoPath may not be known yet, so onPrepared recomputes
		// endTime from the prepared player.
		endTime = getTimeForTrackFormat(videoView.getDuration(), true);

		// get origional width and height of video view
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		retriever.setDataSource(path);

		// extractMetadata returns a string. If it is null or not numeric, Integer.valueOf throws,
		// and the catch in onCreate stops the rest of setup and says the video can't be played.
		oVWidth = Integer.valueOf(retriever
				.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));

		oVHeight = Integer
				.valueOf(retriever
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

		// The rotation key is read only above Jelly Bean (API 16); older versions are treated as
		// unrotated.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			rotatiobDegree = Integer
					.valueOf(retriever
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
		} else {
			rotatiobDegree = 0;
		}
		retriever.release();

		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cv
				.getLayoutParams();

		// Rotated video is displayed portrait, so the longer side maps to the height. Example:
		// 1920x1080 rotated 90 on a 1080-wide screen gives lp.height 1080 and lp.width 1080 /
		// 1.777 = 607.
		if (rotatiobDegree == 90 || rotatiobDegree == 270) {

			if (oVWidth >= oVHeight) {
				if (oVWidth >= screenWidth) {

					// setting lp width && height

					lp.height = screenWidth;
					lp.width = (int) (screenWidth / ((float) oVWidth / (float) oVHeight));

				} else {

					lp.width = screenWidth;
					lp.height = (int) (oVHeight * ((float) screenWidth / (float) oVWidth));

				}

			} else {
				if (oVHeight >= screenWidth) {

					lp.width = screenWidth;
					lp.height = (int) (screenWidth / ((float) oVHeight / (float) oVWidth));

				} else {
					lp.width = (int) (oVWidth * ((float) screenWidth / (float) oVHeight));
					lp.height = screenWidth;
				}

			}
		} else {
			// Example unrotated: 1920x1080 on a 1080-wide screen keeps width 1080 and height 1080
			// / (1920/1080) = 607. A 640x360 video is scaled up to width 1080 and height 360 *
			// 1.6875 = 607.
			if (oVWidth >= oVHeight) {
				if (oVWidth >= screenWidth) {

					// setting lp width && height

					lp.width = screenWidth;
					lp.height = (int) (screenWidth / ((float) oVWidth / (float) oVHeight));

				} else {

					lp.width = screenWidth;
					lp.height = (int) (oVHeight * ((float) screenWidth / (float) oVWidth));

				}

			} else {
				// Portrait video: the height is fixed at the screen width and the width follows
				// the aspect ratio, so 1080x1920 gives 607x1080.
				if (oVHeight >= screenWidth) {

					lp.width = (int) (screenWidth / ((float) oVHeight / (float) oVWidth));
					lp.height = screenWidth;

				} else {
					lp.width = (int) (oVWidth * ((float) screenWidth / (float) oVHeight));
					lp.height = screenWidth;
				}

			}

		}

		// setting lp width && height
		cv.setLayoutParams(lp);
		// A blank bitmap of exactly the layout size gives the cropper a canvas matching the
		// preview, so its rectangle edges are in these view pixels.
		cv.setImageBitmap(Bitmap.createBitmap(lp.width, lp.height,
				Bitmap.Config.ARGB_8888));

		// Failures in the media lookup are swallowed so that they don't abort the rest of setup.
		try {
			SearchVideo(this, path, lp.width, lp.height);
		} catch (Exception e) {
		}

		videoView.setVideoPath(videoPlayerState.getFilename());
		// Starts the preview at 100 ms; the poller reuses the same offset after it stops playback.
		videoView.seekTo(100);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// Installed inside onPrepared, so the range listener exists only once the player
				// knows its duration.
				videoSliceSeekBar.setSeekBarChangeListener(new VideoSliceSeekBarH.SeekBarChangeListener() {

					@Override
					public void SeekBarValueChanged(int leftThumb,
							int rightThumb) {

						// Only while the left thumb is selected does the preview seek follow it.
						if (videoSliceSeekBar.getSelectedThumb() == VideoSliceSeekBarH.SELECT_THUMB_LEFT)
							videoView.seekTo(videoSliceSeekBar.getLeftProgress());
						textViewLeft.setText(formatTimeUnit(leftThumb));
						textViewRight.setText(formatTimeUnit(rightThumb));
						startTime = getTimeForTrackFormat(leftThumb, true);
						videoPlayerState.setStart(leftThumb);
						endTime = getTimeForTrackFormat(rightThumb, true);
						videoPlayerState.setStop(rightThumb);
					}
				});

				// The bar's range becomes the full clip in milliseconds, with both thumbs at its
				// ends and no minimum gap between them.
				endTime = getTimeForTrackFormat(mp.getDuration(), true);
				videoSliceSeekBar.setMaxValue(mp.getDuration());
				videoSliceSeekBar.setLeftProgress(0);
				videoSliceSeekBar.setRightProgress(mp.getDuration());
				videoSliceSeekBar.setProgressMinDiff(0);
				videoView.seekTo(100);

				duration = videoView.getDuration();

			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Resets the button icon, the position and the left label when playback reaches
				// the end of the file.
				videoControlBtn.setBackgroundResource(R.drawable.play);
				videoView.seekTo(0);
				textViewLeft.setText("00:00");
				plypush = false;

			}
		});

	}

	/**
	 * Pausing unblocks the slice and hides the progress thumb. Starting always seeks to the left
	 * thumb first, so playback covers only the selected range, and the poller stops it at the
	 * right thumb.
	 */
	private void performVideoViewClick() {
		if (videoView.isPlaying()) {
			videoView.pause();
			videoSliceSeekBar.setSliceBlocked(false);
			videoSliceSeekBar.removeVideoStatusThumb();
		} else {
			videoView.seekTo(videoSliceSeekBar.getLeftProgress());
			videoView.start();
			videoSliceSeekBar.videoPlayingProgress(videoSliceSeekBar.getLeftProgress());
			videoStateObserver.startVideoProgressObserving();
		}
	}

	/**
	 * Splits milliseconds into h:mm:ss with integer division, taking minutes mod 60. Example:
	 * 3,725,000 ms gives hour 1, minute 62, second 5, so "01:02:05" when two digits are requested.
	 * The flag pads only hour and minute; seconds are always padded.
	 */
	public static String getTimeForTrackFormat(int timeInMills,
			boolean display2DigitsInMinsSection) {
		temptime = timeInMills;
		String result = "";
		int hour = timeInMills / (1000 * 60 * 60);
		int minute = timeInMills / (1000 * 60);
		int second = (timeInMills - minute * 60 * 1000) / 1000;
		result = ((display2DigitsInMinsSection && hour < 10) ? "0" : "") + hour
				+ ":"
				+ ((display2DigitsInMinsSection && minute % 60 < 10) ? "0" : "")
				+ minute % 60 + ":";
		result += second < 10 ? "0" + second : second;
		return result;
	}

	/**
	 * Minutes are not wrapped at 60: 125,000 ms gives "02:05", but 3,725,000 ms gives "62:05".
	 */
	@SuppressLint("NewApi")
	public static String formatTimeUnit(long timeInMilliseconds)
			throws ParseException {
		return String.format(
				"%02d:%02d",
				TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds),
				TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds)
						- TimeUnit.MINUTES
								.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds)));
	}

	@Override
	protected void onResume() {
		super.onResume();

		wl.acquire();

		Log.i("VideoView", "In on resume");
		videoView.seekTo(videoPlayerState.getCurrentTime());
	}

	// Dialog message simple messages
	private Dialog simpleAlertDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						removeDialog(LOADING_DIALOG);
						if (!ok)
							finish();
					}
				});
		return builder.create();
	}

	
	/**
	 * Refresh textual view containing start & stop position values
	 */
	private void refreshDetailView() {
		// Formats the stored start and stop with TimeUtils into two lines of text.
		String start = TimeUtils.toFormattedTime(videoPlayerState.getStart());
		detailView.setText("Start at " + start + "\n" + "End at "
				+ TimeUtils.toFormattedTime(videoPlayerState.getStop()));
	}

	private StateObserver videoStateObserver = new StateObserver();

	/**
	 * Polls playback on the main thread every 50 ms. Each poll moves the seek bar's progress
	 * thumb, and playback stops once it reaches the right thumb.
	 */
	private class StateObserver extends Handler {

		private boolean alreadyStarted = false;

		/**
		 * Called from outside to start progress observing.
		 */
		private void startVideoProgressObserving() {
			// The flag stops a second start from queuing another message before the first is
			// handled; handleMessage clears it, and later polls are rescheduled through
			// observerWork.
			if (!alreadyStarted) {
				alreadyStarted = true;
				sendEmptyMessage(0);
			}
		}

		private Runnable observerWork = new Runnable() {

			@Override
			public void run() {
				sendEmptyMessage(0);

			}
		};

		@Override
		public void handleMessage(Message msg) {
			alreadyStarted = false;
			videoSliceSeekBar.videoPlayingProgress(videoView.getCurrentPosition());
			// Polling continues while the video plays and is before the right thumb. Otherwise a
			// still-playing video is paused, the button shows play, and the position returns to
			// 100 ms.
			if (videoView.isPlaying()
					&& videoView.getCurrentPosition() < videoSliceSeekBar
							.getRightProgress()) {
				postDelayed(observerWork, 50);
			} else {
				if (videoView.isPlaying()) {
					videoView.pause();
					videoControlBtn.setBackgroundResource(R.drawable.play);
					videoView.seekTo(100);
				}
				videoSliceSeekBar.setSliceBlocked(false);
				videoSliceSeekBar.removeVideoStatusThumb();
			}
		}
	}

	/**
	 * Queries the external video store for rows whose DATA column contains songPath, newest _ID
	 * first, and reads the _ID of the first row when any row matches. managedQuery ties the cursor
	 * to this activity's lifecycle.
	 */
	public void SearchVideo(Context c, String songPath, int lwidth, int lheight) {
		Uri MEDIA_EXTERNAL_CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

		final String[] projection = { MediaStore.Video.Media.DATA,
				MediaStore.Video.Media._ID };

		String[] selectionArgs = { "%" + songPath + "%" };

		Cursor cursor = managedQuery(MEDIA_EXTERNAL_CONTENT_URI, projection,
				MediaStore.Video.Media.DATA + "  like ?", selectionArgs,
				MediaStore.Video.Media._ID + " DESC");

		int count = cursor.getCount();

		Log.e("", "count" + count);
		if (count > 0) {
			cursor.moveToFirst();

			@SuppressWarnings("unused")
			Long ids = cursor.getLong(cursor
					.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
			cursor.moveToNext();
		}

	}

	/**
	 * Maps the cropper rectangle, read from static fields of CropImageView, from view pixels to
	 * video pixels by the ratio of video size to view size. For rotated video the view's
	 * horizontal axis spans oVHeight. Example: a 1080-wide view over 1920-wide video turns a left
	 * edge at 270 into 270 * 1920 / 1080 = 480.
	 */
	private void setRealPosition() {

		float videowidth, videoheight, videoviewwidth, videoviewheight;

		if (rotatiobDegree == 90 || rotatiobDegree == 270) {
			videowidth = oVHeight;
			videoheight = oVWidth;

			videoviewwidth = cv.getWidth();
			videoviewheight = cv.getHeight();

			tempLeft = (int) (CropImageView.left * videowidth / videoviewwidth);
			tempRight = (int) (CropImageView.right * videowidth / videoviewwidth);
			tempTop = (int) (CropImageView.top * videoheight / videoviewheight);
			tempBottom = (int) (CropImageView.bottom * videoheight / videoviewheight);

		} else {
			videowidth = oVWidth;
			videoheight = oVHeight;

			videoviewwidth = cv.getWidth();
			videoviewheight = cv.getHeight();

			tempLeft = (int) (CropImageView.left * videowidth / videoviewwidth);
			tempRight = (int) (CropImageView.right * videowidth / videoviewwidth);
			tempTop = (int) (CropImageView.top * videoheight / videoviewheight);
			tempBottom = (int) (CropImageView.bottom * videoheight / videoviewheight);
		}

	}
	
	/**
	 * Crop edges in video pixels, written by setRealPosition on the UI thread and read by
	 * CompressTask.
	 */
	int tempRight, tempLeft, tempTop, tempBottom;

	@SuppressLint("NewApi")
	private class CompressTask extends AsyncTask<Void, Void, Void> {

		String inputFileName;
		private int orientation;
		private String outputformat;

		/**
		 * Built on the UI thread, so the non-cancelable progress dialog appears before the
		 * background work begins; onPostExecute dismisses it.
		 */
		public CompressTask() {

			
			pd = new ProgressDialog(RemoveVideoLoagoAct.this);
			pd.setMessage("Remove Logo...");
			pd.setCancelable(false);
			pd.show();

		}

	

		@Override
		protected Void doInBackground(Void... urls) {
			
			int w, h;
			// At 90 degrees the display's vertical edges become x and its horizontal edges become
			// y. So w spans top to bottom and h spans left to right.
			if (rotatiobDegree == 90) {
				leftTopX = tempTop;
				leftTopY = tempLeft;

				rightTopX = tempTop;
				rightTopY = tempRight;

				leftBottomX = tempBottom;
				leftBottomY = tempLeft;

				rightBottomX = tempBottom;
				rightBottomY = tempRight;
				w = leftBottomX - leftTopX;
				h = rightTopY - leftTopY;
				Log.v("wat90", String.valueOf(w));
				Log.v("hat90", String.valueOf(h));
				// Example: oVHeight 720, tempLeft 100, tempRight 300 gives h 200 and leftTopY =
				// 720 - (200 + 100) = 420.
				leftTopY = oVHeight - (h + leftTopY);

			} else if (rotatiobDegree == 270) {

				leftTopX = tempTop;
				leftTopY = tempLeft;

				rightTopX = tempTop;
				rightTopY = tempRight;

				leftBottomX = tempBottom;
				leftBottomY = tempLeft;

				rightBottomX = tempBottom;
				rightBottomY = tempRight;
				w = leftBottomX - leftTopX;
				h = rightTopY - leftTopY;
				Log.v("wat270", String.valueOf(w));
				Log.v("hat270", String.valueOf(h));
				// With 270° rotation, x is flipped instead. Example: oVWidth 1280, tempTop 50,
				// tempBottom 250 gives w 200 and leftTopX = 1280 - 250 = 1030.
				leftTopX = oVWidth - (w + leftTopX);

			} else {
				// Unrotated, the rectangle is used as is. Example: left 480, right 880, top 40,
				// bottom 240 gives x 480, y 40, w 400 and h 200.
				leftTopX = tempLeft;
				leftTopY = tempTop;

				rightTopX = tempRight;
				rightTopY = tempTop;

				leftBottomX = tempLeft;
				leftBottomY = tempBottom;

				rightBottomX = tempRight;
				rightBottomY = tempBottom;
				w = rightTopX - leftTopX;
				h = leftBottomY - leftTopY;

			}
	
			// Integer division drops the sub-second part, so a 12,345 ms start becomes "12".
			String ss = String.valueOf(videoPlayerState.getStart() / 1000);

			String st = String.valueOf(videoPlayerState.getDuration() / 1000);

			inputFileName = videoPlayerState.getFilename();

           // path is reassigned here to the output file, and onPostExecute reads it after this
           // method returns.
           path = FileUtils.getTargetFileName(inputFileName);
           make(ss, st, new File(inputFileName).getAbsolutePath(), new File(path)
           .getAbsolutePath(), w, h, leftTopX, leftTopY);

			return null;
		}

		@Override
		protected void onProgressUpdate(Void... progress) {

		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Void result) {
			
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			myNotification = new Notification(R.drawable.ic_launcher,
					"Notification!", System.currentTimeMillis());
           
           // The extension after the last dot, such as "mp4" for clip.mp4; with no dot,
           // lastIndexOf returns -1 and the whole path is kept.
           outputformat = path.substring(path.lastIndexOf(".") + 1);

           File f1 = new File(path);

         pd.dismiss();

         Intent intent = new Intent(RemoveVideoLoagoAct.this,
         VideoViewActivity.class);
         intent.putExtra("videourl", f1.getAbsolutePath());
         intent.putExtra("isfrommain", true); // flag for main screen

				// CLEAR_TOP with NEW_TASK starts the viewer on the output file; the process then
				// exits, taking this activity with it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			    System.exit(0);

		}
	}

	/**
	 * Implemented in the native library loaded below; it receives an ffmpeg-style argument list
	 * that begins with the program name.
	 */
	public static native int remLogo(String... ffmpegstring);

	static {
		// Runs when the class is loaded, so the native method is linked before any instance calls
		// make.
		System.loadLibrary("removeVideoLogo");

	}

	void make(String ss, String st, String inputFileName, String output,
			int w, int h, int x, int y) {
		// -y overwrites the output, and -ss and -t pick the start and length in seconds. The
		// delogo filter covers the w by h rectangle at x, y, and -preset ultrafast favors encoding
		// speed.
		remLogo("ffmpeg", "-y", "-ss", ss, "-t", st, "-i", inputFileName, "-vf",
				"delogo=x=" + x + ":y=" + y + ":w=" + w + ":h=" + h,
				"-strict", "experimental", "-preset", "ultrafast", output);

	}

	@Override
	protected void onDestroy() {

		// Clears the keep-screen-on window flag before the activity is torn down.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		super.onDestroy();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Only this SeekBar callback does any work: it seeks to the released position and shows it
		// as mm:ss.
		int progress = seekBar.getProgress();
		videoView.seekTo(progress);
		textViewLeft.setText(formatTimeUnit(progress));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/*
	 * User back event to this activity
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home (the Up button) finishes the activity, and the event still goes on to the
		// superclass.
		switch (item.getItemId()) {
		case android.R.id.home:

			BackScreen();

			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/*
	 * Method for back screen
	 */
	private void BackScreen() {

		finish();
	}

	private void LoadAd() {

		// Requests a banner ad for the bottom AdView, which is looked up here and so must exist in
		// the cut_view layout.
		admob_banner_view_bottom = (AdView) findViewById(R.id.main_adView_bottom);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view_bottom.loadAd(banner_adRequest);

	}

}
