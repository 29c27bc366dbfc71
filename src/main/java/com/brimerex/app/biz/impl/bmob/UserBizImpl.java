/*
 * Wraps Bmob user operations: SMS codes, sign-up, login, password reset, profile update and role
 * choice. Each call is asynchronous and reports once to the listener under the caller's request
 * id, mostly with null data on success and a message string on failure. Sign-up by password or by
 * SMS chains into login, so success is only reported once the user is logged in. chooseRoles
 * builds on updateUser: it saves a new DriverInfo or OwnerInfo when the current user has none yet,
 * then writes the chosen role onto the current user's record.
 */
package com.brimerex.app.biz.impl.bmob;

import android.content.Context;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobSMS;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.bean.bmob.DriverInfo;
import com.brimerex.app.bean.bmob.MyUser;
import com.brimerex.app.bean.bmob.OwnerInfo;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.biz.UserBiz;
import com.brimerex.app.util.LogUtils;

import java.util.List;

public class UserBizImpl extends UserBiz {


    public UserBizImpl(Context context, OnDoneListener listener) {
        super(context, listener);
    }

    @Override
    public void requestSMSCode(String phoneNumber, final int id) {
        BmobSMS.requestSMSCode(phoneNumber,"smscode",new QueryListener<Integer>() {
            @Override
            public void done(Integer i, BmobException ex) {
                if(ex==null){
                    listener.onSuccess(id,null);
                }else{
                    // The failure text carries both the numeric error code and the localized
                    // message.
                    listener.onFailure(id,"errorCode = " +ex.getErrorCode() + ",errorMsg = " + ex.getLocalizedMessage());
                }
            }
        });
    }

    @Override
    public void registerBySmsCode(final MyUser myUser, String smsCode, final int id) {
        // signOrLogin works from the SMS code; on success the same myUser is logged in, so the
        // listener only hears after login finishes.
        myUser.signOrLogin(smsCode, new SaveListener<MyUser>() {
            @Override
            public void done(MyUser p, BmobException e) {
                if(e==null){
                    login(myUser,id);
                }else{
                    listener.onFailure(id,e.getLocalizedMessage());
                }
            }
        });
    }

    @Override
    public void verifySmsCode(String phone, String code, final int id) {
        BmobSMS.verifySmsCode(phone, code, new UpdateListener() {

            @Override
            public void done(BmobException ex) {
                if(ex==null){
                    listener.onSuccess(id,null);
                }else{
                    // Failure text starts with a fixed "verification failed" prefix, then the code
                    // and message.
                    listener.onFailure(id,"验证失败：code ="+ex.getErrorCode()+",msg = "+ex.getLocalizedMessage());
                }
            }
        });
    }

    @Override
    public void register(final MyUser myUser, final int id) {
        myUser.signUp(new SaveListener<MyUser>() {

            @Override
            public void done(MyUser bmobUser, BmobException e) {
                if(e==null){
                    // After sign-up the same object is logged in, and that login's result is what
                    // the listener gets.
                    login(myUser,id);
                }else{
                    listener.onFailure(id,e.getLocalizedMessage());
                }
            }
        });
    }

    @Override
    public void register(MyUser myUser, String code, final int id) {
        myUser.signOrLogin(code,new SaveListener<MyUser>() {
            @Override
            public void done(MyUser bmobUser, BmobException e) {
                if(e==null){
                    listener.onSuccess(id,null);
                }else{
                    listener.onFailure(id,e.getLocalizedMessage());
                }
            }
        });
    }

    @Override
    public void login(MyUser myUser, final int id) {
        myUser.login(new SaveListener<BmobUser>() {
            @Override
            public void done(BmobUser bmobUser, BmobException e) {
                if(e==null){
                    listener.onSuccess(id, null);
                }else{
                    listener.onFailure(id, e.getLocalizedMessage());
                }
            }
        });
    }

    @Override
    public void login(String userName, String password, final int id) {
        BmobUser.loginByAccount(userName, password,new LogInListener<MyUser>() {

            @Override
            public void done(MyUser user, BmobException e) {
                // Success is judged by a non-null user; otherwise e is expected to be set.
                if (user != null) {
                    listener.onSuccess(id, user);
                } else {
                    String errMsg;
                    // Error code 101 is reported with a fixed password-incorrect message; every
                    // other code yields its code and reason.
                    if (e.getErrorCode() == 101) {
                        errMsg = "密码不正确";
                    } else {
                        errMsg = "错误码：" + e.getErrorCode() + ",错误原因：" + e.getLocalizedMessage();
                    }
                    listener.onFailure(id, errMsg);
                }

            }
        });
    }

