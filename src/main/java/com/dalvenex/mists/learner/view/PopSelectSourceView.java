/*
 * Builds a full-width bottom popup that lists user sources, dims the host activity while it is
 * open, and reports the confirmed choice through PopwindowInterface. showMenuWindow inflates the
 * layout and wires the close, mode-row and confirm clicks. It also registers an adapter callback
 * that writes the picked id and title into select and title, and the confirm click later reads
 * those two fields. The popup is kept in a static field shared by every instance; cloose()
 * dismisses it and the dismiss listener clears it. The activity's layout must contain a view with
 * id lin1, which anchors the popup.
 */
package com.dalvenex.mists.learner.view;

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

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.SelectUserSourceAdapter;
import com.dalvenex.mists.learner.bean.ChooseUserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom popup for picking one user source from sourceList, with an optional mode row. Confirming
 * reports the chosen id, its title and the mode.
 */
public class PopSelectSourceView {
    /**
     * Static so cloose() can reach the popup without an instance. Each showMenuWindow call
     * overwrites it, so an earlier popup that is still open stays reachable only through its own
     * local reference.
     */
    private static PopupWindow mPopupWindow;
    private Context context;
    private ListView lv;
    private TextView txt_1, txt_title;
    private SelectUserSourceAdapter sourceAdapter;
    private List<ChooseUserBean> sourceList = new ArrayList<ChooseUserBean>();
    private ImageButton btn_x;
    private LinearLayout lin, lin_1, lin_2;
    private TextView txt_2;
    private TextView txt_q1;
    private ImageView img_1, img_2;
    private View mMenuView;
    /**
     * Mode passed to the callback. It stays "" unless the mode row is shown; then it starts at
     * "0", and the two mode rows switch it between "0" and "1".
     */
    private String hospitalcaseType = "";
    private String title = "";
    /**
     * Starts as the constructor value, so a preselected id can be confirmed without a new tap.
     */
    private String select;
    private Activity activity;
    private boolean isChooseALl;

    /**
     * sourceList is kept by reference and handed to the adapter as is. An empty select means
     * nothing is chosen yet.
     */
    public PopSelectSourceView(Activity activity, Context context, List<ChooseUserBean> sourceList, boolean isChooseALl, String select) {
        this.context = context;
        this.activity = activity;
        this.select = select;
        this.sourceList = sourceList;
        this.isChooseALl = isChooseALl;
    }

    public PopupWindow showMenuWindow(final PopwindowInterface popwindowInterface) {
        // Lowering alpha on the activity window fades the screen behind the popup; the dismiss
        // listener sets it back to 1.
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.4f;
        activity.getWindow().setAttributes(lp);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_bottom_select_source, null);
        mPopupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Captured locally so the listeners can tell this popup apart from a later one stored in
        // the shared static field.
        final PopupWindow popup = mPopupWindow;
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        lv = (ListView) mMenuView.findViewById(R.id.lv);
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
        // When the mode row is shown, the mode defaults to "0", so confirming without touching
        // either row still sends a mode.
        if (isChooseALl) {
            txt_title.setText("选择模式与角色");
            lin.setVisibility(View.VISIBLE);
            hospitalcaseType = "0";
        }
        txt_q1 = (TextView) mMenuView.findViewById(R.id.txt_q1);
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

        // The adapter receives the current select, so a preselected id can be shown as chosen from
        // the start.
        sourceAdapter = new SelectUserSourceAdapter(context, sourceList, select);
        lv.setAdapter(sourceAdapter);
        sourceAdapter.notifyDataSetChanged();

        mPopupWindow.setAnimationStyle(R.style.PopupAnimationdown);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // 在dismiss中恢复透明度
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
                // Clears the static field only while it still holds this popup. If another
                // showMenuWindow call has replaced it, cloose() can still reach the newer popup.
                if (mPopupWindow == popup) {
                    mPopupWindow = null;
                }
            }
        });

        // A newly built popup is not yet showing, so this goes to the else branch and shows it at
        // the bottom of the screen.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();// 关闭
        } else {
            final View anchor = activity.findViewById(R.id.lin1);
            mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
            // Dismisses the popup when the anchor leaves its window, for example when the
            // activity's views are torn down. The listener removes itself first, so it runs only
            // once.
            anchor.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    popup.dismiss();
                }
            });

        }
        txt_q1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exact empty string blocks confirming and shows the toast; a null select
                // goes through to the callback.
                if ("".equals(select)) {
                    Toast.makeText(context, "请选择角色", Toast.LENGTH_LONG).show();
                } else {
                    // dismiss runs the dismiss listener first, so the activity's alpha is restored
                    // and the static field cleared before the caller's callback runs.
                    mPopupWindow.dismiss();
                    popwindowInterface.conchoose(select, title, hospitalcaseType);
                }
            }
        });

        // Each row check overwrites select and title, so confirm reports the last row tapped.
        // title stays "" when a preselected id is confirmed without a tap.
        sourceAdapter.setListen(new SelectUserSourceAdapter.onItemCheck() {
            @Override
            public void conchoose(String id, String title) {
                select = id;
                PopSelectSourceView.this.title = title;

            }
        });

        return mPopupWindow;
    }

    /**
     * Does nothing when no popup is held; the static field is null before the first show and
     * after the popup closes.
     */
    public static void cloose() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public interface PopwindowInterface {
        void conchoose(String code, String name, String type);
    }

}
