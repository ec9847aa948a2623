package com.facebook.ads;

/**
 * Plain stand-in for Facebook Audience Network's InterstitialAdListener. Ads never fill, so
 * only onError is ever called.
 */
public interface InterstitialAdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
