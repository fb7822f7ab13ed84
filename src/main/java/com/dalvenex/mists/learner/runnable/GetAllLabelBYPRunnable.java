/*
 * Fetches the feature label catalogue for a given type and turns it into a list of ChooseLabel
 * groups for a listener. setAllLabelListener stores both the listener and the type, and it must be
 * called before GetAllLabel, which starts the AsyncTask. The type field is read when the
 * background GET to paiFeatureType runs. On the UI thread, onPostExecute parses data.list into
 * ChooseLabel objects, each with an optional list of ItemLabel children. It calls success with the
 * whole list, or fail on a code other than "2000" or on any JSON error.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.bean.ChooseLabel;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAllLabelBYPRunnable {


    public GetAllLabelBYPRunnable() {
    }

    public void GetAllLabel() {
        new HttpTask().execute();
    }
    /**
     * Set only through setAllLabelListener. If GetAllLabel runs first, string concatenation puts
     * the text "null" into the query.
     */
    String type;
    /**
     * 开启子线程请求网络
     */
    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            //进行网络请求，并返回数据

            return OkHttpClientRequest.get().GetRequest("paiFeatureType?type="+type);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(result);
                String code = jsonObject.getString("code");

                // The message is read and then discarded, but the call still raises a
                // JSONException when "msg" is missing.
                jsonObject.getString("msg");
                if ("2000".equals(code)){
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = data.getJSONArray("list");
                    ArrayList<ChooseLabel> chooseLabels = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        ChooseLabel chooseLabel = new ChooseLabel();
                        chooseLabel.setFeatureTypeId(jsonObject1.getString("featureTypeId"));
                        chooseLabel.setFeatureTypeTitle(jsonObject1.getString("featureTypeTitle"));
                        // The nested "list" is optional. Without it, setItemLabelList is not
                        // called, so that label keeps whatever item list ChooseLabel starts with.
                        // For example, two groups where only the first has three children give two
                        // ChooseLabel entries, and the first holds three ItemLabels.
                        if (jsonObject1.has("list")) {
                            JSONArray list = jsonObject1.getJSONArray("list");
                            ArrayList<ChooseLabel.ItemLabel> itemLabels = new ArrayList<>();
                            for (int j = 0; j < list.length(); j++) {
                                JSONObject jsonObject2 = list.getJSONObject(j);
                                ChooseLabel.ItemLabel itemLabel = new ChooseLabel.ItemLabel();
                                itemLabel.setFeatureTypeId(jsonObject2.getString("featureTypeId"));
                                itemLabel.setFeatureTypeTitle(jsonObject2.getString("featureTypeTitle"));
                                itemLabels.add(itemLabel);
                            }
                            chooseLabel.setItemLabelList(itemLabels);
                        }

                        chooseLabels.add(chooseLabel);
                    }
                    // An empty "list" array still reaches success, with an empty ArrayList.
                    onListener.success(chooseLabels);
                } else {
                    onListener.fail();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // The no-argument fail gives the listener no way to tell a rejected code from a
                // malformed reply.
                onListener.fail();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onCancelled() {
        }

    } //- class HttpTask
    OnListener onListener;
    public interface OnListener{
        void success(ArrayList<ChooseLabel> chooseLabels);
        void fail();
    }
    public void setAllLabelListener(OnListener onListener, String type){
        this.onListener = onListener;
        this.type = type;
    }
}
