/*
 * Shows banner and interstitial ads through one shared instance, which initializes the Mobile Ads
 * SDK with the app ad id from resources when it is first created. A banner is either loaded into
 * an existing AdView or added in code to the bottom of a RelativeLayout, and it is hidden when its
 * load fails. Interstitials work in two steps: loadFullScreenAd counts calls and starts a load
 * once the count reaches AppConstant.CLICK_COUNT, and a later showFullScreenAd shows the ad if it
 * has loaded and resets the count. Two flags, set only by the disable methods, switch each kind
 * off for the life of the instance.
 */
package com.example.thiyo.learningphysis.utility;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.thiyo.learningphysis.data.AppConstant;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

import learn.physics.sinhala.R;

public class AdsUtilities {
    private static  AdsUtilities mAdsUtilities;
    private InterstitialAd mInterstitialAd;

    private AdsUtilities(Context context){
        MobileAds.initialize(context,context.getResources().getString(R.string.app_ad_id));
    }
    /**
     * The context is used only on the first call, to initialize the SDK; later calls ignore it.
     */
    public static AdsUtilities getInstance(Context context){

        if(mAdsUtilities ==null){
            mAdsUtilities = new AdsUtilities(context);
        }
        return mAdsUtilities;
    }
    /**
     * The count is static, so it is shared across the process and kept between activities; only a
     * successful showFullScreenAd resets it.
     */
    private static int mClickCount=0;

    private boolean mDisableBannerAd = false;
    private boolean mDisableInterstitialAd = false;

    public void showBannerAd(final AdView mAdView){
        if(mDisableBannerAd){
            mAdView.setVisibility(View.GONE);
        }else{
            // The listener is attached after loadAd, and its callbacks set visibility once the
            // request ends: visible on load, gone on failure.
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    super.onAdLoaded();
                    System.out.println("Add errror no");
                    mAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    System.out.println("Add errror "+errorCode);
                    mAdView.setVisibility(View.GONE);
                }
            });
        }

    }
    /**
     * view must be a RelativeLayout, or the casts throw ClassCastException. The banner is placed
     * at the bottom and centred horizontally. An id of "false" removes the banner and hides the
     * whole container instead of loading an ad.
     */
    public void showBannerAdCustom(final AdView mAdView, String id, final View view){
        if(!mDisableBannerAd){
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.setAdSize(AdSize.BANNER);
            ((RelativeLayout) view).addView(mAdView, params);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    mAdView.setVisibility(View.GONE);

                    mAdView.removeAllViews();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }
            });
            // An IllegalStateException from the view or ad calls below is only logged, and the
            // container stays as it was at that point.
            try {
                if (id.equals("false")) {
                    Log.d("AdsUtilities", " adAdmop.getAddId()  " + id);
                    mAdView.setVisibility(View.GONE);
                    mAdView.removeAllViews();
                    ((RelativeLayout) view).removeView(mAdView);
                    ((RelativeLayout) view).setVisibility(View.GONE);
                } else {
                    ((RelativeLayout) view).setVisibility(View.VISIBLE);
                    ((RelativeLayout) view).removeView(mAdView);
                    ((RelativeLayout) view).addView(mAdView, params);
                    mAdView.setAdUnitId(id);
                    mAdView.loadAd(adRequest);

                }
            } catch (IllegalStateException e) {
                Log.d("AdsUtilities", " adAdmop.getAddId()  error " + e.getMessage());
            }
        }
    }
    public void loadFullScreenAd(Activity context){
        if(mDisableInterstitialAd){
            return;
        }else{
            mClickCount++;
            // Example: with CLICK_COUNT set to 3, the first two calls only count. The third call,
            // and every later call until an ad is shown, creates and loads a new InterstitialAd
            // that replaces the previous one.
            if (mClickCount>=AppConstant.CLICK_COUNT){
                mInterstitialAd = new InterstitialAd(context);
                mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_unit_id));
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }
        }
    }

    public boolean showFullScreenAd(){
        if(mDisableInterstitialAd){
            return false;
        }

        // Returns false when no ad has loaded yet, so the caller can go on without one. The count
        // is kept, so the next loadFullScreenAd call starts another load.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            mClickCount=0;
            return true;
        } else {
            return false;
        }
    }

    public void disableBannerAd(){
        mDisableBannerAd=true;
    }

    public void disableInterstitialAd(){
        mDisableInterstitialAd=true;
    }

}
