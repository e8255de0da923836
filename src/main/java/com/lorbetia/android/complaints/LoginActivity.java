/*
 * Login screen: on creation it checks for a newer build when a network is available. The login
 * button validates the phone and password, saves the phone to the "user" preferences and sends the
 * credentials in a background task. Each inner AsyncTask calls an outer method (isUpdateAvailable
 * or runLogin) from doInBackground. That method writes shared fields (versionId, versionUrl,
 * loginResult), which onPostExecute then reads on the UI thread. Each task's progress dialog is
 * shown in onPreExecute and dismissed in onPostExecute or in onDestroy, and CastService is started
 * in every onStart and stopped in onDestroy.
 */
package com.lorbetia.android.complaints;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.common.LoginUpdateCancelListener;
import app.common.LoginUpdateDownloadListener;
import app.log.Logger;
import app.permission.PermissionActivity;
import app.util.Md5Utils;
import app.util.NetworkUtil;
import app.util.PhoneUtil;
import app.util.Tools;
import app.util.UserPrefs;

import com.lorbetia.android.complaints.service.CastService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class LoginActivity extends PermissionActivity implements OnClickListener {

	public EditText phoneEt, passwordEt;
	public TextView forgetPasswordTv, registerTv;
	public Button loginButton;
	public String phone;
	/**
	 * Holds the trimmed body of the last non-empty login reply; runLogin writes it on the
	 * background thread and onPostExecute matches it against "yonghubucunzai", "loginfalse" and
	 * "loginsuccess". It starts empty, so no branch matches before a reply arrives.
	 */
	public String loginResult = "";
	/**
	 * Kept so onDestroy can cancel the task and dismiss its dialog; it is cast back to LoginTask
	 * there, so only LoginTask instances may be stored.
	 */
	public AsyncTask loginTask; 
	public AsyncTask checkUpdateTask;
	/**
	 * Set from the reply's version_ID and compared with the installed version code; stays 0 until
	 * a reply is parsed.
	 */
	public int versionId;
	/**
	 * Download location taken from version_url; other classes read it through getVersionUrl.
	 */
	public String versionUrl;


	class LoginTask extends AsyncTask<Void, Void, Boolean>{

		public ProgressDialog progressDialog;

		@Override
		public Boolean doInBackground(Void... params) {
			if(isCancelled())
				return null;
			// True only means a non-empty HTTP 200 body was stored; the text itself decides the
			// outcome in onPostExecute.
			return runLogin();
		}

		@Override
		public void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if(result){
				if(loginResult.equals("yonghubucunzai")){
					Toast.makeText(LoginActivity.this, "账户与密码不匹配!", Toast.LENGTH_SHORT).show();
				}
				if(loginResult.equals("loginfalse")){
					Toast.makeText(LoginActivity.this, "账户与密码不匹配！", Toast.LENGTH_SHORT).show();
				}
				if(loginResult.equals("loginsuccess")){
					TabChooseAct.launch(LoginActivity.this, phone);
					Logger.logInfo(getApplicationContext(), "---->登录成功");
					// Finishing removes the login screen from the back stack, so Back from the
					// next screen does not return here.
					LoginActivity.this.finish();
				}
			}else{
				Toast.makeText(LoginActivity.this, "服务器正忙，稍后再试!", Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(LoginActivity.this, "请稍后", "正在登录", false);
			// The dialog is not cancelable, so it stays up for the whole request and goes away
			// only in onPostExecute or onDestroy.
			progressDialog.setCancelable(false); 
			progressDialog.show();
		}		
	}

	
	// 判断版本更新是否的Task
	public class CheckUpdateTask extends AsyncTask<Void, Void, Boolean>{

		/**
		 * Holds the enclosing activity for code that only has a reference to this task, such as
		 * the dialog listeners built below.
		 */
		public final LoginActivity loginActivity = LoginActivity.this;
		public ProgressDialog progressDialog;

		@Override
		public Boolean doInBackground(Void... params) {
			if(isCancelled())
				return null;
			return isUpdateAvailable();
		}

		@Override
		public void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// The dialog appears only for a strictly newer version code; otherwise the progress
			// dialog just closes with no message.
			if(result){
				new AlertDialog.Builder(LoginActivity.this).setTitle("提示").setMessage("有新版本发布，是否更新？\n请保证设备联网！")
				.setPositiveButton("确定", new LoginUpdateDownloadListener(this))
				.setNegativeButton("下次再说", new LoginUpdateCancelListener(this)).show();
			}
		}
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			if(!UserPrefs.isFirstRun(LoginActivity.this)){
				Logger.logInfo(getApplicationContext(), "------>检查更新-------");
			}
			progressDialog = ProgressDialog.show(LoginActivity.this, "请稍后", "正在检查版本更新,请保证设备联网!", false);
			progressDialog.setCancelable(false); 
			progressDialog.show();
		}		
	}


	/**
	 * Sends a POST with no body to the update endpoint and reads the whole reply into a string. A
	 * reply of "false" returns false; any other reply is parsed as JSON into versionId and
	 * versionUrl and then compared with the installed code. For example, version_ID "12" against
	 * installed code 11 gives true, and against 12 gives false. A non-200 status or any I/O
	 * exception returns false.
	 */
	public final Boolean isUpdateAvailable() {
		String path = "http://api.example:8080/struts2_spring3_hibernate3_1.0/appApi.jsp?action=update";
		HttpURLConnection conn = null;
		try {
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);//允许输入
			conn.setDoOutput(true);//允许输出
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int length = 0;
				while ((length = is.read(buffer)) != -1) {
					baos.write(buffer, 0, length);
				}
				baos.close();
				is.close();
				// Trimming makes a reply padded with whitespace or a newline still match "false".
				String jsonStr = new String(baos.toByteArray()).trim();
				if(jsonStr.equals("false")){
					return false;
				}else{
					try {
						JSONObject jsonObject = new JSONObject(jsonStr);
						Log.e("JSON", jsonStr);
						// parseInt throws on a missing or non-numeric version_ID (optString gives
						// ""). The inner catch absorbs that, and the comparison below then uses
						// whatever versionId already held.
						versionId = Integer.parseInt(jsonObject.optString("version_ID"));//得到升级包的版本
						versionUrl = jsonObject.optString("version_url");//升级包的下载路径
					} catch (Exception e) {
						e.printStackTrace();
						if (!UserPrefs.isFirstRun(this)) {
							Logger.logError(getApplicationContext(), "null", e);
						}
					}
					//------------------检查版本之间的差异------------------//
					if(versionId > Tools.getVersionCode(LoginActivity.this))
						return true;
					else
						return false;

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (!UserPrefs.isFirstRun(this)) {
				Logger.logError(getApplicationContext(), "null", e);
			}
			return false;
		}finally{
			// The connection is released on every path, including the early returns.
			if(conn != null){
				conn.disconnect();
			}
		}
		return false;
	}	

	/**
	 * Builds the URL with the trimmed phone and the MD5 of the trimmed password as query
	 * parameters and sends it as a POST. On HTTP 200 with a non-empty trimmed body, it stores the
	 * body in loginResult and returns true; every other outcome returns false and leaves
	 * loginResult unchanged.
	 */
	public final Boolean runLogin(){
		String path = "";
		HttpURLConnection conn = null;
		// Declared outside the try so the error log can report the status; it stays 0 if the
		// failure came before any response.
		int responseCode = 0;
		Logger.logInfo(getApplicationContext(), "------->开始提交登录数据---");
		try {
			// The fields are read here on the worker thread, so the request uses whatever the
			// inputs hold when the task runs.
			path = "http://api.example:8080/struts2_spring3_hibernate3_1.0/login.action?appuser.name="+phoneEt.getText().toString().trim()+"&appuser.password="+Md5Utils.md5(passwordEt.getText().toString().trim());
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);//允许输入
			conn.setDoOutput(true);//允许输出
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int length = 0;
				while ((length = is.read(buffer)) != -1) {
					baos.write(buffer, 0, length);
				}
				baos.close();
				is.close();
				String result = new String(baos.toByteArray()).trim();
				if(result.isEmpty()||"".equals(result)){
					return false;
				}else{
					loginResult = result;
					return true;
				}
			} else {
				return false;
			}
		}catch (Exception e) {
			e.printStackTrace();
			if(!UserPrefs.isFirstRun(this)){
				Logger.logError(getApplicationContext(), responseCode+"", e);
			}
			return false;
		}finally{
			if(conn != null){
				conn.disconnect();
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginBtn:
			// validateInput shows its own message, so a failure simply returns.
			if(!validateInput())
				return;
			phone = phoneEt.getText().toString().trim();//获取手机号
			// The phone and the installed marker are committed synchronously before the network
			// check, so they are saved even when no request is sent.
			SharedPreferences userSP = getSharedPreferences("user", Context.MODE_PRIVATE);
			Editor editor = userSP.edit();
			editor.putString("phoneSP", phone);
			editor.putString("isFirstFlag", "installed");//首次登陆安装
			editor.commit();
			//联网
			if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
				loginTask = new LoginTask().execute();
			}else{
				Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.login_forgetpasswordTv: // 忘记密码
			ForgetPsswordAct.launch(LoginActivity.this);
			break;
		case R.id.login_registerTv: // 注册
			RegisterAct.start(LoginActivity.this);
			break;
		}
	}


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		phoneEt = (EditText) findViewById(R.id.phoneEt);
		passwordEt = (EditText) findViewById(R.id.codeEt);
		forgetPasswordTv = (TextView) findViewById(R.id.login_forgetpasswordTv);
		registerTv = (TextView) findViewById(R.id.login_registerTv);
		loginButton = (Button) findViewById(R.id.loginBtn);

		forgetPasswordTv.setOnClickListener(this);
		registerTv.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		// The update check runs once per creation and only with a network; without one a toast
		// appears and login still works.
		if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
			checkUpdateTask = new CheckUpdateTask().execute();
		}else{
			Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDestroy() {
		if(checkUpdateTask != null){
			// cancel(true) interrupts the worker, and AsyncTask then skips onPostExecute, so the
			// dialog must be dismissed here directly.
			checkUpdateTask.cancel(true);
			((CheckUpdateTask) checkUpdateTask).progressDialog.dismiss();
			checkUpdateTask = null;
		}
		if(loginTask != null){
			loginTask.cancel(true);
			((LoginTask) loginTask).progressDialog.dismiss();
			loginTask = null;
		}
		Logger.logInfo(getApplicationContext(), "---->回收更新登陆Task<----");
		Intent intent = new Intent(LoginActivity.this,CastService.class);
		// Pairs with startCastService in onStart; onStart runs on every return to the foreground,
		// so starts can repeat, but this single stop ends the service.
		stopService(intent);
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		//启动service
		startCastService(); 
	}

	//启动service
	public final void startCastService(){
		//启动service
		Intent intent = new Intent(LoginActivity.this,CastService.class);	
		Logger.logInfo(getApplicationContext(), "============启动SERVICE===================");
		startService(intent); 
	}

	/**
	 * Checks in order: a non-empty phone, its format via PhoneUtil.isMobileNumber, then a
	 * non-empty password. The first failure shows its toast and returns false.
	 */
	public final Boolean validateInput() {
		if (phoneEt.getText().toString().trim() == null || "".equals(phoneEt.getText().toString().trim())) {
			Toast.makeText(this, "请填写手机号码", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!PhoneUtil.isMobileNumber(phoneEt.getText().toString().trim())) {
			Toast.makeText(this, "手机号码错误", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (passwordEt.getText().toString().trim() == null || "".equals(passwordEt.getText().toString().trim())) {
			Toast.makeText(this, "密码为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	public static String getVersionUrl(LoginActivity activity) {
		return activity.versionUrl;
	}

	/**
	 * The context is cast to Activity so it can be finished, so callers must pass an Activity or
	 * the cast throws after the launch.
	 */
	public static void start(Context context){
		context.startActivity(new Intent(context, LoginActivity.class));
		((Activity)context).finish();
	}

}
