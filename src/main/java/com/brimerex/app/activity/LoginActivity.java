/*
 * Signs a user in with a phone number and password, then moves on to role selection. Both fields
 * report text changes to afterTextChanged, which enables the login button only while neither field
 * is empty. login checks the phone format, locks the button and calls UserBiz.login. The result
 * comes back through onSuccess or onFailure, where the request id selects the action.
 */
package com.brimerex.app.activity;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.C;
import com.brimerex.app.R;
import com.brimerex.app.biz.BizFactory;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.biz.UserBiz;
import com.brimerex.app.util.LogUtils;
import com.brimerex.app.view.PwdEdit;
import com.brimerex.app.view.ResetEditText;
import com.brimerex.app.view.TopBar;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@SuppressWarnings("deprecation")
public class LoginActivity extends BaseFragmentActivity implements TextWatcher,
        OnDoneListener {
    @ViewInject(R.id.top_bar)
    TopBar topBar;
    @ViewInject(R.id.ret_phone)
    ResetEditText retPhone;
    @ViewInject(R.id.pwd_edit)
    PwdEdit pwdEdit;
    @ViewInject(R.id.btn_login)
    Button btnLogin;
    @ViewInject(R.id.tv_msg)
    TextView tvMsg;

    private String phone;
    private UserBiz biz;

    public void findPwd(View v) {
        scrollActivity(FindPwdActivity.class);
    };

    @OnClick(R.id.btn_login)
    public void login(View v) {
        phone = retPhone.getText().toString();
        // The number must be 11 digits: 13 followed by any digit, 15 followed by any digit but 4,
        // 180 or 185 to 189, or 147, then 8 more digits. A number starting 154 fails, and checkUp
        // is given "手机号码格式有误" for that case.
        if (retPhone
                .checkUp(
                        "^((13[0-9])|(15[^4,\\D])|(18[0,5-9])|(147))\\d{8}$",
                        "手机号码格式有误")) {
            // Blocks repeated logins while the request runs. onFailure makes it clickable again
            // and puts back the "登录" label.
            btnLogin.setClickable(false);
            btnLogin.setText("登录中...");
            tvMsg.setVisibility(View.INVISIBLE);
            String pwd = pwdEdit.getPwdText();
            // Request id C.id.login routes success to its case in onSuccess.
            biz.login(phone, pwd, C.id.login);
        }
    }

    @Override
    public void initView() {
        biz = BizFactory.getBiz(mActivity, UserBiz.class, this);
        topBar.setRightLinstener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                scrollActivity(RegisterActivity.class, true);
            }
        });
        retPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        retPhone.addTextEmptyLinstener(this);
        pwdEdit.addTextEmptyLinstener(this);
    }

    @Override
    public void onBackPressed() {
        // Back goes to SplashActivity instead of the previous screen.
        backActivity(SplashActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs after a change in either field, so it always checks both fields together.
        if (!TextUtils.isEmpty(retPhone.getText())
                && !TextUtils.isEmpty(pwdEdit.getPwdText())) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
    }

    @Override
    public void onSuccess(int id, Object obj) {
        switch (id) {
        case C.id.login://登录成功之后去关联所有角色
            scrollActivity(RolesActivity.class);
            break;
        case 7://切换角色，进入主角色
        	//保存新的角色信息
        	BrimeRexApp.setUserInfo(obj);
        	BrimeRexApp.finishAllActivity();
        	scrollActivity(MainActivity.class);
            break;
        default:
            break;
        }
    }

    @Override
    public void onFailure(int id, String msg) {
        // The error text view is shown, but the message itself only goes to the log.
        tvMsg.setVisibility(View.VISIBLE);
        btnLogin.setClickable(true);
        btnLogin.setText("登录");
        LogUtils.i(msg);
    }
}
