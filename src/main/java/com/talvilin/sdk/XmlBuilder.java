/*
 * Turns the SDK's customer, product, inventory and transaction objects into XML fragments for SOAP
 * request bodies by appending markup and values to a StringBuilder. Each static method is
 * stateless and independent: it reads the getters of one model object or list and returns a
 * fragment that uses the ns1, xsi, xsd and SOAP-ENC prefixes without declaring them, so it only
 * parses inside an envelope that declares those prefixes. Text values pass through escapeXml,
 * which turns null into an empty string and escapes the five XML special characters, while
 * booleans and the double-typed amounts are appended directly. Scalar fields are always emitted,
 * left empty when unset; only the custom-field and line-item arrays are left out when they have no
 * entries.
 */
package com.talvilin.sdk;

import com.talvilin.sdk.classes.Address;
import com.talvilin.sdk.classes.Customer;
import com.talvilin.sdk.classes.CustomerTransactionRequest;
import com.talvilin.sdk.classes.FieldValue;
import com.talvilin.sdk.classes.Inventory;
import com.talvilin.sdk.classes.LineItem;
import com.talvilin.sdk.classes.Product;
import com.talvilin.sdk.classes.TransactionRequest;

import java.util.List;

/**
 * The {@code XmlBuilder} class is responsible for building the SOAP data packet(s) that are sent
 * to the USA ePay SOAP API.
 *
 */
@SuppressWarnings("PMD")
public class XmlBuilder {

  /**
   * Builds the XML string that is to be used to add a customer.
   *
   * @param customer The {@code Customer} object that is to be added.
   * @return The XML string to be used in the API call.
   *
   * @see Customer
   */
  static String forAdd(Customer customer) {
    // Both checks run only when the JVM has assertions enabled; with them off, a null customer or
    // billing address surfaces as a NullPointerException at the first getter call below instead.
    assert customer != null;
    assert customer.getBillingAddress() != null;

    Address address = customer.getBillingAddress();
    StringBuilder builder = new StringBuilder();
    // Writes the nested BillingAddress block first and the customer-level fields after it, all
    // inside one CustomerData element; an unset value becomes an empty element such as an empty
    // Fax rather than being left out.
    builder.append("<CustomerData xsi:type=\"ns1:CustomerObject\">");
    builder.append("<BillingAddress xsi:type=\"ns1:Address\">");
    builder.append("<FirstName xsi:type=\"xsd:string\">")
        .append(escapeXml(address.getFirstName())).append("</FirstName>");
    builder.append("<LastName xsi:type=\"xsd:string\">")
        .append(escapeXml(address.getLastName())).append("</LastName>");
    builder.append("<Company xsi:type=\"xsd:string\">")
        .append(escapeXml(address.getCompany())).append("</Company>");
    builder.append("<Street xsi:type=\"xsd:string\">")
        .append(escapeXml(address.getStreet())).append("</Street>");
    builder.append("<Street2 xsi:type=\"xsd:string\">")
        .append(escapeXml(address.getStreet2())).append("</Street2>");
    builder.append("<City xsi:type=\"xsd:string\">")
        .append(escapeXml(address.getCity())).append("</City>");
    builder.append("<State xsi:type=\"xsd:string\">")
        .append(escapeXml(address.getState())).append("</State>");
    builder.append("<Zip xsi:type=\"xsd:string\">")
        .append(escapeXml(address.getZip())).append("</Zip>");
    builder.append("<Country xsi:type=\"xsd:string\">")
        .append(escapeXml(address.getCountry())).append("</Country>");
    builder.append("<Phone xsi:type=\"xsd:string\">")
        .append(escapeXml(address.getPhone())).append("</Phone>");
    builder.append("<Fax xsi:type=\"xsd:string\">")
        .append(escapeXml(address.getFax())).append("</Fax>");
    builder.append("<Email xsi:type=\"xsd:string\">")
        .append(escapeXml(address.getEmail())).append("</Email>");
    builder.append("</BillingAddress>");
    // CustomerID, LookupCode, Notes and URL are read from the customer rather than the address, so
    // they sit after the closing BillingAddress tag but still inside CustomerData.
    builder.append("<CustomerID xsi:type=\"xsd:string\">")
        .append(escapeXml(customer.getCustomerId())).append("</CustomerID>");
    builder.append("<LookupCode xsi:type=\"xsd:string\">")
        .append(escapeXml(customer.getLookUpCode())).append("</LookupCode>");
    builder.append("<Notes xsi:type=\"xsd:string\">")
        .append(escapeXml(customer.getNotes())).append("</Notes>");
    builder.append("<URL xsi:type=\"xsd:string\">")
        .append(escapeXml(customer.getUrl())).append("</URL>");
    builder.append("</CustomerData>");
    return builder.toString();
  }

