/*
 * Holds signature type names and merchant key strings as static fields; the key fields are not
 * final, so other code may replace them at runtime.
 */
package com.belletra.android.pay;

public final class Keys {

	public static final String TYPE_RSA = "RSA";

	public static final String TYPE_DSA = "DSA";

	public static final String TYPE_MD5 = "MD5";

	public static final String TYPE_REMOTE = "REMOTE";

	/** 商户私钥，pkcs8格式 **/
	public static String privateKey_Rsa = "YOUR_RSA_PRIVATE_KEY";

	public static String privateKey_Dsa = "YOUR_DSA_PRIVATE_KEY";

	public static String MD5_KEY = "YOUR_MD5_KEY";

}
