/*
 * Shows a no-network layout whose root view passes taps to a listener supplied from outside.
 * newInstance stores that listener and a second fragment in fields. initView later attaches the
 * stored listener to layoutNoNetWork, so the listener must be set before initView runs to take
 * effect.
 */
package com.brimerex.app.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.brimerex.app.R;
import com.brimerex.app.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 提示没有网络的fragment
 */
public class NoNetworkFragment extends BaseFragment {
    @ViewInject(R.id.layout_no_network)
    ViewGroup layoutNoNetWork;
    private BaseFragment frag;
    private View.OnClickListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_no_network;
    }

    @Override
    public void initView() {
        layoutNoNetWork.setOnClickListener(listener);
    }

    public static NoNetworkFragment newInstance(BaseFragment frag, View.OnClickListener listener) {
        NoNetworkFragment f = new NoNetworkFragment();
        f.setNormalFragment(frag);
        f.setOnClickListener(listener);
        return f;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
        // Logs the current root view, injected layout and listener, which helps show whether the
        // view exists yet when the listener is set.
        LogUtils.i("rootView:" + rootView);
        LogUtils.i("layoutNoNetWork:" + layoutNoNetWork);
        LogUtils.i("listener:" + listener);
    }

    public void setNormalFragment(BaseFragment frag) {
        this.frag = frag;
    }

}