  /**
   * Builds the XML string that is to be used to add a product.
   *
   * @param product The {@code Product} object to be added.
   * @return The XML string to be used in the API call.
   *
   * @see Product
   */
  static String forAdd(Product product) {
    // As above, this is enforced only with assertions enabled; a null product otherwise throws
    // NullPointerException on its first getter.
    assert product != null;

    StringBuilder builder = new StringBuilder();
    // Unlike the customer fragment, the product is a single flat element with no nested blocks.
    builder.append("<Product xsi:type=\"ns1:Product\">");
    builder.append("<ProductID xsi:type=\"xsd:string\">")
        .append(escapeXml(product.getProductId())).append("</ProductID>");
    builder.append("<SKU xsi:type=\"xsd:string\">")
        .append(escapeXml(product.getSku())).append("</SKU>");
    builder.append("<UPC xsi:type=\"xsd:string\">")
        .append(escapeXml(product.getUpc())).append("</UPC>");
    builder.append("<Category xsi:type=\"xsd:string\">")
        .append(escapeXml(product.getCategory())).append("</Category>");
    // StringBuilder.append(boolean) writes the literal text true or false, which never needs
    // escaping.
    builder.append("<Enabled xsi:type=\"xsd:boolean\">")
        .append(product.isEnabled()).append("</Enabled>");
    builder.append("<PhysicalGood xsi:type=\"xsd:boolean\">")
        .append(product.isPhysicalGood()).append("</PhysicalGood>");
    builder.append("<Name xsi:type=\"xsd:string\">")
        .append(escapeXml(product.getName())).append("</Name>");
    builder.append("<Description xsi:type=\"xsd:string\">")
        .append(escapeXml(product.getDescription())).append("</Description>");
    // Price is written through toString with no escaping and no null check, so a product without a
    // price throws NullPointerException here rather than yielding an empty element.
    builder.append("<Price xsi:type=\"xsd:double\">")
        .append(product.getPrice().toString()).append("</Price>");
    builder.append("<Manufacturer xsi:type=\"xsd:string\">")
        .append(escapeXml(product.getManufacturer())).append("</Manufacturer>");
    builder.append("<ImageURL xsi:type=\"xsd:string\">")
        .append(escapeXml(product.getImageUrl())).append("</ImageURL>");
    builder.append("<TaxClass xsi:type=\"xsd:string\">")
        .append(product.isTaxable()).append("</TaxClass>");
    builder.append("<URL xsi:type=\"xsd:string\">")
        .append(escapeXml(product.getUrl())).append("</URL>");
    builder.append("<Model xsi:type=\"xsd:string\">")
        .append(escapeXml(product.getModel())).append("</Model>");
    builder.append("</Product>");
    return builder.toString();
  }

  /**
   * Builds the XML string to be used for adjusting product inventory.
   *
   * @param inventory The list of {@code Inventory} objects to be adjusted.
   * @return The XML string to be used in the API call.
   *
   * @see Inventory
   */
  static String forAdjust(List<Inventory> inventory) {
    // Each inventory entry becomes one ProductInventory element, and the elements are concatenated
    // in list order with no wrapper. An empty list gives an empty string, and a null list throws
    // NullPointerException at the loop.
    final StringBuilder builder = new StringBuilder();

    for (Inventory inv : inventory) {
      String quantity = "";

      // The quantity is sent as a signed change. Zero and positive values get an explicit plus
      // sign, e.g. 5 becomes +5 and 0 becomes +0. Negative values already carry a minus sign from
      // Integer.toString, e.g. -3 stays -3.
      if (inv.getQuantityAvailable() >= 0) {
        quantity = "+" + inv.getQuantityAvailable();
      } else {
        quantity = Integer.toString(inv.getQuantityAvailable());
      }

      // Only the location is escaped, because the quantity text is made of a sign and digits and
      // cannot hold XML special characters.
      String itemXml = String.format("<ProductInventory xsi:type=\"ns1:ProductInventory\">"
          + "<InventoryLocation xsi:type=\"xsd:string\">%s</InventoryLocation>"
          + "<QtyOnHand xsi:type=\"xsd:string\">%s</QtyOnHand></ProductInventory>",
          escapeXml(inv.getLocation()), quantity);
      builder.append(itemXml);
    }

    return builder.toString();
  }

