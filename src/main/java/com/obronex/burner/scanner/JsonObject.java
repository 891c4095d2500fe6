package com.obronex.burner.scanner;

/**
 * Object for translation of the json object to its corresponding action
 * (function / json string)
 */
public class JsonObject
{
	/**
	 * Action type of a json object
	 */
	public enum Action
	{
		Loadfield, Savefield, Login_elite, notSet
	}

	/**
	 * actual action of this json object
	 */
	public Action	_action;

	/**
	 * function name that needs to be executed on calling. Called on success
	 * inside JavaScript function execution
	 */
	public String	callBackfunction	= "";
}
