/*
 * Shows an RSS feed as a list. onCreate shows a loading dialog and starts RSS_Parser on a
 * background thread, which reports back through a Handler. The handler is created on the UI
 * thread; it stops the dialog on error or finish and installs a new list adapter whenever items
 * arrive. Tapping an item opens its link in WebViewer.
 */
package com.obronex.hs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obronex.hs.parser.RSS_Item;
import com.obronex.hs.parser.RSS_ItemListAdapter;
import com.obronex.hs.parser.RSS_Parser;
import com.obronex.hs.util.Util;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class RSS_MainView extends Activity {
	
	private static final String TAG = "RSS_MainView";

	private RelativeLayout topLayout;
	private ListView listView;
	
	private ArrayList<RSS_Item> list;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
		
		setContentView(R.layout.rss_mainview);
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);

		topLayout = (RelativeLayout)findViewById(R.id.rss_mainview_topLayout);
		
		listView = (ListView)findViewById(R.id.util_rss_example_list);
		
		Util.makeBottomLayout(this,true);		
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
			{
				Intent intent = new Intent(RSS_MainView.this, WebViewer.class);				
				// list is filled only by message 2, so there are items to tap only after that
				// message has arrived.
				intent.putExtra("url_path", list.get(arg2).getLink());
				startActivity(intent);
			}
			
		});
		
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				// 0 = error, 1 = finished, 2 = new items
				switch (msg.what) {
				case 0: {
					Util.stopLoadingDialog();
					// An error message carries the Exception in obj, and the toast names the feed
					// URL.
					Exception ex = (Exception) msg.obj;
					ex.printStackTrace();
					CharSequence text = "The RSS reader is unable to connect to " + RSS_MainView.this.getResources().getString(R.string.rss_url);
					int duration = Toast.LENGTH_LONG;
					Toast toast = Toast.makeText(RSS_MainView.this, text, duration);
					toast.show();
					break;
				}
				case 1: {
					Util.stopLoadingDialog();
					break;
				}
				case 2: {
					Log.d(TAG,"Message: " + String.valueOf(msg.obj.getClass()));
					// Each items message replaces the whole list and its adapter.
					list = (ArrayList<RSS_Item>) msg.obj;
					listView.setAdapter(new RSS_ItemListAdapter(RSS_MainView.this, list));
					break;
				}
				}
			}
		};
		Util.startLoadingDialog(RSS_MainView.this, getResources().getString(R.string.loading));
		String myUrl = getResources().getString(R.string.rss_url);
		// The parser runs on its own thread, so parsing does not block the UI thread.
		RSS_Parser parser = new RSS_Parser(myUrl, handler, 10);
		Thread parsing = new Thread(parser);

		parsing.start();
		Util.setFontForAll(this, topLayout);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		FlurryAgent.onStartSession(this,"YOUR_FLURRY_API_KEY"); 		
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}  
}
