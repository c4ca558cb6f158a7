// Stand-in for Google Mobile Ads' AdListener: hears what happens to an ad. A failed load is
// reported through onAdFailedToLoad(LoadAdError), which by default passes the error code on to
// the older onAdFailedToLoad(int).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
        onAdFailedToLoad(error.getCode());
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }
}
