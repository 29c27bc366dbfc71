/*
 * Wraps a SelectTruckTypeView in a wrap-content popup and relays its confirmed TruckType to a
 * listener set on the window. The view's callback is an inner class that reads that listener at
 * confirm time, forwards the result and then dismisses the popup.
 */
package com.brimerex.app.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brimerex.app.bean.TruckType;

/**
 *         类描述 选择车型框
 */
public class SelectTruckWindow extends PopupWindow {
    private Context context;
    private SelectTruckTypeView selectTruckTypeView;

    // 监听接口
    private SelectTruckTypeView.SelectTruckTypeListener mSelectTruckTypeListener;

    /**
     * May be called after construction, since the field is read only when confirm is pressed.
     */
    public void setmSelectTruckTypeListener(SelectTruckTypeView.SelectTruckTypeListener mSelectTruckTypeListener) {
        this.mSelectTruckTypeListener = mSelectTruckTypeListener;
    }

    public SelectTruckWindow(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        selectTruckTypeView = new SelectTruckTypeView(context);
        setContentView(selectTruckTypeView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        selectTruckTypeView.setSelectViewListener(new SelectTruckListener());

    }

    /**
     * 监听器实现，转发选择结果并关闭弹窗
     */
    class SelectTruckListener implements SelectTruckTypeView.SelectTruckTypeListener {
        @Override
        public void getTruckType(TruckType truckType) {
            // Without an outer listener the result is dropped and the popup stays open; with one,
            // dismiss follows the callback.
            if (mSelectTruckTypeListener != null) {
                mSelectTruckTypeListener.getTruckType(truckType);
                dismiss();
            }
        }
    }


}
