/*
 * Shows a hospital-case courseware detail page: a list of menu entries loaded through
 * GetHospitalCaseCoursewareMenuListRunnable, where choosing an entry reports a view of it and
 * hands its play URL to the hosting EPlayerCaseActivity to open as a PDF, a video or an image.
 * setCoursewareId must be called before the fragment first resumes, because getData sends
 * coursewareId and the case type and id, and its result listener calls into ePlayerActivity. Views
 * are looked up in onActivityCreated. Each onResume rereads the token from the "loginUser"
 * preferences and reloads the list, and refreshprogress reloads it too. POSTION, autoOpenCount and
 * infoViewRecordIdAll live across reloads and decide which entry is highlighted and opened again.
 */
package com.easefun.polyvsdk.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.R;
import com.easefun.polyvsdk.activity.EPlayerCaseActivity;
import com.easefun.polyvsdk.adapter.CourseCaseAdapter;
import com.easefun.polyvsdk.bean.CoursewareCaseInfoBean;
import com.dalvenex.mists.learner.log.Logs;
import com.easefun.polyvsdk.runnable.GetHospitalCaseCoursewareMenuListRunnable;
import com.easefun.polyvsdk.runnable.ReportHospitalcaseFileViewRunnable;

import java.util.List;

public class EDetailsCaseFragment extends Fragment  {
	private View view;
	private SharedPreferences tSharedPreferences;
	private String token="";
	private  TextView txt_title,txt_ispay,txt_viewnum,txt_name,txt_work,txt_hospital;
	private ListView lv_xuan;
	/**
	 * Index of the selected entry in lv_xuan. It starts at 0, the entry opened on the first load,
	 * changes only on an item click, and survives reloads so the same entry stays highlighted and
	 * is replayed.
	 */
	private int POSTION=0;
	private  boolean refreshed;
	/**
	 * Zero until a nonempty load has opened entry 0, then 1. It switches getData from opening
	 * entry 0 to replaying the entry at POSTION.
	 */
	private int  autoOpenCount=0;
	private Handler handler = null;
	EPlayerCaseActivity ePlayerActivity;
	/**
	 * Latest nonempty record id returned by a load with at least one entry. It is passed to every
	 * playPdf, playNow and showImg call.
	 */
	private 	String infoViewRecordIdAll="";
	private  ImageView img;
	private CourseCaseAdapter courseAdapter;
	private String coursewareId;
	private String hospitalcaseType,hospitalcaseId;
	private int requestCount=0;
	ScrollView  sc;

