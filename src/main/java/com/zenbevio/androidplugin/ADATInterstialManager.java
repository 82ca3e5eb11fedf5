/*
 * Wraps one interstitial placement: initInterstial creates the ad object, registers a listener and
 * starts the first load. The listener keeps it loading, retrying 2 seconds after a failed load and
 * reloading right after each close. showInterstial displays a ready ad or otherwise only requests
 * a load. Closing an ad sends ShowBanner to the Unity object MyADManager. setActivity must run
 * before initInterstial, and initInterstial before showInterstial or isAdReady, since those
 * dereference _interstitial.
 */
package com.zenbevio.androidplugin;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.unity3d.player.UnityPlayer;

import java.util.Timer;
import java.util.TimerTask;

public class ADATInterstialManager 
{
	/**
	 * Static, so every instance shares the activity last passed to setActivity.
	 */
	private static Activity _activity = null;
	private ATInterstitial _interstitial = null;
	
	public void setActivity(Activity activity)
	{
		_activity = activity;
	}
	
	
	public void initInterstial()
	{
		_interstitial = new ATInterstitial(_activity, "YOUR_PLACEMENT_ID");
		_interstitial.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {//广告缓存成功回调
                onInterstitialSuccess();
                Log.i("interstial_ads", "interstial onInterstitialAdLoaded");
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {//广告缓存失败回调
                Log.i("interstial_ads", "interstial onInterstitialAdLoadFail--" +
                        "error_code = " + adError.getCode() + "--" + adError.getDesc());
                
                // Each failure schedules a one-shot retry on a new Timer thread 2000 ms later, so
                // loads repeat until one succeeds; the timer ends its thread after the retry.
                final Timer timer = new Timer();
                timer.schedule(  
						new TimerTask() {  
		                public void run() {  
		                 _interstitial.load();
		                 timer.cancel();
		                }  
		                }, 
						2000  
						); 
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo ) {//广告点击回调
                Log.i("interstial_ads", "interstial onInterstitialAdClicked : " + atAdInfo.toString());
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo ) {//广告展示回调
                Log.i("interstial_ads", "interstial onInterstitialAdShow : " + atAdInfo.toString());
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo ) {//广告关闭回调
                Log.i("interstial_ads", "interstial onInterstitialAdClose : " + atAdInfo.toString());
                // Unity is told first, then the next ad is requested so one is cached for the
                // following show.
                onInterstitialCloseComplete();
                _interstitial.load();
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {//广告视频开始播放回调
                Log.i("interstial_ads", "interstial onInterstitialAdVideoStart : " + atAdInfo.toString());
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {//广告视频播放完成回调
                Log.i("interstial_ads", "interstial onInterstitialAdVideoEnd : " + atAdInfo.toString());
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {//广告视频播放错误回调
                Log.i("interstial_ads", "interstial onInterstitialAdVideoError--" +
                        "error_code = " + adError.getCode() + "--" + adError.getDesc());
            }
        });
		
		_interstitial.load();
	}
	
	public void showInterstial()
	{
		if(_interstitial.isAdReady())
		{
			_interstitial.show(_activity);
		}
		else
		{
			// Nothing is shown on this call; a later call can show the ad once it has loaded.
			_interstitial.load();
		}
	}
	
	public boolean isAdReady()
	{
		return _interstitial.isAdReady();
	}

    public static void onInterstitialCloseComplete() {
        UnityPlayer.UnitySendMessage("MyADManager", "ShowBanner", "");
    }
	
	public static void onInterstitialSuccess() {
    }
}
