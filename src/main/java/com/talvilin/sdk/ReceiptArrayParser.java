/*
 * Parses a receipt list response into Receipt objects, one per item element, and sorts them; the
 * constructor does the parsing and getList hands back the list itself, not a copy.
 */
package com.talvilin.sdk;

import com.talvilin.sdk.classes.Receipt;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

class ReceiptArrayParser extends SoapParser
{
	private List<Receipt> mList;

	ReceiptArrayParser(String rawResponse) throws SAXException, IOException, ParserConfigurationException
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		
		InputSource is = new InputSource(new StringReader(rawResponse));
		Document doc = db.parse(is);
		// The parser is not namespace aware by default, so the tag must match with no prefix.
		NodeList list = doc.getElementsByTagName("item");
		
		if (list != null)
		{
			int size = list.getLength();
			
			mList = new ArrayList<Receipt>(size);
			for (int i=0; i<size; i++)
			{
				mList.add(getReceipt((Element)list.item(i)));
			}
			
			// Stable sort by Receipt's compareTo; with zero item elements the list is simply
			// empty.
			Collections.sort(mList);
		}
		else
			mList = new ArrayList<Receipt>(0);
	}
	
	List<Receipt> getList()
	{
		return mList;
	}
}
