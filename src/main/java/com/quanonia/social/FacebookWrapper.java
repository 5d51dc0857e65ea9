/*
 * Bridges the Facebook SDK session to native code through one static instance. The static entry
 * points post work to the owner activity's UI thread, or to a new thread, and forward to
 * _instance. InitWrapper creates that instance and blocks its caller on a latch handed to a task
 * posted to the UI thread. Login and Logout share mLoginIn and mLoginOut with
 * onSessionStateChange, which reports a closed session as a failed login when mLoginIn is set and
 * otherwise as a successful logout. Publish results arrive in onActivityResult, keyed by two
 * request codes, and go to native methods as ResultCode values.
 */
package com.quanonia.social;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.quanonia.application.KrmBuffer;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.util.AppConfig;
import com.util.ResultCode;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

class FacebookWrapper
implements com.quanonia.application.m {
	static FacebookWrapper _instance = null;

	public static final void DownloadFacebookImageFromUrl(String URL, int requestID) {
		com.quanonia.application.c.mOwnerActivity.runOnUiThread(new y(URL, requestID));
	}
	public static final boolean ExistFileInFacebookCache(String URL) {
		return PictureCache.isCached(URL);
	}

	public static final void FindAllFacebookFriends() {
		com.quanonia.application.c.mOwnerActivity.runOnUiThread(new x());
	}

	public static final String GetFacebookFriendDisplayNameAt(
			int indexInUidCollection) {
		return _instance.GetFriendDisplayNameAt(indexInUidCollection); 
	}

	public static final String GetFacebookFriendUidAt(int indexInUidCollection) {
		return _instance.GetFriendUidAt(indexInUidCollection);
	}

	/**
	 * Ensures the wrapper exists first; mHash stays an empty string until OnCreate computes it.
	 */
	public static final String GetFacebookHash() {
		InitWrapper();
		Log.i("karisma_java", _instance.mHash);
		return _instance.mHash;
	}

	public static final String GetFacebookToken() {
		return _instance.GetToken();
	}

	public static final String GetFacebookUserName() {
		return _instance.GetUserName();
	}

	public static final String GetFacebookUserUid() {
		return _instance.GetUid();
	}

	public static final void InitFacebook() {
		InitWrapper();
		com.quanonia.application.c.mOwnerActivity.runOnUiThread(new r());
	}

	/**
	 * Only the first call creates the instance and waits. If the wait is interrupted, the
	 * exception is swallowed and the method returns anyway.
	 */
	private static void InitWrapper() {
		if (_instance == null) {
			_instance = new FacebookWrapper();

			// Wait until the UI thread has finished its part of the setup
			final CountDownLatch latch = new CountDownLatch(1);
			com.quanonia.application.c.mOwnerActivity.runOnUiThread(new g(latch));

			try {
				latch.await();
			} catch (InterruptedException e) {
			}
		}
	}
	public static final boolean IsLogedIntoFacebook() {
		return _instance.IsLoggedIn();
	}

	public static final KrmBuffer LoadFacebookImageFromCache(String URL) {
		return _instance.LoadImageFromCache(URL);
	}

	public static final void LogIntoFacebook() {
		com.quanonia.application.c.mOwnerActivity.runOnUiThread(new s());
	}

	public static final void LogOutFromFacebook() {
		// Unlike the other entry points, this runs on a new background thread rather than the UI
		// thread.
		Thread t = new Thread(new t());
		t.start();
	}

	public static final native void nativeFindAllFriendsResult(
			String _displayName,
			String _uid,
			int listPosition);

	public static final native void nativeLoginResult(int result,
			boolean loggedIn);
	public static final native void nativeLogoutResult(int result,
			boolean loggedIn);
	public static final native void nativeNoMoreFriendsToAdd(int result);
	public static final native void nativePictureDownloaded(String URL,
			int requestID);
	public static final native void nativePublishStoryResult(int result);
	public static final native void nativePublishStoryToResult(int result);
	public static final native void nativeSendCachedFiles(String URLs,
			int count);
	public static final native void nativeSendInvitationResult(int result);
	public static final void PublishFacebookStory(String _name, String _caption,
			String _description, String _link, String _pictureLink) {
		com.quanonia.application.c.mOwnerActivity.runOnUiThread(new v(_name, _caption, _description, _link,
				_pictureLink));
	}
	public static final void PublishFacebookStoryTo(String _targetUid,
			String _name, String _caption, String _description, String _link,
			String _pictureLink) {
		com.quanonia.application.c.mOwnerActivity.runOnUiThread(new w(_targetUid, _name, _caption, _description,
				_link, _pictureLink));
	}
	public static final void SendFacebookInvitations(String uids, String invitation) {
		com.quanonia.application.c.mOwnerActivity.runOnUiThread(new u(uids, invitation));
	}

	/**
	 * Matched in onActivityResult to tell a plain publish from a targeted one and to choose which
	 * native result method to call.
	 */
	private final int FACEBOOK_PUBLISH_CODE = 0xc350;
	private final int FACEBOOK_PUBLISHTO_CODE = 0xc351;

	Vector<z> mFriendList;
	
	/**
	 * Makes Init try to open a session at most once per wrapper; the flag is set even when a
	 * session was already open.
	 */
	private boolean sFacebookInit = false;
	private UiLifecycleHelper mUiHelper;

	private boolean mPendingPublishReauthorization = false;
	private Bundle mPendingPublishBundleParams = null;
	String mUserName;
	String mUserId;

    private Session.StatusCallback statusCallback = new j(this);
	private PictureCallback mPictureCallback;

	/**
	 * mLoginIn marks a login in progress and mLoginOut a logout waiting for the closed state;
	 * onSessionStateChange clears both.
	 */
	boolean mLoginIn = false;
	boolean mLoginOut = false;
	boolean isPublishingStory = false;

	private static final int FACEBOOK_GENERIC_ERROR = -2;
	private String mHash = "";

	FacebookWrapper() {
		mUserName = "";
		mUserId = "";
	}

	public void DownloadImageFromUrl(String URL, int requestID) {
		PictureCache.download(URL, requestID, mPictureCallback);
	}

	public void FindAllFriends() {
		com.quanonia.application.c.mOwnerActivity.runOnUiThread(new k(this));
	}
	/**
	 * Indexes outside 0 to size-1 return an empty string instead of throwing; mFriendList exists
	 * only after OnCreate.
	 */
	public String GetFriendDisplayNameAt(int indexInUidCollection) {
		if (indexInUidCollection < 0 || indexInUidCollection >= mFriendList.size()) {
			return "";
		}
		z fi = mFriendList.get(indexInUidCollection);
		return fi.b;
	}

	public String GetFriendUidAt(int indexInUidCollection) {
		if (indexInUidCollection < 0 || indexInUidCollection >= mFriendList.size()) {
			return "";
		}
		return mFriendList.get(indexInUidCollection).a;
	}
	public String GetToken() {
		Session fbSession = Session.getActiveSession();
		if (fbSession.isOpened() == false) {
			return "";
		}
		return fbSession.getAccessToken();
	}

	public String GetUid() {
		return mUserId;
	}

	public String GetUserName() {
		return mUserName;
	}
	public void Init() {
		if(!sFacebookInit) {
			Session fbSession = Session.getActiveSession();
			// A missing or closed active session is reopened with UI allowed and no callback of
			// its own.
			if (fbSession == null || fbSession.isClosed()) {
				Session.openActiveSession(com.quanonia.application.c.mOwnerActivity, true, null);
			}
		}
		sFacebookInit = true;
	}

	public boolean IsLoggedIn() {
		Session activeSession = Session.getActiveSession();
		if (activeSession == null) {
			return false;
		}
		// Both OPENED and OPENED_TOKEN_UPDATED count as logged in; any other state, including
		// opening, does not.
		return (activeSession.getState() == SessionState.OPENED || (activeSession
				.getState() == SessionState.OPENED_TOKEN_UPDATED));
	}

	public KrmBuffer LoadImageFromCache(String URL) {
		return PictureCache.load(URL);
	}

	public void Login() {
		// Three cases: if already logged in, success is reported at once; if logged out with no
		// logout pending, a login starts; while a logout is pending, the call is dropped and no
		// result is sent.
		boolean isLoggedIn = IsLoggedIn();
		if (!isLoggedIn && !mLoginOut) {
			mLoginIn = true;
			Session fbSession = Session.getActiveSession();
			// A session that is already opened or closed is replaced by opening a new active
			// session; otherwise the existing one is opened for read. Both routes use
			// statusCallback.
			if (fbSession.isOpened() || fbSession.isClosed()) {
				Session.openActiveSession(com.quanonia.application.c.mOwnerActivity, true, statusCallback);
			}
			else {
				fbSession.openForRead(
						new Session.OpenRequest(com.quanonia.application.c.mOwnerActivity)
						.setCallback(statusCallback));				
			}
		} else if (isLoggedIn) {
			nativeLoginResult(ResultCode.ePR_Success.value(), true);
		}
	}

	public void Logout() {
		boolean isLoggedIn = IsLoggedIn();
		// Closes only when logged in with no login under way. Otherwise the request is dropped.
		// mLoginOut holds off Login until the session-closed callback clears it.
		if (isLoggedIn && !mLoginOut) {
			if (!mLoginIn) {
				Session fbSession = Session.getActiveSession();
				if (!fbSession.isClosed()) {
					fbSession.closeAndClearTokenInformation();
				}
				mLoginOut = true;
			}
		}
	}

	public void OnCreate(Bundle savedInstanceState) {
		try {
			// Compute the key hash of the app's signing certificate
			for (Signature signature : com.quanonia.application.c.mOwnerActivity.getPackageManager().getPackageInfo(AppConfig.packageName, 64).signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				// With several signatures, the last one's hash is kept; either exception leaves
				// mHash unchanged.
				this.mHash = Base64.encodeToString(md.digest(), 0);
			}
		} catch (PackageManager.NameNotFoundException e) {
			;
		} catch (NoSuchAlgorithmException e) {
			;
		}

		// Created here, so the friend accessors need OnCreate to have run first.
		mFriendList = new Vector<z>();

		// The lifecycle methods below forward to this helper and do nothing until it is set here.
		mUiHelper = new UiLifecycleHelper(com.quanonia.application.c.mOwnerActivity, statusCallback);
		mUiHelper.onCreate(savedInstanceState);
		mPictureCallback = new h(this);
	}

	/**
	 * isPublishingStory drops further publishes until onActivityResult sees a publish request
	 * code; it is set even when this call was dropped.
	 */
	public void PublishStory(String _targetUid, String _name, String _caption, String _description, String _link, String _pictureLink) {
		if(!isPublishingStory) {
			com.quanonia.application.c.mOwnerActivity.runOnUiThread(new o(this, _name, _caption, _description, _link, _pictureLink, _targetUid));
		}
		isPublishingStory = true;
	}

	public void SendInvitation(String _uids, String _invitation) {
		// Fails at once, without posting to the UI thread.
		if (!IsLoggedIn()) {
			nativeSendInvitationResult(ResultCode.ePR_Fail.value());
			return;
		}
		com.quanonia.application.c.mOwnerActivity.runOnUiThread(new m(this, _uids, _invitation));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK with a post ID means success, RESULT_OK without one means user-cancelled, and
		// any other resultCode means failure. Example: a plain publish returning RESULT_CANCELED
		// sends ePR_Fail to nativePublishStoryResult. The To variant is used for
		// FACEBOOK_PUBLISHTO_CODE.
		if (requestCode == FACEBOOK_PUBLISH_CODE || requestCode == FACEBOOK_PUBLISHTO_CODE) {
			isPublishingStory = false;
			if (resultCode == Activity.RESULT_OK) {
				String postId = FacebookDialog.getNativeDialogPostId(data.getExtras());
				if (postId != null) {
					if (requestCode == FACEBOOK_PUBLISHTO_CODE) {
						nativePublishStoryToResult(ResultCode.ePR_Success.value());
					} else {
						nativePublishStoryResult(ResultCode.ePR_Success.value());
					}

				} else {
					if (requestCode == FACEBOOK_PUBLISHTO_CODE) {
						nativePublishStoryToResult(ResultCode.ePR_UserCancelled.value());
					} else {
						nativePublishStoryResult(ResultCode.ePR_UserCancelled.value());
					}
				}
			} else {
				if (requestCode == FACEBOOK_PUBLISHTO_CODE) {
					nativePublishStoryToResult(ResultCode.ePR_Fail.value());
				} else {
					nativePublishStoryResult(ResultCode.ePR_Fail.value());
				}
			}
		}

		// Every result, publish or not, is also handed to a background thread.
		Thread t = new Thread(new q(this, requestCode, resultCode, data));
		t.start();
	}

	public void onDestroy() {
		if (mUiHelper != null) {
			mUiHelper.onDestroy();
		}
	}
	public void onPause() {
		if (mUiHelper != null) {
			mUiHelper.onPause();
		}
	}
	public void onResume() {
		if (mUiHelper != null) {
			mUiHelper.onResume();
		}
	}
	public void onSaveInstanceState(Bundle outState) {
		if (mUiHelper != null) {
			mUiHelper.onSaveInstanceState(outState);
		}
	}
	public void onStart() {
	}
	public void onStop() {
	}

	/**
	 * An opened state starts an asynchronous me request. A closed state after Logout reports
	 * logout success, and one during Login reports login failure; both flags are then reset, so
	 * the next Login or Logout is accepted.
	 */
	final void onSessionStateChange(Session session, SessionState state, Exception exception) {
		if (state.isOpened()) {
			Request request = Request.newMeRequest(session, new i(this, session));
			request.executeAsync();
		} else if (state.isClosed()) {
			if (mLoginIn) {
				nativeLoginResult(ResultCode.ePR_Fail.value(), false);
			} else {
				nativeLogoutResult(ResultCode.ePR_Success.value(), false);
			}
			com.quanonia.application.c.mOwnerActivity.d();
			mLoginOut = false;
			mLoginIn = false;
		}
	}
}
