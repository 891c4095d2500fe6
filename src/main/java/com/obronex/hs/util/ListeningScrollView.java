/*
 * Horizontal scroller that reports each change of its left offset to a registered Handler. It also
 * blocks touch and scroll animation on the instance marked as main while the shared currentMain
 * says it is starting an activity.
 */
package com.obronex.hs.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Scrolling view with callback to main for offset
 */
public class ListeningScrollView extends HorizontalScrollView {

	private Handler handler;
	/**
	 * Static, so one value governs every instance; while it is null, touches still scroll.
	 */
	public static LinkEco_MainInterface currentMain;
	private Boolean isMainScroller = false;
	
	public ListeningScrollView(Context context) {
		super(context);
	}
	
	public ListeningScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(handler != null) {
			// Message with what 1 and obj set to the new left offset l, boxed as an Integer.
			Message scrollMessage = Message.obtain(handler, 1, l);
			handler.sendMessage(scrollMessage);
		}
	}

	@Override
	public void computeScroll() {
		// While currentMain is null, super.computeScroll never runs, so scroll animations do not
		// advance.
		if(currentMain != null) {
			if (!currentMain.isStartingActivity() || !isMainScroller) {
				super.computeScroll();
			}
		}
	}

	/**
	 * Empty body, so no fling request starts momentum scrolling.
	 */
	@Override
	public void fling(int velocityX) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(currentMain == null || !currentMain.isStartingActivity() || !isMainScroller) {
			super.onTouchEvent(ev);
		}
		// Returns true even when super was skipped, so this view consumes every touch it receives.
		return true;
	}

	public void setOnScrollCallback(Handler handler) {
		this.handler = handler;
	}

	public void setIsMain(Boolean b) {
		isMainScroller = b;
	}
}
