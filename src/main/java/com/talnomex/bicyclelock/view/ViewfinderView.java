/*
 * Paints a translucent mask around the scanner's framing rectangle and a white outline on it. The
 * rectangle is read from CameraManager on every draw, so CameraManager.init must have run before
 * this view is first drawn.
 */
package com.talnomex.bicyclelock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.talnomex.bicyclelock.camera.CameraManager;

/**
 * Lies over the camera preview: it darkens all but the framing rectangle and outlines that.
 */
public final class ViewfinderView extends View implements ResultPointCallback {
    /**
     * Black at alpha 0x60 of 0xFF, about 38% opacity, so the preview still shows through.
     */
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xFFFFFFFF;

    private final Paint paint = new Paint();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = CameraManager.get().getFramingRect();
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // Four strips that never overlap: full width above and below the frame, frame height to
        // its left and right; a 1080 by 1920 view and display give a frame of 135..945 by
        // 555..1365.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame, paint);
    }

    /**
     * Draws the viewfinder again.
     */
    public void drawViewfinder() {
        invalidate();
    }

    /**
     * The decoder's possible points are not shown; the viewfinder only outlines the frame.
     */
    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
    }
}
