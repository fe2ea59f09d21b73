package com.talvilin.sdk;

import com.talvilin.sdk.classes.Address;
import com.talvilin.sdk.classes.Batch;
import com.talvilin.sdk.classes.Category;
import com.talvilin.sdk.classes.CheckData;
import com.talvilin.sdk.classes.CheckTrace;
import com.talvilin.sdk.classes.CreditCardData;
import com.talvilin.sdk.classes.CurrencyAmount;
import com.talvilin.sdk.classes.Customer;
import com.talvilin.sdk.classes.FieldValue;
import com.talvilin.sdk.classes.Inventory;
import com.talvilin.sdk.classes.LineItem;
import com.talvilin.sdk.classes.PaymentMethod;
import com.talvilin.sdk.classes.Product;
import com.talvilin.sdk.classes.Receipt;
import com.talvilin.sdk.classes.Transaction;
import com.talvilin.sdk.classes.TransactionResponse;
import com.talvilin.sdk.enums.Card;
import com.talvilin.sdk.exception.GatewayException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Helper class for parsing XML responses from the TalviLin gateway.
 */
class SoapParser {
    /**
     * Shared by every call, so parsing here assumes one thread at a time. The pattern's "Z" zone
     * expects an offset written without a colon, such as -0700.
     */
    private static final SimpleDateFormat FORMAT_DATETIME = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
    /**
     * Day-only pattern with no zone, so the date is read in the JVM's default time zone.
     */
    private static final SimpleDateFormat FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Shortcut method to find the first occurrence of a String with a given
     * tag name within an XML Document.
     *
     * @param s The tag name to find a string from.
     * @param document The Document object to search.
     * @return The String value of the first instance of a given tag name
     *         from a given Document. Any unresolved value will return
     *         an empty String.
     */
    static String findString(String s, Document document) {
        if (document == null) {
            throw new NullPointerException("Document is null!");
        }
        if (s == null) {
            throw new NullPointerException("Tag name is null!");
        }

        // getElementsByTagName matches the exact tag name and never returns null, so only the
        // length needs checking.
        NodeList nl = document.getElementsByTagName(s);
        return nl.getLength() == 0 || nl.item(0).getFirstChild() == null ? "" : nl.item(0).getFirstChild().getNodeValue();
    }

    /**
     * Shortcut method to find the first occurrence of a String with a given
     * tag name within an XML Element.
     *
     * @param s The tag name to find a string from.
     * @param element The Element object to search.
     * @return The String value of the first instance of a given tag name
     *         from a given Element. Any unresolved value will return
     *         an empty String.
     */
    static String findString(String s, Element element) {
        if (element == null) {
            throw new NullPointerException("Element is null!");
        }
        if (s == null) {
            throw new NullPointerException("Tag name is null!");
        }

        NodeList nl = element.getElementsByTagName(s);
        return nl.getLength() == 0 || nl.item(0).getFirstChild() == null ? "" : nl.item(0).getFirstChild().getNodeValue();
    }

    /**
     * Shortcut method to find the first occurrence of a String with a given
     * tag name within an XML Element and choose to include nested child
     * Elements in the search.
     *
     * @param s The tag name to find a string from.
     * @param element The Element object to search.
     * @param includeChild Whether to include nested childs in the search.
     * @return The String value of the first matching instance of a given tag name
     *         from a given Element. No match will return an empty String.
     */
    static String findString(String s, Element element, boolean includeChild) {
        if (element == null) {
            throw new NullPointerException("Element is null!");
        }
        if (s == null) {
            throw new NullPointerException("Tag name is null!");
        }

        NodeList nl = element.getElementsByTagName(s);
        // Skips nested matches, such as a Status inside a Response, so a direct child with the
        // same tag name wins even when a nested one comes first in document order.
        if (!includeChild) {
            String parent = element.getNodeName();
            for (int i = 0, length = nl.getLength(); i < length; i++) {
                if (parent.equals(nl.item(i).getParentNode().getNodeName())) {
                    // The first direct match decides the result, even when it is empty. Later
                    // matches are not consulted.
                    return nl.item(i).getFirstChild() != null ? nl.item(i).getFirstChild().getNodeValue() : "";
                }
            }
            return "";
        }

        // With includeChild true this behaves exactly like findString(String, Element).
        return nl.getLength() == 0 || nl.item(0).getFirstChild() == null ? "" : nl.item(0).getFirstChild().getNodeValue();
    }

