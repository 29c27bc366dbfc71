/*
 * Base for the screen fragments. It inflates getLayoutId once, injects the @ViewInject fields with
 * xUtils ViewUtils, and only then calls initView, so subclasses can use those fields there. Later
 * onCreateView calls return the same rootView, detached from its old parent, without running
 * initView again. The host activity, cast in onCreate, backs the image-result and text-comparison
 * helpers.
 */
package com.brimerex.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.brimerex.app.activity.BaseFragmentActivity;
import com.brimerex.app.view.InfoItemView;
import com.lidroid.xutils.ViewUtils;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseFragment extends ApiFragment {
    public View rootView;
    protected BaseFragmentActivity mActivity;

    /**
     * 绑定布局文件、控件初始化工作
     */
    public abstract int getLayoutId();

    public abstract void initView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the host activity is not a BaseFragmentActivity.
        mActivity = (BaseFragmentActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView==null) {
            // 打开Fragment显示界面
            rootView = inflater.inflate(getLayoutId(), null);
            ViewUtils.inject(this, rootView);

            initView();
        }else{
            // A view can have only one parent, so rootView is detached here before the new
            // container adds it.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    public int getScreenWidth() {
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();

    }


    /**
     * 收集photoPaths中不为空的路径
     *
     * @param photoPaths
     * @return 不为空的路径数组，全部为空时返回null
     */
    public String[] getFilePaths(String[] photoPaths) {
        //用于保存不为空路径的集合
        LinkedList<String> filePathsList = new LinkedList<String>();
        boolean isEmpty = true;
        //如果路径不为空，则保存进filePathsList
        for (int i = 0; i < photoPaths.length; i++) {
            if (photoPaths[i] != null) {
                filePathsList.add(photoPaths[i]);
                isEmpty = false;
            }
        }

        //封装路径数组并返回
        return isEmpty ? null
                : filePathsList.toArray(new String[filePathsList.size()]);
    }

    /**
     * 用picUrls中的元素依次替换photoPaths中不为空的元素
     *
     * @param photoPaths
     * @param picUrls
     */
    public void pathsToUrls(String[] photoPaths, List<String> picUrls) {
        // Example: paths {"a", null, "b"} give getFilePaths the result ["a", "b"]. pathsToUrls
        // with ["u1", "u2"] then turns the array into {"u1", null, "u2"}, so picUrls needs one
        // element per non-null path, in that order.
        int urlIndex = 0;
        for (int i = 0; i < photoPaths.length; i++) {
            if (photoPaths[i] != null) {
                photoPaths[i] = picUrls.get(urlIndex);
                urlIndex++;
            }
        }
    }

    public void setImgForResult(int requestCode, int resultCode, Intent data) {
        // The view to update is read from the activity's tag. Local-image results pass the intent,
        // camera results do not, and other request codes are ignored.
        InfoItemView item = (InfoItemView) mActivity.getTag();
        switch(requestCode){
            case BaseFragmentActivity.CODE_LOCAL_IMAGE:
                item.setPhotoFromLocal(data);
                break;
            case BaseFragmentActivity.CODE_CAMERA_IMAGE:
                item.setPhotoFromCamera();
                break;
            default:break;
        }
    }

    public boolean hasNewText(String originText, String newText) {
        return mActivity.hasNewText(originText, newText);
    }
}
