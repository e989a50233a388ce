/*
 * A VideoView whose measured size is always the last width and height given to setdimension,
 * ignoring the parent's measure specs and the video's own size; until setdimension is called it
 * measures as zero by zero.
 */
package com.valvator.android;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {

	private int mForeceHeight = 0;
	private int mForeceWidth = 0;
	public CustomVideoView(Context context) {
		super(context);		
	}
	
	public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	
	/**
	 * Only stores the values, so the new size applies on the next measure pass, which this method
	 * does not request.
	 */
	public void setdimension(int width, int height) {
		mForeceHeight = height;
		mForeceWidth = width;	
	}
	
	@Override
	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		super.setOnErrorListener(l);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.setMeasuredDimension(mForeceWidth, mForeceHeight);
	}
}
