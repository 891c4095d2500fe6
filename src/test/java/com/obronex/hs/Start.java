package com.obronex.hs;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.obronex.burner.scanner.CameraHandler;
import com.obronex.stubs.StubServers;

/**
 * The start command (README): runs the app from its launcher (the manifest's MAIN/LAUNCHER entry) with its
 * Application under Robolectric, after starting the stand-in servers, and plays the user's steps given in
 * -Dsteps="step;step;...". It follows the Intents between the app's Activities as Android does (a back stack,
 * finish() pops). After each step it prints the foreground Activity, the texts on its screen, any dialog or toast
 * and any Intent that left the app, and saves target/screen-N.png.
 *
 * Steps: tap:Text or tap:id/name (a view by its text or id name), type:id/name=text, seek:id/name=progress,
 * item:id/list=position, swipe:id/name=pixels (drag to the left), touch:x,y (a tap at that point of the screen),
 * back, wait:ms, page:url (a tap in a web page: the url goes to the page's WebViewClient as a link or page action,
 * e.g. page:internal://iframe/...),
 * blink:code (the scanner's camera sees a lamp blinking that code).
 *
 * Run it only through the README's command: the normal test run leaves it out (pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Start.DrawingWebView.class)
public class Start
{
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<ActivityController<? extends Activity>>();
	private final Set<Thread> ownThreads = new HashSet<Thread>();
	private Application app;
	private int toasts;
	private final List<String> leaving = new ArrayList<String>();
	// Activities of launchMode singleInstance whose own task went to the back: they live on unseen
	private final Map<String, ActivityController<? extends Activity>> parked = new HashMap<String, ActivityController<? extends Activity>>();
	private Activity inBackground;

	@Test
	public void start() throws Exception
	{
		StubServers.start();
		app = RuntimeEnvironment.getApplication();
		ownThreads.addAll(Thread.getAllStackTraces().keySet());
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		settle();
		show(0, "start");
		int n = 0;
		for (String step : System.getProperty("steps", "").split(";"))
		{
			if (step.trim().isEmpty())
				continue;
			if (stack.isEmpty())
				break;
			n++;
			try
			{
				play(step.trim());
				settle();
			}
			catch (Throwable e)
			{
				System.out.println("step " + n + " failed:");
				e.printStackTrace(System.out);
			}
			if (stack.isEmpty())
				System.out.println("== " + n + ". " + step + "\nthe app has closed");
			else
				show(n, step);
		}
		StubServers.stop();
	}

	// ////////////////////////////////////////////////////////////////////////
	// The user
	// ////////////////////////////////////////////////////////////////////////
	private void play(String step) throws Exception
	{
		String kind = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
		String arg = step.substring(kind.length()).replaceFirst("^:", "");
		String target = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
		String value = arg.substring(target.length()).replaceFirst("^=", "");
		switch (kind)
		{
			case "tap":
				tap(find(target));
				break;
			case "type":
				// the user types the text, then presses the keyboard's Done key
				EditText field = (EditText) find(target);
				field.setText(value);
				field.onEditorAction(EditorInfo.IME_ACTION_DONE);
				break;
			case "seek":
				SeekBar bar = (SeekBar) find(target);
				float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * Integer.parseInt(value) / (float) bar.getMax();
				touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
				touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
				break;
			case "item":
				AdapterView<?> list = (AdapterView<?>) find(target);
				int position = Integer.parseInt(value);
				list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
				break;
			case "swipe":
				View view = find(target);
				int dx = Integer.parseInt(value);
				for (int i = 0; i <= 11; i++)
					touch(view, i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
							view.getWidth() / 2f - dx * Math.min(i, 10) / 10f, view.getHeight() / 2f);
				break;
			case "touch":
				View window = roots().get(0);
				for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
					touch(window, action, Float.parseFloat(arg.split(",")[0]), Float.parseFloat(arg.split(",")[1]));
				break;
			case "back":
				Dialog dialog = dialog();
				for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP })
				{
					KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
					if (dialog != null)
						dialog.dispatchKeyEvent(key);
					else
						top().dispatchKeyEvent(key);
				}
				break;
			case "wait":
				for (long end = System.currentTimeMillis() + Long.parseLong(arg); System.currentTimeMillis() < end; Thread.sleep(20))
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				break;
			case "page":
				WebView web = null;
				for (View root : roots())
					web = web != null ? web : lastWebView(root);
				if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, arg))
					web.loadUrl(arg);
				shadowOf(Looper.getMainLooper()).idle();
				finishPages(top().getWindow().getDecorView());
				break;
			case "blink":
				blink(Integer.parseInt(arg));
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + step);
		}
	}

	// A tap on a view: the nearest clickable view around it takes it (a list takes it as the tap on its row)
	private void tap(View view)
	{
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null)
		{
			if (v.getParent() instanceof AdapterView)
			{
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
			if (v.isClickable())
			{
				v.performClick();
				return;
			}
		}
		touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f);
		touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f);
	}

	// a finger on the view at x, y (pixels from its top left corner)
	private void touch(View view, int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	// a view the user can reach: on the dialog while one shows, else on the screen
	private View find(String target)
	{
		for (View root : roots().subList(0, 1))
		{
			View view = target.startsWith("id/") ? root.findViewById(app.getResources().getIdentifier(target.substring(3), "id", app.getPackageName()))
					: withText(root, target);
			if (view != null)
				return view;
		}
		throw new IllegalArgumentException("no view " + target + " on the screen");
	}

	private View withText(View view, String text)
	{
		if (!view.isShown())
			return null;
		if (view instanceof TextView && ((TextView) view).getText().toString().trim().equalsIgnoreCase(text)
				|| text.equalsIgnoreCase(String.valueOf(view.getContentDescription())))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	private WebView lastWebView(View view)
	{
		WebView web = view instanceof WebView && view.isShown() && shadowOf((WebView) view).getWebViewClient() != null ? (WebView) view : null;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			WebView found = lastWebView(((ViewGroup) view).getChildAt(i));
			web = found != null ? found : web;
		}
		return web;
	}

	// a page that a hidden WebView loaded (a page sliding in) finishes loading, as the WebView does
	private void finishPages(View view)
	{
		String url = view instanceof WebView ? shadowOf((WebView) view).getLastLoadedUrl() : null;
		if (url != null && url.startsWith("file:") && !view.isShown())
			shadowOf((WebView) view).getWebViewClient().onPageFinished((WebView) view, url);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			finishPages(((ViewGroup) view).getChildAt(i));
	}

	// the scanner's camera sees a lamp blinking the code twice (reds and gaps of 0.5 s, pauses of 1.5 s): NV21
	// frames, lit red or dark, 10 a second in real time; what the page gets besides the frames is printed
	private void blink(int code) throws Exception
	{
		Camera camera = CameraHandler.GetInst().mPreview.GetCamera();
		Camera.Size size = camera.getParameters().getPreviewSize();
		WebView web = lastWebView(top().getWindow().getDecorView());
		long start = System.currentTimeMillis(), t = 0;
		boolean found = false;
		// the lamp keeps blinking, as a real one does, until the page gets a code (at most four rounds)
		for (int run = 0; run < 8 * code && !found; run++)
		{
			byte[] frame = new byte[size.width * size.height * 3 / 2];
			for (int i = 0; i < frame.length; i++)
				frame[i] = (byte) (i < size.width * size.height ? (run % 2 == 0 ? 82 : 16) : run % 2 == 1 ? 128 : i % 2 == 0 ? 240 : 90);
			long length = run % 2 == 0 || run % (2 * code) != 2 * code - 1 ? 500 : 1500;
			for (long end = t + length; t < end && !found; t += 100)
			{
				Thread.sleep(Math.max(0, start + t - System.currentTimeMillis()));
				shadowOf(camera).invokePreviewCallback(frame);
				shadowOf(Looper.getMainLooper()).idle();
				String sent = shadowOf(web).getLastLoadedUrl();
				if (sent.contains("\"event\""))
					System.out.println("page gets: " + sent);
				found = sent.contains("\"foundcode\"");
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// Android: runs the app's threads and main loop and follows its Intents
	// ////////////////////////////////////////////////////////////////////////
	private void settle() throws Exception
	{
		for (int round = 0; round < 20; round++)
		{
			// at most 5 s, at least 0.75 s (the carousels start their screens from 0.4 s timers)
			for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null && (i < 15 || busy()); i++)
			{
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(50);
			}
			shadowOf(Looper.getMainLooper()).idle();
			if (!stack.isEmpty())
				draw(top().getWindow().getDecorView());
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null)
				open(next);
			else if (!dropFinished() && !park())
				return;
		}
	}

	// a WebView that has loaded a page draws it: its picture listener hears of it, as on a device
	private void draw(View view)
	{
		if (view instanceof WebView)
		{
			DrawingWebView web = Shadow.extract(view);
			if (web.pictureListener != null && web.getLastLoadedUrl() != null && !web.getLastLoadedUrl().equals(web.drawn))
			{
				web.drawn = web.getLastLoadedUrl();
				web.pictureListener.onNewPicture((WebView) view, new Picture());
			}
		}
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				draw(((ViewGroup) view).getChildAt(i));
	}

	// Robolectric's WebView draws nothing; this one keeps its picture listener for draw()
	@Implements(WebView.class)
	public static class DrawingWebView extends ShadowWebView
	{
		private WebView.PictureListener pictureListener;
		private String drawn;

		@Implementation
		protected void setPictureListener(WebView.PictureListener listener)
		{
			pictureListener = listener;
		}
	}

	// a worker thread that the app started is still running
	private boolean busy()
	{
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (!ownThreads.contains(thread) && thread.getName().startsWith("Thread-"))
				return true;
		return false;
	}

	private void open(Intent intent) throws Exception
	{
		ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
		if (info == null || !info.activityInfo.packageName.equals(app.getPackageName()))
		{
			leaving.add("intent leaving the app: " + describe(intent));
			return;
		}
		ActivityController<? extends Activity> below = stack.peek();
		if (below != null)
			below.pause();
		ActivityController<? extends Activity> next = parked.remove(info.activityInfo.name);
		if (next != null)
		{
			// its task comes to the front again: the same instance gets the Intent
			ReflectionHelpers.setField(shadowOf(next.get()), "isTaskMovedToBack", false);
			stack.push(next.newIntent(intent).restart().resume());
		}
		else
		{
			next = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent);
			shadowOf(next.get()).setIsTaskRoot(below == null || info.activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE);
			stack.push(next.setup());
		}
		if (below != null)
			below.saveInstanceState(new Bundle()).stop();
	}

	// a singleInstance Activity that moved its task to the back leaves the screen; the task below shows
	private boolean park() throws Exception
	{
		Activity activity = top();
		if (stack.size() < 2 || !shadowOf(activity).isTaskMovedToBack()
				|| app.getPackageManager().getActivityInfo(activity.getComponentName(), 0).launchMode != ActivityInfo.LAUNCH_SINGLE_INSTANCE)
			return false;
		ActivityController<? extends Activity> controller = stack.pop();
		controller.pause();
		stack.peek().restart().resume();
		controller.stop();
		parked.put(activity.getClass().getName(), controller);
		return true;
	}

	// finished Activities leave the stack; the one that comes to the top restarts
	private boolean dropFinished()
	{
		boolean dropped = false;
		for (Iterator<ActivityController<? extends Activity>> i = stack.iterator(); i.hasNext();)
		{
			ActivityController<? extends Activity> controller = i.next();
			if (!controller.get().isFinishing())
				continue;
			boolean onTop = controller == stack.peek();
			i.remove();
			if (onTop)
			{
				controller.pause();
				if (!stack.isEmpty())
					stack.peek().restart().resume();
				controller.stop();
			}
			controller.destroy();
			dropped = true;
		}
		return dropped;
	}

	private Activity top()
	{
		return stack.peek().get();
	}

	private Dialog dialog()
	{
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--)
			if (dialogs.get(i).isShowing() && (owner(dialogs.get(i)) == null || owner(dialogs.get(i)) == top()))
				return dialogs.get(i);
		return null;
	}

	// the Activity a dialog shows over
	private static Activity owner(Dialog dialog)
	{
		Context context = dialog.getContext();
		while (context instanceof ContextWrapper && !(context instanceof Activity))
			context = ((ContextWrapper) context).getBaseContext();
		return context instanceof Activity ? (Activity) context : null;
	}

	private List<View> roots()
	{
		Dialog dialog = dialog();
		View screen = top().getWindow().getDecorView();
		return dialog == null ? Arrays.asList(screen) : Arrays.asList(dialog.getWindow().getDecorView(), screen);
	}

	// ////////////////////////////////////////////////////////////////////////
	// What the user sees
	// ////////////////////////////////////////////////////////////////////////
	private void show(int n, String step) throws Exception
	{
		System.out.println("== " + n + ". " + step);
		Activity activity = top();
		boolean toBackground = shadowOf(activity).isTaskMovedToBack() && inBackground != activity;
		System.out.println("activity: " + activity.getClass().getName() + (toBackground ? " (the app went to the background)" : ""));
		inBackground = toBackground ? activity : inBackground;
		texts(activity.getWindow().getDecorView(), "  ");
		Dialog dialog = dialog();
		if (dialog != null)
		{
			System.out.println("dialog:");
			texts(dialog.getWindow().getDecorView(), "  ");
		}
		if (ShadowToast.shownToastCount() > toasts)
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		toasts = ShadowToast.shownToastCount();
		for (String intent : leaving)
			System.out.println(intent);
		leaving.clear();

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// frames at the main clock's time, as a device draws them (no ViewRootImpl draws here): view animations
		// size themselves in the first and show their end state in the next
		ReflectionHelpers.setField(ReflectionHelpers.getField(screen, "mAttachInfo"), "mDrawingTime", AnimationUtils.currentAnimationTimeMillis());
		sizeAnimations(screen);
		screen.draw(canvas);
		bitmap.eraseColor(0);
		screen.draw(canvas);
		if (dialog != null)
		{
			View window = dialog.getWindow().getDecorView();
			canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
		}
		File file = new File(System.getProperty("build.dir", "target"), "screen-" + n + ".png");
		try (OutputStream out = new FileOutputStream(file))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: " + file);
	}

	// a view animation takes its pivot from the view's size at its first frame (Robolectric set it up before layout)
	private void sizeAnimations(View view)
	{
		if (view.getAnimation() != null && view.getParent() instanceof View)
			view.getAnimation().initialize(view.getWidth(), view.getHeight(), ((View) view.getParent()).getWidth(), ((View) view.getParent()).getHeight());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			sizeAnimations(((ViewGroup) view).getChildAt(i));
	}

	private void texts(View view, String indent)
	{
		if (view.getVisibility() != View.VISIBLE)
			return;
		String id = "";
		if (view.getId() >>> 24 == 0x7f)
			id = "id/" + app.getResources().getResourceEntryName(view.getId()) + " ";
		String line = null;
		if (view instanceof EditText)
			line = "[" + ((EditText) view).getText() + "]";
		else if (view instanceof CompoundButton)
			line = (((CompoundButton) view).isChecked() ? "(x) " : "( ) ") + ((CompoundButton) view).getText();
		else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			line = ((TextView) view).getText().toString();
		else if (view instanceof AdapterView)
			line = "list of " + ((AdapterView<?>) view).getCount() + " items";
		else if (view instanceof SeekBar)
			line = "seek bar " + ((SeekBar) view).getProgress() + " of " + ((SeekBar) view).getMax();
		else if (view instanceof WebView)
			line = "web view: " + shadowOf((WebView) view).getLastLoadedUrl();
		else if (view instanceof VideoView)
			line = "video: " + shadowOf((VideoView) view).getVideoURIString() + (shadowOf((VideoView) view).getCurrentVideoState() == ShadowVideoView.START ? " playing" : "");
		else if (view.isClickable() && !id.isEmpty())
			line = "(button)";
		if (line != null)
			System.out.println(indent + id + line.replace("\n", " / "));
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			texts(((ViewGroup) view).getChildAt(i), indent);
	}

	// an Intent to another app: mail (with its attachment's text), dial, browser, store
	private String describe(Intent intent) throws Exception
	{
		if (intent.getComponent() != null)
			return intent.getComponent().getClassName() + " is not in the manifest";
		StringBuilder text = new StringBuilder(intent.getAction() + (intent.getData() != null ? " " + intent.getData() : ""));
		Bundle extras = intent.getExtras();
		for (String key : extras == null ? new HashSet<String>() : extras.keySet())
			text.append("\n  ").append(key.replace("android.intent.extra.", "")).append(": ").append(extra(extras.get(key)));
		return text.toString();
	}

	private String extra(Object value) throws Exception
	{
		if (value instanceof Intent)
			return describe((Intent) value);
		if (value instanceof String[])
			return Arrays.toString((String[]) value);
		if (value instanceof Uri && "file".equals(((Uri) value).getScheme()))
			return value + ":\n" + fileText(new File(((Uri) value).getPath()));
		if (!(value instanceof List))
			return String.valueOf(value);
		StringBuilder text = new StringBuilder();
		for (Object item : (List<?>) value)
			text.append(extra(item)).append('\n');
		return text.toString();
	}

	private static String fileText(File file) throws Exception
	{
		byte[] bytes = Files.readAllBytes(file.toPath());
		try
		{
			return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
		}
		catch (CharacterCodingException e)
		{
			return new String(bytes, StandardCharsets.ISO_8859_1);
		}
	}
}
