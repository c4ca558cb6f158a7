// Stand-in for Google Mobile Ads' AdSize: the size of a banner; only BANNER is used.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
