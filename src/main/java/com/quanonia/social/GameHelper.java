/*
 * Drives one GoogleApiClient for sign-in: the activity's onStart connects and onStop disconnects.
 * The client's callbacks, which this class receives itself, go on to the listener as success or
 * failure. setup must give the listener before any connect completes, since both callbacks call it
 * without a check. A sign-out clears mConnectOnStart so later starts stay signed out, and a
 * sign-in asked for by the user sets it again.
 */
package com.quanonia.social;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

/**
 * Signs the player in to Google Play Games and Google+ through one api client, and tells its
 * listener how each sign-in went.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	private final GoogleApiClient mClient;
	private GameHelperListener mListener;
	private boolean mDebug = false;
	/** Cleared by a sign-out, so that the activity's start doesn't sign the player back in */
	private boolean mConnectOnStart = true;

	/** clients: the services asked for (1 games, 2 plus); one client serves both */
	public GameHelper(Activity activity, int clients)
	{
		// This object is both the connection and the failure callback, so every outcome passes
		// through onConnected or onConnectionFailed.
		mClient = new GoogleApiClient(activity, this, this);
	}

	public GoogleApiClient getApiClient()
	{
		return mClient;
	}

	/** Signed in */
	public boolean isSignedIn()
	{
		return mClient.isConnected();
	}

	/** The activity has stopped */
	public void onStop()
	{
		// Leaves mConnectOnStart as it is, so the next onStart signs back in unless signOut ran.
		mClient.disconnect();
	}

	/** Logs each sign-in */
	public void enableDebugLog()
	{
		mDebug = true;
	}

	/** Signs out */
	public void signOut()
	{
		mConnectOnStart = false;
		mClient.disconnect();
	}

	/** Sign-in asked for by the user: when already signed in, the listener hears so at once */
	public void beginUserInitiatedSignIn()
	{
		mConnectOnStart = true;
		// When already connected, onConnected is called directly with a null hint, so the listener
		// hears of success without a reconnect.
		if (mClient.isConnected())
		{
			onConnected(null);
		}
		else
		{
			mClient.connect();
		}
	}

	public void setup(GameHelperListener listener)
	{
		mListener = listener;
	}

	/** The activity has started: sign in, unless the player signed out */
	public void onStart(Activity activity)
	{
		if (mConnectOnStart)
		{
			mClient.connect();
		}
	}

	/** Sign-in opens no screen of its own, so no activity result is its */
	public void onActivityResult(int requestCode, int responseCode)
	{
	}

	public void onConnected(Bundle connectionHint)
	{
		if (mDebug)
		{
			Log.d("GooglePlus", "signed in");
		}
		mListener.onSignInSucceeded();
	}

	public void onConnectionFailed(Status status)
	{
		if (mDebug)
		{
			Log.d("GooglePlus", "sign-in failed: " + status.getStatusCode());
		}
		mListener.onSignInFailed();
	}
}
