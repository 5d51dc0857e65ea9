/*
 * Robolectric tests that start the game, show a video through VideoViewer.ShowVideo on the
 * activity's overlay frame, and check playing, touch routing, closing and pausing. The show helper
 * writes a small file and asks for it in a 200 by 100 rectangle at 10, 20. It then lets the main
 * looper run and returns the shadow of the overlay's first child.
 */
package com.quanonia.application.VideoViewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.VideoView;

import com.velraria.application.MainActivity;
import com.velraria.application.TestGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class VideoViewerTest
{
	static ShadowVideoView show(MainActivity activity) throws Exception
	{
		// getFilesDir is the app's own storage, which the test can write to.
		File video = new File(activity.getFilesDir(), "intro.mp4");
		try (FileOutputStream out = new FileOutputStream(video)) {
			out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
		}
		VideoViewer.ShowVideo(video.getPath(), 10, 20, 200, 100);
		// Lets queued main-thread work run before the overlay is read.
		TestGame.idle();
		ShadowVideoView shown = shadowOf((VideoView) activity.overlayFrame.getChildAt(0));
		assertEquals(video.getPath(), shown.getVideoPath());
		return shown;
	}

	@Test
	public void showPlaysTheVideoOnTheLayerOverTheGame() throws Exception
	{
		MainActivity activity = TestGame.start(TestGame.OBB);
		ShadowVideoView shown = show(activity);
		assertEquals(ShadowVideoView.START, shown.getCurrentVideoState());
		// While the video shows, the overlay must hang inside the content frame.
		assertSame(activity.contentFrame, activity.overlayFrame.getParent());
		assertTrue(activity.videoViewer.isShowing());
	}

	@Test
	public void touchesOnTheVideoStayThereAndOthersGoToTheEngine() throws Exception
	{
		MainActivity activity = TestGame.start(TestGame.OBB);
		show(activity);
		// (50, 50) falls inside the video's rectangle, x 10 to 210 and y 20 to 120, so the engine
		// must not hear it.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
		assertFalse(TestGame.heard("nativeOnTouch(0, 0, 50, 50)"));
		// (300, 300) lies outside it, so the touch reaches the engine as action 0, pointer 0.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));
		assertTrue(TestGame.heard("nativeOnTouch(0, 0, 300, 300)"));
	}

	@Test
	public void backCompletionOrCloseEndsTheVideo() throws Exception
	{
		MainActivity activity = TestGame.start(TestGame.OBB);
		show(activity);
		// The latest dialog before Back; it must still be the latest afterwards, proving Back
		// closed the video instead of asking to exit.
		AlertDialog licence = ShadowAlertDialog.getLatestAlertDialog();
		activity.onBackPressed();
		TestGame.idle();
		assertTrue(TestGame.heard("nativeVideoClosed()"));
		assertFalse(activity.videoViewer.isShowing());
		assertNull(activity.overlayFrame.getParent());
		assertSame(licence, ShadowAlertDialog.getLatestAlertDialog());

		// forget clears what the engine heard, so the next nativeVideoClosed can only come from
		// completion.
		TestGame.forget();
		// Completion with a null player must close the video just as Back does.
		show(activity).getOnCompletionListener().onCompletion(null);
		assertTrue(TestGame.heard("nativeVideoClosed()"));
		assertEquals(0, activity.overlayFrame.getChildCount());

		show(activity);
		// close reports true only when a video was open, so a second call gives false.
		assertTrue(activity.videoViewer.close());
		assertFalse(activity.videoViewer.close());
		assertFalse(activity.videoViewer.isShowing());
	}

	@Test
	public void pauseAndResumeOfTheGamePauseAndResumeTheVideo() throws Exception
	{
		ActivityController<MainActivity> game = TestGame.game(TestGame.OBB);
		ShadowVideoView shown = show(game.get());
		// The controller's pause and resume drive the activity's lifecycle, which must pause and
		// restart the video.
		game.pause();
		assertEquals(ShadowVideoView.PAUSE, shown.getCurrentVideoState());
		game.resume();
		assertEquals(ShadowVideoView.START, shown.getCurrentVideoState());
	}
}
