/*
 * Asks the server to open a given frig with an open type and, on success, returns the order
 * details as a FrigBean. GetRes starts an AsyncTask whose background step sends the GET with
 * token, frigId and openType. Its onPostExecute parses the reply on the main thread and calls
 * success, or fail with a message. The listener from setFrigAskOpenListener must be set before the
 * reply arrives.
 */
package com.dalvenex.mists.learner.runnable;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvenex.mists.learner.bean.FrigBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFrigAskOpenRunnable {

    private String token;
    private String frigId;
    private String openType;
    private OnListener onListener;
    private Context context;

    public GetFrigAskOpenRunnable(String token,String frigId,String openType) {
        this.token = token;
        this.frigId=frigId;
        this.openType=openType;
    }

    public void setFrigAskOpenListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public void GetRes() {
        new GetFrigAskOpenRunnable.HttpTask().execute();
    }


    public interface OnListener {
        void success(FrigBean frigBean);
        void fail(String err);
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {


        @Override
        protected String doInBackground(String... params) {
            String url="askopen?token="+token+
                    "&frigId="+frigId+"&openType="+openType;
            String res = OkHttpClientRequest.get().GetRequest(url);

            return res;
        }

        @Override
        protected void onPostExecute(String res) {
            try {
                JSONObject resObject=new JSONObject(res);
                String code=resObject.getString("code");
                String msg=resObject.getString("msg");
                if ("2000".equals(code)){

                    JSONObject dataObject=resObject.getJSONObject("data");

                    // This local frigId comes from the response and hides the field, so the bean
                    // holds the server's value, not the one that was sent.
                    String frigId=dataObject.getString("frigId");
                    String frigTitle=dataObject.getString("frigTitle");
                    String frigType=dataObject.getString("frigType");
                    String orderNo=dataObject.getString("orderNo");
                    FrigBean frigBean=new FrigBean();
                    frigBean.setFrigId(frigId);
                    frigBean.setFrigTitle(frigTitle);
                    frigBean.setFrigType(frigType);
                    frigBean.setOrderNo(orderNo);
                    onListener.success(frigBean);
                }else{
                    // fail carries the server's msg for any code other than "2000", and the
                    // JSONException message when parsing fails. Both paths share one string
                    // callback.
                    onListener.fail(msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();

                onListener.fail(e.getMessage());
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
