/*
 * Mutable record of one video's id, name, bitmap, paths, Uri and duration, accessed through public
 * fields.
 */
package com.cylemex.bob.removlogog.video.model;

import android.graphics.Bitmap;
import android.net.Uri;

public class VideoData {
    public long videoId;
    public String videoName;
    public Bitmap bmp;
    public String videoPath;
    public String thvideoPath;
    public Uri videouri;
    public long duration;
}
