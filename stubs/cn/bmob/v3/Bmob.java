// Local stand-in for the Bmob SDK's entry class: initialize binds the store to the app's files.
package cn.bmob.v3;

import android.content.Context;

public class Bmob {

	/** Opens the data kept under context.getFilesDir()/bmob/; appKey is not used. */
	public static void initialize(Context context, String appKey) {
		BmobStore.init(context);
	}
}
