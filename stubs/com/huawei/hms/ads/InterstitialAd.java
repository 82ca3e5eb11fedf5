/*
 * Plain stand-in for the HMS Ads kit's InterstitialAd, not the kit's code: loads through StandInAd
 * and shows a loaded ad as a dark blue "Ad" dialog, reporting opened, then closed on dismissal.
 */
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;

import standin.StandInAd;

public class InterstitialAd {
    private final Context context;
    private AdListener listener = new AdListener();
    private boolean loaded = false;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdId(String adId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdParam adParam) {
        StandInAd.load(context, () -> {
            loaded = true;
            listener.onAdLoaded();
        }, code -> listener.onAdFailed(code));
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity) {
        if (!loaded) {
            return;
        }
        loaded = false;
        StandInAd.show(activity, 0xFF1A237E, () -> listener.onAdClosed());
        listener.onAdOpened();
    }
}
