/*
 * Sends one complaint's passenger name, complaint id and passenger type to the server as a
 * multipart form on a background thread, then acts on the "flag" field of the JSON reply.
 * Depending on the flag, it either shows a toast or opens ApplayAdjustAct with the details parsed
 * from the reply. onStart shows a blocking progress dialog, runInBackground calls
 * requestAdjustInfo, and onResult dismisses the dialog and branches. Every network or parse
 * failure becomes the literal string "null", which parseFlag and onResult treat as an unrecognised
 * flag.
 */
package app.complaint.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lorbetia.android.complaints.entity.ApplayAdjustBean;
import com.lorbetia.android.complaints.entity.RepetionComplaint;
import com.lorbetia.android.complaints.tousuprocess.adjust.ApplayAdjustAct;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AdjustQueryTask extends WeakTargetTask<Void, Void, String, Context>{

	public final String uuid = UUID.randomUUID().toString();
	/**
	 * A fresh random boundary per task instance, so form values are very unlikely to contain it.
	 */
	public final String boundaryBase = "----" + uuid;
	/**
	 * Body lines must start with "--" plus the boundary, while the Content-Type header carries the
	 * bare boundary held in BOUNDARY.
	 */
	public final String boundaryDelimiter = "--" + boundaryBase;
	public String BOUNDARY = boundaryBase;
	public String PREFIX = "--";// 前缀
	public String newline = "\r\n";
	public String contentType = "multipart/form-data";
	public String CHARSET = "UTF-8";
	public ProgressDialog progressDialog;
	public RepetionComplaint complaint ;



	public AdjustQueryTask(Context context,RepetionComplaint complaint) {
		super(context);
		this.complaint = complaint ;
	}
	/**
	 * Reads the nested "mapResult" object. optString gives "" for missing keys, so trim() cannot
	 * fail. A reply without "mapResult" throws, and null is returned and passed on as the intent
	 * extra.
	 */
	public final ApplayAdjustBean parseAdjustBean(String responseData){
		try {
			JSONObject jsonObject = new JSONObject(responseData);
			jsonObject = jsonObject.getJSONObject("mapResult") ;
			String cptId = jsonObject.optString("cptId");
			String content = jsonObject.optString("suqiuContent").trim();
			String disposename = jsonObject.optString("disposeName").trim();
			String disposetime = jsonObject.optString("replyDate").trim();
			String disposeEnding = jsonObject.optString("disposeEnding").trim();
			ApplayAdjustBean bean = new ApplayAdjustBean() ;
			bean.setCptId(cptId);
			bean.setSuqiuContent(content);
			bean.setDisposeName(disposename);
			bean.setReplyDate(disposetime);
			bean.setDisposeEnding(disposeEnding);
			return  bean ;
		} catch (JSONException e) {
			e.printStackTrace();
			return null ;
		}
		
	}
	
	/**
	 * Returns "" when the reply is a JSON object without "flag". Returns "null" when the text is
	 * not a JSON object, which includes the "null" failure value from requestAdjustInfo.
	 */
	public final String parseFlag(String responseData) {
		try {
			JSONObject jsonObject = new JSONObject(responseData);
			return jsonObject.optString("flag");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "null";
	}

	/**
	 * Returns the trimmed body only for HTTP 200 with non-blank text. Any other status code, an
	 * empty body or any exception yields "null".
	 */
	public final String requestAdjustInfo(){
		String urlPath = "http://www.complaints.example:8080/struts2_spring3_hibernate3_1.0/adjustfindinfoAndroid.action";
		 try {
		      URL url = new URL(urlPath);
			  HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			  conn.setDoInput(true);
			  conn.setDoOutput(true);
			  conn.setUseCaches(false);
			  //设置和请求时间
			  conn.setConnectTimeout(2*60*1000);
			  // Both timeouts are 2*60*1000 = 120000 ms, two minutes each.
			  conn.setReadTimeout(2 * 60 * 1000);
			  conn.setRequestMethod("POST");
			  //设置Http请求头
			  conn.setRequestProperty("Charset","UTF-8");
			  conn.setRequestProperty("Connection", "close");
			  conn.setRequestProperty("Content-Type", contentType + ";boundary=" + BOUNDARY);
			  conn.connect();
			  DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());

			  // Only the passenger name is written through getBytes(), since it may hold non-ASCII
			  // text. The id and type go through writeBytes and must be ASCII.
			  writePart(outStream,"passengername", complaint.getPassname(),true);
			  writePart(outStream,"cptid",complaint.getCptId(),false);
			  writePart(outStream,"passengertype", complaint.getPassengerType(),false);
			  // 定义最后数据分隔线
			  outStream.writeBytes(this.boundaryDelimiter + PREFIX) ;
			  // With the previous line, this forms the closing delimiter "--boundary--" followed
			  // by CRLF, and then one extra CRLF.
			  outStream.writeBytes(newline);
			  outStream.writeBytes(newline);
			  outStream.close();

			  if(conn.getResponseCode() == HttpURLConnection.HTTP_OK ){
				  InputStream input = conn.getInputStream();
				  ByteArrayOutputStream bos = new ByteArrayOutputStream();
				  byte[] buffer = new byte[1024];
				  int len =0;
				  while((len = input.read(buffer)) != -1){
				     bos.write(buffer,0,len);
				  }
				  input.close();
				  // The body is decoded as UTF-8 and trimmed, so a reply of only whitespace counts
				  // as failure.
				  String responseData =new String(bos.toByteArray(),"utf-8");
				  responseData = responseData.trim();
				  if(responseData.length() > 0){
					  return responseData ;
				  }
			  }
			  conn.disconnect();

	     	} catch (Exception e) {
		    	e.printStackTrace();
		    }
		return "null";
	}
	
	@Override
	public void onStart(Context context) {
		progressDialog = ProgressDialog.show(context, "请稍后", "正在查询信息");
		// The dialog cannot be cancelled or dismissed by touch, so the user waits until onResult
		// dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	@Override
	public String runInBackground(Context weakTarget, Void... params) {
		return requestAdjustInfo() ;
	}
	
	@Override
	public void onResult(Context weakTarget,String result) {
		// The dialog is dismissed first so that every branch below leaves it closed.
		progressDialog.dismiss();
		String flag = parseFlag(result);
		// Flags are matched exactly and case-sensitively. "yijieshu" and "CptnoR" show the same
		// message.
		if(flag.equals("Cpterror")){
			Toast.makeText(weakTarget, "查询条件错误未查出投诉结果", Toast.LENGTH_SHORT).show();
		}else if(flag.equals("isyijian")){
			Toast.makeText(weakTarget, "为意见建议，不能调解", Toast.LENGTH_SHORT).show();
		}else if(flag.equals("yijieshou")){
			Toast.makeText(weakTarget, "旅客已经接受处理结果", Toast.LENGTH_SHORT).show();
		}else if(flag.equals("yishenqing")){
			Toast.makeText(weakTarget, "旅客已经申请调解", Toast.LENGTH_SHORT).show();
		}else if(flag.equals("yijieshu")){
			Toast.makeText(weakTarget, "消费者事务中心给出了最终的调解 调解已经结束", Toast.LENGTH_SHORT).show();
		}else if (flag.equals("CptnoR")) {
			Toast.makeText(weakTarget, "消费者事务中心给出了最终的调解 调解已经结束",Toast.LENGTH_SHORT).show();
		}else if(flag.equals("chaxunCpt")){
			// Only this branch parses the bean. The cast below requires the task to be built with
			// an Activity context, or it throws ClassCastException.
			ApplayAdjustBean adjustBean = parseAdjustBean(result);
			Intent intent = new Intent(weakTarget, ApplayAdjustAct.class);
			intent.putExtra("applayadjustbean", adjustBean);
			weakTarget.startActivity(intent);
			((Activity)weakTarget).finish();
		}else{
			Toast.makeText(weakTarget, "查询失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Writes one form-data part: delimiter line, Content-Disposition header, blank line, value,
	 * CRLF. With encoded=false, writeBytes keeps only the low byte of each char. A null value
	 * throws NullPointerException.
	 */
	public final void writePart(DataOutputStream outStream,String keyName,String value,boolean encoded) throws IOException {

			outStream.writeBytes(this.boundaryDelimiter);
			outStream.writeBytes(newline);
			outStream.writeBytes("Content-Disposition: form-data; name=\"" + keyName + "\"");
			outStream.writeBytes(newline);
			outStream.writeBytes(newline);
			if (encoded) {
				outStream.write(value.getBytes());
			} else {
				outStream.writeBytes(value);
			}
			outStream.writeBytes(newline);

	}

}