    /**
     * Shortcut method to find the first occurrence of an integer with a given
     * tag name within an XML Element.
     *
     * @param s The tag name to find an integer from.
     * @param element The Element object to search.
     * @return The integer value of the first instance of a given tag name
     *         from a given Element.  Any unresolved or invalid value will
     *         return a 0.
     */
    static int findInt(String s, Element element) {
        if (element == null) {
            throw new NullPointerException("Element is null!");
        }
        if (s == null) {
            throw new NullPointerException("Tag name is null!");
        }

        int n = 0;
        NodeList nl = element.getElementsByTagName(s);
        if (nl.getLength() != 0 && nl.item(0).getFirstChild() != null) {
            try {
                // parseInt does not trim, so surrounding whitespace such as " 5" fails and gives
                // 0. Values beyond the int range also give 0.
                n = Integer.parseInt(nl.item(0).getFirstChild().getNodeValue());
            } catch (NumberFormatException e) {
            }
        }
        return n;
    }

    /**
     * Shortcut method to find the first occurrence of a long with a given
     * tag name within an XML Element.
     *
     * @param s The tag name to find a long from.
     * @param element The Element object to search.
     * @return The long value of the first instance of a given tag name
     *         from a given Element.  Any unresolved or invalid value will
     *         return a 0.
     */
    static long findLong(String s, Element element) {
        if (element == null) {
            throw new NullPointerException("Element is null!");
        }
        if (s == null) {
            throw new NullPointerException("Tag name is null!");
        }

        long n = 0L;
        NodeList nl = element.getElementsByTagName(s);
        if (nl.getLength() != 0 && nl.item(0).getFirstChild() != null) {
            try {
                n = Long.parseLong(nl.item(0).getFirstChild().getNodeValue());
            } catch (NumberFormatException e) {
            }
        }
        return n;
    }

    /**
     * Parses a Customer object from a given XML Element.
     *
     * @param element The Element to derive the Customer object from.
     * @return A Customer object containing all fields from a given Element.
     */
    static Customer getCustomer(Element element) {
        Customer customer = new Customer();
        customer.setCustomerNumber(findLong("CustNum", element));
        customer.setCustomerId(findLong("CustomerID", element));
        customer.setLookupCode(findString("LookupCode", element));
        customer.setNotes(findString("Notes", element));
        customer.setUrl(findString("Url", element));
        customer.setCustomFields(getFieldValues((Element) element.getElementsByTagName("CustomFields").item(0)));
        customer.setCustomData(findString("CustomData", element));
        customer.setPriceTier(findString("PriceTier", element));
        customer.setTaxClass(findString("TaxClass", element));

        // Without a BillingAddress the customer still gets an empty Address rather than null.
        NodeList nl = element.getElementsByTagName("BillingAddress");
        if (nl.getLength() > 0) {
            customer.setBillingAddress(getAddress((Element) nl.item(0)));
        } else {
            customer.setBillingAddress(new Address());
        }

        // dates
        StringBuilder sb = new StringBuilder(findString("Created", element));
        try {
            // Removes the colon from the zone offset so the "Z" pattern accepts it. For example,
            // 2015-03-04T10:20:30-07:00 becomes 2015-03-04T10:20:30-0700. An empty Created string
            // makes deleteCharAt throw StringIndexOutOfBoundsException, which is not caught here.
            customer.setDateCreated(FORMAT_DATETIME.parse(sb.deleteCharAt(sb.length() - 3).toString()));
        } catch (ParseException e) {
            e.printStackTrace();
            // If the text cannot be parsed, the current time is stored instead, so the date field
            // is never left null.
            customer.setDateCreated(new Date());
        }
        sb = new StringBuilder(findString("Modified", element));
        try {
            customer.setDateModified(FORMAT_DATETIME.parse(sb.deleteCharAt(sb.length() - 3).toString()));
        } catch (ParseException e) {
            e.printStackTrace();
            customer.setDateModified(new Date());
        }

        // Children are cast to Element, so whitespace text nodes between payment methods would
        // raise ClassCastException. The response is assumed to have no whitespace between
        // elements.
        nl = element.getElementsByTagName("PaymentMethods").item(0).getChildNodes();
        List<PaymentMethod> list = new ArrayList<PaymentMethod>(nl.getLength());
        for (int i = 0, n = nl.getLength(); i < n; i++) {
            PaymentMethod pm = getCustomerPayment((Element) nl.item(i));
            // Payment types other than invoice and cc come back as null and are left out of the
            // list.
            if (pm != null) {
                list.add(pm);
            }
        }
        customer.setPaymentMethods(list);

        return customer;
    }

