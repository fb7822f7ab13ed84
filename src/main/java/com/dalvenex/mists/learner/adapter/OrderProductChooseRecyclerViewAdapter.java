/*
 * Drives a RecyclerView of appointment rows on the order-commit screen from a shared list of
 * AppointmentItemBeanBack items, whose itemType value picks one of four row layouts. Date headers
 * fill an inner GridView, type titles show a single line, and product rows show a choose count
 * with increment and decrement buttons, a duration line and a start-time line. Product-row buttons
 * change the item's count directly in the shared list, call notifyDataSetChanged so every row is
 * rebound, and then call CommitOrderActivity.allProduct(). Clicks that need a time choice go out
 * through the ReItemOnclick listener, which must be set before any row is clicked.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.utils.TimeChangeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Every row's listener captures the adapter position it was bound at, and each count change calls
 * notifyDataSetChanged, which rebinds every row and replaces those listeners, so a position always
 * indexes the list as it stood at the last bind.
 */
public class OrderProductChooseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


    /**
     * Used only to resolve colours and mipmap drawables while binding, and passed to each header
     * row's grid adapter.
     */
    private final Context context;
    /**
     * Shared with the caller and never copied; click handlers write choose counts and the isZhiDao
     * flag straight into these items, and index 0 also supplies the free base and POP time that
     * every product row is checked against.
     */
    private final List<AppointmentItemBeanBack> orderListBeanList;
    /**
     * The four view-type constants equal the raw itemType values stored in the items: 0 date
     * header, 1 type title, 2 product row, 3 a row with no bound data.
     */
    private static final int TYPE_0 = 0;
    private static final int TYPE_1 = 1;
    private static final int TYPE_2= 2;
    private static final int TYPE_3= 3;


    /**
     * Called without a null check from several click handlers, so setReOnClickLListener has to run
     * before the user can tap a product row.
     */
    private ReItemOnclick reItemOnclick;
    /**
     * Target of allProduct(), which is called after every click that changes a choose count.
     */
    private CommitOrderActivity commitOrderActivity;
    /**
     * The list reference is kept as given, so later changes the caller makes to it are what the
     * adapter shows once it is notified.
     */
    public OrderProductChooseRecyclerViewAdapter(CommitOrderActivity commitOrderActivity_, Context context, List<AppointmentItemBeanBack> orderListBean) {
        // 1.构造函数传入数据
        this.context = context;
        orderListBeanList = orderListBean;
        commitOrderActivity = commitOrderActivity_;

    }


    // 2.自定义监听器接口定义, 然后对外提供接口设置
    public interface ReItemOnclick {
        /**
         * position is the row's adapter position at bind time; isShowDate is true only when the
         * start-time bar is tapped, and false for the guidance toggle and for increments that need
         * a time picked first.
         */
        void setOnClick(int position, boolean isShowDate);
    }

    /**
     * Replaces any earlier listener; only one is held.
     */
    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        // 2.把监听器暴露在外面
        this.reItemOnclick = reItemOnclick;
    }

    /**
     * Maps the item's itemType straight to the view type when it is 0 to 3; any other value falls
     * back to 0, so such an item is drawn as a date header.
     */
    @Override
    public int getItemViewType(int position) {
        if (orderListBeanList.get(position).getItemType() == TYPE_0) {
            return TYPE_0;
        } else if (orderListBeanList.get(position).getItemType() == TYPE_1) {
            return TYPE_1;
        } else if (orderListBeanList.get(position).getItemType() == TYPE_2) {
            return TYPE_2;
        } else if (orderListBeanList.get(position).getItemType() == TYPE_3) {
            return TYPE_3;
        }
        // Reached for item types outside 0 to 3, giving them the header layout.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Each view type inflates its own layout without attaching it to the parent, as
        // RecyclerView requires, and wraps it in the matching holder class.
        if (viewType == TYPE_0) {
            View itemViewA = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_list_yuyue_xiangmu_item_top, viewGroup, false);
            return new RecyclerViewHolder0(itemViewA);

        } else if (viewType == TYPE_1) {
            View itemViewB = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_list_yuyue_xiangmu_item_title, viewGroup, false);
            return new RecyclerViewHolder1(itemViewB);

        } else if (viewType == TYPE_2) {
            View itemViewC = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_list_yuyue_xiangmu_item, viewGroup, false);
            return new RecyclerViewHolder2(itemViewC);

        }else if(viewType==TYPE_3){
            View itemViewC = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_yuyue_tijiao, viewGroup, false);
            return new RecyclerViewHolder3(itemViewC);
        }
        // Cannot be reached for values that getItemViewType returns, since it yields only 0 to 3.
        return null;
    }


    /**
     * Dispatches on the holder class rather than the view type; RecyclerViewHolder3 rows match no
     * branch and keep their layout exactly as inflated.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        // 3.数据处理
        if (viewholder instanceof RecyclerViewHolder0) {
            set0((RecyclerViewHolder0) viewholder, position);
        } else if (viewholder instanceof RecyclerViewHolder1) {
            set1((RecyclerViewHolder1) viewholder, position);
        } else if (viewholder instanceof RecyclerViewHolder2) {
            set2((RecyclerViewHolder2) viewholder, position);
        }
    }

    /**
     * Rows map one to one onto list items, including headers and titles, so positions here are
     * list indexes.
     */
    @Override
    public int getItemCount() {
        return orderListBeanList.size();
    }

    /**
     * Fills a date header: the title line, the visibility of the txt_isHuan marker and the time
     * grid for this date.
     */
    private void set0(RecyclerViewHolder0 viewholder, int position) {
        // Builds one line from three fields; for example dateTitle "周一" with baseTimeLength 60 and
        // popTimeLength 30 gives "周一   基础:60分钟   POP:30分钟".
        viewholder.txt_title.setText(orderListBeanList.get(position).getDateTitle()+"   基础:"+orderListBeanList.get(position).getBaseTimeLength()+"分钟   POP:"+orderListBeanList.get(position).getPopTimeLength()+"分钟");

        // Only the value 1 shows the marker; every other value hides it, which also clears state
        // left by a recycled holder.
        if(orderListBeanList.get(position).getIsChangeEquipment()==1){
            viewholder.txt_isHuan.setVisibility(View.VISIBLE);
        }else{
            viewholder.txt_isHuan.setVisibility(View.GONE);
        }

        // Clears and refills the holder's own list instead of assigning a new one, because the
        // grid adapter was built on this exact list instance and would keep showing the old list
        // otherwise.
        viewholder.dateTimeListBeanList.clear();
        viewholder.dateTimeListBeanList.addAll(orderListBeanList.get(position).getTimeItemList());

        // Tells the grid to redraw from the refilled list; without it a recycled header would show
        // the previous date's times.
        viewholder.pruductTimeGVAdapter.notifyDataSetChanged();
    }

    /**
     * A title row only shows the item's typeTitle.
     */
    private void set1(RecyclerViewHolder1 viewholder, int position) {
        viewholder.txt_title.setText(orderListBeanList.get(position).getTypeTitle());
    }

    /**
     * Binds a product row in three passes: the label and title, a branch on appointmentType (1, 2
     * or 3) that sets texts, listeners and visibility, and a final free-time check that overrides
     * the visibility set earlier.
     */
    private void set2(RecyclerViewHolder2 viewholder, int position) {
        // Visibility is reset on every bind because holders are reused between rows with different
        // states.
        viewholder.lin.setVisibility(View.VISIBLE);

        // Default timeout text; appointment types 1 and 2 set this same text again and type 3
        // replaces it.
        viewholder.txt_timeout.setText("起约时长不足不可选");
        if (position == 4) {
            Logs.logE("444444444444", orderListBeanList.get(position).isTimeOut() + orderListBeanList.get(position).getTrainItemTitle());
        }
        if (position == 5) {
            Logs.logE("555555555555", orderListBeanList.get(position).isTimeOut() + orderListBeanList.get(position).getTrainItemTitle());
        }

        // Shows the category label only on the first product of a run: when the previous item has
        // the same typeTitle the label is hidden, and when the previous item has a null typeTitle
        // or a different one the label shows this item's typeTitle.
        if (orderListBeanList.get(position - 1).getTypeTitle() != null) {
            if (orderListBeanList.get(position - 1).getTypeTitle().equals(orderListBeanList.get(position).getTypeTitle())) {
                viewholder.txt_label.setVisibility(View.GONE);
            } else {
                viewholder.txt_label.setVisibility(View.VISIBLE);
                viewholder.txt_label.setText(orderListBeanList.get(position).getTypeTitle());
            }
        } else {
            viewholder.txt_label.setVisibility(View.VISIBLE);
            viewholder.txt_label.setText(orderListBeanList.get(position).getTypeTitle());
        }

        // Resets the controls hidden before the type branch, so an item whose appointmentType is
        // not 1, 2 or 3 keeps them hidden until the free-time check.
        viewholder.txt_1.setText(orderListBeanList.get(position).getTrainItemTitle());
        viewholder.lin_jia_jian.setVisibility(View.GONE);
        viewholder.lin_zhidao.setVisibility(View.GONE);
        // appointmentType 1 is the only type whose count can go above 1; types 2 and 3 only toggle
        // between 0 and a count set elsewhere through the listener.
        if (orderListBeanList.get(position).getAppointmentType() == 1) {

            Logs.logE("11111111111111", orderListBeanList.get(position).isTimeOut() + orderListBeanList.get(position).getTrainItemTitle());
            //1:起约代码 2:预考核代码 3：预计用时代码
            viewholder.lin_jia_jian.setVisibility(View.VISIBLE);


            // Shows the item's appointmentLeastTime in minutes; for example 30 gives "起约时长30分钟".
            viewholder.txt_2.setText("起约时长" + orderListBeanList.get(position).getAppointmentLeastTime() + "分钟");


            // helpStatus picks one of three button setups: 0 has no guidance toggle, 1 has a
            // toggle whose state is isZhiDao, and 2 shows the guidance bar with no checkbox and no
            // click handler.
            if (orderListBeanList.get(position).getHelpStatus() == 0) {
                //不显示专职指导按钮
                viewholder.txt_timeout.setText("起约时长不足不可选");
                viewholder.lin_zhidao.setVisibility(View.GONE);

                // Decrements the count by one and, unlike statuses 1 and 2, leaves isZhiDao
                // unchanged when the count reaches 0; the button itself is hidden once the count
                // is 0.
                viewholder.imgbtn_jian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (orderListBeanList.get(position).getAppointmentType() == 1) {
                            int preNum = orderListBeanList.get(position).getItemChooseNum();
                            int afterNum = preNum - 1;
                            viewholder.txt_num.setText("" + afterNum);
                            orderListBeanList.get(position).setItemChooseNum(afterNum);
                            notifyDataSetChanged();
                        } else {
                            orderListBeanList.get(position).setItemChooseNum(0);
                            notifyDataSetChanged();
                        }

                        commitOrderActivity.allProduct();
                    }
                });
                // Increments the count with no upper bound from this adapter; for example 2
                // becomes 3, then all rows are rebound and allProduct() runs.
                viewholder.imgbtn_jia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         if (orderListBeanList.get(position).getAppointmentType() == 1) {
                            int preNum = orderListBeanList.get(position).getItemChooseNum();
                            int afterNum = preNum + 1;
                            viewholder.txt_num.setText("" + afterNum);
                            orderListBeanList.get(position).setItemChooseNum(afterNum);
                            notifyDataSetChanged();
                        }
                        commitOrderActivity.allProduct();
                    }
                });

            } else if (orderListBeanList.get(position).getHelpStatus() == 1) {
                //能选择专职指导,显示账条
                viewholder.lin_zhidao.setVisibility(View.VISIBLE);
                // The checkbox image and colour are set first for the unselected look, and the
                // isZhiDao branch then overrides them when the item is selected.
                viewholder.img_zhidao.setVisibility(View.VISIBLE);
                viewholder.txt_zhidao.setTextColor(context.getResources().getColor(R.color.zhidao_hui));

                // When selected, the start-time bar shows the formatted chooseTime and the text
                // turns to the zhidao_lan colour; when not, the bar is hidden and the unchecked
                // image is used.
                if (orderListBeanList.get(position).isZhiDao()) {
                    //被选中
                    viewholder.lin_pro_gotime.setVisibility(View.VISIBLE);
                    viewholder.txt_zhidao.setTextColor(context.getResources().getColor(R.color.zhidao_lan));
                    viewholder.img_zhidao.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_checkbox_select));
                    viewholder.txt_starttime.setText("开始时间：" + TimeChangeUtil.timeStr(orderListBeanList.get(position).getChooseTime()));

                } else {
                    viewholder.lin_pro_gotime.setVisibility(View.GONE);
                    viewholder.img_zhidao.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_checkbox_unselect));

                }
                // Tapping the guidance bar hands the row to the listener with isShowDate false;
                // the adapter itself does not flip isZhiDao here.
                viewholder.lin_zhidao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reItemOnclick.setOnClick(position,false);
                    }
                });


                // Same as the status 0 decrement, but when the count drops to 0 it also clears
                // isZhiDao so the guidance choice does not outlive the product; for example a
                // count of 1 becomes 0 with isZhiDao set to false.
                viewholder.imgbtn_jian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (orderListBeanList.get(position).getAppointmentType() == 1) {
                            int preNum = orderListBeanList.get(position).getItemChooseNum();
                            int afterNum = preNum - 1;
                            viewholder.txt_num.setText("" + afterNum);
                            orderListBeanList.get(position).setItemChooseNum(afterNum);

                            if (afterNum == 0) {
                                orderListBeanList.get(position).setZhiDao(false);
                            }
                            notifyDataSetChanged();
                        } else {
                            orderListBeanList.get(position).setItemChooseNum(0);
                            notifyDataSetChanged();
                        }
                        commitOrderActivity.allProduct();
                    }
                });
               // For type 1 items this increments like status 0; for any other type it defers to
               // the listener, then allProduct() runs either way.
               viewholder.imgbtn_jia.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       if (orderListBeanList.get(position).getAppointmentType() == 1) {
                           int preNum = orderListBeanList.get(position).getItemChooseNum();
                           int afterNum = preNum + 1;
                           viewholder.txt_num.setText("" + afterNum);
                           orderListBeanList.get(position).setItemChooseNum(afterNum);
                           notifyDataSetChanged();
                       } else {
                           // Only reached if the item's appointmentType is no longer 1 when the
                           // button is clicked, since this listener is set inside the type 1
                           // branch.
                           reItemOnclick.setOnClick(position,false);
                       }
                       commitOrderActivity.allProduct();
                   }
               });

            } else if (orderListBeanList.get(position).getHelpStatus() == 2) {
                //没有选择专职指导,显示正常加号和账条
                viewholder.lin_zhidao.setVisibility(View.VISIBLE);
                viewholder.img_zhidao.setVisibility(View.GONE);
                viewholder.txt_zhidao.setTextColor(context.getResources().getColor(R.color.zhidao_lan));
                viewholder.txt_starttime.setText("开始时间："+TimeChangeUtil.timeStr(orderListBeanList.get(position).getChooseTime()));
                // Clears any guidance-bar handler left from a recycled status 1 row, since status
                // 2 has no toggle.
                viewholder.lin_zhidao.setOnClickListener(null);
                viewholder.imgbtn_jian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (orderListBeanList.get(position).getAppointmentType() == 1) {
                            int preNum = orderListBeanList.get(position).getItemChooseNum();
                            int afterNum = preNum - 1;
                            viewholder.txt_num.setText("" + afterNum);
                            orderListBeanList.get(position).setItemChooseNum(afterNum);

                            if (afterNum == 0) {
                                orderListBeanList.get(position).setZhiDao(false);
                            }
                            notifyDataSetChanged();
                        } else {
                            orderListBeanList.get(position).setItemChooseNum(0);
                            notifyDataSetChanged();
                        }
                        commitOrderActivity.allProduct();
                    }
                });
                // A first increment from 0 does not change the count here; it goes to the listener
                // so a start time can be picked, and the early return skips allProduct(). Later
                // increments add one, for example 1 becomes 2.
                viewholder.imgbtn_jia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (orderListBeanList.get(position).getAppointmentType() == 1) {
                            int preNum = orderListBeanList.get(position).getItemChooseNum();
                            if (preNum==0) {
                                reItemOnclick.setOnClick(position,false);
                                return;
                            }else{
                                int afterNum = preNum + 1;
                                viewholder.txt_num.setText("" + afterNum);
                                orderListBeanList.get(position).setItemChooseNum(afterNum);
                                notifyDataSetChanged();
                            }

                        } else {
                            reItemOnclick.setOnClick(position,false);
                        }
                        commitOrderActivity.allProduct();
                    }
                });
            }


            //appoiment

            if (orderListBeanList.get(position).getItemChooseNum() == 0) {
                // With a count of 0 the number and decrement button become INVISIBLE, which keeps
                // their space, and the start-time bar is hidden; with a count above 0 the bar
                // shows unless guidance is not selected under status 0 or 1.
                viewholder.txt_num.setVisibility(View.INVISIBLE);
                viewholder.imgbtn_jian.setVisibility(View.INVISIBLE);
                viewholder.lin_pro_gotime.setVisibility(View.GONE);
            } else {
                viewholder.txt_num.setVisibility(View.VISIBLE);
                viewholder.imgbtn_jian.setVisibility(View.VISIBLE);
                viewholder.lin_pro_gotime.setVisibility(View.VISIBLE);
                // Under statuses 0 and 1 the start-time bar belongs to a selected guidance option,
                // so it stays hidden until isZhiDao is true; status 2 shows it whenever the count
                // is above 0.
                if(!orderListBeanList.get(position).isZhiDao()&&orderListBeanList.get(position).getHelpStatus()==1){
                    viewholder.lin_pro_gotime.setVisibility(View.GONE);
                }
                if(!orderListBeanList.get(position).isZhiDao()&&orderListBeanList.get(position).getHelpStatus()==0){
                    viewholder.lin_pro_gotime.setVisibility(View.GONE);
                }
            }


            // A timed-out item hides both the count controls and the guidance bar and shows the
            // timeout text, overriding the helpStatus setup above.
            if (orderListBeanList.get(position).isTimeOut()) {
                viewholder.lin_jia_jian.setVisibility(View.GONE);
                viewholder.lin_zhidao.setVisibility(View.GONE);
                viewholder.txt_timeout.setVisibility(View.VISIBLE);
                Logs.logE("33333333333333333", orderListBeanList.get(position).isTimeOut() + orderListBeanList.get(position).getTrainItemTitle());
            } else {
                    // Otherwise the count controls come back and the guidance bar is hidden, then
                    // shown again only for helpStatus 1 or 2; status 0 keeps it hidden.
                    viewholder.lin_jia_jian.setVisibility(View.VISIBLE);
                viewholder.lin_zhidao.setVisibility(View.GONE);
                viewholder.txt_timeout.setVisibility(View.GONE);
                    // This second helpStatus check is needed because the guidance bar was just
                    // hidden for every status, and the earlier branch's visibility for it has been
                    // overwritten.
                    if(orderListBeanList.get(position).getHelpStatus()==0){
                        //不显示专职指导按钮
                    }else if(orderListBeanList.get(position).getHelpStatus()==1){
                        viewholder.lin_zhidao.setVisibility(View.VISIBLE);
                    }else if(orderListBeanList.get(position).getHelpStatus()==2){
                        //没有选择专职指导,显示正常加号和账条
                        viewholder.lin_zhidao.setVisibility(View.VISIBLE);
                    }

            }


            //appoiment2
        } else if (orderListBeanList.get(position).getAppointmentType() == 2) {
            // Type 2 rows use the least-time label like type 1 but a different start-time prefix,
            // and never show the guidance bar.
            viewholder.txt_timeout.setText("起约时长不足不可选");
            viewholder.txt_2.setText("起约时长" + orderListBeanList.get(position).getAppointmentLeastTime() + "分钟");
            viewholder.txt_starttime.setText("预考核开始时间：" + TimeChangeUtil.timeStr(orderListBeanList.get(position).getChooseTime()));
            if (orderListBeanList.get(position).isTimeOut()) {
                viewholder.lin_jia_jian.setVisibility(View.GONE);
                viewholder.lin_zhidao.setVisibility(View.GONE);
                viewholder.txt_timeout.setVisibility(View.VISIBLE);
            } else {
                viewholder.lin_jia_jian.setVisibility(View.VISIBLE);
                viewholder.lin_zhidao.setVisibility(View.GONE);
                viewholder.txt_timeout.setVisibility(View.GONE);
            }

            // The decrement button resets the count straight to 0 rather than subtracting one, so
            // a type 2 item is either chosen or not.
            viewholder.imgbtn_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderListBeanList.get(position).setItemChooseNum(0);
                    notifyDataSetChanged();

                    commitOrderActivity.allProduct();
                }
            });
            // Increments never change the count here; the listener decides, and allProduct() is
            // still called right after the callback returns.
            viewholder.imgbtn_jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reItemOnclick.setOnClick(position,false);
                    commitOrderActivity.allProduct();
                }
            });

            // A count of 0 hides the number, the decrement button and the start-time bar; any
            // other count shows all three.
            if (orderListBeanList.get(position).getItemChooseNum() == 0) {
                viewholder.txt_num.setVisibility(View.INVISIBLE);
                viewholder.imgbtn_jian.setVisibility(View.INVISIBLE);
                viewholder.lin_pro_gotime.setVisibility(View.GONE);
            } else {
                viewholder.txt_num.setVisibility(View.VISIBLE);
                viewholder.imgbtn_jian.setVisibility(View.VISIBLE);
                viewholder.lin_pro_gotime.setVisibility(View.VISIBLE);
            }


            //appoiment3
        } else if (orderListBeanList.get(position).getAppointmentType() == 3) {
            // Type 3 rows show the estimated-time wording for both the timeout text and the
            // duration line, still drawn from appointmentLeastTime; for example 45 gives
            // "预计用时45分钟".
            viewholder.txt_timeout.setText("预计用时不足不可选");
            viewholder.txt_2.setText("预计用时" + orderListBeanList.get(position).getAppointmentLeastTime() + "分钟");
            viewholder.txt_starttime.setText("考核开始时间：" + TimeChangeUtil.timeStr(orderListBeanList.get(position).getChooseTime()));
            if (orderListBeanList.get(position).isTimeOut()) {
                viewholder.lin_jia_jian.setVisibility(View.GONE);
                viewholder.lin_zhidao.setVisibility(View.GONE);
                viewholder.txt_timeout.setVisibility(View.VISIBLE);
            } else {
                viewholder.lin_jia_jian.setVisibility(View.VISIBLE);
                viewholder.lin_zhidao.setVisibility(View.GONE);
                viewholder.txt_timeout.setVisibility(View.GONE);
            }


            // Like type 2, decrementing clears the count to 0 in one step.
            viewholder.imgbtn_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderListBeanList.get(position).setItemChooseNum(0);
                    notifyDataSetChanged();

                    commitOrderActivity.allProduct();
                }
            });
            viewholder.imgbtn_jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reItemOnclick.setOnClick(position,false);
                    commitOrderActivity.allProduct();
                }
            });
            if (orderListBeanList.get(position).getItemChooseNum() == 0) {
                viewholder.txt_num.setVisibility(View.INVISIBLE);
                viewholder.imgbtn_jian.setVisibility(View.INVISIBLE);
                viewholder.lin_pro_gotime.setVisibility(View.GONE);
            } else {
                viewholder.txt_num.setVisibility(View.VISIBLE);
                viewholder.imgbtn_jian.setVisibility(View.VISIBLE);
                viewholder.lin_pro_gotime.setVisibility(View.VISIBLE);
            }
        }

        // Written after the type branch so the count shown always matches the item, whatever a
        // click handler wrote into the view before the rebind.
        viewholder.txt_num.setText("" + orderListBeanList.get(position).getItemChooseNum());


        // This is the only place the listener receives isShowDate true; it is set for every
        // product row, though the bar is hidden in the states above where no time applies.
        viewholder.lin_pro_gotime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reItemOnclick.setOnClick(position,true);
            }
        });

        // Runs last and overrides earlier visibility: the row is compared against the free time
        // held in item 0, base free time when equipmentType is 1 and POP free time otherwise,
        // against this item's appointmentLeastTime.
        if (orderListBeanList.get(position).getItemChooseNum() == 0) {
            // With a count of 0, an item that fits and is not timed out shows the blue increment
            // icon, and one that does not fit shows the timeout text and hides the count controls;
            // for example baseFreeTime 40 allows a least time of 30 but not 50.
            if (orderListBeanList.get(position).getEquipmentType() == 1) {
                // The timeout flag is checked again here, so a timed-out item stays unavailable
                // even when free time is enough.
                if (orderListBeanList.get(0).getBaseFreeTime() >= orderListBeanList.get(position).getAppointmentLeastTime() && !orderListBeanList.get(position).isTimeOut()) {
                    viewholder.txt_timeout.setVisibility(View.GONE);
                    viewholder.lin_jia_jian.setVisibility(View.VISIBLE);
                    viewholder.imgbtn_jia.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_jia_lan_icon));
                    Logs.logE(">= >= >= >= >= >= >= ", orderListBeanList.get(position).isTimeOut() + orderListBeanList.get(position).getTrainItemTitle());

                } else {
                    viewholder.txt_timeout.setVisibility(View.VISIBLE);
                    viewholder.lin_jia_jian.setVisibility(View.GONE);
                }
            } else {
                // The POP branch makes imgbtn_jia visible but, unlike the base branch, leaves the
                // visibility of lin_jia_jian as the earlier steps set it.
                if (orderListBeanList.get(0).getPopFreeTime() >= orderListBeanList.get(position).getAppointmentLeastTime() && !orderListBeanList.get(position).isTimeOut()) {
                    viewholder.txt_timeout.setVisibility(View.GONE);
                    viewholder.imgbtn_jia.setVisibility(View.VISIBLE);

                    viewholder.imgbtn_jia.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_jia_lan_icon));
                } else {
                    Logs.logE(">= >= >= >= >= >= >= ", orderListBeanList.get(position).isTimeOut() + orderListBeanList.get(position).getTrainItemTitle());
                    viewholder.txt_timeout.setVisibility(View.VISIBLE);
                    viewholder.lin_jia_jian.setVisibility(View.GONE);
                }
            }
        } else {
            // With a count above 0 the controls stay shown so the item can still be decremented,
            // and only the increment button's look and action depend on the free-time check.
            if (orderListBeanList.get(position).getEquipmentType() == 1) {
                if (orderListBeanList.get(0).getBaseFreeTime() >= orderListBeanList.get(position).getAppointmentLeastTime() && !orderListBeanList.get(position).isTimeOut()) {
                    viewholder.txt_timeout.setVisibility(View.GONE);
                    viewholder.lin_jia_jian.setVisibility(View.VISIBLE);
                    viewholder.imgbtn_jia.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_jia_lan_icon));
                } else {
                    // When free time no longer covers the least time, or the item is timed out,
                    // the increment button turns to the grey icon and its earlier handler is
                    // replaced with an empty one, while decrement keeps working.
                    viewholder.lin_jia_jian.setVisibility(View.VISIBLE);
                    viewholder.imgbtn_jia.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_jia_hui_icon));
                    viewholder.lin_jia_jian.setVisibility(View.VISIBLE);
                    // The empty handler replaces whatever the type branch set; the next rebind
                    // puts a working handler back if the check passes.
                    viewholder.imgbtn_jia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            } else {
                // If the check passes the earlier increment handler is kept and only the icon is
                // set to blue.
                if (orderListBeanList.get(0).getPopFreeTime() >= orderListBeanList.get(position).getAppointmentLeastTime() && !orderListBeanList.get(position).isTimeOut()) {

                    viewholder.txt_timeout.setVisibility(View.GONE);
                    viewholder.imgbtn_jia.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_jia_lan_icon));
                } else {

                    viewholder.lin_jia_jian.setVisibility(View.VISIBLE);
                    viewholder.imgbtn_jia.setBackground(context.getResources().getDrawable(R.mipmap.yuyue_jia_hui_icon));
                    viewholder.lin_jia_jian.setVisibility(View.VISIBLE);
                    viewholder.imgbtn_jia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            }
        }
    }


    /**
     * Holds one date header; its grid adapter and backing list are made once per holder and reused
     * for every date it is bound to.
     */
    public class RecyclerViewHolder0 extends RecyclerView.ViewHolder {
        private GridView gridview;
        private TextView txt_isHuan;
        /**
         * Handed to the grid adapter at construction, so set0 must change this list in place and
         * never reassign it.
         */
        private List<AppointmentItemBeanBack.TimeItem> dateTimeListBeanList;
        private PruductTimeGVAdapter pruductTimeGVAdapter;

        private TextView txt_title;
        /**
         * An inner class, so it can pass the outer adapter's context to the grid adapter it
         * builds.
         */
        public RecyclerViewHolder0(final View iv) {
            super(iv);
            gridview = (GridView) iv.findViewById(R.id.gridview);
            txt_title = (TextView) iv.findViewById(R.id.txt_title);
            txt_isHuan = (TextView) iv.findViewById(R.id.txt_isHuan);

            // Starts empty; the grid shows nothing until set0 fills it.
            dateTimeListBeanList = new ArrayList<>();
            pruductTimeGVAdapter = new PruductTimeGVAdapter(context, dateTimeListBeanList);

            gridview.setAdapter(pruductTimeGVAdapter);
        }
    }

    /**
     * Holder for a type-title row with a single text view.
     */
    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder {
        private TextView txt_title;
        public RecyclerViewHolder1(final View iv) {
            super(iv);
            txt_title = (TextView) iv.findViewById(R.id.txt_title);
        }
    }

    /**
     * Holder for a product row; set2 sets the visibility of almost every view on each bind, while
     * lin is only ever made visible.
     */
    public class RecyclerViewHolder2 extends RecyclerView.ViewHolder {
        private LinearLayout lin;
        private TextView txt_label;
        private TextView txt_1;
        private TextView txt_2;
        private TextView txt_zhidao;
        private TextView txt_num;
        private LinearLayout lin_zhidao;
        private ImageView img_zhidao;
        private ImageButton imgbtn_jian;
        private ImageButton imgbtn_jia;
        private LinearLayout lin_pro_gotime;
        private TextView txt_timeout;
        private LinearLayout lin_jia_jian;
        private TextView txt_timexiugai;
        private TextView txt_starttime;
        /**
         * Looks up every view once so set2 does no lookups on each bind.
         */
        public RecyclerViewHolder2(final View iv) {
            super(iv);
            lin = (LinearLayout) iv.findViewById(R.id.lin);
            txt_1 = (TextView) iv.findViewById(R.id.txt_1);
            txt_2 = (TextView) iv.findViewById(R.id.txt_2);
            lin_zhidao = (LinearLayout) iv.findViewById(R.id.lin_zhidao);
            txt_num = (TextView) iv.findViewById(R.id.txt_num);
            txt_label = (TextView) iv.findViewById(R.id.txt_label);
            img_zhidao = (ImageView) iv.findViewById(R.id.img_zhidao);
            imgbtn_jia = (ImageButton) iv.findViewById(R.id.imgbtn_jia);
            imgbtn_jian = (ImageButton) iv.findViewById(R.id.imgbtn_jian);
            txt_zhidao = (TextView) iv.findViewById(R.id.txt_zhidao);
            lin_pro_gotime = (LinearLayout) iv.findViewById(R.id.lin_pro_gotime);
            txt_timeout = (TextView) iv.findViewById(R.id.txt_timeout);
            lin_jia_jian = (LinearLayout) iv.findViewById(R.id.lin_jia_jian);
            txt_starttime = (TextView) iv.findViewById(R.id.txt_starttime);

            txt_timexiugai = (TextView) iv.findViewById(R.id.txt_timexiugai);
            // The underlined text is set once here and never changed by set2, so it is the same on
            // every product row.
            txt_timexiugai.setText(Html.fromHtml("<u>修改</u>"));
        }
    }


    /**
     * Keeps only the inflated view; onBindViewHolder does nothing for this holder.
     */
    public class RecyclerViewHolder3 extends RecyclerView.ViewHolder {
        public RecyclerViewHolder3(final View iv) {
            super(iv);
        }
    }
}
