/*
 * Feeds an ExpandableListView with curriculum themes as groups and each theme's course items as
 * children, choosing icons from numeric kso and status codes. Group rows use one of two layouts:
 * when isOver is true, a theme with status 2 is drawn with a no-data layout instead of the header,
 * and its children hide their rel block. getGroupType makes this choice, and getGroupView relies
 * on the framework passing back a convertView of the same type. Child rows show a title, a status
 * icon, a right-side marker that depends on the theme's kso, and an unread badge. Every field is
 * read at bind time, so setOver only takes effect when rows are next bound.
 */
package com.dalvenex.mists.learner.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.bean.TimeTitleBean;
import com.dalvenex.mists.learner.log.Logs;

import java.util.List;

public class TimeTableExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<TimeTitleBean> alllist;
    private LabelListener labelListener;
    LayoutInflater inflater;


    /**
     * Changes the group type and child visibility computed on the next bind. Rows already on
     * screen keep their look until the list is redrawn.
     */
    public void setOver(boolean isOver) {
        this.isOver = isOver;
    }

    /**
     * Defaults to true, so themes with status 2 use the no-data layout unless setOver(false) is
     * called.
     */
    private boolean isOver = true;

    public TimeTableExpandableListAdapter(Context context, List<TimeTitleBean> alllist) {
        this.context = context;
        this.alllist = alllist;


    }

    // 获得大标题长度的方法
    @Override
    public int getGroupCount() {
        return alllist.size();
    }

    // 获得每一个小标题长度的方法
    @Override
    public int getChildrenCount(int groupPosition) {
        // Each theme's item list must be non-null, since its size is read directly.
        return alllist.get(groupPosition).getTitleItemBeanList().size();
    }

    // 获得大标题对象的方法
    @Override
    public Object getGroup(int groupPosition) {
        return alllist.get(groupPosition);
    }

    // 获得小标题对象的方法
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return alllist.get(groupPosition).getTitleItemBeanList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    @Override
    public int getGroupTypeCount() {
        //两种布局不一样的view
        return 2;
    }

    /**
     * Returns 1 only when isOver is set and the theme's status is 2. With isOver true, a theme
     * with status 2 gets type 1 and one with status 1 gets type 0. With isOver false, every theme
     * is type 0. Any value returned must stay below getGroupTypeCount's 2.
     */
    @Override
    public int getGroupType(int i) {
        // 结课的主题使用无数据布局
        if (isOver) {
            if (alllist.get(i).getCurriculumThemeStatus() == 2) {
                return 1;

            }
        }
        return 0;
    }

    /**
     * Empty holder set as the tag on no-data rows, so a recycled no-data view still carries a tag.
     * It holds no views because that layout is never filled with data.
     */
    class ViewHolder2 {
    }

    // 获得大标题视图的方法
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        int viewType = getGroupType(groupPosition);


        // The no-data layout is inflated against the parent with attachToRoot false, so its layout
        // params apply. The header layout is inflated with a null parent.
        inflater = LayoutInflater.from(context);
        ViewGroupHolder holder2 = null;
        if (convertView == null) {
            if (viewType == 0) {
                // 获取大标题布局视图
                convertView = inflater.inflate(R.layout.expandable_item_top, null);
                holder2 = new ViewGroupHolder();
                // 获取大标题的控件
                holder2.img_kso = (ImageView) convertView.findViewById(R.id.img_t);
                holder2.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
                holder2.img_jiantou = (ImageView) convertView.findViewById(R.id.img_jiantou);

                holder2.lin = (LinearLayout) convertView.findViewById(R.id.lin);
                convertView.setTag(holder2);

            } else if (viewType == 1) {

                convertView = inflater.inflate(R.layout.no_data_item_layout,parent,false);
                ViewHolder2 holder = new ViewHolder2();
                convertView.setTag(holder);

            }

        } else {

            // The cast is valid only because the framework hands back a convertView created for
            // the same type that getGroupType returns now.
            if (viewType == 0) {
                holder2 = (ViewGroupHolder) convertView.getTag();

            } else if (viewType == 1) {

                ViewHolder2 holder = (ViewHolder2) convertView.getTag();


            }

        }

        // Only header rows are bound; no-data rows show the layout as inflated. A kso value
        // outside 0 to 3 sets no icon, so a recycled header keeps the icon of its previous theme.
        if (viewType == 0) {
            // 设置数据到大标题的控件
            holder2.txt_title.setText(alllist.get(groupPosition).getCurriculumThemeTitle());
            // 改变展开和折叠图片
            if (isExpanded) {
                //打开展开icon
                holder2.img_jiantou.setImageResource(R.mipmap.xia_jian_icon);
            } else {
                //打开折叠icon
                holder2.img_jiantou.setImageResource(R.mipmap.you_jian_icon);
            }
            //设置课程主题的K S O 是怎么设置颜色
            if (alllist.get(groupPosition).getCurriculumThemeKso() == 0) {
                //这是k
                if (alllist.get(groupPosition).getCurriculumThemeStatus() == 0) {
                    //未开启
                    holder2.img_kso.setImageResource(R.mipmap.hui_k_icon);
                } else {
                    //开启
                    holder2.img_kso.setImageResource(R.mipmap.lan_k_icon);
                }
            } else if (alllist.get(groupPosition).getCurriculumThemeKso() == 1) {
                //这是S
                if (alllist.get(groupPosition).getCurriculumThemeStatus() == 0) {
                    //未开启
                    holder2.img_kso.setImageResource(R.mipmap.hui_s_icon);
                } else {
                    //开启
                    holder2.img_kso.setImageResource(R.mipmap.lan_s_icon);
                }
            } else if (alllist.get(groupPosition).getCurriculumThemeKso() == 2) {
                //这是O
                if (alllist.get(groupPosition).getCurriculumThemeStatus() == 0) {
                    //未开启
                    holder2.img_kso.setImageResource(R.mipmap.hui_o_icon);
                } else {
                    //开启
                    holder2.img_kso.setImageResource(R.mipmap.lan_o_icon);
                }
            } else if (alllist.get(groupPosition).getCurriculumThemeKso() == 3) {
                //这是R
                if (alllist.get(groupPosition).getCurriculumThemeStatus() == 0) {
                    //未开启
                    holder2.img_kso.setImageResource(R.mipmap.hui_r_icon);
                } else {
                    //开启
                    holder2.img_kso.setImageResource(R.mipmap.lan_r_icon);
                }
            }
        }
        return convertView;
    }

    /**
     * 小标题的内容
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // Every child uses the same layout, so one holder type is enough.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.expandable_item_middle, null);

            holder = new ViewHolder();
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);

            holder.img_1 = (ImageView) convertView.findViewById(R.id.img_1);

            holder.rel = (RelativeLayout) convertView.findViewById(R.id.rel);
            holder.img_b = (ImageView) convertView.findViewById(R.id.img_b);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //设置小标题布局的数据
        //设置小标题的课程名称
        holder.txt_title.setText(alllist.get(groupPosition).getTitleItemBeanList().get(childPosition).getCurriculumInfoTitle());

        //设置图标状态
        if (alllist.get(groupPosition).getTitleItemBeanList().get(childPosition).getCurriculumInfoStatus() == 0) {
            //未开启
            holder.img_1.setImageResource(R.mipmap.suo_ke_icon);
        } else if (alllist.get(groupPosition).getTitleItemBeanList().get(childPosition).getCurriculumInfoStatus() == 1) {
            //进行中
            holder.img_1.setImageResource(R.mipmap.jinxingzhong_icon);
        } else {
            //已通过课程=勾号
            holder.img_1.setImageResource(R.mipmap.tongguo_ke_icon);
        }

        //课程主题：K 课程内容 之下课程的right设置
        if (alllist.get(groupPosition).getCurriculumThemeKso() == 0) {
            //这是k=必须学
            if (alllist.get(groupPosition).getTitleItemBeanList().get(childPosition).getIsMustStudy() == 1) {
                // Reached only for kso 0 items marked must-study with value 1. The marker is drawn
                // at its intrinsic size to the right of the title. The else branch clears it so a
                // recycled row does not keep it.
                Drawable rightIcon = null;
                rightIcon = context.getResources().getDrawable(R.mipmap.bixue_icon);
                holder.txt_title.setCompoundDrawablesWithIntrinsicBounds(null, null, rightIcon, null);
            } else {
                holder.txt_title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            }
        }
        // Together with the kso 0 check above and the check below, these three conditions cannot
        // overlap, so each bind sets or clears the title's right drawable exactly once.
        if (alllist.get(groupPosition).getCurriculumThemeKso() == 1) {
            //这是S=考核项
            if (alllist.get(groupPosition).getTitleItemBeanList().get(childPosition).getIsExamItem() == 1) {
                Drawable rightIcon = null;
                rightIcon = context.getResources().getDrawable(R.mipmap.kahexiang_icon);
                holder.txt_title.setCompoundDrawablesWithIntrinsicBounds(null, null, rightIcon, null);
            } else {
                holder.txt_title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
        // Kso 2, kso 3 and other values always clear the right-side marker.
        if (alllist.get(groupPosition).getCurriculumThemeKso() != 0 && alllist.get(groupPosition).getCurriculumThemeKso() != 1) {
            //这是O
            holder.txt_title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // Mirrors getGroupType. When isOver is on and the theme's status is 2, child rows hide
        // rel. Otherwise rel is shown, which also restores it on a row recycled from a hidden one.
        if (isOver) {
            if (alllist.get(groupPosition).getCurriculumThemeStatus() == 2) {
                holder.rel.setVisibility(View.GONE);
            } else {
                holder.rel.setVisibility(View.VISIBLE);

            }
        } else {
            holder.rel.setVisibility(View.VISIBLE);

        }

        // The badge shows only when unRead is exactly 1; any other value hides it.
        if (alllist.get(groupPosition).getTitleItemBeanList().get(childPosition).getUnRead() == 1) {
            //显示
            Logs.logE("ffffffffffffffffffffffffff", "sssssssssssssssssssssssss");
            holder.img_b.setVisibility(View.VISIBLE);
        } else {
            //隐藏
            holder.img_b.setVisibility(View.GONE);

        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public interface LabelListener {
        void click(int groupPosition, int childPosition);
    }

    class ViewGroupHolder {
        ImageView img_kso, img_jiantou;
        TextView txt_title;
        private LinearLayout lin;
    }

    class ViewHolder {
        TextView txt_title;
        ImageView img_b, img_1;
        RelativeLayout rel;
    }


}
