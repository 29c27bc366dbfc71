/*
 * Sends text messages through BmobSMS with the current time as the send time. sendInviteSms builds
 * an invitation that includes a code from ShareCodeUtil.toSerialCode and hands it to requestSms.
 */
package com.brimerex.app.util;

import android.text.TextUtils;

import cn.bmob.v3.BmobSMS;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SmsUtils {

	/**
	 * 发送短信，发送时间为当前时间；号码为空时不发送
	 */
	public static void requestSms(String phoneNum, String msg) {
		if (!TextUtils.isEmpty(phoneNum)) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date = simpleDateFormat.format(new Date());
			// The listener ignores both the id and the exception, so a failed send is not reported
			// to the caller.
			BmobSMS.requestSMS(phoneNum, msg, date, new QueryListener<Integer>() {
				@Override
				public void done(Integer smsId, BmobException ex) { 
				}
			});

		}
	}

	/**
	 * 发送邀请信息
	 * 
	 * @param driverName
	 * @param codeLong
	 * @param phoneNum
	 */
	public static void sendInviteSms(String driverName, String codeLong, String phoneNum) {
		// A null or non-numeric codeLong throws NumberFormatException here, before any message is
		// built or sent.
		String code = ShareCodeUtil.toSerialCode(Long.parseLong(codeLong));
		String msg = "58拉货是一个 经济型的 物流介绍平台,每天有 数万车主货主 在发布 运力需求和供给。您的朋友 " + driverName
				+ " 在 58拉货 平台 相当活跃， 他推荐 您加入 58 拉货，"
				+ " 请用 " + code + " 邀请码 办理 入会申请。 加入 即送 100 元 奖励。";
		requestSms(phoneNum, msg);

	}

}
