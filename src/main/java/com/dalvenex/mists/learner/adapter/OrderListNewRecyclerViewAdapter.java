/*
 * Feeds a RecyclerView with a mixed list of appointment rows, where each AppointmentIndexNewBean's
 * itemType picks one of four layouts: a top row with a booking button, a group title with a cancel
 * link, a training or exam item with counters and tags, and a phone number row. getItemViewType
 * maps the bean to a view type, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder dispatches by holder class to set0 through set3. The adapter keeps the caller's
 * list by reference, and the plus and minus buttons write module counts straight back into its
 * beans before refreshing every row. Cancel and tag taps are forwarded to the ReItemOnclick
 * listener, while the top row and phone row start activities themselves.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.OrderListChooseActivity;
import com.dalvenex.mists.learner.bean.AppointmentIndexNewBean;
import com.dalvenex.mists.learner.utils.VerticalImageSpan;

import java.util.List;

public class OrderListNewRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate grid cells, load the type icons and start the dialer and choose activities,
     * so it must be able to start activities.
     */
    private final Context context;
    /**
     * Assigned directly from the constructor argument, so the caller's list and this adapter see
     * the same beans, including module counts changed by the plus and minus buttons.
     */
    private final List<AppointmentIndexNewBean> appointmentIndexNewBeanList;
    private String TAG = "";
    private static final int TYPE_0 = 0;
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;
    private static final int TYPE_3 = 3;
    /**
     * Stays null until setReOnClickLListener is called; every cancel and tag click handler calls
     * it without a null check.
     */
    private ReItemOnclick reItemOnclick;

    /**
     * Call this before the list can be tapped, otherwise the first cancel or tag click
     * dereferences a null listener.
     */
    public void setReOnClickLListener(ReItemOnclick mReOnClickLListener) {
        this.reItemOnclick = mReOnClickLListener;
    }

    /**
     * Each callback receives the position that was bound to the row; setOnClick comes from a group
     * title's cancel link, setItemOnClick from an item's cancel link, and setQOnClick and
     * setQXJPOnClick from txt_q and img_4, both always with flag 0.
     */
    public interface ReItemOnclick {
        void setOnClick(int postion);

        void setQOnClick(int postion, int flag);

        void setQXJPOnClick(int postion, int flag);

        void setItemOnClick(int postion);
    }

    @Override
    public int getItemViewType(int position) {
        // Any itemType outside 0 to 3 falls through to TYPE_0, so for example an itemType of 5 is
        // drawn as another top row.
        if (appointmentIndexNewBeanList.get(position).getItemType() == 0) {
            return TYPE_0;
        }
        if (appointmentIndexNewBeanList.get(position).getItemType() == 1) {
            return TYPE_1;
        }
        if (appointmentIndexNewBeanList.get(position).getItemType() == 2) {
            return TYPE_2;
        }
        if (appointmentIndexNewBeanList.get(position).getItemType() == 3) {
            return TYPE_3;
        }
        return TYPE_0;
    }

    //创建新View，被RecyclerView调用
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only ever returns TYPE_0 to TYPE_3, so one of these branches always
        // matches and the final null is reached only if another view type is passed in.
        if (viewType == TYPE_0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list_top_yuyue, parent, false);
            return new RecyclerViewHolder0(view);
        } else if (viewType == TYPE_1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list_yuyue_title, parent, false);
            return new RecyclerViewHolder1(view);
        } else if (viewType == TYPE_2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list_yuyue_xiangmu11, parent, false);
            return new RecyclerViewHolder2(view);
        } else if (viewType == TYPE_3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_num, parent, false);
            return new RecyclerViewHolder3(view);
        }
        return null;
    }

    //绑定Holder所对应的View数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on holder class rather than view type; each holder class is created for
        // exactly one view type, so the two choices line up.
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
     * Shows the bean's phone number and tag, with the number underlined and tappable.
     */
    private void set3(RecyclerViewHolder3 holder, int position) {
        holder.txt_num.setText(appointmentIndexNewBeanList.get(position).getOrderPhone());
        holder.txt_tag.setText(appointmentIndexNewBeanList.get(position).getOrderTag());
        // setFlags replaces the paint's whole flag set, leaving only underline and anti-aliasing
        // on this text.
        holder.txt_num.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.txt_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);

                // The number is read from the list at tap time, not at bind time; ACTION_DIAL only
                // opens the dialer with the number filled in and does not place the call.
                Uri data = Uri.parse("tel:" + appointmentIndexNewBeanList.get(position).getOrderPhone());

                intent.setData(data);

                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return appointmentIndexNewBeanList.size();
    }

    /**
     * Reads element 0 rather than the bound position, so the first bean's hasUnReport flag alone
     * decides whether booking is enabled.
     */
    private void set0(RecyclerViewHolder0 holder, int position) {
        if (appointmentIndexNewBeanList.get(0).getHasUnReport() == 0) {//无未报告预约
            holder.txt_y.setVisibility(View.INVISIBLE);
            holder.txt_yuyue.setAlpha(1F);
        } else {//有未报告预约
            holder.txt_y.setVisibility(View.VISIBLE);
            // The button is only dimmed, not disabled; its click handler stays attached but
            // ignores taps while the flag is non-zero.
            holder.txt_yuyue.setAlpha(0.5F);
        }
        holder.txt_yuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appointmentIndexNewBeanList.get(0).getHasUnReport() == 0) {//无未报告预约
                    // The shared static flag is raised before the choose screen is started, so it
                    // is already set when that activity runs.
                    LearnerApplication.isUpdate = true;
                    Intent intent = new Intent();
                    intent.setClass(context, OrderListChooseActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Labels the group as "预约-" (appointment) followed by the bean's time title.
     */
    private void set1(RecyclerViewHolder1 holder, int position) {
        holder.txt_1.setText("预约-" + appointmentIndexNewBeanList.get(position).getTimeTitle());
        holder.txt_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reItemOnclick.setOnClick(position);
            }
        });
        // The cancel link shows only when both timeIsHistory is 0 and dateCancelStatus is 1; for
        // example a past group with cancel status 1 still hides it.
        if (appointmentIndexNewBeanList.get(position).getTimeIsHistory() == 0) {//历史为0 未来
            if (appointmentIndexNewBeanList.get(position).getDateCancelStatus() == 1) {//可取消
                holder.txt_quxiao.setVisibility(View.VISIBLE);
            } else {//不可取消
                holder.txt_quxiao.setVisibility(View.GONE);
            }
        } else {//不可取消
            holder.txt_quxiao.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one training or exam item: title icon by appointment type, duration and status text,
     * tag icons, time grid, module counter, cancel link and equipment name.
     */
    private void set2(RecyclerViewHolder2 holder, int position) {
        // Holders are recycled, so the tag row and all four tag icons are hidden first; each later
        // branch only turns on what this bean needs, and without the reset icons from a previously
        // bound bean would remain.
        holder.lin_tag.setVisibility(View.GONE);
        holder.img_1.setVisibility(View.GONE);
        holder.img_2.setVisibility(View.GONE);
        holder.img_3.setVisibility(View.GONE);
        holder.img_4.setVisibility(View.GONE);
        // Types 0 and 1 are training items with real/expected minutes and module counts, types 2
        // and 3 are exam items with expected minutes and a status; any other type sets no title,
        // duration or status text here.
        if (appointmentIndexNewBeanList.get(position).getAppointmentType() == 0) {
            new VerticalImageSpan(context.getResources().getDrawable(R.mipmap.yuyue_xun_icon)).Str(
                    context.getResources().getDrawable(R.mipmap.yuyue_xun_icon), " " + appointmentIndexNewBeanList.get(position).getTrainItemTitle(), holder.txt_title);
            // Example: realTrainTime 30 and expectTrainTime 45 give "训练时长：30/45分钟".
            holder.txt_1.setText("训练时长：" + appointmentIndexNewBeanList.get(position).getRealTrainTime() + "/" + appointmentIndexNewBeanList.get(position).getExpectTrainTime() + "分钟");
            holder.txt_2.setText("模块*" + appointmentIndexNewBeanList.get(position).getModuleNum());
            holder.txt_num.setText(appointmentIndexNewBeanList.get(position).getModuleNum() + "");
            // A split item turns on the tag row with img_1, added to whatever the type branch
            // showed.
            if (appointmentIndexNewBeanList.get(position).getSplitStatus() == 1) {//拆分
                holder.lin_tag.setVisibility(View.VISIBLE);
                holder.img_1.setVisibility(View.VISIBLE);
            }
        } else if (appointmentIndexNewBeanList.get(position).getAppointmentType() == 2) {
            new VerticalImageSpan(context.getResources().getDrawable(R.mipmap.yuyue_kao_icon)).Str(
                    context.getResources().getDrawable(R.mipmap.yuyue_kao_icon), " " + appointmentIndexNewBeanList.get(position).getTrainItemTitle(), holder.txt_title);
            holder.txt_1.setText("预计用时：" + appointmentIndexNewBeanList.get(position).getExpectTrainTime() + "分钟");
            // A status outside 0 to 2 leaves txt_2 with whatever text it already had.
            if (appointmentIndexNewBeanList.get(position).getApplyOrderStatus() == 0) {//0未提交 1进行中 2已完成
                holder.txt_2.setText("待考核");
            } else if (appointmentIndexNewBeanList.get(position).getApplyOrderStatus() == 1) {
                holder.txt_2.setText("进行中");
            } else if (appointmentIndexNewBeanList.get(position).getApplyOrderStatus() == 2) {
                holder.txt_2.setText("已完成");
            }
        } else if (appointmentIndexNewBeanList.get(position).getAppointmentType() == 3) {
            new VerticalImageSpan(context.getResources().getDrawable(R.mipmap.yuyue_ru_icon)).Str(
                    context.getResources().getDrawable(R.mipmap.yuyue_ru_icon), " " + appointmentIndexNewBeanList.get(position).getTrainItemTitle(), holder.txt_title);
            holder.txt_1.setText("预计用时：" + appointmentIndexNewBeanList.get(position).getExpectTrainTime() + "分钟");
            if (appointmentIndexNewBeanList.get(position).getApplyOrderStatus() == 0) {//0未提交 1进行中 2已完成
                holder.txt_2.setText("待考核");
            } else if (appointmentIndexNewBeanList.get(position).getApplyOrderStatus() == 1) {
                holder.txt_2.setText("进行中");
            } else if (appointmentIndexNewBeanList.get(position).getApplyOrderStatus() == 2) {
                holder.txt_2.setText("已完成");
            }
        } else if (appointmentIndexNewBeanList.get(position).getAppointmentType() == 1) {
            new VerticalImageSpan(context.getResources().getDrawable(R.mipmap.yuyue_xun_icon)).Str(
                    context.getResources().getDrawable(R.mipmap.yuyue_xun_icon), " " + appointmentIndexNewBeanList.get(position).getTrainItemTitle(), holder.txt_title);
            // Type 1 always shows the tag row, with img_3 when isOverExam is 1 and img_2 for any
            // other value.
            if (appointmentIndexNewBeanList.get(position).getIsOverExam() == 1) {//1是 0否
                holder.lin_tag.setVisibility(View.VISIBLE);
                holder.img_3.setVisibility(View.VISIBLE);
            } else {
                holder.lin_tag.setVisibility(View.VISIBLE);
                holder.img_2.setVisibility(View.VISIBLE);
            }
            holder.txt_1.setText("训练时长：" + appointmentIndexNewBeanList.get(position).getRealTrainTime() + "/" + appointmentIndexNewBeanList.get(position).getExpectTrainTime() + "分钟");
            holder.txt_2.setText("模块*" + appointmentIndexNewBeanList.get(position).getModuleNum());
            holder.txt_num.setText(appointmentIndexNewBeanList.get(position).getModuleNum() + "");
            if (appointmentIndexNewBeanList.get(position).getSplitStatus() == 1) {//拆分
                holder.lin_tag.setVisibility(View.VISIBLE);
                holder.img_1.setVisibility(View.VISIBLE);
            }
        }

        // Only isCorrect 1 shows img_4 and attaches its click forwarding; for other values img_4
        // stays GONE from the reset, and a GONE view receives no taps, so a listener from an
        // earlier binding cannot fire.
        if (appointmentIndexNewBeanList.get(position).getIsCorrect() == 1) {//1对应项目和设备 2不对应
            holder.lin_tag.setVisibility(View.VISIBLE);
            holder.img_4.setVisibility(View.VISIBLE);
            holder.img_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reItemOnclick.setQXJPOnClick(position, 0);
                }
            });
        }

        holder.txt_3.setText(appointmentIndexNewBeanList.get(position).getEquipmentTitle());
        // A fresh grid adapter is built on every bind from the bean's time title list, which must
        // be non-null because getCount calls size on it.
        TimeGVAdapter timeGVAdapter = new TimeGVAdapter(context, appointmentIndexNewBeanList.get(position).getItemTimeTitle());
        holder.gridview.setAdapter(timeGVAdapter);

        holder.imgbtn_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count never goes below zero: at 0 the tap does nothing, and at 3 it becomes
                // 2.
                if (appointmentIndexNewBeanList.get(position).getModuleNum() == 0) {

                } else {
                    int moduleNum = appointmentIndexNewBeanList.get(position).getModuleNum() - 1;
                    holder.txt_num.setText(moduleNum + "");
                    appointmentIndexNewBeanList.get(position).setModuleNum(moduleNum);
                    // The label is updated at once for feedback, and notifyDataSetChanged then
                    // rebinds every row so set2 re-reads the new count from the bean.
                    notifyDataSetChanged();
                }
            }
        });

        // Visibility follows itemCancelStatus, but the click handler below is attached in both
        // cases.
        if (appointmentIndexNewBeanList.get(position).getItemCancelStatus() == 1) {//可取消
            holder.txt_quxiao_c.setVisibility(View.VISIBLE);
        } else {
            holder.txt_quxiao_c.setVisibility(View.GONE);
        }
        holder.txt_quxiao_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reItemOnclick.setItemOnClick(position);
            }
        });

        holder.imgbtn_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count only rises here, with no cap applied; for example 3 becomes 4 and is
                // stored back into the shared bean.
                int moduleNum = appointmentIndexNewBeanList.get(position).getModuleNum() + 1;
                holder.txt_num.setText(moduleNum + "");
                appointmentIndexNewBeanList.get(position).setModuleNum(moduleNum);
                notifyDataSetChanged();
            }
        });

        // Unreported items hide the txt_2 text and show lin_m instead; reported items show txt_2
        // and hide lin_m.
        if (appointmentIndexNewBeanList.get(position).getIsReport() == 0) {//未报告
            holder.txt_2.setVisibility(View.GONE);
            holder.lin_m.setVisibility(View.VISIBLE);
        } else {
            holder.txt_2.setVisibility(View.VISIBLE);
            holder.lin_m.setVisibility(View.GONE);
        }
        holder.txt_q.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reItemOnclick.setQOnClick(position, 0);
            }
        });
        //设备名称显示
        if (appointmentIndexNewBeanList.get(position).getEquipmentTitle().contains(";")) {//多个设备
            // The equipment title must be non-null since contains is called on it; a title such as
            // "A;B" is shown in txt_5 with txt_3 hidden, while a title without ';' stays in txt_3,
            // already filled above.
            holder.txt_3.setVisibility(View.GONE);
            holder.txt_5.setVisibility(View.VISIBLE);
            holder.txt_5.setText(appointmentIndexNewBeanList.get(position).getEquipmentTitle());
        } else {
            holder.txt_3.setVisibility(View.VISIBLE);
            holder.txt_5.setVisibility(View.GONE);
        }
    }

    /**
     * Grid adapter that shows one cell per time string, using the same list it was given.
     */
    class TimeGVAdapter extends BaseAdapter {
        private Context context;
        private List<String> IntegrationTime;

        public TimeGVAdapter(Context context, List<String> list) {
            this.context = context;
            this.IntegrationTime = list;
        }

        @Override
        public int getCount() {
            // The cell count is the size of the list passed in, so an empty list gives an empty
            // grid.
            return IntegrationTime.size();
        }

        @Override
        public Object getItem(int position) {
            return IntegrationTime.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderGV holder = null;
            // A recycled cell already carries its ViewHolderGV in its tag, so only new cells are
            // inflated and looked up; either way the text is reset from the list.
            if (convertView == null) {
                // Inflating with a null parent means the root's XML layout parameters are not
                // applied to the cell.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_time_del, null);
                holder = new ViewHolderGV();
                holder.lin = convertView.findViewById(R.id.lin);
                holder.txt_1 = convertView.findViewById(R.id.txt_1);
                convertView.setTag(holder);
            } else
                holder = (ViewHolderGV) convertView.getTag();
            holder.txt_1.setText(IntegrationTime.get(position));
            return convertView;
        }

        /**
         * Cached lookups for one grid cell, stored in the cell's tag; getView assigns lin and
         * txt_1.
         */
        class ViewHolderGV {
            LinearLayout lin;
            TextView txt_1;
            TextView txt_2;
        }
    }

    public class RecyclerViewHolder6 extends RecyclerView.ViewHolder {
        public RecyclerViewHolder6(View itemView) {
            super(itemView);
        }
    }

    public class RecyclerViewHolder5 extends RecyclerView.ViewHolder {
        public RecyclerViewHolder5(View itemView) {
            super(itemView);
        }
    }

    public class RecyclerViewHolder4 extends RecyclerView.ViewHolder {
        private TextView txt_1, txt_2;
        private TextView txt_title;
        private ImageView img;

        public RecyclerViewHolder4(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            txt_title = itemView.findViewById(R.id.txt_title);
            txt_1 = itemView.findViewById(R.id.txt_1);
            txt_2 = itemView.findViewById(R.id.txt_2);
        }
    }

    /**
     * Caches the phone number and tag text views for set3.
     */
    public class RecyclerViewHolder3 extends RecyclerView.ViewHolder {
        private TextView txt_num;
        private TextView txt_tag;

        public RecyclerViewHolder3(View itemView) {
            super(itemView);
            txt_num = itemView.findViewById(R.id.txt_num);
            txt_tag = itemView.findViewById(R.id.txt_tag);
        }
    }

    /**
     * Looks up every view set2 touches once per holder, so rebinding after a counter tap does not
     * repeat findViewById calls.
     */
    public class RecyclerViewHolder2 extends RecyclerView.ViewHolder {
        private TextView txt_1, txt_title, txt_num, txt_q, txt_quxiao_c;
        private TextView txt_2;
        private TextView txt_3;
        private TextView txt_5;
        private GridView gridview;
        private LinearLayout lin_tag, lin_m;
        private ImageButton imgbtn_jia, imgbtn_jian;
        private ImageView img_1, img_2, img_3, img_4;

        public RecyclerViewHolder2(View itemView) {
            super(itemView);
            gridview = itemView.findViewById(R.id.gridview);
            txt_quxiao_c = itemView.findViewById(R.id.txt_quxiao_c);
            txt_title = itemView.findViewById(R.id.txt_title);
            txt_num = itemView.findViewById(R.id.txt_num);
            txt_1 = itemView.findViewById(R.id.txt_1);
            txt_2 = itemView.findViewById(R.id.txt_2);
            txt_3 = itemView.findViewById(R.id.txt_3);
            txt_5 = itemView.findViewById(R.id.txt_5);
            img_1 = itemView.findViewById(R.id.img_1);
            img_2 = itemView.findViewById(R.id.img_2);
            img_3 = itemView.findViewById(R.id.img_3);
            img_4 = itemView.findViewById(R.id.img_4);
            lin_tag = itemView.findViewById(R.id.lin_tag);
            imgbtn_jia = itemView.findViewById(R.id.imgbtn_jia);
            imgbtn_jian = itemView.findViewById(R.id.imgbtn_jian);
            lin_m = itemView.findViewById(R.id.lin_m);
            txt_q = itemView.findViewById(R.id.txt_q);

        }
    }

    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder {
        private TextView txt_1, txt_quxiao;
        private GridView gridview;

        public RecyclerViewHolder1(View itemView) {
            super(itemView);
            txt_1 = itemView.findViewById(R.id.txt_1);
            txt_quxiao = itemView.findViewById(R.id.txt_quxiao);
            gridview = itemView.findViewById(R.id.gridview);
        }
    }

    /**
     * Caches the booking button and marker text used by set0.
     */
    public class RecyclerViewHolder0 extends RecyclerView.ViewHolder {
        TextView txt_y;

        public RecyclerViewHolder0(View itemView) {
            super(itemView);
            txt_yuyue = itemView.findViewById(R.id.txt_yuyue);
            txt_y = itemView.findViewById(R.id.txt_y);
        }

        TextView txt_yuyue;
    }

    /**
     * Stores the list without copying it; changes made to it elsewhere show up only after a notify
     * call triggers rebinding.
     */
    public OrderListNewRecyclerViewAdapter(Context context, List<AppointmentIndexNewBean> list) {
        this.context = context;
        this.appointmentIndexNewBeanList = list;
    }
}
