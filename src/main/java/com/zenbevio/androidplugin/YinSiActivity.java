/*
 * The privacy consent screen that UnityPlayerActivity starts while no consent is stored. Agreeing
 * stores "Pass" = "true" under "onClick" and has the waiting activity create its player; declining
 * stores nothing and closes both activities, so the next launch asks again.
 */
package com.zenbevio.androidplugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.hello.MakeDeliciousCake.huawei.UnityPlayerActivity;

public class YinSiActivity extends Activity 
{
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		new AlertDialog.Builder(this)
			.setTitle("隐私政策")
			.setMessage("本游戏遵循隐私政策收集和使用必要的信息，请阅读并同意后开始游戏。")
			.setCancelable(false)
			.setPositiveButton("同意", (dialog, which) -> {
				getSharedPreferences("onClick", MODE_PRIVATE).edit().putString("Pass", "true").apply();
				UnityPlayerActivity.Instance.CreateUnityPlayer();
				finish();
			})
			.setNegativeButton("不同意", (dialog, which) -> {
				UnityPlayerActivity.Instance.finish();
				finish();
			})
			.show();
	}
}
