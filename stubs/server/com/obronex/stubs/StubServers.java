// Stand-in for the outside servers the app talks to, on this machine (stubs/hosts points their host names here):
// - HTTP, port 80: the news feed and other files under stubs/www/ (by path);
// - HTTPS, port 443: the Elite web service (/Elite/Api.asmx/<Method>, answered by EliteService), with the
//   self-signed certificate of service.example in stubs/service.p12, which the test JVM trusts (pom.xml);
// - FTP, port 21, anonymous and read only: the video files under stubs/ftp/ (by the path the app's strings give).
// Started once per JVM by the start command and by the tests that need them.
package com.obronex.stubs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Collections;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerConfigurationException;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public final class StubServers
{
	// the running servers are kept JVM-wide (Robolectric loads this class once per sandbox)
	private static final String KEY = "com.obronex.stubs.running";
	public static final File ROOT = new File(System.getProperty("stubs.dir", "stubs")).getAbsoluteFile();

	private StubServers()
	{
	}

	public static void start()
	{
		Properties jvm = System.getProperties();
		synchronized (jvm)
		{
			if (jvm.get(KEY) != null)
				return;
			final HttpServer http = startHttp();
			final HttpServer https = startHttps();
			final FtpServer ftp = startFtp();
			jvm.put(KEY, (Runnable) () ->
			{
				if (http != null)
					http.stop(0);
				if (https != null)
					https.stop(0);
				if (ftp != null)
					ftp.stop();
			});
		}
	}

	public static void stop()
	{
		Runnable running = (Runnable) System.getProperties().remove(KEY);
		if (running != null)
			running.run();
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// HTTP

	private static HttpServer startHttp()
	{
		try
		{
			HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
			http.createContext("/", StubServers::serveFile);
			http.start();
			return http;
		}
		catch (BindException e)
		{
			System.err.println("StubServers: port 80 is taken, using the server already there");
			return null;
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static HttpServer startHttps()
	{
		try
		{
			char[] password = "stubs-only".toCharArray();
			KeyStore keys = KeyStore.getInstance(new File(ROOT, "service.p12"), password);
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, password);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(keyManagers.getKeyManagers(), null, null);
			HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(tls));
			https.createContext("/Elite/Api.asmx/", new EliteService());
			https.start();
			return https;
		}
		catch (BindException e)
		{
			System.err.println("StubServers: port 443 is taken, using the server already there");
			return null;
		}
		catch (IOException | GeneralSecurityException e)
		{
			throw new IllegalStateException(e);
		}
	}

	// GET or POST of a file under stubs/www/
	private static void serveFile(HttpExchange exchange) throws IOException
	{
		exchange.getRequestBody().readAllBytes();
		File file = new File(new File(ROOT, "www"), exchange.getRequestURI().getPath());
		if (!file.isFile() || !file.getCanonicalPath().startsWith(new File(ROOT, "www").getCanonicalPath()))
		{
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = Files.readAllBytes(file.toPath());
		String type = file.getName().endsWith(".xml") ? "text/xml" : "application/octet-stream";
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// FTP

	private static FtpServer startFtp()
	{
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(21);
		factory.addListener("default", listener.createListener());
		BaseUser anonymous = new BaseUser();
		anonymous.setName("anonymous");
		anonymous.setHomeDirectory(new File(ROOT, "ftp").getPath());
		anonymous.setAuthorities(Collections.emptyList());
		factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		FtpServer ftp = null;
		try
		{
			factory.getUserManager().save(anonymous);
			ftp = factory.createServer();
			ftp.start();
			return ftp;
		}
		catch (FtpServerConfigurationException e)
		{
			Throwable cause = e;
			while (cause != null && !(cause instanceof BindException))
				cause = cause.getCause();
			if (cause == null)
				throw e;
			ftp.stop();
			System.err.println("StubServers: port 21 is taken, using the server already there");
			return null;
		}
		catch (FtpException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
