/*
 * Shows one courseware's details and its list of items, and starts playback of those items in
 * EPlayerActivity. setCoursewareId has to supply the id and the player activity first.
 * onActivityCreated then finds the views, creates the handler and reports a view of that id, and
 * each onResume rereads the login token from the loginUser preferences and reloads through
 * getData. A successful load fills the header, rebuilds the list adapter, may autoplay the first
 * item once, and wires item clicks, while POSTION keeps the selected item across reloads.
 * refreshprogress reloads the whole page; refreshItemprogress only updates the selected item's
 * rate and redraws the list.
 */
package com.easefun.polyvsdk.fragment;

import android.content.Context;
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
import com.easefun.polyvsdk.activity.EPlayerActivity;
import com.easefun.polyvsdk.adapter.CourseAdapter;
import com.easefun.polyvsdk.bean.CoursewareInfoBean;
import com.easefun.polyvsdk.runnable.GetCourseWareInfoRunnable;
import com.easefun.polyvsdk.runnable.PushViewNumRunnable;

public class EDetailsFragment extends Fragment {
    /**
     * Inflated only once and reused; onDestroyView detaches it so it can be returned again.
     */
    private View view;
    private SharedPreferences tSharedPreferences;
    /**
     * An empty token means no login, and getData then sends no request.
     */
    private String token = "";
    private TextView txt_title, txt_ispay, txt_viewnum, txt_name, txt_work, txt_hospital;
    private ListView lv_xuan;
    private CourseAdapter courseAdapter;
    private ImageView img;
    EPlayerActivity ePlayerActivity;
    private String coursewareId;
    /**
     * Index of the highlighted item, kept across reloads and used by refreshItemprogress, so it
     * has to be a valid index in the current list.
     */
    private int POSTION = 0;

