/*
 * Downloads one file over HTTP or anonymous FTP into the app's private file storage and reports
 * back through an Android Handler. run calls download(url, name), which opens the stream and
 * passes it to download(Context, InputStream, int) for writing. That writer calls updateProgress
 * after each chunk, which posts MESSAGE_UPDATE text. Completion posts MESSAGE_FINNISHED with the
 * file name, and any failure posts MESSAGE_ERROR.
 */
package com.obronex.hs.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class FileDownloader implements Runnable{

	private Context con;
	private Handler handler;
	private String url;
	private String name;
	private String path;
	/**
	 * Highest megabyte figure already reported; it persists across downloads on the same instance.
	 */
	private double lastPercent = 0;
	
	/**
	 * Message what codes: FINNISHED carries the saved file name as obj, UPDATE carries the
	 * progress text, and ERROR carries nothing.
	 */
	public static final int MESSAGE_ERROR = 0;
	public static final int MESSAGE_UPDATE = 1;
	public static final int MESSAGE_FINNISHED = 2;
	
	public FileDownloader(Context con, Handler handler, String url, String name, String path) {
		this.con = con;
		this.handler = handler;
		this.url = url;
		this.name = name;
		this.path = path;
	}
	
	
	
	
	@Override
	 public void run() {
		// A non-null result is the name the file was saved under; null covers every failure path,
		// including caught exceptions.
		String succes = download(url, name);
		
		if(succes != null)
		{
			Message message = Message.obtain(handler, MESSAGE_FINNISHED, succes);
			handler.sendMessage(message);
		}
		else
		{
			Message message = Message.obtain(handler, MESSAGE_ERROR);
			handler.sendMessage(message);
		}
	}
	
	public String download(String url, String name){
		HttpURLConnection urlConnection = null;
		FTPClient ftp = null;
		try {
		    Log.d("FileDownloader", "Start: " + url + " for " + name);
		    InputStream is = null;
		    
		    boolean result = false;
		    
		    // Only the exact prefix http: selects HTTP; any other url is passed to
		    // FTPClient.connect as a host.
		    if(url.startsWith("http:"))
		    {
		    	// Over HTTP the file name is appended straight to url, so url must end with a
		    	// separator.
		    	URL u = new URL(url + name);
		    	urlConnection = (HttpURLConnection) u.openConnection();
		    	urlConnection.setRequestMethod("GET");
		    	urlConnection.setDoOutput(false);
		    	// connect
		    	urlConnection.connect();
		    	is = urlConnection.getInputStream();
		    	int totalSize = urlConnection.getContentLength();
		    	result = download(con, is, totalSize);
		    }
		    else
		    {
		    	ftp = new FTPClient();
		    	ftp.connect(url);
		    	Log.d("FileDownloader", "Reply: " + ftp.getReplyString());
		    	int reply = ftp.getReplyCode();
		    	
		    	if (!FTPReply.isPositiveCompletion(reply)) {
		            ftp.disconnect();
		            Log.e("FileDownloader", "FTP server refused connection.");
		            return null;
		        }
		        // Anonymous login with an empty password; the passive and binary settings are
		        // applied before the login result is checked.
		        boolean loggedIn = ftp.login("anonymous", "");
		        ftp.enterLocalPassiveMode();
		        ftp.setFileType(FTP.BINARY_FILE_TYPE);
		        
		        if(!loggedIn){
		        	Log.e("FileDownloader", "Not logged in");
		        	return null;
		        }
		        
		        is = ftp.retrieveFileStream(path + name);
		        if(is != null){
		        	// available() gives the bytes readable without blocking, not the file size.
		        	int totalSize = is.available();
		        	Log.d("FileDownloader", "totalSize " + totalSize);
		        	result = download(con, is, totalSize);
			        // completePendingCommand must follow reading the stream to finish the
			        // transfer; a failure there fails the download even if every byte was written.
			        result = ftp.completePendingCommand() && result;
			        ftp.logout();
			        ftp.disconnect();
		        } else {
		        	Log.e("FileDownloader", "Could not create inputstream for: " + url + path + name);
		        	ftp.disconnect();
		        	return null;
		        }

		    }
		    if(result)
		    {
		    	return name;
		    }
		    else
		    {
		    	return null;
		    }
		}
		catch (MalformedURLException e) {
		    e.printStackTrace();
		} 
		catch (IOException e) {
		    e.printStackTrace();
		} 
		finally {
		    // Runs on every exit, including the early returns, so connections are closed even when
		    // a step fails.
		    if(urlConnection != null)
		    {
		    	urlConnection.disconnect();
		    }
		    if(ftp != null && ftp.isConnected())
		    {
		    	try {
		    		ftp.disconnect();
		    	} catch (IOException e) {
		    		e.printStackTrace();
		    	}
		    }
		}
		return null;
	}
	
	
	public void updateProgress(int progress, int totalSizeInstalFile)
	{
		// calculate progress
		double downloadSize = (double) progress / 1000000;
		String percent = "";
		// A message is posted only when the one-decimal figure rises, so a step of 0.1 MB spans
		// many 1024-byte chunks instead of sending one message per chunk.
		if (Util.getDecimalDouble(downloadSize, 1) > (lastPercent)) {
			percent = "Downloading - " + Util.getDecimalDouble(downloadSize, 1) + " MB";
			
			// Send progress
			Message message = Message.obtain(handler, MESSAGE_UPDATE, percent);
			handler.sendMessage(message);
			lastPercent = Util.getDecimalDouble(downloadSize, 1);
		}
		
	}
	

    public boolean download(Context c, InputStream inputStream, int totalSizeInstalFile)
    {
    	FileOutputStream fos = null;
    	try {
    		boolean returnValue = true;
            //Init
            int downloadedSize = 0;
            byte[] buffer = new byte[1024];
            int bufferLength = 0;

            // Writes under name into the app's file area, replacing any existing file with that
            // name.
            fos = c.openFileOutput(name, Context.MODE_WORLD_READABLE);
            Log.d("FileDownloader", "Initiated, start read/write");
            // Stops when read returns -1 at end of stream, or returns 0.
            while ( (bufferLength = inputStream.read(buffer)) > 0 ) {
    			fos.write(buffer, 0, bufferLength);
    			downloadedSize += bufferLength;
    			
    			// calculate progress
            	updateProgress((int) downloadedSize, totalSizeInstalFile);
    		}
            Log.d("FileDownloader", "Done " + name);
            //close the output stream when complete //
			fos.close();
			// Close inputstream
			inputStream.close();
			return returnValue;
		} catch (final IOException e) {
			e.printStackTrace();
			// Both streams are closed quietly here so the original IOException decides the false
			// result.
			try { if (fos != null) fos.close(); } catch (IOException ignored) { }
			try { inputStream.close(); } catch (IOException ignored) { }
		}
    	return false;
    }
    
    
}
