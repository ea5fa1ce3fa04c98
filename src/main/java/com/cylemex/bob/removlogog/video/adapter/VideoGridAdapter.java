/*
 * Fills a grid of videos read straight from the static FileUtils.videoList, so every instance of
 * this adapter sees the same items and positions. Each row shows a thumbnail loaded through
 * MyCollageActivity.imgLoader, the video name and a "Duration - mm:ss" label. A tap hands the row
 * position to MyCollageActivity.callVideo.
 */
package com.cylemex.bob.removlogog.video.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ParseException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylemex.bob.removlogog.video.MyCollageActivity;
import com.cylemex.bob.removlogog.video.R;
import com.cylemex.bob.removlogog.video.util.FileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.concurrent.TimeUnit;

public class VideoGridAdapter extends BaseAdapter {

    private final Context mContext;
    private LayoutInflater infalter;
    ImageLoader imageLoader;

    public VideoGridAdapter(Context c, ImageLoader iLoader) {
        mContext = c;
        imageLoader = iLoader;
        infalter = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count follows the shared list's size at the moment of the call.
        return FileUtils.videoList.size();
    }

    @Override
    public Object getItem(int position) {
        return FileUtils.videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * This edits the shared list without calling notifyDataSetChanged, so the caller must refresh
     * the grid afterwards.
     */
    public static void remove(int pos) {
        FileUtils.videoList.remove(pos);
    }

    // create or reuse a row view for each video in the list
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // if it's not recycled, get new view
            convertView = infalter.inflate(R.layout.row_music, null);
            holder = new ViewHolder();
            holder.ivVideoThumb = (ImageView) convertView
                    .findViewById(R.id.img_thumbnail);
            holder.tvVideoName = (TextView) convertView
                    .findViewById(R.id.tv_videoName);
            holder.fileduration = (TextView) convertView
                    .findViewById(R.id.fileduration);
            convertView.setTag(holder);
        } else {
            // if it's recycled, get its holder
            holder = (ViewHolder) convertView.getTag();
        }

        MyCollageActivity.imgLoader.displayImage(
                "file://" + FileUtils.videoList.get(position).videoPath,
                holder.ivVideoThumb, new DisplayImageOptions.Builder() //
                        .showImageForEmptyUri(R.color.trans).cacheInMemory(true)//
                        .cacheOnDisc(true)//
                        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)//
                        .bitmapConfig(Bitmap.Config.ARGB_8888)//
                        .delayBeforeLoading(100)//
                        .displayer(new SimpleBitmapDisplayer()).build());

        holder.tvVideoName.setText(FileUtils.videoList.get(position).videoName);
        // Sub-second parts are truncated, so 59999 ms shows as "00:59".
        holder.fileduration.setText("Duration - "
                + formatTimeUnit(FileUtils.videoList.get(position).duration));

        // The listener is rebuilt on each bind so that it captures this row's current position.
        // The cast requires the adapter to have been built with a MyCollageActivity.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ((MyCollageActivity) mContext).callVideo(position);
            }
        });
        return convertView;
    }

    /**
     * The holder is stored in the row's tag, so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        ImageView ivVideoThumb;
        public TextView tvVideoName;
        public TextView fileduration;

    }

    @SuppressWarnings("unused")
    private String getString(Cursor cursor, String columnName) {
        // getColumnIndexOrThrow throws an IllegalArgumentException when the cursor has no column
        // of that name.
        return cursor.getString(cursor.getColumnIndexOrThrow(columnName));
    }

    @SuppressLint("NewApi")
    public static String formatTimeUnit(long millis) throws ParseException {

        // This uses the same arithmetic as the list adapter's formatter. For example, 3725000 ms
        // gives 62 min and 3725 - 3720 = 5 s, so "62:05".
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }
}
