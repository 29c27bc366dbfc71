package com.brimerex.app.util;

/**
 * The bank of a card, from the card's BIN (its first six digits).
 */
public class BankInfo {

	/** Six-digit BINs and their banks. */
	private static final String[][] BANKS = {
			{ "622202", "工商银行" },
			{ "622208", "工商银行" },
			{ "955880", "工商银行" },
			{ "622848", "农业银行" },
			{ "622700", "建设银行" },
			{ "621700", "建设银行" },
			{ "436742", "建设银行" },
			{ "621661", "中国银行" },
			{ "456351", "中国银行" },
			{ "601382", "中国银行" },
			{ "622260", "交通银行" },
			{ "622588", "招商银行" },
			{ "621799", "邮储银行" },
			{ "622188", "邮储银行" },
	};

	/** The card number's BIN: its first six digits. */
	public static String getCharBin(String cardNumber) {
		return cardNumber.length() > 6 ? cardNumber.substring(0, 6) : cardNumber;
	}

	/**
	 * The bank whose BIN starts bin at offset, or "未知银行".
	 */
	public static String getNameOfBank(String bin, int offset) {
		for (String[] bank : BANKS) {
			if (bin.startsWith(bank[0], offset)) {
				return bank[1];
			}
		}
		return "未知银行";
	}
}
