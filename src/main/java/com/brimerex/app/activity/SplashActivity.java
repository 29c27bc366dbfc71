/*
 * Startup screen that checks the app version and loads user data before entering MainActivity. The
 * first onStart records the start time and calls run, which shows the guest guide for guests,
 * locates the city and requests the server config. onSuccess compares the server's version code
 * with the installed one and either offers an update download or requests user info. Declining,
 * cancelling and returning from the installer all lead to the same user-info request. Its result
 * is stored and MainActivity follows, at least about two seconds after start.
 */
package com.brimerex.app.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.DownloadFileListener;

import com.brimerex.app.BaseApplication;
import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.C;
import com.brimerex.app.R;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.util.LocUtils;
import com.brimerex.app.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;

/**
 * 主程序闪屏Activity
 */
public class SplashActivity extends BaseFragmentActivity implements OnDoneListener {
	@ViewInject(R.id.layout_guide)
	ViewGroup llGuide;
	@ViewInject(R.id.tv_down_load)
	TextView tvDownLoad; // 下载进度显示
	/**
	 * Zero until the first onStart; it both keeps startup from repeating and serves as the base
	 * for the minimum splash duration.
	 */
	private long startTime; //记录程序开始运行的时间


	@Override
	public int getLayoutId() {
		return R.layout.activity_splash;
	}

	@Override
	public void initView() {
	}