  /**
   * Builds the XML string to be used for processing a quick payment.
   *
   * @param request The {@code TransactionRequest} object to be processed.
   * @return The XML string to be used in the API call.
   */
  static String forQuickTransaction(TransactionRequest request) {
    // The total is the only amount asserted non-null; Discount, Shipping, Tax and Tip below may
    // each be null.
    assert request != null;
    assert request.getTotal() != null;

    StringBuilder builder = new StringBuilder();
    builder.append("<Details xsi:type=\"ns1:TransactionDetail\">");
    // The total goes in through toString without escaping; with assertions off, a null total
    // throws NullPointerException here.
    builder.append("<Amount xsi:type=\"xsd:double\">")
        .append(request.getTotal().toString()).append("</Amount>");
    builder.append("<Clerk xsi:type=\"xsd:string\">")
        .append(escapeXml(request.getClerk())).append("</Clerk>");
    builder.append("<Description xsi:type=\"xsd:string\">")
        .append(escapeXml(request.getDescription())).append("</Description>");
    // Each optional amount is written as an element that is present either way, e.g. an empty
    // Discount element when getDiscount is null, and otherwise holds the value's unescaped
    // toString text.
    builder.append("<Discount xsi:type=\"xsd:double\">");

    if (request.getDiscount() != null) {
      builder.append(request.getDiscount().toString());
    }

    builder.append("</Discount>");
    builder.append("<Invoice xsi:type=\"xsd:string\">")
        .append(escapeXml(request.getInvoice())).append("</Invoice>");
    builder.append("<OrderID xsi:type=\"xsd:string\">")
        .append(escapeXml(request.getOrderId())).append("</OrderID>");
    builder.append("<PONum xsi:type=\"xsd:string\">")
        .append(escapeXml(request.getPoNumber())).append("</PONum>");
    builder.append("<Shipping xsi:type=\"xsd:double\">");

    // Same optional pattern as Discount: a null shipping amount leaves an empty element.
    if (request.getShipping() != null) {
      builder.append(request.getShipping().toString());
    }

    builder.append("</Shipping>");
    builder.append("<Tax xsi:type=\"xsd:double\">");

    if (request.getTax() != null) {
      builder.append(request.getTax().toString());
    }

    builder.append("</Tax>");
    builder.append("<Terminal xsi:type=\"xsd:string\">")
        .append(escapeXml(request.getTerminal())).append("</Terminal>");
    builder.append("<Tip xsi:type=\"xsd:double\">");

    if (request.getTip() != null) {
      builder.append(request.getTip().toString());
    }

    builder.append("</Tip>");
    builder.append("</Details>");
    return builder.toString();
  }

