/*
 * Searches subject types by title for a token and returns them as ChooseUserBean objects, storing
 * each type title in the role-title field. GetRes starts an AsyncTask: doInBackground URL-encodes
 * the title and sends the GET, and onPostExecute parses data.list on the main thread. A 2000 reply
 * goes to success, while other codes and parse errors go to fail. setListener must be called
 * before the reply is parsed.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.bean.ChooseUserBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：获取领域
 */

public class GethospitalExamSubjectTypeListRunnable {
    OnListener onListener;
    private String token,title;

    public void GetRes() {
        new HttpTask().execute();
    }

    public GethospitalExamSubjectTypeListRunnable(String token, String title) {
        this.token = token;
        this.title = title;
    }

    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public interface OnListener {
        void success(ArrayList<ChooseUserBean> types);

        void fail();
    }

    /*异步任务*/
    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            //第一个执行方法
        }

        @Override
        protected String doInBackground(String... params) {
            // 这个方法中处理异步任务
            // 标题由用户输入，编码后再拼到查询参数中
            String encodedTitle;
            try {
                // String.valueOf turns a null title into the text "null", which is then sent as
                // the search term. Encoding turns "a b&c" into "a+b%26c", so spaces and ampersands
                // cannot break the query.
                encodedTitle = URLEncoder.encode(String.valueOf(title), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this fallback to the raw
                // title is not expected to run.
                encodedTitle = String.valueOf(title);
            }
            // Only the title is encoded; the token is appended as given.
            String value = OkHttpClientRequest.get()
                    .GetRequest("hospitalExamSubjectTypeList?token=" + token + "&examSubjectTypeTitle=" + encodedTitle);
            return value;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject object = new JSONObject(result);
                String code = object.getString("code");
                String msg = object.getString("msg");
                if ("2000".equals(code)) {
                    JSONObject data = object.getJSONObject("data");
                    JSONArray list = data.getJSONArray("list");
                    ArrayList<ChooseUserBean> userBeans = new ArrayList<>();
                    // An empty list yields success with no entries; an entry without id or
                    // examSubjectTypeTitle makes the whole call fail.
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject obj = list.getJSONObject(i);
                        ChooseUserBean typeBean = new ChooseUserBean();
                        typeBean.setId(obj.getString("id"));
                        // The type title goes into the role-title field, so callers read it from
                        // there.
                        typeBean.setHospitalCaseRoleTitle(obj.getString("examSubjectTypeTitle"));
                        userBeans.add(typeBean);
                    }
                    onListener.success(userBeans);
                } else {
                    onListener.fail();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onListener.fail();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // 更新进度
        }

        @Override
        protected void onCancelled() {
        }
    }
}
