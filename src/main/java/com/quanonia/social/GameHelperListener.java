/*
 * Two callbacks, one of which GameHelper calls after each sign-in attempt.
 */
package com.quanonia.social;

/**
 * Told how a sign-in went.
 */
public interface GameHelperListener
{
	void onSignInFailed();
	void onSignInSucceeded();
}
