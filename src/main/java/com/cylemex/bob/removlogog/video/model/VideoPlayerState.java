/*
 * Mutable holder with no checks: start, stop and currentTime can be set in any order, and nothing
 * keeps start at or below stop.
 */
package com.cylemex.bob.removlogog.video.model;

/**
 * The editor's video: its file and the chosen range, in milliseconds.
 */
public class VideoPlayerState {
    private String filename;
    private int start;
    private int stop;
    private int currentTime;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getStop() {
        return stop;
    }

    public void setStop(int stop) {
        this.stop = stop;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    /** Length of the chosen range. */
    public int getDuration() {
        // Computed on each call, so it goes negative when stop is below start, e.g. start 2000 and
        // stop 1500 give -500; currentTime plays no part.
        return stop - start;
    }
}
