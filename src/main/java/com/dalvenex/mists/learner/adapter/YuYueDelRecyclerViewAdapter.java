/*
 * Binds a list of appointment items to a RecyclerView with two row layouts, chosen per item from
 * its itemType and isChoose. The detailed rows are filled by set1, which sets the label, the
 * duration and module text, and a nested TimeGVAdapter grid of start-end time slots. set1 also
 * wires a two-button RadioGroup whose changes are written straight back into the item's
 * isSelectTeach, and a delete button. A delete click only reports the row position to the
 * ReItemOnclick registered through setReOnClickLListener, so that listener must be set before rows
 * are clicked. Visibility is reset on every bind because holders are recycled across items of
 * different types.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.AppointmentItemNewBean;
import com.dalvenex.mists.learner.bean.AppointmentTimeBean;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.utils.TimeChangeUtil;
import com.dalvenex.mists.learner.view.MyGridView;

import java.util.List;

public class YuYueDelRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Held by reference, not copied: the radio-group listener writes isSelectTeach back into these
     * items, so the caller's list sees each change, and getItemCount reads its current size.
     */
    private List<AppointmentItemNewBean.AppointmentListItem> appointmentListItems;
    /**
     * View-type codes returned by getItemViewType: TYPE_0 selects the item_yu_kong layout and
     * TYPE_1 the detailed item_order_list_product_del layout.
     */
    private static final int TYPE_0 = 0;
    private static final int TYPE_1 = 1;

    public YuYueDelRecyclerViewAdapter(Context context, List<AppointmentItemNewBean.AppointmentListItem> appointmentListItems) {
        this.context = context;
        this.appointmentListItems = appointmentListItems;
    }

    /**
     * Receives delete clicks; set1 calls it without a null check, so it has to be registered
     * through setReOnClickLListener before a delete button is pressed.
     */
    private ReItemOnclick reItemOnclick;

    public interface ReItemOnclick {
        void setOnDelClick(int postion);
    }

    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    @Override
    public int getItemViewType(int position) {
        // Only itemType 0 to 3 can get the detailed row, and then only when isChoose is true; for
        // example itemType 2 with isChoose true gives TYPE_1, while itemType 5 gives TYPE_0
        // whatever isChoose is.
        if (appointmentListItems.get(position).getItemType() == 1 || appointmentListItems.get(position).getItemType() == 2 || appointmentListItems.get(position).getItemType() == 3
                || appointmentListItems.get(position).getItemType() == 0) {
            if (appointmentListItems.get(position).isChoose()) return TYPE_1;
            else return TYPE_0;

        } else return TYPE_0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType yields only TYPE_0 or TYPE_1, so one of these two branches builds every
        // holder this adapter creates.
        if (viewType == TYPE_0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yu_kong, parent, false);
            return new RecyclerViewHolder0(view);


        } else if (viewType == TYPE_1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list_product_del, parent, false);
            return new RecyclerViewHolder1(view);

        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than on the view type; set0 has an empty body,
        // so TYPE_0 rows show their layout exactly as inflated.
        if (holder instanceof RecyclerViewHolder0) {
            set0((RecyclerViewHolder0) holder, position);
        } else if (holder instanceof RecyclerViewHolder1) {
            set1((RecyclerViewHolder1) holder, position);


        }
    }

    @Override
    public int getItemCount() {
        return appointmentListItems.size();
    }

    private void set1(final RecyclerViewHolder1 holder, final int position) {
        // Hidden first because a recycled holder may still show these from an earlier item; they
        // are shown again below only for itemType 0 and 1.
        holder.rg.setVisibility(View.GONE);
        holder.txt_yuj.setVisibility(View.GONE);
        // The label shows getItemListTitle only when isDELShowTitle is true; otherwise it is
        // hidden so that a recycled row drops an older title.
        if (appointmentListItems.get(position).isDELShowTitle()) {
            holder.txt_label.setVisibility(View.VISIBLE);
            holder.txt_label.setText(appointmentListItems.get(position).getItemListTitle());
        } else {
            holder.txt_label.setVisibility(View.GONE);
        }
        holder.txt_1.setText(appointmentListItems.get(position).getItemTitle());
        // itemType 2 and 3 hide the duration and module lines; every other type fills both.
        if (appointmentListItems.get(position).getItemType() != 2 && appointmentListItems.get(position).getItemType() != 3) {
            holder.txt_2.setVisibility(View.VISIBLE);
            holder.txt_3.setVisibility(View.VISIBLE);

            // When the first time and the continued time are equal, only the first is shown: 30
            // and 30 give the one-part text, while 30 and 15 give a text naming both 30 and 15
            // minutes.
            if (appointmentListItems.get(position).getItemFirstTime() == appointmentListItems.get(position).getItemTime()) {
                holder.txt_2.setText("起约" + appointmentListItems.get(position).getItemFirstTime() + "分钟");
            } else {
                holder.txt_2.setText("起约" + appointmentListItems.get(position).getItemFirstTime() + "分钟，续约" + appointmentListItems.get(position).getItemTime() + "分钟");
            }
            // The module count is the sum of two getters, so 2 plus 1 shows 3; the inner
            // parentheses make this an int addition before the string concatenation.
            holder.txt_3.setText("模块*" + (appointmentListItems.get(position).getMoudleNum() + appointmentListItems.get(position).getOldMoudleNumUse()));
        } else {
            holder.txt_2.setVisibility(View.GONE);
            holder.txt_3.setVisibility(View.GONE);
        }
        // txt_4 is shown only for itemType 1.
        if (appointmentListItems.get(position).getItemType() == 1) {
            holder.txt_4.setVisibility(View.VISIBLE);
        } else {
            holder.txt_4.setVisibility(View.GONE);
        }
        // A new grid adapter is built on every bind; a null time list clears the adapter so a
        // recycled row does not keep the previous item's times.
        if (appointmentListItems.get(position).getIntegrationTime() != null) {
            TimeGVAdapter timeGVAdapter = new TimeGVAdapter(context, appointmentListItems.get(position).getIntegrationTime());
            holder.gv_time.setAdapter(timeGVAdapter);

        } else {
            holder.gv_time.setAdapter(null);
        }
        // Only itemType 0 and 1 offer the choice that is stored in isSelectTeach.
        if (appointmentListItems.get(position).getItemType() == 0 || appointmentListItems.get(position).getItemType() == 1) {
            holder.rg.setVisibility(View.VISIBLE);
            holder.txt_yuj.setVisibility(View.VISIBLE);
            // This listener is attached after the checked state is restored below, so those
            // setChecked calls do not fire it and the stored isSelectTeach is kept. It uses the
            // position from this bind.
            final RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Reads the group's currently checked id rather than the checkedId argument;
                    // choosing rb_1 stores 1.
                    if (holder.rg.getCheckedRadioButtonId() == R.id.rb_1) {
                        appointmentListItems.get(position).setIsSelectTeach(1);
                        Logs.logE("1111111111", "1111111111");
                    } else {
                        // When getIscanCancel is 0, the switch to rb_2 is reverted: rb_1 is
                        // checked again, which fires this listener once more into the rb_1 branch,
                        // the value stays 1 and a toast is shown. Otherwise 0 is stored.
                        if (appointmentListItems.get(position).getIscanCancel() == 0) {
                            holder.rb_1.setChecked(true);
                            appointmentListItems.get(position).setIsSelectTeach(1);
                            Toast.makeText(context, "系统检测到您本项目末进行过有效纠偏,本次预约纠偏服务为必选,您的切换选项操作无效", Toast.LENGTH_SHORT).show();
                        } else {
                            appointmentListItems.get(position).setIsSelectTeach(0);
                            Logs.logE("22222222222", "222222222222");

                        }
                    }

                }
            };
            // Removes the listener left by this holder's previous bind, which captured an older
            // position and would otherwise write into the wrong item.
            holder.rg.setOnCheckedChangeListener(null);
            // Both 1 and 2 restore rb_1 as checked; any other value, such as 0, checks rb_2.
            if (appointmentListItems.get(position).getIsSelectTeach() == 1 || appointmentListItems.get(position).getIsSelectTeach() == 2) {
                holder.rb_1.setChecked(true);

                // txt_zhidao appears only when rb_1 is restored and getIscanCancel is 0, which is
                // the case where the listener refuses a switch to rb_2.
                if (appointmentListItems.get(position).getIscanCancel() == 0) {
                    holder.txt_zhidao.setVisibility(View.VISIBLE);
                } else holder.txt_zhidao.setVisibility(View.GONE);
            } else {
                holder.rb_2.setChecked(true);
                holder.txt_zhidao.setVisibility(View.GONE);
            }
            holder.rg.setOnCheckedChangeListener(checkedListener);
        } else {
            // Types without the choice also hide txt_zhidao, so a recycled holder does not keep it
            // visible.
            holder.txt_zhidao.setVisibility(View.GONE);

        }

        // Passes the position captured at this bind to the registered ReItemOnclick; the adapter
        // itself does not change the list here.
        holder.img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reItemOnclick.setOnDelClick(position);
            }

        });


    }

    private void set0(RecyclerViewHolder0 holder, int position) {


    }

    public class RecyclerViewHolder0 extends RecyclerView.ViewHolder {

        public RecyclerViewHolder0(View itemView) {
            super(itemView);


        }
    }

    /**
     * Looks up every view of the detailed layout once, when the holder is created, so that set1
     * can rebind without searching the view tree again.
     */
    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder {
        private MyGridView gv_time;
        private ImageButton img_del;
        private TextView txt_yuj;
        public RadioGroup rg;
        public RadioButton rb_1, rb_2;
        private TextView txt_label, txt_1, txt_2, txt_3, txt_4, txt_zhidao;

        public RecyclerViewHolder1(View v) {
            super(v);
            gv_time = (MyGridView) v.findViewById(R.id.gv_time);
            img_del = (ImageButton) v.findViewById(R.id.img_del);
            txt_yuj = (TextView) v.findViewById(R.id.txt_yuj);
            rg = (RadioGroup) v.findViewById(R.id.rg);
            rb_1 = (RadioButton) v.findViewById(R.id.rb_1);
            rb_2 = (RadioButton) v.findViewById(R.id.rb_2);

            txt_label = (TextView) v.findViewById(R.id.txt_label);
            txt_1 = (TextView) v.findViewById(R.id.txt_1);
            txt_2 = (TextView) v.findViewById(R.id.txt_2);
            txt_3 = (TextView) v.findViewById(R.id.txt_3);
            txt_4 = (TextView) v.findViewById(R.id.txt_4);
            txt_zhidao = (TextView) v.findViewById(R.id.txt_zhidao);


        }
    }

    public class RecyclerViewHolder2 extends RecyclerView.ViewHolder {
        private TextView txt_left, txt_right;
        private TextView txt_time;
        private TextView txt_yiyue;
        private LinearLayout lin_wu;
        private TextView txt_wu, txt_shangti;


        public RecyclerViewHolder2(View v) {
            super(v);
            txt_left = (TextView) v.findViewById(R.id.txt_left);
            txt_right = (TextView) v.findViewById(R.id.txt_right);
            txt_time = (TextView) v.findViewById(R.id.txt_time);
            txt_yiyue = (TextView) v.findViewById(R.id.txt_yiyue);
            lin_wu = (LinearLayout) v.findViewById(R.id.lin_wu);
            txt_wu = (TextView) v.findViewById(R.id.txt_wu);
            txt_shangti = (TextView) v.findViewById(R.id.txt_shangti);

        }
    }

    public class RecyclerViewHolder3 extends RecyclerView.ViewHolder {
        private TextView txt_alltime, txt_ti;

        public RecyclerViewHolder3(View v) {
            super(v);
            txt_alltime = (TextView) v.findViewById(R.id.txt_alltime);
            txt_ti = (TextView) v.findViewById(R.id.txt_ti);


        }
    }

    /**
     * Feeds one item's time list to the row's grid; each cell shows the start and end times joined
     * by a hyphen, each formatted by TimeChangeUtil.timeStr.
     */
    class TimeGVAdapter extends BaseAdapter {
        private List<AppointmentTimeBean.EqTimeListItem> IntegrationTime;
        private Context context;

        public TimeGVAdapter(Context context, List<AppointmentTimeBean.EqTimeListItem> IntegrationTime) {
            this.context = context;
            this.IntegrationTime = IntegrationTime;
        }

        @Override
        public int getCount() {
            // Counts the list given at construction; set1 builds this adapter only when that list
            // is non-null.
            return IntegrationTime.size();
        }

        @Override
        public Object getItem(int position) {
            return IntegrationTime.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are not stable if the list changes.
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolderGV holder = null;
            // Only a fresh cell is inflated and has its view lookups cached in the tag; a reused
            // convertView gets its ViewHolderGV back from that tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_time_del, null);
                holder = new ViewHolderGV();

                holder.lin = (LinearLayout) convertView.findViewById(R.id.lin);
                holder.txt_1 = (TextView) convertView.findViewById(R.id.txt_1);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolderGV) convertView.getTag();

            }
            holder.txt_1.setText(TimeChangeUtil.timeStr(IntegrationTime.get(position).getAppointmentStartTime()) + "-" + TimeChangeUtil.timeStr(IntegrationTime.get(position).getAppointmentEndTime()));


            return convertView;
        }

        class ViewHolderGV {
            LinearLayout lin;
            TextView txt_1, txt_2;

        }

    }
}
