package com.quanonia.shooterpunch;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.quanonia.application.c;
import com.quanonia.application.d;
import com.quanonia.application.m;
import com.quanonia.application.n;
import com.quanonia.application.o;
import com.util.AppConfig;

/**
 * Wraps the Chartboost interstitial SDK for native code. The static entry points dereference
 * _instance, so InitChartboost must run first.
 */
class ChartboostWrapper
implements m, o, n {
	static ChartboostWrapper _instance = null;
	static boolean cacheFailed = false;
	public static final void CacheChartboostScreen(String location) {
		_instance.CacheScreen(location);
	}
	/**
	 * location is ignored. This returns the one shared cacheFailed flag.
	 */
	public static final boolean DidChartboostCacheFail(String location) {
		return cacheFailed;
	}

	public static final void EndChartboost() {
		c.mOwnerActivity.b(_instance);
	}
	public static final void InitChartboost() {
		_instance = new ChartboostWrapper();
		c.mOwnerActivity.runOnUiThread(new a());
	}

	/**
	 * An ad counts as closed whenever showingChartboostAd is false, whatever the location.
	 */
	public static final boolean IsChartboostClosed(String location) {
		return !_instance.showingChartboostAd;
	}

	public static final boolean IsChartboostDefaultScreenCached(String location) {
		return _instance.IsDefaultScreenCached(location);
	}

	public static final void ShowChartboostDefaultScreen(String location) {
		_instance.ShowDefaultScreen(location);
	}

	private ChartboostDelegate chartBoostDelegate = new b(this);

	Chartboost cb = null;

	boolean showingChartboostAd = false;

	public void CacheScreen(String location) {
		if(cb != null) {
			// SDK exceptions are caught and logged only when AppConfig.debugLog is set. The caller never learns
			// that a cache request failed.
			try {
				//Requests an Interstitial for the location to be cached.
				cb.cacheInterstitial(location);
			}
			catch (Exception e) {
				if(AppConfig.debugLog) {
					Log.e("karisma_java", "Exception in CacheChartboostScreen(" + location + "): " + e.getMessage());
				}
			}
		}
	}

	public void Init() {
		// cb is set once here, so repeated Init calls do nothing.
		if(cb == null) {
			//Initializes a Chartboost instance and prepares it for loading Interstitials and More Apps
			//You have to provide a valid app Id and app Signature in order to have the Chartboost ad content load into your app.
			cb = Chartboost.sharedChartboost();
		    String appId = d.GetMetaData("ChartboostAppId");
		    String appSignature = d.GetMetaData("ChartboostAppSignature");
			if(AppConfig.debugLog) {
				String.format("Init(%s, %s)", appId, appSignature);
			}
			cb.onCreate(c.mOwnerActivity, appId, appSignature, chartBoostDelegate);
			
			//Sets up the page to collect impressions and clicks
			cb.startSession();
			cb.onStart(c.mOwnerActivity);
		}
	}

	public boolean IsDefaultScreenCached(String location) {
		if(cb != null) {
			// Returns false both when cb is not set and when the SDK throws.
			try {
				//Checks if an Interstitial is already cached for the location.
				return cb.hasCachedInterstitial(location);
			}
			catch (Exception e) {
				if(AppConfig.debugLog) {
					Log.e("karisma_java", "Exception in IsDefaultScreenCached(" + location + "): " + e.getMessage());
				}
				return false;
			}
		}
		return false;
	}

	public void ShowDefaultScreen(String location) {
		if(cb != null) {
			try {
				//Checks if a CBLocation is already cached. If true, the Interstitial is displayed.
				//If false, a new request to the servers is made to load the Interstitial.
				cb.showInterstitial(location);
				// Set only when showInterstitial returns without throwing.
				showingChartboostAd = true;
			}
			catch (Exception e) {
				if(AppConfig.debugLog) {
					Log.e("karisma_java", "Exception in ShowChartboostDefaultScreen(" + location + "): " + e.getMessage());
				}
			}
		}
	}

	public boolean dispatchTouchEvent(MotionEvent event) {
		// While an ad is showing, the event goes to the owner activity's b and is reported as
		// consumed.
		if(showingChartboostAd) {
			c.mOwnerActivity.b(event);
			return true;
		}
		return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		return;
	}

	public void onDestroy() {
		if(cb != null) {
			cb.onDestroy(c.mOwnerActivity);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// cb is not null-checked here, so Init must have run before a Back key arrives.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			return cb.onBackPressed();
		}
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}
	
	public void onPause() {
		return;
	}

	public void onResume() {

	}

	public void onSaveInstanceState(Bundle outState) {
		return;
	}

	public void onStart() {
		return;
	}

	public void onStop() {
		if(cb != null) {
			cb.onStop(c.mOwnerActivity);
		}
	}
}
