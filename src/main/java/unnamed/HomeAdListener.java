/*
 * Ad listener tied to one InterstitialAd.
 */
package unnamed;

import com.bralanor.billingapp.activities.HomeActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows the interstitial ad of HomeActivity.showInterstitialAd once it has loaded.
 */
public class HomeAdListener extends AdListener {

    public final InterstitialAd ad;

    public HomeAdListener(HomeActivity activity, InterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public void onAdLoaded() {
        // The ad is shown as soon as it loads. A failed load shows nothing, since only onAdLoaded
        // is overridden.
        ad.show();
    }
}
