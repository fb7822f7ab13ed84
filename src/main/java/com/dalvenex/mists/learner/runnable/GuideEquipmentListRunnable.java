/*
 * Fetches the guide equipment list for the token in LearnerApplication.TOKEN and hands it to the
 * listener as maps keyed ID and TITLE. GetRes starts a background GET; onPostExecute, on the UI
 * thread, parses the reply and calls success. The listener hears back only when the code field is
 * "2000" or parsing throws; any other code ends without a callback.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideEquipmentListRunnable {
    private OnListener onListener;

    public void setListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public interface OnListener {
        void success(List<HashMap<String,String>> EquipmentList);
    }

    public void GetRes()
    {
        new HttpTask().execute();
    }
    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
                return OkHttpClientRequest
                        .get()
                        .GetRequest("getGuideEquipment?token="+LearnerApplication.TOKEN);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            // Built before parsing so the catch block can still pass along whatever items were
            // added before a JSONException.
            List<HashMap<String,String>> list=new ArrayList<>();
            try {
                    JSONObject jsonobject = new JSONObject(result);
                    // Both code and msg must be present; getString throws JSONException if either
                    // is missing, which takes the catch path.
                    String code = jsonobject.getString("code");
                    String msg = jsonobject.getString("msg");
                    if ("2000".equals(code)) {
                        JSONObject dataObject=jsonobject.getJSONObject("data");
                        JSONArray jsonArray=dataObject.getJSONArray("equipmentList");
                        for (int i = 0; i <jsonArray.length() ; i++) {
                            JSONObject item=jsonArray.getJSONObject(i);
                            HashMap<String,String> map =new HashMap<>();
                            // Each map gets its id and title from equipmentId and equipmentTitle;
                            // a number in either field comes back as its decimal text, e.g. 7
                            // becomes "7".
                            map.put("ID",item.getString("equipmentId"));//设备id
                            map.put("TITLE",item.getString("equipmentTitle"));//设备名
                            list.add(map);
                        }
                        onListener.success(list);
                    }
            } catch (JSONException e) {
                e.printStackTrace();
                // After a parse failure the listener still gets success: an empty list if the
                // top-level reply was bad, or the entries read before the failing item.
                onListener.success(list);
            }
        }

        @Override
        protected void onCancelled() {

        }
    }
}
