/*
 * Static helpers that forward analytics calls to FlurryAgent, gated on FlurryID. Once
 * Flurry_InitFlurry stores an API key, session starts and ends, events and user ids reach the
 * agent. While the key is null, they are silently dropped. Flurry_InitFlurry has to run before the
 * other calls have any effect.
 */
package com.quanonia.application;

import android.os.Build;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryWrapper
{
	/**
	 * Null until Flurry_InitFlurry stores a key. Every method checks it before calling the agent.
	 */
	public static String FlurryID = null;
	
	public static void Flurry_End()
	{
		if(FlurryID != null)
			FlurryAgent.onEndSession(c.mOwnerActivity);
	}

	public static void Flurry_InitFlurry(String sApiKey, boolean bOnStartSession, boolean bOnEndSession, boolean bLogEvents, boolean bLogPageView)
	{
		FlurryID = sApiKey;
		FlurryAgent.setReportLocation(false);
		
		if(FlurryID != null)
			FlurryAgent.onStartSession(c.mOwnerActivity, FlurryID);
		
		FlurryAgent.setContinueSessionMillis(0);

		FlurryAgent.setLogEnabled(com.util.AppConfig.debugLog);
		
		// Only the start-session flag is consulted here; the device model and OS release are sent
		// as one "Device" event.
		if(bOnStartSession && FlurryID != null){
			/** Add Device Info **/
			String[] args;

			args =  new String[]{"hw.machine", Build.MODEL,
					"OS Version", Build.VERSION.RELEASE
					};
			Flurry_SendEvent(false, false, "Device", args);
		}
	}
	
	public static void Flurry_SendEvent(boolean bEventName, boolean bSetValues, String sName, String[] amParams)
	{
		Map<String, String> arguments = new HashMap<String, String>();
		
		// amParams is read as alternating key/value pairs, and a trailing key without a value is
		// skipped. For example, length 3 yields one entry built from indices 0 and 1.
		for (int a = 0; a < amParams.length; a += 2)
		{
			if(amParams.length > a+1)
				arguments.put(amParams[a], amParams[a + 1]);
		}
		if(FlurryID != null)
			FlurryAgent.onEvent(sName, arguments);
	}

	public static void Flurry_SetUserId(String sID)
	{
		if(FlurryID != null)
			FlurryAgent.setUserId(sID);
	}
}
