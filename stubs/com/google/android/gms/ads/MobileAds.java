/*
 * Hands out a new RewardedVideoAd on every call, while the real getRewardedVideoAdInstance returns
 * one shared instance.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Plain stand-in for Google Mobile Ads' MobileAds (pre-v20 API): nothing to initialize, and
 * the rewarded video ad it hands out never fills.
 */
public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
