// Stand-in for the Elite web service (sign-in and points programme), https://service.example/Elite/Api.asmx/<Method>,
// served by StubServers. It answers the methods the app calls (elite/Webservice) from the members and activities
// in stubs/elite-members.txt: each request is an url-encoded form POST, each answer a bare JSON object.
// Login hands out a token; the token names the member for the other methods. Points earned and changed
// profiles are kept in memory while it runs.
package com.obronex.stubs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class EliteService implements HttpHandler
{
	private static final String[] MEMBER_FIELDS = { "Email", "Password", "Name", "Company", "Address", "ZipCode", "City", "Phone", "AcceptStudies", "IsOwner" };
	// form field of UpdateUserInformation -> profile field
	private static final String[][] UPDATE_FIELDS = { { "name", "Name" }, { "company", "Company" }, { "address", "Address" }, { "code", "ZipCode" }, { "city", "City" },
			{ "email", "Email" }, { "mobile", "Phone" }, { "password", "Password" }, { "isOwner", "IsOwner" }, { "acceptStudies", "AcceptStudies" } };

	private static class Member
	{
		final Map<String, String> profile = new LinkedHashMap<String, String>();
		// activity id -> points earned, in the order they were earned
		final Map<String, String> earned = new LinkedHashMap<String, String>();
	}

	private final List<Member> members = new ArrayList<Member>();
	// activity id -> { points, description }
	private final Map<String, String[]> activities = new LinkedHashMap<String, String[]>();
	private final Map<String, Member> tokens = new HashMap<String, Member>();

	public EliteService()
	{
		try
		{
			for (String line : Files.readAllLines(new File(StubServers.ROOT, "elite-members.txt").toPath(), StandardCharsets.UTF_8))
			{
				String[] f = line.split("\\|", -1);
				if (f[0].equals("member"))
				{
					Member member = new Member();
					for (int i = 0; i < MEMBER_FIELDS.length; i++)
						member.profile.put(MEMBER_FIELDS[i], f[i + 1]);
					members.add(member);
				}
				else if (f[0].equals("activity"))
					activities.put(f[1], new String[] { f[2], f[3] });
			}
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException
	{
		String method = exchange.getRequestURI().getPath().substring("/Elite/Api.asmx/".length());
		Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String answer;
		synchronized (this)
		{
			answer = answer(method, form);
		}
		if (answer == null)
		{
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}

	// The JSON answer to one call, null for an unknown method
	private String answer(String method, Map<String, String> form)
	{
		if (method.equals("Login"))
		{
			Member member = byEmail(form.get("username"));
			if (member == null || !member.profile.get("Password").equals(form.get("password")))
				return status("wrongcredentials");
			String token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(token, member);
			return "{\"status\":\"ok\",\"userToken\":" + quote(token) + "}";
		}
		if (method.equals("SendLogin"))
			// the login would be e-mailed to the member here
			return status(byEmail(form.get("email")) != null ? "ok" : "unknownemail");

		Member member = tokens.get(form.get("userToken"));
		if (method.equals("AddPoints"))
		{
			String activityId = form.get("activityId");
			// without a login (an empty token) no points are given
			if ("".equals(form.get("userToken")))
				return status("nopointsawarded");
			if (member == null)
				return status("invalidtoken");
			if (!activities.containsKey(activityId))
				return status("unknownactivity");
			if (member.earned.containsKey(activityId))
				return status("nopointsawarded");
			String points = activities.get(activityId)[0];
			member.earned.put(activityId, points);
			return "{\"status\":\"ok\",\"points\":" + quote(points) + "}";
		}
		if (method.equals("GetPoints") || method.equals("GetActivities") || method.equals("GetUserInformation") || method.equals("UpdateUserInformation"))
		{
			if (member == null)
				return status("invalidtoken");
			StringBuilder json = new StringBuilder("{\"status\":\"ok\"");
			if (method.equals("GetPoints"))
			{
				json.append(",\"activities\":[");
				for (Map.Entry<String, String> e : member.earned.entrySet())
					json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append("{\"ActivityId\":").append(quote(e.getKey())).append(",\"Lots\":").append(quote(e.getValue())).append("}");
				json.append("]");
			}
			else if (method.equals("GetActivities"))
			{
				json.append(",\"activities\":[");
				for (Map.Entry<String, String[]> e : activities.entrySet())
					json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append("{\"ActivityId\":").append(quote(e.getKey())).append(",\"Description\":").append(quote(e.getValue()[1]))
							.append(",\"Complete\":").append(quote(String.valueOf(member.earned.containsKey(e.getKey())))).append(",\"Points\":").append(quote(e.getValue()[0]))
							.append(",\"CustomLink\":\"\"}");
				json.append("]");
			}
			else if (method.equals("GetUserInformation"))
			{
				for (Map.Entry<String, String> e : member.profile.entrySet())
					json.append(",").append(quote(e.getKey())).append(":").append(quote(e.getValue()));
			}
			else
			{
				for (String[] field : UPDATE_FIELDS)
					if (form.containsKey(field[0]))
						member.profile.put(field[1], form.get(field[0]));
			}
			return json.append("}").toString();
		}
		return null;
	}

	private Member byEmail(String email)
	{
		for (Member member : members)
			if (member.profile.get("Email").equalsIgnoreCase(email == null ? "" : email.trim()))
				return member;
		return null;
	}

	private static String status(String status)
	{
		return "{\"status\":" + quote(status) + "}";
	}

	// JSON string; everything outside ASCII is escaped, so the answer reads the same in any charset
	private static String quote(String text)
	{
		StringBuilder sb = new StringBuilder("\"");
		for (char c : text.toCharArray())
		{
			if (c == '"' || c == '\\')
				sb.append('\\').append(c);
			else if (c < 0x20 || c > 0x7e)
				sb.append(String.format("\\u%04x", (int) c));
			else
				sb.append(c);
		}
		return sb.append("\"").toString();
	}

	// url-encoded form (a name without "=" has the value "")
	private static Map<String, String> parseForm(String body)
	{
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&"))
		{
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return form;
	}
}
