/*
 * Shows a day's appointment slots as a list of DateTimeChooseBean rows, each row's item type
 * choosing one of five layouts: header (0), morning/afternoon heading (1), time slot (2), submit
 * (3) and rest (5). A time-slot row has two toggles, a left "基础" and a right "POP", and which one
 * is chosen is written straight into the bean as whichSelect 0 (none), 1 (left) or 2 (right). Each
 * toggle click calls notifyDataSetChanged, so every row is rebound from the beans and the submit
 * row recounts the minutes. Submitting adds 30 minutes per chosen slot to the minutes already
 * booked on item 0, rejects totals over 240, and otherwise stores the total on item 0 and calls
 * the listener. setReOnClickLListener must be called before the submit row is tapped, because the
 * click calls the listener directly.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.DateTimeChooseBean;

import java.util.List;

public class OrderDateChooseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<DateTimeChooseBean> orderListBeanList;
    /**
     * Bean item types map one-to-one onto these view types; type 5 has no constant and is returned
     * and matched as the literal 5 in getItemViewType and onCreateViewHolder.
     */
    private static final int TYPE_0 = 0;
    private static final int TYPE_1 = 1;//上下午
    private static final int TYPE_2 = 2;//时间
    private static final int TYPE_3 = 3;//提交
    /**
     * Decides which toggle a still-open slot shows at bind time: 1 shows only the left "基础"
     * toggle, any other value shows only the right "POP" toggle.
     */
    int equipmentType = 0;

    /**
     * Implemented by the caller; the submit row passes its own adapter position after it has
     * written the chosen total into item 0.
     */
    public interface ReItemOnclick {
        void setOnClick(int position);
    }

    private ReItemOnclick reItemOnclick;

    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    /*适配器 构造方法*/
    public OrderDateChooseRecyclerViewAdapter(Context context, List<DateTimeChooseBean> orderListBeanList, int equipmentType) {
        this.context = context;
        this.orderListBeanList = orderListBeanList;
        this.equipmentType = equipmentType;
    }

    @Override
    public int getItemViewType(int position) {
        // Any item type other than 0, 1, 2, 3 or 5 falls through to TYPE_0, so an item type of 4
        // is drawn as an empty header row.
        if (orderListBeanList.get(position).getItemType() == 0) {
            return TYPE_0;
        } else if (orderListBeanList.get(position).getItemType() == 1) {
            return TYPE_1;
        } else if (orderListBeanList.get(position).getItemType() == 2) {
            return TYPE_2;
        } else if (orderListBeanList.get(position).getItemType() == 3) {
            return TYPE_3;
        } else if (orderListBeanList.get(position).getItemType() == 5) {
            return 5;
        }
        return 0;
    }

    /*创建布局*/
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only yields 0, 1, 2, 3 or 5, so for rows of this adapter one of these
        // branches always matches and the final null is not returned.
        if (viewType == TYPE_0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list_top_yuyue, parent, false);
            return new RecyclerViewHolder0(view);
        } else if (viewType == TYPE_1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_yuyue_shangwu, parent, false);
            return new RecyclerViewHolder1(view);
        } else if (viewType == TYPE_2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_yuyue_activity_shijian, parent, false);
            return new RecyclerViewHolder2(view);
        } else if (viewType == TYPE_3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_yuyue_tijiao, parent, false);
            return new RecyclerViewHolder3(view);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_yuyue_xiuxi, parent, false);
            return new RecyclerViewHolder5(view);
        }
        return null;
    }

    /*布局 绑定 操作*/
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and rest rows match none of these branches: their holders hold no views, so their
        // layouts are shown unchanged.
        if (holder instanceof RecyclerViewHolder0) {
            set0((RecyclerViewHolder0) holder, position);
        } else if (holder instanceof RecyclerViewHolder1) {
            set1((RecyclerViewHolder1) holder, position);
        } else if (holder instanceof RecyclerViewHolder2) {
            set2((RecyclerViewHolder2) holder, position);
        } else if (holder instanceof RecyclerViewHolder3) {
            set3((RecyclerViewHolder3) holder, position);
        }
    }

    /**
     * Recomputed on every bind, and every toggle click rebinds all rows, so the shown total
     * follows each selection.
     */
    private void set3(RecyclerViewHolder3 holder, final int position) {
        /*每个已选时间段计 30 分钟*/
        int selectedMinutes = 0;
        // Counts every row, of any type, whose whichSelect is nonzero; a left choice (1) and a
        // right choice (2) each add the same 30 minutes.
        for (int i = 0; i < orderListBeanList.size(); i++) {
            if (orderListBeanList.get(i).getWhichSelect() != 0) {
                selectedMinutes = selectedMinutes + 30;
            }
        }
        // Item 0 carries the minutes already booked. The list can't be empty here because this row
        // sits at a valid position. Example: three selected slots give 90, and with 60 already
        // booked totalMinutes is 150.
        final int totalMinutes = selectedMinutes + orderListBeanList.get(0).getYIYUETIME();
        holder.txt_alltime.setText("已预约时长：" + totalMinutes + "分钟");
        // The listener captures totalMinutes from this bind; this stays current because each
        // toggle change triggers a full rebind before the next tap.
        holder.txt_ti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 240 minutes is the four-hour daily cap in the toast. With 60 minutes already
                // booked, six chosen slots give exactly 240 and are accepted, while seven give 270
                // and only show the toast.
                if (totalMinutes > 240) {
                    Toast.makeText(context, "每天只能预约4个小时", Toast.LENGTH_LONG).show();
                } else {
                    // Written before the callback so the listener finds the submitted minutes on
                    // item 0; nothing is stored when the cap is exceeded.
                    orderListBeanList.get(0).setXuanzeshijian(totalMinutes);
                    reItemOnclick.setOnClick(position);
                }

            }
        });
    }

    /*item 总数*/
    @Override
    public int getItemCount() {
        return orderListBeanList.size();
    }

    /*
    *  设置布局类标
    * */
    private void set0(RecyclerViewHolder0 holder, final int position) {
    }

    /*
    *  设置上下午
    * */
    private void set1(RecyclerViewHolder1 holder, final int position) {
        holder.txt_1.setText(orderListBeanList.get(position).getAMPMTitle());
        // Both branches set visibility because holders are recycled: a view last bound to an
        // afternoon heading would otherwise keep txt_shangti hidden.
        if ("下午".equals(orderListBeanList.get(position).getAMPMTitle())) {
            holder.txt_shangti.setVisibility(View.GONE);
        } else {
            holder.txt_shangti.setVisibility(View.VISIBLE);
        }
    }

    /*
    *  布局 2 时间项
    * */
    private void set2(RecyclerViewHolder2 holder, final int position) {
        // The slot row draws its own section heading from apType: the first list position always
        // gets "上午", and a later row gets "下午" only where its apType differs from the row above.
        // Example: apType values 0, 0, 1, 1 show headings at positions 0 and 2 only.
        holder.txt_time.setText(orderListBeanList.get(position).getTimeTitle());

        if (position == 0) {
            holder.lin_wu.setVisibility(View.VISIBLE);
            holder.txt_shangti.setVisibility(View.VISIBLE);
            holder.txt_wu.setText("上午");
        } else {
            if (orderListBeanList.get(position - 1).getApType() == orderListBeanList.get(position)
                    .getApType()) {
                // Hidden explicitly because a recycled holder may still show a heading from an
                // earlier bind.
                holder.lin_wu.setVisibility(View.GONE);
            } else {
                holder.lin_wu.setVisibility(View.VISIBLE);
                holder.txt_wu.setText("下午");
                holder.txt_shangti.setVisibility(View.GONE);
            }

        }
        /*select status*/
        onTimeSelect(holder, position);

    }

    /**
     * timeStatus 0 means the slot can still be chosen. Any other value means it is already booked:
     * both toggles are hidden and the row shows "过时" or the equipment title.
     */
    private void onTimeSelect(final RecyclerViewHolder2 holder, final int position) {
        if (orderListBeanList.get(position).getTimeStatus() == 0) {//选择
            if (equipmentType == 1) {
                holder.txt_left.setVisibility(View.VISIBLE);
                holder.txt_right.setVisibility(View.GONE);
            } else {
                holder.txt_right.setVisibility(View.VISIBLE);
                holder.txt_left.setVisibility(View.GONE);
            }

            // 基础
            holder.txt_left.setTextColor(context.getResources().getColor(R.color.tip_black));
            // POP
            holder.txt_right.setTextColor(context.getResources().getColor(R.color.tip_black));
            holder.txt_yiyue.setVisibility(View.GONE);

            //基础
            if (orderListBeanList.get(position).getBaseIsFree() == 0) {// 0：满
                holder.txt_left.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_yiyue_icon));
                holder.txt_left.setTextColor(context.getResources().getColor(R.color.color_yueman));
                holder.txt_left.setText("约满");
            } else {  //显示
                holder.txt_left.setBackground(context.getResources().getDrawable(R.mipmap.ju_1));
                holder.txt_left.setText("基础");

                if (orderListBeanList.get(position).getWhichSelect() == 0) {//没有选择
                    holder.txt_left.setBackground(context.getResources().getDrawable(R.mipmap.ju_1));
                    holder.txt_right.setBackground(context.getResources().getDrawable(R.mipmap.ju_1));
                    if (orderListBeanList.get(position).getPopIsFree() == 0) {// POP0：满
                        holder.txt_right.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_yiyue_icon));
                    }
                } else if (orderListBeanList.get(position).getWhichSelect() == 1) {// 基础 选择
                    holder.txt_left.setBackground(context.getResources().getDrawable(R.mipmap.ju_2));
                    holder.txt_right.setBackground(context.getResources().getDrawable(R.mipmap.ju_1));
                    if (orderListBeanList.get(position).getPopIsFree() == 0) {// POP0：满
                        holder.txt_right.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_yiyue_icon));
                    }
                } else {//pop 选择
                    holder.txt_left.setBackground(context.getResources().getDrawable(R.mipmap.ju_1));
                    holder.txt_right.setBackground(context.getResources().getDrawable(R.mipmap.ju_2));

                    if (orderListBeanList.get(position).getPopIsFree() == 0) {// POP0：满
                        holder.txt_right.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_yiyue_icon));
                    }
                }
            }

            // POP
            if (orderListBeanList.get(position).getPopIsFree() == 0) {  // 0：满
                holder.txt_right.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_yiyue_icon));
                holder.txt_right.setTextColor(context.getResources().getColor(R.color.color_yueman));
                holder.txt_right.setText("约满");
            } else { //显示
                holder.txt_right.setBackground(context.getResources().getDrawable(R.mipmap.ju_1));
                holder.txt_right.setText("POP");
                if (orderListBeanList.get(position).getWhichSelect() == 0) {//没有选择
                    holder.txt_left.setBackground(context.getResources().getDrawable(R.mipmap.ju_1));
                    holder.txt_right.setBackground(context.getResources().getDrawable(R.mipmap.ju_1));
                    if (orderListBeanList.get(position).getBaseIsFree() == 0) {// 0：满
                        holder.txt_left.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_yiyue_icon));
                    }
                } else if (orderListBeanList.get(position).getWhichSelect() == 2) {// POP 选择
                    holder.txt_left.setBackground(context.getResources().getDrawable(R.mipmap.ju_1));
                    holder.txt_right.setBackground(context.getResources().getDrawable(R.mipmap.ju_2));
                    if (orderListBeanList.get(position).getBaseIsFree() == 0) {// 0：满
                        holder.txt_left.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_yiyue_icon));
                    }
                } else {
                    holder.txt_left.setBackground(context.getResources().getDrawable(R.mipmap.ju_2));
                    holder.txt_right.setBackground(context.getResources().getDrawable(R.mipmap.ju_1));
                    if (orderListBeanList.get(position).getBaseIsFree() == 0) {// 0：满
                        holder.txt_left.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_yiyue_icon));
                    }
                }
            }


            /*过时，不可预约*/
            if (orderListBeanList.get(position).getOverTime() == 1) {// 1.已过时
                holder.txt_yiyue.setText("过时");
                holder.txt_left.setVisibility(View.GONE);
                holder.txt_right.setVisibility(View.GONE);
                holder.txt_yiyue.setVisibility(View.VISIBLE);
                holder.txt_yiyue.setTextColor(context.getResources().getColor(R.color.color_yueman));
            } else if (Integer.parseInt(orderListBeanList.get(position).getAppointmentEndTime()) <= orderListBeanList.get(position).getLastAppointmentTrain()) {
                holder.txt_yiyue.setText("不可预约");
                holder.txt_left.setVisibility(View.GONE);
                holder.txt_right.setVisibility(View.GONE);
                holder.txt_yiyue.setVisibility(View.VISIBLE);
                holder.txt_yiyue.setTextColor(context.getResources().getColor(R.color.color_yueman));
            }

        } else {
            //已预约
            holder.txt_left.setVisibility(View.GONE);
            holder.txt_right.setVisibility(View.GONE);

            /*已预约*/
            holder.txt_yiyue.setVisibility(View.VISIBLE);
            holder.txt_yiyue.setTextColor(context.getResources().getColor(R.color.color_yueman));
            if (orderListBeanList.get(position).getOverTime() == 1) {// 1.已过时
                holder.txt_yiyue.setText("过时");
            } else {
                holder.txt_yiyue.setText(orderListBeanList.get(position).getEquipmentTitle());
            }
        }


        // The left toggle steps whichSelect from 0 to 1, from 1 back to 0, and from 2 to 1, so at
        // most one toggle per slot is chosen. When the left side is full, nothing changes but the
        // list is still refreshed. position is the one captured at bind; the full rebind after
        // every change keeps it matched to the row as long as the list is not reordered.
        holder.txt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (orderListBeanList.get(position).getBaseIsFree() != 0) {//基础
                    if (orderListBeanList.get(position).getWhichSelect() == 0) {//没有选择
                        holder.txt_left.setBackground(context.getResources().getDrawable(R.mipmap.ju_2));
                        if (orderListBeanList.get(position).getPopIsFree() == 0) {// POP0：满
                            holder.txt_right.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_yiyue_icon));
                            holder.txt_right.setTextColor(context.getResources().getColor(R.color.color_yueman));
                            holder.txt_right.setText("约满");
                        } else {
                            holder.txt_right.setBackground(context.getResources().getDrawable(R.mipmap.ju_1));
                            holder.txt_right.setText("POP");
                            holder.txt_right.setTextColor(context.getResources().getColor(R.color.tip_black));
                        }
                        // Saved on the bean so that the rebind and the submit row's count see the
                        // choice; the background changes above only hold until that rebind.
                        orderListBeanList.get(position).setWhichSelect(1);
                    } else if (orderListBeanList.get(position).getWhichSelect() == 1) {// 基础 选择
                        holder.txt_left.setBackground(context.getResources().getDrawable(R.mipmap.ju_1));
                        holder.txt_right.setBackground(context.getResources().getDrawable(R.mipmap.ju_1));
                        orderListBeanList.get(position).setWhichSelect(0);
                        if (orderListBeanList.get(position).getPopIsFree() == 0) {// POP0：满
                            holder.txt_right.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_yiyue_icon));
                            holder.txt_right.setTextColor(context.getResources().getColor(R.color.color_yueman));
                            holder.txt_right.setText("约满");
                        } else {
                            holder.txt_right.setBackground(context.getResources().getDrawable(R.mipmap.ju_1));
                            holder.txt_right.setText("POP");
                            holder.txt_right.setTextColor(context.getResources().getColor(R.color.tip_black));
                        }

                    } else {//pop 选择
                        holder.txt_left.setBackground(context.getResources().getDrawable(R.mipmap.ju_2));
                        holder.txt_right.setBackground(context.getResources().getDrawable(R.mipmap.ju_1));
                        orderListBeanList.get(position).setWhichSelect(1);
                    }

                }

                // Rebinds every row: onTimeSelect redraws this slot from the updated bean, and
                // set3 recounts the chosen minutes for the submit row.
                notifyDataSetChanged();
            }
        });
        // Mirrors the left toggle for POP: whichSelect goes from 0 to 2, from 2 back to 0, and
        // from 1 to 2. A full POP side leaves the bean unchanged but still triggers the refresh.
        holder.txt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (orderListBeanList.get(position).getPopIsFree() != 0) {// POP 未满
                    if (orderListBeanList.get(position).getWhichSelect() == 0) {//没有选择
                        holder.txt_right.setBackground(context.getResources().getDrawable(R.mipmap.ju_2));
                        if (orderListBeanList.get(position).getBaseIsFree() == 0) {// 0：满
                            holder.txt_left.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_yiyue_icon));
                            holder.txt_left.setTextColor(context.getResources().getColor(R.color.color_yueman));
                            holder.txt_left.setText("约满");
                        } else {
                            holder.txt_left.setBackground(context.getResources().getDrawable(R.mipmap.ju_1));
                            holder.txt_left.setText("基础");
                        }
                        // Choosing POP replaces any left choice because whichSelect holds a single
                        // value per slot.
                        orderListBeanList.get(position).setWhichSelect(2);
                    } else if (orderListBeanList.get(position).getWhichSelect() == 2) {// POP 选择
                        if (orderListBeanList.get(position).getBaseIsFree() == 0) {// 0：满
                            holder.txt_left.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_yiyue_icon));
                            holder.txt_left.setTextColor(context.getResources().getColor(R.color.color_yueman));
                            holder.txt_left.setText("约满");
                        } else {
                            holder.txt_left.setBackground(context.getResources().getDrawable(R.mipmap.ju_1));
                            holder.txt_left.setText("基础");
                        }
                        holder.txt_right.setBackground(context.getResources().getDrawable(R.mipmap.ju_1));
                        orderListBeanList.get(position).setWhichSelect(0);
                    } else {//基础 选择
                        holder.txt_left.setBackground(context.getResources().getDrawable(R.mipmap.ju_1));
                        holder.txt_right.setBackground(context.getResources().getDrawable(R.mipmap.ju_2));
                        orderListBeanList.get(position).setWhichSelect(2);
                    }
                }

                // The same full refresh as the left toggle, so the submit total and the other rows
                // follow the new choice.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * The header layout is inflated as is; it has no views to look up or bind.
     */
    public class RecyclerViewHolder0 extends RecyclerView.ViewHolder {

        public RecyclerViewHolder0(View ItemView) {
            super(ItemView);
        }

    }

    /**
     * txt_1 shows the heading title, and txt_shangti is shown or hidden by set1 depending on
     * whether the title is "下午".
     */
    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder {

        private TextView txt_1;
        private TextView txt_shangti;


        public RecyclerViewHolder1(View ItemView) {
            super(ItemView);
            txt_1 = (TextView) ItemView.findViewById(R.id.txt_1);
            txt_shangti = (TextView) ItemView.findViewById(R.id.txt_shangti);
        }
    }


    /**
     * Views are looked up once per holder and reused across binds, which is why set2 and
     * onTimeSelect set every visibility, color and background explicitly. lin_wu wraps the inline
     * section heading whose label is txt_wu.
     */
    public class RecyclerViewHolder2 extends RecyclerView.ViewHolder {

        private TextView txt_left;
        private TextView txt_right;
        private TextView txt_time;
        private TextView txt_yiyue;
        private LinearLayout lin_wu;
        private TextView txt_wu;
        private TextView txt_shangti;


        public RecyclerViewHolder2(View ItemView) {
            super(ItemView);
            txt_left = (TextView) ItemView.findViewById(R.id.txt_left);
            txt_right = (TextView) ItemView.findViewById(R.id.txt_right);
            txt_time = (TextView) ItemView.findViewById(R.id.txt_time);
            txt_yiyue = (TextView) ItemView.findViewById(R.id.txt_yiyue);
            lin_wu = (LinearLayout) ItemView.findViewById(R.id.lin_wu);
            txt_wu = (TextView) ItemView.findViewById(R.id.txt_wu);
            txt_shangti = (TextView) ItemView.findViewById(R.id.txt_shangti);
        }
    }

    /**
     * txt_alltime shows the running minute total, and txt_ti is the tappable submit control
     * checked against the 240-minute cap.
     */
    public class RecyclerViewHolder3 extends RecyclerView.ViewHolder {

        private TextView txt_alltime;
        private TextView txt_ti;

        public RecyclerViewHolder3(View ItemView) {
            super(ItemView);
            txt_alltime = (TextView) ItemView.findViewById(R.id.txt_alltime);
            txt_ti = (TextView) ItemView.findViewById(R.id.txt_ti);

        }
    }

    private void isSelfSplit(int position, boolean isSplited) {
    }

    /**
     * The rest-row layout is shown unchanged because onBindViewHolder has no branch for this
     * holder.
     */
    public class RecyclerViewHolder5 extends RecyclerView.ViewHolder {

        public RecyclerViewHolder5(View ItemView) {
            super(ItemView);

        }
    }
}
