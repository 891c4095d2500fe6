// Stand-in for the device's XML parser behind android.util.Xml.parse (the native Expat library, which
// Robolectric does not carry): the same SAX events from the JDK's own parser, with namespaces on as
// Expat has them. Registered for every run in src/test/resources/robolectric.properties.
// Used by the news feed (RSS_Parser) and the RA-N project file (Project_Parser).
package com.obronex.stubs;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

@Implements(Xml.class)
public class ShadowXml
{
	@Implementation
	protected static void parse(String xml, ContentHandler contentHandler) throws SAXException
	{
		try
		{
			parse(new InputSource(new StringReader(xml)), contentHandler);
		}
		catch (IOException e)
		{
			throw new AssertionError(e);
		}
	}

	@Implementation
	protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler contentHandler) throws IOException, SAXException
	{
		InputSource source = new InputSource(in);
		// US_ASCII, UTF_8, UTF_16, ISO_8859_1 -> US-ASCII, UTF-8, UTF-16, ISO-8859-1
		source.setEncoding(encoding.name().replace('_', '-'));
		parse(source, contentHandler);
	}

	private static void parse(InputSource source, ContentHandler contentHandler) throws IOException, SAXException
	{
		SAXParserFactory factory = SAXParserFactory.newDefaultInstance();
		factory.setNamespaceAware(true);
		try
		{
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(contentHandler);
			reader.parse(source);
		}
		catch (ParserConfigurationException e)
		{
			throw new SAXException(e);
		}
	}
}
