// Local stand-in for the Bmob SDK's BmobUser: the _User table, sign-up, log-in and the current user.
package cn.bmob.v3;

import java.util.Map;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

/**
 * The logged-in user's objectId is kept in files/bmob/current_user; getCurrentUser reads that row
 * as it is now, so an update of the user shows at once. Passwords are stored but never read back.
 */
public class BmobUser extends BmobObject {
	private static final long serialVersionUID = 1L;

	private String username;
	private String password;
	private String mobilePhoneNumber;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMobilePhoneNumber() {
		return mobilePhoneNumber;
	}

	public void setMobilePhoneNumber(String mobilePhoneNumber) {
		this.mobilePhoneNumber = mobilePhoneNumber;
	}

	/**
	 * Creates the user and logs it in. Username and password are required; a username or phone
	 * number already used is an error. The answer is this user (the objectId for a SaveListener<String>).
	 */
	public <T> void signUp(final SaveListener<T> listener) {
		final BmobException e = checkNew(true);
		if (e == null) {
			BmobStore.insert(this);
			BmobStore.setCurrentUser(getObjectId());
		}
		answer(listener, e == null ? this : null, e);
	}

	/** Logs in with username and password; error 101 when they do not match a user. */
	public <T> void login(final SaveListener<T> listener) {
		Map<String, Object> row = BmobStore.userRow("username", username);
		if (row == null || password == null || !password.equals(row.get("password"))) {
			answer(listener, null, new BmobException(101, "username or password incorrect."));
			return;
		}
		BmobStore.setCurrentUser((String) row.get("objectId"));
		answer(listener, BmobStore.user(getClass(), row), null);
	}

	/**
	 * With the SMS code last sent to this user's phone: logs in the user of that phone, or signs
	 * this one up when there is none. A wrong code is error 207.
	 */
	public <T> void signOrLogin(String smsCode, final SaveListener<T> listener) {
		if (!BmobStore.takeSmsCode(mobilePhoneNumber, smsCode)) {
			answer(listener, null, new BmobException(207, "code error."));
			return;
		}
		Map<String, Object> row = BmobStore.userRow("mobilePhoneNumber", mobilePhoneNumber);
		if (row != null) {
			BmobStore.setCurrentUser((String) row.get("objectId"));
			answer(listener, BmobStore.user(getClass(), row), null);
			return;
		}
		if (username == null) {
			username = mobilePhoneNumber;
		}
		BmobException e = checkNew(false);
		if (e == null) {
			BmobStore.insert(this);
			BmobStore.setCurrentUser(getObjectId());
		}
		answer(listener, e == null ? this : null, e);
	}

	/** Logs in the user whose username or phone number is account; error 101 when none matches. */
	public static <T> void loginByAccount(String account, String password, final LogInListener<T> listener) {
		Map<String, Object> row = BmobStore.userRow("mobilePhoneNumber", account);
		if (row == null) {
			row = BmobStore.userRow("username", account);
		}
		BmobException e = null;
		T user = null;
		if (row == null || password == null || !password.equals(row.get("password"))) {
			e = new BmobException(101, "username or password incorrect.");
		} else {
			BmobStore.setCurrentUser((String) row.get("objectId"));
			@SuppressWarnings("unchecked")
			Class<T> c = (Class<T>) BmobStore.typeArg(listener, LogInListener.class);
			user = BmobStore.user(c != null ? c : (Class<T>) BmobUser.class, row);
		}
		final T result = user;
		final BmobException error = e;
		BmobStore.post(new Runnable() {
			@Override
			public void run() {
				listener.done(result, error);
			}
		});
	}

	/** Sets the password of the user whose phone got this SMS code; a wrong code is error 207. */
	public static void resetPasswordBySMSCode(String smsCode, String newPassword, final UpdateListener listener) {
		String phone = BmobStore.takeSmsCode(smsCode);
		Map<String, Object> row = BmobStore.userRow("mobilePhoneNumber", phone);
		final BmobException e = phone == null ? new BmobException(207, "code error.")
				: row == null ? new BmobException(101, "no user with phone " + phone) : null;
		if (e == null) {
			BmobStore.setPassword(row, newPassword);
		}
		BmobStore.post(new Runnable() {
			@Override
			public void run() {
				listener.done(e);
			}
		});
	}

	public static void logOut() {
		BmobStore.setCurrentUser(null);
	}

	/** The logged-in user (kept across app starts), or null. */
	public static <T> T getCurrentUser(Class<T> userClass) {
		return BmobStore.currentUser(userClass);
	}

	/** The error that keeps this user from being created, or null. */
	private BmobException checkNew(boolean needPassword) {
		if (username == null || username.isEmpty() || needPassword && (password == null || password.isEmpty())) {
			return new BmobException(304, "username or password is null.");
		}
		if (BmobStore.userRow("username", username) != null) {
			return new BmobException(202, "username '" + username + "' already taken.");
		}
		if (BmobStore.userRow("mobilePhoneNumber", mobilePhoneNumber) != null) {
			return new BmobException(209, "mobilePhoneNumber '" + mobilePhoneNumber + "' already taken.");
		}
		return null;
	}

	/** Posts the answer; a SaveListener<String> gets the objectId, any other the user. */
	private static <T> void answer(final SaveListener<T> listener, BmobUser user, final BmobException e) {
		Object value = user;
		if (user != null && BmobStore.typeArg(listener, SaveListener.class) == String.class) {
			value = user.getObjectId();
		}
		@SuppressWarnings("unchecked")
		final T result = (T) value;
		BmobStore.post(new Runnable() {
			@Override
			public void run() {
				listener.done(result, e);
			}
		});
	}
}
