/*
 * Lets the user choose whether to recommend an owner or a driver. With that choice the user either
 * opens RecommendActivity or texts an invitation to a phone number typed in the field. The owner
 * and driver layouts work as a pair: tapping one shows its check mark, hides the other's and sets
 * isOwnerChecked, which the first fast-track button passes on.
 */
package com.brimerex.app.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.R;
import com.brimerex.app.util.SmsUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class InviteActivity extends BaseFragmentActivity implements
        View.OnClickListener {
    @ViewInject(R.id.bt_invite_tuijianhuozhu)
    private Button bt_ower;
    @ViewInject(R.id.bt_invite_tuijianchezhu)
    private Button bt_driver;
    @ViewInject(R.id.bt_invite_kuaisutongdao2)
    private Button bt_fast_track2;
    @ViewInject(R.id.bt_invite_kuaisutongdao)
    private Button bt_fast_track1;
    @ViewInject(R.id.et_invite_phonenumber)
    private EditText et;
    @ViewInject(R.id.layout_owner)
    ViewGroup layoutOwner;
    @ViewInject(R.id.layout_driver)
    ViewGroup layoutDriver;
    @ViewInject(R.id.iv_invite_owner_check)
    ImageView ivOwnerChecked;
    @ViewInject(R.id.iv_invite_driver_check)
    ImageView ivDriverChecked;
    /**
     * False until the owner layout is tapped, so RecommendActivity gets the driver choice by
     * default.
     */
    private boolean isOwnerChecked;

    @Override
    public void initView() {
        bt_ower.setOnClickListener(this);
        bt_driver.setOnClickListener(this);
        bt_fast_track1.setOnClickListener(this);
        bt_fast_track2.setOnClickListener(this);
        layoutOwner.setOnClickListener(this);
        layoutDriver.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layout_owner:
            ivOwnerChecked.setVisibility(View.VISIBLE);
            // INVISIBLE, not GONE, keeps the hidden check mark's space, so the layout does not
            // shift when the choice changes.
            ivDriverChecked.setVisibility(View.INVISIBLE);
            isOwnerChecked = true;
            break;
        case R.id.layout_driver:
            ivOwnerChecked.setVisibility(View.INVISIBLE);
            ivDriverChecked.setVisibility(View.VISIBLE);
            isOwnerChecked = false;
            break;
        case R.id.bt_invite_kuaisutongdao:
            Intent intent = new Intent();
            intent.setClass(mActivity, RecommendActivity.class);
            intent.putExtra("isOwnerChecked", isOwnerChecked);
            scrollActivity(intent);
            break;
        case R.id.bt_invite_kuaisutongdao2:
            // The number is passed to SmsUtils as typed, with no check in this screen.
            String num = et.getText().toString();
            // Driver info is checked first, so when both are set the invitation carries the
            // driver's name and phone. With neither set, the user is asked to log in.
            if (BrimeRexApp.driverInfo != null) {
                SmsUtils.sendInviteSms(BrimeRexApp.driverInfo.getUserName(),
                                BrimeRexApp.driverInfo.getPhone(), num);
            }else if(BrimeRexApp.ownerInfo!=null){
                SmsUtils.sendInviteSms(BrimeRexApp.ownerInfo.getUserName(),
                                BrimeRexApp.ownerInfo.getPhone(), num);
            }else{
                toast("请登录或注册");
            }
            break;
        }
    }

}
