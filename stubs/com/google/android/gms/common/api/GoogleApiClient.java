// Stand-in for Google Play services' api client. Google's sign-in can't be had here: connecting
// signs in the player of the device's first Google account (AccountManager, type com.google),
// and fails when there is none. The players it has signed in stay known for this process.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.games.Player;

import java.util.LinkedHashMap;
import java.util.Map;

public class GoogleApiClient
{
	/** Every player signed in so far, by id */
	public static final Map<String, Player> players = new LinkedHashMap<String, Player>();
	/** The players signed in now, by id */
	public static final Map<String, Player> connected = new LinkedHashMap<String, Player>();

	/**
	 * Has no onConnectionSuspended here, unlike Play services' callbacks.
	 */
	public interface ConnectionCallbacks
	{
		void onConnected(Bundle connectionHint);
	}

	/**
	 * Gets a Status here, where Play services' listener gets a ConnectionResult.
	 */
	public interface OnConnectionFailedListener
	{
		void onConnectionFailed(Status status);
	}

	private final Context context;
	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener failed;
	/** The signed-in player, null while not connected */
	public volatile Player player;

	/**
	 * Built directly here; Play services builds its abstract client through
	 * GoogleApiClient.Builder.
	 */
	public GoogleApiClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failed)
	{
		this.context = context;
		this.callbacks = callbacks;
		this.failed = failed;
	}

	/** Signs in on the main thread, as the answer would come; a connected client stays as it is */
	public void connect()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				if (player != null)
				{
					return;
				}
				AccountManager manager = AccountManager.get(context);
				Account[] accounts = manager.getAccountsByType("com.google");
				if (accounts.length == 0)
				{
					failed.onConnectionFailed(new Status(Status.SIGN_IN_REQUIRED));
					return;
				}
				// The account's name is the player's id, its part before '@' the display name, and
				// its user data "picture" the picture's URL
				String name = accounts[0].name;
				player = new Player(name, name.split("@")[0], manager.getUserData(accounts[0], "picture"));
				players.put(name, player);
				connected.put(name, player);
				callbacks.onConnected(null);
			}
		});
	}

	public void disconnect()
	{
		if (player != null)
		{
			connected.remove(player.getPlayerId());
		}
		player = null;
	}

	public boolean isConnected()
	{
		return player != null;
	}
}
