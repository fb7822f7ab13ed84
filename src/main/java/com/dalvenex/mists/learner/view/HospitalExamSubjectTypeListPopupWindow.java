/*
 * Shows a drop-down popup with a search box and a list of ChooseUserBean items fetched through
 * GethospitalExamSubjectTypeListRunnable, and reports the tapped item to the caller. The
 * constructor only stores its arguments. showMenuWindow builds the window, loads the list with the
 * current title and refetches whenever the box text changes or the search action is pressed. Every
 * fetch refills subjectTypeList in place and refreshes the adapter. The window lives in a static
 * field shared by all instances, so cloose can close the latest one.
 */
package com.dalvenex.mists.learner.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.SucaiLeibieAdapter;
import com.dalvenex.mists.learner.bean.ChooseUserBean;
import com.dalvenex.mists.learner.runnable.GethospitalExamSubjectTypeListRunnable;

import java.util.ArrayList;

public class HospitalExamSubjectTypeListPopupWindow extends PopupWindow {
    private  Context context;
    private  Activity activity;
    /**
     * Receives the tapped item, which may be the placeholder with id "-1" that is added when a
     * search returns nothing.
     */
    public static interface LabelChooseItemInterface{
        public  void conchoose(ChooseUserBean config);
    }
    /**
     * Nothing is inflated or fetched here. select goes to the adapter and token goes to every
     * request in showMenuWindow.
     */
    public  HospitalExamSubjectTypeListPopupWindow(Activity activity, Context context, int select, String token){
        this.context = context;
        this.activity = activity;
        this.select=select;
        this.token=token;
    }
    private View mMenuView;
    /**
     * Handed to the adapter; each successful fetch clears and refills it rather than replacing it.
     */
    ArrayList<ChooseUserBean> subjectTypeList=new ArrayList<>();
    private ListView lv;
    private SucaiLeibieAdapter subjectTypeAdapter;
    private EditText edit;
    /**
     * Because it is static, a later showMenuWindow call on any instance replaces it. The dismiss
     * listener clears it only for the window it belongs to.
     */
    private static PopupWindow mPopupWindow;
    private int select;
    /**
     * Search text sent with each request. It is empty at the start and whenever the box is
     * emptied.
     */
    private String title="";
    String token;
    public PopupWindow showMenuWindow(final  LabelChooseItemInterface popwindowInterface, View view) {
        // 获取自定义布局文件的视图
        mMenuView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_select_sucaifenleijiancce, null);
        // 创建PopupWindow实例,
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height =ViewGroup.LayoutParams.WRAP_CONTENT;
        // A new window is made on every call and replaces the static reference.
        mPopupWindow = new PopupWindow(mMenuView, width, height);
        // 点击其他地方消失
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        lv= (ListView) mMenuView.findViewById(R.id.lv);
        edit= (EditText) mMenuView.findViewById(R.id.edit);
        subjectTypeAdapter = new SucaiLeibieAdapter( context, subjectTypeList,select);
        lv.setAdapter(subjectTypeAdapter);

