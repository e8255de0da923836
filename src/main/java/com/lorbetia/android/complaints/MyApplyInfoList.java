/*
 * Lists submitted applications taken from a JSON array string in the "applyDelayResp" extra.
 * onCreate parses the array once into applyList, then binds ApplyInfoAdapter, which shows code,
 * flight number, date and a replied or unreplied state for each row. Item clicks go to
 * MyApplyItemClickListener, and the activity's own onItemClick does nothing.
 */
package com.lorbetia.android.complaints;

import android.support.v7.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.common.MyApplyItemClickListener;
import app.log.Logger;

import com.lorbetia.android.complaints.entity.AddAdjustBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyApplyInfoList extends AppCompatActivity implements OnClickListener, OnItemClickListener{
	public ListView listView;
	public ApplyInfoAdapter adapter;
	/**
	 * Shared by parsing, the adapter and the static accessor; getApplyList only appends, so a
	 * second call would duplicate every row.
	 */
	public List<AddAdjustBean.CompInfo> applyList = new ArrayList<>();
	public ImageView backImg;
	public String applyResponse;

	/**
	 * Each array element becomes a CompInfo built from seven keys whose names contain dots, such
	 * as "adFile.cptId"; these are flat keys, not nested objects, and a missing key gives "". A
	 * parse error stops at the failing element, and the rows added before it are still shown.
	 */
	public final List<AddAdjustBean.CompInfo> getApplyList(){
		try {
			JSONArray jsonArray = new JSONArray(applyResponse);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = (JSONObject)jsonArray.get(i);
				applyList.add(new AddAdjustBean.CompInfo(
						jsonObj.optString("adFile.cptId"),
						jsonObj.optString("adFile.flightTime"),
						jsonObj.optString("adFile.flightNo"),
						jsonObj.optString("replyFile.surveyProcess"),
						jsonObj.optString("replyFile.disposeName"),
						jsonObj.optString("replyFile.replyDate"),
						jsonObj.optString("replyFile.disposeEnding")));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logError(getApplicationContext(), "MyApplyInfoList", e);
		}
		return applyList;
	}

	public static List<AddAdjustBean.CompInfo> getApplyList(MyApplyInfoList activity) {
		return activity.applyList;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delayListBackImg:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_delaytousu_list);
		//获得数据
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// trim() throws if the extra is absent, so this screen must be opened through start.
		applyResponse = this.getIntent().getStringExtra("applyDelayResp").trim();
		//初始化
		listView = (ListView)findViewById(R.id.delay_tousuListView);
		backImg = (ImageView)findViewById(R.id.delayListBackImg);
		backImg.setOnClickListener(this);
		getApplyList();	
		adapter = new ApplyInfoAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MyApplyItemClickListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


	}

	class ApplyInfoAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return applyList.size();
		}
		@Override
		public AddAdjustBean.CompInfo getItem(int position) {					
			return applyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row view is inflated once and then reused through its tag, so the findViewById
			// lookups run only for new rows.
			if(convertView == null){
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.act_my_apply_item, null);
				holder = new ViewHolder();
				holder.headerCodeTv = (TextView)MyApplyInfoList.this.findViewById(R.id.tv_tousu_code);
				holder.complaintCodeTv =  (TextView)convertView.findViewById(R.id.centertousu_codeTv);				
				holder.flightNoTv =  (TextView)convertView.findViewById(R.id.centertousu_flightCodeTv);
				holder.dateTv =  (TextView)convertView.findViewById(R.id.tousu_dateTv);
				holder.stateTv =  (TextView)convertView.findViewById(R.id.delayStateTv);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			AddAdjustBean.CompInfo info = applyList.get(position);
			holder.complaintCodeTv.setText(info.getCompcode());
			holder.flightNoTv.setText(info.getFlightnum());
			holder.dateTv.setText(info.getTime());
			// A reply that reads "null" or is empty counts as unreplied; any other text counts as
			// replied.
			if(info.getReply().equals("null") || "".equals(info.getReply()))
				holder.stateTv.setText("未回复");
			else
				holder.stateTv.setText("已回复");

			return convertView;
		}
	}

	class ViewHolder{
		public TextView headerCodeTv,complaintCodeTv, flightNoTv, dateTv, stateTv;
	}
	
	/**
	 * The response string is passed unparsed; onCreate turns it into list rows.
	 */
	public static void start(Context context, String response){
		Intent intent = new Intent(context, MyApplyInfoList.class);
		intent.putExtra("applyDelayResp", response);
		context.startActivity(intent);
	}
}
