/*
 * Static screen-size helpers, shared app-wide fields, and a generator of unused output names in
 * the LogoRemover folder on external storage. getTargetFileName takes the input's file name, lists
 * folder entries starting with its base name, then appends -0, -1, and so on until a candidate is
 * absent from that list.
 */
package com.cylemex.bob.removlogog.video.util;

import android.content.res.Resources;
import android.os.Environment;

import com.cylemex.bob.removlogog.video.model.VideoData;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUtils {
    public static int Title_index;
    public static String appFontTitle="AVENIRLTSTD-MEDIUM.OTF";
    public static ArrayList<VideoData> videoList = new ArrayList <VideoData>();
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
    public static String getTargetFileName(String inputFileName) {
        // Only the last path element is kept, e.g. "/sdcard/a/clip.mp4" gives "clip.mp4"; base and
        // extension are later split at its last dot.
        final String fileName = new File(inputFileName).getAbsoluteFile().getName();
        // The folder is made when missing, so the listing below and the output file have a place.
        new File(Environment.getExternalStorageDirectory() + "/LogoRemover").mkdirs();
        // The listing is taken once, so candidates are checked only against names present before
        // the loop starts.
        final List<String> fileList = Arrays.asList(new File(Environment.getExternalStorageDirectory() + "/LogoRemover").getAbsoluteFile().list(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name != null && name.startsWith(fileName.substring(0, fileName.lastIndexOf("."))) && fileName.endsWith(fileName.substring(fileName.lastIndexOf(".")));
            }
        }));
        int count = 0;
        // Try "<name>-0.<ext>", "<name>-1.<ext>", ... until an unused name is found
        while (true) {
            // count++ gives the old value, so the first candidate uses 0.
            String targetFileName = fileName.substring(0, fileName.lastIndexOf(".")) + "-" + String.format("%d", count++) + fileName.substring(fileName.lastIndexOf("."));
            // Example: if clip-0.mp4 and clip-1.mp4 exist, counts 0 and 1 are skipped and
            // .../LogoRemover/clip-2.mp4 is returned.
            if (!fileList.contains(targetFileName)) {
                return new File(Environment.getExternalStorageDirectory() + "/LogoRemover", targetFileName).getAbsolutePath();
            }
        }
    }
}
