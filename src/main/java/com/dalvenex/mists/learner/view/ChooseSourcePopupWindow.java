/*
 * Builds a new drop-down PopupWindow on each showMenuWindow call and fills it with a list fetched
 * through GetHospitalExamListsRunnable. A search field filters the list through the adapter.
 * Tapping a row dismisses the popup and hands the row to LabelChooseItemInterface.conchoose. The
 * newest popup is held in the static mPopupWindow so cloose() can dismiss it from anywhere, and
 * that popup's dismiss listener clears the reference. The ChooseSourcePopupWindow object itself is
 * not shown; it carries the context, select value and token used to build each popup.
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
import com.dalvenex.mists.learner.runnable.GetHospitalExamListsRunnable;
import com.dalvenex.mists.learner.utils.DensityUtil;

import java.util.ArrayList;

public class ChooseSourcePopupWindow extends PopupWindow{
    private Context context;
    private View mMenuView;
    /**
     * Static, so cloose() acts on the popup from the most recent showMenuWindow call across all
     * instances. It does nothing when no popup is held.
     */
    private static PopupWindow mPopupWindow;

    /**
     * The same list object is handed to each adapter and refilled in place when a fetch succeeds.
     */
    ArrayList<ChooseUserBean> sucaiLeibieList = new ArrayList<>();

    private ListView lv;
    EditText edit;
    private SucaiLeibieAdapter sucaiLeibieAdapter;
    String hospitalcaseTitle = "";
    /**
     * Passed unchanged to SucaiLeibieAdapter; this class never reads or changes it.
     */
    private int select;
    /**
     * Passed to GetHospitalExamListsRunnable for every fetch.
     */
    String token;
    public interface LabelChooseItemInterface {
        /**
         * 选择项发生变化
         *
         * @param chooseUserBean 选中项
         */
        void conchoose(ChooseUserBean chooseUserBean);
    }

    private Activity activity;
    /**
     * 实例化PopupWindow
     */
    public ChooseSourcePopupWindow(Activity activity,Context context, int select, String token) {
        this.context = context;
        this.activity = activity;
        this.select = select;
        this.token = token;
    }


    //显示筛选框
    public PopupWindow showMenuWindow(final LabelChooseItemInterface popwindowInterface, View v) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the popup's own constructor sizes supply the window
        // dimensions.
        mMenuView = inflater.inflate(R.layout.pop_select_sucaifenlei, null);

        // Width wraps the content; height is fixed at DensityUtil.dip2px(context, 180).
        mPopupWindow = new PopupWindow(
                mMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 180));
        // The local copy lets the dismiss listener tell whether the static field still points at
        // this popup.
        final PopupWindow popup = mPopupWindow;
        // 设置弹出窗体可获得焦点
        mPopupWindow.setFocusable(true);

        // Together with setFocusable(true), this lets a touch outside the popup dismiss it, which
        // also fires the dismiss listener.
        mPopupWindow.setOutsideTouchable(true);
        lv = (ListView) mMenuView
                .findViewById(R.id.lv);
        edit = (EditText) mMenuView.findViewById(R.id.edit);

        sucaiLeibieAdapter = new SucaiLeibieAdapter(
                context, sucaiLeibieList,select);
        lv.setAdapter(sucaiLeibieAdapter);
        // A new fetch runs each time the menu opens; until success arrives, the list shows its
        // earlier contents, or nothing on first use.
        GetHospitalExamListsRunnable getHospitalExamListsRunnable = new GetHospitalExamListsRunnable(token);
        getHospitalExamListsRunnable.setListener(new GetHospitalExamListsRunnable.OnListener() {
            @Override
            public void success(ArrayList<ChooseUserBean> list) {

                // Clearing before addAll replaces rather than appends, so reopening the menu does
                // not duplicate rows.
                sucaiLeibieList.clear();
                sucaiLeibieList.addAll(list);
                sucaiLeibieAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail() {

            }
        });
        getHospitalExamListsRunnable.GetRes();
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // A popup from an earlier call may be dismissed after a newer one was stored; this
                // check keeps it from clearing the newer reference.
                if (mPopupWindow == popup) {
                    mPopupWindow = null;
                }
            }
        });
        /**
         * 搜索监听
         */
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; other actions return false and
                // keep their default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyBoard(context, edit);
                    hospitalcaseTitle = edit.getText().toString().trim();
                    sucaiLeibieAdapter.searchstr(hospitalcaseTitle);
                    //刷新当前页
                    sucaiLeibieAdapter.notifyDataSetChanged();
                    return true;
                }
                return false;
            }
        });
        /**
         * 搜索监听
         */
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-filters with the trimmed text: "  ab " filters by "ab", and input
                // of only spaces clears the filter with "".
                if (edit.getText().toString().trim().length() > 0) {
                    hospitalcaseTitle = edit.getText().toString().trim();
                    sucaiLeibieAdapter.searchstr(hospitalcaseTitle);
                } else {
                    hospitalcaseTitle = "";
                    sucaiLeibieAdapter.searchstr(hospitalcaseTitle);
                }
                //刷新当前页
                sucaiLeibieAdapter.notifyDataSetChanged();
            }
        };
        edit.addTextChangedListener(textWatcher);

        //显示层在那个位置
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            // The popup opens below the anchor v with no offset, aligned to its start edge.
            mPopupWindow.showAsDropDown(v, 0, 0, Gravity.START);
        }
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismiss first, then report the row taken from sucaiLeibieList at the
                // clicked position.
                mPopupWindow.dismiss();
                popwindowInterface.conchoose(sucaiLeibieList.get(position));
            }
        });
        return mPopupWindow;
    }


    /**
     * 隐藏虚拟键盘
     */
    public static void hideKeyBoard(Context context, View edittext) {
        InputMethodManager inputmanger = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputmanger.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
    }

    /**
     * Safe to call when no popup exists, since it only acts when the static reference is non-null.
     */
    public static void cloose() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }
}
