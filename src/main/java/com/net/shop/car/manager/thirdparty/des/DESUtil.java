/*
 * Encrypts and decrypts UTF-8 strings with single DES, carrying the ciphertext as hex. Both public
 * methods obtain a cipher from getCipher and wrap each checked exception in IllegalStateException,
 * so a wrong key or damaged ciphertext fails at runtime.
 */
package com.net.shop.car.manager.thirdparty.des;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加解密工具（DES/ECB/PKCS5Padding，密钥取 UTF-8 编码的前 8 个字节，密文为小写十六进制）
 */
public class DESUtil {
	private static final String ALGORITHM = "DES";
	private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";
	private static final String CHARSET = "UTF-8";

	/**
	 * 加密，返回十六进制字符串
	 * 
	 * @param data
	 *            明文
	 * @param key
	 *            密钥
	 * @return
	 */
	public static String encryptToHex(String data, String key) {
		try {
			Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, key);
			// Padding rounds up to whole 8-byte blocks: 5 input bytes give 8 bytes and 16 hex
			// characters, exactly 8 give 16 bytes and 32 characters.
			return toHex(cipher.doFinal(data.getBytes(CHARSET)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 解密十六进制字符串
	 * 
	 * @param hex
	 *            密文
	 * @param key
	 *            密钥
	 * @return
	 */
	public static String decryptHex(String hex, String key) {
		try {
			Cipher cipher = getCipher(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(fromHex(hex)), CHARSET);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Cipher getCipher(int mode, String key)
			throws GeneralSecurityException, UnsupportedEncodingException {
		byte[] keyBytes = new byte[8];
		byte[] src = key.getBytes(CHARSET);
		// Longer keys are cut, so two keys sharing their first 8 UTF-8 bytes give the same cipher;
		// shorter keys leave the remaining bytes at zero.
		System.arraycopy(src, 0, keyBytes, 0, Math.min(src.length, 8));
		SecretKeyFactory factory = SecretKeyFactory.getInstance(ALGORITHM);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, factory.generateSecret(new DESKeySpec(keyBytes)));
		return cipher;
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The mask is needed because >> keeps the sign: for byte -1 both nibbles become 15,
			// written as "ff".
			sb.append(Character.forDigit((b >> 4) & 0xf, 16));
			sb.append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}

	private static byte[] fromHex(String hex) {
		// An odd trailing character is ignored, and a non-hex pair throws an unwrapped
		// NumberFormatException; "0aff" gives bytes 10 and -1, since the cast turns 255 into -1.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
