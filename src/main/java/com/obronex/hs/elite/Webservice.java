/*
 * Wraps form-encoded POST calls to a remote JSON service. Each public method builds name/value
 * pairs and passes them with an endpoint address to GetWebResponse. GetWebResponse records the
 * outcome in the shared static _ErrorCodes, and the caller checks it before parsing the reply as a
 * JSON object whose "status" must equal "ok" in any letter case. Login saves the returned user
 * token through Credentials, and the other calls send the token read back from there. No failure
 * is thrown to callers: each method falls back to false, null, "0" or a toast.
 */
package com.obronex.hs.elite;

import android.content.Context;
import android.widget.Toast;

import com.obronex.hs.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

// All functions about web
public class Webservice
{
	/**
	 * Outcome of the most recent GetWebResponse call; NotSet holds only until the first request
	 * finishes.
	 */
	private enum ErrorCodes
	{
		NotSet, retrievingDataSuccessful, errorConnectionWebservice, unknownError
	}

	// Variables:
	private static String url_login = "https://service.example/Elite/Api.asmx/Login";
	private static String url_addpoints = "https://service.example/Elite/Api.asmx/AddPoints";
	private static String url_getpoints = "https://service.example/Elite/Api.asmx/GetPoints";
	private static String url_userinformation = "https://service.example/Elite/Api.asmx/GetUserInformation";
	private static String url_userUpdate = "https://service.example/Elite/Api.asmx/UpdateUserInformation";
	private static String url_GetActivities = "https://service.example/Elite/Api.asmx/GetActivities";
	private static String url_SendLogin = "https://service.example/Elite/Api.asmx/SendLogin";
	/**
	 * Written by GetWebResponse and read by every caller directly after its own call, to decide
	 * whether the returned text is worth parsing.
	 */
	private static ErrorCodes _ErrorCodes = ErrorCodes.NotSet;

