/*
 * Abstract base for the app's screens. onCreate sets the window up, registers the activity with
 * BaseApplication and inflates the layout from getLayoutId. It then injects the annotated views,
 * calls the subclass hooks addFragment and initView, and may register a broadcast receiver that
 * onDestroy unregisters. The fragment methods keep one visible fragment, tracked in
 * mCurrentFragment, by hiding the old one and showing the new one in a single transaction. The
 * navigation helpers wrap startActivity and finish with paired slide animations, forward for
 * scroll and reverse for back, and returnResult and onActivityResult share result code -11 and two
 * extras.
 */
package com.brimerex.app.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.Toast;

import com.brimerex.app.BaseApplication;
import com.brimerex.app.R;
import com.brimerex.app.fragment.BaseFragment;
import com.brimerex.app.util.LogUtils;
import com.lidroid.xutils.ViewUtils;

import java.io.Serializable;

/**
 * Activity 基类
 * 实现Activities之间的跳转和返回
 *实现Fragment之间的跳转和返回
 *
 */
public abstract class BaseFragmentActivity extends ApiFragmentActivity {
	/**打开相机*/
	public static final int CODE_CAMERA_IMAGE = 2;
	/**打开相册*/
	public static final int CODE_LOCAL_IMAGE = 1;
	/**
	 * Fragment last shown by scrollFragment, backFragment or show; the next of those calls hides
	 * it first. Fragments placed through add or replace do not update it.
	 */
	public BaseFragment mCurrentFragment;

	/**
	 * Set to this in onCreate so anonymous listeners in subclasses can pass the activity as a
	 * Context.
	 */
	protected BaseFragmentActivity mActivity;

	/**
	 * Back key runs backActivity, so leaving always uses the reverse slide animation.
	 */
	@Override
	public void onBackPressed() {
		LogUtils.i("onBackPressed");
		backActivity();
	}
	/**
	 * Shows the register-or-login prompt and moves forward to RegisterActivity without finishing
	 * this screen.
	 */
	public void backRegisterActivity(){
		toast("请注册或登录");
		scrollActivity(RegisterActivity.class);
	}
	//oncreate方法里默认设置了布局文件，不需要再调用了，可以根据需要重写该方法，添加fragment进布局 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 删除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature is requested before setContentView below, since Android rejects
		// window features requested after content is set; every subclass is locked to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Added here and removed in onDestroy, so BaseApplication holds the activity for exactly
		// its created lifetime.
		BaseApplication.addActivity(BaseFragmentActivity.this);
		mActivity = this;

		// Layout must be set before ViewUtils.inject, otherwise the @ViewInject fields have no
		// views to bind to.
		setContentView(getLayoutId());
		LogUtils.i("ActivityStart",this.getClass().getSimpleName());
		//xutils 对于view的注解注入
		ViewUtils.inject(this);

