/*
 * Parses a category list response into Category objects, one per item element, and sorts them; the
 * constructor does all parsing and getList returns the stored list.
 */
package com.talvilin.sdk;

import com.talvilin.sdk.classes.Category;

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

class CategoryArrayParser extends SoapParser
{
	private List<Category> mList;

	CategoryArrayParser(String rawResponse) throws SAXException, IOException, ParserConfigurationException
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		
		InputSource is = new InputSource(new StringReader(rawResponse));
		Document doc = db.parse(is);
		// The factory is left at its defaults, so parsing is not namespace aware and only elements
		// written exactly as item, with no prefix, match.
		NodeList list = doc.getElementsByTagName("item");
		
		if (list != null)
		{
			int size = list.getLength();
			
			mList = new ArrayList<Category>(size);
			for (int i=0; i<size; i++)
			{
				mList.add(getCategory((Element)list.item(i)));
			}

			// Uses Category's own compareTo; the sort is stable, so equal entries keep document
			// order.
			Collections.sort(mList);
		}
		else
			mList = new ArrayList<Category>(0);
	}
	
	List<Category> getList()
	{
		return mList;
	}
}
