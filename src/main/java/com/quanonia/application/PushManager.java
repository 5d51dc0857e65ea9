package com.quanonia.application;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gcm.server.Message;
import com.google.android.gcm.server.Sender;

import java.io.IOException;

public class PushManager 
{
	public String mPushNotificationDeviceId = "";
	public String mInvitacionAPartida = "";
	public d mActivity = null;
	
	public PushManager(d pActivity)
	{
		mActivity = pActivity;
	}
	
	public static final native void nativeInitResult(boolean bInitOK);
	public static final native void nativeReceivePushNotification(String sMessage, String sInvitacionAPartida,boolean AppEnabled);
	public static final native void nativeSendMessageResult(boolean bOK);
	
	public final static void InitPushes()
	{
		c.mOwnerActivity.d.Init();
	}
	
	public final static int IsPushNotificationsRegistred()
	{
		if (c.mOwnerActivity.d.mPushNotificationDeviceId.compareTo("") == 0)
			return 0;
		else
			return 1;
	}
	
	public final static void EndPushes()
	{
		c.mOwnerActivity.d.End();
	}
	
	/** set the mongo id **/
	public final static void SetMongoId(String sId)
	{
		c.mOwnerActivity.d.SetPushMongoId(sId);
	}
	
	public final static void SendPushNotificationTo(String sRegistrationId, String sMessage, String sJSONPayload)
	{
		try
		{
			Sender sender = new Sender(d.v());
			Message message = new Message.Builder()
					.collapseKey("4")
					.timeToLive(3)
					.delayWhileIdle(true)
					.addData("message", sMessage)
					.addData("aJSONPayload", sJSONPayload)
					.build();
			sender.send(message, sRegistrationId, 1).toString();
			nativeSendMessageResult(true);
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
		return (int) (MIN + Math.random() * (MAX - MIN));
	}
	
	public void End()
	{
		try
		{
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
		if( mPushNotificationDeviceId.isEmpty() ){
			mPushNotificationDeviceId = GCMRegistrar.getRegistrationId(mActivity);
		}
		
		return mPushNotificationDeviceId;

	}
	public final static String GetPushNotificationDeviceId()
	{
		return c.mOwnerActivity.d.GetPushNotificationId();
	}
	
	public void Init()
	{
		try
		{
			GCMRegistrar.checkDevice(mActivity);
			GCMRegistrar.checkManifest(mActivity);
			
			 final String regId = GCMRegistrar.getRegistrationId(mActivity);
		      
		      if (regId.equals("")) 
		      {				    	  
		        GCMRegistrar.register(mActivity, d.w());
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
			if(com.util.a_2.g) e.printStackTrace();
		}
	}
	
	public void SetPushMongoId(String id)
	{
		mActivity.b.SetMongoId(id);
	}
	
	// Only the first extra of the intent is checked for the payload
	public void onNewIntent(Intent pIntent)
	{
		Bundle extras = pIntent.getExtras();
		
		if (extras != null) 
		{
			String key = extras.keySet().iterator().next();
			    
			if(key.compareTo("aJSONPayload") == 0)
			{
				mInvitacionAPartida = extras.getString(key);
				ExecutePushNotificationQueued();
			}
		}
	}
	
	public static final void ExecutePushNotificationQueued()
	{
		if(c.mOwnerActivity.d.mInvitacionAPartida.compareTo("") != 0)
		{
			nativeReceivePushNotification("empty_message", c.mOwnerActivity.d.mInvitacionAPartida, d.o);
		}
		
		c.mOwnerActivity.d.mInvitacionAPartida = "";
	}
}
