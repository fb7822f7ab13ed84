/*
 * Shows the details of one courseware: title, view count, teacher data, the list of items and a
 * buy prompt. Both the courseware id and the hosting EPlayerBYPActivity come from setCoursewareId.
 * onActivityCreated binds the views, reads the login token and sends a view-count push. onResume
 * re-reads the token and calls getData, whose success callback fills the views and routes item
 * clicks to the activity's playNow or showImg. POSTION and autoPlayCount live in fields, so a
 * reload through refreshprogress keeps the selected row and does not auto-play again.
 */
package com.easefun.polyvsdk.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.activity.EPlayerBYPActivity;
import com.easefun.polyvsdk.adapter.CourseAdapter;
import com.easefun.polyvsdk.bean.CoursewareInfoBean;
import com.easefun.polyvsdk.runnable.GetTrainerCommentInfoRunnable.ResultListener;
import com.dalvenex.mists.learner.log.Logs;
import com.easefun.polyvsdk.runnable.CoursewarePaidRunnable;
import com.easefun.polyvsdk.runnable.GetCourseWareInfoRunnable;
import com.easefun.polyvsdk.runnable.PushViewNumRunnable;
import com.easefun.polyvsdk.view.BuyTipsDialog;
import com.dalvenex.mists.learner.view.FullWithView;

public class EBDetailsFragment extends Fragment {

    /**
     * Set to this fragment in onActivityCreated and cleared in onDestroyView, so it is only
     * non-null between those two callbacks.
     */
    public static EBDetailsFragment instance;
    /**
     * Inflated once and then reused by onCreateView. onDestroyView detaches it from its parent so
     * that a later onCreateView can return the same tree.
     */
    private View view;
    private TextView txt_title;
    private TextView txt_name;
    private TextView txt_work;
    private TextView txt_hospital;
    private TextView txt_viewnum;
    private TextView txt_ispay;
    private ImageView img;
    private ListView lv_xuan;
    private CourseAdapter courseAdapter;
    ScrollView sc;
    private SharedPreferences tSharedPreferences;
    private String token = "";
    /**
     * Index of the selected list row, starting at 0. getData re-applies it after every fetch, so a
     * reload keeps the highlight.
     */
    private int POSTION = 0;
    /**
     * Counts auto-plays. getData only starts playback while this is 0 and then raises it to 1.
     */
    private int autoPlayCount = 0;
    /**
     * Replaced by every successful fetch result, including a null result, because the assignment
     * comes before the null check.
     */
    CoursewareInfoBean coursewareInfoBean = new CoursewareInfoBean();

    /**
     * Created in findIdAndNew on the thread running onActivityCreated. refreshItemprogress posts
     * notifyRunnable to it, so the adapter is refreshed on that thread.
     */
    private Handler handler = null;
    BuyTipsDialog buyTipsDialog;
    private String coursewareId;
    EPlayerBYPActivity ePlayerActivity;
    FullWithView fullWithView;
    ImageView img1;
    private boolean refreshed;
    /**
     * Must run before onResume, because onResume reads tSharedPreferences, and before any getData
     * callback, which writes to these views.
     */
    private void findIdAndNew() {
        tSharedPreferences = getActivity().getSharedPreferences("loginUser",
                0);
        // A missing token yields "", which makes getData return without a request.
        token = tSharedPreferences.getString("token", "");
        txt_title = view.findViewById(R.id.txt_title);
        txt_ispay = view.findViewById(R.id.txt_ispay);
        txt_viewnum = view.findViewById(R.id.txt_viewnum);
        img = view.findViewById(R.id.img);
        txt_name = view.findViewById(R.id.txt_name);
        txt_work = view.findViewById(R.id.txt_work);
        txt_hospital = view.findViewById(R.id.txt_hospital);
        lv_xuan = view.findViewById(R.id.lv_xuan);
        sc= view.findViewById(R.id.sc);
        handler = new Handler();
        // fullWithView and img1 below are looked up in this footer row, not in the fragment layout.
        if (lv_xuan.getFooterViewsCount() == 0) {
            final View footer = LayoutInflater.from(getActivity()).inflate(R.layout.item_details, null);
            lv_xuan.addFooterView(footer);
            fullWithView = footer.findViewById(R.id.fullWithView);
            img1 = footer.findViewById(R.id.img1);
        }
    }

