/*
 * Parses a project XML string on whatever thread runs it and reports the outcome to a Handler. run
 * builds a Project_XmlHandler, which calls addItem for each finished project. It then sends
 * MESSAGE_SUCCESS followed by MESSAGE_RESULT carrying itemList. If parsing throws SAXException, it
 * sends MESSAGE_ERROR with the exception instead.
 */
package com.obronex.hs.parser;

import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.obronex.hs.objects.RAN_Project;

import java.util.ArrayList;

import org.xml.sax.SAXException;

public class Project_Parser implements Runnable {
	
	public static final int MESSAGE_ERROR = 0;
	public static final int MESSAGE_SUCCESS = 1;
	public static final int MESSAGE_RESULT = 2;
	
	private Handler handler;
	
	/**
	 * 0 means no limit. Any other value makes Project_XmlHandler keep only the first maxItems
	 * projects.
	 */
	private int maxItems = 0;
	
	private Project_XmlHandler xmlhandler;
	private String data;
	private ArrayList<RAN_Project> itemList;
	
	public Project_Parser (String data, Handler handler){
		this.handler = handler;
		this.itemList = new ArrayList<RAN_Project>();
		this.data = data;
	}
	
	public Project_Parser (String data, Handler handler, int maxItems){
		this.handler = handler;
		this.maxItems = maxItems;
		
		this.itemList = new ArrayList<RAN_Project>();
		this.data = data;
	}
	
	@Override
	public void run(){
		
		try {
			xmlhandler = new Project_XmlHandler(this, maxItems);
			Xml.parse(data, xmlhandler);
			
			Message succesMessage = Message.obtain(handler, Project_Parser.MESSAGE_SUCCESS);
			handler.sendMessage(succesMessage);
			
			// The message carries the same list that addItem fills, so running this parser again
			// adds to the list already delivered.
			Message resultMessage = Message.obtain(handler, Project_Parser.MESSAGE_RESULT, itemList);
			handler.sendMessage(resultMessage);
			
		} catch (SAXException e) {
			this.didError(e);
		}
		
		
	}
	
	public void addItem(RAN_Project item){
		this.itemList.add(item);
	}
	
	public void didError(Exception e){
		Message errorMessage = Message.obtain(handler, Project_Parser.MESSAGE_ERROR, e);
		handler.sendMessage(errorMessage);
	}

}
