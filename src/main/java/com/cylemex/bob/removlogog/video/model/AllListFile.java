/*
 * Carries a file's name, content path, original path and duration, set once by the constructor and
 * only read through getters.
 */
package com.cylemex.bob.removlogog.video.model;

public class AllListFile {
    private String File_name,File_content_path,File_Original_path;
    private Long Duration;

    /**
     * Duration is the third argument and the original path the last, unlike the field order.
     */
    public AllListFile(String file_name, String file_content_path,Long duration, String original_path) {
        File_name = file_name;
        File_content_path = file_content_path;
        File_Original_path = original_path;
        Duration =duration;
    }

    public String getFile_name() {
        return File_name;
    }

    public String getFile_Content_path() {
        return File_content_path;
    }

    public String getFile_Original_path() {
        return File_Original_path;
    }

    public Long getDuration() {
        return Duration;
    }


}
