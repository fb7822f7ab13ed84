/*
 * Lets the user edit one field of their profile and send it to the server. The "type" extra from
 * the launching Intent picks which field: email and ID number are typed in, while hospital,
 * department with sickroom, student category, major and mentor are picked from lists fetched by
 * runnables. The join date is picked with a date picker. Each picker stores the chosen record's ID
 * in the shared id/id1 fields, and inTime holds the date as epoch seconds. The save button checks
 * the input for the current type, then save() builds a form with the login token and one or two
 * fields. saveItem() posts it through the teacher or student runnable and closes the screen only
 * on success.
 */
package com.dalvenex.mists.learner.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.runnable.MajorListRunnable;
import com.dalvenex.mists.learner.runnable.SickroomListRunnable;
import com.dalvenex.mists.learner.runnable.SubjectListRunnable;
import com.dalvenex.mists.learner.runnable.XieheDaoShiListRunnable;
import com.dalvenex.mists.learner.runnable.XieheStudentSaveItemRunnable;
import com.dalvenex.mists.learner.runnable.XieheTeacherSaveItemRunnable;
import com.dalvenex.mists.learner.runnable.XiehehospitalListRunnable;
import com.dalvenex.mists.learner.runnable.XiehetypeListRunnable;
import com.dalvenex.mists.learner.utils.IDCardUtil;
import com.dalvenex.mists.learner.view.PopSelectListView;
import com.dalvenex.mists.learner.view.PopSelectListssView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;

public class UserInfoEditActivity extends BaseActivity {



    private EditText edit,edit1;
    private TextView txt,txt_b;//全局标题
    /**
     * Read once in onCreate. The same value then picks the screen setup, the check done by the
     * save button, and the form fields built in save(). A value outside 1–8, including the default
     * 0 when the extra is missing, leaves the title unset and makes the save button do nothing.
     */
    private int type;//类型（1Email，2身份证，3医所，4科室，5类别，6专业，7开始时间，8导师）
    /**
     * str comes from the "str" extra and str1 from the "str1" extra. str1 is read only for type 4,
     * where it is the current sickroom name.
     */
    private String str,str1;//传入的当前值
    private Intent intent = new Intent();
    /**
     * Sent as the "token" field with every save; it is empty when no login token is stored in the
     * "loginUser" preferences.
     */
    private String token="";
    private Date data = null;
    private SharedPreferences tSharedPreferences;

