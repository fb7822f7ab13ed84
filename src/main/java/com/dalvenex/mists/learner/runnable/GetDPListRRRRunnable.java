/*
 * Sends a chat message for one report to the getDeepseekReply endpoint and turns the streamed
 * reply into single-item ChatItemBean lists for OnListener. The background task only starts the
 * stream on the OkHttpClientRequest singleton, registers a callback there and returns an empty
 * string. Results therefore arrive solely through that callback, never through onPostExecute. Each
 * callback carries a status flag. When it is true, the payload is a JSON envelope whose code
 * selects success, offlogin or fail. When it is false, the payload is a raw text chunk wrapped as
 * one item's content, and each such chunk produces its own success call.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.bean.ChatItemBean;
import com.easefun.polyv.streameralone.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDPListRRRRunnable {
    /**
     * This must be set through setDPListListener before data arrives, because every branch calls
     * it without a null check.
     */
    private OnListener onListener;
    private String token;
    private String content;
    /**
     * This value is reported back unchanged with each text chunk. The JSON branch reports the id
     * found in data instead.
     */
    private String userDeepseekReportId;

    public GetDPListRRRRunnable(String token,String userDeepseekReportId, String content) {
        this.token = token;
        this.content = content;
        this.userDeepseekReportId = userDeepseekReportId;
    }

    public void GetRes(){
        HttpTask task = new HttpTask();
        task.execute();
    }

    public void setDPListListener(OnListener listener){
        this.onListener = listener;
    }

    public interface OnListener {
        void offlogin();
        void success(List<ChatItemBean> dpListBean,String userDeepseekReportId,String deepseekChatTitle);
        void fail();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            String url = "getDeepseekReply?token=" + token + "&userDeepseekReportId=" + userDeepseekReportId + "&content=" + content;

            OkHttpClientRequest.get().GetRequestStream(url);

            // Callbacks come from the OkHttpClientRequest singleton rather than from this task, so
            // their timing and thread are decided there.
            OkHttpClientRequest.get().setListener(new OkHttpClientRequest.OnListener() {
                @Override
                public void success(boolean status, String datas) {


                    if (status) {
                        try {
                            Logs.logE("result", "" + datas);
                            JSONObject jsonObject = new JSONObject(datas);
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if ("2000".equals(code)) {

                                JSONObject data = jsonObject.getJSONObject("data");
                                ChatItemBean itembean = new ChatItemBean();
                                if(data.has("userName")){
                                    itembean.setUserName(data.getString("userName"));
                                }

                                if(data.has("userImg")){
                                    itembean.setUserImg(data.getString("userImg"));
                                }

                                // The JSON item holds only the user name and image, when present,
                                // with an empty subject title and item type 0.
                                itembean.setExamSubjectTitle("");
                                itembean.setItemType(0);
                                // This local shadows the field, so the id reported here comes from
                                // data, or stays empty when data has no userDeepseekReportId.
                                String userDeepseekReportId = "";
                                if(data.has("userDeepseekReportId")){
                                    userDeepseekReportId = data.getString("userDeepseekReportId");
                                }
                                String deepseekChatTitle = "";
                                if(data.has("deepseekChatTitle")){
                                    deepseekChatTitle = data.getString("deepseekChatTitle");
                                }
                                List<ChatItemBean> list = new ArrayList<>();
                                list.add(itembean);
                                onListener.success(list,userDeepseekReportId,deepseekChatTitle);
                            } else if ("4001".equals(code)) {
                                onListener.offlogin();
                            } else {
                                onListener.fail();
                            }
                        }catch (JSONException e) {
                            // A malformed payload, or one missing code, msg or data on the 2000
                            // path, ends here.
                            e.printStackTrace();
                            onListener.fail();
                        }
                    }else{
                        // streamed text chunk: pass it through as the item's content
                        List<ChatItemBean> list = new ArrayList<>();
                        ChatItemBean itembean = new ChatItemBean();
                        itembean.setItemType(0);
                        itembean.setExamSubjectTitle(datas);
                        itembean.setUserImg("");
                        itembean.setUserName("");
                        list.add(itembean);
                        // For example, the chunk "Hello" arrives as one item whose
                        // examSubjectTitle is "Hello", with empty userName and userImg, an empty
                        // title and the constructor's report id.
                        onListener.success(list,userDeepseekReportId,"");
                    }
                }
                @Override
                public void fail() {
                    onListener.fail();
                }
            });
            // This empty string is all onPostExecute receives, which is why that method does
            // nothing.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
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
