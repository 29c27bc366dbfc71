/*
 * Shows one image full screen from the URI in the "uri" extra, loaded with xUtils BitmapUtils, and
 * closes on a touch.
 */
package com.brimerex.app.activity;

import android.os.Handler;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.brimerex.app.R;
import com.brimerex.app.view.ImageLoadingDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ImageShower extends BaseFragmentActivity {
    BitmapUtils bitmapUtils;
    @ViewInject(R.id.img_bitmap)
    ImageView img;
    ImageLoadingDialog dialog;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    public void initView() {
        String uri = getIntent().getStringExtra("uri");
        dialog = new ImageLoadingDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The loading dialog is dismissed after a fixed 2000 ms, whether or not the image has
        // finished loading.
        new Handler().postDelayed(new Runnable() {
            
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 2000);
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.display(img, uri);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_imageshower;
    }

}
