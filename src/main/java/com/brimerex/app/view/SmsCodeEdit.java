/*
 * Combines an SMS code input with a request button that counts down after each accepted tap. A tap
 * runs checkUp on the phone field given through setRetPhone. Only when that field is set and
 * checkUp returns true does the timer start and the listener from setSmsCodeButtonOnClickListener
 * run. The timer disables the button while it counts, and the remaining methods pass through to
 * the code field.
 */
package com.brimerex.app.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.brimerex.app.R;

public class SmsCodeEdit extends FrameLayout {

    private Button btnSmsCode;
    private ResetEditText retSmsCode;
    private View.OnClickListener listener;
    private TimeCount time;
    private ResetEditText retPhone;

    public SmsCodeEdit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmsCodeEdit(Context context) {
        this(context, null);
    }

    public SmsCodeEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        View.inflate(context, R.layout.view_sms_code_edit, this);

        retSmsCode = (ResetEditText) findViewById(R.id.ret_sms_code);
        btnSmsCode = (Button) findViewById(R.id.btn_sms_code);

        // Sixty seconds in total, ticking once per second.
        time = new TimeCount(60000, 1000);

        btnSmsCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no phone field set the tap does nothing. The pattern takes one of the
                // listed three-character prefixes followed by eight digits.
                if (retPhone != null &&
                        retPhone.checkUp("请输入手机号码",
                                "^((13[0-9])|(15[^4,\\D])|(18[0,5-9])|(147))\\d{8}$",
                                "手机号码格式有误")) {
                    // The countdown starts before the listener runs.
                    time.start();

                    if (listener != null) {
                        listener.onClick(v);
                    }
                }

            }
        });
    }

    public void setRetPhone(ResetEditText retPhone) {
        this.retPhone = retPhone;
    }

    public String getSmsCodeText() {

        return retSmsCode.getText();
    }

    public void addTextEmptyLinstener(TextWatcher linstener) {

        retSmsCode.addTextEmptyLinstener(linstener);

    }

    public void showRest(boolean show) {

        retSmsCode.showRest(show);

    }

    public void setSmsCodeButtonOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        retSmsCode.setText(text);
    }

    /**
     * 计时器
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Resets the label and re-enables the button for another request.
            btnSmsCode.setText("获取验证码");
            btnSmsCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示

            btnSmsCode.setEnabled(false);
            // Integer division drops the fraction, so 59400 ms left shows 59.
            btnSmsCode.setText("重新获取("+millisUntilFinished / 1000 +")");

        }
    }

}
