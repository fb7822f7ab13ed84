/*
 * Loads the role list for an id in the background and returns it as ChooseUserBean objects.
 * GetUser starts an AsyncTask whose doInBackground calls the blocking
 * OkHttpClientRequest.GetRequest. onPostExecute then parses the reply on the main thread and calls
 * the listener given to setListener. Code "2000" gives success with one bean per element of the
 * data array; any other code or a JSON error gives fail.
 */
package com.easefun.polyv.streameralone;

import com.dalvenex.mists.learner.log.Logs;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserListRunnable {
    String id;
    public void GetUser() {
        // A fresh task each time, since an AsyncTask instance runs only once.
        HttpTask httpTask = new HttpTask();
        httpTask.execute();
    }

    public GetUserListRunnable(String id) {
        this.id = id;
    }

    OnListener onListener;

    public void setListener(OnListener listener) {
        this.onListener = listener;
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            String str = OkHttpClientRequest
                    .get().GetRequest("hospitalCaseRoleList?id="+ id);
            return str;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                Logs.logE("result","result");
                JSONObject j = new JSONObject(s);
                String code = j.getString("code");
                j.getString("msg");
                if (("2000").equals(code)) {
                    JSONArray jsonArray = j.getJSONArray("data");
                    ArrayList<ChooseUserBean> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        ChooseUserBean bean = new ChooseUserBean();
                        // All three keys are required; a missing one throws JSONException, and the
                        // partly built list is dropped in favour of fail().
                        bean.setId(object.getString("id"));
                        bean.setHospitalCaseRoleImg(object.getString("hospitalCaseRoleImg"));
                        bean.setHospitalCaseRoleTitle(object.getString("hospitalCaseRoleTitle"));
                        list.add(bean);
                    }


                    onListener.success(list);

                } else {
                    onListener.fail();
                }
            } catch (JSONException e) {
                // An empty reply from a failed request also lands here, since new JSONObject
                // rejects it.
                e.printStackTrace();
                onListener.fail();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onCancelled() {
        }
    }

    public interface OnListener {
        void success(ArrayList<ChooseUserBean> list);
        void fail();
    }
}
