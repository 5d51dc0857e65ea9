/*
 * A plain VideoView, built from a context, for videos shown over the game.
 */
package com.quanonia.application.VideoViewer;

import android.content.Context;
import android.widget.VideoView;

/**
 * The view a video plays in, over the game.
 */
class VideoPlayerView extends VideoView
{
    VideoPlayerView(Context context)
    {
        super(context);
    }
}
