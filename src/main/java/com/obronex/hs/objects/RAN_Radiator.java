/*
 * Holds one radiator's name, dimensions, type and its setting, output and flow values. It renders
 * them as an XML element for RAN_Room.toXml, or as labeled text lines for RAN_Room.toText.
 */
package com.obronex.hs.objects;

import android.text.TextUtils;
import android.widget.Button;

import com.obronex.hs.R;
import com.obronex.hs.RAN_Project_Details;

public class RAN_Radiator
{
	private String name;
	private double depth = 0;
	private double height = 0;
	private double length = 0;
	/**
	 * The three public P fields are written to XML next to the dimensions but left out of toText.
	 */
	public int depthP = 0;
	public int heightP = 0;
	public int lengthP = 0;
	/**
	 * Neither serialized nor used anywhere in this class.
	 */
	public Button deleteButton;
	private double setting = 0;
	private double output = 0;
	private double flow  = 0;
	/**
	 * Default written by both toXml and toText until setType changes it.
	 */
	private String type = "U";
	
	public RAN_Radiator(String name)
	{
		this.name = name;
	}
	
	public String getName(){return name;}
	public void setName(String name){this.name = name;}
	
	public double getSetting(){return setting;}
	public void setSetting(double setting){this.setting = setting;}
	
	public double getOutput(){return output;}
	public void setOutput(double output){this.output = output;}
	
	public double getFlow(){return flow;}
	public void setFlow(double flow){this.flow = flow;}
	
	public double getDepth(){return depth;}
	public void setDepth(double depth){this.depth = depth;}
	
	public double getHeight(){return height;}
	public void setHeight(double height){this.height = height;}
	
	public double getLength(){return length;}
	public void setLength(double length){this.length = length;}
	
	public String getType(){return type;}
	public void setType(String type){this.type = type;}
	
	public String toXml()
	{
		StringBuilder sb = new StringBuilder(500);
		// Only the name is entity-escaped; type is written raw, and doubles use Java's default
		// form, e.g. 600.0.
		sb.append("<radiator name=\""+TextUtils.htmlEncode(name)+"\">\n");
		
		sb.append("<depth>"+depth+"</depth>\n");
		sb.append("<height>"+height+"</height>\n");
		sb.append("<length>"+length+"</length>\n");
		sb.append("<depthp>"+depthP+"</depthp>\n");
		sb.append("<heightp>"+heightP+"</heightp>\n");
		sb.append("<lengthp>"+lengthP+"</lengthp>\n");
		sb.append("<setting>"+setting+"</setting>\n");
		sb.append("<output>"+output+"</output>\n");
		sb.append("<flow>"+flow+"</flow>\n");
		sb.append("<type>"+type+"</type>\n");

		sb.append("</radiator>\n");
		
		return sb.toString();
	}
	
	public String toText()
	{
		StringBuilder sb = new StringBuilder(200);
		sb.append(name+"\n");
		// Units are fixed in the text (mm, W, l/h), whatever values were set; labels need
		// RAN_Project_Details.context to be set.
		sb.append(" ;"+RAN_Project_Details.context.getResources().getString(R.string.ran_radiator_depth)+": "+depth+"mm\n");
		sb.append(" ;"+RAN_Project_Details.context.getResources().getString(R.string.ran_radiator_height)+": "+height+"mm\n");
		sb.append(" ;"+RAN_Project_Details.context.getResources().getString(R.string.ran_radiator_length)+": "+length+"mm\n");

		sb.append(" ;"+RAN_Project_Details.context.getResources().getString(R.string.ran_radiator_type)+": "+type+"\n");
		
		sb.append(" ;"+RAN_Project_Details.context.getResources().getString(R.string.ran_radiator_radiatorcap)+": "+output+" W\n");
		sb.append(" ;"+RAN_Project_Details.context.getResources().getString(R.string.ran_radiator_flow)+": "+flow+" l/h\n");
		sb.append(" ;"+RAN_Project_Details.context.getResources().getString(R.string.ran_radiator_presetting)+": "+setting+"\n\n");
		
		return sb.toString();
	}
}
