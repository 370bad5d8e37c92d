/*
 * A seek bar whose track is painted as a horizontal gradient through a fixed list of colors, and
 * whose getColor maps the current progress onto that same gradient. onSizeChanged rebuilds the
 * track drawable each time the size changes, so the gradient follows the current width.
 */
package com.welmeno.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.graphics.ColorUtils;

public class ColorSeekView extends AppCompatSeekBar {

    /**
     * The positions argument is null, so these stops are spaced evenly along the gradient.
     */
    private static final int[] COLORS = new int[]{
            0xff000000,
            0xff0000ff,
            0xff00ff00,
            0xff00ffff,
            0xffff0000,
            0xffff00ff,
            0xffffff00,
            0xffffffff
    };

    public ColorSeekView(Context context) {
        this(context, null);
    }

    public ColorSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        float left = 0;
        float right = w;
        float rPadding = getPaddingRight();
        float lPadding = getPaddingLeft();

        // The gradient ends at the width minus both paddings, and CLAMP holds the last color past
        // that point.
        LinearGradient linearGradient = new LinearGradient(
                left,
                0,
                right - lPadding - rPadding,
                0,
                COLORS,
                null,
                Shader.TileMode.CLAMP);

        ShapeDrawable shape = new ShapeDrawable(new RectShape());
        Paint p = shape.getPaint();
        p.setShader(linearGradient);
        setProgressDrawable(shape);
    }

    /**
     * The color that the gradient shows under the thumb, mixed from the two colors beside it.
     */
    public int getColor() {
        // With progress 50 of max 100, the position is 0.5 × 7 = 3.5.
        float position = (float) getProgress() / getMax() * (COLORS.length - 1);
        // At full progress the position is 7; the cap keeps i at 6, so the blend fraction is 1 and
        // yields the last color.
        int i = Math.min((int) position, COLORS.length - 2);
        return ColorUtils.blendARGB(COLORS[i], COLORS[i + 1], position - i);
    }
}