		// Order matters: injected fields are filled and fragments added before initView runs, so
		// initView can use both.
		addFragment();
		//实现一个initView方法，初始化组件
		//caution:对于item上的view，需要在holder中去实现
		initView();
		// getReceiver returns null by default; a subclass returning a receiver must also override
		// getIntentFilter, because the base version throws.
		receiver = getReceiver();
		if (receiver != null) {
			this.registerReceiver(receiver, getIntentFilter());
		}
	}

	public int getLayoutId() {
		return R.layout.activity_general;
	}

	/**
	 * Kept so onDestroy unregisters the same instance that onCreate registered.
	 */
	private BroadcastReceiver receiver;

	/**
	 * Reached only when getReceiver returned a receiver, so a missing override fails at onCreate.
	 */
	public IntentFilter getIntentFilter() {
		throw new UnsupportedOperationException("method:getIntentFilter() must be override");
	}

	public BroadcastReceiver getReceiver() {
		return null;
	}

	//需要放入fragment需要调用该方法
	public void addFragment() {
		// do nothing
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only when onCreate registered, keeping the two calls paired.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		BaseApplication.removeActivity(BaseFragmentActivity.this);
	}
	
	//子类必须初始化View或者设置监听事件
	public abstract void initView();

	// 以前进的方式切换fragment
	protected void scrollFragment(int containerViewId, BaseFragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(R.anim.tran_in, R.anim.tran_out, R.anim.tran_previous_in,// 后退的进入动画
				R.anim.tran_previous_out);// 后退的滚出动画

		// Adds the fragment only on first use; later calls reshow the same instance. Example: A,
		// then B, then A adds A, then adds B and hides A, then hides B and shows A again.
		if (!fragment.isAdded()) {
			transaction.add(containerViewId, fragment);
		}
		if (mCurrentFragment != null) {
			transaction.hide(mCurrentFragment);
		}
		transaction.show(fragment);
		// Updated before commit, which runs asynchronously, so it already names the fragment about
		// to appear.
		mCurrentFragment = fragment;
		transaction.commit();
	}

	// 以后退的方式切换fragment
	protected void backFragment(int containerViewId, BaseFragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Same steps as scrollFragment with the animation pairs swapped, so the switch looks like
		// going back.
		transaction
				.setCustomAnimations(
						R.anim.tran_previous_in, R.anim.tran_previous_out,
						R.anim.tran_in, R.anim.tran_out);

		if (!fragment.isAdded()) {
			transaction.add(containerViewId, fragment);
		}
		if (mCurrentFragment != null) {
			transaction.hide(mCurrentFragment);
		}
		transaction.show(fragment);
		mCurrentFragment = fragment;
		transaction.commit();
	}

	// 直接切换fragment没有动画
	protected void show(int containerViewId, BaseFragment fragment, String tag) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		
		// No animation; the tag is applied only when the fragment is added the first time.
		if (!fragment.isAdded()) {
			transaction.add(containerViewId, fragment, tag);
		}
		if (mCurrentFragment != null) {
			transaction.hide(mCurrentFragment);
		}
		transaction.show(fragment);
		
		mCurrentFragment = fragment;
		transaction.commit();
	}

	// 添加Fragment
	protected void add(Fragment fragment, String tag) {
		// Adds a fragment with no container view under the given tag.
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(fragment, tag);
		transaction.commit();
	}

	protected void add(int containerViewId, Fragment fragment, String tag) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(containerViewId, fragment, tag);
		transaction.commit();
	}

	// 替换Fragment
	protected void replace(int containerViewId, Fragment fragment, String tag) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(containerViewId, fragment, tag);
		transaction.commit();
	}

	// 启动Activity
	public void startActivity(Class<? extends Activity> activity) {
		// Builds an explicit Intent for the class; the class-based navigation overloads below all
		// go through here.
		Intent intent = new Intent(BaseFragmentActivity.this, activity);
		super.startActivity(intent);
		// 默认不结束当前Activity
	}

	// 启动Activity
	public void startActivity(Class<? extends Activity> activity,
			boolean noback) {
		startActivity(activity);
		// When noback is true this activity finishes right after starting the new one, so back
		// will not return here.
		if (noback) {// 如果需要结束掉当前activity
			finish();
		}
	}

	// 启动Activity for result
	public void startActivity(Class<? extends Activity> activity,
			int requestCode) {
		Intent intent = new Intent(BaseFragmentActivity.this, activity);
		startActivityForResult(intent, requestCode);
		// 默认不结束当前Activity
	}

	// 前进一个Activtiy
	public void scrollActivity(Class<? extends Activity> activity) {
		scrollActivity(activity, false);
	}

	public void scrollActivity(Class<? extends Activity> activity, boolean isFinish) {
		startActivity(activity, isFinish);
		// overridePendingTransition is called right after starting so the forward slide applies to
		// this transition.
		overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}

	public void scrollActivity(Intent intent) {
		scrollActivity(intent, false);
	}

	public void scrollActivity(Intent intent, boolean isFinish) {
		startActivity(intent);
		if (isFinish) {
			finish();
		}
		overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	
	}
	// 前进一个Activtiy
		public void scrollActivityForResult(Class<? extends Activity> activity, int requestCode) {
			startActivityForResult(new Intent(mActivity,activity), requestCode);
			overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
		}

		// 前进一个Activtiy  for result
		public void scrollActivityForResult(Intent intent,int requestCode) {
			BaseFragmentActivity.this.startActivityForResult(intent,requestCode);
			overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
		}
		
		 // 回调
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        // -11 is the code returnResult sets; only with the update flag true is the serialized
	        // object passed on. Example: a child calls returnResult(goods) and finishes, and here
	        // resetDataAndUI receives goods.
	        if (resultCode == -11) {
	            if (data.getBooleanExtra("SubActivityisUpdate", false)) {
	                resetDataAndUI(data.getSerializableExtra("SubActivityData"));
	            }
	        }
	    }

	    // 刷新数据和ui
		protected void resetDataAndUI(Serializable data) {}
	    
	    protected void returnResult(Serializable data) {
	        Intent intent = new Intent();
	        intent.putExtra("SubActivityisUpdate", true);
	        intent.putExtra("SubActivityData", data);
	        // Only sets the result; the child must still finish for it to reach the caller's
	        // onActivityResult.
	        setResult(-11, intent);
	    }

	// 回到后面一个Activity
	public void backActivity(Class<? extends Activity> activity) {
		// Starts the target and finishes this screen, using the reverse animation so it reads as
		// going back.
		startActivity(activity, true);
		overridePendingTransition(R.anim.tran_previous_in,
				R.anim.tran_previous_out);
	}

	// 回到前面一个Activity
	public void backActivity() {
		finish();
		overridePendingTransition(R.anim.tran_previous_in,
				R.anim.tran_previous_out);
	}
	public void toast(String msg){
		Toast.makeText(BaseFragmentActivity.this, msg, Toast.LENGTH_SHORT).show();
		LogUtils.i(msg);
	}
	//检测sdcard是否已挂载
		public static boolean hasSdcard() {
			// True only when the state is exactly MEDIA_MOUNTED; a read-only mount reports a
			// different state and gives false.
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				return true;
			} else {
				return false;
			}
		}

		//自定义附加对象
		private Object tag;

		/**
		 * Arbitrary object callers can attach to the activity; this class never reads it itself.
		 */
		public Object getTag() {
			return tag;
		}

		public void setTag(Object tag) {
			this.tag = tag;
		}
}
