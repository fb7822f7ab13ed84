/*
 * Backs a single-choice list of roles: each row shows the role image cropped to a circle, its
 * title and a checkbox. Only rows whose id equals selectedId are checked. Tapping a row stores its
 * id, passes the id and title to the onItemCheck listener, and redraws the list so the checkmark
 * moves. Row views are reused through ViewHolder tags.
 */
package com.easefun.polyv.streameralone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class SelectUserAdapter extends BaseAdapter {

    private Context context;

    private List<ChooseUserBean> roleList;

    /**
     * Starts as the id the caller passes; an empty value leaves every row unchecked until a tap.
     */
    private String selectedId = "";

    private onItemCheck onItemCheck;



    public SelectUserAdapter(Context context, List<ChooseUserBean> roles, String select) {
        this.context = context;
        roleList = roles;
        selectedId = select;
    }



    public void setListen(onItemCheck onItemCheck){
        this.onItemCheck = onItemCheck;
    }

    @Override
    public int getCount() {
        return roleList.size();
    }

    @Override
    public Object getItem(int position) {
        return roleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A fresh view is inflated and its child views cached once; a reused view gets its holder
        // back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_pop_select_user, null);
            viewHolder.txt_1 = (TextView) convertView.findViewById(R.id.txt_1);
            viewHolder.lin_l = (LinearLayout) convertView.findViewById(R.id.lin_l);

            viewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.cx_1);
            viewHolder.img = (ImageView)convertView.findViewById(R.id.img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the checkbox, because a reused view still carries the checked state of
        // the row it showed before.
        if (roleList.get(position).getId().equals(selectedId)){
            viewHolder.checkBox.setChecked(true);
        }else {
            viewHolder.checkBox.setChecked(false);
        }


        Glide.with(context).load(roleList.get(position).getHospitalCaseRoleImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.img);
        viewHolder.txt_1.setText(roleList.get(position).getHospitalCaseRoleTitle());

        // The whole row, not just the checkbox, takes the tap, and the position is captured for
        // this binding.
        viewHolder.lin_l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedId = roleList.get(position).getId();
                String title = roleList.get(position).getHospitalCaseRoleTitle();
                // setListen must be called before any row tap, since the listener is called
                // without a check.
                onItemCheck.conchoose(selectedId,title);
                // Redrawing rebinds every visible row, so the previously checked row is cleared
                // and only the tapped one stays checked.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
    public interface onItemCheck{
        void conchoose(String select,String title);

    }
    class ViewHolder {
        private TextView txt_1;
        private LinearLayout lin_l;
        private CheckBox checkBox;
        private ImageView img_xuanzhong;
        private ImageView img;
    }
}
