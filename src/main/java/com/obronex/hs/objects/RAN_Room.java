/*
 * Groups radiators under a room name and number. It serializes itself by wrapping its radiators'
 * XML or text output, and it is called from RAN_Project for each room.
 */
package com.obronex.hs.objects;

import android.text.TextUtils;

import java.util.ArrayList;

public class RAN_Room
{
	private String name;
	private int number;
	private ArrayList<RAN_Radiator> radiatorList;
	/**
	 * A public flag that nothing in this class reads or writes.
	 */
	public boolean editing = false;
	
	public RAN_Room(String name, int number)
	{
		this.name = name;
		this.number = number;
		radiatorList = new ArrayList<RAN_Radiator>();
	}

	public String getName(){return name;}
	public int getNumber(){return number;}
	
	public String getDisplayName()
	{
		// A negative number hides it: ("Kitchen", -1) shows "Kitchen", while ("Bedroom", 2) shows
		// "Bedroom 2".
		if(number<0)
			return name;
		else
			return name+" "+number;
	}
	
	public void setNumber(int number){this.number = number;}	
	
	public void setName(String name){this.name = name;}
	
	public ArrayList<RAN_Radiator> getRadiatorList(){return radiatorList;}
	public void addRadiator(RAN_Radiator radiator){radiatorList.add(radiator);}
	/**
	 * RAN_Radiator does not override equals, so only the very same instance is removed, and only
	 * its first occurrence.
	 */
	public void removeRadiator(RAN_Radiator radiator){radiatorList.remove(radiator);}
	
	public String toXml()
	{
		StringBuilder sb = new StringBuilder(200);
		// The raw number is written even when negative, unlike getDisplayName, so toXml keeps the
		// value intact.
		sb.append("<room name=\""+TextUtils.htmlEncode(name)+"\" number=\""+number+"\">\n");
		
		for(RAN_Radiator radiator : radiatorList)
			sb.append(radiator.toXml());
		
		sb.append("</room>\n");
		
		return sb.toString();
	}
	
	public String toText()
	{
		StringBuilder sb = new StringBuilder(200);
		sb.append(getDisplayName()+"\n");
		
		for(RAN_Radiator radiator : radiatorList)
			sb.append(radiator.toText());
		
		return sb.toString();
	}
}