    /**
     * Builds a request from coursewareId and token, and does every view update inside the success
     * listener. Because of this, the views and ePlayerActivity must already be set when the result
     * arrives.
     */
    private void getData() {
        if ("".equals(token)) {
            return;
        }
        GetCourseWareInfoRunnable getCourseWareInfoRunnable = new GetCourseWareInfoRunnable(coursewareId, token);
        getCourseWareInfoRunnable.setListener(new GetCourseWareInfoRunnable.ResultListener() {
            @Override
            public void success(CoursewareInfoBean result) {

                coursewareInfoBean = result;
                if (coursewareInfoBean != null) {
                    txt_title.setText(coursewareInfoBean.getCoursewareTitle());
                    txt_viewnum.setText(coursewareInfoBean.getCoursewareViewNum());

                    txt_name.setText(coursewareInfoBean.getTeacherName());
                    txt_work.setText(coursewareInfoBean.getTeacherWork());
                    txt_hospital.setText(coursewareInfoBean.getTeacherHospital());
                    if (getContext() != null) {
                        Glide.with(getActivity()).load(coursewareInfoBean.getTeacherImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(img);
                    }
                    courseAdapter = new CourseAdapter(getActivity(), coursewareInfoBean.getItemCoursewareArrayList());
                    lv_xuan.setAdapter(courseAdapter);
                    // Scrolls to the top only on the first successful load, so later refreshes
                    // leave the scroll position alone.
                    if(scrollCount==0){
                        sc.smoothScrollTo(0,0);
                        scrollCount++;
                    }
                    if (coursewareInfoBean.getItemCoursewareArrayList().size() > 0) {
                        // Auto-play happens at most once, when autoPlayCount moves from 0 to 1, and
                        // only if the first item's menu type is "1". Reloads from onResume or
                        // refreshprogress do not restart playback.
                        if (coursewareInfoBean.getItemCoursewareArrayList().get(0).getCoursewareMenuType().equals("1") && autoPlayCount==0) {
                            autoPlayCount++;
                            ePlayerActivity.setViewTime(coursewareInfoBean.getViewTime());
                            ePlayerActivity.playNow(coursewareInfoBean.getItemCoursewareArrayList().get(0).getCoursewareMenuVideoId(), PolyvBitRate.ziDong.getNum(), true, false, coursewareInfoBean.getItemCoursewareArrayList().get(0).getCoursewareMenuId(), coursewareInfoBean.getItemCoursewareArrayList().get(0).getCoursewareMenuVideoRate());
                        }
                    }

                    // Restores the previously selected row on the new adapter.
                    courseAdapter.setSelectedPosition(POSTION);
                    lv_xuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The footer sits right after the items, so with 3 items positions 0
                            // to 2 are items and position 3 is the footer; tapping it is ignored.
                            if (position == coursewareInfoBean.getItemCoursewareArrayList().size()) {
                                return;
                            }
                            // Tapping the row that is already selected does not replay or reshow
                            // it.
                            if (position == POSTION) {
                                return;
                            }
                            POSTION = position;
                            courseAdapter.setSelectedPosition(position);
                            courseAdapter.notifyDataSetChanged();
                            // Items of menu type "1" are played with the ziDong bit rate and the
                            // item's stored video rate. Any other type is shown through showImg
                            // with the courseware image.
                            if (coursewareInfoBean.getItemCoursewareArrayList().get(position).getCoursewareMenuType().equals("1")) {
                                ePlayerActivity.setViewTime(coursewareInfoBean.getViewTime());
                                ePlayerActivity.playNow(coursewareInfoBean.getItemCoursewareArrayList().get(position).getCoursewareMenuVideoId(), PolyvBitRate.ziDong.getNum(), true, false, coursewareInfoBean.getItemCoursewareArrayList().get(position).getCoursewareMenuId(), coursewareInfoBean.getItemCoursewareArrayList().get(position).getCoursewareMenuVideoRate());
                            } else {
                                ePlayerActivity.showImg(coursewareInfoBean.getCoursewareImg(), coursewareInfoBean.getItemCoursewareArrayList().get(position));
                            }
                        }
                    });
                    // After a reload with a non-first row selected, a non-video item is shown
                    // again. The size check skips an index that no longer exists. Row 0 is left to
                    // the auto-play path.
                    if(POSTION!=0 && POSTION<coursewareInfoBean.getItemCoursewareArrayList().size()){
                        if(!coursewareInfoBean.getItemCoursewareArrayList().get(POSTION).getCoursewareMenuType().equals("1")){
                            ePlayerActivity.showImg(coursewareInfoBean.getCoursewareImg(), coursewareInfoBean.getItemCoursewareArrayList().get(POSTION));
                        }
                    }
                    // Values "3" and "2" hide img1 and call setBuy(true). "1" shows img1 with a
                    // click handler. Any other value leaves img1 as it was.
                    if(coursewareInfoBean.getCoursewareIspayd().equals("3")){
                        img1.setVisibility(View.GONE);
                        ePlayerActivity.setBuy(true);
                    }else if (coursewareInfoBean.getCoursewareIspayd().equals("2")){
                        img1.setVisibility(View.GONE);
                        ePlayerActivity.setBuy(true);
                    }else if(coursewareInfoBean.getCoursewareIspayd().equals("1")){
                        img1.setVisibility(View.VISIBLE);
                        img1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                   // Pauses playback and calls notCap(false) before the buy dialog
                                   // opens.
                                   ePlayerActivity.pause();
                                   ePlayerActivity.notCap(false);
                                   showDialog();
                            }
                        });
                    }
                    // The footer image is made visible and loaded only when the info image string
                    // is not empty.
                    if(!"".equals(coursewareInfoBean.getCoursewareinfoImg())){
                        fullWithView.setVisibility(View.VISIBLE);
                        if(getContext() != null){
                            Glide.with(getActivity()).load(coursewareInfoBean.getCoursewareinfoImg()).into(fullWithView);
                        }
                    }
                    courseAdapter.notifyDataSetChanged();
                }
            }
        });
        getCourseWareInfoRunnable.getRes();
    }

    /**
     * Refreshes the list adapter when posted to handler. It assumes getData has already created
     * courseAdapter.
     */
    Runnable notifyRunnable = new Runnable() {

        @Override
        public void run() {
            courseAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Counts first-load scrolls to the top; only the value 0 triggers one.
     */
    int scrollCount = 0;
    /**
     * Sends a CoursewarePaidRunnable request whose success listener does nothing, then shows
     * BuyTipsDialog. Cancel calls notCap(true), and OK does nothing here. closeDialog later
     * dismisses the dialog.
     */
    public void showDialog() {
        Log.e("++++++++++++++", coursewareId);
        CoursewarePaidRunnable coursewarePaidRunnable = new CoursewarePaidRunnable(coursewareId, token);
        coursewarePaidRunnable.setListener(new ResultListener() {
            @Override
            public void success(String result) {

            }
        });
        coursewarePaidRunnable.getRes();


        buyTipsDialog = new BuyTipsDialog(getActivity(), new BuyTipsDialog.WanShanClick() {
            @Override
            public void btnCancel() {
                ePlayerActivity.notCap(true);

            }

            @Override
            public void btnOK(String msg) {

            }
        });

        buyTipsDialog.show();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates only on the first call and otherwise returns the cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_coursebyp_details, container, false);

        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        instance = this;
        findIdAndNew();
        Logs.logE("onActivityCreated","iiiiiiiiiiiiiiiiiiiiiiiiiiiiiiii");
        // Uses coursewareId, so setCoursewareId has to be called before the fragment reaches this
        // callback.
        PushViewNumRunnable pushViewNumRunnable = new PushViewNumRunnable(coursewareId);
        pushViewNumRunnable.getRes();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the cached view from its old container lets the next onCreateView hand it to a
        // new one.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
        instance = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Must be called before onActivityCreated and onResume, which use both the id and the
     * activity.
     */
    public void setCoursewareId(String coursewareId,EPlayerBYPActivity ePlayerBYPActivity) {
        this.coursewareId = coursewareId;
        ePlayerActivity = ePlayerBYPActivity;
        Log.e("++++++++++++++",coursewareId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The token is read again on each resume, so a login made while the fragment was paused
        // takes effect at once.
        token = tSharedPreferences.getString("token", "");
        getData();
    }

    /**
     * Fetches the data again. Because autoPlayCount is already 1 and POSTION is kept, the reload
     * neither restarts playback nor changes the selection.
     */
    public void refreshprogress(){
        refreshed = true;
        getData();
    }
    /**
     * Stores the new rate on the selected item in memory only, with no fetch, and repaints the
     * list by posting notifyRunnable to handler.
     */
    public void refreshItemprogress(float rate){
        coursewareInfoBean.getItemCoursewareArrayList().get(POSTION).setCoursewareMenuVideoRate(rate);
        new Thread(){
            @Override
            public void run() {
                handler.post(notifyRunnable);
            }
        }.start();
        return;
    }
    /**
     * Does nothing unless showDialog has run at least once. Otherwise it dismisses the dialog,
     * reloads the data and calls setBuy(true).
     */
    public void closeDialog(String msg){
        Log.e("++++++++++++++",msg);
        if(buyTipsDialog !=null){
            buyTipsDialog.dismiss();
            refreshprogress();
            ePlayerActivity.setBuy(true);

        }
    }

    /**
     * Reloads the data and calls notBuy(false), whether or not a dialog was shown.
     */
    public void notBuy(String msg){
        Log.e("++++++++++++++",msg);
        refreshprogress();
        ePlayerActivity.notBuy(false);
    }
}
