// Stand-in for an ad banner view: there is no ad server here, so it takes no room and shows
// nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Extends View; the real AdView is a ViewGroup.
 */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void loadAd(AdRequest request) {
        // no ad to fetch; the banner stays empty
    }

    /**
     * Empty here, unlike AdView, which frees the ad's resources when destroyed.
     */
    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
