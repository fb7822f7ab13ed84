/*
 * Defers data loading until the fragment's view is built and it is marked visible to the user.
 * onCreateView and setUserVisibleHint both route into one check that calls lazyLoad when visible
 * and stopLoad when hidden after a load, with isInit and isLoad as the shared state. It also
 * offers a toast helper, a typed view lookup and a loading dialog.
 */
package com.dalvenex.mists.learner.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalvenex.mists.learner.utils.LoadingDialogUtils;

public abstract class BaseFragment extends Fragment {

    //加载中可取消的dialog
    private Dialog mDialog;
    //父容器的view
    protected View view ;
    //是否初始化
    protected boolean isInit = false;
    //是否加载完成
    protected boolean isLoad = false;
    //TAG
    protected final String TAG = BaseFragment.class.getSimpleName();

    /**
     * 视图初始化
     * */
    protected abstract void init();
    /**
     * 当Fragment视图可见时调用
     * */
    protected abstract void lazyLoad();
    /**
     * 停止加载数据 可以在这儿处理一些关闭的操作
     * */
    protected void stopLoad(){}
    /**
     * 添加view
     * */
    protected abstract int setContentView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(setContentView(),container,false);
        init();
        // Set only after init, so lazyLoad never runs before init has wired the views.
        isInit = true;
        isCanLoadData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }
    /**
     * 判断Fragment的视图是否可见
     * */
    private void isCanLoadData(){
        // setUserVisibleHint can arrive before onCreateView; this guard keeps lazyLoad from
        // running while there is no view.
        if (!isInit){
            return;
        }
        // lazyLoad runs on every change to visible, not only the first, because isLoad is not
        // checked here.
        if(getUserVisibleHint()) {
            lazyLoad();
            isLoad = true;
        }else if (isLoad){
            stopLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting both flags makes a recreated view go through init and lazyLoad again.
        isInit = false;
        isLoad = false;
    }

    protected void showToast(String text){
        if (!TextUtils.isEmpty(text)){
            Toast.makeText(getContext(),text,Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 获取父容器View
     * */
    protected View getContentView() {
        return view;
    }

    /**
     * 获取控件
     * */
    protected <T extends View> T findViewById(int id) {
        // Works only after onCreateView has set view; the cast is unchecked, so a wrong T fails
        // with ClassCastException where the result is assigned.
        return (T) getContentView().findViewById(id);
    }


    /**
     * dialog api
     */
    public void showDialog() {
        // Each call closes any previous dialog before replacing mDialog.
        if (mDialog != null) {
            LoadingDialogUtils.closeDialog(mDialog);
        }
        mDialog = LoadingDialogUtils.createLoadingDialog(getActivity(),"请稍等...");
    }

    public void closeDialog() {
        LoadingDialogUtils.closeDialog(mDialog);
    }
}
