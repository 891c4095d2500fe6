/*
 * SAX callbacks that build RAN_Project objects from project XML and pass each finished one to a
 * Project_Parser through addItem. startElement opens a new project, room or radiator; for a leaf
 * field it clears tempString and sets in_text. characters then appends text while in_text is set,
 * and endElement stores that text on the current project or radiator, turning numbers that fail to
 * parse into 0. Radiators join the current room when they close, and rooms join the current
 * project when they close, so elements must nest as project, room, radiator.
 */
package com.obronex.hs.parser;

import com.obronex.hs.objects.RAN_Project;
import com.obronex.hs.objects.RAN_Radiator;
import com.obronex.hs.objects.RAN_Room;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Project_XmlHandler extends DefaultHandler  {

	/**
	 * inItem is true only between the start and end of a project that passed the maxItems check.
	 * While it is false, every other element is ignored.
	 */
	private boolean inItem = false;
	private boolean in_text = false;
	
	private int currentItemNumber = 0;
	private int maxItems = 0;
	
	/**
	 * Each holds the object most recently opened for its element, and the end-tag cases write into
	 * these.
	 */
	private RAN_Project item;
	private RAN_Room room;
	private RAN_Radiator radiator;
	private String tempString;
	
	private Project_Parser callbackClass;
	
	private enum Tags
	{
		projects,
	    project,
	    description,
	    builder,
	    address,
	    city,
	    rooms,
	    room,
	    radiator,
	    depth,
	    height,
	    length,
	    depthp,
	    heightp,
	    lengthp,
	    setting,
	    output,
	    flow,
	    type
	}
	
	public Project_XmlHandler(Project_Parser callbackClass){
		this.callbackClass = callbackClass;
	}
	
	public Project_XmlHandler(Project_Parser callbackClass, int maxItems){
		this.maxItems = maxItems;
		this.callbackClass = callbackClass;
	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void endDocument() throws SAXException {
		// Drops the reference to the last project once parsing ends.
		item = null;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		// localName must exactly match the name of a Tags constant (case-sensitive). Any other
		// element makes valueOf throw IllegalArgumentException, which ends the parse.
		switch(Tags.valueOf(localName)) {
	      case project :
	    	// Example with maxItems 2: the first two projects are counted and built. The third
	    	// fails the check, leaves inItem false and is skipped along with all its children.
	    	if (currentItemNumber < maxItems || maxItems == 0)	{
	    		currentItemNumber++;
		    	inItem = true;
		        item = new RAN_Project(attributes.getValue("name"));
	    	} 
	        break;
	      case description :
	        if (inItem) {
	        	// tempString is reset here because characters may deliver one text node in several
	        	// chunks, and each chunk is appended.
	        	tempString = "";
	        	in_text = true;
	        }
	        break;
	      case builder :
		    if (inItem) {
		      tempString = "";
		      in_text = true;
		    }
		    break;
	      case address :
			if (inItem) {
		      tempString = "";
		      in_text = true;
		    }
			break;
	      case city :
			if (inItem) {
		      tempString = "";
		      in_text = true;
		    }
			break;
	      case room :
		    if (inItem) {
		    	int number = -1;
		    	// A missing or non-numeric number attribute leaves the room number at -1. getValue
		    	// returns null for a missing attribute, and parseInt(null) throws
		    	// NumberFormatException.
		    	try{number = Integer.parseInt(attributes.getValue("number"));} catch(NumberFormatException e){}
		        room = new RAN_Room(attributes.getValue("name"),number);
		    }
		    break;
	      case radiator :
	    	if (inItem) {
		        radiator = new RAN_Radiator(attributes.getValue("name"));
		    }
			break;
	      case depth :
				if (inItem) {
		    	  tempString = "";
			      in_text = true;
			    }
			break;
	      case height :
				if (inItem) {
		    	  tempString = "";
			      in_text = true;
			    }
			break;
	      case length :
				if (inItem) {
		    	  tempString = "";
			      in_text = true;
			    }
			break;
	      case depthp :
				if (inItem) {
		    	  tempString = "";
			      in_text = true;
			    }
			break;
	      case heightp :
				if (inItem) {
		    	  tempString = "";
			      in_text = true;
			    }
			break;
	      case lengthp :
				if (inItem) {
		    	  tempString = "";
			      in_text = true;
			    }
			break;
	      case setting :
				if (inItem) {
		    	  tempString = "";
			      in_text = true;
			    }
			break;
	      case output :
				if (inItem) {
		    	  tempString = "";
			      in_text = true;
			    }
			break;
	      case flow :
				if (inItem) {
		    	  tempString = "";
			      in_text = true;
			    }
			break;
	      case type :
				if (inItem) {
		    	  tempString = "";
			      in_text = true;
			    }
			break;
	    }
		
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		
		switch(Tags.valueOf(localName)) {
	      case project :
	        if (inItem) {
	        	// Only projects started within the limit reach the parser.
	        	callbackClass.addItem(item);
	            inItem = false;
	          }
	        break;
	      case description :
	        if (inItem) {
	        	item.setDescription(tempString);
	        	in_text = false;
	          }
	        break;
	      case builder :
	        if (inItem) {
	        	item.setBuilder(tempString);
	        	in_text = false;
	          }
	        break;
	      case address :
	        if (inItem) {
	        	item.setAddress(tempString);
	        	in_text = false;
	          }
	        break;
	      case city :
	        if (inItem) {
	        	item.setCity(tempString);
	        	in_text = false;
	          }
	        break;
	      case room :
	        if (inItem) {
	        	// The room is attached when it closes, after its radiators were added to it at
	        	// their own end tags.
	        	item.addRoom(room);
	          }
	        break;
	      case radiator :
	        if (inItem) {
	        	room.addRadiator(radiator);
	          }
	        break;
	      case depth :
		        if (inItem) {
		        	// Converting to double
		        	double depth=0.0;
		        	// An empty or non-numeric value leaves 0.0; for example, "12,5" with a comma
		        	// fails Double.parseDouble and stores 0.0.
		        	try{depth = Double.parseDouble(tempString);}
		        	catch(NumberFormatException e){}
		        	
		            radiator.setDepth(depth);
		            in_text = false;
		          }
		        break;
	      case height :
		        if (inItem) {
		        	// Converting to double
		        	double height=0.0;
		        	try{height = Double.parseDouble(tempString);}
		        	catch(NumberFormatException e){}
		        	
		            radiator.setHeight(height);
		            in_text = false;
		          }
		        break;
	      case length :
		        if (inItem) {
		        	// Converting to double
		        	double length=0.0;
		        	try{length = Double.parseDouble(tempString);}
		        	catch(NumberFormatException e){}
		        	
		            radiator.setLength(length);
		            in_text = false;
		          }
		        break;
	      case depthp :
		        if (inItem) {
		        	// Converting to int
		        	int depth=0;
		        	// depthp, heightp and lengthp are integers written straight to the radiator's
		        	// fields, so "3.5" does not parse as an int and stores 0.
		        	try{depth = Integer.parseInt(tempString);}
		        	catch(NumberFormatException e){}
		        	
		            radiator.depthP = depth;
		            in_text = false;
		          }
		        break;
	      case heightp :
		        if (inItem) {
		        	// Converting to int
		        	int height=0;
		        	try{height = Integer.parseInt(tempString);}
		        	catch(NumberFormatException e){}
		
		            radiator.heightP = height;
		            in_text = false;
		          }
		        break;
	      case lengthp :
		        if (inItem) {
		        	// Converting to int
		        	int lengthp=0;
		        	try{lengthp = Integer.parseInt(tempString);}
		        	catch(NumberFormatException e){}
		        	
		            radiator.lengthP = lengthp;
		            in_text = false;
		          }
		        break;
	      case setting :
		        if (inItem) {
		        	// Converting to double
		        	double setting=0.0;
		        	try{setting = Double.parseDouble(tempString);}
		        	catch(NumberFormatException e){}
		        	
		            radiator.setSetting(setting);
		            in_text = false;
		          }
		        break;
	      case output :
		        if (inItem) {
		        	// Converting to double
		        	double output=0.0;
		        	try{output = Double.parseDouble(tempString);}
		        	catch(NumberFormatException e){}
		        	
		            radiator.setOutput(output);
		            in_text = false;
		          }
		        break;
	      case flow :
		        if (inItem) {
		        	// Converting to double
		        	double flow=0.0;
		        	try{flow = Double.parseDouble(tempString);}
		        	catch(NumberFormatException e){}
		        	
		            radiator.setFlow(flow);
		            in_text = false;
		          }
		        break;
	      case type :
		        if (inItem) {
		            // The collected text is passed on as it is, without trimming.
		            radiator.setType(tempString);
		            in_text = false;
		          }
		        break;
	    }
		
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// Checking both flags keeps whitespace between elements, and the text of a skipped
		// project, from being collected.
		if(in_text&&inItem){
			tempString += new String(ch,start,length);
		}
		
	}

}
