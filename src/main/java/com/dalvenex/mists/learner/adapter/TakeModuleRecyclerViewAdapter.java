/*
 * Renders a list of TakeModuleBean rows, choosing one of six row layouts from each bean's item
 * type and drawing strips of small icons whose images show counts. Type 1 rows let the user raise
 * or lower a bean's out count with two buttons, and each change rebinds the whole list. Type 2
 * rows add their own out count to the out count found by quchuNum and compare the sum with the
 * bean's surplus, marking any excess in red. The caller's list is shared and its beans are changed
 * in place. Binding a type 2 row also calls back into the host activity, and expand/collapse taps
 * on type 0 rows go to the ReItemOnclick listener.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.TakeModulesActivity;
import com.dalvenex.mists.learner.bean.TakeModuleBean;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.utils.DensityUtil;

import java.util.List;

public class  TakeModuleRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<TakeModuleBean> takeModuleBeanList;
    /**
     * View-type codes equal to the bean item types 0 to 5; getItemViewType sends any other item
     * type to TYPE_0.
     */
    private static final int TYPE_0 = 0;
    private static final int TYPE_1 = 1;
    private static final int TYPE_2 = 2;
    private static final int TYPE_3 = 3;
    private static final int TYPE_4 = 4;
    private static final int TYPE_5 = 5;

    /**
     * Host activity; set2 calls its getFuList after binding each type 2 row.
     */
    TakeModulesActivity takeModulesActivity;

    public TakeModuleRecyclerViewAdapter(Context context, List<TakeModuleBean> takeModuleBeanList, TakeModulesActivity takeModulesActivity) {
        this.context = context;
        this.takeModuleBeanList = takeModuleBeanList;
        this.takeModulesActivity = takeModulesActivity;
    }


    /**
     * Receives expand/collapse requests from type 0 rows through setZhan.
     */
    private ReItemOnclick reItemOnclick;

    public void setReOnClickLListener(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    /**
     * Passes the bean's item type through when it is 0 to 5; any other value, for example 7, falls
     * back to TYPE_0, so that bean is inflated and bound as a type 0 row.
     */
    @Override
    public int getItemViewType(int position) {
        if (takeModuleBeanList.get(position).getItemType() == 0) {
            return 0;
        } else if (takeModuleBeanList.get(position).getItemType() == 1) {
            return 1;
        } else if (takeModuleBeanList.get(position).getItemType() == 2) {
            return 2;
        } else if (takeModuleBeanList.get(position).getItemType() == 3) {
            return 3;
        } else if (takeModuleBeanList.get(position).getItemType() == 4) {
            return 4;
        } else if (takeModuleBeanList.get(position).getItemType() == 5) {
            return 5;
        } else {
            return TYPE_0;
        }

    }

    /**
     * Each view type inflates its own layout with attachToRoot false, leaving RecyclerView to
     * attach the row; types 3 and 4 get holders that keep no view references.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yuyue_module, parent, false);
            return new RecyclerViewHolder0(view);

        } else if (viewType == TYPE_1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fuyong_module, parent, false);
            return new RecyclerViewHolder1(view);
        } else if (viewType == TYPE_2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quchu_module, parent, false);
            return new RecyclerViewHolder2(view);
        } else if (viewType == TYPE_3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quchu_null, parent, false);
            return new RecyclerViewHolderNull(view);
        } else if (viewType == TYPE_4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quchu_kong, parent, false);
            return new RecyclerViewHolderKong(view);
        } else if (viewType == TYPE_5) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quchu_first, parent, false);
            return new RecyclerViewHolder5(view);
        } else {
            return null;
        }

    }

    /**
     * Dispatch is by holder class, so RecyclerViewHolderNull rows (type 3) are never bound, and
     * set3 and set4 do nothing; those rows keep their layouts as inflated.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerViewHolder0) {
            set0((RecyclerViewHolder0) holder, position);
        } else if (holder instanceof RecyclerViewHolder1) {
            set1((RecyclerViewHolder1) holder, position);
        } else if (holder instanceof RecyclerViewHolder2) {
            set2((RecyclerViewHolder2) holder, position);
        } else if (holder instanceof RecyclerViewHolderKong) {
            set3((RecyclerViewHolderKong) holder, position);
        } else if (holder instanceof RecyclerViewHolder5) {
            set4((RecyclerViewHolder5) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return takeModuleBeanList.size();
    }


    /**
     * Shows the lin_jin header only when isShowTitle is set, then rebuilds the icon strip:
     * getTotal icons, the first getSurplus of them lv_ju_icon and the rest hui_ju_icon; total 5
     * with surplus 2 gives two lv_ju_icon followed by three hui_ju_icon.
     */
    private void set0(final RecyclerViewHolder0 holder, final int position) {
        if (takeModuleBeanList.get(position).isShowTitle()) {
            holder.lin_jin.setVisibility(View.VISIBLE);
        } else {
            holder.lin_jin.setVisibility(View.GONE);

        }
        // Holders are recycled, so without clearing the strip, icons from an earlier bind would
        // pile up after the new ones.
        holder.lin_sheng.removeAllViews();
        for (int i = 0; i < takeModuleBeanList.get(position).getTotal(); i++) {

            ImageView imageView = new ImageView(context);
            if (i < takeModuleBeanList.get(position).getSurplus()) {
                imageView.setBackgroundResource(R.mipmap.lv_ju_icon);
            } else {
                imageView.setBackgroundResource(R.mipmap.hui_ju_icon);
            }
            // Icon ids start at 10 and are unique within one strip.
            imageView.setId(i + 10);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only icons after the first get a left margin of DensityUtil.dip2px(context, 2), so
            // gaps fall between icons and none before the first.
            if (i != 0) {
                layoutParams.setMargins(DensityUtil.dip2px(context, 2), 0, 0, 0);//4个参数按顺序分别是左上右下

            }else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
            holder.lin_sheng.addView(imageView, layoutParams);
        }
        holder.txt_p.setText(takeModuleBeanList.get(position).getPosition());
        holder.txt_title.setText(takeModuleBeanList.get(position).getModuleTitle());
        holder.txt_sheng.setText("剩余" + takeModuleBeanList.get(position).getSurplus() + "个");
        // Reads the label shown at tap time, which the code below sets from isShou at the last
        // bind: "收起" reports setZhan(true), any other label reports setZhan(false).
        holder.txt_zhan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.txt_zhan.getText().toString().equals("收起")) {
                    reItemOnclick.setZhan(true);
                } else {
                    reItemOnclick.setZhan(false);
                }
            }
        });
        // The toggle appears only when isZhan is set; isShou true shows "收起" with
        // shang_sanjiao_icon, false shows "展开" with xia_sanjiao_icon, the icon drawn after the
        // text.
        if (takeModuleBeanList.get(position).isZhan()) {
            holder.txt_zhan.setVisibility(View.VISIBLE);
            if (takeModuleBeanList.get(position).isShou()) {
                holder.txt_zhan.setText("收起");
                Drawable icon = context.getResources().getDrawable(R.mipmap.shang_sanjiao_icon);
                holder.txt_zhan.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
            } else {
                holder.txt_zhan.setText("展开");
                Drawable icon = context.getResources().getDrawable(R.mipmap.xia_sanjiao_icon);
                holder.txt_zhan.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
            }

        } else {
            holder.txt_zhan.setVisibility(View.GONE);
        }


    }

    /**
     * Callbacks from the adapter to its host; setZhan gets true when the tapped toggle showed
     * "收起".
     */
    public interface ReItemOnclick {
        void setOnClick(int position);

        void setZhan(boolean isZhan);
    }


    /**
     * Same strip pattern as set0, using getAppointmentNum icons with the first getOutNum as
     * q_lv_icon; appointmentNum 4 with outNum 1 gives one q_lv_icon then three q_hui_icon.
     */
    private void set1(final RecyclerViewHolder1 holder, final int position) {
        if (takeModuleBeanList.get(position).isShowTitle()) {
            holder.lin_qu_fu.setVisibility(View.VISIBLE);
        } else {
            holder.lin_qu_fu.setVisibility(View.GONE);
        }
        holder.txt_title.setText(takeModuleBeanList.get(position).getModuleTitle());
        holder.lin_fu.removeAllViews();
        for (int i = 0; i < takeModuleBeanList.get(position).getAppointmentNum(); i++) {
            ImageView imageView = new ImageView(context);
            if (i < takeModuleBeanList.get(position).getOutNum()) {
                imageView.setBackgroundResource(R.mipmap.q_lv_icon);
            } else {
                imageView.setBackgroundResource(R.mipmap.q_hui_icon);
            }
            imageView.setId(i + 10);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                layoutParams.setMargins(DensityUtil.dip2px(context, 2), 0, 0, 0);//4个参数按顺序分别是左上右下

            }else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
            holder.lin_fu.addView(imageView, layoutParams);
        }

        // The plus button raises outNum by one only while it is below appointmentNum, and the
        // minus button lowers it only while it is above 0, so a count that starts in
        // 0..appointmentNum stays there. notifyDataSetChanged rebinds every row, so type 2 rows
        // whose quchuNum reads this bean are redrawn too.
        holder.img_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (takeModuleBeanList.get(position).getOutNum() < takeModuleBeanList.get(position).getAppointmentNum()) {
                    takeModuleBeanList.get(position).setOutNum(takeModuleBeanList.get(position).getOutNum() + 1);
                    notifyDataSetChanged();
                }

            }
        });
        holder.img_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (takeModuleBeanList.get(position).getOutNum() > 0) {
                    takeModuleBeanList.get(position).setOutNum(takeModuleBeanList.get(position).getOutNum() - 1);
                    notifyDataSetChanged();
                }

            }
        });
        // Appending "" makes a String, so setText takes text rather than an int resource id.
        holder.txt_num.setText(takeModuleBeanList.get(position).getOutNum() + "");
        holder.txt_qu.setText("取用" + takeModuleBeanList.get(position).getOutNum() + "个");


    }


    /**
     * zong is the surplus, now this row's out count and quNow the matched count. When now + quNow
     * is at most zong the row uses normal colours; otherwise it shows an error asking for the
     * excess back: surplus 3, outNum 2 and quNow 2 give 4 > 3, a red border and a request for 1.
     */
    private void set2(RecyclerViewHolder2 holder, int position) {
        if (takeModuleBeanList.get(position).isShowTitle()) {
            holder.lin_qu.setVisibility(View.VISIBLE);
        } else {
            holder.lin_qu.setVisibility(View.GONE);
        }
        holder.txt_p.setText(takeModuleBeanList.get(position).getPosition());
        holder.txt_title.setText(takeModuleBeanList.get(position).getModuleTitle());
        holder.txt_qu.setText("取用" + takeModuleBeanList.get(position).getOutNum() + "个");
        int zong = takeModuleBeanList.get(position).getSurplus();
        int now = takeModuleBeanList.get(position).getOutNum();
        int quNow = quchuNum(position);
        // Logs the surplus and the matched count, each followed by the module title.
        Logs.logE("surplus", takeModuleBeanList.get(position).getSurplus() + takeModuleBeanList.get(position).getModuleTitle());
        Logs.logE("quchuNum", quNow + takeModuleBeanList.get(position).getModuleTitle());
        if (takeModuleBeanList.get(position).getOutNum() + quNow <= zong) {

            holder.txt_cuo.setVisibility(View.GONE);
            holder.lin_c.setBackground(context.getDrawable(R.drawable.whitee_line_shape));
            holder.txt_qu.setTextColor(context.getResources().getColor(R.color.lv_q));
            holder.txt_p.setTextColor(context.getResources().getColor(R.color.tab_select_color));
        } else {
            holder.txt_cuo.setText("取出超额，" + "请放回" + (now + quNow - zong) + "个" + "模块！");
            holder.txt_cuo.setVisibility(View.VISIBLE);
            holder.lin_c.setBackground(context.getDrawable(R.drawable.red_line_shape));
            holder.txt_qu.setTextColor(context.getResources().getColor(R.color.hong_c));
            holder.txt_p.setTextColor(context.getResources().getColor(R.color.hong_c));
        }


        // The strip holds outNum icons; the first outNum minus the excess (quNow + now - zong) are
        // q_lv_icon and the rest zheng_hong_icon. With outNum 2 and excess 1 that is one of each.
        // Within the limit the excess is zero or less, so every icon is q_lv_icon; an excess above
        // outNum makes them all red.
        holder.lin_fu.removeAllViews();
        for (int i = 0; i < takeModuleBeanList.get(position).getOutNum(); i++) {
            ImageView imageView = new ImageView(context);
            if (i < takeModuleBeanList.get(position).getOutNum() - (quNow + now - zong)) {
                imageView.setBackgroundResource(R.mipmap.q_lv_icon);
                // showCuo is overwritten on every icon, so after the loop it reflects the last
                // icon; when outNum is 0 the loop does not run and showCuo keeps its earlier
                // value.
                takeModuleBeanList.get(position).setShowCuo(false);
            } else {
                imageView.setBackgroundResource(R.mipmap.zheng_hong_icon);
                takeModuleBeanList.get(position).setShowCuo(true);
            }

            imageView.setId(i + 10);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                layoutParams.setMargins(DensityUtil.dip2px(context, 2), 0, 0, 0);//4个参数按顺序分别是左上右下

            }else {
                layoutParams.setMargins(0, 0, 0, 0);

            }
            holder.lin_fu.addView(imageView, layoutParams);

        }

        // Runs after every type 2 bind, including rebinds caused by notifyDataSetChanged.
        takeModulesActivity.getFuList();


    }

    //获取预约取用模块的取用数
    private int quchuNum(int position) {
        // Scans from the start of the list and takes the out count of the first bean whose module
        // type is 1 and whose module id equals this row's; later matches are ignored and no match
        // gives 0. The row itself is in the scan, so a row with module type 1 matches itself.
        int quNow = 0;
        String str = takeModuleBeanList.get(position).getModuleId();
        for (int i = 0; i < takeModuleBeanList.size(); i++) {
            if (takeModuleBeanList.get(i).getModuleType() == 1) {
                if (str.equals(takeModuleBeanList.get(i).getModuleId())) {
                    quNow = takeModuleBeanList.get(i).getOutNum();
                    break;
                }
            }

        }
        return quNow;
    }

    /**
     * Rows bound here keep their inflated content unchanged.
     */
    private void set3(RecyclerViewHolderKong holder, int position) {
    }

    private void set4(RecyclerViewHolder5 holder, int position) {

    }

    /**
     * The view lookups run once per inflated row, so binding a recycled holder does not search the
     * view tree again.
     */
    public class RecyclerViewHolder0 extends RecyclerView.ViewHolder {
        TextView txt_title;
        TextView txt_sheng;
        TextView txt_p;
        TextView txt_zhan;
        LinearLayout lin_jin;
        LinearLayout lin_sheng;

        public RecyclerViewHolder0(View itemView) {
            super(itemView);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_sheng = (TextView) itemView.findViewById(R.id.txt_sheng);
            txt_p = (TextView) itemView.findViewById(R.id.txt_p);
            txt_zhan = (TextView) itemView.findViewById(R.id.txt_zhan);
            lin_jin = itemView.findViewById(R.id.lin_jin);
            lin_sheng = itemView.findViewById(R.id.lin_sheng);


        }
    }


    /**
     * Holder for type 1 rows: the title, the out-count texts, the icon strip and the plus and
     * minus buttons.
     */
    public class RecyclerViewHolder1 extends RecyclerView.ViewHolder {
        private TextView txt_title;
        private TextView txt_qu;
        private TextView txt_num;


        LinearLayout lin_qu_fu;
        LinearLayout lin_fu;
        ImageButton img_jian;
        ImageButton img_jia;

        public RecyclerViewHolder1(View itemView) {
            super(itemView);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_qu = (TextView) itemView.findViewById(R.id.txt_qu);
            txt_num = (TextView) itemView.findViewById(R.id.txt_num);
            lin_qu_fu = (LinearLayout) itemView.findViewById(R.id.lin_qu_fu);
            lin_fu = (LinearLayout) itemView.findViewById(R.id.lin_fu);
            img_jian = (ImageButton) itemView.findViewById(R.id.img_jian);
            img_jia = (ImageButton) itemView.findViewById(R.id.img_jia);

        }
    }


    /**
     * Holder for type 2 rows; lin_c carries the border that switches between whitee_line_shape and
     * red_line_shape.
     */
    public class RecyclerViewHolder2 extends RecyclerView.ViewHolder {
        private TextView txt_title;
        private TextView txt_qu;
        private TextView txt_p;
        private TextView txt_cuo;
        private LinearLayout lin_qu;
        private LinearLayout lin_fu;
        private LinearLayout lin_c;

        public RecyclerViewHolder2(View itemView) {
            super(itemView);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_qu = (TextView) itemView.findViewById(R.id.txt_qu);
            txt_p = (TextView) itemView.findViewById(R.id.txt_p);
            txt_cuo = (TextView) itemView.findViewById(R.id.txt_cuo);
            lin_qu = (LinearLayout) itemView.findViewById(R.id.lin_qu);
            lin_fu = (LinearLayout) itemView.findViewById(R.id.lin_fu);
            lin_c = (LinearLayout) itemView.findViewById(R.id.lin_c);

        }
    }


    /**
     * Holders for types 3, 4 and 5 keep no views, because their rows are shown as inflated.
     */
    public class RecyclerViewHolderNull extends RecyclerView.ViewHolder {

        public RecyclerViewHolderNull(View itemView) {
            super(itemView);

        }
    }

    public class RecyclerViewHolderKong extends RecyclerView.ViewHolder {

        public RecyclerViewHolderKong(View itemView) {
            super(itemView);


        }
    }


    public class RecyclerViewHolder5 extends RecyclerView.ViewHolder {


        public RecyclerViewHolder5(View itemView) {
            super(itemView);


        }
    }


}
