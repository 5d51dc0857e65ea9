/*
 * Bridges the Tapjoy SDK to native code through one static instance, which InitTapjoy creates,
 * connects and passes to c.mOwnerActivity.a, and to which the static Request/Show methods forward.
 * Showing offers or a full-screen ad sets checkTapjoyMoney, so the next onResume asks the SDK for
 * the point balance. getUpdatePoints then spends that whole balance, and the spend callbacks
 * report the spent amount, or 0 on failure, through nativeSendSpendingPoints. Most SDK calls are
 * skipped while mTapjoyConnected is false, its starting value here.
 */
package com.quanonia.rewards;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.quanonia.application.c;
import com.quanonia.application.m;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyFullScreenAdNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;
import com.tapjoy.TapjoyViewNotifier;
import com.util.AppConfig;

import java.util.Hashtable;

class TapjoyWrapper
implements m, TapjoyEarnedPointsNotifier, TapjoyFullScreenAdNotifier, TapjoyNotifier, TapjoySpendPointsNotifier, TapjoyViewNotifier {
	/**
	 * The static entry points dereference this directly, so they need InitTapjoy to have run and
	 * EndTapjoy not to have run since.
	 */
	static TapjoyWrapper _instance = null;
    boolean mTapjoyConnected = false;
	/**
	 * Clears the point state before dropping the static reference; a second call does nothing
	 * because of the null check.
	 */
	public static final void EndTapjoy() {
		if (_instance != null) {
			c.mOwnerActivity.b(_instance);
			_instance.spendingPoints = 0;
			_instance.checkTapjoyMoney = false;
			_instance = null;
		}
	}

	public static final void InitTapjoy(String appID, String appSecret) {
		_instance = new TapjoyWrapper();
		_instance.Init(appID, appSecret);
		c.mOwnerActivity.a(_instance);
	}

	public static final void RequestTapjoyPoints() {
		_instance.RequestPoints();
	}

	public static final void ShowTapjoyFullScreenAd() {
		_instance.ShowFullScreenAd();
	}

	public static final void ShowTapjoyOffers() {
		_instance.ShowOffers();
	}

	/**
	 * Set when offers or a full-screen ad are shown; onResume consumes it once, so points are
	 * fetched only after returning from one of those views.
	 */
	boolean checkTapjoyMoney = false;
	/**
	 * Amount being spent: set by getUpdatePoints, sent to native code by getSpendPointsResponse,
	 * then cleared.
	 */
	int spendingPoints = 0;

	public void Init(String appID, String appSecret) {
		// SDK logging follows AppConfig.debugLog.
		Hashtable<String, String> connectFlags = new Hashtable<String,String>();
		if(AppConfig.debugLog) {
			connectFlags.put("enable_logging", "true");
		}
		else
		{
			connectFlags.put("enable_logging", "false");
		}
 
		/*
		 * Connect call to Tapjoy.
		 * appID: the Tapjoy app ID.
		 * appSecret: the Tapjoy secret key.
		 * connectFlags: connection flags for the app.
		 * The listener is notified when the connect call completes.
		 */
		if(AppConfig.debugLog) {
			String.format("Init(%s, %s)", appID, appSecret);
		}
		TapjoyConnect.requestTapjoyConnect(c.mOwnerActivity.getApplicationContext(), appID, appSecret, connectFlags,
				new a(this));
	}

	public void RequestPoints() {
		if(mTapjoyConnected) {
			//This is a call to get the user's points.  This requires a delegate that
			//implements the TapjoyNotifier interface.
			TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
		}
	}

	public void ShowFullScreenAd() {
		if(TapjoyConnect.getTapjoyConnectInstance() != null && mTapjoyConnected) {
			checkTapjoyMoney = true;
			//This is a call to get full screen ad content. This requires a delegate
			//that implements TapjoyFullScreenAdNotifier interface.
			TapjoyConnect.getTapjoyConnectInstance().getFullScreenAd(this);
		} else {
			if(AppConfig.debugLog) {
				Log.e("karisma_java", "Error Tapjoy not initialized!");
			}
		}
	}

	public void ShowOffers() {
		if(TapjoyConnect.getTapjoyConnectInstance() != null && mTapjoyConnected) {
			checkTapjoyMoney = true;
			//This is a call to show all the offers.
			TapjoyConnect.getTapjoyConnectInstance().showOffers();
		} else {
			if(AppConfig.debugLog) {
				Log.e("karisma_java", "Error Tapjoy not initialized!");
			}
		}
	}

	@Override
	public void earnedTapPoints(int amount) {
		// Discards any pending spend amount without sending anything to native code.
		spendingPoints = 0;
		return;
	}

	@Override
	public void getFullScreenAdResponse() {
		if(mTapjoyConnected) {
			TapjoyConnect.getTapjoyConnectInstance().showFullScreenAd();
		}
	}

	@Override
	public void getFullScreenAdResponseFailed(int error) {
		return;
	}

	@Override
	public void getSpendPointsResponse(String currencyName, int pointTotal) {
		// Sends the amount stored by getUpdatePoints rather than this callback's pointTotal.
		// Example: a balance of 30 spent in full sends 30 here.
		nativeSendSpendingPoints(spendingPoints);
		spendingPoints = 0;
	}

	@Override
	public void getSpendPointsResponseFailed(String error) {
		nativeSendSpendingPoints(0);
		spendingPoints = 0;
	}

	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		// Spends the entire reported balance at once. When not connected, nothing is spent and no
		// result reaches native code.
		spendingPoints = pointTotal;
		if(mTapjoyConnected) {
			TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(pointTotal, this);
		}
	}

	@Override
	public void getUpdatePointsFailed(String error) {
		// The balance query failed, so native code receives 0 and no spend is attempted.
		nativeSendSpendingPoints(0);
		spendingPoints = 0;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		return;
	}

	@Override
	public void onDestroy() {
		return;
	}

	public static final native void nativeSendSpendingPoints(int result);

	@Override
	public void onPause() {
		return;
	}
	public static final native void nativeTapjoyViewClosed();

	@Override
	public void onResume() {
		if(TapjoyConnect.getTapjoyConnectInstance() != null && mTapjoyConnected) {
			// Display-ad auto refresh is turned off again on every resume while connected.
			TapjoyConnect.getTapjoyConnectInstance().enableDisplayAdAutoRefresh(false);
			if (checkTapjoyMoney) {
				checkTapjoyMoney = false;
				//This is a call to get the user's points.  This requires a delegate that
				//implements the TapjoyNotifier interface.
				TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		return;
	}

	@Override
	public void onStart() {
		return;
	}

	@Override
	public void onStop() {
		if(TapjoyConnect.getTapjoyConnectInstance() != null) {
			if(mTapjoyConnected) {
				TapjoyConnect.getTapjoyConnectInstance().sendShutDownEvent();
			}
		}
	}

	@Override
	public void viewDidClose(int viewType) {
		// Of the four view callbacks, only the close is forwarded to native code.
		nativeTapjoyViewClosed();
		return;
	}

	@Override
	public void viewDidOpen(int viewType) {
		return;
	}

	@Override
	public void viewWillClose(int viewType) {
		return;
	}

	@Override
	public void viewWillOpen(int viewType) {
		return;
	}
}
