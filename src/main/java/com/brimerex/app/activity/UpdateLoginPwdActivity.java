/*
 * Password change screen with a plain field for the current password and a PwdEdit for the new
 * one. The complete button calls updateLoginPwd, which reads both values, and then shows a toast.
 */
package com.brimerex.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brimerex.app.R;
import com.brimerex.app.view.PwdEdit;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 更改登录密码界面
 *
 */
public class UpdateLoginPwdActivity extends BaseFragmentActivity {
    @ViewInject(R.id.et_current_login_pwd)
    EditText etCurrentPwd;
    @ViewInject(R.id.pwdEdit_new_login)
    PwdEdit NewLoginPwd;
    @ViewInject(R.id.btn_update_login_pwd)
    Button btnComplete;

    @Override
    public void initView() {

        // Each tap of the complete button reads both password fields through updateLoginPwd before
        // the toast appears.
        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLoginPwd();
                toast("\u70b9\u51fb\u4e86\u4fee\u6539\u5bc6\u7801");
            }
        });
    }

    //修改密码
    public void updateLoginPwd() {
        String currentPwd = etCurrentPwd.getText().toString();
        // The new password comes from PwdEdit.getPwdText() instead of a plain EditText read.
        String newPwd = NewLoginPwd.getPwdText();

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_update_login_pwd;
    }

    @Override
    public void addFragment() {

    }
}