    /**
     * Parses an Address object from a given XML Element.
     *
     * @param element The Element to derive the Address object from.
     * @return An Address object containing all fields from a given Element.
     */
    static Address getAddress(Element element) {
        Address address = new Address();
        address.setFirstName(findString("FirstName", element));
        address.setLastName(findString("LastName", element));
        address.setCompany(findString("Company", element));
        address.setStreet(findString("Street", element));
        address.setStreet2(findString("Street2", element));
        address.setCity(findString("City", element));
        address.setState(findString("State", element));
        address.setZip(findString("Zip", element));
        address.setCountry(findString("Country", element));
        address.setPhone(findString("Phone", element));
        address.setFax(findString("Fax", element));
        address.setEmail(findString("Email", element));
        return address;
    }

    private static PaymentMethod getCustomerPayment(Element element) {
        PaymentMethod method = new PaymentMethod();
        method.setId(findInt("MethodID", element));
        method.setName(findString("MethodName", element));
        String s = findString("MethodType", element);
        if (s.equals("invoice")) {
            method.setType(PaymentMethod.Type.INVOICE);
            method.setMaxBalance(findString("MaxBalance", element));
        } else if (s.equals("cc")) {
            method.setType(PaymentMethod.Type.CREDIT_CARD);
            // Lower-cased with Locale.US so the result does not depend on the default locale, for
            // example under a Turkish locale.
            method.setCardNumber(findString("CardNumber", element).toLowerCase(Locale.US));
            method.setCardType(Card.fromGatewayCode(findString("CardType", element)));
            method.setAvsStreet(findString("AvsStreet", element));
            method.setAvsZip(findString("AvsZip", element));

            try {
                s = findString("CardExpiration", element);
                // Reorders the expiration into month followed by two-digit year. For example,
                // 2025-12 gives "12" + "25" = "1225". A value shorter than 5 characters, including
                // an empty one, is stored as "XXXX".
                method.setCardExpiration(s.substring(5) + s.substring(2, 4));
            } catch (StringIndexOutOfBoundsException e) {
                method.setCardExpiration("XXXX");
            }
        } else {
            return null;
        }

        // dates
        StringBuilder sb = new StringBuilder(findString("Created", element));
        try {
            // Same colon removal as in getCustomer. The Created and Modified values must carry an
            // offset written as ±hh:mm.
            method.setDateCreated(FORMAT_DATETIME.parse(sb.deleteCharAt(sb.length() - 3).toString()));
        } catch (ParseException e) {
            e.printStackTrace();
            method.setDateCreated(new Date());
        }
        sb = new StringBuilder(findString("Modified", element));
        try {
            method.setDateModified(FORMAT_DATETIME.parse(sb.deleteCharAt(sb.length() - 3).toString()));
        } catch (ParseException e) {
            e.printStackTrace();
            method.setDateModified(new Date());
        }

        // Read last, after the type-specific fields. A method that returned null above never
        // reaches this line.
        method.setSecondarySort(findInt("SecondarySort", element));
        return method;
    }

