// Local stand-in for the Bmob SDK's UpdateListener (answer to update, delete and the SMS checks).
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class UpdateListener {

	public abstract void done(BmobException e);
}
