/*
 * Exposes a native decode routine from the kcDecode library, which loads when the class
 * initializes. put_KcDecode forwards its arguments under the instance lock, so calls made through
 * it run one at a time.
 */
package com.melteto.base.area;

public class KeyEncrypt {
	public static KeyEncrypt Keyencrypt = null;

	public static KeyEncrypt getInstance() {
		if (Keyencrypt == null) {
			Keyencrypt = new KeyEncrypt();
		}
		return Keyencrypt;
	}

	public native String KcDecode(String src, String keyStr, int srcLen,
			int deType, int keyType, int keyLen);

	public synchronized String put_KcDecode(final String src,
			final String keyStr, int srcLen, int deType, int keyType, int keyLen) {
		return this.KcDecode(src, keyStr, srcLen, deType, keyType, keyLen);
	}

	static {
		System.loadLibrary("kcDecode");
	}
}
