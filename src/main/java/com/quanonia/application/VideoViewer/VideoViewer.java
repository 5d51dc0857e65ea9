/*
 * Plays a video in a rectangle laid over the activity content and tells native code when it goes
 * away. ShowVideo can be called from any thread: it hops to the UI thread, closes any current
 * video, then adds a new VideoPlayerView to overlayFrame and overlayFrame to contentFrame.
 * Completion or an explicit close removes both views and calls nativeVideoClosed. A video counts
 * as showing while videoView is a child of overlayFrame.
 */
package com.quanonia.application.VideoViewer;

import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.velraria.application.MainActivity;
import com.velraria.application.NativeBridge;

public class VideoViewer {
    /**
     * These fields hold the current video rectangle in pixels, which handleTouch uses for hit
     * testing.
     */
    int left = 0;
    int top  = 0;
    int width  = 0;
    int height = 0;
    private VideoPlayerView videoView;
    private MainActivity activity;
    
    public VideoViewer(MainActivity activity)
    {
        this.activity = activity;
    }
    
    private static final native void nativeVideoClosed();

    /** Plays the video file in the rectangle over the game, until it completes or is closed */
    public static final void ShowVideo(final String path, final int left, final int top, final int width, final int height){
        final VideoViewer viewer = NativeBridge.mOwnerActivity.videoViewer;
        NativeBridge.mOwnerActivity.runOnUiThread(new Runnable(){
            public void run(){
                // Closing first detaches overlayFrame from contentFrame, because adding a view
                // that still has a parent throws.
                viewer.close();
                viewer.left = left;
                viewer.top = top;
                viewer.width = width;
                viewer.height = height;
                viewer.videoView = new VideoPlayerView(viewer.activity);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                params.leftMargin = left;
                params.topMargin = top;
                viewer.activity.overlayFrame.addView(viewer.videoView, params);
                viewer.activity.contentFrame.addView(viewer.activity.overlayFrame);
                // When playback finishes, close removes the overlay and reports to native code,
                // just like a manual close.
                viewer.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
                    public void onCompletion(MediaPlayer player){
                        viewer.close();
                    }
                });
                viewer.videoView.setVideoPath(path);
                viewer.videoView.start();
            }
        });
    }
    
    public final boolean isShowing(){
        return activity.overlayFrame.indexOfChild(videoView) >= 0;
    }
    
    public final boolean handleTouch(MotionEvent e){
        if(activity.overlayFrame.indexOfChild(videoView) >= 0){
            // The touch is always forwarded to the overlay while it shows. It counts as consumed
            // only when it falls strictly inside the rectangle: with left 100 and width 200, x =
            // 150 is consumed and x = 100 is not.
            activity.overlayFrame.dispatchTouchEvent(e);
            if( (e.getX() > this.left && e.getX() < this.left + this.width) && 
                (e.getY() > this.top  && e.getY() < this.top  + this.height) ){
                return true;
            }
        }

        return false;
    }
    
    public final boolean close(){
        // Returns false when no video is showing. nativeVideoClosed fires only when overlayFrame
        // was actually attached to contentFrame.
        if(activity.overlayFrame.indexOfChild(videoView) >= 0){
            activity.overlayFrame.removeView(videoView);
            if(activity.contentFrame.indexOfChild(activity.overlayFrame) >= 0){
                activity.contentFrame.removeView(activity.overlayFrame);
                nativeVideoClosed();
            }
            // Dropping the view makes later pausePlayback and resumePlayback calls do nothing.
            videoView = null;
            return true;
        }
	    return false;
    }

    public final void pausePlayback(){
        if(videoView != null){
            videoView.pause();
        }
    }

    public final void resumePlayback(){
        if(videoView != null){
            videoView.start();
        }
    }
}