  /**
   * Builds the XML string to be used for quickly updating a customer.
   *
   * @param customer The {@code Customer} object to be updated.
   * @return The XML string to be used in the API call.
   *
   * @see Customer
   */
  static String forQuickUpdate(Customer customer) {
    assert customer != null;
    assert customer.getBillingAddress() != null;

    // The address is read once and reused for the first eleven field/value pairs below.
    Address address = customer.getBillingAddress();
    StringBuilder builder = new StringBuilder();
    // Unlike forAdd, the result is two sibling elements, CustNum followed by UpdateData, rather
    // than one wrapping element.
    builder.append("<CustNum xsi:type=\"xsd:integer\">");
    // The customer number goes through escapeXml, so a null number produces an empty CustNum
    // element.
    builder.append(escapeXml(customer.getCustomerNumber()));
    builder.append("</CustNum><UpdateData xsi:type=\"ns1:FieldValueArray\">");
    // Each change is a Field/Value pair that names the remote field in text. The street lines are
    // sent under the names Address and Address2 here, whereas forAdd uses Street and Street2
    // elements. Every field is sent on each call, with unset values arriving as empty Value
    // elements.
    builder.append("<item xsi:type=\"ns1:FieldValue\"><Field xsi:type=\"xsd:string\">FirstName</Field>");
    builder.append("<Value xsi:type=\"xsd:string\">").append(escapeXml(address.getFirstName())).append("</Value></item>");
    builder.append("<item xsi:type=\"ns1:FieldValue\"><Field xsi:type=\"xsd:string\">LastName</Field>");
    builder.append("<Value xsi:type=\"xsd:string\">").append(escapeXml(address.getLastName())).append("</Value></item>");
    builder.append("<item xsi:type=\"ns1:FieldValue\"><Field xsi:type=\"xsd:string\">Company</Field>");
    builder.append("<Value xsi:type=\"xsd:string\">").append(escapeXml(address.getCompany())).append("</Value></item>");
    builder.append("<item xsi:type=\"ns1:FieldValue\"><Field xsi:type=\"xsd:string\">Address</Field>");
    builder.append("<Value xsi:type=\"xsd:string\">").append(escapeXml(address.getStreet())).append("</Value></item>");
    builder.append("<item xsi:type=\"ns1:FieldValue\"><Field xsi:type=\"xsd:string\">Address2</Field>");
    builder.append("<Value xsi:type=\"xsd:string\">").append(escapeXml(address.getStreet2())).append("</Value></item>");
    builder.append("<item xsi:type=\"ns1:FieldValue\"><Field xsi:type=\"xsd:string\">City</Field>");
    builder.append("<Value xsi:type=\"xsd:string\">").append(escapeXml(address.getCity())).append("</Value></item>");
    builder.append("<item xsi:type=\"ns1:FieldValue\"><Field xsi:type=\"xsd:string\">State</Field>");
    builder.append("<Value xsi:type=\"xsd:string\">").append(escapeXml(address.getState())).append("</Value></item>");
    builder.append("<item xsi:type=\"ns1:FieldValue\"><Field xsi:type=\"xsd:string\">Zip</Field>");
    builder.append("<Value xsi:type=\"xsd:string\">").append(escapeXml(address.getZip())).append("</Value></item>");
    builder.append("<item xsi:type=\"ns1:FieldValue\"><Field xsi:type=\"xsd:string\">Country</Field>");
    builder.append("<Value xsi:type=\"xsd:string\">").append(escapeXml(address.getCountry())).append("</Value></item>");
    builder.append("<item xsi:type=\"ns1:FieldValue\"><Field xsi:type=\"xsd:string\">Phone</Field>");
    builder.append("<Value xsi:type=\"xsd:string\">").append(escapeXml(address.getPhone())).append("</Value></item>");
    builder.append("<item xsi:type=\"ns1:FieldValue\"><Field xsi:type=\"xsd:string\">Fax</Field>");
    builder.append("<Value xsi:type=\"xsd:string\">").append(escapeXml(address.getFax())).append("</Value></item>");
    builder.append("<item xsi:type=\"ns1:FieldValue\"><Field xsi:type=\"xsd:string\">Email</Field>");
    builder.append("<Value xsi:type=\"xsd:string\">").append(escapeXml(address.getEmail())).append("</Value></item>");
    // The customer-level fields follow the address pairs inside the same UpdateData array, with no
    // separate grouping.
    builder.append("<item xsi:type=\"ns1:FieldValue\"><Field xsi:type=\"xsd:string\">CustomerID</Field>");
    builder.append("<Value xsi:type=\"xsd:string\">").append(escapeXml(customer.getCustomerId())).append("</Value></item>");
    builder.append("<item xsi:type=\"ns1:FieldValue\"><Field xsi:type=\"xsd:string\">LookupCode</Field>");
    builder.append("<Value xsi:type=\"xsd:string\">").append(escapeXml(customer.getLookUpCode())).append("</Value></item>");
    builder.append("<item xsi:type=\"ns1:FieldValue\"><Field xsi:type=\"xsd:string\">Notes</Field>");
    builder.append("<Value xsi:type=\"xsd:string\">").append(escapeXml(customer.getNotes())).append("</Value></item>");
    builder.append("<item xsi:type=\"ns1:FieldValue\"><Field xsi:type=\"xsd:string\">URL</Field>");
    builder.append("<Value xsi:type=\"xsd:string\">").append(escapeXml(customer.getUrl())).append("</Value></item>");
    builder.append("</UpdateData>");
    return builder.toString();
  }

