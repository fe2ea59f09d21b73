/*
 * Maps each command constant to the fixed string given in its constructor, which code() returns
 * unchanged wherever a command's wire value is needed.
 */
package com.talvilin.sdk.enums;

public enum Command {

	CC_SALE     ("cc:sale"                 	  ), 
	CC_AUTH     ("cc:authonly"               ),
	CC_CREDIT   ("cc:credit"                 ),
	CC_VOID     ("cc:void"                   ),
	CHECK_SALE  ("external:check:sale"    	 ),
	CHECK_ACH   ("check:sale"           	 ),
	CASH_SALE   ("cash"                      );
	
	private String code;
	
	Command(String strCode) {
		this.code = strCode;
	}
	
	
	public String code() {
		return code;
	}

}
