/*
 * Resets a forgotten password in two steps. Tapping the send-code view makes a random four-digit
 * code on the device, and SendCodeTask asks the server to text it to the entered phone. On success
 * the view is disabled, a one-second Timer countdown starts from 60, and the send time is saved to
 * shared preferences to enforce a 60-second gap between sends. Tapping the reset button checks the
 * phone, the password and the typed code against the stored code. ResetPasswordTask then posts the
 * phone and an MD5 hash of the new password, and turns the server's text reply into a toast.
 */
package com.lorbetia.android.complaints;

import android.support.v7.app.AppCompatActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.common.CountdownTimerTask;
import app.log.Logger;
import app.util.Md5Utils;
import app.util.NetworkUtil;
import app.util.PhoneUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONObject;

/**
 * 忘记密码：短信验证码校验后重置密码
 */
public class ForgetPsswordAct extends AppCompatActivity implements View.OnClickListener {

	public TextView sendCodeView;//发送验证码

	public EditText phoneEdit;

	public EditText codeEdit;

	public EditText passwordEdit;

	/**
	 * The code made by the latest send request, empty until then. validateInput compares the typed
	 * code with it, so no reset can pass before a code has been made, because empty input is
	 * refused one check earlier.
	 */
	public String code = "";

	public AsyncTask sendCodeTask;

	public ImageView backImage;

	public Button forgetButton;

	public AsyncTask resetTask;

	/**
	 * Trimmed body of the last successful reset response. resetPassword sets it on the worker
	 * thread and onPostExecute reads it afterwards.
	 */
	public String resetResult;

	public Timer countdownTimer = null;