	Runnable notifyRunnable=new Runnable() {
		@Override
		public void run() {
			courseAdapter.notifyDataSetChanged();
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The inflated view is kept and reused when the fragment's view is recreated.
		// onDestroyView detaches it from its old parent so that it can be added again.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_case_details, container, false);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findIdAndNew();
	}
	private void findIdAndNew() {
		// The preferences object is created here, and onActivityCreated always runs before
		// onResume, so it exists when onResume reads the token again.
		tSharedPreferences = getActivity().getSharedPreferences("loginUser", Context.MODE_PRIVATE);
		token = tSharedPreferences.getString("token","");
		txt_title =(TextView) view. findViewById(R.id.txt_title);
		txt_ispay =(TextView) view. findViewById(R.id.txt_ispay);
		txt_viewnum =(TextView) view. findViewById(R.id.txt_viewnum);
		img =(ImageView) view. findViewById(R.id.img);
		txt_name =(TextView) view. findViewById(R.id.txt_name);
		txt_work =(TextView) view. findViewById(R.id.txt_work);
		txt_hospital =(TextView) view. findViewById(R.id.txt_hospital);
		lv_xuan =(ListView) view. findViewById(R.id.lv_xuan);
		 sc = (ScrollView) view.findViewById(R.id.sc);
		handler=new Handler();
	}
	/**
	 * Does nothing while the token is empty. Otherwise it requests the menu list, and on success
	 * it rebuilds the adapter and reinstalls every listener against the new list.
	 */
	private void getData( ){
		if(!"".equals(token)){
			int first=1;
		// The last argument is "1" only on the first request from this instance and "0" on every
		// later one. requestCount never goes above 1.
		if (requestCount==0){
			requestCount++;
			first=1;
		}else{
			first=0;
		}
		GetHospitalCaseCoursewareMenuListRunnable menuListRunnable=new GetHospitalCaseCoursewareMenuListRunnable(hospitalcaseType,hospitalcaseId,coursewareId,token,first+"");
		menuListRunnable.setListener(new GetHospitalCaseCoursewareMenuListRunnable.OnListener() {
			@Override
			public void success(final List<CoursewareCaseInfoBean> list,String coursewareName,String infoViewRecordId) {
				txt_title.setText(coursewareName+"");
				Logs.logE("1111111111111111111111111","111111111111111111111");
				// The adapter gets true when the case type is null or empty.
				final boolean noCaseType=(hospitalcaseType==null) || ("".equals(hospitalcaseType));
				 courseAdapter =new CourseCaseAdapter(getActivity(),list,noCaseType);
				lv_xuan.setAdapter(courseAdapter);
				courseAdapter.setSelectedPosition(POSTION);
				// Once the first entry has been opened, a reload replays the entry at POSTION
				// after 400 ms, when POSTION is still an index in the reloaded list.
				if (autoOpenCount!=0 && POSTION<list.size()){
					new Handler().postDelayed(new Runnable() {
						public void run() {
							// Menu type "1" marks the entry as passed. It opens a PDF when the
							// file name contains "pdf" anywhere, otherwise a video at the
							// automatic bit rate. Any other type is shown as an image together
							// with its current pass flag.
							if(list.get(POSTION).getHospitalCoursewareMenuType().equals("1")){
								list.get(POSTION).setCoursewareMenuIspass("1");

								if (list.get(POSTION).getHospitalCoursewareFileName().contains("pdf")){
									ePlayerActivity.playPdf(list.get(POSTION).getHospitalCoursewareFilePlayUrl(),list.get(POSTION).getHospitalCoursewareFileName(),infoViewRecordIdAll);
								}else{
									ePlayerActivity.playNow(list.get(POSTION).getHospitalCoursewareFilePlayUrl(), PolyvBitRate.ziDong.getNum(), true, false, list.get(POSTION).getHospitalCoursewareFileId(), 1110f,infoViewRecordIdAll);
								}
							}else{
								ePlayerActivity.showImg(list.get(POSTION).getHospitalCoursewareFilePlayUrl(),list.get(POSTION).getCoursewareMenuIspass(),list.get(POSTION).getHospitalCoursewareFileId(),list.get(POSTION).getHospitalCoursewareFileTitle(),infoViewRecordIdAll);
							}

						}},400);

				}
				// The adapter's callback passes a list position, and the entry at that position
				// supplies the file id and title for showTrain.
				courseAdapter.setonC(new CourseCaseAdapter.Reviewdetails() {
					@Override
					public void onitemc(int position) {
						ePlayerActivity.showTrain(list.get(position).getHospitalCoursewareFileId(),list.get(position).getHospitalCoursewareFileTitle());
					}
				});
				// An empty list leaves infoViewRecordIdAll and autoOpenCount unchanged and opens
				// nothing.
				if(list.size()>0 ){
						// An empty record id keeps the one from an earlier load.
						if(!"".equals(infoViewRecordId)){
							infoViewRecordIdAll=infoViewRecordId;
						}

					// First load only: report a view of entry 0 and open it. autoOpenCount then becomes
					// nonzero, so later loads take the delayed replay path instead.
					if (autoOpenCount==0){
						ReportHospitalcaseFileViewRunnable reportRunnable=new ReportHospitalcaseFileViewRunnable(hospitalcaseType,hospitalcaseId,coursewareId,token,list.get(0).getHospitalCoursewareFileId());
						reportRunnable.getRes();
						if(list.get(0).getHospitalCoursewareMenuType().equals("1")){
							list.get(0).setCoursewareMenuIspass("1");

							if (list.get(0).getHospitalCoursewareFileName().contains("pdf")){
								ePlayerActivity.playPdf(list.get(0).getHospitalCoursewareFilePlayUrl(),list.get(0).getHospitalCoursewareFileName(),infoViewRecordIdAll);
							}else{
								ePlayerActivity.playNow(list.get(0).getHospitalCoursewareFilePlayUrl(), PolyvBitRate.ziDong.getNum(), true, false, list.get(0).getHospitalCoursewareFileId(), 1110f,infoViewRecordIdAll);
							}
						}else{
							ePlayerActivity.showImg(list.get(0).getHospitalCoursewareFilePlayUrl(),list.get(0).getCoursewareMenuIspass(),list.get(0).getHospitalCoursewareFileId(),list.get(0).getHospitalCoursewareFileTitle(),infoViewRecordIdAll);
						}
						autoOpenCount++;
					}

				}
				// Registered again on every load, so clicks always index into the most recently
				// loaded list.
				lv_xuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					 @Override
					 public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
						 // Tapping the entry that is already selected does nothing, so no second
						 // view report is sent and playback is not restarted. For example, with
						 // POSTION at 2, a tap on row 2 returns here.
						 if(position==POSTION){ return; }
						 ReportHospitalcaseFileViewRunnable reportRunnable=new ReportHospitalcaseFileViewRunnable(hospitalcaseType,hospitalcaseId,coursewareId,token,list.get(position).getHospitalCoursewareFileId());
						 reportRunnable.getRes();
						 // POSTION is set before the row is opened, so a later reload replays this
						 // entry.
						 POSTION = position;
						 courseAdapter.setSelectedPosition(position);
						 courseAdapter.notifyDataSetChanged();
						 if(list.get(position).getHospitalCoursewareMenuType().equals("1")){
							 list.get(position).setCoursewareMenuIspass("1");
							 // Notified again so the row shows the pass flag that was just set.
							 courseAdapter.notifyDataSetChanged();
							 if (list.get(position).getHospitalCoursewareFileName().contains("pdf")){
								 ePlayerActivity.playPdf(list.get(position).getHospitalCoursewareFilePlayUrl(),list.get(position).getHospitalCoursewareFileName(),infoViewRecordIdAll);
							 }else{
								 ePlayerActivity.playNow(list.get(position).getHospitalCoursewareFilePlayUrl(), PolyvBitRate.ziDong.getNum(), true, false, list.get(position).getHospitalCoursewareFileId(), 1110f,infoViewRecordIdAll);
							 }
						 }else{
							 ePlayerActivity.showImg(list.get(position).getHospitalCoursewareFilePlayUrl(),list.get(position).getCoursewareMenuIspass(),list.get(position).getHospitalCoursewareFileId(),list.get(position).getHospitalCoursewareFileTitle(),infoViewRecordIdAll);
						 }
					 	}
				});

			}

			@Override
			public void fail(String fail) {
				// A failure is only logged. The adapter and listeners from the previous successful
				// load stay in place.
				Logs.logE("result","ssssssssssssssssssssss");
			}
		});
		menuListRunnable.getRes();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaching the view lets the next onCreateView return the same instance.
		if (view != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * 为变量赋值
	 * @param coursewareId
	 */
	public void setCoursewareId(String coursewareId,String type,String id,EPlayerCaseActivity ePlayerActivity) {
		// Must run before the first onResume. ePlayerActivity receives every open request, and the
		// type and id go into every menu and view-report request.
		this.coursewareId = coursewareId;
		this.ePlayerActivity = ePlayerActivity;
		this.hospitalcaseType=type;
		this.hospitalcaseId=id;
        Log.e("++++++++++++++",coursewareId);
	}
	@Override
	public void onResume() {
		super.onResume();
		// The token is read again on each resume, so a login or logout made elsewhere changes
		// whether getData sends a request.
		token = tSharedPreferences.getString("token","");
		getData();
	}

	/**
	 * Reloads the list. After entry 0 has been opened, the reload replays the entry at POSTION
	 * after 400 ms.
	 */
	public void refreshprogress() {
		refreshed=true;
		getData();
	}
	public void refreshItemprogress(float rate) {

	}



}
