/*
 * Loads the learner's appointment index (type=0) for a token and flattens the nested reply into
 * one list of AppointmentIndexNewBean rows that differ by itemType. Row 0 is a summary row (type
 * 0, or 3 when orderType is 1). Each date in data.list then adds a header row (type 1) followed by
 * its item rows (type 2). The parse also writes the train centre name into the static
 * LearnerApplication.TrainCenterName, which other code can read. Order-related values and
 * isSpecialLearner are passed to success alongside the list. A non-"2000" code is reported as
 * fail(code), and a parse error as fail with the exception message.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.bean.AppointmentIndexNewBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAppointmentIndexRunnable {

    String token;
    public GetAppointmentIndexRunnable(String token) {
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
            return OkHttpClientRequest.get().GetRequest("getAppointmentIndex?token="+token+"&type=0");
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
                    // Required: getInt throws when canAddOrder is missing, which sends the whole
                    // reply to fail.
                    int canAddOrder = jsonData.getInt("canAddOrder");
                    // orderType, orderPhone, orderTag and isSpecialLearner are optional and fall
                    // back to 0 or "" when their keys are absent.
                    int orderType=0;
                    if(jsonData.has("orderType")){
                        orderType = jsonData.getInt("orderType");
                    }
                    String orderPhone="";
                    if(jsonData.has("orderPhone")){
                        orderPhone = jsonData.getString("orderPhone");
                    }
                    String orderTag="";
                    if(jsonData.has("orderTag")){
                        orderTag = jsonData.getString("orderTag");
                    }
                    int isSpecialLearner = 0;
                    if(jsonData.has("isSpecialLearner")){
                        isSpecialLearner = jsonData.getInt("isSpecialLearner");
                    }
                    // Example: two dates, the first with two items and the second with none, give
                    // 5 rows: summary, header, item, item, header.
                    ArrayList<AppointmentIndexNewBean> list = new ArrayList<AppointmentIndexNewBean>();

                    AppointmentIndexNewBean bean = new AppointmentIndexNewBean();
                    bean.setAppointmentId(jsonData.getString("appointmentId"));
                    bean.setTrainCenterName(jsonData.getString("trainCenterName"));
                    // This shared static is set before the remaining required keys are read, so it
                    // stays updated even if a later key is missing and parsing fails.
                    LearnerApplication.TrainCenterName = jsonData.getString("trainCenterName");
                    bean.setAppointmentNotice(jsonData.getString("appointmentNotice"));
                    bean.setAppointmentStatus(jsonData.getInt("appointmentStatus"));
                    if(jsonData.has("hasUnReport")) {
                        bean.setHasUnReport(jsonData.getInt("hasUnReport"));
                    }
                    // Type 3 replaces type 0 only when orderType is 1, and only then are phone and
                    // tag stored on the row; success receives them either way.
                    bean.setItemType(0);
                    if(orderType==1){
                        bean.setOrderPhone(orderPhone);
                        bean.setOrderTag(orderTag);
                        bean.setItemType(3);
                    }
                    list.add(bean);

                    // Unlike the optional keys above, list is required even when it would be
                    // empty.
                    JSONArray jsonList = jsonData.getJSONArray("list");
                    for(int item = 0;item<jsonList.length();item++){
                        JSONObject jsonItem = jsonList.getJSONObject(item);
                        AppointmentIndexNewBean bean_item = new AppointmentIndexNewBean();
                        bean_item.setTimeTitle(jsonItem.getString("timeTitle"));
                        bean_item.setTimeCansel(jsonItem.getString("timeCansel"));
                        bean_item.setTimeIsHistory(jsonItem.getInt("timeIsHistory"));
                        if(jsonItem.has("dateCancelStatus")) {
                            bean_item.setDateCancelStatus(jsonItem.getInt("dateCancelStatus"));
                        }
                        // A header row holds only date-level fields; its items follow it directly
                        // in the flat list.
                        bean_item.setItemType(1);
                        list.add(bean_item);

                        JSONArray itemList = jsonItem.getJSONArray("itemList");
                        for(int item_in = 0;item_in<itemList.length();item_in++){
                            JSONObject itemIn = itemList.getJSONObject(item_in);
                            AppointmentIndexNewBean bean_itemIn = new AppointmentIndexNewBean();
                            bean_itemIn.setTrainItemTitle(itemIn.getString("trainItemTitle"));
                            bean_itemIn.setModuleNum(itemIn.getInt("moduleNum"));
                            bean_itemIn.setSplitStatus(itemIn.getInt("splitStatus"));
                            bean_itemIn.setIsCorrect(itemIn.getInt("isCorrect"));
                            bean_itemIn.setAppointmentType(itemIn.getInt("appointmentType"));
                            bean_itemIn.setHelpStartTime(itemIn.getString("helpStartTime"));
                            bean_itemIn.setExpectTrainTime(itemIn.getInt("expectTrainTime"));
                            bean_itemIn.setRealTrainTime(itemIn.getInt("realTrainTime"));
                            bean_itemIn.setTrainerName(itemIn.getString("trainerName"));
                            bean_itemIn.setEquipmentTitle(itemIn.getString("equipmentTitle"));
                            bean_itemIn.setApplyOrderStatus(itemIn.getInt("applyOrderStatus"));
                            bean_itemIn.setIsReport(itemIn.getInt("isReport"));
                            if(itemIn.has("itemCancelStatus")) {
                                bean_itemIn.setItemCancelStatus(itemIn.getInt("itemCancelStatus"));
                            }
                            // Read as an int and stored as its decimal string, for example 57
                            // becomes "57".
                            bean_itemIn.setAppointmentItemId(itemIn.getInt("appointmentItemId") + "");
                            JSONArray timeTitle = itemIn.getJSONArray("timeTitle");
                            List<String> timeList = new ArrayList<String>();
                            for(int timeTitle_item = 0;timeTitle_item<timeTitle.length();timeTitle_item++) {
                                // toString turns each element into text whether the reply sends
                                // strings or numbers.
                                timeList.add(timeTitle.get(timeTitle_item).toString());
                            }
                            bean_itemIn.setItemTimeTitle(timeList);
                            bean_itemIn.setItemType(2);
                            // Each item row repeats its parent date's title, so it can be read
                            // without looking back at its header row.
                            bean_itemIn.setTimeTitle(jsonItem.getString("timeTitle"));
                            list.add(bean_itemIn);
                        }
                    }

                    onListener.success(list,canAddOrder,orderType,orderPhone,orderTag,isSpecialLearner);
                }else{
                    // The reply's code, not its msg, is passed to fail here.
                    onListener.fail(code);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // On a parse error the exception message goes into the same code parameter.
                onListener.fail(e.getMessage());
            }
        }
        @Override
        protected void onCancelled() {
        }
    }

    /**
     * The listener is called without a null check, so it must be set before GetRes's task
     * finishes.
     */
    public void setAppointmentItemListener(OnListener listener){
        this.onListener = listener;
    }

    public interface OnListener{
        void success(List<AppointmentIndexNewBean> list,int canAddOrder,int orderType,String orderPhone,String orderTag,int isSpecialLearner);
        void fail(String code);
    }
    OnListener onListener;
}
