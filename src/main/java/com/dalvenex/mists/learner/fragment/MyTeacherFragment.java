/*
 * Shows the teacher's profile page: a name and round avatar from the getUserInfo request, four
 * course counts from the xieheCurriculumNum request, and rows that open other activities.
 * onCreateView runs initView, which reads the login token from the "loginUser" preferences and
 * wires every click, and then starts HttpTask for the counts. onResume rereads the token and
 * either sends the user to LoginActivity or starts HttpTaskU for the profile. onHiddenChanged
 * rereads the token and reruns HttpTask each time the fragment is shown again. The token, userName
 * and avatarUrl fields are shared between the callbacks and the tasks, and onResume and
 * onHiddenChanged rely on initView having already set tSharedPreferences.
 */
package com.dalvenex.mists.learner.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.R;
import com.dalvenex.mists.learner.activity.InstallActivity;
import com.dalvenex.mists.learner.activity.LoginActivity;
import com.dalvenex.mists.learner.activity.MyCurriculumTeacherActivity;
import com.dalvenex.mists.learner.activity.SysActivity;
import com.dalvenex.mists.learner.activity.UserInfoTeacherActivity;
import com.dalvenex.mists.learner.bean.UserInfo;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.utils.OutOffLogin;
import com.dalvenex.mists.learner.utils.TokenAccount;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTeacherFragment extends Fragment {
    private TextView txt_name;
    private ImageButton img_install;
    private RelativeLayout rel_xieyi;
    private RelativeLayout rel_yinsi;
    private TextView txt_b;
    private RelativeLayout rel_paihang;
    private RelativeLayout rel_shiyong;
    private TextView txt_kecheng;
    private TextView txt_daikaikecheng;
    private TextView txt_jinxing;
    private TextView txt_weishang;
    private ImageView img_avatar;
    /**
     * Copied from the "token" preference in initView, onResume and onHiddenChanged; an empty
     * string means not logged in, and it is sent as it stands in both request URLs.
     */
    private String token="";
    /**
     * Nickname from the last successful HttpTaskU reply, passed to UserInfoTeacherActivity when
     * the avatar is tapped; it stays "" until that reply arrives.
     */
    private String userName="";
    private String avatarUrl="";//个人头像URL
    /**
     * Set once in initView and reused by onResume, onHiddenChanged and HttpTaskU to reread the
     * token and to store profile fields.
     */
    private SharedPreferences tSharedPreferences;
    private Button btn_sys;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_teacher,container,false);
        initView(view);
        // The counts request starts only after initView, because its onPostExecute writes into the
        // four count TextViews that initView looks up.
        HttpTask httpTask=new HttpTask();
        httpTask.execute();
        return view;
    }

    private void initView(View view) {
        // Reading the token here, before any task runs, means the first HttpTask already carries
        // the stored token; a missing key yields "".
        tSharedPreferences=this.getActivity().getSharedPreferences("loginUser",Context.MODE_PRIVATE);
        token=tSharedPreferences.getString("token","");
        txt_name=(TextView) view.findViewById(R.id.txt_name);
        rel_xieyi=(RelativeLayout)view.findViewById(R.id.rel_xieyi);
        rel_yinsi=(RelativeLayout)view.findViewById(R.id.rel_yinsi);
        img_install=(ImageButton)view.findViewById(R.id.img_install);
        rel_paihang=(RelativeLayout)view.findViewById(R.id.rel_paihang);
        img_avatar=(ImageView)view.findViewById(R.id.img_avatar);
        txt_b=(TextView)view.findViewById(R.id.txt_b);
        txt_kecheng=(TextView)view.findViewById(R.id.txt_kecheng);
        txt_daikaikecheng=(TextView)view.findViewById(R.id.txt_daikaikecheng);
        txt_jinxing=(TextView)view.findViewById(R.id.txt_jinxing);
        txt_weishang=(TextView)view.findViewById(R.id.txt_weishang);
        rel_shiyong=(RelativeLayout)view.findViewById(R.id.rel_shiyong);
        // Tapping the name always opens LoginActivity, whatever the token holds.
        txt_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });
        img_install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(getActivity(), InstallActivity.class);
                startActivity(intent);
            }
        });

        btn_sys = (Button) view.findViewById(R.id.btn_sys);
        //设置按钮点击
        btn_sys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SysActivity.class);
                startActivity(intent);
            }
        });
        // Unlike the avatar, this opens UserInfoTeacherActivity with no extras and without
        // checking the token.
        txt_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), UserInfoTeacherActivity.class);
                startActivity(intent);
            }
        });
        // The four rows all open MyCurriculumTeacherActivity and differ only in the "type" extra:
        // rel_xieyi sends "3", rel_yinsi "4", rel_paihang "1" and rel_shiyong "0".
        rel_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(getActivity(), MyCurriculumTeacherActivity.class);
                intent.putExtra("type","3");
                startActivity(intent);
            }
        });
        rel_yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(getActivity(), MyCurriculumTeacherActivity.class);
                intent.putExtra("type","4");
                startActivity(intent);
            }
        });
        // Branches on the token as last read, not on whether the profile has loaded, so a
        // logged-in tap before HttpTaskU finishes passes "" for both extras.
        img_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if("".equals(token)){
                    Intent intent=new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent=new Intent();
                    intent.setClass(getActivity(), UserInfoTeacherActivity.class);
                    intent.putExtra("userName", userName);
                    intent.putExtra("avatarUrl", avatarUrl);
                    startActivity(intent);
                }
            }
        });
        rel_paihang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(getActivity(), MyCurriculumTeacherActivity.class);
                intent.putExtra("type","1");
                startActivity(intent);
            }
        });
        rel_shiyong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(getActivity(), MyCurriculumTeacherActivity.class);
                intent.putExtra("type","0");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The token is reread even when the fragment is being hidden, so a later avatar tap sees a
        // login or logout made elsewhere.
        token=tSharedPreferences.getString("token","");
        // Counts are fetched again only when the fragment is shown, not when it is hidden.
        if(!hidden){
            HttpTask httpTask=new HttpTask();
            httpTask.execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen; an empty token redirects to LoginActivity and skips
        // the profile request, otherwise the profile is reloaded, so a login made in that activity
        // shows up on return.
        token=tSharedPreferences.getString("token","");
        if("".equals(token)){
            Intent intent=new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
        }else{
            HttpTaskU httpTaskU=new HttpTaskU();
            httpTaskU.execute();
        }
    }

    /**
     * Fetches the four course counts with the current token and type=1, and writes them into the
     * count labels.
     */
    private class  HttpTask extends AsyncTask<String,Integer,String>{

        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread; the raw reply string is handed to onPostExecute on the
            // main thread.
            return OkHttpClientRequest.get().GetRequest("xieheCurriculumNum?token="+token+"&type=1");
        }

        @Override
        protected void onPostExecute(String result) {
            JSONObject jsonObject;
            try {
                Logs.logE("result2","result");
                jsonObject = new JSONObject(result);
                // Both "code" and "msg" must be present, or getString throws and the catch shows
                // the exception text.
                String code = jsonObject.getString("code");
                String message = jsonObject.getString("msg");
                // Labels change only for code "2000"; any other code leaves the previous counts on
                // screen and shows no message.
                if("2000".equals(code)){
                    Logs.logE("result111111111111111111","result111111111111111111");
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    // Each count is wrapped into its label, e.g. evaluateNum "3" gives
                    // 未完成评价的课程(3); all four keys must exist in data, otherwise the exception path
                    // runs and the labels already set in this block keep their new text.
                    txt_kecheng.setText("未完成评价的课程("+dataObj.getString("evaluateNum")+")");
                    txt_daikaikecheng.setText("待点名的课程("+dataObj.getString("rollNum")+")");
                    txt_jinxing.setText("进行中的课程("+dataObj.getString("inNum")+")");
                    txt_weishang.setText("未开始的课程("+dataObj.getString("noNum")+")");
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                // The fragment may have been detached while the request ran; without an activity
                // there is nowhere to show a toast.
                if (getActivity() == null) return;
                int windowsHeight = getActivity().getWindowManager()
                        .getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(getActivity(), e1.getMessage(), Toast.LENGTH_LONG);
                // Lifts the toast a fifth of the screen height above the bottom, e.g. 384 px on a
                // display 1920 px tall.
                toast.setGravity(Gravity.BOTTOM, 0, windowsHeight / 5);
                toast.show();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }
    /**
     * Fetches the user's profile; it is started only from onResume and only when the token is
     * non-empty.
     */
    private class  HttpTaskU extends AsyncTask<String,Integer,String>{

        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(String... params) {
            return OkHttpClientRequest.get().GetRequest("getUserInfo?token="
                    + token);
        }

        @Override
        protected void onPostExecute(String result) {
            JSONObject jsonObject;
            try {
                Logs.logE("result","result");
                // Returning here when detached keeps the preference writes and the Glide call
                // below from running without an activity.
                if (getActivity() == null) return;
                jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");
                String message = jsonObject.getString("msg");
                if("2000".equals(code)){
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    UserInfo info = new UserInfo();
                    // Each field is copied only if its key is present, so a missing key leaves
                    // that UserInfo value unset instead of throwing.
                    if (dataObj.has("userImg")) {
                        info.setUserImg(dataObj.getString("userImg"));
                    }
                    if (dataObj.has("chatToken")) {
                        info.setChatToken(dataObj.getString("chatToken"));
                    }
                    if (dataObj.has("userPhone")) {
                        info.setUserPhone(dataObj.getString("userPhone"));
                    }
                    if (dataObj.has("nickName")) {
                        info.setNickName(dataObj.getString("nickName"));
                    }
                    if (dataObj.has("meetingRoomNumber")) {
                        info.setMeetingRoomNumber(dataObj.getString("meetingRoomNumber"));
                    }
                    if (dataObj.has("trueName")) {
                        info.setTrueName(dataObj.getString("trueName"));
                    }
                    // The UserInfo is passed to TokenAccount.saveToken before the screen fields
                    // are filled from it.
                    TokenAccount.saveToken(getActivity(), info);
                    txt_name.setText(info.getTrueName());
                    // Loads the avatar URL cropped to a circle; if the load fails, the
                    // img_touxiang mipmap is shown instead.
                    Glide.with(getActivity())
                            .load(info.getUserImg())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()).error(R.mipmap.img_touxiang))
                            .into(img_avatar);//加载图片
                    // These two fields feed the avatar click handler, and
                    // LearnerApplication.userName holds the nickname for the rest of the app.
                    avatarUrl= info.getUserImg();
                    userName=info.getNickName();
                    LearnerApplication.userName=info.getNickName();
                    // commit writes synchronously on the main thread and stores the phone and real
                    // name next to the token in "loginUser".
                    SharedPreferences.Editor editor=tSharedPreferences.edit();
                    editor.putString("userPhone" ,info.getUserPhone());
                    editor.putString("trueName" ,info.getTrueName());
                    editor.commit();
                }else{
                    // Any code other than "2000" is passed to OutOffLogin.isLoginOut together with
                    // the activity.
                    OutOffLogin.isLoginOut(getActivity(), code);
                }
            } catch (JSONException e1) {
                // Reports a malformed reply with the parser's message, placed the same way as the
                // toast in the counts task.
                e1.printStackTrace();
                int windowsHeight = getActivity().getWindowManager()
                        .getDefaultDisplay().getHeight();
                Toast toast = Toast.makeText(getActivity(), e1.getMessage(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, windowsHeight / 5);
                toast.show();
            }

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }
    }

}
