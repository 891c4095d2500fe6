/*
 * Models a heating project as a tree: the project holds RAN_Room objects, and each room holds
 * RAN_Radiator objects. toXml and toText walk this tree top-down, each level writing its own part
 * before calling its children. As a result, one call on the project serializes everything.
 * Projects order by name.
 */
package com.obronex.hs.objects;

import android.text.TextUtils;

import com.obronex.hs.R;
import com.obronex.hs.RAN_Project_Details;

import java.util.ArrayList;

public class RAN_Project implements Comparable<RAN_Project> 
{
	private String name;
	/**
	 * The text fields start empty, so toXml and toText get no null from them unless a setter
	 * passes one; name has no default.
	 */
	private String description = "";
	private String builder = "";
	private String address = "";
	private String city = "";
	/**
	 * getRoomList hands out this list itself, so rooms added through it show up in the project;
	 * setRoomList replaces it outright.
	 */
	private ArrayList<RAN_Room> roomList;
	
	public RAN_Project(String name)
	{
		this.name = name;
		roomList = new ArrayList<RAN_Room>();
	}
	
	public void setName(String name){this.name = name;}
	public String getName(){return name;}
	
	public String getDescription(){return description;}
	public void setDescription(String description){this.description = description;}
	
	public String getBuilder(){return builder;}
	public void setBuilder(String builder){this.builder = builder;}
	
	
	public String getFullAddress()
	{
		// Address and city go on separate lines; with an empty city the result ends in a newline.
		return address+"\n"+city;
	}
	
	public String getAddress(){return address;}
	public void setAddress(String address){this.address = address;}
	
	public String getCity(){return city;}
	public void setCity(String city){this.city = city;}
	
	
	public ArrayList<RAN_Room> getRoomList(){return roomList;}
	public void addRoom(RAN_Room room){roomList.add(room);}
	public void setRoomList(ArrayList<RAN_Room> roomList){this.roomList = roomList;}
	

	@Override
	public int compareTo(RAN_Project another) 
	{
		// Case-sensitive String order, so "Zeta" sorts before "alpha"; a null name throws
		// NullPointerException.
		return name.compareTo(another.getName());
	}
	
	public String toXml()
	{
		StringBuilder sb = new StringBuilder(500);
		// The name goes in an attribute and is entity-escaped, while the free-text fields below
		// are wrapped in CDATA instead.
		sb.append("<project name=\""+TextUtils.htmlEncode(name)+"\">\n");
		sb.append("<description>"+cdata(description)+"</description>\n");
		sb.append("<builder>"+cdata(builder)+"</builder>\n");
		sb.append("<address>"+cdata(address)+"</address>\n");
		sb.append("<city>"+cdata(city)+"</city>\n");
		
		sb.append("<rooms>\n");
		for(RAN_Room room : roomList)
			sb.append(room.toXml());
		sb.append("</rooms>\n");
		
		sb.append("</project>\n");
		
		return sb.toString();
	}
	
	private static String cdata(String s)
	{
		// Any "]]>" in the text is split across two CDATA sections so it cannot end the section
		// early, e.g. a]]>b becomes <![CDATA[a]]]]><![CDATA[>b]]>; String.valueOf turns null into
		// the text "null".
		return "<![CDATA["+String.valueOf(s).replace("]]>", "]]]]><![CDATA[>")+"]]>";
	}
	
	public String toText(boolean withChiledren)
	{
		StringBuilder sb = new StringBuilder();
		// Labels come from the static RAN_Project_Details.context, which must be set before toText
		// is called.
		sb.append(RAN_Project_Details.context.getResources().getString(R.string.ran_project_head)+"\n");
		sb.append(RAN_Project_Details.context.getResources().getString(R.string.ran_projectdetail_subtitle)+"\n\n\n");
		sb.append(RAN_Project_Details.context.getResources().getString(R.string.ran_create_name)+" :"+name+"\n");
		sb.append(RAN_Project_Details.context.getResources().getString(R.string.ran_create_description)+" :"+description+"\n");
		sb.append(RAN_Project_Details.context.getResources().getString(R.string.ran_create_builder)+" :"+builder+"\n");
		sb.append(RAN_Project_Details.context.getResources().getString(R.string.ran_create_address)+" :"+address);
		// The city is added after a comma only when non-empty, so no trailing ", " appears.
		if(city.length()>0)
			sb.append(", "+city);
		
		// With children, each room's text follows, and that text includes the room's radiators.
		if(withChiledren)
		{
			sb.append("\n\n\n\n");
			
			for(RAN_Room room : roomList)
				sb.append(room.toText());
		}
		
		return sb.toString();
	}

}
