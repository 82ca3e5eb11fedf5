/*
 * Plain stand-in for the HMS Ads kit's BannerView, not the kit's code: once loaded it is an orange
 * strip with the word "Ad". A tap reports clicked and opened and opens the ad's page (a dialog)
 * whose dismissal reports closed; a long press is the user closing the banner. While attached it
 * loads again every refresh period.
 */
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;

import standin.StandInAd;

public class BannerView extends TextView {
    private AdListener listener = new AdListener();
    private AdParam param = new AdParam.Builder().build();
    private long refreshMillis = 0;
    private final Runnable refresh = () -> {
        loadAd(param);
        scheduleRefresh();
    };

    public BannerView(Context context) {
        super(context);
        setOnClickListener(v -> {
            listener.onAdClicked();
            listener.onAdOpened();
            StandInAd.show(context, 0xFF6A1B9A, () -> listener.onAdClosed());
        });
        setOnLongClickListener(v -> {
            listener.onAdClosed();
            return true;
        });
    }

    public void setAdId(String adId) {
    }

    public void setBannerAdSize(BannerAdSize size) {
    }

    public void setBannerRefresh(long seconds) {
        refreshMillis = seconds * 1000;
        scheduleRefresh();
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdParam adParam) {
        param = adParam;
        StandInAd.load(getContext(), () -> {
            StandInAd.paint(this, 0xFFE65100);
            listener.onAdLoaded();
        }, code -> listener.onAdFailed(code));
    }

    private void scheduleRefresh() {
        removeCallbacks(refresh);
        if (refreshMillis > 0 && isAttachedToWindow()) {
            postDelayed(refresh, refreshMillis);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleRefresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(refresh);
        super.onDetachedFromWindow();
    }
}
