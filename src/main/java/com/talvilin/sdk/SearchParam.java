/*
 * Holds one search condition of field, type and value and writes it as a SOAP item element typed
 * ns1:SearchParam.
 */
package com.talvilin.sdk;

class SearchParam
{
	private String Field;
	
	private String Type;
	
	private String Value;
	
	static SearchParam buildSearchParam(String field, String type, String value)
	{
		SearchParam p = new SearchParam();
		
           p.setField(field);
           p.setType(type);
           p.setValue(value);
           
           return p;
	}
	
	String getField()
	{
		return Field;
	}
	
	void setField(String field)
	{
		Field = field;
	}
	
	String getType()
	{
		return Type;
	}
	
	void setType(String type)
	{
		Type = type;
	}
	
	String getValue()
	{
		return Value;
	}
	
	void setValue(String value)
	{
		Value = value;
	}

	String toXml()
	{
		// Each value passes through XmlBuilder.escapeXml before going into its element, and the
		// three %s slots are filled in the order Field, Type, Value.
		String template = "<item xsi:type=\"ns1:SearchParam\"><Field xsi:type=\"xsd:string\">%s</Field><Type xsi:type=\"xsd:string\">%s</Type><Value xsi:type=\"xsd:string\">%s</Value></item>";
        return String.format(template, XmlBuilder.escapeXml(Field), XmlBuilder.escapeXml(Type), XmlBuilder.escapeXml(Value));
 	}
}
