package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/**
 * Plain stand-in for Google Mobile Ads' RewardedVideoAd. The callers set no listener; ads
 * never fill, so a load does nothing.
 */
public class RewardedVideoAd {

    public void loadAd(String adUnitId, AdRequest request) {
    }
}