    /**
     * Parses a Product object from a given XML Element.
     *
     * @param element The Element to derive the Product object from.
     * @return A Product object containing all fields from a given Element.
     */
    static Product getProduct(Element element) {
        Product product = new Product();
        product.setRefNum(findLong("ProductRefNum", element));
        product.setCategory(findString("Category", element));
        product.setProductId(findString("ProductID", element));
        product.setSku(findString("SKU", element));
        product.setUpc(findString("UPC", element));
        product.setName(findString("Name", element));
        product.setDescription(findString("Description", element));
        product.setModel(findString("Model", element));
        product.setManufacturer(findString("Manufacturer", element));
        product.setImageUrl(findString("ImageURL", element));
        product.setUrl(findString("URL", element));

        // Boolean.parseBoolean is true only for "true", ignoring case. An empty or missing value
        // gives false.
        product.setEnabled(Boolean.parseBoolean(findString("Enabled", element)));
        product.setPhysicalGood(Boolean.parseBoolean(findString("PhysicalGood", element)));
        product.setTaxable(Boolean.parseBoolean(findString("TaxClass", element)));
        product.setMinQuantity(findInt("MinQuantity", element));
        product.setMaxQuantity(findInt("MaxQuantity", element));
        product.setWeight(findString("Weight", element));
        product.setShipWeight(findString("ShipWeight", element));

        // Every money value is given a precision of 2 decimal places.
        product.setPrice(new CurrencyAmount(findString("Price", element)).setPrecision(2));
        product.setWholesalePrice(new CurrencyAmount(findString("WholesalePrice", element)).setPrecision(2));
        product.setListPrice(new CurrencyAmount(findString("ListPrice", element)).setPrecision(2));

        StringBuilder sb = new StringBuilder(findString("DateAvailable", element));
        try {
            product.setDateAvailable(FORMAT_DATE.parse(sb.deleteCharAt(sb.length() - 3).toString()));
        } catch (ParseException e) {
            e.printStackTrace();
            product.setDateAvailable(new Date());
        }

        // dates
        sb = new StringBuilder(findString("Created", element));
        try {
            product.setDateCreated(FORMAT_DATETIME.parse(sb.deleteCharAt(sb.length() - 3).toString()));
        } catch (ParseException e) {
            e.printStackTrace();
            product.setDateCreated(new Date());
        }
        sb = new StringBuilder(findString("Modified", element));
        try {
            product.setDateModified(FORMAT_DATETIME.parse(sb.deleteCharAt(sb.length() - 3).toString()));
        } catch (ParseException e) {
            e.printStackTrace();
            product.setDateModified(new Date());
        }

        // Each child is cast to Element, so the Inventory children are assumed to be elements
        // only.
        NodeList nl = element.getElementsByTagName("Inventory").item(0).getChildNodes();
        List<Inventory> list = new ArrayList<Inventory>(nl.getLength());
        for (int i = 0, n = nl.getLength(); i < n; i++) {
            Inventory pm = getInventory((Element) nl.item(i));
            if (pm != null) {
                list.add(pm);
            }
        }
        product.setInventoryList(list);

        return product;
    }

    /**
     * Parses an Inventory object from a given XML Element.
     *
     * @param element The Element to derive the Inventory object from.
     * @return An Inventory object containing all fields from a given Element.
     */
    static Inventory getInventory(Element element) {
        Inventory inventory = new Inventory();
        inventory.setLocation(findString("InventoryLocation", element));
        inventory.setQuantityAvailable(findInt("QtyOnHand", element));
        inventory.setQuantityOnOrder(findInt("QtyOnOrder", element));
        try {
            // FORMAT_DATE.parse reads only the leading yyyy-MM-dd part, so anything after it is
            // ignored.
            inventory.setDateAvailable(FORMAT_DATE.parse(findString("DateAvailable", element)));
        } catch (ParseException e) {
            e.printStackTrace();
            inventory.setDateAvailable(new Date());
        }
        return inventory;
    }

    /**
     * Parses a Category object from a given XML Element.
     *
     * @param element The Element to derive the Category object from.
     * @return A Category object containing all fields from a given Element.
     */
    static Category getCategory(Element element) {
        Category category = new Category();
        category.setRefNum(findLong("ProductCategoryRefNum", element));
        category.setName(findString("Name", element));
        category.setCreated(findString("Created", element));
        category.setModified(findString("Modified", element));
        return category;
    }