    private boolean refreshed;
    // 只在第一次加载数据时自动播放第一个视频
    private int autoPlayCount = 0;
    /**
     * Starts as an empty bean and is replaced by each load's result, which may be null.
     */
    CoursewareInfoBean coursewareInfoBean = new CoursewareInfoBean();
    ScrollView sc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_course_details, container, false);
        }
        return view;
    }

    private void findIdAndNew() {
        // The preferences object is kept so onResume can read the token again each time the screen
        // returns.
        tSharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_ispay = (TextView) view.findViewById(R.id.txt_ispay);
        txt_viewnum = (TextView) view.findViewById(R.id.txt_viewnum);
        img = (ImageView) view.findViewById(R.id.img);
        txt_name = (TextView) view.findViewById(R.id.txt_name);
        txt_work = (TextView) view.findViewById(R.id.txt_work);
        txt_hospital = (TextView) view.findViewById(R.id.txt_hospital);
        lv_xuan = (ListView) view.findViewById(R.id.lv_xuan);
        sc = (ScrollView) view.findViewById(R.id.sc);
        // The handler is bound to the thread running onActivityCreated, the main thread, so
        // notifyRunnable updates the list there.
        handler = new Handler();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findIdAndNew();
        // Reports one view of this courseware per onActivityCreated, using the id given to
        // setCoursewareId.
        PushViewNumRunnable mPushViewNumRunnable = new PushViewNumRunnable(coursewareId);
        mPushViewNumRunnable.getRes();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both values are used by onActivityCreated and getData, so this has to run before them;
     * EPagerFragment calls it right after creating this fragment.
     */
    public void setCoursewareId(String coursewareId, EPlayerActivity ePlayerActivity) {
        this.coursewareId = coursewareId;
        this.ePlayerActivity = ePlayerActivity;
        Log.e("++++++++++++++", coursewareId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The token is read again each time so a login made elsewhere takes effect on return;
        // onActivityCreated has already set up the preferences by now.
        token = tSharedPreferences.getString("token", "");
        getData();

    }

    private Handler handler = null;

    private void getData() {
        // Without a token the views keep whatever they last showed.
        if ("".equals(token)) {
            return;
        }
        GetCourseWareInfoRunnable mGetCourseWareInfoRunnable = new GetCourseWareInfoRunnable(coursewareId, token);
        mGetCourseWareInfoRunnable.setListener(new GetCourseWareInfoRunnable.ResultListener() {
            @Override
            public void success(CoursewareInfoBean result) {
                coursewareInfoBean = result;
                // A null result leaves every view as it was.
                if (coursewareInfoBean != null) {
                    txt_title.setText(coursewareInfoBean.getCoursewareTitle());
                    if ("1".equals(coursewareInfoBean.getCoursewareIspayd())) {
                        // getResources needs the fragment to be attached, so the colour is set
                        // only then, while the label text is set either way.
                        if (isAdded()){
                            txt_ispay.setTextColor(getResources().getColor(R.color.yellow_vip));
                        }
                        txt_ispay.setText("vip");
                    } else {
                        if (isAdded()){
                            txt_ispay.setTextColor(getResources().getColor(R.color.wei_gray));
                        }
                        txt_ispay.setText("免费");
                    }

                    txt_viewnum.setText(coursewareInfoBean.getCoursewareViewNum());
                    txt_name.setText(coursewareInfoBean.getTeacherName());
                    txt_work.setText(coursewareInfoBean.getTeacherWork());
                    txt_hospital.setText(coursewareInfoBean.getTeacherHospital());
                    // Glide gets the activity only while a context exists, meaning while the
                    // fragment is attached.
                    if (getContext() != null) {
                        Glide.with(getActivity())
                                .load(coursewareInfoBean.getTeacherImg())
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(img);
                    }
                    // Each load replaces the adapter with one built on the new list, so rows show
                    // the latest progress rates.
                    courseAdapter = new CourseAdapter(getActivity(), coursewareInfoBean.getItemCoursewareArrayList());
                    lv_xuan.setAdapter(courseAdapter);
                    // Scrolls the page back to the top once the list content has been replaced.
                    sc.smoothScrollTo(0, 0);
                    // An empty list plays nothing. autoPlayCount lets only the first successful
                    // load start the first item, and only if it is a video, even when
                    // refreshprogress loads again.
                    if (coursewareInfoBean.getItemCoursewareArrayList().size() > 0) {
                        if (coursewareInfoBean.getItemCoursewareArrayList().get(0).getCoursewareMenuType().equals("1")) {
                            if (autoPlayCount == 0) {
                                autoPlayCount++;
                                ePlayerActivity.playNow(coursewareInfoBean.getItemCoursewareArrayList().get(0).getCoursewareMenuVideoId(), PolyvBitRate.ziDong.getNum(), true, false, coursewareInfoBean.getItemCoursewareArrayList().get(0).getCoursewareMenuId(), coursewareInfoBean.getItemCoursewareArrayList().get(0).getCoursewareMenuVideoRate());
                            }
                        }
                    }

                    // Highlights the remembered item again in the new adapter.
                    courseAdapter.setSelectedPosition(POSTION);
                    lv_xuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Tapping the item that is already selected does nothing, so the
                            // current playback is not restarted.
                            if (position == POSTION) {
                                return;
                            } else {
                                POSTION = position;
                                courseAdapter.setSelectedPosition(POSTION);
                                courseAdapter.notifyDataSetChanged();
                                // Items of type "1" play as video at the automatic bit rate; every
                                // other type is shown as an image together with the courseware
                                // image.
                                if (coursewareInfoBean.getItemCoursewareArrayList().get(position).getCoursewareMenuType().equals("1")) {
                                    ePlayerActivity.playNow(coursewareInfoBean.getItemCoursewareArrayList().get(position).getCoursewareMenuVideoId(), PolyvBitRate.ziDong.getNum(), true, false, coursewareInfoBean.getItemCoursewareArrayList().get(position).getCoursewareMenuId(), coursewareInfoBean.getItemCoursewareArrayList().get(position).getCoursewareMenuVideoRate());
                                } else {
                                    ePlayerActivity.showImg(coursewareInfoBean.getCoursewareImg(), coursewareInfoBean.getItemCoursewareArrayList().get(position));
                                }
                            }

                        }
                    });

                    // After a reload, a selected non-video item other than the first is shown as
                    // an image again; position 0 is not handled here.
                    if (POSTION != 0) {
                        if (!coursewareInfoBean.getItemCoursewareArrayList().get(POSTION).getCoursewareMenuType().equals("1")) {
                            ePlayerActivity.showImg(coursewareInfoBean.getCoursewareImg(), coursewareInfoBean.getItemCoursewareArrayList().get(POSTION));
                        }
                    }

                }
            }
        });
        mGetCourseWareInfoRunnable.getRes();
    }


    public void refreshprogress() {
        // Reloads the whole page through the same path as onResume, which the token check can
        // still stop.
        refreshed = true;
        getData();
    }

    /**
     * Posted through the handler so the list redraw runs on the thread that created it.
     */
    Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            courseAdapter.notifyDataSetChanged();
        }
    };

    public void refreshItemprogress(float rate) {
        // Only the data in the current bean changes here, at POSTION, so a load has to have
        // succeeded; the redraw comes later through notifyRunnable.
        coursewareInfoBean.getItemCoursewareArrayList().get(POSTION).setCoursewareMenuVideoRate(rate);
        // The new thread only posts to the handler, so notifyDataSetChanged still runs on the
        // handler's thread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                handler.post(notifyRunnable);
            }
        };
        thread.start();
    }
}
