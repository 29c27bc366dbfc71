// Local stand-in for the Bmob SDK's QueryListener (answer to getObject and the SMS calls).
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class QueryListener<T> {

	public abstract void done(T result, BmobException e);
}
