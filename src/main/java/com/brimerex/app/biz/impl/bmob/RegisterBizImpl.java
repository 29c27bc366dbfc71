/*
 * Signs up a MyUser through the Bmob SDK and forwards the outcome to the OnDoneListener given to
 * the constructor, tagged with the caller's request id.
 */
package com.brimerex.app.biz.impl.bmob;

import android.content.Context;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.brimerex.app.bean.bmob.MyUser;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.biz.RegisterBiz;

public class RegisterBizImpl extends RegisterBiz {

    public RegisterBizImpl(Context context, OnDoneListener listener) {
        super(context, listener);
    }

    @Override
    public void requestSMSCode(String phone, int id) {
    }

    @Override
    public void verifySmsCode(String phone, String code, int id) {
    }


    /**
     * The id is final so the anonymous SaveListener can capture it; signUp returns at once and the
     * result only arrives later in done, so callers must wait for the listener rather than rely on
     * this method returning.
     */
    @Override
    public void register(MyUser myUser, final int id) {
        myUser.signUp(new SaveListener<MyUser>() {
            public void onFailure(int i, String s) {

            }

            @Override
            public void done(MyUser user, BmobException e) {
                if(e==null){
                    // Success passes null data; the new user is not handed on.
                    listener.onSuccess(id, null);
                }else{
                    // On failure the listener receives the exception's message string, not the
                    // exception itself.
                    listener.onFailure(id, e.getMessage());
                }
            }
        });
    }

    @Override
    public void requestUploadPic(String[] filePaths, int id) {

    }

    @Override
    public void addData(MyUser data, int id) {

    }

    @Override
    public void delData(MyUser data, int id) {

    }

    @Override
    public void updateData(String key, MyUser data, int id) {

    }

    @Override
    public void requsetGetDatas(MyUser data, boolean isUpdate, int id) {

    }
}
