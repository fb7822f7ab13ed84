/*
 * Shows a bottom popup that lists roles for the user to pick one, with an optional mode choice,
 * and reports the picks through PopwindowInterface. showMenuWindow builds the window, dims the
 * activity, fills the list through SelectUserAdapter and shows it anchored to the activity's lin1
 * view. Row taps come back through the adapter callback and are stored in select and title, and
 * the mode rows set hospitalcaseType. The confirm button passes all three values on. The static
 * window reference lets cloose() dismiss the most recent popup from anywhere until it closes.
 */
package com.easefun.polyv.streameralone;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class PopSelectUserView {

    private Context context;
    private View mMenuView;
    /**
     * Static, so it holds only the latest popup across all instances; cloose() and the dismiss
     * listener both depend on it.
     */
    private static PopupWindow mPopupWindow;
    private ListView lv;
    private SelectUserAdapter selectUserAdapter;
    private TextView txt_title;
    private TextView txt_1;
    private String select;
    private Activity activity;
    private ImageButton btn_x;

    private List<ChooseUserBean> roleList = new ArrayList<>();
    private TextView txt_q1;
    private LinearLayout lin_1;
    private LinearLayout lin_2;
    private TextView txt_2;
    private ImageView img_1;
    private ImageView img_2;
    /**
     * Holds "0" or "1" once the mode section is shown; stays "" when isChooseALl is false, and
     * that empty value is what the caller receives.
     */
    private String hospitalcaseType="";
    /**
     * Starts empty and is filled only by a row tap, so confirming a preselected role without
     * tapping passes an empty title.
     */
    private String title="";
    private LinearLayout lin;
    private boolean isChooseALl;

    public PopSelectUserView(Activity activity, Context context, List<ChooseUserBean> roleList, boolean isChooseALl, String select) {
        this.context = context;
        this.activity = activity;
        this.select = select;
        this.roleList = roleList;
        this.isChooseALl = isChooseALl;
    }

    public PopupWindow showMenuWindow(final PopwindowInterface popwindowInterface) {
        //设置背景色透明0.4
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dims the whole activity window to 40% opacity; the dismiss listener restores it to 1.
        lp.alpha = 0.4f;  //0.0-1.0
        activity.getWindow().setAttributes(lp);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 加载popupWindow的布局文件
        mMenuView = inflater.inflate(R.layout.pop_bottom_select_user, null);
        // 1.父View控件 2.宽度 3.高度
        mPopupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Captures this popup so the dismiss listener can tell whether the static field still
        // points to it or to a newer one.
        final PopupWindow popup = mPopupWindow;
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        lv = (ListView) mMenuView.findViewById(R.id.lv);
        // A non-selectable footer view is appended after the role rows.
        View footer = inflater.inflate(R.layout.item_bottom, null);
        lv.addFooterView(footer);
        txt_title = (TextView) mMenuView.findViewById(R.id.txt_title);
        txt_1 = (TextView) mMenuView.findViewById(R.id.txt_1);

        btn_x = (ImageButton) mMenuView.findViewById(R.id.btn_x);
        lin = (LinearLayout) mMenuView.findViewById(R.id.lin);
        lin_1 = (LinearLayout) mMenuView.findViewById(R.id.lin_1);
        lin_2 = (LinearLayout) mMenuView.findViewById(R.id.lin_2);
        txt_2 = (TextView) mMenuView.findViewById(R.id.txt_2);
        img_1 = (ImageView) mMenuView.findViewById(R.id.img_1);
        img_2 = (ImageView) mMenuView.findViewById(R.id.img_2);
        btn_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // Shows the mode section and preselects mode "0", matching lin_1 as the default.
        if (isChooseALl) {
            txt_title.setText("选择模式与角色");

            lin.setVisibility(View.VISIBLE);
            hospitalcaseType = "0";
        }
        txt_q1 = (TextView) mMenuView.findViewById(R.id.txt_q1);

        // lin_1 and lin_2 act as a two-way toggle: each shows its own marker image, hides the
        // other and sets the matching mode code.
        lin_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_1.setVisibility(View.GONE);
                img_2.setVisibility(View.VISIBLE);
                hospitalcaseType = "1";
            }
        });
        lin_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_2.setVisibility(View.GONE);
                img_1.setVisibility(View.VISIBLE);
                hospitalcaseType = "0";
            }
        });
        selectUserAdapter = new SelectUserAdapter(context, roleList, select);
        lv.setAdapter(selectUserAdapter);
        selectUserAdapter.notifyDataSetChanged();

        mPopupWindow.setAnimationStyle(R.style.PopupAnimationdown);


        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;  //0.0-1.0
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
                // If showMenuWindow has run again, the static field holds the newer popup;
                // clearing it here would stop cloose() from reaching that one.
                if (mPopupWindow == popup) {
                    mPopupWindow = null;
                }
            }
        });
        // A newly created window is not yet showing, so this shows the popup at the bottom of the
        // screen with no offset.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            //在底部显示
            mPopupWindow.showAtLocation((View) activity.findViewById(R.id.lin1), Gravity.BOTTOM, 0, 0);

        }
        txt_q1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the empty string blocks confirming; any other value, including an id passed
                // in by the constructor, is accepted.
                if ("".equals(select)) {
                    Toast.makeText(context, "请选择角色", Toast.LENGTH_LONG).show();
                } else {
                    mPopupWindow.dismiss();
                    popwindowInterface.conchoose(select, title,hospitalcaseType);
                }
            }
        });
        selectUserAdapter.setListen(new SelectUserAdapter.onItemCheck() {
            @Override
            public void conchoose(String select1, String title1) {
                // Keeps this view's copy in step with the adapter's own selectedId so the confirm
                // handler sends the latest pick.
                select = select1;
                title = title1;
            }
        });
        return mPopupWindow;
    }
    /**
     * Does nothing while the static window is null: before showMenuWindow has run and after the
     * popup closes.
     */
    public static void cloose(){
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public interface PopwindowInterface {
        void conchoose(String select, String title,String hospitalCaseType);
    }
}
