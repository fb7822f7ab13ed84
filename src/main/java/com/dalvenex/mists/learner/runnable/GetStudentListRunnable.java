/*
 * Loads the student list with a GET that has no parameters and builds one StudentTitleBean per
 * entry, which goes to the listener on the UI thread. Each bean copies fourteen string fields from
 * the JSON. It takes its checked state from the matching studyCode in
 * LearnerApplication.ListSTUDENT, so earlier selections survive a reload. Beans are marked shown,
 * and each holds a one-element list of itself. Any code other than "2000", or any JSON error, ends
 * in fail, which carries no message.
 */
package com.dalvenex.mists.learner.runnable;

import android.os.AsyncTask;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.bean.StudentTitleBean;
import com.dalvenex.mists.learner.http.OkHttpClientRequest;
import com.dalvenex.mists.learner.log.Logs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStudentListRunnable {

	/**
	 * Each call runs a new AsyncTask, since a task instance executes only once; set the listener
	 * first.
	 */
	public void GetRes() {
		new HttpTask().execute();
	}

	public interface OnListener {

		void success(ArrayList<StudentTitleBean> itemBeans);

		void fail();

	}

	OnListener onListener;
	
	public void setListener(OnListener labelListener) {
		this.onListener = labelListener;

	}

	private class HttpTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {

			return OkHttpClientRequest.get().GetRequest("xieheStudentLists?");
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				Logs.logE("result", "result");
				JSONObject object = new JSONObject(result);
				String code = object.getString("code");
				// The value is discarded, but the call still requires msg to exist and throws if
				// it is absent.
				object.getString("msg");
				if ("2000".equals(code)) {
					JSONObject object2 = object.getJSONObject("data");
					JSONArray jsonArray = object2.getJSONArray("list");
					ArrayList<StudentTitleBean> itemBeans = new ArrayList<>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object3 = jsonArray.getJSONObject(i);
						StudentTitleBean bean = new StudentTitleBean();
						// Every one of these fourteen keys is required; if any is missing, the
						// whole parse fails and no beans are delivered.
						bean.setId(object3.getString("id"));
						bean.setStudyCode(object3.getString("studyCode"));
						bean.setTrueName(object3.getString("trueName"));
						bean.setHospitalId(object3.getString("hospitalId"));
						bean.setHospitalTitle(object3.getString("hospitalTitle"));
						bean.setSubjectId(object3.getString("subjectId"));
						bean.setStudentSubjectTitle(object3.getString("studentSubjectTitle"));
						bean.setPeriodId(object3.getString("periodId"));
						bean.setPeriodTitle(object3.getString("periodTitle"));
						bean.setStudentTypeId(object3.getString("studentTypeId"));
						bean.setStudentTypeTitle(object3.getString("studentTypeTitle"));
						bean.setMajorId(object3.getString("majorId"));
						bean.setMajorTitle(object3.getString("majorTitle"));
						bean.setUserId(object3.getString("userId"));

						// keep the check state of a student already selected earlier
						boolean checked = false;
						// An earlier entry with the same studyCode that is unchecked does not stop
						// the scan. If ListSTUDENT holds "A" unchecked and then "A" checked, the
						// second sets the check and the loop breaks. With no checked match, check
						// stays at the bean's default.
						for(int j  =0 ;j <LearnerApplication.ListSTUDENT.size();j ++){  
						      if (object3.getString("studyCode").equals(LearnerApplication.ListSTUDENT.get(j).getStudyCode())) {
									if(LearnerApplication.ListSTUDENT.get(j).isCheck()){
										checked = true;
										bean.setCheck(true);  
										Logs.logE("iiiiiiiiiiiiiiiii", object3.getString("id"));
									}
								}
						      if(checked)  
						           break;  
						}
						// Every bean is shown, and its list contains only itself.
						bean.setShow(true);
						List<StudentTitleBean> listITem = new ArrayList<>();
						listITem.add(bean);
						bean.setList(listITem);
						itemBeans.add(bean);
					}
					// An empty list array still counts as success and delivers an empty list.
					onListener.success(itemBeans);
				} else {
					onListener.fail();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				onListener.fail();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onCancelled() {

		}

	}

}
