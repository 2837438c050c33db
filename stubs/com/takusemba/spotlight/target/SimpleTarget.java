// Stand-in for Spotlight's com.takusemba.spotlight.target.SimpleTarget: what one spotlight step
// shows: the shape at a point, and a title and description placed at the overlay point.
package com.takusemba.spotlight.target;

import android.app.Activity;
import android.graphics.PointF;

import com.takusemba.spotlight.shape.Shape;

public class SimpleTarget {
    private final PointF point;
    private final Shape shape;
    private final CharSequence title;
    private final CharSequence description;
    private final PointF overlayPoint;

    private SimpleTarget(PointF point, Shape shape, CharSequence title, CharSequence description, PointF overlayPoint) {
        this.point = point;
        this.shape = shape;
        this.title = title;
        this.description = description;
        this.overlayPoint = overlayPoint;
    }

    public PointF getPoint() {
        return point;
    }

    public Shape getShape() {
        return shape;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getDescription() {
        return description;
    }

    public PointF getOverlayPoint() {
        return overlayPoint;
    }

    public static class Builder {
        private final PointF point = new PointF();
        private Shape shape;
        private CharSequence title;
        private CharSequence description;
        private final PointF overlayPoint = new PointF();

        /**
         * The activity is not used here, whereas the real builder inflates the title and
         * description layout from it.
         */
        public Builder(Activity activity) {
        }

        public Builder setPoint(float x, float y) {
            point.set(x, y);
            return this;
        }

        public Builder setShape(Shape shape) {
            this.shape = shape;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        public Builder setOverlayPoint(float x, float y) {
            overlayPoint.set(x, y);
            return this;
        }

        public SimpleTarget build() {
            return new SimpleTarget(point, shape, title, description, overlayPoint);
        }
    }
}
