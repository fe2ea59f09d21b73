/*
 * Parses a batch search response string into a DOM document, reads four paging counts from it and
 * turns each item element into a Batch. All work happens in the constructor, and the getters only
 * hand back what it stored.
 */
package com.talvilin.sdk;

import com.talvilin.sdk.classes.Batch;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

class BatchSearchParser extends SoapParser
{
	private int mMatched;
	private int mReturned;
	private int mStart;
	private int mLimit;
	
	private List<Batch> mList;
	
	BatchSearchParser(String rawResponse) throws ParserConfigurationException, SAXException, IOException
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		
		InputSource is = new InputSource(new StringReader(rawResponse));
		Document doc = db.parse(is);
		
		// Each count goes through Integer.parseInt, so a value that is not a plain decimal integer
		// throws NumberFormatException out of the constructor.
		mMatched = Integer.parseInt(findString("BatchesMatched", doc));
		mReturned = Integer.parseInt(findString("BatchesReturned", doc));
		mStart = Integer.parseInt(findString("StartIndex", doc));
		mLimit = Integer.parseInt(findString("Limit", doc));
		
		// Matches every item element at any depth, in document order, and the list keeps that
		// order without sorting.
		NodeList items = doc.getElementsByTagName("item");
		int length = items.getLength();
		
		mList = new ArrayList<Batch>(length);
		for (int i=0; i<length; i++)
		{
			mList.add(getBatch((Element)items.item(i)));
		}
	}
	
	int getMatched()
	{
		return mMatched;
	}
	
	int getReturned()
	{
		return mReturned;
	}
	
	int getStartIndex()
	{
		return mStart;
	}
	
	int getLimit()
	{
		return mLimit;
	}
	
	List<Batch> getList()
	{
		return mList;
	}
}
