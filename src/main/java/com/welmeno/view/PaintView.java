/*
 * Keeps the finished drawing in an off-screen bitmap with its own canvas, and the stroke still
 * under way in a Path. Touch events extend the path; lifting the finger paints it into the bitmap
 * and clears it. onDraw shows the bitmap with the current path on top. onSizeChanged sizes the
 * bitmap to the view and keeps what was already drawn or loaded.
 */
package com.welmeno.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A view that a finger draws strokes on. Each finished stroke goes into the drawing's bitmap.
 */
public class PaintView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private Bitmap mBitmap;
    private Canvas mCanvas;

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        // The stroke is 12 pixels wide with rounded ends and corners; its colour stays Paint's
        // default until setColor.
        mPaint.setStrokeWidth(12);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        // The mutable ARGB_8888 copy lets the canvas draw on art decoded from a file.
        mBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        mCanvas = new Canvas(mBitmap);
        invalidate();
    }

    /**
     * The drawing takes the view's size; what was drawn before stays at its place.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Bitmap old = mBitmap;
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        if (old != null) {
            // Drawn at the top-left without scaling: a 4x4 drawing in a 200x200 view fills only
            // that corner, and a smaller view crops the old content.
            mCanvas.drawBitmap(old, 0, 0, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, 0, 0, null);
        // The unfinished path is drawn over the bitmap on each redraw, so a stroke shows while the
        // finger moves.
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                mPath.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                mPath.lineTo(event.getX(), event.getY());
                // Only the lift commits the stroke into the bitmap.
                mCanvas.drawPath(mPath, mPaint);
                mPath.reset();
                break;
            default:
                // Returning true for DOWN keeps the following MOVE and UP coming to this view; any
                // other action is declined.
                return false;
        }
        invalidate();
        return true;
    }
}