    /**
     * Parses a batch object from a given XML Element.
     *
     * @param element The Element to derive the Batch object from.
     * @return A Batch object containing all fields from a given Element.
     */
    static Batch getBatch(Element element) {
        Batch batch = new Batch();
        batch.setRefNum(findInt("BatchRefNum", element));
        batch.setSequenceNum(findInt("Sequence", element));
        batch.setStatus(findString("Status", element));
        batch.setOpened(findString("Opened", element));
        batch.setClosed(findString("Closed", element));
        batch.setScheduled(findString("Scheduled", element));
        batch.setTransactionCount(findInt("TransactionCount", element));
        batch.setSalesCount(findInt("SalesCount", element));
        batch.setCreditsCount(findInt("CreditsCount", element));
        batch.setVoidsCount(findInt("VoidsCount", element));
        batch.setSalesAmount(new CurrencyAmount(findString("SalesAmount", element)).setPrecision(2));
        batch.setCreditsAmount(new CurrencyAmount(findString("CreditsAmount", element)).setPrecision(2));
        batch.setNetAmount(new CurrencyAmount(findString("NetAmount", element)).setPrecision(2));
        batch.setVoidsAmount(new CurrencyAmount(findString("VoidsAmount", element)).setPrecision(2));
        return batch;
    }

    /**
     * Parses a CheckData object from a given XML Element.
     *
     * @param element The Element to derive the CheckData object from.
     * @return A CheckData object containing all fields from a given Element.
     */
    static CheckData getCheckData(Element element) {
        CheckData data = new CheckData();
        data.setCheckNumber(findInt("CheckNumber", element));
        data.setRouting(findString("Routing", element));
        data.setAccount(findString("Account", element));
        data.setAccountType(findString("AccountType", element));
        data.setDriversLicenseNumber(findString("DriversLicense", element));
        data.setDriversLicenseState(findString("DriversLicenseState", element));

        data.setRecordType(findString("RecordType", element));
        data.setAuxOnUs(findString("AuxOnUS", element));
        data.setEpcCode(findString("EpcCode", element));
        data.setFrontImage(findString("FrontImage", element));
        data.setBackImage(findString("BackImage", element));

        return data;
    }

    /**
     * Parses a CreditCardData object from a given XML Element.
     *
     * @param element The Element to derive the CreditCardData object from.
     * @return A CreditCardData object containing all fields from a given Element.
     */
    static CreditCardData getCreditCardData(Element element) {
        CreditCardData ccdata = new CreditCardData();
        ccdata.setCardType(Card.fromGatewayCode(findString("CardType", element)));
        ccdata.setCardNumber(findString("CardNumber", element).toLowerCase(Locale.US));
        ccdata.setCardExpiration(findString("CardExpiration", element));
        ccdata.setCardCode(findString("CardCode", element));
        ccdata.setAvsStreet(findString("AvsStreet", element));
        ccdata.setAvsZip(findString("AvsZip", element));
        ccdata.setCardPresent(Boolean.parseBoolean(findString("CardPresent", element)));
        ccdata.setSwipeData(findString("MagStripe", element));
        ccdata.setDukpt(findString("DUKPT", element));
        ccdata.setSignature(findString("Signature", element));
        ccdata.setTerminalType(findString("TermType", element));
        ccdata.setMagSupport(findString("MagSupport", element));

        ccdata.setXid(findString("XID", element));
        ccdata.setCavv(findString("CAVV", element));
        // ECI is read as an int, so absent or non-numeric text becomes 0.
        ccdata.setEci(findInt("ECI", element));
        ccdata.setInternalCardAuth(Boolean.parseBoolean(findString("InternalCardAuth", element)));
        ccdata.setPares(findString("Pares", element));
        return ccdata;
    }

