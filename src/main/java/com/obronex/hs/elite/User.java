/*
 * Holds one member's profile as plain strings that the constructor fills, getters read and setters
 * change for the editable fields.
 */
package com.obronex.hs.elite;

/**
 * The Elite member's profile as GetUserInformation returns it and UpdateUserInformation takes it.
 */
public class User
{
	private String name;
	private String company;
	private String address;
	private String zipCode;
	private String city;
	private String phoneNumber;
	private String email;
	private String password;
	/**
	 * Values such as acceptStudies and isOwner are kept as strings exactly as passed in, with no
	 * parsing or checks.
	 */
	private String acceptStudies;
	private String isOwner;
	// The web service does not return the newsletter groups, so none are sent back.
	private String newsGroup = "";

	/**
	 * The ten arguments map to the fields in the same order, so swapping two same-typed strings at
	 * a call site compiles but mixes fields up.
	 */
	public User(String name, String company, String address, String zipCode, String city, String phoneNumber, String email, String password, String acceptStudies, String isOwner)
	{
		this.name = name;
		this.company = company;
		this.address = address;
		this.zipCode = zipCode;
		this.city = city;
		this.phoneNumber = phoneNumber;
		this.email = email;
		this.password = password;
		this.acceptStudies = acceptStudies;
		this.isOwner = isOwner;
	}

	public String getName(){return name;}
	public String getCompany(){return company;}
	public String getAddress(){return address;}
	public String getZipCode(){return zipCode;}
	public String getCity(){return city;}
	public String getPhoneNumber(){return phoneNumber;}
	public String getEmail(){return email;}
	public String getPassword(){return password;}
	/**
	 * Nothing assigns newsGroup after its initializer, so this returns "" for every instance.
	 */
	public String getNewsGroup(){return newsGroup;}
	public String getIsOwner(){return isOwner;}
	public String getAcceptStudies(){return acceptStudies;}

	/**
	 * Setters exist only for the first eight fields, so acceptStudies, isOwner and newsGroup keep
	 * their values from construction.
	 */
	public void setName(String name){this.name = name;}
	public void setCompany(String company){this.company = company;}
	public void setAddress(String address){this.address = address;}
	public void setZipCode(String zipCode){this.zipCode = zipCode;}
	public void setCity(String city){this.city = city;}
	public void setPhoneNumber(String phoneNumber){this.phoneNumber = phoneNumber;}
	public void setEmail(String email){this.email = email;}
	public void setPassword(String password){this.password = password;}
}
