package com.quanonia.application.VideoViewer;

import android.view.MotionEvent;

import com.quanonia.application.d;

public class VideoViewer {
    int left = 0;
    int top  = 0;
    int width  = 0;
    int height = 0;
    private a videoView;
    private d activity;
    
    public VideoViewer(d activity)
    {
        this.activity = activity;
    }
    
    private static final native void nativeVideoClosed();
    
    public final boolean isShowing(){
        return activity.l.indexOfChild(videoView) >= 0;
    }
    
    public final boolean handleTouch(MotionEvent e){
        if(activity.l.indexOfChild(videoView) >= 0){
            activity.l.dispatchTouchEvent(e);
            if( (e.getX() > this.left && e.getX() < this.left + this.width) && 
                (e.getY() > this.top  && e.getY() < this.top  + this.height) ){
                return true;
            }
        }

        return false;
    }
    
    public final boolean close(){
        if(activity.l.indexOfChild(videoView) >= 0){
            activity.l.removeView(videoView);
            if(activity.f.indexOfChild(activity.l) >= 0){
                activity.f.removeView(activity.l);
                nativeVideoClosed();
            }
            videoView = null;
            return true;
        }
	    return false;
    }
}