  /**
   * Builds the XML string to be used for quickly updating a product.
   *
   * @param product The {@code Product} object to be updated.
   * @return The XML string to be used in the API call.
   *
   * @see Product
   */
  static String forQuickUpdate(Product product) {
    assert product != null;

    StringBuilder builder = new StringBuilder();
    // The product is identified by its escaped reference number, while ProductID is sent as one of
    // the updated fields below.
    builder.append("<ProductRefNum xsi:type=\"xsd:integer\">").append(escapeXml(product.getRefNum())).append("</ProductRefNum>");
    builder.append("<UpdateData xsi:type=\"ns1:FieldValueArray\">");
    builder.append("<item xsi:type=\"ns1:FieldValue\"><Field xsi:type=\"xsd:string\">")
        .append("ProductID").append("</Field><Value xsi:type=\"xsd:string\">").append(escapeXml(product.getProductId()))
        .append("</Value></item>");
    builder.append(" <item xsi:type=\"ns1:FieldValue\"><Field xsi:type=\"xsd:string\">")
        .append("Category").append("</Field><Value xsi:type=\"xsd:string\">").append(escapeXml(product.getCategory()))
        .append("</Value></item>");
    builder.append("<item xsi:type=\"ns1:FieldValue\"><Field xsi:type=\"xsd:string\">SKU</Field>")
        .append("<Value xsi:type=\"xsd:string\">").append(escapeXml(product.getSku())).append("</Value></item>");
    builder.append("<item xsi:type=\"ns1:FieldValue\"><Field xsi:type=\"xsd:string\">UPC</Field>")
        .append("<Value xsi:type=\"xsd:string\">").append(escapeXml(product.getUpc())).append("</Value></item>");
    builder.append("<item xsi:type=\"ns1:FieldValue\"><Field xsi:type=\"xsd:string\">Name</Field>")
        .append("<Value xsi:type=\"xsd:string\">").append(escapeXml(product.getName())).append("</Value></item>");
    builder.append("<item xsi:type=\"ns1:FieldValue\"><Field xsi:type=\"xsd:string\">Model</Field>")
        .append("<Value xsi:type=\"xsd:string\">").append(escapeXml(product.getModel())).append("</Value></item>");
    builder.append("<item xsi:type=\"ns1:FieldValue\"><Field xsi:type=\"xsd:string\">Manufacturer</Field>")
        .append("<Value xsi:type=\"xsd:string\">").append(escapeXml(product.getManufacturer())).append("</Value></item>");
    // Price is appended as an object, without toString or escapeXml. StringBuilder.append(Object)
    // writes a null as the text null, so a missing price does not throw here as it does in forAdd.
    builder.append("<item xsi:type=\"ns1:FieldValue\"><Field xsi:type=\"xsd:string\">Price</Field>")
        .append("<Value xsi:type=\"xsd:string\">").append(product.getPrice()).append("</Value></item>");
    builder.append("<item xsi:type=\"ns1:FieldValue\"><Field xsi:type=\"xsd:string\">Description</Field>")
        .append("<Value xsi:type=\"xsd:string\">").append(escapeXml(product.getDescription())).append("</Value></item>");
    builder.append("<item xsi:type=\"ns1:FieldValue\"><Field xsi:type=\"xsd:string\">ImageURL</Field>")
        .append("<Value xsi:type=\"xsd:string\">").append(escapeXml(product.getImageUrl())).append("</Value></item>");
    builder.append("<item xsi:type=\"ns1:FieldValue\"><Field xsi:type=\"xsd:string\">URL</Field>")
        .append("<Value xsi:type=\"xsd:string\">").append(escapeXml(product.getUrl())).append("</Value></item>");
    // TaxClass, PhysicalGood and Enabled put boolean results, true or false, inside string-typed
    // Value elements.
    builder.append("<item xsi:type=\"ns1:FieldValue\"><Field xsi:type=\"xsd:string\">TaxClass</Field>")
        .append("<Value xsi:type=\"xsd:string\">").append(product.isTaxable()).append("</Value></item>");
    builder.append("<item xsi:type=\"ns1:FieldValue\"><Field xsi:type=\"xsd:string\">PhysicalGood</Field>")
        .append("<Value xsi:type=\"xsd:string\">").append(product.isPhysicalGood()).append("</Value></item>");
    builder.append(" <item xsi:type=\"ns1:FieldValue\"><Field xsi:type=\"xsd:string\">Enabled</Field>")
        .append("<Value xsi:type=\"xsd:string\">").append(product.isEnabled()).append("</Value></item>");
    builder.append("</UpdateData>");
    return builder.toString();
  }

