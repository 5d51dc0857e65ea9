/*
 * Robolectric tests that drive GooglePlusWrapper's static calls as the engine would, and check the
 * native results the engine hears. Each test starts the game, initialises the wrapper and signs
 * players in by swapping the device's only Google account. Results that arrive from other threads
 * are awaited with until; the others are checked right after idle.
 */
package com.quanonia.social;

import static com.quanonia.social.GooglePlusWrapper.*;
import static com.velraria.application.TestGame.heard;
import static com.velraria.application.TestGame.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.velraria.application.KrmListeners;
import com.velraria.application.MainActivity;
import com.velraria.application.NativeBridge;
import com.velraria.application.TestGame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * The engine's Google Play Games and Google+ calls. The stand-in's server keeps its players and
 * scores from test to test: every test plays with the same two players, ann and bob, on "kills".
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePlusTest
{
	MainActivity activity;

	@After
	public void wrapperOff()
	{
		// _instance is the wrapper's static instance; nulling it, along with the listeners and the
		// init flag, keeps one test's wrapper from leaking into the next.
		_instance = null;
		KrmListeners.mActivityListeners.clear();
		NativeBridge.mKarismaInitDone = false;
	}

	/** Waits for the engine to hear the call from the wrapper's threads */
	static void until(String call) throws InterruptedException
	{
		// Up to 500 rounds of a 10 ms sleep plus idle, about five seconds, before the assert fails
		// with the call as its message.
		for (int i = 0; i < 500 && !heard(call); i++)
		{
			Thread.sleep(10);
			idle();
		}
		assertTrue(call, heard(call));
	}

	void start() throws IOException
	{
		activity = TestGame.start(TestGame.OBB);
		InitGooglePlus();
		// Lets the work queued by InitGooglePlus run before the test goes on.
		idle();
	}

	/**
	 * The device's only Google account becomes name@gmail.com, with its picture in the pictures
	 * folder, and the game signs its player in
	 */
	void signIn(String name, String pictures) throws InterruptedException
	{
		AccountManager accounts = AccountManager.get(activity);
		// Every existing Google account is removed first, so the new one is the only account.
		for (Account account : accounts.getAccountsByType("com.google"))
		{
			accounts.removeAccountExplicitly(account);
		}
		Bundle data = new Bundle();
		data.putString("picture", pictures + "/" + name + ".png");
		accounts.addAccountExplicitly(new Account(name + "@gmail.com", "com.google"), null, data);
		// Forgetting earlier calls keeps a previous login result from satisfying until.
		TestGame.forget();
		LogIntoGooglePlus();
		// 0 and true mean the sign-in succeeded.
		until("nativeLoginResult(0, true)");
		assertEquals(name + "@gmail.com", GetGooglePlusUserUid());
	}

	@Test
	public void signsInWithTheGoogleAccountAndOutWhenItGoes() throws Exception
	{
		start();
		signIn("ann", "http://pictures");
		assertEquals("ann", GetGooglePlusUserName());
		assertTrue(IsLogedIntoGooglePlus());
		LogOutFromGooglePlus();
		idle();
		// The logout result, 0 and false, is heard straight after idle, without waiting.
		assertTrue(heard("nativeLogoutResult(0, false)"));
		assertFalse(IsLogedIntoGooglePlus());
		// Signed out it stays when the game comes back to the front
		activity.onStop();
		activity.onStart();
		idle();
		assertFalse(IsLogedIntoGooglePlus());

		TestGame.forget();
		// Removing the account and broadcasting the change must sign the player out without any
		// LogOut call.
		AccountManager.get(activity).removeAccountExplicitly(new Account("ann@gmail.com", "com.google"));
		activity.sendBroadcast(new Intent(AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION));
		until("nativeLogoutResult(0, false)");
		assertFalse(IsLogedIntoGooglePlus());
	}

	@Test
	public void ranksTheScoresOfTwoPlayers() throws Exception
	{
		start();
		signIn("ann", "http://pictures");
		// ann scores 10, then bob scores 30, so bob ranks first.
		ReportScore("kills", 10);
		signIn("bob", "http://pictures");
		ReportScore("kills", 30);
		RequestAllBoardNames();
		// One board, kills, is known; index 1 is past the end and gives an empty name.
		assertTrue(heard("nativeRequestBoardNamesResult(1)"));
		assertEquals("kills", GetGooglePlusRankingBoardNameAt(0));
		assertEquals("", GetGooglePlusRankingBoardNameAt(1));

		RequestList("kills", 2, 0, 0, 0);
		// The result echoes the board and the two scope numbers, then the row count, 2.
		assertTrue(heard("nativeRequestRankingListResult(kills, 2, 0, 2)"));
		assertEquals("bob", GetGooglePlusRankingUserDisplayNameAt(0));
		assertEquals("ann@gmail.com", GetGooglePlusRankingUserUidAt(1));
		// Row 1 is ann: position 2 with 10 points.
		assertEquals(2, GetGooglePlusRankingUserScorePositionAt(1));
		assertEquals(10, GetGooglePlusRankingUserScoreValueAt(1));
		// Index 2 is past the two rows, so it gives empty text and -1.
		assertEquals("", GetGooglePlusRankingUserDisplayNameAt(2));
		assertEquals(-1, GetGooglePlusRankingUserScoreValueAt(2));
		// No picture past the list, and no crash on the main thread
		GetGooglePlusRankingUserPictureAt(2, 1);
		idle();
		// bob, signed in last, is the own user: position 1 with a score of 30.
		assertEquals(1, GetGooglePlusRankingOwnUserPosition("kills", 2, 0));
		assertEquals(30, GetGooglePlusRankingOwnUserScore("kills", 2, 1));
	}

	@Test
	public void loadsTheAchievementsReported() throws Exception
	{
		start();
		signIn("ann", "http://pictures");
		ReportAchievement("first_blood", 49.9);
		RequestAchievements();
		assertTrue(heard("nativeRequestAchievementsResult(1)"));
		assertEquals("first_blood", GetGooglePlusAchievementIdAt(0));
		assertEquals("first_blood", GetGooglePlusAchievementNameAt(0));
		// 49.9 percent reads back as 49, with the fraction dropped rather than rounded.
		assertEquals(49, GetGooglePlusAchivementPercentAt(0));
		// Index 1 is past the only achievement, so it gives -1.
		assertEquals(-1, GetGooglePlusAchivementPercentAt(1));
	}

	@Test
	public void findsTheOtherPlayersAsFriends() throws Exception
	{
		start();
		signIn("ann", "http://pictures");
		signIn("bob", "http://pictures");
		FindAllGooglePlusFriends();
		until("nativeNoMoreFriendsToAdd(0)");
		assertTrue(heard("nativeFindAllFriendsResult(ann@gmail.com, ann)"));
		assertEquals("ann@gmail.com", GetGooglePlusFriendUidAt(0));
		// ann is visible, but signed in no more: no connected friend repeats her
		assertEquals("", GetGooglePlusFriendUidAt(1));
		assertEquals("ann", GetGooglePlusFriendDisplayNameAt(0));
		// A negative index gives an empty name, just as an index past the end does.
		assertEquals("", GetGooglePlusFriendDisplayNameAt(-1));
		assertEquals("http://pictures/ann.png", _instance.getPictureURLFromPersonFromID("ann@gmail.com"));
		// An id that is not among the friends has no picture URL and gives null.
		assertNull(_instance.getPictureURLFromPersonFromID("nobody@gmail.com"));
	}

	/** The share screen the wrapper started, answered with the result */
	ShadowActivity.IntentForResult share(int result)
	{
		// Idle first, so the share activity the wrapper queued has started.
		idle();
		ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(share.intent, result, null);
		return share;
	}

	@Test
	public void sharesAndTellsTheEngineHowItWent() throws Exception
	{
		start();
		PublishGooglePlusStory("name", "caption", "description", "http://link", "picture");
		ShadowActivity.IntentForResult story = share(Activity.RESULT_OK);
		assertEquals(100, story.requestCode);
		// The text is the picture, caption and link joined by blank lines; the name and
		// description are not in it.
		assertEquals("picture\n\ncaption\n\nhttp://link", story.intent.getStringExtra(Intent.EXTRA_TEXT));
		// RESULT_OK reports 0.
		assertTrue(heard("nativePublishStoryResult(0)"));

		PublishGooglePlusStoryTo("bob", "name", "caption", "description", "http://link", "picture");
		// The addressed share uses request code 200, and cancelling it reports 1.
		assertEquals(200, share(Activity.RESULT_CANCELED).requestCode);
		assertTrue(heard("nativePublishStoryToResult(1)"));

		SendGooglePlusInvitations("title", "come and play");
		assertEquals("come and play", share(Activity.RESULT_OK).intent.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(heard("nativeSendInvitationResult(0)"));
	}

	@Test
	public void downloadsPicturesIntoTheCache() throws Exception
	{
		// Port 0 takes any free port, which is read back below to build the picture URLs.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler()
		{
			public void handle(HttpExchange exchange) throws IOException
			{
				// The body is the request path, so each picture's bytes name it, e.g. /ann.png.
				byte[] body = exchange.getRequestURI().getPath().getBytes();
				boolean found = !exchange.getRequestURI().getPath().equals("/gone.png");
				// /gone.png answers 404 with no body; -1 tells HttpServer that there is none.
				exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
				exchange.getResponseBody().write(found ? body : new byte[0]);
				exchange.close();
			}
		});
		server.start();
		String pictures = "http://127.0.0.1:" + server.getAddress().getPort();
		start();
		signIn("ann", pictures);
		ReportScore("kills", 10);
		RequestList("kills", 2, 0, 0, 0);
		// ann's own position is 1, so her row index is 0, and her picture is fetched from there.
		GetGooglePlusRankingUserPictureAt(GetGooglePlusRankingOwnUserPosition("kills", 2, 0) - 1, 1);
		// 0 is ePR_Success's code.
		until("nativePictureDownloaded(" + pictures + "/ann.png, 0)");
		assertTrue(ExistFileInGooglePlusCache(pictures + "/ann.png"));
		// The cached bytes must equal the path the server echoed.
		assertArrayEquals("/ann.png".getBytes(), LoadGooglePlusImageFromCache(pictures + "/ann.png").data);

		DownloadGooglePlusImageFromUrl(pictures + "/logo.png", 2);
		GetGooglePlusAchivementImageWithId(pictures + "/medal.png", 3);
		DownloadGooglePlusImageFromUrl(pictures + "/gone.png", 4);
		until("nativePictureDownloaded(" + pictures + "/logo.png, 0)");
		until("nativePictureDownloaded(" + pictures + "/medal.png, 0)");
		// The 404 ends in 1, ePR_Fail, and leaves no cache file.
		until("nativePictureDownloaded(" + pictures + "/gone.png, 1)");
		assertFalse(ExistFileInGooglePlusCache(pictures + "/gone.png"));
		server.stop(0);
	}

	@Test
	public void withoutAGoogleAccountSignInAndLoadsFail() throws Exception
	{
		start();
		// With no Google account added, sign-in answers 1 and false.
		LogIntoGooglePlus();
		until("nativeLoginResult(1, false)");
		assertFalse(IsLogedIntoGooglePlus());
		RequestAllBoardNames();
		// Every load answers -2 when no one is signed in.
		assertTrue(heard("nativeRequestBoardNamesResult(-2)"));
		RequestList("kills", 2, 0, 0, 0);
		assertTrue(heard("nativeRequestRankingListResult(kills, 2, 0, -2)"));
		RequestAchievements();
		assertTrue(heard("nativeRequestAchievementsResult(-2)"));
		// With nothing loaded, the own score is -1.
		assertEquals(-1, GetGooglePlusRankingOwnUserScore("kills", 2, 0));
	}

	@Test
	public void anEmptyBoardIdOrUnknownScopeLoadsNothing() throws Exception
	{
		start();
		signIn("ann", "http://pictures");
		RequestList("", 2, 0, 0, 0);
		// An empty board id must not produce a result with 0 rows.
		assertFalse(heard("nativeRequestRankingListResult(, 2, 0, 0)"));
		RequestList("kills", 7, 0, 0, 0);
		// Scope 7 is unknown, so the load answers -2.
		assertTrue(heard("nativeRequestRankingListResult(kills, 7, 0, -2)"));
		assertEquals(-1, GetGooglePlusRankingOwnUserPosition("", 2, 0));
		// A scope value of 5 gives -1 for the own score.
		assertEquals(-1, GetGooglePlusRankingOwnUserScore("kills", 2, 5));
	}
}
