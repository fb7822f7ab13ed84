/*
 * Shows a flat list of AppointmentItemBeanBack entries in a RecyclerView. Each entry's item type
 * picks one of four row layouts: a date row with a grid of times, a section title, a selectable
 * product row, or a plain inflated row. All selection state lives in the beans, not in the
 * holders. The product rows' plus and minus buttons change the chosen count in the shared list,
 * redraw every row with notifyDataSetChanged, then call allProduct on the owning
 * CommitOrderNewActivity, which holds the same list.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.CommitOrderNewActivity;
import com.dalvenex.mists.learner.bean.AppointmentItemBeanBack;

import java.util.ArrayList;
import java.util.List;

public class OrderProductChooseRecyclerViewNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The view type constants match the bean's getItemType values 0 to 3 one to one.
     */
    private static final int TYPE_0 = 0;
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;
    private static final int TYPE_3 = 3;
    private final Context context;

    /**
     * The list is kept by reference, so counts written by the click handlers are seen by the
     * activity that passed it in.
     */
    private final List<AppointmentItemBeanBack> orderListBeanList;

    private ReItemOnclick reItemOnclick;
    /**
     * Called back through allProduct after each plus or minus click so the activity can react to
     * the changed counts.
     */
    private CommitOrderNewActivity commitOrderNewActivity;


    public OrderProductChooseRecyclerViewNewAdapter(CommitOrderNewActivity commitOrderNewActivity, Context context, List<AppointmentItemBeanBack> orderListBeanList) {
        this.context = context;
        this.orderListBeanList = orderListBeanList;
        this.commitOrderNewActivity = commitOrderNewActivity;
    }

    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }


    @Override
    public int getItemViewType(int position) {

        // Each check re-reads the entry at this position. Any item type outside 0 to 3, say 5,
        // falls through to TYPE_0 and is drawn as a date row.
        if (orderListBeanList.get(position).getItemType() == 0) {
            return TYPE_0;
        }

        if (orderListBeanList.get(position).getItemType() == 1) {
            return TYPE_1;
        }

        if (orderListBeanList.get(position).getItemType() == 2) {
            return TYPE_2;
        }
        if (orderListBeanList.get(position).getItemType() == 3) {
            return TYPE_3;
        }
        return TYPE_0;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout per view type, and each holder looks up its views once in its constructor.
        // The final null return is reached only for a view type outside 0 to 3, which
        // getItemViewType never returns.
        if (viewType == TYPE_0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_order_list_yuyue_xiangmu_item_top, parent, false);
            return new RecyclerViewHolder0(view);
        }

        if (viewType == TYPE_1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_order_list_yuyue_xiangmu_item_title, parent, false);
            return new RecyclerViewHolder1(view);
        }


        if (viewType == TYPE_2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_order_list_yuyue_xiangmu_item_new, parent, false);
            return new RecyclerViewHolder2(view);
        }
        if (viewType == TYPE_3) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_order_yuyue_tijiao, parent, false);
            return new RecyclerViewHolder3(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class. RecyclerViewHolder3 has no views to fill, so it is left
        // as inflated.
        if (holder instanceof RecyclerViewHolder0) {
            set0((RecyclerViewHolder0) holder, position);
        } else if (holder instanceof RecyclerViewHolder1) {
            set1((RecyclerViewHolder1) holder, position);
        } else if (holder instanceof RecyclerViewHolder2) {
            set2((RecyclerViewHolder2) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return orderListBeanList.size();
    }


    /**
     * Each holder owns a grid adapter and its backing list, both built once. set0 refills that
     * list in place rather than building a new adapter on each bind.
     */
    public class RecyclerViewHolder0 extends RecyclerView.ViewHolder {

        private GridView gridview;
        private PruductTimeGVAdapter pruductTimeGVAdapter;
        private List<AppointmentItemBeanBack.TimeItem> dateTimeListBeanList;
        private TextView txt_title;
        private TextView txt_isHuan;

        public RecyclerViewHolder0(View view) {
            super(view);
            this.gridview = (GridView) view.findViewById(R.id.gridview);
            this.txt_title = (TextView) view.findViewById(R.id.txt_title);
            this.txt_isHuan = (TextView) view.findViewById(R.id.txt_isHuan);

            dateTimeListBeanList = new ArrayList<>();
            // The grid adapter holds this exact list, which is why set0 has to clear and addAll
            // instead of assigning a new list.
            pruductTimeGVAdapter = new PruductTimeGVAdapter(context, dateTimeListBeanList);
            gridview.setAdapter(pruductTimeGVAdapter);


        }

    }

    //产品title
    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder {

        private TextView txt_title;

        public RecyclerViewHolder1(View view) {
            super(view);
            this.txt_title = (TextView) view.findViewById(R.id.txt_title);
        }

    }


    private void set0(RecyclerViewHolder0 holder, int position) {
        // The title joins the date title with the base and POP durations. For example, base 60 and
        // POP 30 show both numbers, each followed by the minute suffix.
        holder.txt_title.setText(orderListBeanList.get(position).getDateTitle() + "   基础:" + orderListBeanList.get(position).getBaseTimeLength() + "分钟   POP:" + orderListBeanList.get(position).getPopTimeLength() + "分钟");

        // Only the value 1 shows txt_isHuan. Every other value hides it, which also resets a
        // recycled holder that showed it before.
        if (orderListBeanList.get(position).getIsChangeEquipment() == 1) {
            holder.txt_isHuan.setVisibility(View.VISIBLE);
        } else {
            holder.txt_isHuan.setVisibility(View.GONE);
        }

        // Clearing first keeps the previous row's times out of a recycled holder. The grid adapter
        // is then notified so the GridView redraws from the refilled list.
        holder.dateTimeListBeanList.clear();
        holder.dateTimeListBeanList.addAll(orderListBeanList.get(position).getTimeItemList());
        holder.pruductTimeGVAdapter.notifyDataSetChanged();


    }

    private void set1(RecyclerViewHolder1 holder, int position) {
        holder.txt_title.setText(orderListBeanList.get(position).getTypeTitle());
    }


    //产品 选项内容
    public class RecyclerViewHolder2 extends RecyclerView.ViewHolder {
        private ImageView img_zhidao;
        private TextView txt_1;
        private TextView txt_2;
        private LinearLayout lin_zhidao;
        private TextView txt_zhidao;
        private TextView txt_num;
        private ImageButton imgbtn_jia;
        private ImageButton imgbtn_jian;
        private LinearLayout lin;
        private TextView txt_label;
        private LinearLayout lin_jia_jian;

        public RecyclerViewHolder2(View view) {
            super(view);
            this.lin = (LinearLayout) view.findViewById(R.id.lin);
            this.txt_1 = (TextView) view.findViewById(R.id.txt_1);
            this.txt_2 = (TextView) view.findViewById(R.id.txt_2);
            this.lin_zhidao = (LinearLayout) view.findViewById(R.id.lin_zhidao);
            this.txt_num = (TextView) view.findViewById(R.id.txt_num);
            this.txt_label = (TextView) view.findViewById(R.id.txt_label);
            this.img_zhidao = (ImageView) view.findViewById(R.id.img_zhidao);
            this.imgbtn_jia = (ImageButton) view.findViewById(R.id.imgbtn_jia);
            this.imgbtn_jian = (ImageButton) view.findViewById(R.id.imgbtn_jian);
            this.txt_zhidao = (TextView) view.findViewById(R.id.txt_zhidao);
            this.lin_jia_jian = (LinearLayout) view.findViewById(R.id.lin_jia_jian);

        }

    }

    private void set2(RecyclerViewHolder2 holder, int position) {
        // lin is set visible on every bind, so no earlier state hides it.
        holder.lin.setVisibility(View.VISIBLE);
        // trainType is read from entry 0 for every row and captured by both click listeners below.
        // Their limits also use entry 0's residue times.
        int trainType = orderListBeanList.get(0).getTrainType();
        // txt_label acts as a section header. It shows at position 0, or when this entry's type
        // title differs from the one before it. For example, titles A, A, B show the label at rows
        // 0 and 2 and hide it at row 1.
        if (orderListBeanList.get(position).getTypeTitle() != null) {
            if (position != 0) {
                if (orderListBeanList.get(position).getTypeTitle().equals(orderListBeanList.get(position - 1).getTypeTitle())) {
                    holder.txt_label.setVisibility(View.GONE);
                } else {
                    holder.txt_label.setVisibility(View.VISIBLE);
                    holder.txt_label.setText(orderListBeanList.get(position).getTypeTitle());
                }
            } else {
                holder.txt_label.setVisibility(View.VISIBLE);
                holder.txt_label.setText(orderListBeanList.get(position).getTypeTitle());
            }
        } else {
            holder.txt_label.setVisibility(View.VISIBLE);
            holder.txt_label.setText(orderListBeanList.get(position).getTypeTitle());
        }

        holder.txt_1.setText(orderListBeanList.get(position).getTrainItemTitle());
        // lin_zhidao starts hidden on each bind, so types 2 and 3, and help status values other
        // than 1 or 2, stay hidden. The type 1 branch may show it again.
        holder.lin_zhidao.setVisibility(View.GONE);
        // For type 1, txt_2 shows both the least and the after time when isFirst is true, and only
        // the after time otherwise.
        if (orderListBeanList.get(position).getAppointmentType() == 1) {
            holder.lin_jia_jian.setVisibility(View.VISIBLE);
            if (orderListBeanList.get(position).isFirst()) {
                holder.txt_2.setText("首次预约" + orderListBeanList.get(position).getAppointmentLeastTime() + "分钟起，后续预约" + orderListBeanList.get(position).getAppointmentAfterTime() + "分钟起。");
            } else {
                holder.txt_2.setText("起约时间" + orderListBeanList.get(position).getAppointmentAfterTime() + "分钟");
            }


            // Help status 0 hides the row. Status 1 shows a checkbox that mirrors isZhiDao and
            // toggles on tap. Status 2 shows the text in blue with no checkbox and clears the
            // listener, so a recycled view does not keep another row's toggle.
            if (orderListBeanList.get(position).getHelpStatus() == 0) {
                holder.lin_zhidao.setVisibility(View.GONE);
            } else if (orderListBeanList.get(position).getHelpStatus() == 1) {
                holder.lin_zhidao.setVisibility(View.VISIBLE);
                holder.img_zhidao.setVisibility(View.VISIBLE);
                // Grey is set first and replaced with blue only when isZhiDao is true. A recycled
                // holder therefore never keeps the blue from an earlier row.
                holder.txt_zhidao.setTextColor(context.getResources().getColor(R.color.zhidao_hui));
                if (orderListBeanList.get(position).isZhiDao()) {
                    holder.txt_zhidao.setTextColor(context.getResources().getColor(R.color.zhidao_lan));
                    holder.img_zhidao.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_checkbox_select));
                } else {
                    holder.img_zhidao.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_checkbox_unselect));
                }
                //指导选择事件
                holder.lin_zhidao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tap only flips the bean's flag and redraws every row. The checkbox
                        // image and color are then updated by the next bind, not here.
                        if (orderListBeanList.get(position).isZhiDao()) {
                            orderListBeanList.get(position).setZhiDao(false);
                        } else {
                            orderListBeanList.get(position).setZhiDao(true);
                        }
                        notifyDataSetChanged();
                    }
                });
            } else if (orderListBeanList.get(position).getHelpStatus() == 2) {
                holder.lin_zhidao.setVisibility(View.VISIBLE);
                holder.img_zhidao.setVisibility(View.GONE);
                holder.txt_zhidao.setTextColor(context.getResources().getColor(R.color.zhidao_lan));
                holder.lin_zhidao.setOnClickListener(null);
            }


            //0隐藏减按钮和数量
            if (orderListBeanList.get(position).getItemChooseNum() == 0) {
                holder.txt_num.setVisibility(View.INVISIBLE);
                holder.imgbtn_jian.setVisibility(View.INVISIBLE);
            } else {
                holder.txt_num.setVisibility(View.VISIBLE);
                holder.imgbtn_jian.setVisibility(View.VISIBLE);

                if (!orderListBeanList.get(position).isZhiDao() && orderListBeanList.get(position).getHelpStatus() == 1) {
                }
                if (!orderListBeanList.get(position).isZhiDao() && orderListBeanList.get(position).getHelpStatus() == 0) {
                }
            }

        } else if (orderListBeanList.get(position).getAppointmentType() == 2) {
            // Type 2 shows the least time as a minimum duration, and the plus and minus container
            // is shown only while the entry has not timed out.
            holder.txt_2.setText("起约时长" + orderListBeanList.get(position).getAppointmentLeastTime() + "分钟");
            //超时的不能点加减
            if (!orderListBeanList.get(position).isTimeOut()) {
                holder.lin_jia_jian.setVisibility(View.VISIBLE);
                holder.lin_zhidao.setVisibility(View.GONE);
            } else {
                holder.lin_jia_jian.setVisibility(View.GONE);
                holder.lin_zhidao.setVisibility(View.GONE);
            }

            //0隐藏减按钮和数量
            if (orderListBeanList.get(position).getItemChooseNum() == 0) {
                holder.txt_num.setVisibility(View.INVISIBLE);
                holder.imgbtn_jian.setVisibility(View.INVISIBLE);
            } else {
                holder.txt_num.setVisibility(View.VISIBLE);
                holder.imgbtn_jian.setVisibility(View.VISIBLE);
            }

        } else if (orderListBeanList.get(position).getAppointmentType() == 3) {
            // Type 3 has the same layout rules as type 2, but the least time is shown as an
            // expected duration.
            holder.txt_2.setText("预计用时" + orderListBeanList.get(position).getAppointmentLeastTime() + "分钟");
            //超时的不能点加减
            if (!orderListBeanList.get(position).isTimeOut()) {
                holder.lin_jia_jian.setVisibility(View.VISIBLE);
                holder.lin_zhidao.setVisibility(View.GONE);
            } else {
                holder.lin_jia_jian.setVisibility(View.GONE);
                holder.lin_zhidao.setVisibility(View.GONE);
            }

            //0隐藏减按钮和数量
            if (orderListBeanList.get(position).getItemChooseNum() == 0) {
                holder.txt_num.setVisibility(View.INVISIBLE);
                holder.imgbtn_jian.setVisibility(View.INVISIBLE);
            } else {
                holder.txt_num.setVisibility(View.VISIBLE);
                holder.imgbtn_jian.setVisibility(View.VISIBLE);
            }

        }
        // The count text is set for every appointment type, even when it is invisible.
        holder.txt_num.setText(orderListBeanList.get(position).getItemChooseNum() + "");

        //加减事件(根据类型控制次数)
        holder.imgbtn_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For type 1 the count drops by one. The minus button is shown only when the count
                // is above 0.
                if (orderListBeanList.get(position).getAppointmentType() == 1) {
                    int newNum = orderListBeanList.get(position).getItemChooseNum() - 1;
                    holder.txt_num.setText("" + newNum);
                    orderListBeanList.get(position).setItemChooseNum(newNum);

                    // With trainType 3 the next entry's count is reset when entry 0's residue is
                    // at least the old count. For example, residue 3 and a count going from 3 to 2
                    // gives 3 >= 3, so the entry at position + 1 becomes 0.
                    if (trainType == 3) {

                        if (orderListBeanList.get(0).getResidueTimes() >= orderListBeanList.get(position).getItemChooseNum() + 1) {
                            orderListBeanList.get(position + 1).setItemChooseNum(0);
                        }
                    }
                    notifyDataSetChanged();
                } else {
                    // Other types hold at most one, so minus resets the count straight to 0.
                    orderListBeanList.get(position).setItemChooseNum(0);
                    notifyDataSetChanged();
                }
                // This runs after either branch, so the activity sees every change to the list.
                commitOrderNewActivity.allProduct();
            }
        });

        //加
        holder.imgbtn_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderListBeanList.get(position).getAppointmentType() == 1) {
                    // With trainType 3 the count can rise only while residue > count + 1, so it
                    // tops out at residue − 1. For example, residue 3 lets the count go 0→1→2 and
                    // then stop.
                    if (trainType == 3) {
                        if (orderListBeanList.get(0).getResidueTimes() > orderListBeanList.get(position).getItemChooseNum() + 1) {
                            int newNum = orderListBeanList.get(position).getItemChooseNum() + 1;
                            holder.txt_num.setText("" + newNum);
                            orderListBeanList.get(position).setItemChooseNum(newNum);
                            notifyDataSetChanged();
                        }
                    }
                    // With trainType 1 or 2 the bound is residue > count, so the count can reach
                    // the residue itself. For example, residue 3 allows up to 3.
                    if (trainType == 2 || trainType == 1) {

                        if (orderListBeanList.get(0).getResidueTimes() > orderListBeanList.get(position).getItemChooseNum()) {
                            int newNum = orderListBeanList.get(position).getItemChooseNum() + 1;
                            holder.txt_num.setText("" + newNum);
                            orderListBeanList.get(position).setItemChooseNum(newNum);
                            notifyDataSetChanged();
                        }
                    }
                } else if (orderListBeanList.get(position).getAppointmentType() == 2) {


                } else if (orderListBeanList.get(position).getAppointmentType() == 3) {

                    // Type 3 at position 1 with trainType 3 sets the count to 1 only when entry
                    // 0's count + 1 equals entry 0's residue. For example, residue 3 needs an
                    // entry 0 count of 2. At position 0 the count is set to 1 without any
                    // condition.
                    if (position == 1 && trainType == 3) {
                        if (orderListBeanList.get(0).getItemChooseNum() + 1 == orderListBeanList.get(0).getResidueTimes()) {
                            orderListBeanList.get(position).setItemChooseNum(1);
                            notifyDataSetChanged();
                        }


                    } else if (position == 0) {
                        orderListBeanList.get(position).setItemChooseNum(1);
                    }
                }

                // This is called for every appointment type, including type 2, whose branch
                // changes nothing.
                commitOrderNewActivity.allProduct();
            }
        });

        //判断是否超过可选的次数
        if (orderListBeanList.get(position).getResidueTimes() == orderListBeanList.get(position).getItemChooseNum()) {
            holder.imgbtn_jia.setImageResource(R.mipmap.yuyue_jia_hui_icon);
        }
        if (orderListBeanList.get(position).getResidueTimes() > orderListBeanList.get(position).getItemChooseNum()) {
            holder.imgbtn_jia.setImageResource(R.mipmap.yuyue_jia_lan_icon);
        }

    }


    /**
     * Has no fields, and onBindViewHolder binds nothing for it.
     */
    public class RecyclerViewHolder3 extends RecyclerView.ViewHolder {

        public RecyclerViewHolder3(View view) {
            super(view);

        }

    }


    /**
     * The callback type stored by setReOnClickLListener, which takes a position and a boolean
     * flag.
     */
    public interface ReItemOnclick {
        void setOnClick(int position, boolean isTrue);


    }


}
