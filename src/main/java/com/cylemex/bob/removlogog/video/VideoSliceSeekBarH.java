/*
 * Draws a track with two thumbs and turns touches into a left and right value between 0 and
 * maxValue. Every change is reported to one listener. Values map to x through toX and back through
 * toProgress. Both leave thumbRadius free at each end, so a thumb at 0 or at max still fits. A
 * touch-down picks the nearer thumb, and later moves drag only that thumb, clamped so dragging
 * keeps at least progressMinDiff between the two. videoPlayingProgress sets blocked, but
 * removeVideoStatusThumb doesn't clear it, so setSliceBlocked(false) must follow before dragging
 * works again.
 */
package com.cylemex.bob.removlogog.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slice bar: two thumbs over 0..max milliseconds choose a range. While a video plays, a marker
 * shows its position and the thumbs can't be dragged.
 */
public class VideoSliceSeekBarH extends View {
    public static final int SELECT_THUMB_LEFT = 1;
    private static final int SELECT_THUMB_RIGHT = 2;

    /**
     * One paint reused by every draw; onDraw resets its color and stroke before each shape.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 10 dp in pixels, e.g. 20 px at density 2; it also sets the end insets, the grab distance and
     * the stroke width.
     */
    private final float thumbRadius;
    private int maxValue = 100;
    private int progressMinDiff;
    private int leftProgress;
    private int rightProgress;
    /**
     * Keeps the value chosen by the last touch-down, since lifting the finger is not handled; 0
     * means moves are ignored.
     */
    private int selectedThumb;
    private boolean blocked;
    private boolean isVideoStatusDisplay;
    private int videoProgress;
    private SeekBarChangeListener scl;

    public interface SeekBarChangeListener {
        void SeekBarValueChanged(int leftThumb, int rightThumb);
    }

    public VideoSliceSeekBarH(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
    }

    public void setSeekBarChangeListener(SeekBarChangeListener scl) {
        this.scl = scl;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setProgressMinDiff(int progressMinDiff) {
        this.progressMinDiff = progressMinDiff;
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public void setLeftProgress(int leftProgress) {
        this.leftProgress = leftProgress;
        notifySeekBarValueChanged();
    }

    public int getRightProgress() {
        return rightProgress;
    }

    public void setRightProgress(int rightProgress) {
        this.rightProgress = rightProgress;
        notifySeekBarValueChanged();
    }

    /** 1 for the left thumb, 2 for the right, 0 when the last touch took neither. */
    public int getSelectedThumb() {
        return selectedThumb;
    }

    public void setSliceBlocked(boolean blocked) {
        this.blocked = blocked;
        invalidate();
    }

    /** Shows the playing position and blocks dragging. */
    public void videoPlayingProgress(int progress) {
        isVideoStatusDisplay = true;
        videoProgress = progress;
        blocked = true;
        invalidate();
    }

    public void removeVideoStatusThumb() {
        isVideoStatusDisplay = false;
        invalidate();
    }

    private float toX(int progress) {
        // E.g. width 220 px, thumbRadius 10, maxValue 100, progress 25: 10 + 200 * 25 / 100 = 60
        // px.
        return thumbRadius + (getWidth() - 2 * thumbRadius) * progress / (float) maxValue;
    }

    private int toProgress(float x) {
        // Inverse of toX, rounded and then clamped to 0..maxValue, so x 60 gives 25 again, and a
        // touch left of the track at x 0 gives -5 and then 0.
        int progress = Math.round((x - thumbRadius) * maxValue / (getWidth() - 2 * thumbRadius));
        return Math.max(0, Math.min(maxValue, progress));
    }

    private void notifySeekBarValueChanged() {
        invalidate();
        if (scl != null) {
            scl.SeekBarValueChanged(leftProgress, rightProgress);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true while blocked still consumes the gesture, so no parent acts on it and the
        // selection stays put.
        if (blocked) {
            return true;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(x - toX(leftProgress)), toRight = Math.abs(x - toX(rightProgress));
                // Farther than two radii from both thumbs selects neither. On a tie the right
                // thumb wins, e.g. thumbs at 60 and 100 with a touch at 80 give 20 each and pick
                // right.
                if (Math.min(toLeft, toRight) > 2 * thumbRadius) {
                    selectedThumb = 0;
                } else {
                    selectedThumb = toLeft < toRight ? SELECT_THUMB_LEFT : SELECT_THUMB_RIGHT;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (selectedThumb == SELECT_THUMB_LEFT) {
                    // Capped at rightProgress - progressMinDiff, then floored at 0; e.g. right 50,
                    // min gap 10 and a finger at 45 give 40.
                    leftProgress = Math.max(0, Math.min(toProgress(x), rightProgress - progressMinDiff));
                    notifySeekBarValueChanged();
                } else if (selectedThumb == SELECT_THUMB_RIGHT) {
                    rightProgress = Math.min(maxValue, Math.max(toProgress(x), leftProgress + progressMinDiff));
                    notifySeekBarValueChanged();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(blocked ? Color.GRAY : Color.rgb(0x3F, 0x51, 0xB5));
        canvas.drawLine(toX(leftProgress), y, toX(rightProgress), y, paint);
        canvas.drawCircle(toX(leftProgress), y, thumbRadius, paint);
        canvas.drawCircle(toX(rightProgress), y, thumbRadius, paint);
        if (isVideoStatusDisplay) {
            paint.setColor(Color.RED);
            canvas.drawLine(toX(videoProgress), 0, toX(videoProgress), getHeight(), paint);
        }
    }
}
