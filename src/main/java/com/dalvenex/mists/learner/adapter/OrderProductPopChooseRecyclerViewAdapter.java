/*
 * Drives a RecyclerView that lists bookable items for an order and lets the user change how many
 * of each are chosen. getItemViewType reads each AppointmentItemBeanBack's item type, chosen count
 * and the isLook flag to pick a layout; onCreateViewHolder inflates it and onBindViewHolder
 * dispatches to a setN method that fills it. Click handlers in item rows edit itemChooseNum or
 * zhiDao directly on the beans of the list passed in, call notifyDataSetChanged so rows are
 * rebound from the changed beans, and report through allProduct() on the activity and popup. Taps
 * that the adapter does not settle itself go to the ReItemOnclick callback, and isLook hides the
 * editing controls and shows counts as text.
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
import com.dalvenex.mists.learner.activity.CommitOrderActivity;
import com.dalvenex.mists.learner.bean.AppointmentItemBeanBack;
import com.dalvenex.mists.learner.utils.TimeChangeUtil;
import com.dalvenex.mists.learner.view.ProductPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目名称：Mists
 * 类描述：预约项目
 */
public class OrderProductPopChooseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for color and drawable lookups in set2 and handed to the grid adapter each header
     * holder creates.
     */
    private Context context;
    /**
     * The reference the caller passed in; click handlers change beans in it in place, so the
     * caller sees new counts and guidance flags through its own list. Row positions index straight
     * into it, and set2 also reads entry 0 for the free time.
     */
    private final List<AppointmentItemBeanBack> orderListBeanList;

    /**
     * True only through the second constructor; it turns item-type-0 rows into TYPE_4 headers and
     * strips the editing controls from item rows at the end of set2.
     */
    private boolean isLook;
    /**
     * This and productPopupWindow stay null when the second constructor is used; the click
     * handlers in set2 call allProduct() on them after a count change.
     */
    private CommitOrderActivity commitOrderActivity;
    private ProductPopupWindow productPopupWindow;

    /**
     * View types returned by getItemViewType: 0 an empty placeholder row, 1 a group title, 2 an
     * item with controls, 3 a layout with nothing bound, 4 a date header with a time grid.
     */
    private final static int TYPE_0 = 0;
    private final static int TYPE_1 = 1;
    private final static int TYPE_2 = 2;
    private final static int TYPE_3 = 3;
    private final static int TYPE_4 = 4;

    /**
     * Editing mode: count changes are reported to both the popup and the activity, and isLook
     * keeps its default false.
     */
    public OrderProductPopChooseRecyclerViewAdapter(ProductPopupWindow productPopupWindow, CommitOrderActivity commitOrderActivity, Context context, List<AppointmentItemBeanBack> orderListBeanList) {
        this.productPopupWindow = productPopupWindow;
        this.context = context;
        this.orderListBeanList = orderListBeanList;
        this.commitOrderActivity = commitOrderActivity;
    }

    /**
     * Viewing mode: only the flag, list and context are stored, so commitOrderActivity and
     * productPopupWindow remain null.
     */
    public OrderProductPopChooseRecyclerViewAdapter(boolean isLook, Context context, List<AppointmentItemBeanBack> orderListBeanList) {
        this.isLook = isLook;
        this.context = context;
        this.orderListBeanList = orderListBeanList;
    }

    /**
     * Receives taps the adapter passes on: isGoTime is true when the start-time area is tapped and
     * false for the guidance row and for add taps that are forwarded instead of counted. Handlers
     * call it with no null check, so it must be set before such a tap.
     */
    private ReItemOnclick reItemOnclick;

    public void setReOnClickLListener(OrderProductPopChooseRecyclerViewAdapter.ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    public interface ReItemOnclick {
        void setOnClick(int position, boolean isGoTime);
    }

    /**
     * Item type 0 is a date header, drawn as TYPE_4 only when isLook is set and otherwise as the
     * empty TYPE_0. Item types 1 and 2 are drawn only while itemChooseNum is nonzero, so a title
     * with count 0, or an item whose count drops from 1 to 0, becomes an empty row on the next
     * rebind. Type 3 maps to TYPE_3 and any other value to TYPE_0.
     */
    @Override
    public int getItemViewType(int position) {


        if (orderListBeanList.get(position).getItemType() == 0) {
            if (isLook) {
                return TYPE_4;
            }
            return TYPE_0;
        } else if (orderListBeanList.get(position).getItemType() == 1) {
            if (orderListBeanList.get(position).getItemChooseNum() == 0) {
                return TYPE_0;
            }
            return TYPE_1;
        } else if (orderListBeanList.get(position).getItemType() == 2) {
            if (orderListBeanList.get(position).getItemChooseNum() == 0) {
                return TYPE_0;
            }
            return TYPE_2;
        } else if (orderListBeanList.get(position).getItemType() == 3) {
            return TYPE_3;
        } else {
            return TYPE_0;
        }
    }


    /**
     * TYPE_0 is inflated from the placeholder layout and held by RecyclerViewHolderNo, which has
     * no fields, so these rows show only what that layout contains and get nothing bound.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yu_kong, parent, false);
            return new RecyclerViewHolderNo(view);
        } else if (viewType == TYPE_1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list_yuyue_xiangmu_item_title, parent, false);
            return new RecyclerViewHolder1(view);
        } else if (viewType == TYPE_2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list_yuyue_xiangmu_item, parent, false);
            return new RecyclerViewHolder2(view);
        } else if (viewType == TYPE_3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_yuyue_tijiao, parent, false);
            return new RecyclerViewHolder3(view);
        } else if (viewType == TYPE_4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list_yuyue_xiangmu_item_top, parent, false);
            return new RecyclerViewHolder4(view);
        }
        // Reached only for a view type outside the five constants, which getItemViewType does not
        // return.
        return null;
    }

    /**
     * Dispatches on the holder's class rather than on viewType. RecyclerViewHolder3 and
     * RecyclerViewHolderNo have no fields and match no branch, so they stay as inflated.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerViewHolder0) {
            RecyclerViewHolder0 recyclerViewHolder0 = (RecyclerViewHolder0) holder;
            set0(recyclerViewHolder0, position);
        } else if (holder instanceof RecyclerViewHolder1) {
            RecyclerViewHolder1 recyclerViewHolder1 = (RecyclerViewHolder1) holder;
            set1(recyclerViewHolder1, position);
        } else if (holder instanceof RecyclerViewHolder2) {
            RecyclerViewHolder2 recyclerViewHolder2 = (RecyclerViewHolder2) holder;
            set2(recyclerViewHolder2, position);
        } else if (holder instanceof RecyclerViewHolder4) {
            RecyclerViewHolder4 recyclerViewHolder4 = (RecyclerViewHolder4) holder;
            set4(recyclerViewHolder4, position);
        }
    }

    /**
     * Fills a date header: the title joins the date title with the base and POP lengths in
     * minutes, e.g. lengths 60 and 30 give "…   基础:60分钟   POP:30分钟". txt_isHuan shows only when
     * getIsChangeEquipment() is 1.
     */
    private void set4(final RecyclerViewHolder4 holder, final int position) {

        holder.txt_title.setText(orderListBeanList.get(position).getDateTitle() + "   基础:" + orderListBeanList.get(position).getBaseTimeLength() + "分钟   POP:" + orderListBeanList.get(position).getPopTimeLength() + "分钟");
        if (orderListBeanList.get(position).getIsChangeEquipment() == 1) {
            holder.txt_isHuan.setVisibility(View.VISIBLE);
        } else {
            holder.txt_isHuan.setVisibility(View.GONE);
        }
        // The grid adapter was built around this holder's own list, so the time items are replaced
        // inside that list and the adapter notified, instead of assigning a new list.
        holder.dateTimeListBeanList.clear();
        holder.dateTimeListBeanList.addAll(orderListBeanList.get(position).getTimeItemList());
        holder.pruductTimeGVAdapter.notifyDataSetChanged();
        // The only difference from set0: the time grid container is shown here and hidden there.
        holder.lin.setVisibility(View.VISIBLE);
    }

    /**
     * One row per bean, placeholders included, so every position used in this class is also an
     * index into orderListBeanList.
     */
    @Override
    public int getItemCount() {

        return orderListBeanList.size();
    }

    /**
     * Same fields as RecyclerViewHolder4: a title, the equipment-change marker and a GridView
     * whose adapter is built on dateTimeListBeanList.
     */
    public class RecyclerViewHolder0 extends RecyclerView.ViewHolder {
        private GridView gridview;
        private TextView txt_title;
        private TextView txt_isHuan;
        private LinearLayout lin;
        private List<AppointmentItemBeanBack.TimeItem> dateTimeListBeanList;
        private PruductTimeGVAdapter pruductTimeGVAdapter;

        public RecyclerViewHolder0(View itemView) {
            super(itemView);
            gridview = (GridView) itemView.findViewById(R.id.gridview);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_isHuan = (TextView) itemView.findViewById(R.id.txt_isHuan);
            lin = (LinearLayout) itemView.findViewById(R.id.lin);
            dateTimeListBeanList = new ArrayList<>();
            // The list and grid adapter are created once per holder; binding later only refills
            // the list.
            pruductTimeGVAdapter = new PruductTimeGVAdapter(context, dateTimeListBeanList);
            gridview.setAdapter(pruductTimeGVAdapter);
        }
    }

    /**
     * Fills the header the same way as set4 but hides lin, so only the title and marker show.
     */
    private void set0(final RecyclerViewHolder0 holder, final int position) {

        holder.txt_title.setText(orderListBeanList.get(position).getDateTitle() + "   基础:" + orderListBeanList.get(position).getBaseTimeLength() + "分钟   POP:" + orderListBeanList.get(position).getPopTimeLength() + "分钟");
        if (orderListBeanList.get(position).getIsChangeEquipment() == 1) {
            holder.txt_isHuan.setVisibility(View.VISIBLE);
        } else {
            holder.txt_isHuan.setVisibility(View.GONE);
        }
        holder.dateTimeListBeanList.clear();
        holder.dateTimeListBeanList.addAll(orderListBeanList.get(position).getTimeItemList());
        holder.pruductTimeGVAdapter.notifyDataSetChanged();
        holder.lin.setVisibility(View.GONE);
    }

    /**
     * Group title row; set1 puts the bean's typeTitle in its only field.
     */
    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder {
        private TextView txt_title;

        public RecyclerViewHolder1(View itemView) {
            super(itemView);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
        }
    }

    private void set1(final RecyclerViewHolder1 holder, final int position) {
        holder.txt_title.setText(orderListBeanList.get(position).getTypeTitle());

    }

    /**
     * Item row: txt_1 and txt_2 hold the title and duration text, lin_jia_jian the
     * minus/count/plus group, lin_zhidao the guidance toggle with its checkbox image,
     * lin_pro_gotime the start-time area with txt_starttime, txt_timeout a notice shown when the
     * controls are hidden, and img_x a button that resets the count.
     */
    public class RecyclerViewHolder2 extends RecyclerView.ViewHolder {
        private TextView txt_1;
        private TextView txt_2;
        private TextView txt_timeout;
        private LinearLayout lin;
        private LinearLayout lin_zhidao;
        private LinearLayout lin_jia_jian;
        private TextView txt_num;
        private TextView txt_zhidao;
        private ImageView img_zhidao;
        private ImageButton imgbtn_jia;
        private ImageButton imgbtn_jian;
        private TextView txt_label;
        private TextView txt_starttime;
        private TextView txt_timexiugai;
        private LinearLayout lin_pro_gotime;
        private ImageView img_x;

        public RecyclerViewHolder2(View itemView) {
            super(itemView);
            txt_1 = (TextView) itemView.findViewById(R.id.txt_1);
            txt_2 = (TextView) itemView.findViewById(R.id.txt_2);
            lin = (LinearLayout) itemView.findViewById(R.id.lin);
            lin_zhidao = (LinearLayout) itemView.findViewById(R.id.lin_zhidao);
            txt_num = (TextView) itemView.findViewById(R.id.txt_num);
            img_zhidao = (ImageView) itemView.findViewById(R.id.img_zhidao);
            imgbtn_jia = (ImageButton) itemView.findViewById(R.id.imgbtn_jia);
            imgbtn_jian = (ImageButton) itemView.findViewById(R.id.imgbtn_jian);
            txt_label = (TextView) itemView.findViewById(R.id.txt_label);
            txt_zhidao = (TextView) itemView.findViewById(R.id.txt_zhidao);
            lin_pro_gotime = (LinearLayout) itemView.findViewById(R.id.lin_pro_gotime);
            txt_timeout = (TextView) itemView.findViewById(R.id.txt_timeout);
            lin_jia_jian = (LinearLayout) itemView.findViewById(R.id.lin_jia_jian);
            txt_starttime = (TextView) itemView.findViewById(R.id.txt_starttime);
            txt_timexiugai = (TextView) itemView.findViewById(R.id.txt_timexiugai);
            img_x = (ImageView) itemView.findViewById(R.id.img_x);
        }
    }

    /**
     * Builds an item row in stages, each able to override the one before: the reset button and
     * group label, the controls and listeners for the appointment type, the free-time check
     * against entry 0, and last the isLook overrides. Listeners capture this bind's position, and
     * those that change a count call notifyDataSetChanged, so every row, view type included, is
     * rebuilt from the changed beans.
     */
    private void set2(final RecyclerViewHolder2 holder, final int position) {

        // Shown on every item row here; only the isLook step at the end hides it again.
        holder.img_x.setVisibility(View.VISIBLE);
        holder.img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops the item to zero, which makes it an empty row on rebind; only the popup is
                // told, not the activity.
                orderListBeanList.get(position).setItemChooseNum(0);
                productPopupWindow.allProduct();
                notifyDataSetChanged();
            }
        });

        // Reads the row above, so an item row must never sit at position 0. The label is hidden
        // when that row has the same typeTitle and a count above zero, that is, a visible row of
        // the same group; e.g. two chosen items of one group show the label once, but if the first
        // is at 0 and drawn empty, the second shows it again.
        if (orderListBeanList.get(position - 1).getTypeTitle() != null) {
            if (orderListBeanList.get(position - 1).getTypeTitle().equals(orderListBeanList.get(position).getTypeTitle()) && orderListBeanList.get(position - 1).getItemChooseNum() > 0) {
                holder.txt_label.setVisibility(View.GONE);
            } else {
                holder.txt_label.setVisibility(View.VISIBLE);
                holder.txt_label.setText(orderListBeanList.get(position).getTypeTitle());
            }
        } else {
            holder.txt_label.setVisibility(View.VISIBLE);
            holder.txt_label.setText(orderListBeanList.get(position).getTypeTitle());
        }

        if (orderListBeanList.get(position).getItemChooseNum() == 0) {
            holder.lin.setVisibility(View.GONE);
        } else {
            holder.lin.setVisibility(View.VISIBLE);
        }
        holder.txt_1.setText(orderListBeanList.get(position).getTrainItemTitle());

        // Both groups start hidden because a recycled holder keeps the last row's visibility; the
        // branches below and the free-time check decide again, and appointment types other than 1,
        // 2 or 3 skip the branches.
        holder.lin_jia_jian.setVisibility(View.GONE);
        holder.lin_zhidao.setVisibility(View.GONE);


        // Normal items change in steps of one; txt_2 shows the minimum booking length, e.g.
        // "起约时长30分钟" for 30.
        if (orderListBeanList.get(position).getAppointmentType() == 1) {//正常项目
            holder.lin_jia_jian.setVisibility(View.VISIBLE);
            holder.txt_2.setText("起约时长" + orderListBeanList.get(position).getAppointmentLeastTime() + "分钟");
            // helpStatus picks the guidance display: 0 none, 1 a checkbox row whose taps go to
            // reItemOnclick, 2 a row without checkbox and without a click listener.
            if (orderListBeanList.get(position).getHelpStatus() == 0) {
                holder.lin_zhidao.setVisibility(View.GONE);

                holder.imgbtn_jian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (orderListBeanList.get(position).getAppointmentType() == 1) {
                            // The minus button is invisible at count 0 (see below) and so takes no
                            // taps there; a tap starts from at least 1, and going from 1 to 0
                            // makes the row empty on rebind. The txt_num update is superseded by
                            // that rebind.
                            int jian = orderListBeanList.get(position).getItemChooseNum();
                            jian--;
                            holder.txt_num.setText(jian + "");
                            orderListBeanList.get(position).setItemChooseNum(jian);
                            notifyDataSetChanged();
                        } else {
                            orderListBeanList.get(position).setItemChooseNum(0);
                            notifyDataSetChanged();
                        }
                        commitOrderActivity.allProduct();
                        productPopupWindow.allProduct();
                    }
                });
                // Adds one with no upper limit of its own; the free-time check further down either
                // hides the group or swaps this listener for a no-op when the free time falls
                // short.
                holder.imgbtn_jia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (orderListBeanList.get(position).getAppointmentType() == 1) {
                            int jia = orderListBeanList.get(position).getItemChooseNum();
                            jia++;
                            holder.txt_num.setText(jia + "");
                            orderListBeanList.get(position).setItemChooseNum(jia);
                            notifyDataSetChanged();
                        }
                        commitOrderActivity.allProduct();
                        productPopupWindow.allProduct();
                    }
                });
            } else if (orderListBeanList.get(position).getHelpStatus() == 1) {
                // Checkbox row: grey text until isZhiDao() is true, then blue text, the checked
                // image and the start time from getChooseTime(), formatted by
                // TimeChangeUtil.timeStr.
                holder.lin_zhidao.setVisibility(View.VISIBLE);
                holder.img_zhidao.setVisibility(View.VISIBLE);
                holder.txt_zhidao.setTextColor(context.getResources().getColor(R.color.zhidao_hui));
                if (orderListBeanList.get(position).isZhiDao()) {
                    holder.lin_pro_gotime.setVisibility(View.VISIBLE);
                    holder.txt_zhidao.setTextColor(context.getResources().getColor(R.color.zhidao_lan));
                    holder.img_zhidao.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_checkbox_select));
                    holder.txt_starttime.setText("开始时间：" + TimeChangeUtil.timeStr(orderListBeanList.get(position).getChooseTime()));
                } else {
                    holder.lin_pro_gotime.setVisibility(View.GONE);
                    holder.img_zhidao.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_checkbox_unselect));
                }


                // The adapter does not flip the flag itself; it only redraws from isZhiDao() on
                // the next bind.
                holder.lin_zhidao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reItemOnclick.setOnClick(position, false);
                    }
                });

                holder.imgbtn_jian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (orderListBeanList.get(position).getAppointmentType() == 1) {
                            int jian = orderListBeanList.get(position).getItemChooseNum();
                            jian--;
                            holder.txt_num.setText(jian + "");
                            orderListBeanList.get(position).setItemChooseNum(jian);
                            // Taking the last unit off also clears the guidance flag, so a later
                            // add starts unchecked.
                            if (jian == 0) {
                                orderListBeanList.get(position).setZhiDao(false);
                            }
                            notifyDataSetChanged();
                        } else {
                            orderListBeanList.get(position).setItemChooseNum(0);
                            notifyDataSetChanged();
                        }
                        commitOrderActivity.allProduct();
                        productPopupWindow.allProduct();
                    }
                });
                // Same as the helpStatus 0 plus: adds one and reports the change.
                holder.imgbtn_jia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (orderListBeanList.get(position).getAppointmentType() == 1) {
                            int jia = orderListBeanList.get(position).getItemChooseNum();
                            jia++;
                            holder.txt_num.setText(jia + "");
                            orderListBeanList.get(position).setItemChooseNum(jia);
                            notifyDataSetChanged();
                        } else {
                            reItemOnclick.setOnClick(position, false);
                        }
                        commitOrderActivity.allProduct();
                        productPopupWindow.allProduct();
                    }
                });

            } else if (orderListBeanList.get(position).getHelpStatus() == 2) {
                // Guidance row in blue with no checkbox image; the start time is filled without
                // checking isZhiDao().
                holder.lin_zhidao.setVisibility(View.VISIBLE);
                holder.img_zhidao.setVisibility(View.GONE);
                holder.txt_zhidao.setTextColor(context.getResources().getColor(R.color.zhidao_lan));
                holder.txt_starttime.setText("开始时间：" + TimeChangeUtil.timeStr(orderListBeanList.get(position).getChooseTime()));
                // A recycled holder may still carry the toggle listener from a helpStatus 1 row,
                // so it is cleared here.
                holder.lin_zhidao.setOnClickListener(null);
                holder.imgbtn_jian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (orderListBeanList.get(position).getAppointmentType() == 1) {
                            int jian = orderListBeanList.get(position).getItemChooseNum();
                            jian--;
                            holder.txt_num.setText(jian + "");
                            orderListBeanList.get(position).setItemChooseNum(jian);
                            if (jian == 0) {
                                orderListBeanList.get(position).setZhiDao(false);
                            }
                            notifyDataSetChanged();
                        } else {
                            orderListBeanList.get(position).setItemChooseNum(0);
                            notifyDataSetChanged();
                        }
                        commitOrderActivity.allProduct();
                        productPopupWindow.allProduct();
                    }
                });
                holder.imgbtn_jia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (orderListBeanList.get(position).getAppointmentType() == 1) {
                            int jia = orderListBeanList.get(position).getItemChooseNum();
                            // At count 0 the first add goes to the callback and returns before
                            // allProduct(), so nothing changes here until the count is set
                            // elsewhere; after that each tap adds one.
                            if (jia == 0) {
                                reItemOnclick.setOnClick(position, false);
                                return;
                            }
                            jia++;
                            holder.txt_num.setText(jia + "");
                            orderListBeanList.get(position).setItemChooseNum(jia);
                            notifyDataSetChanged();
                        } else {
                            reItemOnclick.setOnClick(position, false);
                        }
                        commitOrderActivity.allProduct();
                        productPopupWindow.allProduct();
                    }
                });
            }
            // At count 0 the count and minus are INVISIBLE, keeping their space, and the
            // start-time area is gone. Above 0 the start-time area shows unless guidance is off
            // with helpStatus 0 or 1; e.g. helpStatus 1, unchecked, count 2 shows the count but no
            // start time.
            if (orderListBeanList.get(position).getItemChooseNum() == 0) {
                holder.txt_num.setVisibility(View.INVISIBLE);
                holder.imgbtn_jian.setVisibility(View.INVISIBLE);
                holder.lin_pro_gotime.setVisibility(View.GONE);
            } else {
                holder.txt_num.setVisibility(View.VISIBLE);
                holder.imgbtn_jian.setVisibility(View.VISIBLE);
                holder.lin_pro_gotime.setVisibility(View.VISIBLE);
                if (!orderListBeanList.get(position).isZhiDao() && orderListBeanList.get(position).getHelpStatus() == 1) {
                    holder.lin_pro_gotime.setVisibility(View.GONE);
                }
                if (!orderListBeanList.get(position).isZhiDao() && orderListBeanList.get(position).getHelpStatus() == 0) {
                    holder.lin_pro_gotime.setVisibility(View.GONE);
                }
            }
            // A timed-out item hides its controls and guidance and shows txt_timeout; otherwise
            // lin_zhidao is hidden first and shown again only for helpStatus 1 and 2.
            if (orderListBeanList.get(position).isTimeOut()) {//超时
                holder.lin_jia_jian.setVisibility(View.GONE);
                holder.lin_zhidao.setVisibility(View.GONE);
                holder.txt_timeout.setVisibility(View.VISIBLE);
            } else {
                holder.lin_jia_jian.setVisibility(View.VISIBLE);
                holder.lin_zhidao.setVisibility(View.GONE);
                holder.txt_timeout.setVisibility(View.GONE);
                if (orderListBeanList.get(position).getHelpStatus() == 0) {

                } else if (orderListBeanList.get(position).getHelpStatus() == 1) {
                    holder.lin_zhidao.setVisibility(View.VISIBLE);
                } else if (orderListBeanList.get(position).getHelpStatus() == 2) {
                    holder.lin_zhidao.setVisibility(View.VISIBLE);
                }
            }
        } else if (orderListBeanList.get(position).getAppointmentType() == 2) {//预考核
            // Pre-assessment items: minus clears the count to 0 and plus always goes to the
            // callback, so the count is never raised from this row. The start-time line uses the
            // pre-assessment label.
            holder.txt_2.setText("起约时长" + orderListBeanList.get(position).getAppointmentLeastTime() + "分钟");
            holder.txt_starttime.setText("预考核开始时间：" + TimeChangeUtil.timeStr(orderListBeanList.get(position).getChooseTime()));
            if (orderListBeanList.get(position).isTimeOut()) {//超时
                holder.lin_jia_jian.setVisibility(View.GONE);
                holder.lin_zhidao.setVisibility(View.GONE);
                holder.txt_timeout.setVisibility(View.VISIBLE);
            } else {
                holder.lin_jia_jian.setVisibility(View.VISIBLE);
                holder.lin_zhidao.setVisibility(View.GONE);
                holder.txt_timeout.setVisibility(View.GONE);
            }
            // Clears in one step whatever the count is, then reports to both the activity and the
            // popup.
            holder.imgbtn_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    orderListBeanList.get(position).setItemChooseNum(0);
                    notifyDataSetChanged();
                    commitOrderActivity.allProduct();
                    productPopupWindow.allProduct();
                }
            });
            holder.imgbtn_jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reItemOnclick.setOnClick(position, false);
                    commitOrderActivity.allProduct();
                    productPopupWindow.allProduct();
                }
            });
            // Same count and start-time visibility rule as normal items, without the guidance
            // conditions.
            if (orderListBeanList.get(position).getItemChooseNum() == 0) {
                holder.txt_num.setVisibility(View.INVISIBLE);
                holder.imgbtn_jian.setVisibility(View.INVISIBLE);
                holder.lin_pro_gotime.setVisibility(View.GONE);
            } else {
                holder.txt_num.setVisibility(View.VISIBLE);
                holder.imgbtn_jian.setVisibility(View.VISIBLE);
                holder.lin_pro_gotime.setVisibility(View.VISIBLE);
            }
        } else if (orderListBeanList.get(position).getAppointmentType() == 3) {//考核约
            // Assessment items behave like pre-assessment, but txt_2 reads as estimated time
            // ("预计用时") and the start-time line uses the assessment label.
            holder.txt_2.setText("预计用时" + orderListBeanList.get(position).getAppointmentLeastTime() + "分钟");
            holder.txt_starttime.setText("考核开始时间：" + TimeChangeUtil.timeStr(orderListBeanList.get(position).getChooseTime()));
            if (orderListBeanList.get(position).isTimeOut()) {//超时
                holder.lin_jia_jian.setVisibility(View.GONE);
                holder.lin_zhidao.setVisibility(View.GONE);
                holder.txt_timeout.setVisibility(View.VISIBLE);
            } else {
                holder.lin_jia_jian.setVisibility(View.VISIBLE);
                holder.lin_zhidao.setVisibility(View.GONE);
                holder.txt_timeout.setVisibility(View.GONE);
            }
            holder.imgbtn_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    orderListBeanList.get(position).setItemChooseNum(0);
                    notifyDataSetChanged();
                    commitOrderActivity.allProduct();
                    productPopupWindow.allProduct();
                }
            });
            holder.imgbtn_jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reItemOnclick.setOnClick(position, false);
                    commitOrderActivity.allProduct();
                    productPopupWindow.allProduct();
                }
            });
            if (orderListBeanList.get(position).getItemChooseNum() == 0) {
                holder.txt_num.setVisibility(View.INVISIBLE);
                holder.imgbtn_jian.setVisibility(View.INVISIBLE);
                holder.lin_pro_gotime.setVisibility(View.GONE);
            } else {
                holder.txt_num.setVisibility(View.VISIBLE);
                holder.imgbtn_jian.setVisibility(View.VISIBLE);
                holder.lin_pro_gotime.setVisibility(View.VISIBLE);
            }
        }
        // The count text is set once here for every appointment type, after the branches.
        holder.txt_num.setText(orderListBeanList.get(position).getItemChooseNum() + "");

        // Passed to the callback with isGoTime true; the adapter changes nothing itself.
        holder.lin_pro_gotime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reItemOnclick.setOnClick(position, true);
            }
        });


        // Runs after the type branches so it can override their visibility and the plus listener.
        // Free time comes from entry 0 only: base free time for equipment type 1, POP free time
        // otherwise, compared with this item's minimum length. Example: base free time 20 against
        // a 30-minute item fails; 30 against 30 passes because the test is >=.
        if (orderListBeanList.get(position).getItemChooseNum() == 0) {
            if (orderListBeanList.get(position).getEquipmentType() == 1) {//基础设备项目
                // Unchosen and fits: the group shows with the blue plus icon.
                if (orderListBeanList.get(0).getBaseFreeTime() >= orderListBeanList.get(position).getAppointmentLeastTime() && !orderListBeanList.get(position).isTimeOut()) {
                    holder.txt_timeout.setVisibility(View.GONE);
                    holder.lin_jia_jian.setVisibility(View.VISIBLE);
                    holder.imgbtn_jia.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_jia_lan_icon));
                } else {
                    // Unchosen and either too long for the free time or timed out: the group is
                    // hidden and txt_timeout shown instead.
                    holder.txt_timeout.setVisibility(View.VISIBLE);
                    holder.lin_jia_jian.setVisibility(View.GONE);
                }
            } else {
                if (orderListBeanList.get(0).getPopFreeTime() >= orderListBeanList.get(position).getAppointmentLeastTime() && !orderListBeanList.get(position).isTimeOut()) {
                    holder.txt_timeout.setVisibility(View.GONE);
                    // For POP items only the plus button is forced visible here; lin_jia_jian
                    // keeps what the type branch set.
                    holder.imgbtn_jia.setVisibility(View.VISIBLE);
                    holder.imgbtn_jia.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_jia_lan_icon));
                } else {
                    holder.txt_timeout.setVisibility(View.VISIBLE);
                    holder.lin_jia_jian.setVisibility(View.GONE);
                }
            }
        } else {
            if (orderListBeanList.get(position).getEquipmentType() == 1) {//基础设备项目
                // Already chosen and fits: the plus keeps its listener and gets the blue icon.
                if (orderListBeanList.get(0).getBaseFreeTime() >= orderListBeanList.get(position).getAppointmentLeastTime() && !orderListBeanList.get(position).isTimeOut()) {
                    holder.txt_timeout.setVisibility(View.GONE);
                    holder.lin_jia_jian.setVisibility(View.VISIBLE);
                    holder.imgbtn_jia.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_jia_lan_icon));
                } else {
                    // Chosen but no longer fits: the group stays so the count can still go down,
                    // the plus turns grey and its listener becomes a no-op, e.g. a count of 2 can
                    // drop to 1 but not rise to 3.
                    holder.lin_jia_jian.setVisibility(View.VISIBLE);
                    holder.imgbtn_jia.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_jia_hui_icon));
                    holder.lin_jia_jian.setVisibility(View.VISIBLE);
                    holder.imgbtn_jia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });

                }
            } else {
                // POP items that fit only get the blue icon; their visibility stays as set above.
                if (orderListBeanList.get(0).getPopFreeTime() >= orderListBeanList.get(position).getAppointmentLeastTime() && !orderListBeanList.get(position).isTimeOut()) {
                    holder.txt_timeout.setVisibility(View.GONE);
                    holder.imgbtn_jia.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_jia_lan_icon));
                } else {
                    holder.lin_jia_jian.setVisibility(View.VISIBLE);
                    holder.imgbtn_jia.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_jia_hui_icon));
                    holder.lin_jia_jian.setVisibility(View.VISIBLE);
                    holder.imgbtn_jia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                }
            }
        }

        // View-only overrides, applied last: the reset button, plus/minus group, edit-time text
        // and checkbox image go away, and txt_timeout shows the count instead, e.g. "模块*2" for a
        // normal item chosen twice; other appointment types hide it.
        if (isLook) {
            holder.img_x.setVisibility(View.GONE);
            holder.txt_timeout.setVisibility(View.VISIBLE);
            holder.lin_jia_jian.setVisibility(View.GONE);
            holder.txt_timexiugai.setVisibility(View.GONE);
            holder.img_zhidao.setVisibility(View.GONE);
            if (orderListBeanList.get(position).getAppointmentType() == 1) {
                holder.txt_timeout.setText("模块*" + orderListBeanList.get(position).getItemChooseNum());

            } else {
                holder.txt_timeout.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Holder for TYPE_3; it keeps no views and onBindViewHolder binds nothing into it.
     */
    public class RecyclerViewHolder3 extends RecyclerView.ViewHolder {

        public RecyclerViewHolder3(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for TYPE_4 headers, filled by set4; the same fields and grid setup as
     * RecyclerViewHolder0.
     */
    public class RecyclerViewHolder4 extends RecyclerView.ViewHolder {
        private GridView gridview;
        private TextView txt_title;
        private TextView txt_isHuan;
        private LinearLayout lin;
        private List<AppointmentItemBeanBack.TimeItem> dateTimeListBeanList;
        private PruductTimeGVAdapter pruductTimeGVAdapter;

        public RecyclerViewHolder4(View itemView) {
            super(itemView);
            gridview = (GridView) itemView.findViewById(R.id.gridview);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_isHuan = (TextView) itemView.findViewById(R.id.txt_isHuan);
            lin = (LinearLayout) itemView.findViewById(R.id.lin);
            dateTimeListBeanList = new ArrayList<>();
            pruductTimeGVAdapter = new PruductTimeGVAdapter(context, dateTimeListBeanList);
            gridview.setAdapter(pruductTimeGVAdapter);
        }
    }


    /**
     * Holder for TYPE_0 placeholder rows; it has no fields and no binding step.
     */
    public class RecyclerViewHolderNo extends RecyclerView.ViewHolder {

        public RecyclerViewHolderNo(View itemView) {
            super(itemView);
        }
    }

}
