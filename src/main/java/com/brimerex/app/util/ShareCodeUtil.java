package com.brimerex.app.util;

/**
 * Invitation codes made from a number (the inviter's phone).
 */
public class ShareCodeUtil {

	/** 32 letters and digits, without the look-alikes I, O, 0 and 1. */
	private static final char[] CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".toCharArray();

	/**
	 * The number written in base 32 with CHARS, e.g. 33 gives "BB".
	 */
	public static String toSerialCode(long id) {
		StringBuilder sb = new StringBuilder();
		do {
			sb.append(CHARS[(int) (id % CHARS.length)]);
			id /= CHARS.length;
		} while (id > 0);
		return sb.reverse().toString();
	}
}