    private ImageButton btn_back,img_r,img_x,img_xia;// 全局返回按钮
    private RelativeLayout rel_1;
    /**
     * For type 7 this holds the date as decimal epoch seconds, taken either from the "str" extra
     * or from the picker. save() sends this value, not the text shown in the field.
     */
    private String inTime="";//参培时间
    /**
     * Stays empty until a picker sets it, except for type 4 with a current department, where it
     * comes from the "id" extra. For types 3, 4, 5, 6 and 8, the save button treats an empty id as
     * "nothing chosen" and just closes the screen.
     */
    private String id="";//医所、科室、类别、专业、导师
    /**
     * Sickroom ID sent as sickroomId for type 4. It is cleared whenever a new department is
     * picked, because the old sickroom may not belong to that department.
     */
    private String id1="";//病房
    private String bfID="";
    /**
     * Picks which save runnable is used in saveItem(); it defaults to student when the extra is
     * missing.
     */
    private boolean isTeacher = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_userinfoedititem);
        // The token must be loaded before any save, since save() reads the field directly and does
        // not load it again.
        tSharedPreferences = getSharedPreferences("loginUser", MODE_PRIVATE);
        token = tSharedPreferences.getString("token", "");
        txt=(TextView)findViewById(R.id.txt);
        edit=(EditText)findViewById(R.id.edit);
        edit1=(EditText)findViewById(R.id.edit1);
        img_x=(ImageButton)findViewById(R.id.img_x);
        rel_1=(RelativeLayout)findViewById(R.id.rel_1);
        btn_back=(ImageButton)findViewById(R.id.btn_back);
        img_r=(ImageButton)findViewById(R.id.img_r);
        img_xia=(ImageButton)findViewById(R.id.img_xia);
        intent=getIntent();
        type=intent.getIntExtra("type",0);
        str=intent.getStringExtra("str");
        isTeacher=intent.getBooleanExtra("isTeacher",false);//区分老师学员
        // Types 1 and 2 keep the field editable with the clear button; the list types hide the
        // clear button and show the drop-down arrow instead.
        if (type==1){
            txt.setText("邮箱");
            edit.setText(str);
        }else if (type==2){
            txt.setText("身份证号");
            edit.setText(str);
        }else if (type==3){
            txt.setText("所属院所");
            edit.setText(str);
            img_x.setVisibility(View.GONE);
            img_xia.setVisibility(View.VISIBLE);
            // Making the field not focusable stops typing, so tapping it fires the click listener,
            // which loads the list and opens the picker.
            edit.setFocusable(false);
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getYS();
                }
            });
        }else if (type==4){
            str1=intent.getStringExtra("str1");
            txt.setText("科室");
            edit.setText(str);
            edit.setFocusable(false);
            edit1.setFocusable(false);
            img_x.setVisibility(View.GONE);
            img_xia.setVisibility(View.VISIBLE);
            rel_1.setVisibility(View.VISIBLE);
            // With no current department, both fields show placeholder text. The save check for
            // type 4 compares against this exact department placeholder, so the two strings must
            // stay identical.
            if ("".equals(str)){
                edit.setText("请选择本月轮转科室");
                edit1.setText("请选择病房");
            }else {
                // The department ID is loaded only when a department name was passed in; otherwise
                // id stays empty until one is picked.
                id=intent.getStringExtra("id");
            }
            // The sickroom row stays hidden when there is no current sickroom. Picking a
            // department whose sickroomStatus is "1" shows it again.
            if ("".equals(str1)){
                edit1.setText("请选择病房");
                rel_1.setVisibility(View.GONE);
            }else {
                edit1.setText(str1);
                id1=intent.getStringExtra("id1");
            }
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getKS();
                }
            });
            edit1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getBF() sends id to fetch the sickrooms of that department, so a department
                    // must be chosen first.
                    if ("".equals(id)){
                        Toast.makeText(UserInfoEditActivity.this,"请选择科室",Toast.LENGTH_SHORT).show();
                    }else {
                        getBF();
                    }
                }
            });

        }else if (type==5){
            txt.setText("学员类别");
            edit.setText(str);
            edit.setFocusable(false);
            img_x.setVisibility(View.GONE);
            img_xia.setVisibility(View.VISIBLE);
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getLB();
                }
            });
        }else if (type==6){
            txt.setText("专业");
            edit.setText(str);
            edit.setFocusable(false);
            img_x.setVisibility(View.GONE);
            img_xia.setVisibility(View.VISIBLE);
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getZY();
                }
            });
        }else if (type==7){
            txt.setText("参训日期");
            img_x.setVisibility(View.GONE);
            img_r.setVisibility(View.VISIBLE);
            // Type 7 reads the same "str" extra as the other types, but here it is epoch seconds,
            // not display text.
            inTime=intent.getStringExtra("str");
            // An empty value leaves the field blank; anything else is converted by times(), which
            // multiplies by 1000, so 86400 becomes 86400000 ms before it is formatted as
            // yyyy-MM-dd.
            if (!"".equals(inTime)){//如不为空就获取时间
                edit.setText(times(inTime));//时间戳转时间

            }
        }else if (type==8){
            txt.setText("导师");
            edit.setText(str);
            edit.setFocusable(false);
            img_x.setVisibility(View.GONE);
            img_xia.setVisibility(View.VISIBLE);
            if ("".equals(str)){
                edit.setText("请选择导师");
            }
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getDS();
                }
            });


        }

        //选择日期
        img_r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is rebuilt on every tap, so its range follows the current clock.
                // show(edit) hands edit to onTimeSelect as v, which is why that callback can cast
                // v to TextView.
                getTimeStart();
                //时间选择器
                pvTime.show(edit);
            }
        });

        //清空数据
        img_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit.setText("");
            }
        });

        //返回
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //保存
        txt_b=(TextView)findViewById(R.id.txt_b);
        txt_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch checks the input and only then calls save(). A failed check shows a
                // toast and keeps the screen open.
                if (type==1){
                    if (isEmail(edit.getText().toString())){
                        save(edit.getText().toString());
                    }else {
                        Toast.makeText(UserInfoEditActivity.this,"您收入的邮箱格式不正确，请重新输入",Toast.LENGTH_SHORT).show();
                    }

                }else if (type==2){
                    if (IDCardUtil.isIdCardValidate(edit.getText().toString())){
                        save(edit.getText().toString());
                    }else{
                        Toast.makeText(UserInfoEditActivity.this,"您收入的身份证号格式不正确，请重新输入",Toast.LENGTH_SHORT).show();
                    }
                }else if (type==3){
                    if (!"".equals(edit.getText().toString())){
                        // An empty id means no list item was picked here, so the screen closes
                        // without any request.
                        if ("".equals(id)){
                            finish();
                        }else {

                            save(edit.getText().toString());
                        }
                    }else{
                        Toast.makeText(UserInfoEditActivity.this,"请选择院所",Toast.LENGTH_SHORT).show();
                    }
                }else if (type==4){
                    // An empty department is shown as placeholder text, so the check compares
                    // against that text rather than against an empty string.
                    if (!"请选择本月轮转科室".equals(edit.getText().toString())){
                        if ("".equals(id)){
                            finish();
                        }else {

                            save(edit.getText().toString());
                        }
                    }else{
                        Toast.makeText(UserInfoEditActivity.this,"请选择本月轮转科室",Toast.LENGTH_SHORT).show();
                    }
                }else if (type==5){
                    if (!"".equals(edit.getText().toString())){
                        if ("".equals(id)){
                            finish();
                        }else {

                            save(edit.getText().toString());
                        }
                    }else{
                        Toast.makeText(UserInfoEditActivity.this,"请选择学员类别",Toast.LENGTH_SHORT).show();
                    }
                }else if (type==6){
                    if (!"".equals(edit.getText().toString())){
                        if ("".equals(id)){
                            finish();
                        }else {

                            save(edit.getText().toString());
                        }
                    }else{
                        Toast.makeText(UserInfoEditActivity.this,"请选择专业",Toast.LENGTH_SHORT).show();
                    }
                }else if (type==7){
                    if (!"".equals(edit.getText().toString())){

                        save(edit.getText().toString());
                    }else{
                        Toast.makeText(UserInfoEditActivity.this,"请选择日期",Toast.LENGTH_SHORT).show();
                    }
                }else if (type==8){
                    // When no mentor is set, the field holds non-empty placeholder text, so this
                    // check passes. The empty id then sends control to finish() without saving.
                    if (!"".equals(edit.getText().toString())){
                        if ("".equals(id)){
                            finish();
                        }else {

                            save(edit.getText().toString());
                        }
                    }else{
                        Toast.makeText(UserInfoEditActivity.this,"请选择导师",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }
//邮箱校验
    public boolean isEmail(String strEmail) {
        String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }


    //修改信息
    private void save(String value) {
        // value is sent only for types 1 and 2. The other types send the IDs or timestamp kept in
        // fields by the pickers, and at most one branch runs because type is fixed.
        if (type == 1) {
            FormBody formBody = new FormBody.Builder()
                    .add("token", token)
                    .add("userMail", value)
                    .build();
            saveItem(formBody);
        }
        if (type == 2) {
            FormBody formBody = new FormBody.Builder()
                    .add("token", token)
                    .add("userIdCode", value)
                    .build();
            saveItem(formBody);
        }
        // The date is sent as inTime, a string of epoch seconds, not as the yyyy-MM-dd text passed
        // in as value.
        if (type == 7) {
            FormBody formBody = new FormBody.Builder()
                    .add("token", token)
                    .add("inTime", inTime)
                    .build();
            saveItem(formBody);
        }
        if (type == 3) {
            FormBody formBody = new FormBody.Builder()
                    .add("token", token)
                    .add("hospitalId", id)
                    .build();
            saveItem(formBody);
        }
        // id1 can still be empty here when the department has no sickroom or none was picked, and
        // it is then sent as an empty sickroomId.
        if (type == 4) {
            FormBody formBody = new FormBody.Builder()
                    .add("token", token)
                    .add("subjectId", id)
                    .add("sickroomId", id1)
                    .build();
            saveItem(formBody);
        }
        if (type == 5) {
            FormBody formBody = new FormBody.Builder()
                    .add("token", token)
                    .add("studentTypeId", id)
                    .build();
            saveItem(formBody);
        }
        if (type == 6) {
            FormBody formBody = new FormBody.Builder()
                    .add("token", token)
                    .add("majorId", id)
                    .build();
            saveItem(formBody);
        }
        if (type == 8) {
            FormBody formBody = new FormBody.Builder()
                    .add("token", token)
                    .add("mentorId", id)
                    .build();
            saveItem(formBody);
        }

    }

    /**
     * Shows the loading dialog, then posts the form with the teacher or student runnable. Both
     * listeners close the dialog and toast the server message; only success calls finish(), so
     * after a failure the user can edit and save again.
     */
    private void saveItem(FormBody formBody) {
        showDialog();
        if (isTeacher){
            XieheTeacherSaveItemRunnable runnable = new XieheTeacherSaveItemRunnable();
            runnable.setListener(new XieheTeacherSaveItemRunnable.OnListener() {
                @Override
                public void success(String msg) {
                    Toast.makeText(UserInfoEditActivity.this, msg, Toast.LENGTH_SHORT).show();
                    closeDialog();
                    finish();
                }

                @Override
                public void fail(String msg) {
                    Toast.makeText(UserInfoEditActivity.this, msg, Toast.LENGTH_SHORT).show();
                    closeDialog();
                }
            },formBody);
            runnable.getRes();
        }else {
            XieheStudentSaveItemRunnable runnable = new XieheStudentSaveItemRunnable();
            runnable.setListener(new XieheStudentSaveItemRunnable.OnListener() {
                @Override
                public void success(String msg) {
                    Toast.makeText(UserInfoEditActivity.this, msg, Toast.LENGTH_SHORT).show();
                    closeDialog();
                    finish();
                }

                @Override
                public void fail(String msg) {
                    Toast.makeText(UserInfoEditActivity.this, msg, Toast.LENGTH_SHORT).show();
                    closeDialog();
                }
            },formBody);
            runnable.getRes();
        }

    }
//时间选择器配置
    TimePickerView pvTime;
    /**
     * Builds the picker for year, month and day only, with labels for each. It opens on today's
     * date, within a range from the start of the current year to the end date below.
     */
    private void getTimeStart() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // The month is zero-based, so 0, 1 means January 1, at 01:00 of the current year.
        startDate.set(startDate.get(Calendar.YEAR), 0, 1, 1, 0);
        //设置终止时间
        Calendar endDate = Calendar.getInstance();
        // The end keeps today's month, day and time, with the year set to 2025 or the current
        // year, whichever is later. Dates after that cannot be chosen.
        endDate.set(Math.max(2025, endDate.get(Calendar.YEAR)), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE), endDate.get(Calendar.HOUR_OF_DAY), endDate.get(Calendar.MINUTE));
        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked Date is kept in data, while the field shows it as yyyy-MM-dd text.
                data = date;
                ((TextView)v).setText(getTimes(date));

                //转成时间戳
                inTime=getStringToDate(getTimes(date))+"";
                Logs.logE("inTime",inTime);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年","月","日","时","分","")
                .isCenterLabel(true)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(18)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setDecorView(null)
                .build();

    }
    //时间日期转字符串
    private String getTimes(Date date) {
        // A new formatter is made on each call, because SimpleDateFormat instances are not shared.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    //时间转时间戳（秒），解析失败时使用当前时间
    public static long getStringToDate(String time){
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try{
            date = sdf.parse(time);
        } catch(ParseException ex){
        }
        // getTime() is milliseconds, and integer division by 1000 truncates to whole seconds,
        // matching the seconds that times() expects.
        return date.getTime()/1000;

    }

    //时间戳转时间
    public static String times(String str){
        //要转换的时间戳
        long time = Long.parseLong(str) * 1000;
        //要转换的时间格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        //调用format方法 参数是要转的时间戳 返回值是字符串格式的时间
        return sdf.format(new Date(time));
    }
    //选择导师
    private void getDS() {
        // Shows the loading dialog, fetches the mentor list and closes the dialog in success
        // before opening the searchable picker. The choice is matched by title rather than by
        // position.
        showDialog();
        XieheDaoShiListRunnable runnable = new XieheDaoShiListRunnable();
        runnable.setListener(new XieheDaoShiListRunnable.OnListener() {
            @Override
            public void success(List<HashMap<String, String>> data) {
                closeDialog();
                new PopSelectListssView(UserInfoEditActivity.this, UserInfoEditActivity.this, data ,"请选择导师","请搜索导师").showMenuWindow(new PopSelectListssView.PopwindowInterface() {
                    @Override
                    public void conchoose(int position, String Title) {
                        // The callback gives a title, and every entry whose TITLE equals it sets
                        // id. If titles repeat, the last match in the list wins.
                        for (int i = 0; i < data.size(); i++) {
                            String TITLE = data.get(i).get("TITLE");
                            if (TITLE.equals(Title)){
                                id = data.get(i).get("ID");
                                edit.setText(data.get(i).get("TITLE"));
                            }
                        }
                    }
                });
            }
        });
        runnable.GetRes();
    }

    //选择院所
    private void getYS() {
        // Loads the hospital list and opens the picker. The chosen position indexes into the same
        // list passed to the picker, so id and the shown text come from one entry.
        showDialog();
        XiehehospitalListRunnable runnable = new XiehehospitalListRunnable();
        runnable.setListener(new XiehehospitalListRunnable.OnListener() {
            @Override
            public void success(List<HashMap<String, String>> data) {
                closeDialog();
                new PopSelectListView(UserInfoEditActivity.this, UserInfoEditActivity.this, data ,"请选择所属院所").showMenuWindow(new PopSelectListView.PopwindowInterface() {
                    @Override
                    public void conchoose(int position, String Title) {
                        // The list entries use the keys "ID" and "TITLE", and the same keys are
                        // read in every picker below.
                        id = data.get(position).get("ID");
                        edit.setText(data.get(position).get("TITLE"));
                    }
                });
            }
        });
        runnable.GetRes();
    }

    //选择类别
    private void getLB() {
        showDialog();
        XiehetypeListRunnable runnable = new XiehetypeListRunnable();
        runnable.setListener(new XiehetypeListRunnable.OnListener() {
            @Override
            public void success(List<HashMap<String, String>> data) {
                closeDialog();
                new PopSelectListView(UserInfoEditActivity.this, UserInfoEditActivity.this, data ,"请选择类别").showMenuWindow(new PopSelectListView.PopwindowInterface() {
                    @Override
                    public void conchoose(int position, String Title) {
                        id = data.get(position).get("ID");
                        edit.setText(data.get(position).get("TITLE"));
                    }
                });
            }
        });
        runnable.GetRes();
    }

    //选择专业
    private void getZY() {
        showDialog();
        MajorListRunnable runnable = new MajorListRunnable();
        runnable.setListener(new MajorListRunnable.OnListener() {
            @Override
            public void success(List<HashMap<String, String>> data) {
                closeDialog();
                new PopSelectListView(UserInfoEditActivity.this, UserInfoEditActivity.this, data ,"请选择专业").showMenuWindow(new PopSelectListView.PopwindowInterface() {
                    @Override
                    public void conchoose(int position, String Title) {
                        id = data.get(position).get("ID");
                        edit.setText(data.get(position).get("TITLE"));
                    }
                });
            }
        });
        runnable.GetRes();
    }

    //选择科室
    private void getKS() {
        // Loads the department list. A pick sets id, clears the sickroom choice and shows or hides
        // the sickroom row.
        showDialog();
        SubjectListRunnable runnable = new SubjectListRunnable();
        runnable.setListener(new SubjectListRunnable.OnListener() {
            @Override
            public void success(List<HashMap<String, String>> data) {
                closeDialog();
                new PopSelectListView(UserInfoEditActivity.this, UserInfoEditActivity.this, data ,"请选择科室").showMenuWindow(new PopSelectListView.PopwindowInterface() {
                    @Override
                    public void conchoose(int position, String Title) {
                        id = data.get(position).get("ID");
                        edit.setText(data.get(position).get("TITLE"));
                        id1="";
                        edit1.setText( "请选择病房");
                        // Only the string "1" shows the sickroom row; any other value, or a
                        // missing key, hides it.
                        if ("1".equals(data.get(position).get("sickroomStatus"))){


                            rel_1.setVisibility(View.VISIBLE);
                        }else {
                            rel_1.setVisibility(View.GONE);

                        }
                    }
                });
            }
        });
        runnable.GetRes();
    }

    //选择病房
    private void getBF() {
        // Fetches sickrooms for the department currently in id. The onClick check before this call
        // makes sure id is not empty.
        showDialog();
        SickroomListRunnable runnable = new SickroomListRunnable();
        runnable.setListener(new SickroomListRunnable.OnListener() {
            @Override
            public void success(List<HashMap<String, String>> data) {
                closeDialog();
                new PopSelectListView(UserInfoEditActivity.this, UserInfoEditActivity.this, data ,"请选择病房").showMenuWindow(new PopSelectListView.PopwindowInterface() {
                    @Override
                    public void conchoose(int position, String Title) {
                        // Only id1 and edit1 change here, so the chosen department is kept.
                        id1 = data.get(position).get("ID");
                        edit1.setText(data.get(position).get("TITLE"));
                    }
                });
            }
        },id);
        runnable.GetRes();
    }
}
