/*
 * Bridges GCM push registration and delivery to native code through the single instance at
 * NativeBridge.mOwnerActivity.pushManager, which holds the registration id and a pending payload.
 * The static entry points all reach into that instance. Init either reuses a stored id or starts
 * registration; in the second case, the result arrives later through
 * PushNotificationReceiver.onRegistered. A payload from a tapped notification is stored by
 * onNewIntent and handed over by ExecutePushNotificationQueued, which then clears it.
 * SendPushNotificationTo sends a message directly to another device with the server key and
 * reports the outcome natively.
 */
package com.quanonia.application;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gcm.server.Message;
import com.google.android.gcm.server.Sender;
import com.quanonia.krm_push.BuildConfig;
import com.velraria.application.MainActivity;
import com.velraria.application.NativeBridge;

import java.io.IOException;

public class PushManager 
{
	/**
	 * An empty string means no registration id is known yet. Both IsPushNotificationsRegistred and
	 * GetPushNotificationId treat "" this way.
	 */
	public String mPushNotificationDeviceId = "";
	/**
	 * Holds a payload waiting to be handed to native code. It is reset to "" once delivered.
	 */
	public String mInvitacionAPartida = "";
	public String mMongoId = "";
	public MainActivity mActivity = null;
	
	public PushManager(MainActivity pActivity)
	{
		mActivity = pActivity;
	}
	
	public static final native void nativeInitResult(boolean bInitOK);
	public static final native void nativeReceivePushNotification(String sMessage, String sInvitacionAPartida,boolean AppEnabled);
	public static final native void nativeSendMessageResult(boolean bOK);
	
	public final static void InitPushes()
	{
		NativeBridge.mOwnerActivity.pushManager.Init();
	}
	
	public final static int IsPushNotificationsRegistred()
	{
		// Native code expects an int, so any non-empty id gives 1 and an empty one gives 0.
		if (NativeBridge.mOwnerActivity.pushManager.mPushNotificationDeviceId.compareTo("") == 0)
			return 0;
		else
			return 1;
	}
	
	public final static void EndPushes()
	{
		NativeBridge.mOwnerActivity.pushManager.End();
	}
	
	/** set the mongo id **/
	public final static void SetMongoId(String sId)
	{
		NativeBridge.mOwnerActivity.pushManager.SetPushMongoId(sId);
	}
	
	public final static void SendPushNotificationTo(String sRegistrationId, String sMessage, String sJSONPayload)
	{
		try
		{
			Sender sender = new Sender(MainActivity.GetMetaData("PUSH_SERVER_KEY"));
			Message message = new Message.Builder()
					.collapseKey("4")
					.timeToLive(3)
					.delayWhileIdle(true)
					.addData("message", sMessage)
					.addData("aJSONPayload", sJSONPayload)
					.build();
			// A result without an error code is a message sent
			nativeSendMessageResult(sender.send(message, sRegistrationId, 1).getErrorCodeName() == null);
		}
		catch(IOException e)
		{
			nativeSendMessageResult(false);
		}
		catch(Exception e)
		{
			nativeSendMessageResult(false);
		}
	}
	
	public static int getRandomSendNo()
	{
		// The result is MIN plus a fraction of the range. For example, Math.random() = 0.5 gives
		// 1073741823 + 536870912 = 1610612735, and results never reach MAX.
		return (int) (MIN + Math.random() * (MAX - MIN));
	}
	
	public void End()
	{
		try
		{
			// Any failure while tearing down GCM is ignored.
			GCMRegistrar.onDestroy(mActivity);
		}
		catch(Exception e)
		{
		}
	}
	
	public final static int MAX = 2147483647;
	
	public final static int MIN = 1073741823;
	
	public String GetPushNotificationId()
	{
		// The id is fetched lazily from GCMRegistrar while the cached value is empty, then reused
		// on later calls.
		if( mPushNotificationDeviceId.isEmpty() ){
			mPushNotificationDeviceId = GCMRegistrar.getRegistrationId(mActivity);
		}
		
		return mPushNotificationDeviceId;

	}
	public final static String GetPushNotificationDeviceId()
	{
		return NativeBridge.mOwnerActivity.pushManager.GetPushNotificationId();
	}
	
	public void Init()
	{
		try
		{
			GCMRegistrar.checkDevice(mActivity);
			GCMRegistrar.checkManifest(mActivity);
			
			 final String regId = GCMRegistrar.getRegistrationId(mActivity);
		      
		      // An empty id means the device is not registered. register only starts registration,
		      // so the id read right after may still be empty, and nativeInitResult is sent later
		      // from onRegistered.
		      if (regId.equals("")) 
		      {				    	  
		        GCMRegistrar.register(mActivity, BuildConfig.PUSH_API_ID);
		        mPushNotificationDeviceId = GCMRegistrar.getRegistrationId(mActivity);
		      } 
		      else 
		      {
		    	mPushNotificationDeviceId = regId;
		    	nativeInitResult(true);
		      }		      	
		}
		catch(Exception e)
		{
			// Any failure, including from the device or manifest checks, is reported to native
			// code as a failed init.
			if(com.util.AppConfig.debugLog) e.printStackTrace();
			nativeInitResult(false);
		}
	}
	
	public void SetPushMongoId(String id)
	{
		mMongoId = id;
	}
	
	// Only the first extra of the intent is checked for the payload
	public void onNewIntent(Intent pIntent)
	{
		Bundle extras = pIntent.getExtras();
		
		if (extras != null) 
		{
			String key = extras.keySet().iterator().next();
			    
			// The payload is queued only when that first key is aJSONPayload, the key
			// PushNotificationReceiver puts on its notification intent.
			if(key.compareTo("aJSONPayload") == 0)
			{
				mInvitacionAPartida = extras.getString(key);
				ExecutePushNotificationQueued();
			}
		}
	}
	
	public static final void ExecutePushNotificationQueued()
	{
		// Native code is called only for a non-empty payload, but the field is cleared either way.
		if(NativeBridge.mOwnerActivity.pushManager.mInvitacionAPartida.compareTo("") != 0)
		{
			nativeReceivePushNotification("empty_message", NativeBridge.mOwnerActivity.pushManager.mInvitacionAPartida, MainActivity.mHasFocus);
		}
		
		NativeBridge.mOwnerActivity.pushManager.mInvitacionAPartida = "";
	}
}
