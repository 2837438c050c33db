/*
 * Paints a shape in one colour and centres the text on it in bold white, sized from whatever
 * bounds the drawable is given. Instances come only from Builder, which picks the circle form
 * (radius -1) or a rounded rectangle. draw reads the bounds on every call, so the same instance
 * rescales when its bounds change.
 */
package com.bralanor.billingapp.drawabletext;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * A drawable showing text (a letter) in white on a filled circle or rounded rectangle. It has no
 * size of its own and fills the bounds it is given.
 */
public class TextImageView extends Drawable {

    private final String text;
    /**
     * Corner radius in px, or -1 for a circle.
     */
    private final float radius;
    /**
     * Fill paint of the shape; setAlpha and setColorFilter change it together with textPaint.
     */
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextImageView(String text, int color, float radius) {
        this.text = text;
        this.radius = radius;
        shapePaint.setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Any negative radius draws the circle, whose diameter is the shorter side, centred in the
        // bounds.
        if (radius < 0) {
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(),
                    Math.min(bounds.width(), bounds.height()) / 2f, shapePaint);
        } else {
            canvas.drawRoundRect(new RectF(bounds), radius, radius, shapePaint);
        }
        // Text size is half the shorter side: bounds of 100 by 80 px give 40 px text.
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
        // ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down until the glyphs sit evenly about the centre line.
        float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        shapePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        shapePaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the circle leaves the corners of the bounds unpainted and setAlpha
        // can make both paints see-through.
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {

        /**
         * Text on a circle.
         */
        public TextImageView build(String text, int color) {
            return new TextImageView(text, color, -1);
        }

        /**
         * Text on a rectangle with corners of the given radius in px.
         */
        public TextImageView buildRounded(String text, int color, int radius) {
            // The int radius becomes a float; a negative value would be drawn as a circle.
            return new TextImageView(text, color, radius);
        }
    }
}
