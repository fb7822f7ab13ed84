/*
 * Requests the bookable time slots for one item and module counts, then builds an
 * AppointmentTimeBean with two explanation texts and a list of days. Each day holds its equipment,
 * and each piece of equipment holds its slots split into a morning and an afternoon list by
 * ApType. The query values are fixed in the constructor. setListener must be called before the
 * task started by getRes finishes, because onPostExecute calls the listener without a null check.
 * A non-"2000" code passes msg to fail, and a parse error passes the exception message.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.bean.AppointmentTimeBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAppointmentTimeRunnable {

    private String token;
    private int itemId;
    private int moduleNum;
    private int oldModuleNum;

	public GetAppointmentTimeRunnable(String token,int itemId,int moduleNum,int oldModuleNum) {
		this.token = token;
		this.itemId = itemId;
		this.moduleNum = moduleNum;
		this.oldModuleNum = oldModuleNum;
	}

	public void setListener(OnListener onListener) {
		this.onListener = onListener;
	}

	public void getRes() {
		new HttpTask().execute();
	}

	private class HttpTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... strings) {
			// All four constructor values are concatenated into the query as plain decimal or
			// text, with no encoding.
			return OkHttpClientRequest.get().GetRequest("getAppointmentTime?token="+token+"&itemId="+itemId+"&moduleNum="+moduleNum+"&oldModuleNum="+oldModuleNum);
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
					AppointmentTimeBean bean = new AppointmentTimeBean();
					bean.setAppointmentExplain(jsonData.getString("appointmentExplain"));
					bean.setOpentExplain(jsonData.getString("opentExplain"));
					JSONArray jsonlist = jsonData.getJSONArray("list");
					List<AppointmentTimeBean.TimeListItem> timeListItems=new ArrayList<AppointmentTimeBean.TimeListItem>();
					for(int item = 0;item<jsonlist.length();item++){
						JSONObject jsonItem = jsonlist.getJSONObject(item);
						AppointmentTimeBean.TimeListItem timeListItem = new AppointmentTimeBean.TimeListItem();
						timeListItem.setStatus(jsonItem.getInt("status"));
						timeListItem.setWeekTitle(jsonItem.getString("weekTitle"));
						timeListItem.setDateTitle(jsonItem.getString("dateTitle"));
						// usableTime is optional per day; when it is absent its setter is not
						// called.
						if(jsonItem.has("usableTime")) {
							timeListItem.setUsableTime(jsonItem.getInt("usableTime"));
						}
						// equipmentList and each timeList are required; a missing array throws and
						// ends in fail with the exception message.
						JSONArray equipmentList = jsonItem.getJSONArray("equipmentList");
						List<AppointmentTimeBean.EquipmentListItem> equipmentListItems = new ArrayList<>();
						for(int item_in = 0;item_in<equipmentList.length();item_in++){
							JSONObject jsonItemIn = equipmentList.getJSONObject(item_in);
							AppointmentTimeBean.EquipmentListItem equipmentListItem = new AppointmentTimeBean.EquipmentListItem();
							equipmentListItem.setEquipmentId(jsonItemIn.getInt("equipmentId"));
							equipmentListItem.setEquipmentTitle(jsonItemIn.getString("equipmentTitle"));
							JSONArray timeList = jsonItemIn.getJSONArray("timeList");
							List<AppointmentTimeBean.EqTimeListItem> eqTimeListItemsAM = new ArrayList<>();
							List<AppointmentTimeBean.EqTimeListItem> eqTimeListItemsPM = new ArrayList<>();
							for(int timeList_item = 0;timeList_item<timeList.length();timeList_item++){
								JSONObject jsonTimeList = timeList.getJSONObject(timeList_item);
								AppointmentTimeBean.EqTimeListItem eqTimeListItem = new AppointmentTimeBean.EqTimeListItem();
								// Start and end times are read as ints here, not as longs.
								eqTimeListItem.setAppointmentStartTime(jsonTimeList.getInt("appointmentStartTime"));
								eqTimeListItem.setAppointmentEndTime(jsonTimeList.getInt("appointmentEndTime"));
								eqTimeListItem.setAppointmentStatus(jsonTimeList.getInt("appointmentStatus"));
								eqTimeListItem.setTimeTitle(jsonTimeList.getString("timeTitle"));
								eqTimeListItem.setApType(jsonTimeList.getInt("ApType"));
								// Only ApType 1 goes to the AM list; any other value, such as 0 or
								// 2, goes to PM. Example: slots with ApType 1, 2, 1 give two AM
								// slots and one PM slot.
								if(jsonTimeList.getInt("ApType")==1)
									eqTimeListItemsAM.add(eqTimeListItem);
								else
									eqTimeListItemsPM.add(eqTimeListItem);
							}
							equipmentListItem.setEqTimeListItemsAM(eqTimeListItemsAM);
							equipmentListItem.setEqTimeListItemsPM(eqTimeListItemsPM);
							equipmentListItems.add(equipmentListItem);
						}
						timeListItem.setEquipmentListItems(equipmentListItems);
						timeListItems.add(timeListItem);
						// The same list is set on every pass, so the bean holds all days; with an
						// empty day list the setter is never called.
						bean.setTimeListItems(timeListItems);
					}
					onListener.success(bean);
				}else{
					onListener.fail(msg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// The exception message goes into the same msg parameter that server messages use.
				onListener.fail(e.getMessage());
			}
		}
		@Override
		protected void onCancelled() {
		}
	}

	public interface OnListener {
		void success(AppointmentTimeBean timeBean);
		void fail(String msg);
	}

	private OnListener onListener;

}
