package com.google.android.gms.ads;

/**
 * Plain stand-in for Google Mobile Ads' AdRequest. It carries nothing: no ad is ever served.
 */
public class AdRequest {

    /** AdRequest.Builder; build() is also written a(). */
    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }

        public AdRequest a() {
            return build();
        }
    }
}
