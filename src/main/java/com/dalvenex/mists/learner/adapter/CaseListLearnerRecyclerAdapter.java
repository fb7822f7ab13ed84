/*
 * Binds a list of XCaseLabel cases into item_case rows. Each row's text, icon and two action
 * buttons depend on a mode string shared by the whole adapter and set through setType: "0", "1" or
 * "2". onBindViewHolder hands each row to setHUIYIDONGTAI, which reads the case at that position,
 * fills the text and image, and attaches click listeners. The main button either opens a
 * courseware list or fetches the case's roles through GetUserListRunnable, then uses the single
 * role or lets the user pick one in PopSelectUserView. Mode "0" starts CaseDetailMActivity itself,
 * while modes "1" and "2" pass the choice to the host's ReItemOnclick; static and instance helpers
 * format second-based timestamps and build a countdown string.
 */
package com.dalvenex.mists.learner.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.CaseDetailActivity;
import com.dalvenex.mists.learner.activity.CaseDetailMActivity;
import com.dalvenex.mists.learner.activity.StudyCaseListActivity;
import com.dalvenex.mists.learner.activity.TrainListActivity;
import com.dalvenex.mists.learner.bean.ChooseUserBean;
import com.dalvenex.mists.learner.bean.XCaseLabel;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.GetUserListRunnable;
import com.dalvenex.mists.learner.utils.ClickUtils;
import com.dalvenex.mists.learner.view.PopSelectUserView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CaseListLearnerRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * The list is held by reference and read directly by getItemCount and every bind, so the owner
     * must call RecyclerView's notify methods after changing its contents.
     */
    private final List<XCaseLabel> caseList;
    /**
     * Read only in the role callbacks of modes "1" and "2", so it must be set through
     * setReOnClickLListener before those buttons are used.
     */
    private ReItemOnclick reItemOnclick;

    //观摩(0)、实践(1)、考核(2)
    String type;

    public CaseListLearnerRecyclerAdapter(Context context, List<XCaseLabel> caseList) {
        this.context = context;
        this.caseList = caseList;
    }

    public void setReOnClickLListener(ReItemOnclick reItemOnclick){
        this.reItemOnclick = reItemOnclick;
    }


    /**
     * The mode is read at every bind and put into each intent as text. Until this is called, type
     * is null and no mode branch matches, so rows keep the icon, caption and button state they
     * already had from the layout or a recycled holder. Visible rows must be rebound after a
     * change.
     */
    public void setType(String type){
        this.type = type;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One row layout serves every viewType. Passing attachToRoot as false lets RecyclerView
        // attach the view itself while the parent still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_case, parent, false);
        return new RecycleViewHolderHUIYIDONGTAI(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder creates no other holder type.
        setHUIYIDONGTAI((RecycleViewHolderHUIYIDONGTAI) holder, position);
    }

    private void setHUIYIDONGTAI(final RecycleViewHolderHUIYIDONGTAI huiyidongtai, final int position) {
        huiyidongtai.txt_1.setText(caseList.get(position).getHospitalCaseTitle());
        huiyidongtai.txt_2.setText(caseList.get(position).getHospitalCaseRol());
        // img_w is hidden first and shown again only when the count is zero, so a recycled row
        // does not keep the marker left by a previous case.
        huiyidongtai.img_w.setVisibility(View.GONE);
        if("0".equals(type)){
            huiyidongtai.img_icon_x.setBackgroundResource(R.drawable.guanmo_xiao_icon);
            // Appending "" turns the study count into text whatever its declared type. For
            // example, 0 becomes "0" and matches, while 3 becomes "3" and the caption shows the
            // count.
            if("0".equals(caseList.get(position).getStudyNum()+"")){
                huiyidongtai.txt_3.setText("本案例您还未进行过观摩学习");
                huiyidongtai.img_w.setVisibility(View.VISIBLE);
            }else{
                huiyidongtai.txt_3.setText("本案例您观摩学习过"+caseList.get(position).getStudyNum() +"次");
            }

        }
        if("1".equals(type)){
            huiyidongtai.img_icon_x.setBackgroundResource(R.drawable.shijian_xiao_icon);
            if("0".equals(caseList.get(position).getStudyNum()+"")){
                huiyidongtai.txt_3.setText("本案例您还未进行过实践学习");
                huiyidongtai.img_w.setVisibility(View.VISIBLE);
            }else{
                huiyidongtai.txt_3.setText("本案例您实践学习过"+caseList.get(position).getStudyNum() +"次");
            }
        }

        if("2".equals(type)){
            huiyidongtai.img_icon_x.setBackgroundResource(R.drawable.kaohe_xiao_icon);
            // Mode "2" reports the exam count from getExamNum instead of the study count.
            if("0".equals(caseList.get(position).getExamNum()+"")){
                huiyidongtai.txt_3.setText("本案例您还未进行过考核");
                huiyidongtai.img_w.setVisibility(View.VISIBLE);
            }else{
                huiyidongtai.txt_3.setText("本案例您考核过"+caseList.get(position).getExamNum() +"次");
            }

        }

        // Glide loads the case image into img_1 and shows gray_shape both while the image is
        // loading and when the load fails.
        Glide.with(context)
                .load(caseList.get(position).getHospitalCaseImg())
                .apply(new RequestOptions().placeholder(R.drawable.gray_shape).error(R.drawable.gray_shape))
                .into(huiyidongtai.img_1);

        if("0".equals(type)){
            // In mode "0" the secondary button is hidden and only txt_q gets a listener.
            huiyidongtai.txt_s.setVisibility(View.GONE);

            huiyidongtai.txt_q.setText("去探索");
            // Each listener captures the position and mode as of this bind. Binding again replaces
            // it, because a view holds one click listener at a time.
            huiyidongtai.txt_q.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The click is acted on only when ClickUtils.isFastClick() returns true;
                    // otherwise it is dropped.
                    if (ClickUtils.isFastClick()) {
                        // A case whose courseware flag is 1 goes to StudyCaseListActivity; any
                        // other value falls through to the role lookup.
                        if (caseList.get(position).getIsHasCourseWare()==1) {
                            Intent intent = new Intent();
                            intent.setClass(context, StudyCaseListActivity.class);
                            intent.putExtra("hospitalcaseId", caseList.get(position).getId());
                            // If setType was never called, type + "" yields the text "null" rather
                            // than null.
                            intent.putExtra("hospitalCaseType", type + "");
                            intent.putExtra("hospitalCaseTitle", caseList.get(position).getHospitalCaseTitle());
                            context.startActivity(intent);
                        } else {
                            // The role list for the case arrives in success. fail is empty, so a
                            // failed lookup leaves the screen unchanged.
                            GetUserListRunnable getUserListRunnable = new GetUserListRunnable(caseList.get(position).getId());
                            getUserListRunnable.setListener(new GetUserListRunnable.OnListener() {
                                @Override
                                public void success(ArrayList<ChooseUserBean> roleList) {
                                    // With exactly one role, that role is used directly and no
                                    // chooser is shown. Any other size, including an empty list,
                                    // opens PopSelectUserView.
                                    if (roleList.size() == 1) {
                                        Intent intent = new Intent();
                                        intent.setClass(context, CaseDetailMActivity.class);
                                        intent.putExtra("id", caseList.get(position).getId());
                                        intent.putExtra("hospitalCaseType", type + "");
                                        intent.putExtra("hospitalCaseRoleId", roleList.get(0).getId());
                                        intent.putExtra("hospitalCaseRoleTitle", roleList.get(0).getHospitalCaseRoleTitle());
                                        context.startActivity(intent);
                                    } else {
                                        // Precondition: context must be an Activity here, or the
                                        // cast throws ClassCastException.
                                        new PopSelectUserView((Activity) context, context, roleList, false, "").showMenuWindow(new PopSelectUserView.PopwindowInterface() {
                                            @Override
                                            public void conchoose(String roleId, String title, String name) {

                                                Logs.logE("position1", roleId + "");
                                                // roleId is compared against the role ids. The last
                                                // match wins, and if nothing matches, the title is
                                                // sent as "".
                                                String roleTitle = "";
                                                for (int i = 0; i < roleList.size(); i++) {
                                                    if (roleList.get(i).getId().equals(roleId)) {
                                                        roleTitle = roleList.get(i).getHospitalCaseRoleTitle();
                                                    }
                                                }
                                                Intent intent = new Intent();
                                                intent.setClass(context, CaseDetailMActivity.class);
                                                intent.putExtra("id", caseList.get(position).getId());
                                                intent.putExtra("hospitalCaseType", type + "");
                                                intent.putExtra("hospitalCaseRoleId", roleId);
                                                intent.putExtra("hospitalCaseRoleTitle", roleTitle);
                                                context.startActivity(intent);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void fail() {

                                }
                            });
                            // The listener is attached before GetUser is called, so the result has
                            // a receiver.
                            getUserListRunnable.GetUser();

                        }

                    }

                }
            });


        }

        if("1".equals(type)){
            // Both buttons are made visible explicitly so that rows rebound after a mode change
            // undo the GONE set by mode "0".
            huiyidongtai.txt_q.setVisibility(View.VISIBLE);
            huiyidongtai.txt_s.setVisibility(View.VISIBLE);
            huiyidongtai.txt_q.setText("去探索");
            huiyidongtai.txt_s.setText("训练记录");

            // Opens TrainListActivity with the case id, title and mode. Mode "2"'s txt_s opens the
            // same activity with the same extras, so the hospitalCaseType extra is the only
            // difference between the two.
            huiyidongtai.txt_s.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent();
                    intent.setClass(context, TrainListActivity.class);
                    intent.putExtra("id",caseList.get(position).getId());
                    intent.putExtra("title",caseList.get(position).getHospitalCaseTitle());
                    intent.putExtra("hospitalCaseType", type+"");
                    context.startActivity(intent);

                }
            });

            huiyidongtai.txt_q.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Uses the same click gate and courseware test as mode "0".
                    if (ClickUtils.isFastClick()) {
                        if (caseList.get(position).getIsHasCourseWare()==1) {
                            Intent intent = new Intent();
                            intent.setClass(context, StudyCaseListActivity.class);
                            intent.putExtra("hospitalcaseId", caseList.get(position).getId());
                            intent.putExtra("hospitalCaseType", type + "");
                            intent.putExtra("hospitalCaseTitle", caseList.get(position).getHospitalCaseTitle());
                            context.startActivity(intent);
                        } else {
                            GetUserListRunnable getUserListRunnable = new GetUserListRunnable(caseList.get(position).getId());
                            getUserListRunnable.setListener(new GetUserListRunnable.OnListener() {
                                @Override
                                public void success(ArrayList<ChooseUserBean> roleList) {
                                    if (roleList.size() == 1) {

                                        // Unlike mode "0", no activity starts here. The case id,
                                        // mode, role id and role title go to the host through
                                        // setSandK, so reItemOnclick must already be set.
                                        reItemOnclick.setSandK(caseList.get(position).getId(),type + "",roleList.get(0).getId(),roleList.get(0).getHospitalCaseRoleTitle());

                                    } else {
                                        new PopSelectUserView((Activity) context, context, roleList, false, "").showMenuWindow(new PopSelectUserView.PopwindowInterface() {
                                            @Override
                                            public void conchoose(String roleId, String title, String name) {

                                                Logs.logE("position1", roleId + "");
                                                // Uses the same role-title lookup as the mode "0"
                                                // chooser.
                                                String roleTitle = "";
                                                for (int i = 0; i < roleList.size(); i++) {
                                                    if (roleList.get(i).getId().equals(roleId)) {
                                                        roleTitle = roleList.get(i).getHospitalCaseRoleTitle();
                                                    }
                                                }

                                                reItemOnclick.setSandK(caseList.get(position).getId(),type + "",roleId,roleTitle);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void fail() {

                                }
                            });
                            getUserListRunnable.GetUser();

                        }

                    }

                }
            });
        }
        if("2".equals(type)){
            huiyidongtai.txt_q.setVisibility(View.VISIBLE);
            huiyidongtai.txt_s.setVisibility(View.VISIBLE);
            // Mode "2" relabels the same two buttons for the exam flow.
            huiyidongtai.txt_q.setText("去考核");
            huiyidongtai.txt_s.setText("查看评价");
            huiyidongtai.txt_s.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent();
                    intent.setClass(context, TrainListActivity.class);
                    intent.putExtra("id",caseList.get(position).getId());
                    intent.putExtra("title",caseList.get(position).getHospitalCaseTitle());
                    intent.putExtra("hospitalCaseType", type+"");
                    context.startActivity(intent);

                }
            });
            huiyidongtai.txt_q.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Mode "2" skips the courseware check, so every click that passes the gate
                    // goes to the role lookup.
                    if (ClickUtils.isFastClick()) {


                            GetUserListRunnable getUserListRunnable = new GetUserListRunnable(caseList.get(position).getId());
                            getUserListRunnable.setListener(new GetUserListRunnable.OnListener() {
                                @Override
                                public void success(ArrayList<ChooseUserBean> roleList) {
                                    if (roleList.size() == 1) {

                                        reItemOnclick.setSandK(caseList.get(position).getId(),type + "",roleList.get(0).getId(),roleList.get(0).getHospitalCaseRoleTitle());

                                    } else {
                                        new PopSelectUserView((Activity) context, context, roleList, false, "").showMenuWindow(new PopSelectUserView.PopwindowInterface() {
                                            @Override
                                            public void conchoose(String roleId, String title, String name) {

                                                Logs.logE("position1", roleId + "");
                                                String roleTitle = "";
                                                for (int i = 0; i < roleList.size(); i++) {
                                                    if (roleList.get(i).getId().equals(roleId)) {
                                                        roleTitle = roleList.get(i).getHospitalCaseRoleTitle();
                                                    }
                                                }
                                                // The chosen role goes to the host rather than
                                                // starting an activity, just as in mode "1".
                                                reItemOnclick.setSandK(caseList.get(position).getId(),type + "",roleId,roleTitle);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void fail() {

                                }
                            });
                            getUserListRunnable.GetUser();



                    }

                }
            });
        }

        // Tapping the row area lin_1 opens CaseDetailActivity in every mode. The courseware flag
        // is passed as text, so 1 becomes "1".
        huiyidongtai.lin_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.setClass(context, CaseDetailActivity.class);
                intent.putExtra("id",caseList.get(position).getId());
                intent.putExtra("hospitalCaseType",type+"");
                intent.putExtra("isHasCourseWare",caseList.get(position).getIsHasCourseWare()+"");
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        // The row count follows caseList directly; an empty list shows no rows.
        return caseList.size();
    }

    /**
     * Expects whole seconds since the epoch as decimal text; multiplying by 1000 gives
     * milliseconds, which are formatted in the device's default time zone. For example, "86400"
     * gives 1970-01-02 00:00:00 when that zone is UTC. Input that is null or not numeric makes
     * Long.parseLong throw NumberFormatException.
     */
    public static String timesToStr(String times){
        long millis = Long.parseLong(times) * 1000L;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(millis);
        return sdf.format(date);
    }

    public static String timesToStrAMorPM(String times){

        // Subtracts 21,600,000 ms (six hours) before splitting the instant into fields, so every
        // reported field belongs to that earlier moment. For example, "43200" is 12:00 UTC on
        // 1970-01-01; in a UTC zone it reads as 06:00 and gets the morning label.
        long shiftedMillis = Long.parseLong(times) * 1000L - 21600000L;
        Calendar calendar = Calendar.getInstance(); //得到日历
        calendar.setTimeInMillis(shiftedMillis);//设置当前毫秒时间戳
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1.
        int month = calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);//小时
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);


        // Only the label switches at 12; the hour itself stays on the 24-hour clock, so 14 prints
        // as 下午14点. Minutes are not zero-padded.
        if(hour>=12){
         return   year+"年"+month+"月"+day+"日"+"下午"+hour+"点"+minute+"分已经停止报名";
        }else{
            return   year+"年"+month+"月"+day+"日"+"上午"+hour+"点"+minute+"分已经停止报名";
        }

    }

    /**
     * Measures the time from now until endTime, which must match yyyy-MM-dd HH:mm:ss. If parsing
     * fails, the stack trace is printed and the result is "".
     */
    public String dateDiff(String endTime) {

        // 获取当前时间与结束时间相距多少天、小时、分钟
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // 获取当前时间
        Date now;

        try {
            // Formatting and reparsing the current time drops its milliseconds, so both instants
            // are parsed by the same formatter at whole-second precision.
            now = df.parse(df.format(new Date(System.currentTimeMillis())));
            //结束日期
            Date date = df.parse(endTime);
            long l = date.getTime() - now.getTime();

            // Each unit subtracts the larger units already counted. For example, l = 90,061,000 ms
            // gives day 1, hour 25 − 24 = 1 and min 1501 − 1440 − 60 = 1, and the leftover second
            // is dropped. A past endTime makes l negative, and because long division truncates
            // toward zero, each part is then zero or negative.
            long day = l / (24 * 60 * 60 * 1000);

            long hour = (l / (60 * 60 * 1000) - day * 24);

            long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);

            return "还剩" + day + "天" + hour + "小时" + min + "分钟截止报名";

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Reached only after a ParseException.
        return "";

    }

    //viewholder
    public class RecycleViewHolderHUIYIDONGTAI extends RecyclerView.ViewHolder {

        /**
         * The holder fields are public so the adapter's bind code can set them directly; each view
         * is looked up once in the constructor and reused on every bind.
         */
        public ImageView img_icon_x;
        public ImageView img_w;
        public TextView txt_1;
        public TextView txt_2;
        public TextView txt_3;
        public TextView txt_4;
        public TextView txt_5;
        public TextView txt_6;
        public TextView btn_b;
        public TextView txt_q;
        public TextView txt_s;

        public LinearLayout lin_1;
        public ImageView img_1;
        public ImageView img_y;

        public RecycleViewHolderHUIYIDONGTAI(View view) {
            super(view);

            txt_1 = view.findViewById(R.id.txt_1);

            img_icon_x = view.findViewById(R.id.img_icon_x);
            img_w = view.findViewById(R.id.img_w);

            txt_2 = view.findViewById(R.id.txt_2);
            txt_3 = view.findViewById(R.id.txt_3);
            txt_4 =view.findViewById(R.id.txt_4);
            txt_5 = view.findViewById(R.id.txt_5);
            txt_6 = view.findViewById(R.id.txt_6);
            btn_b = view.findViewById(R.id.btn_b);
            lin_1 = view.findViewById(R.id.lin_1);
            img_1 = view.findViewById(R.id.img_1);
            img_y = view.findViewById(R.id.img_y);
            txt_q = view.findViewById(R.id.txt_q);
            // txt_s is looked up under the layout id txt_x, so item_case must keep that id for the
            // secondary button.
            txt_s = view.findViewById(R.id.txt_x);
        }
    }

    /**
     * The host implements this interface to receive the role choices made in modes "1" and "2".
     */
    public interface ReItemOnclick{
        /**
         * Arguments in order: case id, mode as text, chosen role id, and that role's title as
         * found in the fetched role list.
         */
        void setSandK(String id,String type,String roleId,String roleTitle);
        void setOnClick(int position);
    }



}
