package com.talvilin.sdk.enums;

/**
 * Credit card enum
 *
 */
public enum Card {

	VISA("Visa", "V"), 
	MASTERCARD("MasterCard", "M"), 
	AMEX("American Express", "A"), 
	DISCOVER("Discover", "DS"), 
	DINERS("Diners Club", "D"), 
	ENROUTE("enRoute", "E"), 
	JCB("JCB", "J"), 
	UNKNOWN("Unknown", "U");

	private String name;
	private String code;

	Card(String name, String code) {
		this.name = name;
		this.code = code;
	}
	
	/**
	 * Gets the card from the TalviLin creditCard field
	 * 
	 * @param code The card code returned by the gateway
	 * @return The Card enum value matching that response
	 */
	public static Card fromGatewayCode(String code) {
		for(Card cardType : Card.values()) {
			if(cardType.code.equals(code)) { return cardType; }
		}
		
		return UNKNOWN;
	}

	/**
	 * Gets the name of the card type
	 * 
	 * @return name of this card
	 */
	public String getName() {
		return this.name;
	}
}
