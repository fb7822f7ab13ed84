package com.easefun.polyvsdk.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easefun.polyvsdk.R;

/**
 * Tab strip above a player screen's pager (R.id.vp_player): a tap turns the pager to that page,
 * and the pager calls resetViewStatus when its page changes. The screens have one page only, so
 * the strip stays hidden like its twins'.
 */
public class ETabFragment extends Fragment implements View.OnClickListener {
    private View view;
    private TextView[] tabs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.curriculum_fragment_player_tab, container, false);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tabs = new TextView[]{view.findViewById(R.id.tv_cur), view.findViewById(R.id.tv_sum), view.findViewById(R.id.tv_talk)};
        view.findViewById(R.id.id_switch_tab_ll).setVisibility(View.GONE);
        view.findViewById(R.id.v_line).setVisibility(View.GONE);
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        resetViewStatus(0);
    }

    public void resetViewStatus(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(i == index ? Color.BLACK : getResources().getColor(R.color.center_bottom_text_color_gray));
        }
    }

    @Override
    public void onClick(View v) {
        ViewPager pager = getActivity().findViewById(R.id.vp_player);
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v && pager != null && i < pager.getAdapter().getCount()) {
                pager.setCurrentItem(i);
            }
        }
    }
}
