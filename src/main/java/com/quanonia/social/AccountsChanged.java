/*
 * On each broadcast, counts the device's accounts of type com.google and signs out of Google+
 * through GooglePlusWrapper when there are none; if any remain, nothing changes.
 */
package com.quanonia.social;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AccountsChanged extends BroadcastReceiver
{
    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        final AccountManager manager = AccountManager.get(context);
        final Account[] accounts = manager.getAccountsByType("com.google");
        final int size = accounts.length;
        // No Google account left on the device: sign out of Google+
        if (size == 0)
        {
            GooglePlusWrapper.LogOutFromGooglePlus();
        }
    }
}