	// Communication with the web service:
	// Get a response from the web service:
	private static String GetWebResponse(List<NameValuePair> nameValuePairs, String url)
	{
		// A new client is built per call, and the reply body is read line by line with the line
		// breaks dropped, which JSON parsing does not need.
		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);
		try
		{
			// The pairs are sent as a form-encoded body in UTF-8, so non-ASCII names, addresses or
			// passwords reach the server intact.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF8"));
			HttpResponse response = client.execute(httppost);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			// Only HTTP 200 counts as success; any other status sets errorConnectionWebservice and
			// returns an empty string without reading the body.
			if (statusCode == 200)
			{
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null)
				{
					builder.append(line);
				}
				_ErrorCodes = ErrorCodes.retrievingDataSuccessful;
				return builder.toString();
			}
			else
			{
				_ErrorCodes = ErrorCodes.errorConnectionWebservice;
				return "";
			}
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
		}
		finally
		{
			// Runs on every exit, including both returns inside the try, so each call releases its
			// client's connections.
			client.getConnectionManager().shutdown();
		}
		// Reached only after an exception, so unknownError always comes with an empty string.
		_ErrorCodes = ErrorCodes.unknownError;
		return "";
	}

	// Send/retrieve information:
	// Login +password:
	public static Boolean Login(String username, String password)
	{
		try
		{
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("username", username));
			nameValuePairs.add(new BasicNameValuePair("password", password));
			// A reply without "status" or "userToken" makes getString throw into the empty catch,
			// so the result is false and no token is saved.
			String response = Webservice.GetWebResponse(nameValuePairs, url_login);
			if (_ErrorCodes == ErrorCodes.retrievingDataSuccessful)
			{
				JSONObject returnedObject = new JSONObject(response);
				String status = returnedObject.getString("status");
				// Lowercasing both sides makes "OK" or "Ok" match as well.
				if (status.toLowerCase().equals("ok".toLowerCase()))
				{
					String token = returnedObject.getString("userToken");
					Credentials.SaveUserToken(token);
					return true;
				}
			}
		}
		catch (Exception e)
		{}
		return false;
	}
	
	/**
	 * Sends only the email address and reports true just for status ok; the list capacity of 2 is
	 * merely an initial size.
	 */
	public static Boolean SendLogin(String email)
	{
		try
		{
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("email", email));
			String response = Webservice.GetWebResponse(nameValuePairs, url_SendLogin);
			if (_ErrorCodes == ErrorCodes.retrievingDataSuccessful)
			{
				JSONObject returnedObject = new JSONObject(response);
				String status = returnedObject.getString("status");
				if (status.toLowerCase().equals("ok".toLowerCase()))
					return true;
			}
		}
		catch (Exception e)
		{}
		return false;
	}

	public static void RegistrerPoint(Context newContext, Points.pointType newpointType)
	{
		// Maps the enum to its numeric activity id through Points.GetActivityId, so both overloads
		// share one request and toast path.
		String ActivityId = String.valueOf(Points.GetActivityId(newpointType));		
		RegistrerPoint(newContext, ActivityId);
	}

	public static void RegistrerPoint(Context newContext, String ActivityId)
	{
		try
		{
			// Checks connectivity first so no request is made offline; every branch shows at most
			// one long toast, and exceptions, toast ones included, end in the empty catch.
			if (Util.ConnectedToInternet(newContext))
			{
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("userToken", Credentials.GetUsertoken()));
				nameValuePairs.add(new BasicNameValuePair("activityId", ActivityId));
				String response = Webservice.GetWebResponse(nameValuePairs, url_addpoints);
				if (_ErrorCodes == ErrorCodes.retrievingDataSuccessful)
				{
					JSONObject returnedObject = new JSONObject(response);
					String status = returnedObject.getString("status");
					// Three outcomes: ok reads "points" for Points.GetBonusText and passes the
					// activity id to Util.FlurryRegistrerPoint; "nopointsawarded" is silent; any
					// other status shows the server-not-contacted text.
					if (status.toLowerCase().equals("ok".toLowerCase()))
					{
						String points = returnedObject.getString("points");
						Util.FlurryRegistrerPoint(ActivityId);
						Toast.makeText(newContext, Points.GetBonusText(newContext, points), Toast.LENGTH_LONG).show();
					}
					else if (!status.toLowerCase().equals("nopointsawarded".toLowerCase()))
						Toast.makeText(newContext, newContext.getResources().getString(R.string.general_ServerCouldNotBeContacted), Toast.LENGTH_LONG).show();
				}
				else
					Toast.makeText(newContext, newContext.getResources().getString(R.string.general_ServerCouldNotBeContacted), Toast.LENGTH_LONG).show();
			}
			else
				Toast.makeText(newContext, newContext.getResources().getString(R.string.general_NoInternetConnection), Toast.LENGTH_LONG).show();
		}
		catch (Exception e)
		{}
	}

	// Get User data:
	public static User GetUserInfo()
	{
		try
		{
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			// The token saved by Login identifies the user; there are no username or password
			// fields here.
			nameValuePairs.add(new BasicNameValuePair("userToken", Credentials.GetUsertoken()));
			String response = Webservice.GetWebResponse(nameValuePairs, url_userinformation);
			if (_ErrorCodes == ErrorCodes.retrievingDataSuccessful)
			{
				JSONObject returnedObject = new JSONObject(response);
				String status = returnedObject.getString("status");
				if (status.toLowerCase().equals("ok".toLowerCase()))
				{
					// All ten keys are required: getString throws for any missing one, so the
					// method returns null rather than a partly filled User.
					String tmpName = returnedObject.getString("Name");
					String tmpCompany = returnedObject.getString("Company");
					String tmpAddress = returnedObject.getString("Address");
					String tmpZipCode = returnedObject.getString("ZipCode");
					String tmpCity = returnedObject.getString("City");
					String tmpphoneNumber = returnedObject.getString("Phone");
					String tmpEmail = returnedObject.getString("Email");
					String tmpPassword = returnedObject.getString("Password");
					String tmpAcceptStudies = returnedObject.getString("AcceptStudies");
					String tmpIsOwner = returnedObject.getString("IsOwner");
					return new User(tmpName, tmpCompany, tmpAddress, tmpZipCode, tmpCity, tmpphoneNumber, tmpEmail, tmpPassword, tmpAcceptStudies, tmpIsOwner);
				}
			}
		}
		catch (Exception e)
		{}
		// Null covers HTTP, parse and status failures alike, so callers must check for it before
		// use.
		return null;
	}

	// Update user data:
	public static Boolean UpdateUser(User newUser)
	{
		try
		{
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("userToken", Credentials.GetUsertoken()));
			// The whole profile is sent, not only changed fields; several keys differ from those
			// GetUserInfo reads, e.g. ZipCode goes as "code" and Phone as "mobile".
			nameValuePairs.add(new BasicNameValuePair("name", newUser.getName()));
			nameValuePairs.add(new BasicNameValuePair("company", newUser.getCompany()));
			nameValuePairs.add(new BasicNameValuePair("address", newUser.getAddress()));
			nameValuePairs.add(new BasicNameValuePair("code", newUser.getZipCode()));
			nameValuePairs.add(new BasicNameValuePair("city", newUser.getCity()));
			nameValuePairs.add(new BasicNameValuePair("email", newUser.getEmail()));
			nameValuePairs.add(new BasicNameValuePair("mobile", newUser.getPhoneNumber()));
			nameValuePairs.add(new BasicNameValuePair("password", newUser.getPassword()));
			nameValuePairs.add(new BasicNameValuePair("newsgroups", newUser.getNewsGroup()));
			nameValuePairs.add(new BasicNameValuePair("isOwner", newUser.getIsOwner()));
			nameValuePairs.add(new BasicNameValuePair("acceptStudies", newUser.getAcceptStudies()));
			String response = Webservice.GetWebResponse(nameValuePairs, url_userUpdate);
			if (_ErrorCodes == ErrorCodes.retrievingDataSuccessful)
			{
				JSONObject returnedObject = new JSONObject(response);
				String status = returnedObject.getString("status");
				if (status.toLowerCase().equals("ok".toLowerCase()))
					return true;
			}
		}
		catch (Exception e)
		{}
		return false;
	}

	// Get points:
	public static String GetPoints()
	{
		// Declared outside the try so a failure still returns a number; with no successful reply
		// the result is "0", the same as a user without points.
		int userPoint = 0;
		try
		{
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("userToken", Credentials.GetUsertoken()));
			String response = Webservice.GetWebResponse(nameValuePairs, url_getpoints);
			if (_ErrorCodes == ErrorCodes.retrievingDataSuccessful)
			{
				JSONObject returnedObject = new JSONObject(response);
				String status = returnedObject.getString("status");
				if (status.toLowerCase().equals("ok".toLowerCase()))
				{
					JSONArray jsonActivities = returnedObject.getJSONArray("activities");
					for (int i = 0; i < jsonActivities.length(); i++)
					{
						// Each activity's "Lots" value is parsed and added, e.g. 10, 25 and 5 give
						// "40"; a non-numeric value throws into the catch and the sum so far is
						// returned.
						String tmpPoints = jsonActivities.getJSONObject(i).getString("Lots");
						// Sum up the points of all activities
						userPoint += Integer.valueOf(tmpPoints);
					}
				}
			}
		}
		catch (Exception e)
		{}
		return String.valueOf(userPoint);
	}

	// Get activities:
	public static List<Activities> GetActivities()
	{
		try
		{
			// One Activities object per array element, in server order; an empty array yields an
			// empty list.
			List<Activities> items = new ArrayList<Activities>();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("userToken", Credentials.GetUsertoken()));
			String response = Webservice.GetWebResponse(nameValuePairs, url_GetActivities);
			if (_ErrorCodes == ErrorCodes.retrievingDataSuccessful)
			{
				JSONObject returnedObject = new JSONObject(response);
				String status = returnedObject.getString("status");
				if (status.toLowerCase().equals("ok".toLowerCase()))
				{
					JSONArray jsonActivities = returnedObject.getJSONArray("activities");
					for (int i = 0; i < jsonActivities.length(); i++)
					{
						JSONObject tmp = jsonActivities.getJSONObject(i);
						String tmpId = tmp.getString("ActivityId");
						String tmpDescription = tmp.getString("Description");
						String tmpCompleted = tmp.getString("Complete");
						String tmpPoints = tmp.getString("Points");
						String tmpCustomLink = tmp.getString("CustomLink");
						Activities tmpActivity = new Activities(tmpId, tmpDescription, tmpCompleted, tmpPoints, tmpCustomLink);
						items.add(tmpActivity);
					}

					return items;
				}
			}
		}
		catch (Exception e)
		{}
		// Null marks failure, which keeps it apart from a successful but empty list.
		return null;
	}
}
