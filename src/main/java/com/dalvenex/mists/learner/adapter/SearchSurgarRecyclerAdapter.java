/*
 * Shows item maps as tappable rows whose title highlights the current search word. SearchTextUtil
 * builds each title from the highlight colour, the map's title and the word. A tap reports only
 * the row index, so the caller looks the map up in its own list.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.utils.SearchTextUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 搜索 手术项目列表: the maps' "itemTitle" values with the search word (searchWord) highlighted; a tap
 * hands the row's position to the listener.
 */
public class SearchSurgarRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<HashMap<String, String>> list;
    /**
     * null until setReOnClickLListener is called; taps before then do nothing.
     */
    private ChooseOnclick chooseOnclick;
    /**
     * Starts empty, so rows bound before setSearchWord receive an empty word.
     */
    private String searchWord = "";

    public SearchSurgarRecyclerAdapter(Context context, List<HashMap<String, String>> list) {
        this.context = context;
        this.list = list;
    }

    public void setReOnClickLListener(ChooseOnclick chooseOnclick) {
        this.chooseOnclick = chooseOnclick;
    }

    /**
     * The word to highlight from the next bind on.
     */
    public void setSearchWord(String searchWord) {
        // Rows already on screen keep their old highlight until the caller notifies the adapter.
        this.searchWord = searchWord;
    }

    public interface ChooseOnclick {
        void setPosition(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_surgar, parent, false);
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RecycleViewHolderHUIYIDONGTAI huiyidongtai = (RecycleViewHolderHUIYIDONGTAI) holder;
        // A map without "itemTitle" passes null as the title to SearchTextUtil.
        huiyidongtai.txt_title.setText(SearchTextUtil.matcherSearchText(context.getResources().getColor(R.color.tab_select_color), list.get(position).get("itemTitle"), searchWord));
        huiyidongtai.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chooseOnclick != null) {
                    // Reports the position captured when this row was bound.
                    chooseOnclick.setPosition(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        public LinearLayout lin;
        public TextView txt_title;

        public RecycleViewHolderHUIYIDONGTAI(View view) {
            super(view);
            lin = (LinearLayout) view.findViewById(R.id.lin);
            txt_title = (TextView) view.findViewById(R.id.txt_title);
        }
    }
}
