/*
 * Fetches the items that can be booked for a token from getAppointmentItem and builds one
 * AppointmentItemNewBean holding countdown, echo and a flat list of AppointmentListItem. All
 * entries of every group's itemList go into that one list. Each entry carries its group's title,
 * and showTitle is true only for the first entry of its group. Some counters start at fixed values
 * instead of values from the reply. On a non-"2000" code, fail receives the code plus curriculumId
 * and curriculumTitle from data when present. A parse error gives fail("","","").
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.bean.AppointmentItemNewBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAppointmentItemNewRunnable {

    String token;
    public GetAppointmentItemNewRunnable(String token) {
        this.token = token;
    }

    public void GetRes() {
        new HttpTask().execute();
    }

    private class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            return OkHttpClientRequest.get().GetRequest("getAppointmentItem?token="+token);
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
                jsonObject.getString("msg");
                if("2000".equals(code)){
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    AppointmentItemNewBean bean = new AppointmentItemNewBean();
                    bean.setCountdown(jsonData.getString("countdown"));
                    bean.setEcho(jsonData.getString("echo"));
                    JSONArray jsonList = jsonData.getJSONArray("list");
                    // One list is shared across all groups, so items from later groups are
                    // appended after earlier ones.
                    List<AppointmentItemNewBean.AppointmentListItem> appointmentListItems = new ArrayList<>();
                    for(int groupIndex = 0;groupIndex<jsonList.length();groupIndex++){
                        JSONObject jsonGroup = jsonList.getJSONObject(groupIndex);
                        JSONArray itemList = jsonGroup.getJSONArray("itemList");
                        for(int item = 0;item<itemList.length();item++){
                            JSONObject jsonItem = itemList.getJSONObject(item);
                            AppointmentItemNewBean.AppointmentListItem appointmentListItem = new AppointmentItemNewBean.AppointmentListItem();
                            // Example: a group of three items gives showTitle true, false, false,
                            // so a title is drawn once per group.
                            if(item==0){
                                appointmentListItem.setShowTitle(true);
                            }else{
                                appointmentListItem.setShowTitle(false);
                            }
                            // The group title is copied onto every item, not only the first.
                            appointmentListItem.setItemListTitle(jsonGroup.getString("itemListTitle"));
                            appointmentListItem.setItemId(jsonItem.getInt("itemId"));
                            appointmentListItem.setItemType(jsonItem.getInt("itemType"));
                            appointmentListItem.setItemTitle(jsonItem.getString("itemTitle"));
                            appointmentListItem.setItemLeadTime(jsonItem.getString("itemLeadTime"));
                            appointmentListItem.setItemFirstTime(jsonItem.getInt("itemFirstTime"));
                            appointmentListItem.setItemTime(jsonItem.getInt("itemTime"));
                            appointmentListItem.setModuleMaximum(jsonItem.getInt("moduleMaximum"));
                            appointmentListItem.setModuleUsemum(jsonItem.getInt("moduleUsemum"));
                            // The module count starts at 1 and the used count of old modules at 0;
                            // neither comes from the reply.
                            appointmentListItem.setMoudleNum(1);
                            appointmentListItem.setSplitStatus(jsonItem.getInt("splitStatus"));
                            appointmentListItem.setHelpStatus(jsonItem.getInt("helpStatus"));
                            appointmentListItem.setFirstTrain(jsonItem.getInt("firstTrain"));
                            appointmentListItem.setModuleNumStatus(jsonItem.getInt("moduleNumStatus"));
                            appointmentListItem.setOldModuleNum(jsonItem.getInt("oldModuleNum"));
                            appointmentListItem.setOldMoudleNumUse(0);
                            appointmentListItem.setOldModuleShow(jsonItem.getInt("oldModuleShow"));
                            appointmentListItem.setNewModuleNum(jsonItem.getInt("newModuleNum"));
                            // isSelectTeach is optional; when absent its setter is not called.
                            if(jsonItem.has("isSelectTeach")){
                                appointmentListItem.setIsSelectTeach(jsonItem.getInt("isSelectTeach"));
                            }
                            // This step comes after the isSelectTeach read on purpose: when
                            // isCanCancel is 0 it forces isSelectTeach to 1, overriding any value
                            // from the reply.
                            if(jsonItem.has("isCanCancel")){
                                appointmentListItem.setIscanCancel(jsonItem.getInt("isCanCancel"));
                                if(jsonItem.getInt("isCanCancel")==0)
                                    appointmentListItem.setIsSelectTeach(1);
                            }
                            appointmentListItems.add(appointmentListItem);
                        }

                        // The same list object is set on every group pass, so the bean ends up
                        // with all items; with an empty group list the setter is never called.
                        bean.setAppointmentListItems(appointmentListItems);
                    }

                    onListener.success(bean);
                }else{
                    // data is required even on failure; if it is missing, the JSONException sends
                    // the call to fail("","","") instead of passing the code.
                    JSONObject jsonObjectItem = jsonObject.getJSONObject("data");
                    String CurriculumId = "";
                    String  CurriculumTitle = "";
                    // curriculumTitle is read only when curriculumId is present and is then
                    // required; otherwise both stay "".
                    if(jsonObjectItem.has("curriculumId")){
                        CurriculumId = jsonObjectItem.getString("curriculumId");
                        CurriculumTitle = jsonObjectItem.getString("curriculumTitle");
                    }
                    onListener.fail(code,CurriculumId,CurriculumTitle);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // All three arguments are empty on a parse error, so a listener cannot tell it
                // apart from a reply without curriculum data by code alone.
                onListener.fail("","","");
            }
        }
        @Override
        protected void onCancelled() {
        }
    }

    /**
     * The listener must be set before GetRes's task finishes, because onPostExecute calls it
     * without a null check.
     */
    public void setAppointmentItemListener(OnListener listener){
        this.onListener = listener;
    }

    public interface OnListener{
        void success(AppointmentItemNewBean bean);
        void fail(String code,String CurrId,String CurrTitle);

    }
    OnListener onListener;
}
