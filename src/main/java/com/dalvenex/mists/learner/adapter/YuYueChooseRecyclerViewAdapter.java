/*
 * Binds a list of appointment items into a RecyclerView with two row layouts, chosen by each
 * item's type code. The first layout lets the user raise or lower a count of new modules, and
 * where enabled a count of old modules, within per-item limits, and shows an estimated duration
 * computed from those counts. Plus/minus taps change the shared item objects in place and call
 * notifyDataSetChanged, so set0 runs again and recomputes every label, icon and visibility from
 * the item state. Taps on the book button only report the position through ReItemOnclick, which
 * must be registered with setReOnClickLListener before any row can be tapped.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.AppointmentItemNewBean;

import java.util.List;

/**
 * Adapter whose rows read from and write to the caller's own list of AppointmentListItem objects.
 */
public class YuYueChooseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View-type codes returned by getItemViewType; TYPE_0 builds RecyclerViewHolder0 with the
     * count controls, TYPE_1 builds the simpler RecyclerViewHolder1.
     */
    private static final int TYPE_0 = 0;
    private static final int TYPE_1 = 1;


    /**
     * Invoked from both row layouts' book buttons without a null check, so it has to be set before
     * the list is shown.
     */
    private ReItemOnclick reItemOnclick;
    private final Context context;
    /**
     * Kept by reference, not copied: the count setters in set0's click handlers change the
     * caller's items directly.
     */
    private List<AppointmentItemNewBean.AppointmentListItem> appointmentListItems;

    public YuYueChooseRecyclerViewAdapter(Context context, List<AppointmentItemNewBean.AppointmentListItem> appointmentListItems) {
        this.context = context;
        this.appointmentListItems = appointmentListItems;
    }

    public interface ReItemOnclick {
        void setOnDelClick(int i);
    }

    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }


    /**
     * Maps item types 0 and 1 to TYPE_0 and types 2 and 3 to TYPE_1; any other type code also
     * falls back to TYPE_0.
     */
    @Override
    public int getItemViewType(int position) {
        if (appointmentListItems.get(position).getItemType() == 0 || appointmentListItems.get(position).getItemType() == 1) {
            return TYPE_0;
        } else if (appointmentListItems.get(position).getItemType() == 2 || appointmentListItems.get(position).getItemType() == 3) {
            return TYPE_1;
        }
        return TYPE_0;
    }

    /**
     * Inflates the layout that matches the code from getItemViewType, attaching to the parent only
     * for layout parameters.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_0) {
            View itemview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_list_product, viewGroup, false);
            return new RecyclerViewHolder0(itemview);
        } else if (viewType == TYPE_1) {
            View itemview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_list_product_test, viewGroup, false);
            return new RecyclerViewHolder1(itemview);
        }
        return null;
    }

    /**
     * Dispatches on the holder's runtime class rather than the view type, so each holder is always
     * bound by the setter written for it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof RecyclerViewHolder0) {
            set0((RecyclerViewHolder0) viewHolder, i);
        } else if (viewHolder instanceof RecyclerViewHolder1) {
            set1((RecyclerViewHolder1) viewHolder, i);
        }

    }

    @Override
    public int getItemCount() {
        return appointmentListItems.size();
    }


    /**
     * Holds the views of the count row: a new-module counter (txt_num, img_jia, img_jian), an
     * old-module counter row lin_fu (txt_num1, img_jia1, img_jian1), two estimate labels and the
     * confirmed-count label.
     */
    public class RecyclerViewHolder0 extends RecyclerView.ViewHolder {


        private TextView txt_1;
        private TextView txt_2;
        private TextView txt_sui;
        private TextView txt_shouci;
        private TextView txt_miaoshushichang;
        private TextView txt_num;
        private ImageButton img_jiayuyue;
        private LinearLayout lin_monum;
        private LinearLayout lin_fu;
        private ImageButton img_jia;
        private ImageButton img_jian;
        private TextView txt_label;
        private TextView txt_yuji1;
        private TextView txt_num1;
        private ImageButton img_jia1;
        private ImageButton img_jian1;
        private TextView txt_titlelabel;
        private TextView txt_querenmokuainum;
        private TextView txt_yuji;

        public RecyclerViewHolder0(View view) {
            super(view);
            txt_titlelabel = view.findViewById(R.id.txt_titlelabel);
            txt_1 = view.findViewById(R.id.txt_1);
            txt_2 = view.findViewById(R.id.txt_2);
            txt_sui = view.findViewById(R.id.txt_sui);
            txt_shouci = view.findViewById(R.id.txt_shouci);
            txt_miaoshushichang = view.findViewById(R.id.txt_miaoshushichang);
            txt_num = view.findViewById(R.id.txt_num);
            img_jiayuyue = view.findViewById(R.id.img_jiayuyue);
            txt_yuji = view.findViewById(R.id.txt_yuji);
            lin_monum = view.findViewById(R.id.lin_monum);
            txt_querenmokuainum = view.findViewById(R.id.txt_querenmokuainum);

            lin_fu = view.findViewById(R.id.lin_fu);
            img_jia = view.findViewById(R.id.img_jia);
            img_jian = view.findViewById(R.id.img_jian);
            txt_label = view.findViewById(R.id.txt_label);
            txt_yuji1 = view.findViewById(R.id.txt_yuji1);
            txt_num1 = view.findViewById(R.id.txt_num1);
            img_jia1 = view.findViewById(R.id.img_jia1);
            img_jian1 = view.findViewById(R.id.img_jian1);

        }
    }

    /**
     * Holds the views of the simpler row, which has a title, section label, duration text and book
     * button but no counters.
     */
    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder {
        private TextView txt_1;
        private TextView txt_label;
        private ImageButton img_jiayue;
        private TextView txt_yongshi;

        public RecyclerViewHolder1(View view) {
            super(view);
            txt_1 = view.findViewById(R.id.txt_1);
            txt_label = view.findViewById(R.id.txt_label);
            img_jiayue = view.findViewById(R.id.img_jiayue);
            txt_yongshi = view.findViewById(R.id.txt_yongshi);
        }
    }


    /**
     * Caches seven views from its layout by id.
     */
    public class RecyclerViewHolder2 extends RecyclerView.ViewHolder {
        private TextView txt_left;
        private TextView txt_right;
        private TextView txt_time;
        private TextView txt_yiyue;
        private LinearLayout lin_wu;
        private TextView txt_wu;
        private TextView txt_shangti;

        public RecyclerViewHolder2(View view) {
            super(view);
            txt_left = view.findViewById(R.id.txt_left);
            txt_right = view.findViewById(R.id.txt_right);
            txt_time = view.findViewById(R.id.txt_time);
            txt_yiyue = view.findViewById(R.id.txt_yiyue);
            lin_wu = view.findViewById(R.id.lin_wu);
            txt_wu = view.findViewById(R.id.txt_wu);
            txt_shangti = view.findViewById(R.id.txt_shangti);


        }
    }


    /**
     * Caches the total-time and text views from its layout by id.
     */
    public class RecyclerViewHolder3 extends RecyclerView.ViewHolder {
        private TextView txt_alltime;
        private TextView txt_ti;

        public RecyclerViewHolder3(View view) {
            super(view);
            txt_alltime = view.findViewById(R.id.txt_alltime);
            txt_ti = view.findViewById(R.id.txt_ti);


        }
    }


    /**
     * Rebuilds every view state of a count row from item i; since the click handlers only change
     * counts and call notifyDataSetChanged, all icon and label changes come from running this
     * again.
     */
    private void set0(RecyclerViewHolder0 holder, int i) {

        holder.txt_1.setText(appointmentListItems.get(i).getItemTitle());
        // The extra txt_sui label appears only for item type 1, the second of the two types that
        // share this layout.
        if (appointmentListItems.get(i).getItemType() == 1) {
            holder.txt_sui.setVisibility(View.VISIBLE);
        } else {
            holder.txt_sui.setVisibility(View.GONE);
        }
        if (appointmentListItems.get(i).isShowTitle()) {
            holder.txt_label.setVisibility(View.VISIBLE);
            holder.txt_label.setText(appointmentListItems.get(i).getItemListTitle());
            // The extra txt_shouci label appears only on a section header whose list title is
            // exactly the literal 训练.
            holder.txt_shouci.setVisibility("训练".equals(appointmentListItems.get(i).getItemListTitle()) ? View.VISIBLE : View.GONE);
        } else {
            holder.txt_label.setVisibility(View.GONE);
            holder.txt_shouci.setVisibility(View.GONE);
        }
        // When the first-booking and extension durations are equal, only the first is shown;
        // otherwise both are given, for example 30 and 20 minutes.
        if (appointmentListItems.get(i).getItemFirstTime() == appointmentListItems.get(i).getItemTime()) {
            holder.txt_miaoshushichang.setText("起约" + appointmentListItems.get(i).getItemFirstTime() + "分钟");
        } else {
            holder.txt_miaoshushichang.setText("起约" + appointmentListItems.get(i).getItemFirstTime() + "分钟，续约" + appointmentListItems.get(i).getItemTime() + "分钟");
        }
        // The lead time is padded with four trailing spaces, which act as the gap before whatever
        // follows it in the layout.
        holder.txt_2.setText(appointmentListItems.get(i).getItemLeadTime() + "    ");
        holder.txt_num.setText(appointmentListItems.get(i).getMoudleNum() + "");


        // Increment of new modules: with a nonzero maximum, the tap does nothing once new plus old
        // reaches maximum minus used, and it shows the stock toast when the new count already
        // equals getNewModuleNum; a maximum of 0 means no limit. Example: maximum 5, used 2, new
        // 2, old 1 gives 3 < 3 false, so nothing changes.
        holder.img_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appointmentListItems.get(i).getModuleMaximum() != 0) {
                    if (appointmentListItems.get(i).getMoudleNum()+ appointmentListItems.get(i).getOldMoudleNumUse() < appointmentListItems.get(i).getModuleMaximum() - appointmentListItems.get(i).getModuleUsemum()) {
                        int moduleNum = appointmentListItems.get(i).getMoudleNum();
                        if (moduleNum < appointmentListItems.get(i).getNewModuleNum()) {
                            appointmentListItems.get(i).setMoudleNum(moduleNum + 1);
                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, "库存不足", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    int moduleNum = appointmentListItems.get(i).getMoudleNum();
                    appointmentListItems.get(i).setMoudleNum(moduleNum + 1);
                    notifyDataSetChanged();
                }

            }
        });
        // Decrement of new modules: with getModuleNumStatus 1 the count may fall to 0, otherwise
        // the tap is ignored when the count is 1, keeping at least one module.
        holder.img_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int moduleNum = appointmentListItems.get(i).getMoudleNum();

                if (appointmentListItems.get(i).getModuleNumStatus() == 1) {
                    if (moduleNum != 0) {
                        appointmentListItems.get(i).setMoudleNum(moduleNum - 1);
                        notifyDataSetChanged();
                    }
                } else {
                    if (moduleNum != 1) {
                        appointmentListItems.get(i).setMoudleNum(moduleNum - 1);
                        notifyDataSetChanged();
                    }

                }
            }
        });


        // Estimated duration in minutes for the new and old modules
        int estimatedMinutes;
        if (appointmentListItems.get(i).getFirstTrain() == 1) {
            if (appointmentListItems.get(i).getMoudleNum() > 0) {
                estimatedMinutes = appointmentListItems.get(i).getItemFirstTime() + appointmentListItems.get(i).getItemTime() * (appointmentListItems.get(i).getMoudleNum() - 1) + appointmentListItems.get(i).getItemTime() * appointmentListItems.get(i).getOldMoudleNumUse();
            } else {
                estimatedMinutes = appointmentListItems.get(i).getItemFirstTime() + appointmentListItems.get(i).getItemTime() * (appointmentListItems.get(i).getOldMoudleNumUse() - 1);
            }
        } else {
            estimatedMinutes = appointmentListItems.get(i).getItemTime() * appointmentListItems.get(i).getMoudleNum() + appointmentListItems.get(i).getItemTime() * appointmentListItems.get(i).getOldMoudleNumUse();
        }

        // With no new and no old modules the estimate is replaced by fixed text, so the value
        // computed above is never shown in that case, and the minus icon switches to the light
        // version.
        if (appointmentListItems.get(i).getMoudleNum()+appointmentListItems.get(i).getOldMoudleNumUse() == 0) {
            holder.txt_yuji.setText("不提供模块");
            holder.txt_yuji1.setText("不提供模块");
            holder.img_jian.setBackgroundResource(R.drawable.jian_bai_icon);
        } else {
            holder.img_jian.setBackgroundResource(R.drawable.jian_hei_icon);
            holder.txt_yuji.setText("预计用时" + estimatedMinutes + "分钟");
            holder.txt_yuji1.setText("预计用时" + estimatedMinutes + "分钟");
        }

        // Only reports the bound position to the listener; the adapter never sets isChoose itself,
        // so the booked icon changes only once the caller updates the item and the list is
        // rebound.
        holder.img_jiayuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reItemOnclick.setOnDelClick(i);

            }
        });

        // The plus icon turns light when the new count alone equals maximum minus used; the old
        // count is not part of this check, although it is part of the click limit above.
        if (appointmentListItems.get(i).getModuleMaximum() != 0) {
            if (appointmentListItems.get(i).getMoudleNum() ==appointmentListItems.get(i).getModuleMaximum()-appointmentListItems.get(i).getModuleUsemum()) {
                holder.img_jia.setBackgroundResource(R.drawable.jia_bai_icon);
            } else {
                holder.img_jia.setBackgroundResource(R.drawable.jia_hei_icon);
            }
        } else {
            holder.img_jia.setBackgroundResource(R.drawable.jia_hei_icon);
        }

        // Reset before the branch because holders are recycled: a row that last showed the
        // old-module row could otherwise leave txt_yuji hidden.
        holder.txt_yuji.setVisibility(View.VISIBLE);
        // When the old-module row is shown, its own estimate label txt_yuji1 carries the same
        // text, so txt_yuji is hidden to avoid showing it twice.
        if (appointmentListItems.get(i).getOldModuleShow() == 1) {
            holder.lin_fu.setVisibility(View.VISIBLE);
            holder.txt_yuji.setVisibility(View.GONE);

            holder.txt_num1.setText(appointmentListItems.get(i).getOldMoudleNumUse() + "");


            // Increment of old modules under the same combined limit as img_jia, but checked
            // against the old-module stock getOldModuleNum.
            holder.img_jia1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (appointmentListItems.get(i).getModuleMaximum() != 0) {
                        if (appointmentListItems.get(i).getMoudleNum()+ appointmentListItems.get(i).getOldMoudleNumUse() < appointmentListItems.get(i).getModuleMaximum() - appointmentListItems.get(i).getModuleUsemum()) {
                            int oldNumUse = appointmentListItems.get(i).getOldMoudleNumUse();
                            if (oldNumUse < appointmentListItems.get(i).getOldModuleNum()) {
                                appointmentListItems.get(i).setOldMoudleNumUse(oldNumUse + 1);
                                notifyDataSetChanged();
                            } else {
                                Toast.makeText(context, "库存不足", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        int oldNumUse = appointmentListItems.get(i).getOldMoudleNumUse();
                        appointmentListItems.get(i).setOldMoudleNumUse(oldNumUse + 1);
                        notifyDataSetChanged();
                    }

                }
            });

            // Old modules may be decremented down to 0, unlike the new count, whose floor depends
            // on getModuleNumStatus.
            holder.img_jian1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int oldNumUse = appointmentListItems.get(i).getOldMoudleNumUse();

                    if (oldNumUse != 0) {
                        appointmentListItems.get(i).setOldMoudleNumUse(oldNumUse - 1);
                        notifyDataSetChanged();
                    }

                }
            });


        } else {
            holder.lin_fu.setVisibility(View.GONE);
        }


        // A booked row hides both counter areas and shows the combined total instead, for example
        // "X3" for 2 new and 1 old, and makes txt_yuji visible again even if the old-module branch
        // hid it.
        if (appointmentListItems.get(i).isChoose()) {
            holder.img_jiayuyue.setBackgroundResource(R.drawable.yi_yue_icon);
            holder.txt_querenmokuainum.setVisibility(View.VISIBLE);
            holder.txt_titlelabel.setText("模块数量：");
            holder.lin_fu.setVisibility(View.GONE);
            holder.txt_querenmokuainum.setText("X" + (appointmentListItems.get(i).getMoudleNum()+appointmentListItems.get(i).getOldMoudleNumUse()));
            holder.txt_yuji.setVisibility(View.VISIBLE);
            holder.lin_monum.setVisibility(View.GONE);
        } else {
            // The title says new-module count only when an old-module counter sits beside it.
            if (appointmentListItems.get(i).getOldModuleShow() == 1) {
                holder.txt_titlelabel.setText("新模块数量：");
            } else {
                holder.txt_titlelabel.setText("模块数量：");
            }
            holder.img_jiayuyue.setBackgroundResource(R.drawable.jia_yue_icon);
            holder.txt_querenmokuainum.setVisibility(View.GONE);
            holder.lin_monum.setVisibility(View.VISIBLE);

        }


    }

    /**
     * Binds the simpler row; its duration uses only getItemTime, with no module counts.
     */
    private void set1(RecyclerViewHolder1 holder, int i) {
        holder.txt_1.setText(appointmentListItems.get(i).getItemTitle());


        String itemLeadTime = appointmentListItems.get(i).getItemLeadTime();

        // A non-empty lead time is put before the duration text with two spaces between them; an
        // empty one leaves just the duration.
        if (!"".equals(itemLeadTime)) {
            holder.txt_yongshi.setText(itemLeadTime + "  预计用时" + appointmentListItems.get(i).getItemTime() + "分钟");
        } else {
            holder.txt_yongshi.setText("预计用时" + appointmentListItems.get(i).getItemTime() + "分钟");
        }
        if (appointmentListItems.get(i).isShowTitle()) {
            holder.txt_label.setVisibility(View.VISIBLE);
            holder.txt_label.setText(appointmentListItems.get(i).getItemListTitle());
        } else {
            holder.txt_label.setVisibility(View.GONE);
        }

        // Same position callback as the count row's book button; the row's icon follows isChoose
        // on the next bind.
        holder.img_jiayue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reItemOnclick.setOnDelClick(i);

            }
        });
        if (appointmentListItems.get(i).isChoose()) {
            holder.img_jiayue.setBackgroundResource(R.drawable.yi_yue_icon);
        } else {
            holder.img_jiayue.setBackgroundResource(R.drawable.jia_yue_icon);
        }
    }


}
