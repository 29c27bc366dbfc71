// Local stand-in for the Bmob SDK's BmobSMS: no message leaves the machine; each is written to the log (tag BmobSMS) and files/bmob/sms.txt.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.UpdateListener;

public class BmobSMS {

	/** Makes a six-digit code for the phone and records it; the answer is the message id. */
	public static void requestSMSCode(String phoneNumber, String template, final QueryListener<Integer> listener) {
		String code = BmobStore.newSmsCode(phoneNumber);
		final int id = BmobStore.recordSms("code for " + phoneNumber + ": " + code + " (template " + template + ")");
		BmobStore.post(new Runnable() {
			@Override
			public void run() {
				listener.done(id, null);
			}
		});
	}

	/** Accepts (and uses up) the code last sent to the phone; anything else is error 207. */
	public static void verifySmsCode(String phoneNumber, String code, final UpdateListener listener) {
		final BmobException e = BmobStore.takeSmsCode(phoneNumber, code) ? null : new BmobException(207, "code error.");
		BmobStore.post(new Runnable() {
			@Override
			public void run() {
				listener.done(e);
			}
		});
	}

	/** Records the message to the phone; the answer is the message id. */
	public static void requestSMS(String phoneNumber, String content, String sendTime, final QueryListener<Integer> listener) {
		final int id = BmobStore.recordSms("message to " + phoneNumber + " at " + sendTime + ": " + content);
		BmobStore.post(new Runnable() {
			@Override
			public void run() {
				listener.done(id, null);
			}
		});
	}
}
