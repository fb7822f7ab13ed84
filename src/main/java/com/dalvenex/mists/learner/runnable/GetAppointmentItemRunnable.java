/*
 * Fetches the same getAppointmentItem endpoint for a token but builds a flat list of
 * AppointmentItemBeanBack rows. A header row (type 0) sits at index 0, followed by one item row
 * (type 2) for each entry in each itemList group's list. The reply's totals (modularSum,
 * residueTimes, trainType, equipmentType) and the derived isFirst flag are copied onto every row,
 * so any row can be read alone. On a non-"2000" code the reply's msg goes to fail. A parse error
 * gives fail("").
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.bean.AppointmentItemBeanBack;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAppointmentItemRunnable {

    String token;
    public GetAppointmentItemRunnable(String token) {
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
                String msg = jsonObject.getString("msg");
                if("2000".equals(code)){
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    ArrayList<AppointmentItemBeanBack> list = new ArrayList<AppointmentItemBeanBack>();

                    // These four top-level values are required; a missing one throws and ends in
                    // fail("").
                    int modularSum = jsonData.getInt("modularSum");
                    int residueTimes = jsonData.getInt("residueTimes");
                    int trainType = jsonData.getInt("trainType");
                    int equipmentType = jsonData.getInt("equipmentType");
                    boolean isFirst = false;
                    // isFirst is true only when the two counts are equal: modularSum 4 with
                    // residueTimes 4 gives true, and residueTimes 3 gives false.
                    if(modularSum == residueTimes){
                        isFirst = true;
                    }else{
                        isFirst = false;
                    }
                    JSONArray jsonList = jsonData.getJSONArray("itemList");
                    for(int item = 0;item<jsonList.length();item++){
                        JSONObject jsonItem = jsonList.getJSONObject(item);
                        // Each group's entries become rows in reply order; the group itself adds
                        // no row of its own.
                        JSONArray jsonType = jsonItem.getJSONArray("list");
                        for(int item_type = 0;item_type<jsonType.length();item_type++){
                            JSONObject jsonItem_Type = jsonType.getJSONObject(item_type);
                            AppointmentItemBeanBack bean = new AppointmentItemBeanBack();
                            bean.setItemType(2);
                            bean.setTrainItemId(jsonItem_Type.getInt("trainItemId"));
                            bean.setTrainItemTitle(jsonItem_Type.getString("trainItemTitle"));
                            bean.setHelpStatus(jsonItem_Type.getInt("helpStatus"));
                            bean.setSplitStatus(jsonItem_Type.getInt("splitStatus"));
                            bean.setAppointmentType(jsonItem_Type.getInt("appointmentType"));
                            // Read as a long, unlike the other time fields of an item, which are
                            // read as ints.
                            bean.setAppointmentLeastTime(jsonItem_Type.getLong("appointmentLeastTime"));
                            // The group's typeTitle is copied onto each of its rows; the header
                            // gets "" instead.
                            bean.setTypeTitle(jsonItem.getString("typeTitle"));
                            bean.setAppointmentAfterTime(jsonItem_Type.getInt("appointmentAfterTime"));
                            bean.setExamLeastTime(jsonItem_Type.getInt("examLeastTime"));
                            bean.setModularSum(modularSum);
                            bean.setResidueTimes(residueTimes);
                            bean.setTrainType(trainType);
                            bean.setFirst(isFirst);
                            bean.setEquipmentType(equipmentType);
                            list.add(bean);
                        }
                    }
                    // The list opens with its header row (type 0): the day, the free lengths, the free
                    // time windows and the countdown, which the booking screens and TimeChooseDialog
                    // read from element 0.
                    AppointmentItemBeanBack header = new AppointmentItemBeanBack();
                    header.setItemType(0);
                    header.setTypeTitle("");
                    header.setModularSum(modularSum);
                    header.setResidueTimes(residueTimes);
                    header.setTrainType(trainType);
                    header.setFirst(isFirst);
                    header.setEquipmentType(equipmentType);
                    header.setDateTitle(jsonData.getString("dateTitle"));
                    header.setCountdown(jsonData.getInt("countdown"));
                    // totalTimeLength is read as a long, while the base and pop lengths are read
                    // as ints.
                    header.setTotalTimeLength(jsonData.getLong("totalTimeLength"));
                    header.setBaseTimeLength(jsonData.getInt("baseTimeLength"));
                    header.setPopTimeLength(jsonData.getInt("popTimeLength"));
                    List<AppointmentItemBeanBack.TimeItem> timeItems = new ArrayList<AppointmentItemBeanBack.TimeItem>();
                    JSONArray jsonTimes = jsonData.getJSONArray("timeList");
                    // Each timeList entry becomes a TimeItem on the header only; item rows carry
                    // no time windows.
                    for(int t = 0;t<jsonTimes.length();t++){
                        JSONObject jsonTime = jsonTimes.getJSONObject(t);
                        AppointmentItemBeanBack.TimeItem timeItem = new AppointmentItemBeanBack.TimeItem();
                        timeItem.setAppointmentTimeId(jsonTime.getInt("appointmentTimeId"));
                        timeItem.setTimeTitle(jsonTime.getString("timeTitle"));
                        timeItem.setEquipmentTitle(jsonTime.getString("equipmentTitle"));
                        timeItem.setAppointmentStartTime(jsonTime.getLong("appointmentStartTime"));
                        timeItem.setAppointmentEndTime(jsonTime.getLong("appointmentEndTime"));
                        // diffTime is taken from the reply as given, not computed from the start
                        // and end times.
                        timeItem.setDiffTime(jsonTime.getLong("diffTime"));
                        timeItem.setTimeType(jsonTime.getInt("timeType"));
                        timeItems.add(timeItem);
                    }
                    header.setTimeItemList(timeItems);
                    // The header is built last but inserted at 0, which shifts every item row by
                    // one. For example, groups with 2 and 1 entries give size 4: the header at 0
                    // and the items at 1 to 3.
                    list.add(0, header);
                    onListener.success(list);
                }else{
                    // Unlike the parse-error path, this passes the server's msg text to fail.
                    onListener.fail(msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                onListener.fail("");
            }
        }
        @Override
        protected void onCancelled() {
        }
    }

    /**
     * onPostExecute calls the listener without a null check, so it must be set before GetRes's
     * task finishes.
     */
    public void setAppointmentItemListener(OnListener listener){
        this.onListener = listener;
    }

    public interface OnListener{
        void success(List<AppointmentItemBeanBack> list);
        void fail(String msg);

    }
    OnListener onListener;
}
