/*
 * Fetches the feature-type labels for one type value over HTTP on a background thread and turns
 * the JSON reply into ChooseLabel objects, each with an optional list of nested ItemLabel
 * children. setAllLabelListener stores both the listener and the type, and the request reads type
 * when the task runs, so it must be called before GetAllLabel. The parsed list is delivered to the
 * listener on the main thread only when the reply's code is "2000". Any other code, or a JSON
 * parse error, ends in fail().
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

public class GetAllLabelRunnable {

    /**
     * Appended unencoded to the featureType query; if setAllLabelListener was never called, string
     * concatenation puts "type=null" in the URL.
     */
    String type;
    public void GetAllLabel(){
        // An AsyncTask instance can execute only once, so each call builds a new task.
        new HttpTask().execute();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs off the main thread and returns the raw body, which onPostExecute parses on the
            // main thread.
            return OkHttpClientRequest.get().GetRequest("featureType?type="+type);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                Logs.logE("result", "result");
                JSONObject jsonObject = new JSONObject(s);
                String code = jsonObject.getString("code");
                // The value is discarded, but getString throws when msg is absent, so such a reply
                // goes to fail() even with code "2000".
                jsonObject.getString("msg");
                if ("2000".equals(code)) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray list = data.getJSONArray("list");
                    ArrayList<ChooseLabel> chooseLabels = new ArrayList<>();
                    for(int item = 0;item<list.length();item++){
                        JSONObject jsonItem = list.getJSONObject(item);
                        ChooseLabel label = new ChooseLabel();
                        label.setFeatureTypeId(jsonItem.getString("featureTypeId"));
                        label.setFeatureTypeTitle(jsonItem.getString("featureTypeTitle"));
                        // The nested list is optional; when it is missing, setItemLabelList is not
                        // called for that label.
                        if(jsonItem.has("list")){
                            JSONArray itemList = jsonItem.getJSONArray("list");
                            ArrayList<ChooseLabel.ItemLabel> itemLabels = new ArrayList<>();
                            for(int item_in = 0;item_in<itemList.length();item_in++){
                                JSONObject jsonItemIn = itemList.getJSONObject(item_in);
                                ChooseLabel.ItemLabel itemLabel = new ChooseLabel.ItemLabel();
                                itemLabel.setFeatureTypeId(jsonItemIn.getString("featureTypeId"));
                                itemLabel.setFeatureTypeTitle(jsonItemIn.getString("featureTypeTitle"));
                                itemLabels.add(itemLabel);
                            }
                            label.setItemLabelList(itemLabels);
                        }
                        chooseLabels.add(label);
                    }
                    onListener.success(chooseLabels);
                } else {
                    onListener.fail();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A missing required key such as featureTypeId anywhere in the reply throws here,
                // so one bad entry drops the whole result.
                onListener.fail();
            }
        }
        @Override
        protected void onCancelled() {
        }
    }

    public void setAllLabelListener(OnListener listener,String type){
        this.onListener = listener;
        this.type = type;
    }

    public interface OnListener{
        void success(ArrayList<ChooseLabel> list);
        void fail();

    }
    /**
     * Called without a null check in onPostExecute, so it must be set before the task finishes.
     */
    OnListener onListener;
}
