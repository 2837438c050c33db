// Stand-in for Spotlight's com.takusemba.spotlight.shape.Circle: a circular hole of a radius in px.
package com.takusemba.spotlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public class Circle implements Shape {
    private final float radius;

    public Circle(float radius) {
        this.radius = radius;
    }

    @Override
    public void draw(Canvas canvas, PointF point, Paint paint) {
        canvas.drawCircle(point.x, point.y, radius, paint);
    }
}
