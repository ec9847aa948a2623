package com.facebook.ads;

import android.content.Context;

/**
 * Plain stand-in for Facebook Audience Network's AudienceNetworkAds: nothing to initialize.
 */
public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
