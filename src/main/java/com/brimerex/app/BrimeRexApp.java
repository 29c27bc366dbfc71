/*
 * Keeps the signed-in user's role and that role's profile record in static fields shared by every
 * screen, and sets up the Bmob and Baidu map SDKs. onCreate takes currountRoles from the cached
 * Bmob user. requestGetUserInfo uses that role to pick the driver or owner biz. setUserInfo stores
 * the result under the same role, so getInfoId can read its object id. Static helpers also fetch a
 * server config record and read the package version.
 */
package com.brimerex.app;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.baidu.mapapi.SDKInitializer;
import com.brimerex.app.bean.bmob.DriverInfo;
import com.brimerex.app.bean.bmob.MyUser;
import com.brimerex.app.bean.bmob.OwnerInfo;
import com.brimerex.app.bean.bmob.ServerConfig;
import com.brimerex.app.biz.BizFactory;
import com.brimerex.app.biz.DriverInfoBiz;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.biz.OwnerInfoBiz;
import com.brimerex.app.util.LogUtils;

public class BrimeRexApp extends BaseApplication {

    public static final int ROLES_GUEST = 0;// 游客
    public static final int ROLES_DRIVER = 1;// 车主
    public static final int ROLES_OWER = 2;// 货主

    /**
     * Starts as guest and is replaced in onCreate only when a user is cached. It decides which of
     * driverInfo or ownerInfo the other methods use.
     */
    public static int currountRoles = ROLES_GUEST;


    /**
     * Set by requestGetServerConfig once its query succeeds; null until then.
     */
    public static ServerConfig serverConfig;
    public static DriverInfo driverInfo;

    public static OwnerInfo ownerInfo;


    @Override
    public void onCreate() {
        super.onCreate();
        MyUser userInfo = getCurrentUser();
        if (userInfo != null) {
            currountRoles = userInfo.getRoles();
        }

    }


    @Override
    public void initSDK() {
        Bmob.initialize(appContext, "YOUR_BMOB_APP_ID");
        SDKInitializer.initialize(appContext);
    }

    public static MyUser getCurrentUser() {
        return BmobUser.getCurrentUser(MyUser.class);
    }


    /**
     * Fetches one fixed ServerConfig object. On success it is cached in serverConfig and passed to
     * listener with the caller's id. On failure only a log line is written and the listener is
     * never called.
     */
    public static void requestGetServerConfig(final int id, final OnDoneListener listener) {
        //请求服务器
        BmobQuery<ServerConfig> query = new BmobQuery<>();
        query.getObject("CRmc444A", new QueryListener<ServerConfig>() {
            @Override
            public void done(ServerConfig object, BmobException e) {
                if (e == null) {
                    BrimeRexApp.serverConfig = object;
                    listener.onSuccess(id, object);
                } else {
                    LogUtils.i("查询失败：" + e.getMessage());
                }

            }
        });
    }

    /**
     * 请求获取用户信息
     */
    public static void requestGetUserInfo(OnDoneListener onDoneListener) {
        MyUser userInfo = BrimeRexApp.getCurrentUser();
        // Returns without calling the listener when no user is cached or the cached user's role is
        // guest.
        if (userInfo == null || userInfo.getRoles() == ROLES_GUEST) {
            return;
        }
        // The branch tests currountRoles rather than the user's stored role, so any role other
        // than driver loads owner info, not only owner.
        if (currountRoles == ROLES_DRIVER) {//是司机
            DriverInfoBiz biz = BizFactory.getBiz(appContext, DriverInfoBiz.class, onDoneListener);
            biz.requsetGetDatas(C.id.request_user_info);
        } else {//其他
            OwnerInfoBiz biz = BizFactory.getBiz(appContext, OwnerInfoBiz.class, onDoneListener);
            biz.requsetGetDatas(C.id.request_user_info);
        }

    }

    /**
     * 设置用户信息
     */
    public static void setUserInfo(Object info) {
        // The object must match currountRoles: a DriverInfo for drivers and an OwnerInfo
        // otherwise, or the cast throws ClassCastException.
        if (currountRoles == ROLES_DRIVER) {//是司机
            driverInfo = (DriverInfo) info;
        } else {//其他
            ownerInfo = (OwnerInfo) info;
        }
    }


    /**
     * Requires setUserInfo to have stored the record for the current role. It reads driverInfo for
     * drivers and ownerInfo for every other role.
     */
    public static String getInfoId() {
        return (currountRoles == ROLES_DRIVER ? driverInfo.getObjectId() : ownerInfo
                .getObjectId());
    }

    public static String getAppVersionName() {
        // Stays "" when the package lookup throws or gives an empty name.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = appContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(appContext.getPackageName(), 0);
            versionName = pi.versionName;
            if (TextUtils.isEmpty(versionName)) {
                versionName = "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    /**
     * 得到app 版本
     */
    public static int getAppVersionCode() {
        // Stays 1 if the package lookup throws.
        int versionCode = 1;

        try {
            // ---get the package info---
            PackageManager pm = appContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(appContext.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }

        return versionCode;
    }

}
