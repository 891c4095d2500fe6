/*
 * Shows a camera preview inside a given container, checks each preview frame for red light, and
 * hands the result to a WebView page and to a BurnerScanner. The constructor connects the scanner
 * listener to the overlays and page events, sizes the container and starts a first preview. The
 * surface callbacks then reopen the camera (surfaceCreated), configure and restart it
 * (surfaceChanged) and release it (surfaceDestroyed). Each frame goes from onPreviewFrame to
 * processImageYUV420SP, whose 0 or 100 result reaches the page as hit plus timestamp and also
 * reaches scanner.register_hit. While a camera is held, autofocus repeats as a loop between
 * autoFocusHandler and autoFocusCallback, and StopCamera ends a scan by releasing the camera and
 * hiding the views.
 */
package com.obronex.burner.scanner;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CameraView2  extends SurfaceView implements SurfaceHolder.Callback,   Camera.PreviewCallback { 
    private String TAG = "logging";
    private SurfaceHolder mHolder; 
    private Camera mCamera; 
    private String javacallback_function = "";
    private JSONObject javacallback_json;
    private WebView javacallback_webview;
    private Camera.Size _deviceSize;
    private Camera.Size _deciveimageSize;
    private Camera.Size _CameraSize;
    private FrameLayout _CameraContainer;
    private Camera.Parameters p;
    /**
     * True while startPreview has run without a later stop; surfaceChanged reads it to decide
     * whether the preview must be stopped before reconfiguring.
     */
    private boolean previewRunning = false;
    /**
     * Set in setParameters when the camera supports FOCUS_MODE_AUTO and not cleared in the shown
     * code; both the handler and surfaceChanged check it before calling autoFocus.
     */
    private boolean autofocus = false;
    private static final long AUTOFOCUS_INTERVAL_MS = 1500L;
    private BurnerScanner scanner = new BurnerScanner();
    private Handler autoFocusHandler; 
    private ImageView imageview_overlay;
    private ImageView imageview_overlay_detected;

  /**
   * Schedules the next autofocus after each autofocus completes.
   */
    private Camera.AutoFocusCallback autoFocusCallback;

    /**
     * Only the preview sizing mode FitToParent exists: the preview fills the given width and height.
     */
    public enum LayoutMode { FitToParent }

    /**
     * Must run before any native method below is called, otherwise the calls fail with
     * UnsatisfiedLinkError. The library is optional: without it the frames are read by
     * processImageYUV420SP in Java.
     */
    public static void loadLibrary() {
        try {
        	System.loadLibrary("scanner");     
        } catch (UnsatisfiedLinkError e) {}
    }

    static public native int setImage(int width, int height, int[] image, int option);
    static public native int processImageRGB(int width, int height, int[] pixels, boolean negate, boolean dither, double threshold);

    /**
     * Returns 100 (lit red) when red pixels cover at least 1/100 of the frame, else 0 (dark). A pixel
     * is red where its red chroma (V - 128) / 127 of the NV21 frame is above the threshold. negate
     * swaps the result; dither is not used.
     */
    static public int processImageYUV420SP(int width, int height, byte data[], boolean negate, boolean dither, double threshold) {
    	int red = 0;
    	int count = 0;
    	// In an NV21 frame the width*height luma bytes come first, followed by interleaved V,U
    	// pairs. Stepping by 2 from that offset visits only V samples, and count ends as the
    	// number of V samples.
    	for (int i = width * height; i < data.length; i += 2, count++) {
    		if (((data[i] & 0xff) - 128) / 127.0 > threshold)
    			red++;
    	}
    	// Example: a 640x480 frame has 153600 chroma bytes, so count is 76800 and lit needs at
    	// least 768 red samples. With threshold 0.30 a sample counts as red from V = 167 upward.
    	// An empty chroma part leaves count at 0 and lit false.
    	boolean lit = count > 0 && red * 100 >= count;
    	return lit != negate ? 100 : 0;
    }
    static public native int release();

    
    public CameraView2(Context context) {
        super(context);
    }
    
    /**
     * Opens the default camera and starts the preview before any surface exists; surfaceCreated
     * later replaces that camera. The plain overlay shows until the scanner detects a sequence.
     */
    public CameraView2(Context context, LayoutMode mode, int width, int height, ImageView Pimageview_overlay, ImageView Pimageview_overlay_detected,
    		String function, JSONObject json, WebView web, FrameLayout Cameracontainer) { 
        super(context); 
        try {
        	// An open failure is swallowed and leaves mCamera null; later steps check for null,
        	// and surfaceChanged then marks the preview as not running.
        	mCamera = Camera.open();
        } catch (Exception e) {}
        imageview_overlay = Pimageview_overlay;
        imageview_overlay_detected = Pimageview_overlay_detected;
        javacallback_function =  function;
        javacallback_json =  json;
        javacallback_webview = web;
        _CameraContainer = Cameracontainer;
        camera_overlay();
        // Detecting swaps to the detected overlay and not detecting swaps back to the plain one;
        // every event is also passed to the page function.
        scanner.addListener(new BurnerScannerHandler() {
        	@Override
        	public void registerDetecting() {
        		obronex_set_overlay_detecting();
        		SentEventToJavaScript("detecting", "");
        	}
        	@Override
        	public void registerNotDetecting() {
        		obronex_set_overlay_not_detecting();
        		SentEventToJavaScript("notdetecting", "");
        	}
        	@Override
        	public void registerFoundCode(String code) {
        		SentEventToJavaScript("foundcode", code);
        	}
        	@Override
        	public void registerTimeout() {
        		SentEventToJavaScript("timeout", "");
        	}
        });
        
        // The cast requires the container to sit in a RelativeLayout; width and height are applied
        // in pixels exactly as the caller passes them.
        RelativeLayout.LayoutParams bparams = (RelativeLayout.LayoutParams)_CameraContainer.getLayoutParams();
        bparams.width = width;
        bparams.height = height;
        _CameraContainer.setLayoutParams(bparams);
        
        mHolder = getHolder(); 
        mHolder.addCallback(this); 
	    // This first preview runs without a display surface; surfaceCreated releases this camera,
	    // and surfaceChanged starts the configured preview.
	    if (mCamera != null) {
	    	this.mCamera.setPreviewCallback(this);
	    	this.mCamera.startPreview();
	    	previewRunning = true;
	    }
	    
	    
	    // Created without a Looper, the handler posts to the looper of the thread running the
	    // constructor. Each message asks for one more autofocus if a camera is held and autofocus
	    // is on.
	    autoFocusHandler = new Handler() {
	      @Override
	      public void handleMessage(Message message) {
	        if (mCamera != null && autofocus) {
	          mCamera.autoFocus(autoFocusCallback);
	        }
	      }
	    };
	    
	    // Whatever the focus outcome, it schedules message 0 after 1500 ms, so focusing repeats
	    // until mCamera becomes null.
	    autoFocusCallback = new Camera.AutoFocusCallback() {
	      public void onAutoFocus(boolean success, Camera camera) {
	        if (mCamera != null) {
	          autoFocusHandler.sendEmptyMessageDelayed(0 /*autoFocusMessage*/, AUTOFOCUS_INTERVAL_MS);
	        }
	      }
	    };
        
    } 
    
    
    
    public void surfaceCreated(SurfaceHolder surfaceholder) { 
    	startCamera();
    } 
    
    public void surfaceDestroyed(SurfaceHolder surfaceholder) { 
    	stopCamera();
    } 
    
    public void stopCamera()
    {
    	// The preview callback is detached before release. Nulling mCamera makes a second call
    	// skip this block and stops the autofocus loop at its next step.
    	if (mCamera != null) { 
    		mCamera.stopPreview(); 
    		mCamera.setPreviewCallback(null);
    		mCamera.release(); 
    		mCamera = null; 
      	}
    	previewRunning = false;
    }
    
    /**
     * Ends the scan: the camera is released and the preview and both overlays leave the page.
     * Repeated calls are harmless.
     */
    public void StopCamera()
    {
    	stopCamera();
    	_CameraContainer.removeView(this);
    	_CameraContainer.setVisibility(View.GONE);
    	imageview_overlay.setVisibility(View.GONE);
    	imageview_overlay_detected.setVisibility(View.GONE);
    }
    
    /**
     * The camera delivering the preview frames, null once stopped.
     */
    public Camera GetCamera()
    {
    	return mCamera;
    }
    
    public void startCamera()
    {
        // A held camera is always released and a new default one opened. The new camera has no
        // preview callback or display until surfaceChanged sets them, and an open failure leaves
        // mCamera null.
        try { 
        	if (mCamera != null)
        		stopCamera();
        	
    		if (mCamera == null)
    			mCamera = Camera.open();
    		
        } catch(Exception e) {}
    }
    
    
    public void setCameraSizes(int w,int h)
    {
        // Needs a non-null mCamera; setParameters calls this only inside its null check.
        Camera.Parameters param = mCamera.getParameters(); 
        try
        {
            // The preview size is chosen once and reused for every later surface change, even when
            // w and h differ.
            if (_deviceSize == null)
            {
            	List<Camera.Size> previewSizes = param.getSupportedPreviewSizes();

            	Camera.Size usePrevSize = previewSizes.get(0);
            	int size = previewSizes.size();
            	// Walks from the last entry down to index 1 and keeps the last match, which is the
            	// lowest-index size strictly smaller than w by h on both sides; index 0 is the
            	// fallback. Example: with sizes 1920x1080, 1280x720, 640x480, 320x240 and w=1000,
            	// h=800, first 320x240 and then 640x480 match, 1280x720 does not, so 640x480 is
            	// used.
            	for (int i = size-1; i > 0; i--)
            	{
            	   Camera.Size tempSize = previewSizes.get(i);

            	   if (w > tempSize.width && h > tempSize.height) {
            		   usePrevSize = tempSize;
            	   }
            	}
            	
            	_deviceSize = usePrevSize;
            }
            // If the size list is empty or setting the size fails, the exception is swallowed and
            // the picture size below is still applied.
            param.setPreviewSize(_deviceSize.width, _deviceSize.height);        	
        }
        catch(Exception ee)
        {
        }
        
        
        // Chosen once like the preview size, then cached in _deciveimageSize for later calls.
        if (_deciveimageSize == null)
        {
        	List<Camera.Size> sizes = param.getSupportedPictureSizes();

        	// Use the smaller of the first and the last picture size
        	Camera.Size imageSize = sizes.get(0);
        	int testSize = imageSize.width * imageSize.height;
        	int testSize2 = sizes.get(sizes.size()-1).width * sizes.get(sizes.size()-1).height;
        	   
        	if (testSize2 < testSize) {
        		imageSize = sizes.get(sizes.size()-1);
        	}        	   
        	
        	_deciveimageSize = imageSize;
        }
        
    	param.setPictureSize(_deciveimageSize.width, _deciveimageSize.height);
        mCamera.setParameters(param);
        
    }
    
    
    public void setParameters(int w,int h)
    {
        if (mCamera != null)
        {
        	Camera.Parameters param = mCamera.getParameters();
        	
    	    // Use autofocus if supported
    	    List<String> focusModes = param.getSupportedFocusModes();
    	    if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
    	      autofocus = true;
    	    }
    	    
            // AntiBanding
            List<String> antiBanding = param.getSupportedAntibanding();
            // Prefers automatic antibanding, then 60 Hz, then 50 Hz; if none is supported, the
            // camera's setting is left unchanged.
            if (antiBanding != null && antiBanding.contains(Camera.Parameters.ANTIBANDING_AUTO))
                param.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);
            else if (antiBanding != null && antiBanding.contains(Camera.Parameters.ANTIBANDING_60HZ))
                param.setAntibanding(Camera.Parameters.ANTIBANDING_60HZ);
            else if (antiBanding != null && antiBanding.contains(Camera.Parameters.ANTIBANDING_50HZ))
                param.setAntibanding(Camera.Parameters.ANTIBANDING_50HZ);

            // Setting orientation of preview
            if (Integer.parseInt(Build.VERSION.SDK) >= 8)
            {  
                try
                {
                    // Looked up by reflection and invoked with 90, which turns the preview display
                    // by 90 degrees; any failure is swallowed.
                    Method downPolymorphic = mCamera.getClass().getMethod("setDisplayOrientation", new Class[] { int.class });
                    if (downPolymorphic != null)
                        downPolymorphic.invoke(mCamera, new Object[] { Integer.valueOf(90) });    
                }
                catch (Exception e) {}
            }
            else
            {
                // Older devices: set portrait orientation through the parameters
                if (MainActivity._FragmentActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                {
                    param.set("orientation", "portrait");
                    param.set("rotation", 90);
                }

            }
           
        	// Orientation and antibanding are applied first. setCameraSizes then fetches the
        	// parameters again and applies the sizes in a second setParameters call.
        	mCamera.setParameters(param);
 
        	setCameraSizes(w,h);
        	
        }
    }
    
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) { 
          
        // Stopping first lets setParameters change the preview and picture sizes of a running
        // camera.
        if (previewRunning){ 
            mCamera.stopPreview(); 
        } 
              
        setParameters(w,h);

        try {
            if (mCamera != null)
            {
            	mCamera.setPreviewDisplay(holder);
                mCamera.setPreviewCallback(this);
    	        mCamera.startPreview(); 
            	previewRunning = true;
            	if (autofocus) {
            		// Clearing pending message 0 before calling autoFocus keeps a repeated surface
            		// change from running two loops at once.
            		autoFocusHandler.removeMessages(0);
            		mCamera.autoFocus(autoFocusCallback);
            	}
            }
            else
            {
            	previewRunning = false;                
            }
            
        } catch (Exception e) {
           	e.printStackTrace();
        } 
    } 
	        

	@Override
	public void onPreviewFrame(byte[] data, Camera c) {
    	try 
    	{
    		
    			// The callback is detached while a frame is processed and attached again
    			// afterwards, so no frame is delivered during processing.
    			mCamera.setPreviewCallback(null);
    	        if (data!=null && mCamera != null)
    	        {
        			Camera.Size previewSize;
        			// The size is read from the delivering camera c, so the luma plane length
        			// matches the layout of data.
        			previewSize = c.getParameters().getPreviewSize();       
        			   			
        			// 0.30 is the red chroma threshold passed to processImageYUV420SP; negate and
        			// dither stay off.
        			double allow = 0.30;
        			long time = System.currentTimeMillis();
        			int hit = processImageYUV420SP(previewSize.width, previewSize.height, data, false /*negate*/, false /* dither */, allow);
        			
    				// The hit goes to the page and to the scanner, which reports through the handler.
    				SentResultToJavaScript(time,hit);
    				scanner.register_hit(time,hit);
    				
    					
        			mCamera.setPreviewCallback(this);
       			
    	        }
    	        else
    			{
    	        	mCamera.setPreviewCallback(this);
    			}
    		
    	    
        } 
        catch (Exception e) {
        } 
	}

	
	public void SentResultToJavaScript(long miliseconds,int result)
	{
	    try 
	    {
	    		// Parallel lists: names.get(i) pairs with values.get(i), and both values are
	    		// strings. JsonHandler builds the object from javacallback_json and these pairs.
	    		List<String> names = new ArrayList<String>();
				List<String> values = new ArrayList<String>();
				names.add("hit");
				values.add(String.valueOf(result));
				names.add("timestamp");
				values.add(String.valueOf(miliseconds));
			
				JSONObject JsonObj = JsonHandler.GetInst().GetJsonObject(javacallback_json, names,values);
				// Failures are swallowed, so a failed call only loses this frame's report.
				JsonHandler.GetInst().CallJavaScript(JsonObj,javacallback_function,javacallback_webview);
	    	
	    } 
	    catch (Exception e) {
	    }
	}
	
	/**
	 * Hands a scanner event (detecting, notdetecting, foundcode with its code, timeout) to the page.
	 */
	public void SentEventToJavaScript(String event,String code)
	{
		// Same pairing as SentResultToJavaScript, but without its catch, so a failure propagates
		// to the caller.
		List<String> names = new ArrayList<String>();
		List<String> values = new ArrayList<String>();
		names.add("event");
		values.add(event);
		names.add("code");
		values.add(code);
		JSONObject JsonObj = JsonHandler.GetInst().GetJsonObject(javacallback_json, names,values);
		JsonHandler.GetInst().CallJavaScript(JsonObj,javacallback_function,javacallback_webview);
	}
	

	private void IterateData(int imageHeight,int imageWidth,byte[] data)
	{
    	// pixel
        for (int y = 0; y < imageHeight; y++) { 
            for (int x = 0; x < imageWidth; x++) {
            	
                int i = y * imageWidth + x;
                
                try 
                { 
                	 int rgb = data[i] & 0xff;
                }
                catch (Exception e) {
                	return;
                } 
            }
        } 		
	}
	
	
	
 
	/**
	 * These four switch between the plain overlay and the detected overlay and must be called on
	 * the UI thread.
	 */
	public void camera_overlay() {
		imageview_overlay.setVisibility(View.VISIBLE);
		imageview_overlay_detected.setVisibility(View.GONE);
	}
	public void camera_overlay_detected() {
		imageview_overlay.setVisibility(View.GONE);
		imageview_overlay_detected.setVisibility(View.VISIBLE);
	}
	/**
	 * Called from the scanner listener set in the constructor when detection starts.
	 */
	public void obronex_set_overlay_detecting() {
		camera_overlay_detected();
	}
	public void obronex_set_overlay_not_detecting() {
		camera_overlay();
	}
  
  /**
   * Makes the same choice as the preview size in setCameraSizes, but for any camera and without
   * caching; an empty size list makes get(0) throw.
   */
  public Camera.Size GetMaxCameraSize(int preferredWidth,int preferredHeight, Camera cam)
  {
	  List<Camera.Size> previewSizes = cam.getParameters().getSupportedPreviewSizes();

	  Camera.Size usePrevSize = previewSizes.get(0);
	  int size = previewSizes.size();
	  for (int i = size-1; i > 0; i--)
	  {
		   Camera.Size tempSize = previewSizes.get(i);

		   if (preferredWidth > tempSize.width && preferredHeight > tempSize.height) {
			 usePrevSize = tempSize;
		   }
	  }
	  
	  return usePrevSize;
  }
  
}
