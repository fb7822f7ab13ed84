package com.dalvenex.mists.learner.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.utils.LoadingDialogUtils;

/**
 * Parent of the app's screens: registers each screen with LearnerApplication's activity list,
 * and gives them the loading dialog, toasts, the keyboard and the status bar helpers.
 */
public class BaseActivity extends FragmentActivity {
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getApplication() instanceof LearnerApplication) {
            ((LearnerApplication) getApplication()).addActivity_(this);
        }
    }

    @Override
    protected void onDestroy() {
        closeDialog();
        if (getApplication() instanceof LearnerApplication) {
            LearnerApplication.removeActivity_(this);
        }
        super.onDestroy();
    }

    /**
     * true gives dark status bar icons (for light pages), false light icons; the page is laid out
     * under the status bar.
     */
    public void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * 状态栏透明，布局延伸到状态栏
     */
    public void transparentTitle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 显示加载dialog; each call replaces the one closeDialog closes.
     */
    public void showDialog() {
        closeDialog();
        mDialog = LoadingDialogUtils.createLoadingDialog(this, "请稍等...");
    }

    public void closeDialog() {
        LoadingDialogUtils.closeDialog(mDialog);
        mDialog = null;
    }

    public void show_Toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 隐藏输入法
     */
    public void hideKeyBoard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 弹出输入法; posted so that it also works from onCreate, before the view is attached.
     */
    public void showKeyBoard(final Context context, final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * Finishes every screen the app has open.
     */
    public void removeALLActivity() {
        if (getApplication() instanceof LearnerApplication) {
            ((LearnerApplication) getApplication()).removeALLActivity_();
        } else {
            finish();
        }
    }
}
