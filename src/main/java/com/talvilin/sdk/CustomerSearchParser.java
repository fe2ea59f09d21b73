/*
 * Parses a customer search response: four paging counts come from named elements, then each
 * element child of the first Customers element becomes a Customer. The constructor does all the
 * work and the getters only return what it stored.
 */
package com.talvilin.sdk;

import com.talvilin.sdk.classes.Customer;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

class CustomerSearchParser extends SoapParser
{
	private int mMatched;
	private int mReturned;
	private int mStart;
	private int mLimit;
	
	private List<Customer> mList;
	
	CustomerSearchParser(String rawResponse) throws SAXException, IOException, ParserConfigurationException
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		
		InputSource is = new InputSource(new StringReader(rawResponse));
		Document doc = db.parse(is);
		
		mMatched = Integer.parseInt(findString("CustomersMatched", doc));
		mReturned = Integer.parseInt(findString("CustomersReturned", doc));
		mStart = Integer.parseInt(findString("StartIndex", doc));
		mLimit = Integer.parseInt(findString("Limit", doc));
		
		// Only the first Customers element is read; if none exists, mList is never assigned and
		// getCustomers returns null rather than an empty list.
		NodeList list = doc.getElementsByTagName("Customers");
		
		if (list != null)
		{
			Node customers = list.item(0);
			if (customers != null)
			{
				// Direct children only, and these include whitespace text nodes: for
				// '<Customers>\n <item/>\n</Customers>' there are three children but one Customer,
				// so the capacity can exceed the final size.
				NodeList customerList = customers.getChildNodes();
				
				int length = 0;
				if (customerList != null)
					length = customerList.getLength();
				
				mList = new ArrayList<Customer>(length);
				for (int i=0; i<length; i++)
				{
					if (customerList.item(i) instanceof Element)
						mList.add(getCustomer((Element)customerList.item(i)));
				}
			}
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
	
	List<Customer> getCustomers()
	{
		return mList;
	}
}
