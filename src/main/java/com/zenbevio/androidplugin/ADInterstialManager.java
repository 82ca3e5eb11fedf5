/*
 * Loads a single HMS interstitial and reports its state to the Unity object MyADManager:
 * ADInterIsReady after a load, HuaWeiInterFinish after a failure, and ShowBanner then
 * HuaWeiInterFinish after a close. Start or Reload creates the ad, and every load call replaces
 * the listener with a fresh one. showInterstial shows a loaded ad and requests the next one
 * straight away.
 * A load or show that finds no ad yet creates it first.
 */
package com.zenbevio.androidplugin;

import android.app.Activity;
import android.util.Log;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;

public class ADInterstialManager 
{
	private InterstitialAd interstitialAd;
	private static Activity _activity = null;

	private AdListener adListener = null;
	public void setActivity(Activity activity)
	{
		_activity = activity;

	}

	public void Start() {

		initInterstial();
	}

	public void initInterstial()
	{
		interstitialAd = new InterstitialAd(_activity);
		interstitialAd.setAdId("YOUR_INTERSTITIAL_AD_ID");
		loadInterstial();
	}

	public void loadInterstial()
	{
		if(interstitialAd == null)
		{
			// No ad object yet: initInterstial creates one and comes back here.
			initInterstial();
			return;
		}
		AdParam adParam = new AdParam.Builder().build();
		// A new listener is created and attached on every load, before loadAd is called.
		adListener = new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.i("ads_inter", "获取广告成功，loaded:" + interstitialAd.isLoaded());
				UnityPlayer.UnitySendMessage("MyADManager", "ADInterIsReady", "");
			}

			@Override
			public void onAdFailed(int errorCode) {
				Log.i("ads_inter", "获取广告失败，errorCode：" + errorCode);
				UnityPlayer.UnitySendMessage("MyADManager", "HuaWeiInterFinish", "");
			}

			@Override
			public void onAdOpened() {

			}

			@Override
			public void onAdClicked() {

			}

			@Override
			public void onAdLeave() {

			}

			@Override
			public void onAdClosed() {
				UnityPlayer.UnitySendMessage("MyADManager", "ShowBanner", "");
				UnityPlayer.UnitySendMessage("MyADManager", "HuaWeiInterFinish", "");

			}

			@Override
			public void onAdImpression() {

			}
		};
		Log.i("ads_inter", "开始获取广告");
		interstitialAd.setAdListener(adListener);
		interstitialAd.loadAd(adParam);

	}

	public void showInterstial()
	{
		if(interstitialAd != null && interstitialAd.isLoaded())
		{
			interstitialAd.show(_activity);
			Log.i("ads_inter", "show");
			loadInterstial();
		}
		else
		{
			Log.i("ads_inter", "show error");
			loadInterstial();
			// Shows only if the ad already reports loaded at this point; otherwise Unity hears of
			// a later load through ADInterIsReady.
			if(interstitialAd != null && interstitialAd.isLoaded())
			{
				interstitialAd.show(_activity);
				Log.i("ads_inter", "show");
			}
		}
	}

	public void  IsReady() {
		// Sends nothing when no ad is loaded.
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			Log.i("ads_inter", "激励广告 插页准备完成" );
			UnityPlayer.UnitySendMessage("MyADManager", "ADInterIsReady", "");
		}
	}

	public void Reload(){
		// Drops the current ad so Start builds a new one and starts a fresh load.
		interstitialAd = null;
		Start();
	}
}
