// Stand-in for the Google Mobile Ads SDK's rewarded video ad: no ad server is reachable, so no ad
// is ever loaded.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    public boolean isLoaded() {
        return false;
    }

    public void loadAd(String adUnitId, AdRequest request) {
    }
}
