/*
 * Parses a product search response: the four paging counts are read first, then each element child
 * of the first Products element becomes a Product, in document order. Everything is done in the
 * constructor; the getters return the stored values.
 */
package com.talvilin.sdk;

import com.talvilin.sdk.classes.Product;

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

class ProductSearchParser extends SoapParser
{
	private int mMatched;
	private int mReturned;
	private int mStart;
	private int mLimit;
	
	private List<Product> mList;
	
	ProductSearchParser(String rawResponse) throws SAXException, IOException, ParserConfigurationException
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		
		InputSource is = new InputSource(new StringReader(rawResponse));
		Document doc = db.parse(is);
		
		// Integer.parseInt throws NumberFormatException for any count that is not a decimal
		// integer, and it escapes the constructor unchecked.
		mMatched = Integer.parseInt(findString("ProductsMatched", doc));
		mReturned = Integer.parseInt(findString("ProductsReturned", doc));
		mStart = Integer.parseInt(findString("StartIndex", doc));
		mLimit = Integer.parseInt(findString("Limit", doc));
		
		// With no Products element mList stays null, so getList returns null.
		NodeList list = doc.getElementsByTagName("Products");
		
		if (list != null)
		{
			Node products = list.item(0);
			if (products != null)
			{
				NodeList productList = products.getChildNodes();
				
				int length = 0;
				if (productList != null)
					length = productList.getLength();
				
				mList = new ArrayList<Product>(length);
				for (int i=0; i<length; i++)
				{
					// Skips text and other non-element children such as whitespace between tags,
					// so three child nodes around one element give one Product.
					if (productList.item(i) instanceof Element)
						mList.add(getProduct((Element)productList.item(i)));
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

	List<Product> getList()
	{
		return mList;
	}
}
