// Stand-in for Spotlight's com.takusemba.spotlight.shape.Shape: the hole cut in the overlay.
package com.takusemba.spotlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public interface Shape {
    /** Draws the shape centred on point. */
    void draw(Canvas canvas, PointF point, Paint paint);
}