    /**
     * Parses a TransactionResponse object from a given XML Element.
     *
     * @param element The Element to derive the TransactionResponse object from.
     * @return A TransactionResponse object containing all fields from a given Element.
     */
    static TransactionResponse getTransactionResponse(Element element) {
        TransactionResponse response = new TransactionResponse();
        response.setRefNum(findInt("RefNum", element));
        response.setBatchRefNum(findInt("BatchRefNum", element));
        response.setBatchSequenceNum(findInt("BatchNum", element));
        response.setResult(findString("Result", element));
        response.setResultCode(findString("ResultCode", element));
        response.setAuthCode(findString("AuthCode", element));
        response.setAvsResultCode(findString("AvsResultCode", element));
        response.setAvsResult(findString("AvsResult", element));
        response.setCardCodeResultCode(findString("CardCodeResultCode", element));
        response.setCardCodeResult(findString("CardCodeResult", element));
        response.setErrorCode(findInt("ErrorCode", element));
        response.setCustNum(findInt("CustNum", element));
        response.setError(findString("Error", element));
        response.setAcsUrl(findString("AcsUrl", element));
        response.setPayload(findString("Payload", element));
        response.setVpasResultCode(findString("VpasResultCode", element));
        response.setDuplicate(Boolean.parseBoolean(findString("isDuplicate", element)));

        // ConvertedAmount and ConversionRate are not given a fixed precision, unlike the amounts
        // in fillTransactionDetail.
        response.setConvertedAmount(new CurrencyAmount(findString("ConvertedAmount", element)));
        response.setConvertedAmountCurrency(findString("ConvertedAmountCurrency", element));
        response.setConversionRate(new CurrencyAmount(findString("ConversionRate", element)));

        response.setStatus(findString("Status", element));
        response.setStatusCode(findString("StatusCode", element));
        return response;
    }

