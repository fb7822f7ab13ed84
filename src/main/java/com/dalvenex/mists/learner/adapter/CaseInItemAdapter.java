/*
 * Binds a list of CaseInItemBean rows to a reusable row layout and lets the user edit two fields
 * of each row in place through dialogs. getView reuses rows through a view holder stored as the
 * view's tag, fills in the title, keyword and left title, and then wires click handlers whose
 * behaviour depends on the isChanKan flag set by setType. When a dialog is confirmed, the result
 * is written straight into the shared list and notifyDataSetChanged rebinds every row. Other
 * clicks go to the ReItemOnclick callback with the row position and a type code. Both handlers
 * read the callback and flag fields at click time, so set them before rows can be tapped.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.view.Case_BG_Dialog;
import com.dalvenex.mists.learner.view.Case_Source_FenDialog;
import com.easefun.polyvsdk.bean.CaseInItemBean;

import java.util.List;

public class CaseInItemAdapter extends BaseAdapter {
    /**
     * Caller's list, held by reference and not copied; dialog edits change these beans, so the
     * caller sees the changes too.
     */
    private List<CaseInItemBean> list;
    private Context context;
    /**
     * Receives row clicks; it stays null until setReItemOnclick is called.
     */
    ReItemOnclick reItemOnclick;
    /**
     * Chooses which branch getView runs: the true branch or the false branch. It defaults to
     * false.
     */
    boolean isChanKan;

    public CaseInItemAdapter(Context context, List<CaseInItemBean> list) {
        this.context = context;
        this.list = list;

    }

    /**
     * Takes effect on the next bind only; rows already on screen keep their old labels and
     * handlers until notifyDataSetChanged is called.
     */
    public void setType(boolean isChanKan) {
        this.isChanKan = isChanKan;
    }

    public void setReItemOnclick(ReItemOnclick reItemOnclick) {
        this.reItemOnclick = reItemOnclick;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(final int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final so the false-branch title handler can read the holder's current text when it
        // fires.
        final MyViewHolder holder;
        // A null convertView means no recycled row is available. The row is inflated with
        // attachToRoot false because the list attaches it itself, and its child views are cached
        // in a tagged holder so later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sucai_inzeng, parent, false);
            holder = new MyViewHolder();
            holder.txt_s = (TextView) convertView.findViewById(R.id.txt_s);
            holder.txt_h = (TextView) convertView.findViewById(R.id.txt_h);
            holder.txt_g = (EditText) convertView.findViewById(R.id.txt_g);
            holder.txt_t = (TextView) convertView.findViewById(R.id.txt_t);
            holder.txt_gt = (TextView) convertView.findViewById(R.id.txt_gt);
            convertView.setTag(holder);


        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        // Everything below runs on every bind, recycled or not, so text, visibility and listeners
        // are reset for the row's current position.
        holder.txt_h.setText(list.get(position).getTitle());
        holder.txt_g.setText(list.get(position).getChangeRoleKeyWord());
        holder.txt_t.setText(list.get(position).getLeftTitle());
        // Opens a dialog seeded with the current keyword; confirming stores the returned string on
        // the bean, and the rebind shows it. Each bind replaces this listener, so a recycled row
        // always targets its latest position.
        holder.txt_g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Case_Source_FenDialog keyWordDialog = new Case_Source_FenDialog(context,
                        "沟通背景", list.get(position).getChangeRoleKeyWord(), "请输入关键词");
                keyWordDialog
                        .setDialogClickListener(new Case_Source_FenDialog.TipsDialogListener() {
                            @Override
                            public void btnRight(String str) {
                                list.get(position).setChangeRoleKeyWord(str);
                                notifyDataSetChanged();
                            }

                            // Cancelling leaves the bean unchanged.
                            @Override
                            public void btnLeft() {

                            }
                        });
                keyWordDialog.show();

            }
        });
        // Default label; both branches below may overwrite it.
        holder.txt_gt.setText("添加沟通背景");

        // True branch: material and title clicks report type 1, and the background and keyword
        // fields are hidden when they are empty.
        if (isChanKan) {
            holder.txt_s.setText("查看素材");
            holder.txt_gt.setText("查看沟通背景");
            holder.txt_s.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reItemOnclick.setOnClick(position, 1);
                }
            });
            // A background counts as missing when it is null, empty or the literal text "null".
            // Because equals is called on the literals, a null value never throws. GONE removes
            // the button from the layout.
            if ("".equals(list.get(position).getHospitalCaseRoleChatBackground())
                    || "null".equals(list.get(position).getHospitalCaseRoleChatBackground())
                    || list.get(position).getHospitalCaseRoleChatBackground() == null) {
                holder.txt_gt.setVisibility(View.GONE);

            } else {
                holder.txt_gt.setVisibility(View.VISIBLE);
            }
            // The dialog receives isChanKan, which is true here; confirming still writes the
            // result back to the bean.
            holder.txt_gt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Case_BG_Dialog backgroundDialog = new Case_BG_Dialog(context,
                            "沟通背景", list.get(position).getLeftTitle(), list.get(position).getHospitalCaseRoleChatBackground()
                            , "请填写沟通背景", isChanKan);
                    backgroundDialog
                            .setDialogClickListener(new Case_BG_Dialog.TipsDialogListener() {
                                @Override
                                public void btnRight(String str) {
                                    list.get(position).setHospitalCaseRoleChatBackground(str);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void btnLeft() {

                                }
                            });
                    backgroundDialog.show();
                }
            });

            holder.txt_h.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reItemOnclick.setOnClick(position, 1);
                }
            });
            // Only an exactly empty keyword hides the field, and a null keyword leaves it visible.
            // INVISIBLE keeps the field's space, so the row layout does not shift.
            if ("".equals(list.get(position).getChangeRoleKeyWord())) {
                holder.txt_g.setVisibility(
                        View.INVISIBLE);
            } else {
                holder.txt_g.setVisibility(
                        View.VISIBLE);
            }

        } else {
            // False branch: both fields are forced visible, so a recycled row that was hidden in
            // the true branch shows them again.
            holder.txt_s.setText("设置素材");
            holder.txt_gt.setVisibility(View.VISIBLE);
            holder.txt_g.setVisibility(View.VISIBLE);
            // Here the material button reports type 0, while in the true branch it reports type 1.
            holder.txt_s.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reItemOnclick.setOnClick(position, 0);
                }
            });

            holder.txt_h.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty title drops the click instead of reporting type 1.
                    if(holder.txt_h.getText().toString().equals("")){
                        return;
                    }
                    reItemOnclick.setOnClick(position, 1);
                }
            });

            // Uses the same missing-background test as the true branch, but here it only picks the
            // label; the button stays visible either way.
            if ("".equals(list.get(position).getHospitalCaseRoleChatBackground())
                    || "null".equals(list.get(position).getHospitalCaseRoleChatBackground())
                    || list.get(position).getHospitalCaseRoleChatBackground() == null
            ) {
                holder.txt_gt.setText("添加沟通背景");
            } else {
                holder.txt_gt.setText("修改沟通背景");
                Logs.logE("ssssssssssssssssssssssssssss",  list.get(position).getHospitalCaseRoleChatBackground()+"1");
            }
            // Same as the true-branch handler, except that isChanKan passed to the dialog is
            // false.
            holder.txt_gt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Case_BG_Dialog backgroundDialog = new Case_BG_Dialog(context,
                            "沟通背景", list.get(position).getLeftTitle(), list.get(position).getHospitalCaseRoleChatBackground()
                            , "请填写沟通背景", isChanKan);
                    backgroundDialog
                            .setDialogClickListener(new Case_BG_Dialog.TipsDialogListener() {
                                @Override
                                public void btnRight(String str) {
                                    list.get(position).setHospitalCaseRoleChatBackground(str);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void btnLeft() {

                                }
                            });
                    backgroundDialog.show();
                }
            });


        }
        return convertView;
    }

    /**
     * Caches a row's child views; getView never assigns img_type or txt_step, so they stay null.
     */
    public static class MyViewHolder {
        ImageView img_type;
        TextView txt_s, txt_h, txt_t, txt_gt;
        EditText txt_g;
        TextView txt_step;
    }

    /**
     * Row-click callback: type is 0 for the material button in the false branch and 1 for every
     * other reported click.
     */
    public interface ReItemOnclick {
        void setOnClick(int position, int type);

    }


}
