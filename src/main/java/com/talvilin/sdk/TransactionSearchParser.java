/*
 * Parses a transaction search response string into a DOM tree, reads four paging counts from it,
 * and builds a Transaction for every "item" element through the inherited getTransaction. All
 * parsing happens in the constructor; the getters only return the stored results.
 */
package com.talvilin.sdk;

import com.talvilin.sdk.classes.Transaction;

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

/**
 * Helper class for parsing transaction search responses.
 */
class TransactionSearchParser extends SoapParser {
    private int mMatched;
    private int mReturned;
    private int mStart;
    private int mLimit;
    private List<Transaction> mList;

    /**
     * Parses the given document, and creates a new instance.
     *
     * @param rawResponse The unparsed XML or SOAP response as a string.
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    TransactionSearchParser(String rawResponse) throws ParserConfigurationException, SAXException, IOException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // Disallowing DOCTYPE declarations keeps the parser from processing external entities.
            // Parsers that don't recognise this feature throw, and the catch lets construction
            // continue without it.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser implementation
        }
        factory.setExpandEntityReferences(false);
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document document = builder.parse(new InputSource(new StringReader(rawResponse)));

        // findString returns "" when a tag is missing or empty, so each of these parseInt calls
        // throws NumberFormatException instead of defaulting to 0 the way findInt does.
        mMatched = Integer.parseInt(findString("TransactionsMatched", document));
        mReturned = Integer.parseInt(findString("TransactionsReturned", document));
        mStart = Integer.parseInt(findString("StartIndex", document));
        mLimit = Integer.parseInt(findString("Limit", document));

        NodeList nl = document.getElementsByTagName("item");
        mList = new ArrayList<Transaction>(nl.getLength());
        for (int i = 0, n = nl.getLength(); i < n; i++) {
            mList.add(getTransaction((Element) nl.item(i)));
        }
    }

    int getMatched() {
        return mMatched;
    }

    int getReturned() {
        return mReturned;
    }

    int getStartIndex() {
        return mStart;
    }

    int getLimit() {
        return mLimit;
    }

    /**
     * Returns the internal list itself, so changes made by a caller are visible through later
     * calls.
     */
    List<Transaction> getList() {
        return mList;
    }
}
