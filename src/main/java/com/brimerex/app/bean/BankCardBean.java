/*
 * Keeps a card's bank, type, holder and number, plus the identity id and phone. The four-argument
 * constructor fills the card fields, and the last two are set only by setters. Only some fields
 * have getters.
 */
package com.brimerex.app.bean;

import java.io.Serializable;

/**
 * A bank card, handed between the add-card screens in an Intent.
 */
public class BankCardBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps the serialized form readable by both screens.
	 */
	private static final long serialVersionUID = 1L;

	private String bankName;
	private String bankCardType;
	private String cardholder;
	private String cardNumber;
	private String identityId;
	private String phone;

	/**
	 * Leaves every field null until the setters fill it.
	 */
	public BankCardBean() {
	}

	public BankCardBean(String bankName, String bankCardType, String cardholder, String cardNumber) {
		this.bankName = bankName;
		this.bankCardType = bankCardType;
		this.cardholder = cardholder;
		this.cardNumber = cardNumber;
	}

	public String getBankName() {
		return bankName;
	}

	public String getBankCardType() {
		return bankCardType;
	}

	public void setBankCardType(String bankCardType) {
		this.bankCardType = bankCardType;
	}

	public void setCardholder(String cardholder) {
		this.cardholder = cardholder;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setIdentityId(String identityId) {
		this.identityId = identityId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
