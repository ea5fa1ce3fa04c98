/*
 * Fills a list of video files, where each row shows the file name, a "Duration - mm:ss" label and
 * a square thumbnail, and a tap sends the file's paths and name to VideoList.callIntent. fileList
 * is the caller's own list and is what every row, count and item lookup reads. arraylist is a
 * separate snapshot taken in the constructor. filter empties fileList, refills it from that
 * snapshot and then tells the attached view to redraw.
 */
package com.cylemex.bob.removlogog.video.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ParseException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylemex.bob.removlogog.video.R;
import com.cylemex.bob.removlogog.video.VideoList;
import com.cylemex.bob.removlogog.video.model.AllListFile;
import com.cylemex.bob.removlogog.video.util.FileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Backs the file list. It shows fileList and keeps a full copy in arraylist so that
 * filtering can rebuild the shown list.
 */
public class ListViewAdapter extends BaseAdapter {

    // Declare Variables
    Context mContext;
    LayoutInflater inflater;
    /**
     * This is the list object the constructor received, not a copy, so filter also changes the
     * caller's list.
     */
    private List<AllListFile> fileList = null;
    private ArrayList<AllListFile> arraylist;

    public ListViewAdapter(Context context,
                           List<AllListFile> fileList) {
        mContext = context;
        this.fileList = fileList;
        inflater = LayoutInflater.from(mContext);
        // This snapshot is taken once. Items added to the caller's list later are not in it, so
        // the next filter call drops them.
        this.arraylist = new ArrayList<AllListFile>();
        this.arraylist.addAll(fileList);
    }

    public class ViewHolder {
        TextView name;
        TextView country;
        TextView population;
        ImageView img_thumbnail;
        RelativeLayout lnr_background;
        TextView duration;
    }

    @Override
    public int getCount() {
        return fileList.size();
    }

    @Override
    public AllListFile getItem(int position) {
        return fileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so after filtering the same id can refer to a different
        // file.
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.row_all_list, null);
            // Locate the TextViews in the row layout
            holder.name = (TextView) view.findViewById(R.id.tv_movie);
            // Locate the ImageView in the row layout
            holder.img_thumbnail = (ImageView) view
                    .findViewById(R.id.img_thumbnail);
            holder.lnr_background = (RelativeLayout) view
                    .findViewById(R.id.lnr_background);
            holder.duration = (TextView) view.findViewById(R.id.tv_duration);

            // The thumbnail is forced to a square half the screen width. This runs only when a row
            // is first inflated, and recycled rows keep these params.
            holder.img_thumbnail.setLayoutParams(new RelativeLayout.LayoutParams(
                    (FileUtils.getScreenWidth()) / 2,
                    (FileUtils.getScreenWidth()) / 2));

            view.setTag(holder);
        } else {
            // A recycled row already carries its holder in the tag, so the view lookups are
            // skipped.
            holder = (ViewHolder) view.getTag();
        }
        // Set the results into TextViews
        try {
            holder.name.setText(fileList.get(position)
                    .getFile_name());
            // The duration is stored in milliseconds and shown as minutes:seconds through
            // formatTimeUnit.
            holder.duration.setText("Duration - " + formatTimeUnit(fileList
                    .get(position).getDuration()));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        // Set the results into ImageView
        VideoList.imgLoader.displayImage(fileList
                        .get(position).getFile_Content_path(), holder.img_thumbnail,
                new DisplayImageOptions.Builder() //
                        .showImageForEmptyUri(R.color.trans)
                        .cacheInMemory(true)//
                        .cacheOnDisc(true)//
                        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)//
                        .bitmapConfig(Bitmap.Config.ARGB_8888)//
                        .delayBeforeLoading(100)//
                        .displayer(new SimpleBitmapDisplayer()).build());

        // Listen for ListView Item Click
        view.setOnClickListener(new View.OnClickListener() {
            // A new listener is set on every bind because a recycled row can move to another
            // position. The click reads fileList at that moment and requires mContext to be a
            // VideoList activity for the cast.
            @Override
            public void onClick(View arg0) {
                ((VideoList) mContext).callIntent(fileList.get(position)
                                .getFile_Content_path(),
                        fileList.get(position)
                                .getFile_Original_path(),
                        fileList.get(position)
                                .getFile_name());
            }
        });
        return view;
    }

    public static String formatTimeUnit(long millis) throws ParseException {

        // Seconds are the remainder after whole minutes, and minutes are not wrapped at 60. For
        // example, 125000 ms gives 2 min and 125 - 120 = 5 s, so "02:05". 3725000 ms gives
        // "62:05".
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    // Filter the list by file name
    public void filter(String charText) {
        // The query and each file name are both lowercased with the default locale, so the match
        // ignores case.
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing first cannot lose items, because the rebuild reads only arraylist. A null
        // charText would already have thrown a NullPointerException on the line above.
        fileList.clear();
        // An empty query restores every snapshot item in its original order.
        if (charText.length() == 0) {
            fileList.addAll(arraylist);
        } else {
            Iterator<AllListFile> it = arraylist.iterator();
            while (it.hasNext()) {
                AllListFile wp = it.next();
                // This is a plain substring match. For example, "cat" matches "My Cat.mp4".
                if (wp.getFile_name().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    fileList.add(wp);
                }
            }
        }
        // Without this call the ListView keeps drawing the old rows and count.
        notifyDataSetChanged();
    }

}
