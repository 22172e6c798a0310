// Stand-in for the Google Mobile Ads SDK's rewarded video ad: no ad server is reachable, so a load
// gives an empty placeholder ad at once, and showing it uses it up.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private boolean loaded;

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        loaded = true;
    }

    public void show() {
        loaded = false;
    }
}
