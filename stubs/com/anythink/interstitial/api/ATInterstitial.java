/*
 * Plain stand-in for the AnyThink SDK's ATInterstitial, not the SDK's code: loads through StandInAd
 * and shows a ready ad as a dark green "Ad" dialog, reporting shown, then closed on dismissal.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import standin.StandInAd;

public class ATInterstitial {
    private final Context context;
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready = false;

    public ATInterstitial(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener adListener) {
        listener = adListener;
    }

    public void load() {
        StandInAd.load(context, () -> {
            ready = true;
            listener.onInterstitialAdLoaded();
        }, code -> listener.onInterstitialAdLoadFail(new AdError(String.valueOf(code), "network not connected")));
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        StandInAd.show(activity, 0xFF1B5E20, () -> listener.onInterstitialAdClose(info));
        listener.onInterstitialAdShow(info);
    }
}
