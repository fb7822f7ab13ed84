/*
 * Shows a bottom popup that lists ChooseUserBean items through SelectCaseTypeListAdapter and
 * returns the list once at least one item is checked. showMenuWindow dims the activity, inflates
 * the layout, wires the close button, the two option rows and the confirm button, and then shows
 * the popup anchored at the bottom of the activity's lin1 view. The window is held in a static
 * field that cloose() closes and the dismiss listener clears when it still points at that window.
 */
package com.dalvenex.mists.learner.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.adapter.SelectCaseTypeListAdapter;
import com.dalvenex.mists.learner.bean.ChooseUserBean;

import java.util.ArrayList;
import java.util.List;

public class PopSelectCaseTypeView {
	
	private View mMenuView;
	private Context context;
	private Activity activity;
	/**
	 * Static and shared by all instances; it refers to the most recently created popup until that
	 * popup is dismissed.
	 */
	private static PopupWindow mPopupWindow;
	private ListView lv;
	private SelectCaseTypeListAdapter caseTypeAdapter;
    /**
     * The constructor replaces this with the caller's list itself, and the confirm click reads
     * isC() from these same objects.
     */
    private List<ChooseUserBean> caseTypeList = new ArrayList<ChooseUserBean>();
	private ImageButton btn_x;
	private TextView   txt_title;	private TextView   txt_1;
	private String select;
	private  boolean isChooseALl;
	private String hospitalcaseType="";
	private LinearLayout lin;
	private TextView txt_q1;//确定
	private LinearLayout lin_1,lin_2;
	private TextView txt_2;
	private ImageView img_1,img_2;
    private String title="";
	public PopSelectCaseTypeView(Activity activity, Context context,List<ChooseUserBean> caseTypeList) {
		this.context = context;
		this.activity = activity;
		this.caseTypeList = caseTypeList;
	}

	/**
	 * 参考：显示窗口
	 * @param listener
	 * @return
	 */
	public PopupWindow showMenuWindow(PopwindowInterface listener) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// The activity's window is drawn at 40% opacity while the popup is showing; the dismiss
		// listener restores 1.
		lp.alpha = 0.4f;
		activity.getWindow().setAttributes(lp);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = mInflater.inflate(R.layout.pop_bottom_select_source, null);

		// 实例化PopupWindow
		mPopupWindow = new PopupWindow(mMenuView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		final PopupWindow popup = mPopupWindow;
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		lv=(ListView)mMenuView.findViewById(R.id.lv);
		txt_title =(TextView) mMenuView.findViewById(R.id.txt_title);
		txt_1 =(TextView) mMenuView.findViewById(R.id.txt_1);
		btn_x=(ImageButton) mMenuView.findViewById(R.id.btn_x);
		lin= (LinearLayout) mMenuView.findViewById(R.id.lin);
		lin_1= (LinearLayout) mMenuView.findViewById(R.id.lin_1);
		lin_2= (LinearLayout) mMenuView.findViewById(R.id.lin_2);
		txt_2 =(TextView) mMenuView.findViewById(R.id.txt_2);
		img_1 =(ImageView) mMenuView.findViewById(R.id.img_1);
		img_2 =(ImageView) mMenuView.findViewById(R.id.img_2);
		btn_x.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		if(isChooseALl ==true){
			txt_title.setText("选择沟通角色");
			lin.setVisibility(View.VISIBLE);
			hospitalcaseType="0";
		}
		txt_q1 =(TextView) mMenuView.findViewById(R.id.txt_q1);
		// The two rows act as a pair: each shows its own indicator image, hides the other and sets
		// hospitalcaseType, with lin_2 giving "1" and lin_1 giving "0".
		lin_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				img_1.setVisibility(View.GONE);
				img_2.setVisibility(View.VISIBLE);
				hospitalcaseType="1";
			}
		});
		lin_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				img_2.setVisibility(View.GONE);
				img_1.setVisibility(View.VISIBLE);
				hospitalcaseType="0";
			}
		});
		// select is read only here, when the adapter is built, so a value the item listener stores
		// later reaches only an adapter from a later call on this instance.
		caseTypeAdapter = new SelectCaseTypeListAdapter(context,caseTypeList,select);
        lv.setAdapter(caseTypeAdapter);
		caseTypeAdapter.notifyDataSetChanged();
		// 设置显示动画
		mPopupWindow.setAnimationStyle(R.style.PopupAnimationdown);
		// 添加pop窗口关闭事件
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = 1f;
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				// 不要忘了这行代码
				activity.getWindow().setAttributes(lp);
				// Clear the static field only if it still holds this popup, so dismissing an older
				// popup leaves a newer one reachable by cloose().
				if (mPopupWindow == popup) {
					mPopupWindow = null;
				}
			}
		});

		// 显示PopupWindow
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			mPopupWindow.showAtLocation((View) activity.findViewById(R.id.lin1), Gravity.BOTTOM, 0, 0);
		}
        txt_q1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts checked items. With three items and one checked, num is 1, so the popup
                // closes and the whole list, checked and unchecked items alike, goes to the
                // listener. With none checked, a toast asks for a choice and the popup stays open.
                int num=0 ;
                for(int i=0;i<caseTypeList.size();i++){
                    if( caseTypeList.get(i).isC() == true){
                        num=num+1;
                    }
                }
                if(num>0){
                    mPopupWindow.dismiss();
                    listener.conchoose(caseTypeList);
                }else{
                    Toast.makeText(context,"请选择类型",Toast.LENGTH_LONG).show();
                }
            }
        });
		// Stores the adapter's last reported position and title on this instance; neither is
		// passed to the PopwindowInterface listener.
		caseTypeAdapter.setListen(new SelectCaseTypeListAdapter.onItemCheck() {
            @Override
            public void conchoose(String position, String title) {
				select=position;
				PopSelectCaseTypeView.this.title=title;
			}
		});

		return mPopupWindow;
	}

	/**
	 *  关闭方法
	 */
	public static void cloose() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 *
	 * 自定义接口，用于回调按钮点击事件到Activity
	 *
	 */
	public interface PopwindowInterface {

		/**
		 * 选择
		 *
		 */
		public void conchoose(List<ChooseUserBean> caseTypeList);



	}

}
