/*
 * Shows the user's course list, or a login placeholder when no token is stored. The token is read
 * from the loginUser preferences in onCreateView and read again in onHiddenChanged and onResume
 * before each use. With a token, a GetCurriculumListRunnable fetch refills the list that was given
 * to the adapter, and its success callback chooses between the list and the empty-list view.
 * Clicks open the ranking or login screens, or a course's timetable.
 */
package com.dalvenex.mists.learner.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.LoginActivity;
import com.dalvenex.mists.learner.activity.LoginPSActivity;
import com.dalvenex.mists.learner.activity.RankingListActivity;
import com.dalvenex.mists.learner.activity.TimeTableListActivity;
import com.dalvenex.mists.learner.adapter.KeChengListRecyclerAdapter;
import com.dalvenex.mists.learner.bean.KechengBean;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.GetCurriculumListRunnable;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the user's course list. The list is fetched in onHiddenChanged(false), that is when
 * the fragment is shown through hide/show, and in onResume when a token is present.
 */
public class CurriculumFragment extends Fragment {
    private XRecyclerView recyclerView;
    private ImageView txt_paihang;
    private LinearLayout no_yuyue;
    private LinearLayout nodenglu;
    private TextView txt_denglu;


    private KeChengListRecyclerAdapter keChengListRecyclerAdapter;
    /**
     * This one list object is handed to the adapter and later cleared and refilled in place; the
     * item click reads this field, so assigning a new list here would leave the click handler
     * indexing a different list than the adapter was given.
     */
    private List<KechengBean> kechengBeanList = new ArrayList<KechengBean>();

    private SharedPreferences tSharedPreferences;
    private String token;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kecheng, container, false);
        // The token defaults to an empty string when none is saved, and every check in this class
        // treats that empty value as having no token.
        tSharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        initView(view);
        return view;
    }

    /**
     * 控件初始化
     */
    private void initView(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        txt_paihang = (ImageView) view.findViewById(R.id.txt_paihang);
        no_yuyue = (LinearLayout) view.findViewById(R.id.no_yuyue);
        nodenglu = (LinearLayout) view.findViewById(R.id.no_denglu);
        txt_denglu = (TextView) view.findViewById(R.id.txt_denglu);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        keChengListRecyclerAdapter = new KeChengListRecyclerAdapter(getActivity(), kechengBeanList);
        recyclerView.setAdapter(keChengListRecyclerAdapter);
        // With pull refresh and load-more switched off, the list only changes through the fetch in
        // onHiddenChanged.
        recyclerView.setPullRefreshEnabled(false); //禁止下拉刷新
        recyclerView.setLoadingMoreEnabled(false);  //禁止加载更多
        keChengListRecyclerAdapter.notifyDataSetChanged();
        txt_paihang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the token field as last read by onCreateView, onHiddenChanged or onResume;
                // with no token it opens LoginPSActivity instead of the ranking list.
                if ("".equals(token)) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginPSActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), RankingListActivity.class);
                    startActivity(intent);
                }

            }
        });
        keChengListRecyclerAdapter.setReOnClickLListener(new KeChengListRecyclerAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(int position) {
                // The clicked course's title and curriculumId go to TimeTableListActivity as
                // extras; position is used as an index into kechengBeanList.
                Intent intent = new Intent();
                intent.putExtra("title", kechengBeanList.get(position).getCurriculumTitle());
                intent.putExtra("curriculumId", kechengBeanList.get(position).getCurriculumId());
                intent.setClass(getActivity(), TimeTableListActivity.class);
                startActivity(intent);
            }
        });
        txt_denglu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });

    }


    /**
     * 页面显示隐藏时调用
     *
     * @param hidden true :隐藏 false :显示
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-reading here means a token saved or cleared elsewhere is picked up the next time the
        // fragment is shown.
        token = tSharedPreferences.getString("token", "");
        // Hidden only writes a log line; shown with a token starts a fetch; shown without one
        // switches to the login placeholder.
        if (hidden) {
            Logs.logE("onHiddenChanged","onHiddenChanged");
        } else if (!"".equals(token)) {
            nodenglu.setVisibility(View.GONE);
            GetCurriculumListRunnable runnable = new GetCurriculumListRunnable(token);
            runnable.setListener(new GetCurriculumListRunnable.OnListener() {
                @Override
                public void success(ArrayList<KechengBean> kechengBeanArrayList) {
                    // For example, three courses returned leave no_yuyue gone and the list
                    // visible, while zero courses show no_yuyue and hide the list; these views
                    // only switch once the result arrives.
                    kechengBeanList.clear();
                    kechengBeanList.addAll(kechengBeanArrayList);
                    keChengListRecyclerAdapter.notifyDataSetChanged();
                    if (kechengBeanList.size() == 0) {
                        no_yuyue.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        no_yuyue.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void fail() {
                }
            });
            runnable.GetCurriculum();
        } else {
            nodenglu.setVisibility(View.VISIBLE);
            no_yuyue.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 页面恢复时调用
     */
    @Override
    public void onResume() {
        super.onResume();
        token = tSharedPreferences.getString("token", "");
        // onResume toggles the login placeholder. With a token it fetches the list the same way
        // onHiddenChanged(false) does.
        if (!"".equals(token)) {
            nodenglu.setVisibility(View.GONE);
            // This also calls super.onHiddenChanged(false) and reads the token a second time
            // before fetching.
            onHiddenChanged(false);
            return;
        } else {
            // Without a token only the login placeholder stays visible; the course list and the
            // empty-list view are hidden.
            nodenglu.setVisibility(View.VISIBLE);
            no_yuyue.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }
}
