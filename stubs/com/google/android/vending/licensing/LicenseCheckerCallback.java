// Stand-in for the licence library: the answer of a licence check.
package com.google.android.vending.licensing;

/**
 * Lacks the library's allow and applicationError.
 */
public interface LicenseCheckerCallback
{
	void dontAllow(int reason);
}
