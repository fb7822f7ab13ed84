/*
 * Shows a list of teacher name strings as a single-choice list. `pos` holds the chosen index, and
 * each bind shows the marker image only on that row. Tapping a row stores its index in `pos`,
 * reports it through `ReItemOnclick` and rebinds all rows, so the mark moves to the tapped row.
 * The listener must be set before the first tap, because the handler calls it without a null
 * check.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;

import java.util.List;

public class TeacherChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<String> teacherList;
    /**
     * Defaults to 0 as an int field, so the first row is marked until `setPos` is called.
     */
    private int pos;

    public TeacherChooseAdapter(Context context, List<String> teacherList) {
        this.context = context;
        this.teacherList = teacherList;
    }

    /**
     * Does not refresh the list; call it before binding, or follow it with `notifyDataSetChanged`.
     */
    public void setPos(int pos) {
        this.pos = pos;
    }

    private ReItemOnclick reItemOnclick;

    public void setReOnClickLListener(ReItemOnclick iReOnClickLister) {
        this.reItemOnclick = iReOnClickLister;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teacherchoose, parent, false);
        return new TeacherChooseAdapter.RecycleViewHolderHUIYIDONGTAI(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        setHUIYIDONGTAI((TeacherChooseAdapter.RecycleViewHolderHUIYIDONGTAI) holder, position);
    }


    private void setHUIYIDONGTAI(RecycleViewHolderHUIYIDONGTAI RecycleViewHolder, final int position) {
        RecycleViewHolder.txt_1.setText(teacherList.get(position));

        if (pos == position) {
            RecycleViewHolder.img_1.setVisibility(View.VISIBLE);
        } else {
            // `INVISIBLE` keeps the marker's space, so names stay aligned whether or not a row is
            // chosen.
            RecycleViewHolder.img_1.setVisibility(View.INVISIBLE);//占位不显示
        }

        RecycleViewHolder.lin_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Index is updated before the callback, so the caller sees the new choice. The
                // full refresh is needed to clear the marker from the previously chosen row.
                pos = position;
                reItemOnclick.setOnClick(position);
                notifyDataSetChanged();

            }
        });

    }


    @Override
    public int getItemCount() {
        return teacherList.size();
    }

    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {
        private TextView txt_1;
        private ImageView img_1;
        private LinearLayout lin_1;

        public RecycleViewHolderHUIYIDONGTAI(@NonNull View itemView) {
            super(itemView);
            txt_1 = itemView.findViewById(R.id.txt_1);
            img_1 = itemView.findViewById(R.id.img_1);
            lin_1 = itemView.findViewById(R.id.lin_1);
        }
    }


    public interface ReItemOnclick {
        void setOnClick(int i);
    }
}
