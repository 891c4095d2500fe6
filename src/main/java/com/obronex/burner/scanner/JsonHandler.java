package com.obronex.burner.scanner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Base64;
import android.webkit.WebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JsonHandler
{
	private static JsonHandler	_inst;

	/**
	 * @brief static method to access singleton instance of handler
	 */
	public static JsonHandler GetInst()
	{
		if (_inst == null)
		{
			_inst = new JsonHandler();
		}

		return _inst;
	}

	/**
	 * @brief Return the Action-Object based on the Javascript String.
	 * @param value
	 * @return
	 */
	public Action GetAction(String value)
	{
		return 
		value.trim().toLowerCase().equals("loadfield".toLowerCase()) ? Action.Loadfield : 
		value.trim().toLowerCase().equals("savefield".toLowerCase()) ? Action.Savefield : 
		value.trim().toLowerCase().equals("navigation".toLowerCase()) ? Action.navigation :
		value.trim().toLowerCase().equals("rss".toLowerCase()) ? Action.rss :
		value.trim().toLowerCase().equals("downloadmovie".toLowerCase()) ? Action.downloadmovie :
		value.trim().toLowerCase().equals("elitelogin".toLowerCase()) ? Action.elitelogin :
		value.trim().toLowerCase().equals("playmovie".toLowerCase()) ? Action.playmovie :
		value.trim().toLowerCase().equals("show_html5".toLowerCase()) ? Action.show_html5 :
		value.trim().toLowerCase().equals("obronex_showcamera".toLowerCase()) ? Action.obronex_showcamera :
		value.trim().toLowerCase().equals("obronex_set_overlay_detecting".toLowerCase()) ? Action.obronex_set_overlay_detecting :
		value.trim().toLowerCase().equals("camera_overlay_detected".toLowerCase()) ? Action.camera_overlay_detected :
		value.trim().toLowerCase().equals("obronex_set_overlay_not_detecting".toLowerCase()) ? Action.obronex_set_overlay_not_detecting :
		value.trim().toLowerCase().equals("camera_overlay".toLowerCase()) ? Action.camera_overlay :
		value.trim().toLowerCase().equals("alert".toLowerCase()) ? Action.alert :
		value.trim().toLowerCase().equals("obronex_stopcamera".toLowerCase()) ? Action.obronex_stopcamera :
		Action.notSet;
	}

	
	/**
	 * @param url
	 *            JavaScript Event occured with this url
	 * @param web
	 *            WebView that needs to be manipulated
	 */
	public void JavaScriptEvent(String url, WebView web)
	{
		MyFragmentActivity frag = FragmentHandler.GetInst()._MyFragmentActivities.get(FragmentHandler
				.GetInst()._MyFragmentActivities.size() - 1);
		frag.getView();
		
		String replaceContent = "internal://iframe/";
		JSONObject jason_main_object;

		try
		{
			/*
			 * The url is decoded and the prefix "internal://iframe/" is
			 * removed, leaving the JSON content.
			 */
			String content = URLDecoder.decode(url, "UTF-8");

			content = content.replace(replaceContent, "");

			
			jason_main_object = new JSONObject(content.toString());

		}
		catch (Exception e1)
		{
			return;
		}

		try
		{
			String action_string = jason_main_object.getString("action");
			Action action_enum = this.GetAction(action_string);

			String function_string = jason_main_object.getString("success");

			String json_string = jason_main_object.getString("args");

			JSONObject json_obj = jason_main_object.getJSONObject("args");

			if (action_enum == Action.Loadfield)
			{
				/*
				 * Get the Fieldname of the Json argument
				 */
				String fieldname = json_obj.getString("fieldname");

				/*
				 * Load the field with the fieldname
				 */

				String value = MySettings.loadSettings(fieldname);

				/*
				 * Construct the response with JSON Format
				 */
				JSONObject JsonObj = GetJsonObject(json_obj, value, fieldname);

				CallJavaScript(JsonObj, function_string, web);
			}
			else if (action_enum == Action.Savefield)
			{
				String fieldname = json_obj.getString("fieldname");
				String fieldvalue = json_obj.getString("fieldvalue");

				MySettings.saveSettings(fieldname, fieldvalue);

				/*
				 * Construct the response with JSON Format
				 */
				JSONObject JsonObj = GetJsonObject(json_obj, fieldvalue, fieldname);

				CallJavaScript(JsonObj, function_string, web);
			}
			else if (action_enum == Action.rss)
			{
				String link_base64 = json_obj.getString("feed");
				byte[] data = Base64.decode(link_base64, Base64.DEFAULT);
				String link = new String(data, "UTF-8");

				new DownloadFilesTask().execute(link);

			}

			else if (action_enum == Action.navigation)
			{
				if (json_string.contains("shortcut"))
				{
					String shortCut = json_obj.getString("shortcut");
					if (shortCut.equals("open"))
					{
						String link = json_obj.getString("link");
						byte[] data = Base64.decode(link, Base64.DEFAULT);
						String text = new String(data, "UTF-8");
						FragmentHandler.GetInst().AddTransaction(text, true);
					}
				}
				
				if (CameraHandler.GetInst().mPreview != null){
					CameraHandler.GetInst().mPreview.StopCamera();
				}
			}

			else if (action_enum == Action.downloadmovie)
			{
				String filename = json_obj.getString("filename");
				String url_raw = json_obj.getString("url");

				byte[] data = Base64.decode(url_raw, Base64.DEFAULT);
				String url_string = new String(data, "UTF-8");

			}

			else if (action_enum == Action.elitelogin)
			{
				String username = json_obj.getString("username");
				String password = json_obj.getString("password");
				
				List<String> names = new ArrayList<String>();
				List<String> values = new ArrayList<String>();
				names.add("status");
				values.add("1");
						
				JSONObject JsonObj = GetInst().GetJsonObject(json_obj, names, values);
					
				GetInst().CallJavaScript(JsonObj, function_string, web);
					
			}
			
			else if (action_enum == Action.show_html5){
				int x = Integer.valueOf(json_obj.getString("x"));
				int y = Integer.valueOf(json_obj.getString("y"));
				int width = Integer.valueOf(json_obj.getString("width"));
				int height = Integer.valueOf(json_obj.getString("height"));

				/*
				 * Show new html site in new webview
				 */
				Navigation.GetInst().ShowHtml(x, y, width, height);
			}
			
			else if (action_enum == Action.obronex_showcamera){
				int x = Integer.valueOf(json_obj.getString("x"));
				int y = Integer.valueOf(json_obj.getString("y"));
				int width = Integer.valueOf(json_obj.getString("width"));
				int height = Integer.valueOf(json_obj.getString("height"));
				
				Navigation.GetInst().ShowCamera(x, y, width, height,function_string, json_obj, web);
			}
			
			else if (action_enum == Action.obronex_stopcamera){
				
				
				if (CameraHandler.GetInst().mPreview != null){
					CameraHandler.GetInst().mPreview.StopCamera();
				}
				
				List<String> names = new ArrayList<String>();
				List<String> values = new ArrayList<String>();			
		
				JSONObject JsonObj = GetJsonObject(json_obj, names, values);
				
				CallJavaScript(JsonObj, function_string, web);
			}
			else if (action_enum == Action.camera_overlay){
		
				CameraHandler.GetInst().mPreview.camera_overlay();
			}
			
			else if (action_enum == Action.camera_overlay_detected){
			
				 CameraHandler.GetInst().mPreview.camera_overlay_detected();						
			}
			
			else if (action_enum == Action.obronex_set_overlay_detecting){
				CameraHandler.GetInst().mPreview.obronex_set_overlay_detecting();	
			}
			
			else if (action_enum == Action.obronex_set_overlay_not_detecting){
				CameraHandler.GetInst().mPreview.obronex_set_overlay_not_detecting();	
			}
			
			else if (action_enum == Action.alert){
				String btn_text = json_obj.getString("button_1");
				String title = json_obj.getString("title");
				String message = json_obj.getString("message");
				
				ShowAlert(btn_text,title,message);
			}
		}
		catch (Exception ex)
		{

		}
	}

	private void ShowAlert(final String btText,final String title,final String message)
	{
		/*
		 * Run this on the UI Thread, because this is not working on other
		 * Threads!
		 */
		MainActivity._FragmentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				AlertDialog ad = new AlertDialog.Builder(MainActivity._FragmentActivity)
				.setTitle(title)
				.setMessage(message).setPositiveButton(btText, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// do nothing
					}
				}).show();
			}
		});
	}
	
	/**
	 * Return a Json Object with the args part and the fieldname/fieldvalue part
	 * @param jsonString
	 * @param fieldvalue
	 * @param fieldname
	 * @return
	 */
	public JSONObject GetJsonObject(JSONObject jsonString,String fieldvalue,String fieldname){
		JSONObject json = new JSONObject();
		try {
			JSONObject args = new JSONObject();
			args.put("args", jsonString);
			json.put("json", args);
			json.put("fieldvalue", fieldvalue);
			json.put("fieldname", fieldname);
		} catch (Exception ex) {}
		
		return json;
	}
	
	/**
	 * Return a Json Object with item-parameter a List of field names and a list of field values
	 * @param jsonString
	 * @param fieldnames
	 * @param fieldValues
	 * @return
	 */
	public JSONObject GetJsonObject(JSONObject jsonString,List<String>fieldnames,List<String>fieldValues){
		JSONObject json = new JSONObject();
		try {
			JSONObject args = new JSONObject();
			args.put("args", jsonString);
			json.put("json", args);
			
			int counter = 0;
			
			/*
			 * Put each key-value pair to the json object.
			 */
			for (String s : fieldnames){				
				json.put(s, fieldValues.get(counter));		
				counter++;
			}
		} catch (Exception ex) {}
		
		return json;
	}
	
	/**
	 * call the given javascript event at the webview
	 * 
	 * @param obj
	 * @param callfunction
	 * @param web
	 */
	public void CallJavaScript(JSONObject obj, String callfunction, WebView web)
	{

		/*
		 * Convert the Json Object into a string.
		 */
		String JSONObject_string = obj.toString();

		/*
		 * Create a javascript String based on the json String with additional
		 * characters.
		 */
		String value = callfunction + "  (" + JSONObject_string + " ) ;";

		/*
		 * Let the webview execute the callback function.
		 */
		web.loadUrl("javascript:" + value);
	}

	/**
	 * enum for different actions usable for iframe calls
	 */
	public enum Action
	{
		Loadfield, Savefield, navigation, rss, downloadmovie, elitelogin, playmovie,alert,show_html5,
		obronex_showcamera,obronex_stopcamera,notSet, obronex_set_overlay_detecting, camera_overlay_detected,obronex_set_overlay_not_detecting,camera_overlay
	}

	/**
	 * background task that opens a connection to the specified url
	 */
	private class DownloadFilesTask extends AsyncTask<String, Integer, Integer>
	{

		@Override
		protected Integer doInBackground(String... urls)
		{

			HttpURLConnection urlConnection = null;
			try
			{
				URL url = new URL(urls[0]);

				urlConnection = (HttpURLConnection) url.openConnection();

				urlConnection.connect();
			}
			catch (Exception ex)
			{

			}
			finally
			{
				if (urlConnection != null)
				{
					urlConnection.disconnect();
				}
			}

			return 0;
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{

		}

		protected void onPostExecute(Long result)
		{

		}
	}
}
