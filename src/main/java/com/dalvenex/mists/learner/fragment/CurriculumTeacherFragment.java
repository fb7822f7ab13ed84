/*
 * An Android fragment that lists a teacher's courses from the server, page by page, filtered by
 * release type, course status, a date range and a two-tab status flag. Filter popups, tab clicks,
 * pull-to-refresh, load-more and lifecycle callbacks set the shared fields (page, releaseType,
 * lessionType, curriculumStatus, startTime, endTime, token) and then start an HttpTask. HttpTask
 * builds its query with getData, fetches in the background and parses the JSON into
 * XCurriculumLabel items. Page 1 replaces the list the adapter holds, and later pages are
 * appended. The date popup edits working copies of the range and commits them only on confirm.
 * Static helpers convert between second timestamps and date strings in the default time zone.
 */
package com.dalvenex.mists.learner.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.TeacherKaikeActivity;
import com.dalvenex.mists.learner.adapter.KeChengListTeacherRecyclerAdapter;
import com.dalvenex.mists.learner.bean.LabelOrderBean;
import com.dalvenex.mists.learner.bean.XCurriculumLabel;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.EditXieheCurriculumRunnable;
import com.dalvenex.mists.learner.utils.OutOffLogin;
import com.dalvenex.mists.learner.view.LabelFabuZhuangTaiLearnerPopupWindow;
import com.dalvenex.mists.learner.view.LabelKeChengZhuangTaiLearnerPopupWindow;
import com.dalvenex.mists.learner.view.TipsDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurriculumTeacherFragment extends Fragment implements XRecyclerView.LoadingListener{
    private XRecyclerView recyclerView;
    private KeChengListTeacherRecyclerAdapter keChengListRecyclerAdapter;

    /**
     * The adapter is given this same instance, so the list is changed in place (clear/addAll) and
     * then notifyDataSetChanged shows it. Replacing the reference would leave the adapter showing
     * the old list.
     */
    private List<XCurriculumLabel> kechengBeanList=new ArrayList<>();

    private TextView txt_kechengchoose;
    private TextView text_time;
    private TextView txt_xinzeng;
    private TextView txt_kechengzhuangtai;
    private LinearLayout rel;

    private SharedPreferences tSharedPreferences;
    private String token;
    private TextView txt_k;

    /**
     * Empty until the user picks from a filter popup, so the query at first sends releaseType= and
     * lessionType= with no value.
     */
    private String  releaseType="";
    private String lessionType="";
    private int page=1; //页数
    /**
     * The committed range, in seconds rather than milliseconds, as sent to the server and as read
     * by times() and timess().
     */
    private long startTime;
    private long endTime;
    private LinearLayout lin_1,lin_2;
    private ImageView img_1,img_2;
    private TextView txt_1,txt_2;
    private RelativeLayout rel_time;
    private DatePicker dp_date;
    private LinearLayout linnodata;
    /**
     * Chooses which end of the range the date picker writes to: true edits startTimeN, false edits
     * endTimeN.
     */
    private boolean isStart=true;
    /**
     * Working copies of the range while the date popup is open. They are copied into startTime and
     * endTime only when the range passes the confirm check.
     */
    private long endTimeN;
    private long startTimeN;
    /**
     * Follows the tabs: lin_1 sets "0" and lin_2 sets "1", and it is sent as curriculumStatus.
     */
    private String curriculumStatus="0";
    /**
     * True while the lin_2 tab is selected. It makes parsing read the anonymous fields, and it is
     * passed on to TeacherKaikeActivity.
     */
    private boolean isK=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kechengteacher, container, false);
        // The token comes from the "loginUser" preferences, with an empty string when none is
        // stored. It is read again before the reloads in onResume and onHiddenChanged.
        tSharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        initView(view);

        return view;
    }

    private void initView(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        txt_kechengchoose=view.findViewById(R.id.txt_kechengchoose);
        text_time=view.findViewById(R.id.text_time);
        txt_xinzeng=view.findViewById(R.id.txt_xinzeng);
        txt_kechengzhuangtai=view.findViewById(R.id.txt_kechengzhuangtai);
        rel=view.findViewById(R.id.rel);
        lin_1=view.findViewById(R.id.lin_1);
        lin_2=view.findViewById(R.id.lin_2);

        img_1=view.findViewById(R.id.img_1);
        img_2=view.findViewById(R.id.img_2);
        txt_1=view.findViewById(R.id.txt_1);
        txt_2=view.findViewById(R.id.txt_2);
        rel_time=view.findViewById(R.id.rel_time);
        linnodata=view.findViewById(R.id.linnodata);
        txt_k=view.findViewById(R.id.txt_k);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        keChengListRecyclerAdapter = new KeChengListTeacherRecyclerAdapter(getActivity(), kechengBeanList);

        recyclerView.setAdapter(keChengListRecyclerAdapter);
        // Pull-down calls onRefresh and reaching the end calls onLoadMore, because this fragment
        // is registered as the listener.
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);

        //初始化控件的监听事件
        //选择课程
        txt_kechengchoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen item's id becomes releaseType. page is reset to 1 so the new result
                // replaces the list instead of being appended.
                new LabelFabuZhuangTaiLearnerPopupWindow(getActivity(), getActivity(),2).showMenuWindow(new LabelFabuZhuangTaiLearnerPopupWindow.LabelChooseItemInterface() {
                    @Override
                    public void conchoose(LabelOrderBean orderBean) {
                        page = 1;
                        txt_kechengchoose.setText(orderBean.getTitle());
                        releaseType=orderBean.getId();
                        new HttpTask().execute();
                    }

                }, txt_kechengchoose);
            }
        });
        //课程状态
        txt_kechengzhuangtai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the course filter, but the chosen id goes into lessionType.
                new LabelKeChengZhuangTaiLearnerPopupWindow(getActivity(), getActivity(),2).showMenuWindow(new LabelKeChengZhuangTaiLearnerPopupWindow.LabelChooseItemInterface() {
                    @Override
                    public void conchoose(LabelOrderBean orderBean) {
                        page = 1;
                        txt_kechengzhuangtai.setText(orderBean.getTitle());
                        lessionType=orderBean.getId();
                        new HttpTask().execute();
                    }
                }, txt_kechengzhuangtai);
            }
        });
        // Selects the second tab: swaps the indicator image, sets curriculumStatus to "1", and
        // reloads from page 1.
        lin_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isK=true;
                img_1.setVisibility(View.GONE);
                img_2.setVisibility(View.VISIBLE);
                page = 1;
                curriculumStatus="1";
                new HttpTask().execute();
            }
        });
        lin_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isK=false;
                img_2.setVisibility(View.GONE);
                img_1.setVisibility(View.VISIBLE);
                page = 1;
                curriculumStatus="0";
                new HttpTask().execute();
            }
        });
        // Opens the date range popup below rel, starting in start-date mode.
        text_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isStart=true;
                initPopWindow(rel);
            }
        });

        // Tapping an item's action asks for confirmation. The left button publishes the course and
        // the right button opens it for editing.
        keChengListRecyclerAdapter.setReOnClickLListener(new KeChengListTeacherRecyclerAdapter.ReItemOnclick() {
            @Override
            public void setOnClick(final int position) {
                TipsDialog dialog = new TipsDialog(getActivity(), "发布提示", R.color.black, "您确认要发布吗？发布后将提交给管理员审核，课程信息不可再修改！", "发布", R.color.tip_blue, "修改信息", R.color.tip_blue);
                dialog.setDialogClickListener(new TipsDialog.TipsDialogListener() {
                    @Override
                    public void btnLeft() {
                        // Sends the course id with the value "2". On success the list reloads from
                        // page 1 so the changed course is shown, and in both outcomes the message
                        // is shown as a toast.
                        EditXieheCurriculumRunnable runnable=new EditXieheCurriculumRunnable(token, kechengBeanList.get(position).getId(),"2");
                        runnable.setListener(new EditXieheCurriculumRunnable.OnListener() {
                            @Override
                            public void success(String msg) {
                                page=1;
                                new HttpTask().execute();
                                Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void fail(String msg) {
                                Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();

                            }
                        });
                        runnable.GetRes();
                    }

                    @Override
                    public void btnRight() {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), TeacherKaikeActivity.class);
                        // Opens the editor for an existing course by id. The add button passes an
                        // empty id instead.
                        intent.putExtra("id", kechengBeanList.get(position).getId());
                        intent.putExtra("isK", isK);
                        startActivity(intent);
                    }
                });
                dialog.show();


            }
        });


        //初始化时间
       startTime=(getTodayZero()/1000);
       endTime=(get30Zero()/1000);

       // The label reads as two yyyy-MM-dd dates joined by "~".
       text_time.setText(times(""+startTime) + "~" + times(""+endTime));

        Logs.logE("startTime",startTime+"");
        Logs.logE("endTime",endTime+"");

        //新增课程
        txt_xinzeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // An empty id means a new course, unlike the edit path, which passes the item's
                // id.
                intent.putExtra("id", "");
                intent.putExtra("isK", isK);
                intent.setClass(getActivity(), TeacherKaikeActivity.class);
                startActivity(intent);
            }
        });

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The token is re-read on every show or hide. On show the list is reloaded from the first
        // page.
        token = tSharedPreferences.getString("token", "");
        if (hidden) {
            Logs.logE("onHiddenChanged", "onHiddenChanged");

        } else {
            page = 1;
            new HttpTask().execute();
        }
    }

    @Override
    public void onRefresh() {
        // Refresh always starts again at page 1, so onPostExecute clears the list before adding.
        page = 1;
        new HttpTask().execute();
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request, and a failed load steps it back.
        page = page + 1;
        new HttpTask().execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reads the token again and reloads page 1, so a login made in another screen
        // takes effect here.
        token = tSharedPreferences.getString("token", "");
        page = 1;
        new HttpTask().execute();
    }

    @Override
    public void onDestroyView() {
        // The adapter's cancelCountDowns is called before the fragment's view is released.
        keChengListRecyclerAdapter.cancelCountDowns();
        super.onDestroyView();
    }

    /**
     * Each instance runs one list request using the fields as they are at that moment. Every
     * filter change, refresh or lifecycle reload starts a new one.
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            // Requests 11 items per page. The path plus getData's query string is passed to the
            // shared HTTP helper, and the returned string is parsed in onPostExecute.
            return OkHttpClientRequest.get().GetRequest("xieheCurriculumList?" + getData(page + "",11 + ""));
        }

        @Override
        protected void onProgressUpdate(Integer... values) {


        }

        @Override
        protected void onPostExecute(String s) {
            // If the fragment has been detached while the request ran, the result is dropped and
            // no views are touched.
            if (getActivity() == null) {
                return;
            }
            try {
                Logs.logE("result","result");
                JSONObject jsonObject = new JSONObject(s);
                String status = jsonObject.getString("code");
                jsonObject.getString("msg");
                // Only code "2000" counts as success. The total count shown in txt_k comes from
                // the response, not from the size of the list.
                if ("2000".equals(status)) {
                    JSONObject jo = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = jo.getJSONArray("list");
                    txt_k.setText("课程数量："+jo.getString("total"));

                    List<XCurriculumLabel> sList = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json_info = jsonArray.getJSONObject(i);
                        XCurriculumLabel label = new XCurriculumLabel();
                        // id, datas, times, startTime, address and rollLimits are optional and set
                        // only when present. The other keys read with get* are required, and a
                        // missing one throws JSONException, which drops the whole page.
                        if (json_info.has("id")){
                            label.setId(json_info.getString("id"));
                        }
                        if (json_info.has("datas")){
                            label.setDatas(json_info.getString("datas"));
                        }
                        if (json_info.has("times")){
                            label.setTimes(json_info.getString("times"));
                        }
                        if (json_info.has("startTime")){
                            label.setStartTime(json_info.getLong("startTime"));
                        }
                        if (json_info.has("address")){
                            label.setAddress(json_info.getString("address"));
                        }
                        label.setLessionType(json_info.getString("lessionType"));
                        label.setRollType(json_info.getString("rollType"));
                        label.setReleaseType(json_info.getString("releaseType"));
                        label.setRollStatus(json_info.getString("rollStatus"));
                        label.setEvaluateStatus(json_info.getString("evaluateStatus"));
                        label.setNumType(json_info.getString("numType"));
                        label.setK(isK);
                        // The anonymous fields are read only on the second tab, and there they are
                        // required.
                        if (isK){
                            label.setAnonymousType(json_info.getInt("anonymousType"));
                            label.setAnonymousStatus(json_info.getInt("anonymousStatus"));
                        }
                        // Title suffix: "★" by default, "★☆" when rollStatus or evaluateStatus is
                        // "1", and no suffix when releaseType is "0", which overrides both. For
                        // example, releaseType "0" with rollStatus "1" shows the plain title.
                        label.setCurriculumTitle(json_info.getString("curriculumTitle")+"★");

                        if(json_info.getString("rollStatus").equals("1")||json_info.getString("evaluateStatus").equals("1")){
                            label.setCurriculumTitle(json_info.getString("curriculumTitle")+"★☆");
                        }
                        if ("0".equals(json_info.getString("releaseType"))){
                            label.setCurriculumTitle(json_info.getString("curriculumTitle"));
                        }
                        if (json_info.has("rollLimits")){
                            label.setRollLimits(json_info.getInt("rollLimits"));
                        }

                        sList.add(label);

                    }

                    // Page 1 replaces the list and any later page is appended. An empty page 1
                    // therefore shows the no-data view.
                    if (page == 1) {
                        kechengBeanList.clear();
                    }

                    jo.getString("last_page");
                    kechengBeanList.addAll(sList);


                    recyclerView.refreshComplete();
                    keChengListRecyclerAdapter.notifyDataSetChanged();
                    // The empty view covers both cases: no results, or a filter that matched
                    // nothing.
                    if (kechengBeanList.size() == 0) {
                        linnodata.setVisibility(View.VISIBLE);
                    } else {
                        linnodata.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any code other than "2000" goes to the login check. The list stays unchanged
                    // and the refresh indicator is stopped here.
                    if (page > 1) {
                        // Undoes the increment from onLoadMore so that the next load-more asks for
                        // the same page again. Page 1 is never lowered.
                        page = page - 1;
                    }
                    recyclerView.refreshComplete();
                    OutOffLogin.isLoginOut(getActivity(), status);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed response is handled like a failed code: page is stepped back and the
                // spinner is stopped. Then the parser message is shown, raised a fifth of the
                // screen height above the bottom edge.
                if (page > 1) {
                    page = page - 1;
                }
                recyclerView.refreshComplete();
                // Checked again because the toast needs the activity's window manager for the
                // screen height.
                if (getActivity() == null) {
                    return;
                }
                int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, height / 5);
                toast.show();
            }
        }

    }

    private String getData(String page, String limit) {
        // Joins all the filters into one query string with no encoding. For page "2", limit "11"
        // and no filters it begins
        // "releaseType=&lessionType=&oneType=1&page=2&limit=11&startTime=". The token is sent as a
        // query parameter.
        return "releaseType=" + releaseType + "&lessionType=" + lessionType + "&oneType=1&page=" + page + "&limit=" + limit+"&startTime="+startTime+"&endTime="+endTime+"&token="+token+"&curriculumStatus="+curriculumStatus;
    }

    /**
     * Builds a focusable popup each time it is opened. The working copies start from the committed
     * range, so closing the popup without confirming leaves the range unchanged.
     */
    private void initPopWindow(View  view) {

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.kechengtime_choose, null, false);
        final PopupWindow popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setAnimationStyle(R.anim.anim_pop);
        dp_date=contentView.findViewById(R.id.date_p);
        Button btn_c=contentView.findViewById(R.id.btn_c);

        // These locals come from the popup layout and hide the fields of the same names, so the
        // listeners below change the popup's labels.
        final TextView  txt_1=contentView.findViewById(R.id.txt_1);
        final TextView  txt_2=contentView.findViewById(R.id.txt_2);

        // The start label is highlighted first, matching isStart being true when the popup opens.
        txt_1.setBackground(getResources().getDrawable(R.drawable.btn_circle_gray_icon_shape));
        txt_2.setBackground(getResources().getDrawable(R.color.gray));
        txt_1.setText(timess(startTime+""));
        txt_2.setText(timess(endTime+""));

        endTimeN=endTime;
        startTimeN=startTime;

        Logs.logE("startTime",startTime+"0开始时间");
        Logs.logE("endTime",endTime+"0结束时间");

       //设置弹出窗体可点击
        popWindow.setTouchable(true);
        // Returning false lets every touch go through to the popup's normal handling.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // A transparent background is set on the popup window.
        popWindow.setBackgroundDrawable(new ColorDrawable(0));


        // Shown below the anchor, shifted 50 pixels to the right.
        popWindow.showAsDropDown(view, 50, 0);

        // The yyyy-MM-dd string from times() is split into its three parts. The month is lowered
        // by one for the picker, which counts months from zero, so "03" becomes 2.
        int year=Integer.parseInt(times(""+startTime).split("-")[0]);
        int month=Integer.parseInt(times(""+startTime).split("-")[1]);
        int day=Integer.parseInt(times(""+startTime).split("-")[2]);

        // Each change writes to whichever end isStart selects. month+1 turns the picker's
        // zero-based month back into a calendar month, and getStringToDate gives local midnight of
        // that day in seconds.
        dp_date.init(year, month-1, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                if (isStart){
                    startTimeN=getStringToDate(year+"-"+(month+1)+"-"+day);
                    txt_1.setText(timess(startTimeN+""));
                }else {
                    endTimeN=getStringToDate(year+"-"+(month+1)+"-"+day);
                    txt_2.setText(timess(endTimeN+""));
                }

            }
        });

        // A start after the end shows a toast and keeps the popup open, while equal dates are
        // accepted. A valid range is committed, the label is updated, and the list reloads from
        // page 1.
        btn_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (startTimeN>endTimeN){
                    Toast.makeText(getActivity(),"开始时间不能大于结束时间",Toast.LENGTH_SHORT).show();
                 return;
                }
                if (endTimeN<startTimeN){
                    Toast.makeText(getActivity(),"结束时间不能小于开始时间",Toast.LENGTH_SHORT).show();
                    return;
                }
                popWindow.dismiss();
                startTime=startTimeN;
                endTime=endTimeN;

                text_time.setText(times(""+startTime) + "~" + times(""+endTime));

                Logs.logE("startTime",startTime+"开始时间");
                Logs.logE("endTime",endTime+"结束时间");

                page = 1;

                new HttpTask().execute();
            }
        });

       // Switches the picker to the start date: it is set again to startTimeN's date and the
       // highlight moves. The listener is the same as the one above.
       txt_1.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               isStart=true;
               txt_1.setBackground(getResources().getDrawable(R.drawable.btn_circle_gray_icon_shape));
               txt_2.setBackground(getResources().getDrawable(R.color.gray));
               int year=Integer.parseInt(times(""+startTimeN).split("-")[0]);
               int month=Integer.parseInt(times(""+startTimeN).split("-")[1]);
               int day=Integer.parseInt(times(""+startTimeN).split("-")[2]);
               dp_date.init(year, month-1, day, new DatePicker.OnDateChangedListener() {
                   @Override
                   public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                       if (isStart){
                           startTimeN=getStringToDate(year+"-"+(month+1)+"-"+day);
                           txt_1.setText(timess(startTimeN+""));
                       }else {
                           endTimeN=getStringToDate(year+"-"+(month+1)+"-"+day);
                           txt_2.setText(timess(endTimeN+""));
                       }

                   }
               });

           }
       });
       // Switches the picker to the end date: the picker is set to endTimeN's date, and the
       // highlight moves to txt_2.
       txt_2.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               isStart=false;
               txt_2.setBackground(getResources().getDrawable(R.drawable.btn_circle_gray_icon_shape));
               txt_1.setBackground(getResources().getDrawable(R.color.gray));
               int year=Integer.parseInt(times(""+endTimeN).split("-")[0]);
               int month=Integer.parseInt(times(""+endTimeN).split("-")[1]);
               int day=Integer.parseInt(times(""+endTimeN).split("-")[2]);
               dp_date.init(year, month-1, day, new DatePicker.OnDateChangedListener() {
                   @Override
                   public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                       if (isStart){
                           startTimeN=getStringToDate(year+"-"+(month+1)+"-"+day);
                           txt_1.setText(timess(startTimeN+""));
                       }else {
                           endTimeN=getStringToDate(year+"-"+(month+1)+"-"+day);
                           txt_2.setText(timess(endTimeN+""));
                       }

                   }
               });
           }
       });


    }




    /**
     * 获取当天0点的时间戳
     */
    public static long getTodayZero() {
        //获得当天0点时间
        // Clears the time of day in the default time zone, giving today's local midnight. The
        // result is in milliseconds, and callers divide it by 1000.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return  calendar.getTimeInMillis();
    }

    /**
     * 获取当天0点的时间+30天戳
     */
    public static long get30Zero() {
        // Adds 30 days to the current moment, then formats and parses it as yyyy-MM-dd to drop the
        // time of day. The result is local midnight in milliseconds. If the parse fails, d keeps
        // the current time.
        Calendar calendar = Calendar.getInstance();
         //加30天
        calendar.add(Calendar.DAY_OF_YEAR,30);

        String preDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date d = new Date();
        try{
            d = format.parse(preDate);
        }catch (ParseException e){

        }
        return d.getTime();
    }

    //时间戳转换时间
    public static String times(String times) {
        // times为秒，转化为String类型，传过来的为Sting类型
        long temp = Long.parseLong(times) * 1000;
        // The argument is in seconds and is multiplied by 1000 first. A non-numeric string makes
        // Long.parseLong throw NumberFormatException.
        String date = new SimpleDateFormat("yyyy-MM-dd")
                .format(new java.util.Date(temp));
        return date;
    }
    //时间戳转换时间
    public static String times1000(String times) {
        // times为毫秒，传过来的为Sting类型
        long temp = Long.parseLong(times);
        // Unlike times(), the argument is already in milliseconds and is used without scaling.
        String date = new SimpleDateFormat("yyyy-MM-dd")
                .format(new java.util.Date(temp));
        return date;
    }
    //时间戳转换时间
    public static String timess(String times) {
        // times为秒，转化为String类型，传过来的为Sting类型
        long temp = Long.parseLong(times) * 1000;
        // Same input as times(), but the output pattern uses 年, 月 and 日 as separators. The popup
        // labels use this form.
        String date = new SimpleDateFormat("yyyy年MM月dd日")
                .format(new java.util.Date(temp));
        return date;
    }

    //时间戳转换时间
    public static String timesToStr(String times) {
        // times为秒，转化为String类型，传过来的为Sting类型
        long temp = Long.parseLong(times) * 1000;
        // Seconds in, with the time of day kept at second precision in the default zone.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new java.util.Date(temp));
        return date;
    }

    /**
     * 功能：将String时间转为时间戳
     */
    public static long getStringToDate(String time) {
        // Numeric fields accept unpadded digits, so strings built from picker values such as a
        // month of 3 and a day of 5 parse correctly. If parsing fails, date stays at the current
        // moment rather than a midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try{
            date = sdf.parse(time);
        }catch (ParseException e){

        }
        // Divided by 1000 to give seconds, the unit used by startTime and endTime.
        return date.getTime()/1000;
    }
}