	/**
	 * Seconds left before another code can be requested. It is set back to 60 on each successful
	 * send.
	 */
	public int countdown = 60;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_forgetpassword);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		sendCodeView = (TextView) findViewById(R.id.forgetPsd_sendCodeTv);
		phoneEdit = (EditText) findViewById(R.id.forgetPsd_phoneEt);
		codeEdit = (EditText) findViewById(R.id.forgetPsd_CodeEt);
		passwordEdit = (EditText) findViewById(R.id.forgetPsd_passwordET);
		backImage = (ImageView) findViewById(R.id.forgetPsdbackImg);
		forgetButton = (Button) findViewById(R.id.forgetPsdBtn);
		sendCodeView.setOnClickListener(this);
		phoneEdit.setOnClickListener(this);
		codeEdit.setOnClickListener(this);
		passwordEdit.setOnClickListener(this);
		backImage.setOnClickListener(this);
		forgetButton.setOnClickListener(this);
	}

	/**
	 * Runs its checks in a fixed order and stops at the first failure with that check's own toast:
	 * phone format, non-empty password, non-empty code, matching code, then network availability.
	 */
	public final Boolean validateInput() {
		if (!PhoneUtil.isPhoneNumber(phoneEdit.getText().toString().trim())
				|| phoneEdit.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (passwordEdit.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入登录密码", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (codeEdit.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			return false;
		}
		// The match is exact after trimming, so a generated "0042" must be typed with its leading
		// zeros.
		if (!codeEdit.getText().toString().trim().equals(code)) {
			Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
			return false;
		}
		// 判断网络状态
		if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Sends the phone and the MD5 hash of the trimmed password as query parameters in a POST
	 * request. Returns true only for HTTP 200 with a non-empty body, which it stores in
	 * resetResult. It does network I/O, so it runs on the ResetPasswordTask worker thread.
	 */
	public final Boolean resetPassword() {
		try {
			String path = "http://www.service.example:8080/struts2_spring3_hibernate3_1.0/resetinfo.action?"
					+ "appuser.name="
					+ phoneEdit.getText().toString().trim()
					+ "&appuser.password="
					+ Md5Utils.md5(passwordEdit.getText().toString().trim());
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
				// The body is decoded with the platform default charset and trimmed, so a trailing
				// newline does not break the exact string matches in onPostExecute.
				String reply = new String(bos.toByteArray()).trim();
				if (reply.equals("") || reply == null) {
					return false;
				}
				resetResult = reply;
				return true;
			}

		} catch (Exception e) {
			e.printStackTrace();
			Logger.logError(getApplicationContext(), "修改密码", e);
			return false;
		}
		return false;

	}

	class ResetPasswordTask extends AsyncTask<Void, Void, Boolean> {

		public ProgressDialog progressDialog = null;

		@Override
		public Boolean doInBackground(Void... params) {
			return resetPassword();
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// The dialog is indeterminate and cannot be cancelled, so the user waits until
			// onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(ForgetPsswordAct.this, "提示",
					"正在提交重置信息", true, false);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		public void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (result) {
				// The three known replies are checked one by one. Any other text shows no toast at
				// all, and only the success reply closes the activity.
				if (resetResult.equals("yonghubucunzai")) {
					Toast.makeText(ForgetPsswordAct.this, "用户不存在！",
							Toast.LENGTH_SHORT).show();
				}
				if (resetResult.equals("passwordsuccess")) {
					Toast.makeText(ForgetPsswordAct.this, "重置密码成功，去登陆",
							Toast.LENGTH_SHORT).show();
					finish();
				}
				if (resetResult.equals("passwordfalse")) {
					Toast.makeText(ForgetPsswordAct.this, "服务器正忙，稍后再试!",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(ForgetPsswordAct.this, "提交失败",
						Toast.LENGTH_SHORT).show();
			}
			if (resetTask != null) {
				resetTask.cancel(true);
			}
		}

	}

	/**
	 * Sends the phone and the code made on the device to the SMS endpoint with GET. The send
	 * counts as successful only when the reply is JSON with errNo equal to 0. An empty body, a
	 * missing or null errNo, a status other than 200, or any exception, including malformed JSON,
	 * gives false.
	 */
	public final boolean sendVerificationCode() {
		try {

			String path = "http://www.service.example:8080/struts2_spring3_hibernate3_1.0/appDateMessage.jsp?"
					+ "action=sendsms&phone="
					+ phoneEdit.getText().toString()
					+ "&code=" + code;
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
				bos.close();
				is.close();
				String reply = new String(bos.toByteArray()).trim();
				System.out.println(reply + "<<");
				if (reply.equals("")) {
					return false;
				}
				JSONObject json = new JSONObject(reply);
				if (!json.isNull("errNo")) {
					if (json.getInt("errNo") == 0) {
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			Logger.logError(getApplicationContext(), "发送验证码", e);
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logError(getApplicationContext(), "发送验证码", e);
			return false;
		}
	}

	/**
	 * Static accessors that take the activity as an argument, so code outside the class can read
	 * and decrement countdown and reach the send-code view.
	 */
	public static void decrementCountdown(ForgetPsswordAct activity) {
		activity.countdown--;
	}

	public static int getCountdown(ForgetPsswordAct activity) {
		return activity.countdown;
	}

	public static TextView getSendCodeView(ForgetPsswordAct activity) {
		return activity.sendCodeView;
	}

	/**
	 * Starts this activity from any context with a plain intent that carries no extras.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, ForgetPsswordAct.class);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgetPsd_sendCodeTv://发送验证码
			//频繁检测
			SharedPreferences sf = getSharedPreferences("main_sf", MODE_PRIVATE);
			// The stored time defaults to 0, so the very first request always passes. A request 59
			// seconds after the last successful send is refused with a toast.
			long lastSendTime = sf.getLong("last_send_code_time1", 0);
			if(System.currentTimeMillis()-lastSendTime<60*1000){
				//发送太频繁
				Toast.makeText(ForgetPsswordAct.this, "验证码发送太频繁", Toast.LENGTH_SHORT).show();
				return;
			}

			if (!PhoneUtil.isPhoneNumber(phoneEdit.getText().toString().trim())
					|| phoneEdit.getText().toString().trim().equals("")) {
				Toast.makeText(ForgetPsswordAct.this, "请输入正确的手机号",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// 随机生成四位验证码
			code = String.format(Locale.US, "%04d", new SecureRandom().nextInt(10000));
			// 开启事线程向服务器发送验证码
			sendCodeTask = new SendCodeTask().execute();
			break;
		case R.id.forgetPsdBtn:
			if (validateInput()) {
				resetTask = new ResetPasswordTask().execute();
			} else {
				Toast.makeText(ForgetPsswordAct.this, "对不起服务器正忙,请稍后再试",
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.forgetPsdbackImg:
			finish();
			break;
		default:
			break;
		}

	}

	public class SendCodeTask extends AsyncTask<Void, Void, Boolean> {
		public final ForgetPsswordAct forgetPsswordAct = ForgetPsswordAct.this;
		public ProgressDialog progressDialog = null;

		@Override
		public Boolean doInBackground(Void... params) {
			Boolean isSuccess = false;
			try {
				isSuccess = sendVerificationCode();
			} catch (Exception e) {
				e.printStackTrace();
				isSuccess = false;
				Logger.logError(getApplicationContext(), "ForgetPass", e);
			}
			return isSuccess;
		}

		@Override
		public void onPreExecute() {
			Logger.logInfo(getApplicationContext(), "---->发送验证码");
			super.onPreExecute();
			progressDialog = ProgressDialog.show(ForgetPsswordAct.this, "提示",
					"正在发送验证码", true, false);
			progressDialog.show();
		}

		@Override
		public void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (result) {
				Toast.makeText(ForgetPsswordAct.this, "验证码发送成功",
						Toast.LENGTH_SHORT).show();
				//设置60s
				sendCodeView.setClickable(false);
				sendCodeView.setEnabled(false);
				// countdown is reset first, so every new countdown starts from a full 60. The
				// Timer then runs CountdownTimerTask at once and every 1000 ms after that.
				countdown = 60;
				countdownTimer = new Timer();
				countdownTimer.schedule(new CountdownTimerTask(this), 0, 1000);

				//保存本次发送验证码时间
				SharedPreferences sf = getSharedPreferences("main_sf", MODE_PRIVATE);
				// The timestamp is saved only after a successful send, so a failed send can be
				// retried at once. commit writes it synchronously.
				sf.edit().putLong("last_send_code_time1",System.currentTimeMillis()).commit();
				if (sendCodeTask != null) {
					sendCodeTask.cancel(true);
				}
			} else {
				Toast.makeText(ForgetPsswordAct.this, "验证码发送失败",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public void onDestroy() {
		// Cancelling both tasks here stops AsyncTask from calling their onPostExecute on a
		// destroyed activity.
		if (resetTask != null) {
			resetTask.cancel(true);
		}
		if (sendCodeTask != null) {
			sendCodeTask.cancel(true);
		}
		super.onDestroy();
	}

}
