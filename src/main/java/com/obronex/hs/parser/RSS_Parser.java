/*
 * Downloads an RSS feed from a URL on the thread that runs it, parses it as UTF-8 with
 * RSS_XmlHandler and reports to a Handler. itemList holds whatever addItem receives. A finished
 * parse sends MESSAGE_SUCCESS and then MESSAGE_RESULT with the list. An IOException or
 * SAXException sends MESSAGE_ERROR with the exception instead.
 */
package com.obronex.hs.parser;

import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.xml.sax.SAXException;

public class RSS_Parser implements Runnable {
	
	public static final int MESSAGE_ERROR = 0;
	public static final int MESSAGE_SUCCESS = 1;
	public static final int MESSAGE_RESULT = 2;
	
	private Handler handler;
	
	private int maxItems = 0;
	
	private RSS_XmlHandler xmlhandler;
	private URL dataUrl;
	private ArrayList<RSS_Item> itemList;
	
	/**
	 * A malformed URL is reported straight from the constructor, on the constructing thread, and
	 * leaves dataUrl null.
	 */
	public RSS_Parser (String dataUrl, Handler handler){
		this.handler = handler;
		this.itemList = new ArrayList<RSS_Item>();
		
		try {
			this.dataUrl = new URL(dataUrl);
		} catch (MalformedURLException e) {
			didError(e);
		}
	}
	
	public RSS_Parser (String dataUrl, Handler handler, int maxItems){
		this.handler = handler;
		this.maxItems = maxItems;
		
		this.itemList = new ArrayList<RSS_Item>();
		
		try {
			this.dataUrl = new URL(dataUrl);
		} catch (MalformedURLException e) {
			didError(e);
		}
	}
	
	@Override
	public void run(){
		// The constructor has already sent MESSAGE_ERROR for a malformed URL.
		if (dataUrl == null) {
			return;
		}
		InputStream in = null;
		
		try {
			xmlhandler = new RSS_XmlHandler(this,maxItems);
			in = dataUrl.openStream();
			Xml.parse(in, Xml.Encoding.UTF_8, xmlhandler);
			
			Message succesMessage = Message.obtain(handler, RSS_Parser.MESSAGE_SUCCESS);
			handler.sendMessage(succesMessage);
			
			Message resultMessage = Message.obtain(handler, RSS_Parser.MESSAGE_RESULT, itemList);
			handler.sendMessage(resultMessage);
			
		} catch (IOException e) {
            this.didError(e);
        } catch (SAXException e) {
            this.didError(e);
        } finally {
            // The stream is closed after success and failure alike. An error while closing is
            // ignored and sends no message.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
		
		
	}
	
	public void addItem(RSS_Item item){
		this.itemList.add(item);
	}
	
	public void didError(Exception e){
		Message errorMessage = Message.obtain(handler, RSS_Parser.MESSAGE_ERROR, e);
		handler.sendMessage(errorMessage);
	}

}