  /**
   * Builds the XML string to be used for processing a card.
   *
   * @param request The {@code CustomerTransactionRequest} object to be processed.
   * @return The XML string to be used in the API call.
   *
   * @see CustomerTransactionRequest
   */
  static String forTransactionRequest(CustomerTransactionRequest request) {
    // Enforced only with assertions on; the later Amount step calls toString on the total and
    // throws if it is null.
    assert request != null;
    assert request.getTotal() != null;

    StringBuilder builder = new StringBuilder();
    // Builds one Parameters element holding the request-level options, then a nested Details
    // block, then the optional CustomFields and LineItems arrays, in that fixed order.
    builder.append("<Parameters xsi:type=\"ns1:CustomerTransactionRequest\">");
    builder.append("<Command xsi:type=\"xsd:string\">");

    // A null command leaves Command empty; otherwise the result of the command's code() is written
    // without escaping.
    if (request.getCommand() != null) {
      builder.append(request.getCommand().code());
    }

    builder.append("</Command><IgnoreDuplicate xsi:type=\"xsd:boolean\">");
    // IgnoreDuplicate, CustReceipt, MerchReceipt, isRecurring and AllowPartialAuth are appended
    // exactly as their getters return them, with no escaping.
    builder.append(request.getIgnoreDuplicate()).append("</IgnoreDuplicate>");
    builder.append("<ClientIP xsi:type=\"xsd:string\">");

    // A null client IP leaves its element present but empty, as does every optional string field
    // that follows.
    if (request.getClientIp() != null) {
      builder.append(escapeXml(request.getClientIp()));
    }

    builder.append("</ClientIP>");
    builder.append("<CustReceipt xsi:type=\"xsd:boolean\">")
        .append(request.sendCustReceipt())
        .append("</CustReceipt>");
    builder.append("<CustReceiptEmail xsi:type=\"xsd:string\">");

    if (request.getCustReceiptEmail() != null) {
      builder.append(escapeXml(request.getCustReceiptEmail()));
    }

    builder.append("</CustReceiptEmail>");
    builder.append("<CustReceiptName xsi:type=\"xsd:string\">");

    if (request.getCustReceiptName() != null) {
      builder.append(escapeXml(request.getCustReceiptName()));
    }

    builder.append("</CustReceiptName>");
    builder.append("<MerchReceipt xsi:type=\"xsd:boolean\">")
        .append(request.sendMerchReceipt())
        .append("</MerchReceipt>");
    builder.append("<MerchReceiptEmail xsi:type=\"xsd:string\">");

    if (request.getMerchReceiptEmail() != null) {
      builder.append(escapeXml(request.getMerchReceiptEmail()));
    }

    builder.append("</MerchReceiptEmail>");
    builder.append("<MerchReceiptName xsi:type=\"xsd:string\">");

    if (request.getMerchReceiptName() != null) {
      builder.append(escapeXml(request.getMerchReceiptName()));
    }

    builder.append("</MerchReceiptName>");
    builder.append("<isRecurring xsi:type=\"xsd:boolean\">")
        .append(request.isRecurring())
        .append("</isRecurring>");
    builder.append("<CardCode xsi:type=\"xsd:string\">");

    if (request.getCardCode() != null) {
      builder.append(escapeXml(request.getCardCode()));
    }

    builder.append("</CardCode>");
    builder.append("<Software xsi:type=\"xsd:string\">");

    if (request.getSoftware() != null) {
      builder.append(escapeXml(request.getSoftware()));
    }

    builder.append("</Software>");

    // Details sits inside Parameters and carries the same kind of transaction-detail fields as
    // forQuickTransaction, but in a different order: the text fields first, then AllowPartialAuth,
    // then the amounts.
    builder.append("<Details xsi:type=\"ns1:TransactionDetail\">");
    builder.append("<Invoice xsi:type=\"xsd:string\">");

    if (request.getInvoice() != null) {
      builder.append(escapeXml(request.getInvoice()));
    }

    builder.append("</Invoice>");
    builder.append("<PONum xsi:type=\"xsd:string\">");

    if (request.getPoNumber() != null) {
      builder.append(escapeXml(request.getPoNumber()));
    }

    builder.append("</PONum>");
    builder.append("<OrderID xsi:type=\"xsd:string\">");

    if (request.getOrderId() != null) {
      builder.append(escapeXml(request.getOrderId()));
    }

    builder.append("</OrderID>");
    builder.append("<Clerk xsi:type=\"xsd:string\">");

    if (request.getClerk() != null) {
      builder.append(escapeXml(request.getClerk()));
    }

    builder.append("</Clerk>");
    builder.append("<Terminal xsi:type=\"xsd:string\">");

    if (request.getTerminal() != null) {
      builder.append(escapeXml(request.getTerminal()));
    }

    builder.append("</Terminal>");
    builder.append("<Table xsi:type=\"xsd:string\">");

    if (request.getTable() != null) {
      builder.append(escapeXml(request.getTable()));
    }

    builder.append("</Table>");
    builder.append("<Description xsi:type=\"xsd:string\">");

    if (request.getDescription() != null) {
      builder.append(escapeXml(request.getDescription()));
    }

    builder.append("</Description>");
    builder.append("<Comments xsi:type=\"xsd:string\">");

    if (request.getComments() != null) {
      builder.append(escapeXml(request.getComments()));
    }

    builder.append("</Comments>");
    builder.append("<AllowPartialAuth xsi:type=\"xsd:boolean\">")
        .append(request.allowPartialAuth())
        .append("</AllowPartialAuth>");
    // Amount is filled from the total asserted non-null above.
    builder.append("<Amount xsi:type=\"xsd:double\">");

    if (request.getTotal().toString() != null) {
      builder.append(request.getTotal().toString());
    }

    builder.append("</Amount>");
    builder.append("<Tax xsi:type=\"xsd:double\">");

    // Tax, Tip, Shipping and Discount are appended as objects without escaping and left empty when
    // null.
    if (request.getTax() != null) {
      builder.append(request.getTax());
    }

    builder.append("</Tax>");
    builder.append("<Tip xsi:type=\"xsd:double\">");

    if (request.getTip() != null) {
      builder.append(request.getTip());
    }

    builder.append("</Tip>");
    builder.append("<Shipping xsi:type=\"xsd:double\">");

    if (request.getShipping() != null) {
      builder.append(request.getShipping());
    }

    builder.append("</Shipping>");
    builder.append("<Discount xsi:type=\"xsd:double\">");

    if (request.getDiscount() != null) {
      builder.append(request.getDiscount());
    }

    builder.append("</Discount>");
    builder.append("</Details>");

    // Add custom fields (if any)
    List<FieldValue> customFields = request.getCustomFields();
    // Custom fields are written only when the list has at least one entry; a null or empty list
    // leaves out the CustomFields element entirely. The arrayType count equals the number of
    // items, e.g. two fields give ns1:FieldValue[2] followed by two item elements.
    if (customFields != null && customFields.size() > 0) {
      builder.append("<CustomFields SOAP-ENC:arrayType=\"ns1:FieldValue[");
      builder.append(customFields.size());
      builder.append("]\" xsi:type=\"ns1:FieldValueArray\">");

      for (FieldValue fv : customFields) {
        builder.append("<item xsi:type=\"ns1:FieldValue\"><Field xsi:type=\"xsd:string\">");
        // Both the name and the value of each pair are escaped, so a name containing an ampersand
        // or angle bracket cannot break the array markup.
        builder.append(escapeXml(fv.getField()));
        builder.append("</Field><Value xsi:type=\"xsd:string\">");
        builder.append(escapeXml(fv.getValue()));
        builder.append("</Value></item>");
      }

      builder.append("</CustomFields>");
    }

    // Add line items (if any)
    List<LineItem> lineItems = request.getLineItems();
    // Line items follow the same rule: they are absent when the list is null or empty, and
    // otherwise sized by the arrayType count, e.g. three items give ns1:LineItem[3].
    if (lineItems != null && lineItems.size() > 0) {
      builder.append("<LineItems SOAP-ENC:arrayType=\"ns1:LineItem[");
      builder.append(lineItems.size());
      builder.append("]\" xsi:type=\"ns1:LineItemArray\">");

      for (LineItem li : lineItems) {
        builder.append("<item xsi:type=\"ns1:LineItem\"><ProductRefNum xsi:type=\"xsd:string\">");
        builder.append(escapeXml(li.getProductRefNum()));
        builder.append("</ProductRefNum><SKU xsi:type=\"xsd:string\">");
        builder.append(escapeXml(li.getSku()));
        builder.append("</SKU><ProductName xsi:type=\"xsd:string\">");
        builder.append(escapeXml(li.getName()));
        builder.append("</ProductName><Description xsi:type=\"xsd:string\">");
        builder.append(escapeXml(li.getDescription()));
        builder.append("</Description><UnitPrice xsi:type=\"xsd:string\">");
        // Unit price and quantity are typed as strings and pass through escapeXml, so the getter's
        // text form is sent as it is and a null becomes an empty element.
        builder.append(escapeXml(li.getUnitPrice()));
        builder.append("</UnitPrice><Qty xsi:type=\"xsd:string\">");
        builder.append(escapeXml(li.getQuantity()));
        builder.append("</Qty><Taxable xsi:type=\"xsd:boolean\">");
        // Taxable is appended directly, giving true or false for a boolean result.
        builder.append(li.isTaxable());
        builder.append("</Taxable></item>");
      }

      builder.append("</LineItems>");
    }

    // Closes the Parameters element opened at the start; everything above, including the optional
    // arrays, sits inside it.
    builder.append("</Parameters>");
    return builder.toString();
  }

