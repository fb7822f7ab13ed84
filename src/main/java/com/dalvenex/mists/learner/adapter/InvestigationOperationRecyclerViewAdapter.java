/*
 * Renders a list of InvestigationOperationBean rows as either an editable score field (item type
 * 0) or a second layout (item type 1). Typing is written back into the beans through one shared
 * TextWatcher, and etFocusPos, not the field that fired, selects which bean receives the text. The
 * watcher is added when an edit row is attached to the window and removed when it is detached, so
 * off-screen or recycled fields never write. The focused position survives scrolling, and focus
 * and cursor are restored when that row comes back.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.InvestigationOperationBean;
import com.dalvenex.mists.learner.log.Logs;

import java.util.List;

public class InvestigationOperationRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final Context context;
    private final List<InvestigationOperationBean> investigationOperationBeanList;
    private ReItemOnclick reItemOnclick;

    private static final int TYPE_0 = 0;
    private static final int TYPE_1 = 1;

    public InvestigationOperationRecyclerViewAdapter(Context context, List<InvestigationOperationBean> investigationOperationBeanList) {
        this.context = context;
        this.investigationOperationBeanList = investigationOperationBeanList;
        // The inputMethodManager field is declared further down but is assigned here; field
        // initializers run before the constructor body, so the value is not overwritten.
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }


    public void setReOnClickLListener(ReItemOnclick clickLListener) {
        reItemOnclick = clickLListener;
    }

    /**
     * Item type 0 maps to 0 and 1 maps to 1; any other value, for example 5, falls back to 0 and
     * renders as an edit row. onCreateViewHolder therefore only ever receives 0 or 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (investigationOperationBeanList.get(position).getItemType() == TYPE_0) {
            return TYPE_0;

        } else if (investigationOperationBeanList.get(position).getItemType() == TYPE_1) {
            return TYPE_1;
        }
        return TYPE_0;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        if (i == TYPE_0) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_nvestigation_edit, viewGroup, false);
            return new RecyclerViewHolder0(view);
        } else if (i == TYPE_1) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_yuyue_shangwu, viewGroup, false);
            return new RecyclerViewHolder1(view);
        }


        return null;
    }

    /**
     * Dispatches on the runtime holder class rather than on the view type.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof RecyclerViewHolder0) {
            set0((RecyclerViewHolder0) holder, i);
        } else if (holder instanceof RecyclerViewHolder1) {
            set1((RecyclerViewHolder1) holder, i);
        } else if (holder instanceof RecyclerViewHolder2) {
            set2((RecyclerViewHolder2) holder, i);
        } else if (holder instanceof RecyclerViewHolder3) {
            set3((RecyclerViewHolder3) holder, i);
        }

    }

    @Override
    public int getItemCount() {
        return investigationOperationBeanList.size();
    }



    /**
     * Shows the bean's saved score. The shared watcher is added only in onViewAttachedToWindow, so
     * on a holder that is not yet attached this setText does not reach afterTextChanged.
     */
    private void set0(final RecyclerViewHolder0 normalViewHolder, final int position) {


        normalViewHolder.edit_fen.setText(investigationOperationBeanList.get(position).getFen());

        // Gaining focus records this row's bound position; losing focus leaves etFocusPos
        // unchanged, so it keeps naming the last focused row.
        normalViewHolder.edit_fen.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    // 当前edittext获得焦点
                    etFocusPos = position;
                    Log.e("tag", "etFocusPos焦点选中-" + etFocusPos);
                }
            }
        });

        Logs.logE("22222222222222",""+etTextAry.get(position));
        Logs.logE("111111111111111111",""+investigationOperationBeanList.get(position).getFen()+"          fffffff"+position);
    }


    /**
     * -1 means no edit row has been focused yet. afterTextChanged uses this value as a list index,
     * so it relies on the focus listener having set it before any typing happens.
     */
    int etFocusPos = -1;
    SparseArray<String> etTextAry = new SparseArray<>();
    /**
     * One watcher instance is shared by every edit row, which is why it must be removed on detach:
     * otherwise a recycled field would still write into whichever bean etFocusPos names.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            Log.e("tag", "index=" + etFocusPos + ",save=" + editable.toString());
            // Example: with row 3 focused, typing "8" stores "8" into the bean at index 3, even if
            // the change came from another field that still carries the watcher.
            investigationOperationBeanList.get(etFocusPos).setFen(editable.toString());
        }
    };

    InputMethodManager inputMethodManager;


    /**
     * Removes the watcher before clearing focus, so a row leaving the screen cannot write to a
     * bean. The keyboard is hidden only when the row leaving is the one recorded as focused.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Log.e("tag", "隐藏item=" + holder.getAdapterPosition());

        // Only edit rows carry a text field
        if (!(holder instanceof RecyclerViewHolder0)) {
            return;
        }
        RecyclerViewHolder0 viewHolder = (RecyclerViewHolder0) holder;
        viewHolder.edit_fen.removeTextChangedListener(textWatcher);
        viewHolder.edit_fen.clearFocus();
        if (etFocusPos == holder.getAdapterPosition())
            inputMethodManager.hideSoftInputFromWindow(viewHolder.edit_fen.getWindowToken(), 0);

    }

    /**
     * Re-adds the watcher every time the row attaches, which pairs with the removal on detach so
     * that each field holds at most one copy.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Log.e("tag", "显示item=" + holder.getAdapterPosition());

        if (!(holder instanceof RecyclerViewHolder0)) {
            return;
        }
        RecyclerViewHolder0 viewHolder = (RecyclerViewHolder0) holder;
        viewHolder.edit_fen.addTextChangedListener(textWatcher);

        // Example: row 3 is focused, scrolled away, then scrolled back; it reattaches, regains
        // focus, and the cursor lands after its existing text.
        if (etFocusPos == holder.getAdapterPosition()) {
            viewHolder.edit_fen.requestFocus();
            viewHolder.edit_fen.setSelection(viewHolder.edit_fen.getText().length());
        }


    }

    private void set1(RecyclerViewHolder1 normalViewHolder, final int position) {
    }


    private void set2(RecyclerViewHolder2 normalViewHolder, final int position) {

    }


    private void set3(RecyclerViewHolder3 normalViewHolder, final int position) {

    }

    public interface ReItemOnclick {

        public void setOnClick(int i);

    }


    public class RecyclerViewHolder0 extends RecyclerView.ViewHolder {


        private EditText edit_fen;

        public RecyclerViewHolder0(@NonNull View itemView) {
            super(itemView);

            // The score field is looked up by the id edit_t, not by a name matching the field.
            edit_fen = itemView.findViewById(R.id.edit_t);

        }
    }

    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder {


        private TextView txt_1;
        private TextView txt_shangti;

        public RecyclerViewHolder1(@NonNull View itemView) {
            super(itemView);

            txt_1 = itemView.findViewById(R.id.txt_1);
            txt_shangti = itemView.findViewById(R.id.txt_shangti);

        }
    }

    public class RecyclerViewHolder2 extends RecyclerView.ViewHolder {


        private TextView txt_left;
        private TextView txt_right;
        private TextView txt_time;
        private TextView txt_yiyue;
        private LinearLayout lin_wu;
        private TextView txt_wu;
        private TextView txt_shangti;


        public RecyclerViewHolder2(@NonNull View itemView) {
            super(itemView);

            txt_left = itemView.findViewById(R.id.txt_left);
            txt_right = itemView.findViewById(R.id.txt_right);
            txt_time = itemView.findViewById(R.id.txt_time);

            txt_yiyue = itemView.findViewById(R.id.txt_yiyue);
            lin_wu = itemView.findViewById(R.id.lin_wu);
            txt_wu = itemView.findViewById(R.id.txt_wu);
            txt_shangti = itemView.findViewById(R.id.txt_shangti);


        }
    }

    public class RecyclerViewHolder3 extends RecyclerView.ViewHolder {

        private TextView txt_alltime;
        private TextView txt_ti;

        public RecyclerViewHolder3(@NonNull View itemView) {
            super(itemView);

            txt_alltime = itemView.findViewById(R.id.txt_alltime);
            txt_ti = itemView.findViewById(R.id.txt_ti);

        }
    }


    public class RecyclerViewHolder5 extends RecyclerView.ViewHolder {


        public RecyclerViewHolder5(@NonNull View itemView) {
            super(itemView);

        }
    }


}
