/*
 * Stand-in for the cropper's CropImageView (see README, stubs/): the served cropper lacks the
 * static edges that the editor reads. An image view with a crop box that a touch moves (inside
 * the box) or resizes (near an edge); the box's edges, in view pixels, are kept in left, top,
 * right and bottom.
 */
package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    public static float left, top, right, bottom;

    private final Paint paint = new Paint();
    private final float handle;
    private boolean dragLeft, dragTop, dragRight, dragBottom, move;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handle = 16 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // On every size change this stub resets the box to the middle half of the view, whatever
        // the image is; a 400×200 view gives left 100, top 50, right 300 and bottom 150. The
        // library instead fits its first crop window to the displayed bitmap.
        left = w / 4f;
        top = h / 4f;
        right = w * 3 / 4f;
        bottom = h * 3 / 4f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(left, top, right, bottom, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragLeft = Math.abs(x - left) < handle;
            dragRight = !dragLeft && Math.abs(x - right) < handle;
            dragTop = Math.abs(y - top) < handle;
            dragBottom = !dragTop && Math.abs(y - bottom) < handle;
            move = !(dragLeft || dragRight || dragTop || dragBottom) && x > left && x < right && y > top && y < bottom;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = x - lastX, dy = y - lastY;
            if (move) {
                dx = Math.max(-left, Math.min(getWidth() - right, dx));
                dy = Math.max(-top, Math.min(getHeight() - bottom, dy));
                left += dx;
                right += dx;
                top += dy;
                bottom += dy;
            }
            if (dragLeft) left = Math.max(0, Math.min(right - handle, left + dx));
            if (dragRight) right = Math.min(getWidth(), Math.max(left + handle, right + dx));
            if (dragTop) top = Math.max(0, Math.min(bottom - handle, top + dy));
            if (dragBottom) bottom = Math.min(getHeight(), Math.max(top + handle, bottom + dy));
            invalidate();
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
