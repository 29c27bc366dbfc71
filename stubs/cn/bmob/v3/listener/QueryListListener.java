// Local stand-in for the Bmob SDK's QueryListListener (answer to BmobBatch.doBatch).
package cn.bmob.v3.listener;

import java.util.List;

import cn.bmob.v3.exception.BmobException;

public abstract class QueryListListener<T> {

	public abstract void done(List<T> list, BmobException e);
}
