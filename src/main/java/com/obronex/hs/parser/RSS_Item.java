/*
 * Plain holder for one feed entry's fields, filled through setters and read through getters.
 * printAll joins every field into labeled lines.
 */
package com.obronex.hs.parser;

public class RSS_Item {
	private String title;
	private String link;
	private String pubDate;
	private String category1;
	private String category2;
	private String description;
	private String enclosedImage;

	/**
	 * Trims surrounding whitespace, so a null title throws NullPointerException; setDescription
	 * behaves the same way.
	 */
	public void setTitle(String title) {
		this.title = title.trim();
	}

	public String getTitle() {
		return title;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLink() {
		return link;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setCategory1(String category1) {
		this.category1 = category1;
	}

	public String getCategory1() {
		return category1;
	}

	public void setCategory2(String category2) {
		this.category2 = category2;
	}

	public String getCategory2() {
		return category2;
	}
	
	public void setDescription(String description) {
		this.description = description.trim();
	}

	public String getDescription() {
		return description;
	}
	
	public void setEnclosedImage(String enclosedImage) {
		this.enclosedImage = enclosedImage;
	}

	public String getEnclosedImage() {
		return enclosedImage;
	}
	
	/**
	 * A field that was never set prints as the text "null", because string concatenation renders
	 * null references that way.
	 */
	public String printAll(){
		String output = "";
		
		output += "Title: "+this.getTitle()+"\n";
		output += "Link: "+this.getLink()+"\n";
		output += "pubDate: "+this.getPubDate()+"\n";
		output += "category1: "+this.getCategory1()+"\n";
		output += "category2: "+this.getCategory2()+"\n";
		output += "Description: "+this.getDescription()+"\n";
		output += "Enclosure: "+this.getEnclosedImage()+"\n";
		
		return output;
	}
}
