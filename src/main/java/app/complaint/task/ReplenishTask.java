/*
 * Sends passenger type, trimmed passenger name and complaint id as a multipart form to the
 * supplement endpoint. It then maps the plain-text reply to a toast or, on "success", opens
 * ReplenishAct for the complaint id and finishes the current activity. The lifecycle matches the
 * other WeakTargetTask subclasses: onStart shows the dialog, runInBackground makes the request,
 * and onResult dismisses the dialog and branches. The reply is compared as raw text, not parsed as
 * JSON.
 */
package app.complaint.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.lorbetia.android.complaints.ReplenishAct;
import com.lorbetia.android.complaints.entity.RepetionComplaint;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class ReplenishTask extends WeakTargetTask<Void, Void, String, Context> {

	public final String uuid = UUID.randomUUID().toString();
	public final String boundaryBase = "----" + uuid;
	/**
	 * Body delimiter lines use "--" plus the random boundary, and the header uses BOUNDARY without
	 * the dashes.
	 */
	public final String boundaryDelimiter = "--" + boundaryBase;
	public String BOUNDARY = boundaryBase;
	public String PREFIX = "--";// 前缀
	public String newline = "\r\n";
	public String contentType = "multipart/form-data";
	public String CHARSET = "UTF-8";
	public ProgressDialog progressDialog;
	public RepetionComplaint complaint ;
	
	public ReplenishTask(Context context,RepetionComplaint complaint) {
		super(context);
		this.complaint = complaint ;
	}

	/**
	 * Returns the body exactly as received, not trimmed, for HTTP 200. Returns "null" for any
	 * other status or any exception.
	 */
	public final String requestReplenish(){
		String urlPath = "http://www.complaints.example:8080/struts2_spring3_hibernate3_1.0/buchongxinxiPhoneAndroid.action";
        try {
			URL url = new URL(urlPath) ;
			// 创建一个URL对象
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			// 不允许缓存
			conn.setUseCaches(false);
			// 设置和请求时间
			conn.setConnectTimeout(2* 60 * 1000);
			// Connect and read timeouts are each 120000 ms, two minutes.
			conn.setReadTimeout(2 * 60 * 1000);
			// 设置传输模式（post或者get）通用信
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Connection", "close");

			conn.setRequestProperty("Content-Type", contentType + ";boundary=" + BOUNDARY);
			// 连接
			conn.connect();
			
			//post请求
			DataOutputStream outStream = new DataOutputStream(
					conn.getOutputStream());
			// Field names carry the "cptFile." prefix. Only the name is trimmed and sent through
			// getBytes() for non-ASCII text.
			writePart(outStream,"cptFile.passengerType",complaint.getPassengerType(),false);
			writePart(outStream,"cptFile.passengerName", complaint.getPassname().trim(),true);
			writePart(outStream,"cptFile.cptId", complaint.getCptId(),false);
			// 定义最后数据分隔线
			outStream.writeBytes(this.boundaryDelimiter + PREFIX) ;
			// Finishes the closing "--boundary--" line, then adds one more CRLF.
			outStream.writeBytes(newline);
			outStream.writeBytes(newline);
			outStream.close();

			// 返回状态码200，请求成功
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream input = conn.getInputStream();
				// 用ByteArrayOutputStream缓存能够重复输出
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				int len = 0;
				byte[] buffer = new byte[1024];
				while ((len = input.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
				input.close();
				conn.disconnect();
				// Because the body is not trimmed, a trailing newline makes every comparison in
				// onResult fail and ends in the generic failure toast.
				return new String(bos.toByteArray(), "utf-8");

			}
			conn.disconnect();
			return "null";
		} catch (Exception e) {
			e.printStackTrace();
			return "null";
		}
	}
	@Override
	public void onStart(Context weakTarget) {
		progressDialog = ProgressDialog.show(weakTarget, "请稍等", "正在查询");
		// The dialog blocks touch and back-key dismissal until onResult runs.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	@Override
	public String runInBackground(Context weakTarget, Void... params) {

		return requestReplenish() ;
	}
	@Override
	public void onResult(Context weakTarget, String result) {
		progressDialog.dismiss();
		// result is never null here: doInBackground yields null only when the target is gone, and
		// then onPostExecute skips onResult. Matches are exact and case-sensitive.
		if (result.equals("mediating") || result.equals("mediated")) {
			Toast.makeText(weakTarget, "已在调节过程中或者调解结束不能补充信息", Toast.LENGTH_SHORT).show();
		}else if(result.equals("error")){
			Toast.makeText(weakTarget, "填写的信息不匹配", Toast.LENGTH_SHORT).show();
		}else if(result.equals("replyEnd")){
			Toast.makeText(weakTarget, "已有最终回复！无法补充信息", Toast.LENGTH_SHORT).show();
		}else if(result.equals("defined")){
			Toast.makeText(weakTarget, "已界定完成！无法补充信息", Toast.LENGTH_SHORT).show();
		}else if(result.equals("success")){
			// The complaint id is trimmed before being handed on. The cast below needs an Activity
			// context.
			ReplenishAct.start(weakTarget, complaint.getCptId().trim());
			((Activity)weakTarget).finish();
		}else {
			Toast.makeText(weakTarget, "提交数据失败，请检查数据再次提交", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 通用的对文本的传答
	 * @param outStream
	 * @param keyName
	 * @param value
	 * @param encoded 为true时按平台默认编码写出字节
	 * @throws IOException
	 */
	public final void writePart(DataOutputStream outStream,String keyName,String value,boolean encoded) throws IOException {

		// Each part starts with the delimiter line, then the Content-Disposition header and a
		// blank line before the value.
		outStream.writeBytes(this.boundaryDelimiter);
		outStream.writeBytes(newline);
		outStream.writeBytes("Content-Disposition: form-data; name=\"" + keyName + "\"");
		outStream.writeBytes(newline);
		outStream.writeBytes(newline);
		if (encoded) {
			outStream.write(value.getBytes());
		} else {
			// writeBytes drops the high byte of each char, so non-ASCII values are garbled on this
			// path, and a null value throws.
			outStream.writeBytes(value);
		}
		outStream.writeBytes(newline);

	}
}
