package com.quanonia.application.VideoViewer;

import android.view.MotionEvent;

import com.velraria.application.MainActivity;

public class VideoViewer {
    int left = 0;
    int top  = 0;
    int width  = 0;
    int height = 0;
    private a videoView;
    private MainActivity activity;
    
    public VideoViewer(MainActivity activity)
    {
        this.activity = activity;
    }
    
    private static final native void nativeVideoClosed();
    
    public final boolean isShowing(){
        return activity.overlayFrame.indexOfChild(videoView) >= 0;
    }
    
    public final boolean handleTouch(MotionEvent e){
        if(activity.overlayFrame.indexOfChild(videoView) >= 0){
            activity.overlayFrame.dispatchTouchEvent(e);
            if( (e.getX() > this.left && e.getX() < this.left + this.width) && 
                (e.getY() > this.top  && e.getY() < this.top  + this.height) ){
                return true;
            }
        }

        return false;
    }
    
    public final boolean close(){
        if(activity.overlayFrame.indexOfChild(videoView) >= 0){
            activity.overlayFrame.removeView(videoView);
            if(activity.contentFrame.indexOfChild(activity.overlayFrame) >= 0){
                activity.contentFrame.removeView(activity.overlayFrame);
                nativeVideoClosed();
            }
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
