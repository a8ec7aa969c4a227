/*
 * Encrypts and decrypts with DES in CBC mode with PKCS5 padding and a fixed 8-byte IV, and wraps
 * the result in Android Base64. encrypt runs desEncrypt and then base64Encode; decrypt reverses
 * this with base64Decode(byte[]) and then desDecrypt, so both sides must use the same password.
 * String and byte conversions use the platform default charset, and the string methods catch every
 * exception and return null.
 */
package com.norsalin.yuyin.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 加密解密工具类,采用des加密
 *
 */
public class EncryptUtils {
	/**
	 * desEncrypt and desDecrypt share this IV, so changing it makes data encrypted earlier fail to
	 * decrypt correctly.
	 */
	private final static byte[] IV = { 0x12, 0x34, 0x56, 0x78, (byte) 0x90,
			(byte) 0xAB, (byte) 0xCD, (byte) 0xEF };

	/**
	 * 加密
	 * 
	 * @param datasource
	 *            源
	 * @param password
	 *            key
	 */
	public static byte[] desEncrypt(byte[] datasource, String password)
			throws Exception {
		// 设置向量值
		IvParameterSpec iv = new IvParameterSpec(IV);
		// DESKeySpec uses only the first 8 bytes of the password and throws InvalidKeyException
		// when there are fewer than 8, so passwords that share their first 8 bytes give the same
		// key.
		DESKeySpec desKey = new DESKeySpec(password.getBytes());
		// 创建一个密匙工厂，然后用他把DESKeySpec转换成SecretKey
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey secretKey = keyFactory.generateSecret(desKey);
		// 得到加密的密码对象
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding"); // 加密方式
		// 用密匙初始化Cipher对象
		cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
		// 执行加密操作
		byte encryptedData[] = cipher.doFinal(datasource);
		// PKCS5 always adds padding, so the output is the next multiple of 8 above the input
		// length; e.g. 5 bytes give 8 and 8 bytes give 16.
		return encryptedData;
	}

	/**
	 * 解密
	 */
	public static byte[] desDecrypt(byte[] src, String password)
			throws Exception {
		// 设置向量值
		IvParameterSpec iv = new IvParameterSpec(IV);
		DESKeySpec desKey = new DESKeySpec(password.getBytes());
		// 创建一个密匙工厂，然后用他把DESKeySpec转换成SecretKey
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey securekey = keyFactory.generateSecret(desKey);
		// Cipher对象实际完成解密操作
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		// 用密匙初始化Cipher对象
		cipher.init(Cipher.DECRYPT_MODE, securekey, iv);
		// 执行解密操作
		byte decryptedData[] = cipher.doFinal(src);
		// A wrong key or damaged data usually ends in BadPaddingException here, which decrypt
		// catches.
		return decryptedData;
	}

	/**
	 * 外部调用的加密方法，失败时返回null
	 */
	public static String encrypt(String str, String pass) {
		try {
			// A null str or a short password throws inside the try, so the caller gets null.
			str = base64Encode(desEncrypt(str.getBytes(), pass));
			return str;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 外部调用的解密方法，失败时返回null
	 */
	public static String decrypt(String str, String pass) {
		try {
			// The DEFAULT flag also accepts the NO_WRAP output of base64Encode; malformed Base64
			// throws IllegalArgumentException, which is caught below.
			byte[] bs = base64Decode(str.getBytes());
			str = new String(desDecrypt(bs, pass));
			return str;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String toUtf8(String str) {
		try {
			return new String(str.getBytes("UTF-8"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * base64 编码
	 */
	public static String base64Encode(byte[] input) {
		if (input == null)
			return null;
		// NO_WRAP keeps the encoded text on a single line with no line breaks.
		return Base64.encodeToString(input, Base64.NO_WRAP);
	}

	/**
	 * base64 解码
	 */
	public static byte[] base64Decode(byte[] input) {
		if (input == null)
			return null;

		byte[] result = Base64.decode(input, Base64.DEFAULT);

		return result;
	}

	/**
	 * base64 解码
	 * 
	 * @param encodeString
	 *            UTF-8 编码的 base64 字符串
	 */
	public static byte[] base64Decode(String encodeString) {
		try {
			// A null or empty string returns null before any decoding is tried.
			if (TextUtils.isEmpty(encodeString))
				return null;

			byte[] result = Base64.decode(encodeString.getBytes("UTF-8"),
					Base64.DEFAULT);

			return result;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
