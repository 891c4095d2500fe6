/*
 * Builds RSS_Item objects from SAX parse events and passes each finished item to the RSS_Parser
 * given at construction. startElement opens an item and clears the text buffer for each field
 * element inside it. characters appends text only while both inItem and in_text are set.
 * endElement copies the buffered text into the matching item field, or hands the whole item to
 * addItem when the item element closes.
 */
package com.obronex.hs.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RSS_XmlHandler extends DefaultHandler {
	
	/**
	 * Element names the handler switches on; each incoming localName is matched to a constant by
	 * Tags.valueOf.
	 */
	private enum Tags {
		News, Item, Title, PubDate, Text, Image, Link
	}
	
	private boolean inItem = false;
	private boolean in_text = false;
	/**
	 * Counts every item started over the handler's life and is never reset, so one handler covers
	 * a single document.
	 */
	private int currentItemNumber = 0;
	/**
	 * Example: with maxItems 2 the third item element leaves inItem false, so its children and its
	 * closing tag are all skipped.
	 */
	private int maxItems = 0;
	private String tempString;
	/**
	 * Item being filled; only set while inItem is true, and cleared once the document ends.
	 */
	private RSS_Item item;
	private RSS_Parser callbackClass;
	
	public RSS_XmlHandler(RSS_Parser callbackClass){
		this.callbackClass = callbackClass;
	}
	
	public RSS_XmlHandler(RSS_Parser callbackClass, int maxItems){
		this.maxItems = maxItems;
		this.callbackClass = callbackClass;
	}
	
	@Override
	public void startDocument() throws SAXException {
	}
	
	@Override
	public void endDocument() throws SAXException {
		item = null;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		switch(Tags.valueOf(localName))
		{
		case Item:
			// maxItems == 0 means no limit
			if(currentItemNumber < maxItems || maxItems == 0){
				currentItemNumber++;
				inItem = true;
				item = new RSS_Item();
			}
			break;
		case Title:
			if(inItem)
			{
				// Reset per field, because characters may arrive in several chunks that are
				// concatenated until the closing tag.
				tempString = "";
				in_text = true;
			}
			break;
		case PubDate:
			if(inItem)
			{
				tempString = "";
				in_text = true;
			}
			break;
		case Text:
			if(inItem)
			{
				tempString = "";
				in_text = true;
			}
			break;
		case Image:
			if(inItem)
			{
				tempString = "";
				in_text = true;
			}
			break;
		case Link:
			if(inItem)
			{
				tempString = "";
				in_text = true;
			}
			break;
		default:
			break;
		}
	}
	

	
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		switch(Tags.valueOf(localName))
		{
		case Item:
			if(inItem)
			{
				// Only items opened under the limit reach the callback, since inItem guards this
				// branch.
				callbackClass.addItem(item);
				inItem = false;
			}
			break;
		case Title:
			if(inItem)
			{
				item.setTitle(tempString);
				in_text = false;
			}
			break;
		case PubDate:
			if(inItem)
			{
				item.setPubDate(tempString);
				in_text = false;
			}
			break;
		case Text:
			if(inItem)
			{
				item.setDescription(tempString);
				in_text = false;
			}
			break;
		case Link:
			if(inItem)
			{
				item.setLink(tempString);
				in_text = false;
			}
			break;
		case Image:
			if(inItem)
			{
				item.setEnclosedImage(tempString);
				in_text = false;
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
	{
		if(in_text && inItem)
		{
			tempString += new String(ch, start, length);
		}
	}

}
