// Stand-in for the Elite web service (sign-in and points), served by StubServers.
// PLACEHOLDER: the elite work replaces this file with the working stand-in.
package com.obronex.stubs;

import java.io.IOException;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class EliteService implements HttpHandler
{
	@Override
	public void handle(HttpExchange exchange) throws IOException
	{
		exchange.sendResponseHeaders(404, -1);
		exchange.close();
	}
}
