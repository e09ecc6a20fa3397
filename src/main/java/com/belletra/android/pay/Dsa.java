/*
 * Signs strings with a DSA private key and verifies DSA signatures with a public key, passing keys
 * and signatures as Base64 text. Both methods catch every exception, print it and return a
 * fallback value instead of throwing.
 */
package com.belletra.android.pay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class Dsa {
	private final static String ALGORITHM = "DSA";

	/**
	 * 使用私钥签名
	 * 
	 * @param content
	 *            待签名的字符串
	 * @param privateKey
	 *            加密后的私钥字符串
	 * @return
	 */
	public static String sign(String content, String privateKey) {
		// The signed bytes are the UTF-8 encoding of content; a verifier must use the same charset
		// for the signature to match.
		String charset = "utf-8";
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64.decode(privateKey));
			KeyFactory keyf = KeyFactory.getInstance(ALGORITHM);
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);
			// 使用SHA1WithDSA创建签名对象
			Signature signature = Signature.getInstance(ALGORITHM);
			signature.initSign(priKey);
			signature.update(content.getBytes(charset));
			byte[] signed = signature.sign();// 对待签名数据进行数字签名
			return Base64.encode(signed);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// null signals any failure, such as a key that is not Base64 PKCS#8 DSA data.
		return null;
	}


	/**
	 * 检验签名
	 * @param content
	 * @param sign
	 * @param publicKey
	 * @param charset
	 * @return
	 */
	public static boolean doCheck(String content, String sign, String publicKey,
			String charset) {
		// Stays false unless verify succeeds, so a malformed key, bad Base64 or an unknown charset
		// also yields false.
		boolean isValid = false;
		try {
			KeyFactory keyFactory = KeyFactory
					.getInstance(ALGORITHM);
			// publicKey must be the Base64 form of an X.509 encoded DSA key.
			byte[] encodedKey = Base64.decode(publicKey);
			PublicKey pubKey = keyFactory
					.generatePublic(new X509EncodedKeySpec(encodedKey));

			Signature signature = Signature.getInstance(ALGORITHM);
			signature.initVerify(pubKey);

			signature.update(content.getBytes(charset));

			isValid = signature.verify(Base64.decode(sign));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isValid;
	}

}
