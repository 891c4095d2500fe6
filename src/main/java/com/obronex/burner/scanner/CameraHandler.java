/*
 * Keeps one shared controller that puts a CameraView2 preview into a given container. StartCamera
 * stores the container, then posts work to the UI thread through MainActivity._FragmentActivity.
 * That work shows the container, builds the preview from the size, overlay images, function
 * string, JSON and web view passed in, and adds it. If any step throws, the error is logged,
 * mPreview is cleared and the container is hidden.
 */
package com.obronex.burner.scanner;

import android.hardware.Camera;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.json.JSONObject;

public class CameraHandler {
	private static CameraHandler Inst;
	/**
	 * Assigned later on the UI thread, so right after StartCamera returns it may still hold the
	 * previous preview or null.
	 */
	public CameraView2 mPreview;
	private boolean previewRunning = false;
	private Camera.PreviewCallback mPreviewCallback;
	private FrameLayout _CameraContainer;
	
	
	public static CameraHandler GetInst() {
		if (Inst == null)
			Inst = new CameraHandler();
		return Inst;
	}

	public void StartCamera(int width, int height, ImageView imageview_overlay,ImageView imageview_overlay_detected,FrameLayout l,
			String function, JSONObject json, WebView web) {
		// Kept in the field so the failure path can hide it; a later call replaces it even if an
		// earlier runnable has not yet run.
		_CameraContainer = l;

		MainActivity._FragmentActivity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					_CameraContainer.setVisibility(View.VISIBLE);
					mPreview = new CameraView2(MainActivity._FragmentActivity,CameraView2.LayoutMode.FitToParent,width,height,imageview_overlay,imageview_overlay_detected,function,json,web,_CameraContainer);
					// Each successful call adds another preview view without removing earlier
					// ones.
					_CameraContainer.addView(mPreview);
				} catch (Exception e) {
					Log.e("CameraHandler", "Camera preview could not be started", e);
					mPreview = null;
					_CameraContainer.setVisibility(View.GONE);
				}
			}
		});
	}
}
