/*
 * Loads the featureSunType entries for a type and hands them to the listener as LabelBean objects,
 * each holding an id and a title. Unlike most requests in this package, no token is sent.
 * setLabelListener stores both the listener and the type, so it has to be called before GetLabel.
 * GetLabel runs the GET on a background thread, and onPostExecute parses the reply on the main
 * thread.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.bean.LabelBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLabelRunnable {

    OnListener onListener;
    String type;
    public void GetLabel() {
        new HttpTask().execute();
    }
    /**
     * doInBackground reads the type field only when it runs. Calling this again changes the type
     * for any request that has not yet built its URL.
     */
    public void setLabelListener(OnListener onListener, String type) {
        this.onListener = onListener;
        this.type = type;
    }

    public interface OnListener {
        void success(ArrayList<LabelBean> list);

        void fail();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {


        @Override
        protected String doInBackground(String... params) {

            String result = OkHttpClientRequest.get().GetRequest("featureSunType?type="+type);

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject object=new JSONObject(result);
                String code=object.getString("code");
                String msg=object.getString("msg");
                if ("2000".equals(code)){
                    JSONObject dataObject=object.getJSONObject("data");
                    JSONArray array=dataObject.getJSONArray("list");
                    ArrayList<LabelBean> list=new ArrayList<>();
                    // Items keep the server's order, and an empty array still goes to success()
                    // with an empty ArrayList.
                    for (int i=0;i<array.length();i++){
                        JSONObject itemObject=array.getJSONObject(i);
                        LabelBean bean=new LabelBean();
                        bean.setFeatureSunTypeId(itemObject.getString("featureSunTypeId"));
                        bean.setFeatureSunTypeTitle(itemObject.getString("featureSunTypeTitle"));
                        list.add(bean);
                    }
                    onListener.success(list);
                } else {
                    onListener.fail();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse error reaches fail() too, including a missing code, msg, data, list or
                // item key.
                onListener.fail();
            }
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onCancelled() {

        }

    }
}