        // The first fetch uses the current title, which is empty unless an earlier search on this
        // instance set it.
        GethospitalExamSubjectTypeListRunnable gethospitalExamSubjectTypeListRunnable=new GethospitalExamSubjectTypeListRunnable(token,title);
        gethospitalExamSubjectTypeListRunnable.setListener(new GethospitalExamSubjectTypeListRunnable.OnListener() {
            @Override
            public void success(  ArrayList<ChooseUserBean> list) {
                // Unlike the search callbacks below, an empty result here adds no placeholder, so
                // the list just shows nothing.
                subjectTypeList.clear();
                subjectTypeList.addAll(list);
                subjectTypeAdapter.notifyDataSetChanged();
            }
            @Override
            public void fail() {
            }
        });
        gethospitalExamSubjectTypeListRunnable.GetRes();
        // 监听popwindow点击消失事件。
        final PopupWindow shownWindow = mPopupWindow;
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Comparing with the captured window keeps an older window's dismissal from
                // clearing the reference to a newer one, which cloose depends on.
                if (mPopupWindow == shownWindow) {
                    mPopupWindow = null;
                }
            }
        });
        // 判断点击之后是否显示
        if (mPopupWindow.isShowing()) {
            // 隐藏窗口，如果设置了点击窗口外小时即不需要此方式隐藏
            mPopupWindow.dismiss();
        } else {
            // 显示窗口
            mPopupWindow.showAsDropDown(view,0,0,Gravity.START);
        }

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismiss runs first, then the item at position is passed to the caller. Since
                // position indexes subjectTypeList directly, the adapter must show that list in
                // the same order.
                mPopupWindow.dismiss();
                popwindowInterface.conchoose(subjectTypeList.get(position));
            }
        });
        //设置回车的监听
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//这里的IME_ACTION_SEARCH就是设置imeOptions

                    // The keyboard is hidden first, then the trimmed text becomes the title.
                    // Unlike the text watcher, an empty box still sends a request here, with the
                    // empty title.
                    hideKeyBoard(context,edit );
                    title=edit.getText().toString().trim();
                    GethospitalExamSubjectTypeListRunnable gethospitalExamSubjectTypeListRunnable=new GethospitalExamSubjectTypeListRunnable(token,title);
                    gethospitalExamSubjectTypeListRunnable.setListener(new GethospitalExamSubjectTypeListRunnable.OnListener() {
                        @Override
                        public void success(  ArrayList<ChooseUserBean> list) {
                            subjectTypeList.clear();
                            subjectTypeList.addAll(list);
                            // An empty result gets a single placeholder with id "-1", titled with
                            // a fixed prefix plus the untrimmed box text. For example, typing abc
                            // with no matches gives one entry that reads the prefix followed by
                            // abc.
                            if (subjectTypeList.size()==0){
                                ChooseUserBean chooseUserBean= new  ChooseUserBean();
                                chooseUserBean.setId("-1");
                                chooseUserBean.setHospitalCaseRoleTitle("新增"+edit.getText().toString());
                                subjectTypeList.add(chooseUserBean);
                            }
                            subjectTypeAdapter.notifyDataSetChanged();
                        }
                        @Override
                        public void fail() {
                        }
                    });
                    gethospitalExamSubjectTypeListRunnable.GetRes();
                    // Returning true marks the search action as handled. Other actions return
                    // false and get the editor's default behavior.
                    return true;
                }
                return false;
            }
        });


        //当输入框的文字发生变化的时候，会触发该方法
        TextWatcher nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
//当该方法执行的时候，输入框的文字已经改变
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every edit, so each keystroke starts its own request. Each
                // success replaces the whole list, so the list shows whichever request reports
                // last.
                if (edit.getText().toString().trim().length() > 0) {
                    title = edit.getText().toString().trim();
                    GethospitalExamSubjectTypeListRunnable gethospitalExamSubjectTypeListRunnable = new GethospitalExamSubjectTypeListRunnable(token, title);
                    gethospitalExamSubjectTypeListRunnable.setListener(new GethospitalExamSubjectTypeListRunnable.OnListener() {
                        @Override
                        public void success(ArrayList<ChooseUserBean> list) {
                            subjectTypeList.clear();
                            subjectTypeList.addAll(list);
                            if (subjectTypeList.size() == 0) {
                                ChooseUserBean chooseUserBean = new ChooseUserBean();
                                chooseUserBean.setId("-1");
                                chooseUserBean.setHospitalCaseRoleTitle("新增" + edit.getText().toString());
                                subjectTypeList.add(chooseUserBean);
                            }
                            subjectTypeAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void fail() {
                        }
                    });
                    gethospitalExamSubjectTypeListRunnable.GetRes();
                } else {
                    // An emptied box resets title and refetches with it. If that result is empty,
                    // the placeholder's title is just the prefix, since the box holds no text.
                    title = "";
                    GethospitalExamSubjectTypeListRunnable gethospitalExamSubjectTypeListRunnable = new GethospitalExamSubjectTypeListRunnable(token, title);
                    gethospitalExamSubjectTypeListRunnable.setListener(new GethospitalExamSubjectTypeListRunnable.OnListener() {
                        @Override
                        public void success(ArrayList<ChooseUserBean> list) {
                            subjectTypeList.clear();
                            subjectTypeList.addAll(list);
                            if (subjectTypeList.size() == 0) {
                                ChooseUserBean chooseUserBean = new ChooseUserBean();
                                chooseUserBean.setId("-1");
                                chooseUserBean.setHospitalCaseRoleTitle("新增" + edit.getText().toString());
                                subjectTypeList.add(chooseUserBean);
                            }
                            subjectTypeAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void fail() {
                        }
                    });
                    gethospitalExamSubjectTypeListRunnable.GetRes();
                }
            }
        };
        // 给输入框添加TextChangedListener监听
        edit.addTextChangedListener(nameWatcher);
        // The caller gets the same window that the static field holds until it is dismissed.
        return  mPopupWindow;
    }


    public static void hideKeyBoard(Context context,View v){//输入框 隐藏键盘
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses v's window token, so it only acts while v is attached to the window that has the
        // keyboard. Flags 0 add no restriction.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Closes the window from the latest showMenuWindow call. mPopupWindow is null until that
     * method has run once and again after that window is dismissed.
     */
    public static void cloose(){
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }
}
