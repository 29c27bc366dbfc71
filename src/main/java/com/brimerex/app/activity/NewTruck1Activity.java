/*
 * Collects a new truck's details from a form, uploads any chosen photos first, then saves a
 * `Truck` record through `TruckBiz`. Results return through the `OnDoneListener` callbacks, keyed
 * by request id. `photoPaths` is shared state. `submit` fills it with local paths in a fixed slot
 * order, the upload success callback swaps non-null slots for returned URLs in that same order,
 * and `submitData` copies the slots into the `Truck`. The submit button is disabled for the whole
 * flow and re-enabled on a validation stop or any failure callback. `onActivityResult` hands a
 * picked or captured image to the `InfoItemView` held as the activity's tag.
 */
package com.brimerex.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.C;
import com.brimerex.app.R;
import com.brimerex.app.bean.bmob.Truck;
import com.brimerex.app.biz.BizFactory;
import com.brimerex.app.biz.OnDoneListener;
import com.brimerex.app.biz.TruckBiz;
import com.brimerex.app.util.LogUtils;
import com.brimerex.app.view.GoodsPopViews;
import com.brimerex.app.view.InfoItemView;
import com.brimerex.app.view.TopBar;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class NewTruck1Activity extends BaseFragmentActivity implements OnDoneListener {
    @ViewInject(R.id.top_bar)
    private TopBar topBar;
    @ViewInject(R.id.tv_state)
    private TextView tvState; // 车辆状态
    @ViewInject(R.id.et_licensePlate_number)
    EditText etLicensePlateNumber; // 车牌号
    @ViewInject(R.id.tv_model)
    TextView tvModel; // 车型
    @ViewInject(R.id.iiv_truck_photo)
    InfoItemView iivTruckPhoto; // 车辆照片
    @ViewInject(R.id.et_length)
    EditText etLength; // 车长
    @ViewInject(R.id.et_capacity)
    EditText etCapacity; // 载仓容积
    @ViewInject(R.id.et_load)
    EditText etLoad; // 载重
    @ViewInject(R.id.et_phone)
    EditText etPhone; // 手机
    @ViewInject(R.id.iiv_driving_license)
    InfoItemView iivDrivingLicense; // 行驶证
    @ViewInject(R.id.iiv_road_transport_license)
    InfoItemView iivRoadTransportLicense; // 道路运输证
    @ViewInject(R.id.iiv_insurance)
    InfoItemView iivInsurance; // 车辆保险
    @ViewInject(R.id.iiv_other_diploma)
    InfoItemView iivOtherDiploma; // 其他证件
    @ViewInject(R.id.btn_submit)
    private Button btnSubmit;

    /**
     * Created in `initView` with this activity as the listener, so its results arrive in
     * `onSuccess` and `onFailure`.
     */
    private TruckBiz biz; // 车辆业务逻辑类

    /**
     * A null slot means no photo was chosen for that item. `onSuccess` and `submitData` both rely
     * on this index order.
     */
    private String[] photoPaths = new String[5]; // 车辆照片,行驶证,道路运输证,车辆保险,其他证件的路径

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_truck1;
    }

    @Override
    public void initView() {
        // Prefills the phone field with the current user's mobile number; the user can still edit
        // it before submitting.
        etPhone.setText(BrimeRexApp.getCurrentUser().getMobilePhoneNumber());
        tvModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏键盘
                View view = NewTruck1Activity.this.getWindow().peekDecorView();
                // If the window decor does not exist yet, the keyboard-hiding step is skipped and
                // the popup still opens.
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) NewTruck1Activity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // The popup receives `tvModel`, whose text `submit` later requires to be
                // non-empty.
                GoodsPopViews.showGoodsTruckType(NewTruck1Activity.this.mActivity, NewTruck1Activity.this.tvModel);
            }
        });
        biz = BizFactory.getBiz(mActivity, TruckBiz.class, this);
    }

    @OnClick(R.id.btn_submit)
    public void submit(View v) {
        // Disabling first blocks a second tap during upload or save. Each early return re-enables
        // the button; after that, only `onFailure` does.
        v.setEnabled(false);
        String truckModel = tvModel.getText().toString();
        if (TextUtils.isEmpty(truckModel)) {
            toast("\u8bf7\u9009\u62e9\u8f66\u578b");
            v.setEnabled(true);
            return;
        }
        String truckLength = etLength.getText().toString();
        if (TextUtils.isEmpty(truckLength)) {
            toast("\u8bf7\u586b\u5199\u8f66\u8f86\u957f\u5ea6");
            v.setEnabled(true);
            return;
        }
        // 车辆照片,行驶证,道路运输证,车辆保险,其他证件.如果不为null,则放进photoPaths中
        photoPaths[0] = iivTruckPhoto.getPhotoAbsolutePath();
        photoPaths[1] = iivDrivingLicense.getPhotoAbsolutePath();
        photoPaths[2] = iivRoadTransportLicense.getPhotoAbsolutePath();
        photoPaths[3] = iivInsurance.getPhotoAbsolutePath();
        photoPaths[4] = iivOtherDiploma.getPhotoAbsolutePath();
        // Only non-null paths are counted and listed. For example, if only the truck photo and the
        // insurance photo were chosen, slots 0 and 3 are set, `filePathList` is [path0, path3] and
        // `photoCount` is 2.
        int photoCount = 0;
        List<String> filePathList = new LinkedList<>();
        for (int i = 0; i < photoPaths.length; i++) {
            if (photoPaths[i] != null) {
                filePathList.add(photoPaths[i]);
                LogUtils.i("\u8def\u5f84\u4e3a" + photoPaths[i]);
                photoCount++;
            }
        }
        // With no photos, the record is saved at once and all five picture URL fields are null.
        if (photoCount == 0) { // 如果全部图片为null,则不需要上传图片
            submitData();
        } else { // 先上传图片
            String[] filePaths = filePathList.toArray(new String[filePathList.size()]);
            LogUtils.i("\u56fe\u7247\u4e0a\u4f20\u524d:" + Arrays.toString(photoPaths));
            // The upload result arrives in `onSuccess` under `C.id.request_upload`, which then
            // calls `submitData`.
            biz.requestUploadPic(filePaths, C.id.request_upload);
        }
    }

    /** 发布数据 */
    private void submitData() {
        Truck data = new Truck();
        data.setState(0); // 车辆状态
        data.setLicensePlateNumber(etLicensePlateNumber.getText().toString()); // 车牌号，可以为""
        data.setModel(tvModel.getText().toString()); // 车型
        data.setLength(etLength.getText().toString()); // 车长
        data.setLoad(etLoad.getText().toString()); // 载重
        data.setCapacity(etCapacity.getText().toString()); // 载仓容积
        data.setPhone(etPhone.getText().toString()); // 手机号码
        // When photos were uploaded, the non-null slots now hold the URLs put there by
        // `onSuccess`, not the local paths.
        data.setTruckPicUrl(photoPaths[0]); // 车辆照片
        data.setDrivingLicenseDate(iivDrivingLicense.getDate()); // 行驶证有效期
        data.setDrivingLicensePicUrl(photoPaths[1]); // 行驶证照片
        data.setRoadTransportLicenseDate(iivRoadTransportLicense.getDate()); // 道路运输证有效期
        data.setRoadTransportLicensePicUrl(photoPaths[2]); // 道路运输证照片
        data.setInsuranceDate(iivInsurance.getDate()); // 车辆保险有效期
        data.setInsurancePicUrl(photoPaths[3]); // 车辆保险照片
        data.setInsuranceMoney(iivInsurance.getMoney()); // 车辆保险金额
        data.setOtherDiplomaPicUrl(photoPaths[4]); // 其他证件照片

        // Completion is reported in `onSuccess` or `onFailure` under `C.id.add_data`.
        biz.addData(data, C.id.add_data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // 获取传递过来的参数
            InfoItemView iiv = (InfoItemView) mActivity.getTag();
            // The target view comes from the activity tag rather than the request code, so the
            // same two request codes can serve any `InfoItemView`.
            if (requestCode == CODE_LOCAL_IMAGE) { // 来自于相册
                iiv.setPhotoFromLocal(data);
            } else if (requestCode == CODE_CAMERA_IMAGE) { // 来自于相机
                iiv.setPhotoFromCamera();
            }
        }
    }

    @Override
    public void onSuccess(int id, Object obj) {
        switch (id) {
            case C.id.request_upload:
                List<String> pics = biz.getPicUrls();
                // `cur` indexes the uploaded URLs and advances only on non-null slots, so the n-th
                // returned URL lands in the n-th non-null slot. With slots 0 and 3 set and `pics`
                // [u0, u1], slot 0 becomes u0 and slot 3 becomes u1.
                for (int i = 0, cur = 0; i < photoPaths.length; i++) {
                    if (photoPaths[i] != null) { // 不为null的图片已经上传，按顺序替换为上传后的地址
                        photoPaths[i] = pics.get(cur++);
                    }
                }
                LogUtils.i("\u56fe\u7247\u4e0a\u4f20\u540e:" + Arrays.toString(photoPaths));
                submitData();
                break;
            case C.id.add_data:
                toast("\u63d0\u4ea4\u6210\u529f");
                // After a successful save the screen is closed, so the button is left disabled.
                backActivity();
                break;
        }
    }

    @Override
    public void onFailure(int id, String cause) {
        LogUtils.i(id + "\u5931\u8d25:" + cause);
        // Any failure re-enables the button for a retry. A retry reruns `submit`, which re-reads
        // every photo path from the views, so slots already replaced by URLs are overwritten.
        btnSubmit.setEnabled(true);
    }
}
