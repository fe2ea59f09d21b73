/*
 * Builds MD5-based authentication values from a source key and PIN: a hash string for transaction
 * calls and a Token XML element. Both draw a fresh random seed per call and share generateMD5 for
 * the hex digest.
 */
package com.talvilin.sdk;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

final class SecurityToken
{
	private String mKey;
	private String mPin;
	/** Gives each hash a new seed, so no two requests carry the same hash. */
	private static final SecureRandom RANDOM = new SecureRandom();
	
	SecurityToken(String sourcekey, String sourcepin)
	{
		mKey = sourcekey;
		mPin = sourcepin;
	}
	
	String generateTranApiHash(String command, String amount, String invoice)
	{
		String seed = Integer.toString(RANDOM.nextInt(Integer.MAX_VALUE));
		// A null invoice becomes empty, so command sale, amount 1.00 and seed 42 hash the text
		// sale:<pin>:1.00::42, and the result reads m/42/<hex>/.
		String prehash = String.format("%s:%s:%s:%s:%s", command, mPin, amount, invoice == null ? "" : invoice, seed);
		return String.format("m/%s/%s/", seed, generateMD5(prehash));
	}

	String getXml()
	{
		String seed = Integer.toString(RANDOM.nextInt(Integer.MAX_VALUE));
		// Key, seed and PIN are joined with no separator, and the same seed string goes into the
		// Seed element beside the hash.
		String prehash = String.format("%s%s%s", mKey, seed, mPin);
		String clientip = "";
		String template = "<Token xsi:type=\"ns1:ueSecurityToken\"><ClientIP xsi:type=\"xsd:string\">%s</ClientIP><PinHash xsi:type=\"ns1:ueHash\"><HashValue xsi:type=\"xsd:string\">%s</HashValue><Seed xsi:type=\"xsd:string\">%s</Seed><Type xsi:type=\"xsd:string\">md5</Type></PinHash><SourceKey xsi:type=\"xsd:string\">%s</SourceKey></Token>";
		return String.format(template, clientip, generateMD5(prehash), seed, mKey);
	}
	
	static String generateMD5(String str)
	{
		try
		{
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(str.getBytes());
			byte[] hash = md.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i=0; i<hash.length; i++)
			{
				// Masking with 0xff turns a signed byte into 0..255, and one-digit values get a
				// leading zero, so byte 5 becomes 05 and 16 bytes give 32 hex characters.
				String hex = Integer.toHexString(0xff & hash[i]);
				if (hex.length() == 1) hexString.append('0');
				hexString.append(hex);
			}
			return hexString.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			// When MD5 is unavailable, the trace is printed and the method returns null.
			e.printStackTrace();
		}
		return null;
	}

	String getKey()
	{
		return mKey;
	}
	
	void setKey(String key)
	{
		mKey = key;
	}
	
	String getPin()
	{
		return mPin;
	}
	
	void setPin(String pin)
	{
		mPin = pin;
	}
}