    @Override
    public void resetPasswordBySMS(String code, String password, final int id) {
        BmobUser.resetPasswordBySMSCode(code,password, new UpdateListener() {
            @Override
            public void done(BmobException ex) {
                if(ex==null){
                    listener.onSuccess(id,null);
                }else{
                    listener.onFailure(id,"短信修改密码失败：code=" + ex.getErrorCode() + ",msg=" + ex.getLocalizedMessage());
                }
            }
        });
    }

    @Override
    public void updateUser(final MyUser myUser, final int id) {
        LogUtils.i("role:"+myUser.getRoles());
        LogUtils.i("oIdbj:"+ BrimeRexApp.getCurrentUser().getObjectId());
        // Only the fields set on myUser are written, onto the current user's record found by its
        // objectId, so a logged-in user is required.
        myUser.update(BrimeRexApp.getCurrentUser().getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if(e==null){
                    if(listener!=null)
                        listener.onSuccess(id, null);
                }else{
                    if(listener!=null)
                        listener.onFailure(id, e.getLocalizedMessage());
                }
            }
        });
    }


    /**
     * BmobUser.logOut clears the cached current user, so getCurrentUser no longer returns them.
     */
    public void LogOut(){
        BmobUser.logOut();   //清除缓存用户对象
    }

    @Override
    public void chooseRoles(final int id) {
        final MyUser user= BrimeRexApp.getCurrentUser();
        String name=user.getUsername();
        // The username must contain ':'; the display name is the part before the first one, e.g.
        // "abc:123" gives "abc".
        name=name.substring(0,name.indexOf(":"));
        final String phone=user.getMobilePhoneNumber();
        BmobObject bmobObject = null;

        // newUser holds only the fields to change: the chosen role and, for a first choice, the
        // new info pointer.
        final MyUser newUser=new MyUser();

        newUser.setRoles(BrimeRexApp.currountRoles);

        if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_DRIVER) {
            // 司机信息
            if(user.getDriverInfo()!=null){
                updateUser(newUser,id);
                return;
            }
            final DriverInfo driverInfo = new DriverInfo();
            driverInfo.setState(0);
            driverInfo.setUser(user);
            driverInfo.setCompletedOrderCount(0);
            // A new profile starts at state 0, no completed orders and an average score of 3.5.
            driverInfo.setAvgCommentScore(3.5f);
            driverInfo.setUserName(name);
            driverInfo.setPhone(phone);
            driverInfo.setUser(user);
            newUser.setDriverInfo(driverInfo);
            bmobObject=driverInfo;
        } else if (BrimeRexApp.currountRoles == BrimeRexApp.ROLES_OWER) {
            if(user.getOwnerInfo()!=null){
                updateUser(newUser,id);
                return;
            }
            OwnerInfo ownerInfo=new OwnerInfo();
            ownerInfo.setState(0);
            ownerInfo.setCompletedOrderCount(0);
            ownerInfo.setAvgCommentScore(3.5f);
            ownerInfo.setUserName(name);
            ownerInfo.setPhone(phone);
            newUser.setOwnerInfo(ownerInfo);
            bmobObject=ownerInfo;
        }
        // For a role that is neither driver nor owner nothing is saved and the listener is not
        // called.
        if(bmobObject!=null){
            // The info record is saved first, and the user update that links it through newUser
            // runs only after that save succeeds.
            bmobObject.save(new SaveListener<String>() {
                @Override
                public void done(String s, BmobException e) {
                    if(e ==null){
                        updateUser(newUser,id);
                    }else{
                        listener.onFailure(id,e.getLocalizedMessage());
                    }
                }
            });
        }
    }

    @Override
    public void requestFindUserByPhone(String mobilePhoneNumber, final int id) {
        BmobQuery<MyUser> query = new BmobQuery<MyUser>();

        query.addWhereEqualTo("mobilePhoneNumber", mobilePhoneNumber);
        query.findObjects(new FindListener<MyUser>() {
            @Override
            public void done(List<MyUser> list, BmobException e) {
                if (e == null) {
                    // Only the first matching user is returned, or null when no user has this
                    // phone number.
                    listener.onSuccess(id, list == null || list.isEmpty() ? null : list.get(0));
                } else {
                    listener.onFailure(id, e.getLocalizedMessage());
                }
            }
        });
    }

}
