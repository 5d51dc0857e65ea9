package com.quanonia.social;

/**
 * Told how a sign-in went.
 */
public interface ac
{
	void onSignInFailed();
	void onSignInSucceeded();
}