   /**
    *  监听网络变化的广播接收器
    */
	@Override
	public BroadcastReceiver getReceiver() {
		// Watches connectivity changes. An available network of a type other than Wi-Fi, mobile or
		// Ethernet triggers a toast; no network at all shows nothing.
		return new BroadcastReceiver() {
			private ConnectivityManager mConnectivityManager;
			private NetworkInfo netInfo;
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
					netInfo = mConnectivityManager.getActiveNetworkInfo();
					if (netInfo != null && netInfo.isAvailable()) {
						netInfo.getTypeName();

						switch (netInfo.getType()) {
						case ConnectivityManager.TYPE_WIFI:
						case ConnectivityManager.TYPE_MOBILE:
						case ConnectivityManager.TYPE_ETHERNET:
							break;
						default:
							toast("亲,网络不给力请稍后重试...");
						}
					}
				}

			}
		};
	}



	@Override
	public IntentFilter getIntentFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		return filter;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (startTime != 0) { // 只在首次显示时请求，从安装界面等返回时不再请求
			return;
		}
		startTime = System.currentTimeMillis(); // 应用启动到网络请求结束的时长
		run();
	}

	/** 执行操作. */
	private void run() {
		if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_GUEST) {
			llGuide.setVisibility(View.VISIBLE); // 游客身份登录，显示选择身份和登录界面
		}
		LocUtils.locationCity(this);
		BrimeRexApp.requestGetServerConfig(C.id.request_server_config, this);

	}

	/**
	 * 点击事件逻辑方法.
	 */
	public void doGuide(View v) {
		// tv_guest opens RolesActivity and closes the splash; register and login open their
		// screens while the splash stays underneath.
		switch (v.getId()) {
		case R.id.tv_guest: // 进入主界面
			scrollActivity(RolesActivity.class, true);
			finish();
			break;
		case 1223: // 测试
			toast("test ok");
			break;
		case R.id.btn_register: // 手机注册
			scrollActivity(RegisterActivity.class, true);
			break;
		case R.id.btn_login: // 登录
			scrollActivity(LoginActivity.class, true);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		BaseApplication.finishAllActivity();// 直接退出应用
	}

	/**
	 * Message 1 opens MainActivity and finishes the splash; only the user-info success branch
	 * posts it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				scrollActivity(MainActivity.class);// 进入主界面
				finish();
			}
		};
	};

	/** 回调请求结果. */
	@Override
	public void onSuccess(int code, Object object) {
		switch (code) {
		case C.id.request_user_info: // 请求用户数据成功
			BrimeRexApp.setUserInfo(object);
			long endTime = System.currentTimeMillis();
			// If the response came within 2000 ms, the switch waits a further 2000 ms; e.g. 600 ms
			// elapsed gives about 2600 ms on screen. Otherwise it goes at once.
			long time = 2000; // 启动图的显示的左右时长设置为2.0S
			if (endTime - startTime < time) {
				handler.sendEmptyMessageDelayed(1, time);
			} else {
				handler.sendEmptyMessageDelayed(1, 0);
			}
			break;
		case C.id.request_server_config:// 请求到了服务器配置信息
			// Nothing further runs without a stored config, so the next step depends on
			// BrimeRexApp.serverConfig being set before this callback.
			if (BrimeRexApp.serverConfig != null) {

				int versionCode = BrimeRexApp.getAppVersionCode();
				// Any difference in version code, older or newer, counts as an update.
				if (versionCode != BrimeRexApp.serverConfig.getAppVersionCode()) {// 判断如果版本号不相等
					showVersionDialog();
				} else {
					toast("最新版本");
					if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_GUEST) {
						llGuide.setVisibility(View.VISIBLE); // 游客身份登录，显示选择身份和登录界面
					}
					BrimeRexApp.requestGetUserInfo(this);
				}
			}
			break;
		}

	}

	/**
	 * 显示版本更新对话框.
	 */
	private void showVersionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("最新版本:" + BrimeRexApp.serverConfig.getAppVersionName());
		builder.setMessage("App已升级,快来体验吧!");
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Builds the remote file from the config's app name and URL.
				BmobFile bmobFile = new BmobFile(BrimeRexApp.serverConfig.getAppName(), "",
						BrimeRexApp.serverConfig.getAppUrl());
				downloadFile(bmobFile);

			}
		});
		// Declining or cancelling the dialog continues normal startup: the guide is shown for
		// guests and user info is requested.
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_GUEST) {
					llGuide.setVisibility(View.VISIBLE); // 游客身份登录，显示选择身份和登录界面
				}
				BrimeRexApp.requestGetUserInfo(SplashActivity.this);
			}
		});

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_GUEST) {
					llGuide.setVisibility(View.VISIBLE); // 游客身份登录，显示选择身份和登录界面
				}
				BrimeRexApp.requestGetUserInfo(SplashActivity.this);
			}
		});
		builder.show();
	}

	@Override
	public void onFailure(int code, String reason) {
		toast(reason);
	}

	/**
	 * 下载新版本apk并启动安装.
	 * @param file 在bmob上存储的apk文件
	 */
	private void downloadFile(BmobFile file) {
		// 保存到外部存储根目录
		final File saveFile = new File(Environment.getExternalStorageDirectory(),
				new File(file.getFilename()).getName());
		// Only the last path segment of the file name is kept, so the apk lands directly in the
		// external storage root. onStart shows the progress label, and onProgress updates it with
		// the percentage.
		file.download( saveFile, new DownloadFileListener() {

			@Override
			public void onStart() {
				tvDownLoad.setVisibility(View.VISIBLE);
			}

			@Override
			public void done(String savePath, BmobException e) {
				if (e == null) {// 下载成功，打开安装界面
					toast("下载成功");
					tvDownLoad.setVisibility(View.GONE);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setDataAndType(Uri.fromFile(saveFile), "application/vnd.android.package-archive");
					// Request code 0 brings the user back through onActivityResult, which resumes
					// startup whether or not the app was installed.
					startActivityForResult(intent, 0);// 安装界面关闭之后，会回调onActivityResult

				} else {
					toast("下载失败：" + e.getErrorCode() + "," + e.getMessage());
				}
			}

			@Override
			public void onProgress(Integer value, long newworkSpeed) {
				LogUtils.i("bmob", "下载进度：" + value + "," + newworkSpeed);
				tvDownLoad.setText("下载进度: "+value+"%");
			}
			
		
		});
	}

	/**
	 * startActivityForResult(intent, 0)，会回调本方法.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After the installer closes, the splash resumes as if the update had been declined,
		// because the onStart guard keeps run from repeating.
		if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_GUEST) {
			llGuide.setVisibility(View.VISIBLE); // 游客身份登录，显示选择身份和登录界面
		}
		BrimeRexApp.requestGetUserInfo(this);
		super.onActivityResult(requestCode, resultCode, data);
	}

}
