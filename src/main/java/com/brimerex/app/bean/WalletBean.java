/*
 * An immutable statement row whose kind, description, time and amount are all text. The isRecharge
 * flag tells income from spending.
 */
package com.brimerex.app.bean;

/**
 * A row of the wallet statement.
 */
public class WalletBean {
	private String chongzhi; // 充值、支付、提现
	private String type; // 说明
	private String time;
	private String money;
	private boolean isRecharge; // 收入为true

	public WalletBean(String chongzhi, String type, String time, String money, boolean isRecharge) {
		this.chongzhi = chongzhi;
		this.type = type;
		this.time = time;
		this.money = money;
		this.isRecharge = isRecharge;
	}

	public String getChongzhi() {
		return chongzhi;
	}

	public String getType() {
		return type;
	}

	public String getTime() {
		return time;
	}

	public String getMoney() {
		return money;
	}

	public boolean isRecharge() {
		return isRecharge;
	}
}
