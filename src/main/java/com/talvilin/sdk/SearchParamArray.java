/*
 * Wraps an array of SearchParam, stored as given, and writes them as one SOAP-encoded Search array
 * element.
 */
package com.talvilin.sdk;

class SearchParamArray
{
	private SearchParam[] params;

	SearchParamArray(SearchParam[] paramsArray)
	{
		params = paramsArray;
	}
	
	SearchParam[] getParams()
	{
	
		return params;
	}
	
	void setParams(SearchParam[] params)
	{
		this.params = params;
	}
	
	int count()
	{
		return params.length;
	}
	
	String toXml()
	{
		// The arrayType attribute carries the count, so two params give ns1:SearchParam[2]; params
		// must not be null here or in count.
		StringBuilder builder = new StringBuilder("<Search SOAP-ENC:arrayType=\"ns1:SearchParam[" + params.length + "]\" xsi:type=\"ns1:SearchParamArray\">");
		for ( SearchParam p : params )
		{
			builder.append(p.toXml());
		}
		
		builder.append("</Search>");
		return builder.toString();
	}
}