  /**
   * Builds the XML string to be used for updating product inventory.
   *
   * @param inventory The list of {@code Inventory} objects to be updated.
   * @return The XML string to be used in the API call.
   *
   * @see Inventory
   */
  static String forUpdate(List<Inventory> inventory) {
    // Sets absolute stock levels, so each negative quantity is clamped to zero, e.g. -3 is sent as
    // 0 and 7 as 7, with no sign prefix, unlike the signed changes in forAdjust. An empty list
    // gives an empty string.
    final StringBuilder builder = new StringBuilder();

    for (Inventory inv : inventory) {
      int quantity = inv.getQuantityAvailable() < 0 ? 0 : inv.getQuantityAvailable();
      // The %d conversion prints the clamped int in plain decimal, so only the location needs
      // escaping.
      String itemXml = String.format("<ProductInventory xsi:type=\"ns1:ProductInventory\">"
          + "<InventoryLocation xsi:type=\"xsd:string\">%s</InventoryLocation>"
          + "<QtyOnHand xsi:type=\"xsd:string\">%d</QtyOnHand></ProductInventory>",
          escapeXml(inv.getLocation()), quantity);
      builder.append(itemXml);
    }

    return builder.toString();
  }

  /**
   * Escapes the XML special characters of a value's text form; {@code null} gives an empty string,
   * so an unset field is sent as an empty element.
   */
  static String escapeXml(Object value) {
    if (value == null) {
      return "";
    }
    // Using toString lets any getter result be escaped, including numbers and identifiers as well
    // as strings.
    String text = value.toString();
    // The buffer starts at the input length because escaping only ever grows the text; each
    // special character becomes an entity of four to six characters, e.g. "A&B" becomes "A&amp;B",
    // seven characters.
    StringBuilder escaped = new StringBuilder(text.length());
    // The text is scanned one char at a time, so a surrogate pair is copied through unchanged as
    // two ordinary chars.
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      // All five predefined XML entities are handled, so the result can stand as element text or
      // inside an attribute quoted with either quote character.
      switch (c) {
        case '&': escaped.append("&amp;"); break;
        case '<': escaped.append("&lt;"); break;
        case '>': escaped.append("&gt;"); break;
        case '"': escaped.append("&quot;"); break;
        case '\'': escaped.append("&apos;"); break;
        // Every other character, including control characters, is copied unchanged.
        default: escaped.append(c);
      }
    }
    return escaped.toString();
  }
}