    /**
     * Parses a Transaction object from a given XML Element.
     *
     * @param element The Element to derive the Transaction object from.
     * @return A Transaction object containing all fields from a given Element.
     */
    static Transaction getTransaction(Element element) {
        Transaction trans = new Transaction();
        // Reads only a Status that is a direct child, so the Status values nested inside Response
        // and CheckTrace are not picked up instead.
        trans.setStatus(findString("Status", element, false));
        trans.setResponse(getTransactionResponse((Element) element.getElementsByTagName("Response").item(0)));
        trans.setTransactionType(findString("TransactionType", element));
        trans.setCheckTrace(getCheckTrace((Element) element.getElementsByTagName("CheckTrace").item(0)));

        // Trimmed because the account holder can arrive padded with spaces.
        trans.setAccountHolder(findString("AccountHolder", element).trim());
        trans.setCreditCardData(getCreditCardData((Element) element.getElementsByTagName("CreditCardData").item(0)));
        trans.setCheckData(getCheckData((Element) element.getElementsByTagName("CheckData").item(0)));

        trans.setUser(findString("User", element));
        trans.setSource(findString("Source", element));
        trans.setServerIp(findString("ServerIP", element));
        trans.setClientIp(findString("ClientIP", element));
        trans.setCustomerId(findString("CustomerID", element));

        trans.setBillingAddress(getAddress((Element) element.getElementsByTagName("BillingAddress").item(0)));
        trans.setShippingAddress(getAddress((Element) element.getElementsByTagName("ShippingAddress").item(0)));

        trans.setCustomFields(getFieldValues((Element) element.getElementsByTagName("CustomFields").item(0)));
        trans.setLineItems(getLineItems((Element) element.getElementsByTagName("LineItems").item(0)));

        fillTransactionDetail(trans, (Element) element.getElementsByTagName("Details").item(0));

        try {
            // A new formatter is built on each call. This timestamp uses a space separator and has
            // no zone, so it is read in the default time zone.
            trans.setDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(findString("DateTime", element)));
        } catch (ParseException e) {
            GatewayException ex = new GatewayException("Could not format transaction date!  Using current time instead.", e);
            ex.printStackTrace();
            // The failure is printed, not thrown, and the transaction falls back to the current
            // time.
            trans.setDateTime(new Date());
        }
        return trans;
    }

    /**
     * Fills the invoice, order and amount fields from the Details element. The element must not be
     * null.
     */
    private static void fillTransactionDetail(Transaction trans, Element element) {
        trans.setInvoice(findString("Invoice", element));
        trans.setPoNumber(findString("PONum", element));
        trans.setOrderId(findString("OrderID", element));
        trans.setClerk(findString("Clerk", element));
        trans.setTerminal(findString("Terminal", element));
        trans.setTable(findString("Table", element));
        trans.setDescription(findString("Description", element));
        trans.setComments(findString("Comments", element));
        trans.setPartialAuth(Boolean.parseBoolean(findString("AllowPartialAuth", element)));

        trans.setAmount(new CurrencyAmount(findString("Amount", element)).setPrecision(2));
        trans.setCurrency(findString("Currency", element));
        trans.setTax(new CurrencyAmount(findString("Tax", element)).setPrecision(2));
        trans.setTip(new CurrencyAmount(findString("Tip", element)).setPrecision(2));
        // The gateway sends NonTax, so taxable is its negation. A missing NonTax therefore means
        // taxable.
        trans.setTaxable(!Boolean.parseBoolean(findString("NonTax", element)));
        trans.setShipping(new CurrencyAmount(findString("Shipping", element)).setPrecision(2));
        trans.setDiscount(new CurrencyAmount(findString("Discount", element)).setPrecision(2));
    }

    /**
     * Parses an array list of FieldValue objects from a given XML Element.
     *
     * @param element The Element whose "item" descendants are parsed.
     * @return An array list of all FieldValue objects from the given Element.
     */
    static List<FieldValue> getFieldValues(Element element) {
        List<FieldValue> list;
        NodeList nodeList = element.getElementsByTagName("item");
        // getElementsByTagName does not return null, so in practice the else branch always runs.
        // An element with no items gives an empty list.
        if (nodeList == null) {
            list = new ArrayList<FieldValue>(0);
        } else {
            int n = nodeList.getLength();
            list = new ArrayList<FieldValue>(n);
            Element e;
            for (int i = 0; i < n; i++) {
                e = (Element) nodeList.item(i);
                list.add(new FieldValue(findString("Field", e), findString("Value", e)));
            }
        }
        return list;
    }

    /**
     * Builds one LineItem per "item" descendant of element. Absent numbers read as 0, absent text
     * as "" and absent Taxable as false.
     */
    static List<LineItem> getLineItems(Element element) {
        List<LineItem> list;
        NodeList nodeList = element.getElementsByTagName("item");
        if (nodeList == null) {
            list = new ArrayList<LineItem>(0);
        } else {
            int n = nodeList.getLength();
            list = new ArrayList<LineItem>(n);
            Element e;
            LineItem li;
            for (int i = 0; i < n; i++) {
                e = (Element) nodeList.item(i);
                li = new LineItem();
                li.setProductRefNum(findLong("ProductRefNum", e));
                li.setSku(findString("SKU", e));
                li.setName(findString("ProductName", e));
                li.setDescription(findString("Description", e));
                // UnitPrice keeps whatever precision the gateway sent, unlike the transaction
                // amounts.
                li.setUnitPrice(new CurrencyAmount(findString("UnitPrice", e)));
                li.setQuantity(findInt("Qty", e));
                li.setTaxable(Boolean.parseBoolean(findString("Taxable", e)));
                list.add(li);
            }
        }
        return list;
    }

    /**
     * Parses a CheckTrace object from a given XML Element.
     *
     * @param element The Element to derive the CheckTrace object from.
     * @return A CheckTrace object containing all fields from a given Element.
     */
    static CheckTrace getCheckTrace(Element element) {
        CheckTrace check = new CheckTrace();
        check.setStatus(findString("Status", element));
        check.setStatusCode(findString("StatusCode", element));
        check.setTrackingNum(findString("TrackingNum", element));
        check.setEffective(findString("Effective", element));
        check.setProcessed(findString("Processed", element));
        check.setSettled(findString("Settled", element));
        check.setReturned(findString("Returned", element));
        check.setReturnCode(findString("ReturnCode", element));
        check.setReason(findString("Reason", element));
        check.setBankNote(findString("BankNote", element));
        return check;
    }

    /**
     * Parses a Receipt object from a given XML Element.
     *
     * @param element The Element to derive a Receipt object from.
     * @return A Receipt object containing all fields from a given Element.
     */
    static Receipt getReceipt(Element element) {
        Receipt receipt = new Receipt();
        receipt.setReceiptRefNum(findInt("RefNum", element));
        receipt.setName(findString("Name", element));
        // The Target and ContentType strings are mapped through the enums' fromString, and an
        // empty string is passed when the tag is absent.
        receipt.setTarget(Receipt.Target.fromString(findString("Target", element)));
        receipt.setSubject(findString("Subject", element));
        receipt.setSenderEmail(findString("FromEmail", element));
        receipt.setContentType(Receipt.ContentType.fromString(findString("ContentType", element)));
        receipt.setTemplateHtml(findString("TemplateHTML", element));
        receipt.setTemplateText(findString("TemplateText", element));
        return receipt;
    }
}
