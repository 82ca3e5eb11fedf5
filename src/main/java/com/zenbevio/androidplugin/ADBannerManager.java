/*
 * Places a banner at the bottom centre of the activity, sized from the screen by Start, and tells
 * Unity its height when an ad loads. initBanner builds the BannerView, adds it over the content
 * and loads it; closeBanner removes it and clears bannerView and _isLoad so a later initBanner can
 * build a new one. setVisible switches between the two, and the is_close_banner flag keeps a close
 * that follows an opened ad from removing the banner. Start must run before initBanner, or the
 * layout gets a zero size.
 */
package com.zenbevio.androidplugin;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.banner.BannerView;
import com.unity3d.player.UnityPlayer;

public class ADBannerManager 
{
	public BannerView bannerView;
	private static Activity _activity = null;
	boolean banner_visible = false;
	boolean is_close_banner = true;

	public int __width;
	public int __height;
	private FrameLayout.LayoutParams __layoutParams = null;

	private boolean _isLoad = false;
	private AdListener adListener = null;

	public int _banner_y = 0;

	boolean isReady = false;
	
	public void setActivity(Activity activity)
	{
		_activity = activity;
	}
	
	
	public void Start() 
	{
		Point screenSize = new Point();
		_activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
		// Landscape takes the longer side divided by 2.5, e.g. 2400x1080 gives 960 by 150;
		// portrait uses the full width, e.g. 1080 wide gives 1080 by 168, the height always being
		// width/6.4 truncated.
		if(screenSize.x>screenSize.y){


			__width =(int) Math.round(Math.max(screenSize.x,screenSize.y)/2.5);
			__height = (int)(__width/6.4);
		}else{
			__width = screenSize.x;
			__height = (int)(__width/6.4);
		}
		
		Log.i("__width__height","screenSize.x" + screenSize.x + "screenSize.y" + screenSize.y + "__width:" + __width + "__height:" + __height);
		
	}

	public void initBanner() {
		// Either guard makes repeat calls no-ops while a banner is loading or on screen.
		if(_isLoad)
		{
			return;
		}
		if(bannerView!=null)
		{
			return;
		}

		_isLoad = true;

		bannerView = new BannerView(_activity);
		bannerView.setAdId("YOUR_BANNER_AD_ID");
		bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_57);

		bannerView.setBannerRefresh(60);

		__layoutParams = new FrameLayout.LayoutParams(__width, __height);
		__layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER;

		_activity.addContentView(bannerView, __layoutParams);
		AdParam adParam = new AdParam.Builder().build();
		bannerView.loadAd(adParam);

		adListener = new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.i("ads_banner", "获取广告成功");
				onBannerSuccess();
				loadBanner();
				is_close_banner = true;
			}

			@Override
			public void onAdFailed(int errorCode) {
				_isLoad = false;
				Log.i("ads_banner", "获取广告失败:" + errorCode);
			}

			@Override
			public void onAdOpened() {
				// Marks that the ad was opened, so the close that follows it keeps the banner;
				// onAdClosed then resets the flag to true.
				is_close_banner = false;
				Log.i("ads_banner", "onAdOpened");
			}

			@Override
			public void onAdClicked() {
				Log.i("ads_banner", "onAdClicked");
			}

			@Override
			public void onAdLeave() {
				Log.i("ads_banner", "onAdLeave");
			}

			@Override
			public void onAdClosed() {
				Log.i("ads_banner", "onAdClosed");
				if(is_close_banner)
				{
					closeBanner();
					onBannerClose();
				}
				is_close_banner = true;
			}
		};
		bannerView.setAdListener(adListener);
	}

	public void loadBanner() 
	{
		changeBannerY();
		Log.i("ads_banner", "width = " + __width + "----height = " + __height);
	}

	void setVisible(boolean visible){
		banner_visible = visible;
		if(!visible){
			// The banner is removed only when one exists and no opened ad is pending.
			if(is_close_banner && bannerView!=null)
			{
				closeBanner();
				Log.i("ads_banner", "HideBanner 2");
			}
			is_close_banner = false;
		}
		else 
		{
			initBanner();
		}
	}
	
	public void closeBanner() 
	{
		ViewGroup parent = (ViewGroup) bannerView.getParent();
		parent.removeView(bannerView);		
		_isLoad = false;
		bannerView = null;
		Log.i("ads_banner", "closeBanner");
	}
	
	public int getBannerHeight()
	{
		// Adds the top margin offset to the computed banner height.
		return __height+_banner_y;
	}
	
	public int getBannerWidth()
	{
		return __width;
	}
	
	public static int dip2px(Activity context, int dpValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel, e.g. 50 dp at density 2.75
		// gives 137.5 + 0.5, so 138 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Activity context, int pxValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse: 138 px at density 2.75 gives 50.18 + 0.5, truncated to 50 dp.
		return (int) (pxValue / scale + 0.5f);
	}
	
	public void changeBannerY()
	{
		Log.i("ads_banner", "change Admob Banner Y" + _banner_y);
		// Layout params exist only after initBanner, so earlier calls just log.
		if (__layoutParams!=null)
		{
			__layoutParams.topMargin = _banner_y;
		}
	}

	public void onBannerSuccess() {
		UnityPlayer.UnitySendMessage("MyADManager", "getBannerHeight", String.valueOf(__height));
	}
	
	public void onBannerClose() {
		UnityPlayer.UnitySendMessage("MyADManager", "CloseBanner", "");
	}
}
