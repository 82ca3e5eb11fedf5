/*
 * Joins the three ad managers for the game: setActivity hands them the activity and starts them in
 * the order their comments require (banner sized first, then both interstitials created and
 * loading). The game calls the Show and Hide methods from its own thread, so each runs on the
 * activity's UI thread.
 */
package com.zenbevio.androidplugin;

import android.app.Activity;

public class ADManager 
{
	public ADBannerManager banner = new ADBannerManager();
	public ADInterstialManager interstial = new ADInterstialManager();
	public ADATInterstialManager atInterstial = new ADATInterstialManager();
	private Activity _activity = null;
	
	public void setActivity(Activity activity)
	{
		_activity = activity;
		banner.setActivity(activity);
		interstial.setActivity(activity);
		atInterstial.setActivity(activity);
		banner.Start();
		interstial.Start();
		atInterstial.initInterstial();
	}
	
	public void ShowBanner()
	{
		_activity.runOnUiThread(() -> banner.setVisible(true));
	}
	
	public void HideBanner()
	{
		_activity.runOnUiThread(() -> banner.setVisible(false));
	}
	
	public void ShowInterstial()
	{
		_activity.runOnUiThread(() -> interstial.showInterstial());
	}
	
	public void ShowATInterstial()
	{
		_activity.runOnUiThread(() -> atInterstial.showInterstial());
	}
}
