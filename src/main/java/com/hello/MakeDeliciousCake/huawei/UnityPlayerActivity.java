/*
 * Hosts the Unity player in a title-less activity, but creates it only after a stored flag says
 * the privacy screen was passed; until then YinSiActivity is started instead. CreateUnityPlayer
 * builds the player, makes it the content view, attaches an ADManager and sets isInitFinish.
 * Lifecycle, memory, configuration and focus callbacks are forwarded to the player only when
 * isInitFinish is true, because mUnityPlayer stays null until CreateUnityPlayer runs. Key, touch
 * and generic motion events are injected into the player once it exists.
 */
package com.hello.MakeDeliciousCake.huawei;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.zenbevio.androidplugin.ADManager;
import com.zenbevio.androidplugin.YinSiActivity;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents{
    protected UnityPlayer mUnityPlayer; 
    /**
     * Static reference set first thing in onCreate, so it holds the most recently created instance
     * of this activity.
     */
    public static UnityPlayerActivity Instance;

    public ADManager _ad;


    /**
     * Set by CreateUnityPlayer; true means mUnityPlayer and _ad exist and may receive forwarded
     * calls.
     */
    boolean isInitFinish = false;
	
    @Override protected void onCreate(Bundle savedInstanceState)
    {
    	System.out.println("初始化 onCreate开始");

    	Instance = this;
        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        // The "unity" extra goes through updateUnityCommandLineArguments and is written back, so
        // an override can change the arguments stored in the intent.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        // Start the player only once the privacy dialog has been accepted; otherwise show it first.
        SharedPreferences preferences = getSharedPreferences("onClick", MODE_PRIVATE);
        String pass = preferences.getString("Pass", "");
        // Only the exact stored string "true" starts the player here; any other value, or no
        // stored value, opens YinSiActivity instead.
        if(pass.equals("true"))
        {
        	System.out.println("初始化 1");
        	CreateUnityPlayer();
        }
        else
        {
        	System.out.println("初始化 2");
        	Intent intent = new Intent(Instance, YinSiActivity.class);
			Instance.startActivity(intent);
        }
    }
    
    public void CreateUnityPlayer()
    {	
    	System.out.println("初始化 8");
    	isInitFinish = true;
    	mUnityPlayer = new UnityPlayer(this, this);
    	setContentView(mUnityPlayer);
    	mUnityPlayer.requestFocus();
    	
    	_ad = new ADManager();
		_ad.setActivity(this);
    	
    	System.out.println("初始化 9");
    }

    @Override public void onUnityPlayerUnloaded() {
        // Unloading keeps the process alive and sends the task to the background rather than
        // finishing the activity.
        moveTaskToBack(true);
    }

    @Override public void onUnityPlayerQuitted() {
    	// Quitting ends the whole process, not just this activity.
    	android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override protected void onNewIntent(Intent intent) 
    {
    	System.out.println("初始化 onNewIntent");
        // Stored even before initialisation, so getIntent returns the newest intent when the
        // player is created later.
        setIntent(intent);
        if(isInitFinish)
        {
        	mUnityPlayer.newIntent(intent);
        }
    }

    @Override protected void onDestroy ()
    {
    	System.out.println("初始化 onDestroy");
    	// Before creation there is no player to destroy, so only super runs.
    	if(isInitFinish)
    	{
    		mUnityPlayer.destroy();
    	}
        super.onDestroy();
    }

    @Override protected void onPause()
    {
    	System.out.println("初始化 onPause");
        super.onPause();
        if(isInitFinish)
    	{
	        if (null != mUnityPlayer) {
	            mUnityPlayer.pause();
	        }
    	}
    }

    @Override protected void onResume()
    {
    	System.out.println("初始化 onResume");
        super.onResume();
        if(isInitFinish)
    	{
	        if (null != mUnityPlayer) {
	            mUnityPlayer.resume();
	        }
    	}
    }

    @Override public void onLowMemory()
    {
    	System.out.println("初始化 onLowMemory");
        super.onLowMemory();
        if(isInitFinish)
    	{
        	mUnityPlayer.lowMemory();
    	}
    }

    @Override public void onTrimMemory(int level)
    {
    	System.out.println("初始化 onTrimMemory");
        super.onTrimMemory(level);
        // Only the critical running level is passed on; lower trim levels reach super alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
        	if(isInitFinish)
        	{
        		mUnityPlayer.lowMemory();
        	}
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
    	System.out.println("初始化 onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        if(isInitFinish)
    	{
        	 mUnityPlayer.configurationChanged(newConfig);
    	}
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
    	System.out.println("初始化 onWindowFocusChanged");
        super.onWindowFocusChanged(hasFocus);
        if(isInitFinish)
    	{
	        if (null != mUnityPlayer) {
	            mUnityPlayer.windowFocusChanged(hasFocus);
	        }
    	}
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        System.out.println("初始化 dispatchKeyEvent");
    	// Only ACTION_MULTIPLE events go to the player here; down and up events fall through to
    	// super, which dispatches them to onKeyDown and onKeyUp below.
    	if(isInitFinish && event.getAction() == KeyEvent.ACTION_MULTIPLE)
    	{
	        return mUnityPlayer.injectEvent(event);
    	}
    	return super.dispatchKeyEvent(event);
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

    @Override public boolean onKeyUp(int keyCode, KeyEvent event)
    {
    	System.out.println("初始化 onKeyUp");
    	// The player's return value decides whether the event counts as handled.
    	if(isInitFinish)
    	{
	        return mUnityPlayer.injectEvent(event);
    	}
    	return super.onKeyUp(keyCode, event);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	System.out.println("初始化 onKeyDown");
    	if(isInitFinish)
    	{
	        return mUnityPlayer.injectEvent(event);
    	}
    	return super.onKeyDown(keyCode, event);
	}

    @Override public boolean onTouchEvent(MotionEvent event)
    {
    	System.out.println("初始化 onTouchEvent");
    	if(isInitFinish)
    	{
	        return mUnityPlayer.injectEvent(event);
    	}
    	return super.onTouchEvent(event);
    }

    @Override public boolean onGenericMotionEvent(MotionEvent event)
    {
    	System.out.println("初始化 onGenericMotionEvent");
    	if(isInitFinish)
    	{
	        return mUnityPlayer.injectEvent(event);
    	}
    	return super.onGenericMotionEvent(event);
    }
    
    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
    
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        // Returns the arguments unchanged; a subclass can override this to alter them before
        // onCreate writes them back into the intent.
        return cmdLine;
    }
}
