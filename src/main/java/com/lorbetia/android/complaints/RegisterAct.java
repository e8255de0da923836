/*
 * Registration screen that checks a phone number, asks the server to text a locally generated
 * four-digit code, and then posts the phone number and a hashed password. All clicks go through
 * onClick. The send-code branch enforces a 60-second cooldown stored in the main_sf preferences,
 * sets code, and runs SendCodeTask, which calls sendVerifyCode off the main thread and on success
 * disables the send view and starts a one-second Timer. The register branch runs checkInput, which
 * compares the typed code with code; RegisterTask then calls doRegister and reacts to the response
 * text it leaves in result. Both tasks are cancelled in onDestroy.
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

import app.common.RegisterCountdownTimerTask;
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

public class RegisterAct extends AppCompatActivity implements View.OnClickListener {
    /**
     * Last code generated in onClick and sent with the SMS request. It stays empty until the
     * send-code click passes its checks, so checkInput rejects any typed code before then.
     */
    public String code="";
    public TextView sendCodeView;
    /**
     * A new Timer is created on each successful send; its task runs immediately and then every
     * 1000 ms.
     */
    public Timer timer = null;
    public EditText phoneEdit,passwordEdit,confirmPasswordEdit,codeEdit;
    public ImageView backImg;
    public Button registerButton;
    /**
     * Task handles are kept so onDestroy can cancel whichever is still running.
     */
    public AsyncTask sendCodeTask;
    public AsyncTask registerTask;
    /**
     * Trimmed body of the last register response. doRegister writes it on the worker thread, and
     * RegisterTask.onPostExecute reads it after doInBackground has returned.
     */
    public String result="";

    /**
     * Launches this screen from any context; no extras are passed.
     */
    public static void start(Context context){
        Intent intent=new Intent(context,RegisterAct.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();
    }

    /**
     * Binds views by id and routes all their clicks to onClick. Only the send view, back image and
     * register button have cases there, so clicks on the edit texts fall through the switch with
     * no effect.
     */
    private void init(){
        sendCodeView=(TextView)findViewById(R.id.register_sendCodeTv);
        phoneEdit=(EditText)findViewById(R.id.register_phoneEt);
        codeEdit=(EditText)findViewById(R.id.register_CodeEt);
        passwordEdit=(EditText)findViewById(R.id.register_passwordET);
        confirmPasswordEdit=(EditText)findViewById(R.id.register_config_passwordET);
        backImg=(ImageView)findViewById(R.id.registerbackImg);
        registerButton=(Button) findViewById(R.id.registerBtn);
        sendCodeView.setOnClickListener(this);
        phoneEdit.setOnClickListener(this);
        codeEdit.setOnClickListener(this);
        passwordEdit.setOnClickListener(this);
        confirmPasswordEdit.setOnClickListener(this);
        backImg.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        // cancel(true) interrupts the worker thread, and a cancelled AsyncTask gets onCancelled
        // instead of onPostExecute, so its result handling is skipped.
        if (registerTask != null) {
            registerTask.cancel(true);
        }
        if (sendCodeTask != null) {
            sendCodeTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * 查看验证码能否发送验证码
     */
    public class SendCodeTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Outer activity reference kept on the task. The task itself, not the activity, is what
         * RegisterCountdownTimerTask is given.
         */
        public final RegisterAct registerAct = RegisterAct.this;
        public ProgressDialog progressDialog=null;

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                return sendVerifyCode();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logError(getApplicationContext(), "注册发送验证码", e);
                return false;
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(RegisterAct.this, "提示",
                    "正在发送验证码", true, false);
            progressDialog.show();

        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            progressDialog.dismiss();
            // Only a successful send disables the send view, resets time to 60 and records the
            // send time. A failed send leaves no timestamp, so onClick lets it be retried at once.
            if (success) {
                Toast.makeText(RegisterAct.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                sendCodeView.setClickable(false);
                sendCodeView.setEnabled(false);
                time = 60;
                timer = new Timer();
                timer.schedule(new RegisterCountdownTimerTask(this), 0, 1000);
                // commit writes synchronously, so the timestamp is stored before the next click
                // can read it.
                getSharedPreferences("main_sf", Context.MODE_PRIVATE).edit().putLong("last_send_code_time", System.currentTimeMillis()).commit();
            } else {
                Toast.makeText(RegisterAct.this, "验证码发送失败", Toast.LENGTH_SHORT).show();
            }
            if (sendCodeTask.isCancelled()) {
                sendCodeTask.cancel(true);
            }
        }
    }
    /**
     * 发送验证码
     *
     * @return 返回的标志
     */
    public final boolean sendVerifyCode() {
        // Sends a GET with phone and code as query parameters. It returns true only for HTTP 200
        // with a JSON body whose errNo is present, non-null and 0: {"errNo":0} gives true, while
        // {"errNo":3} or {} gives false. A non-JSON body makes the JSONObject constructor throw,
        // which the catch below turns into false.
        try {
            URL url = new URL("http://www.service.example:8080/struts2_spring3_hibernate3_1.0/appDateMessage.jsp?action=sendsms&phone="+phoneEdit.getText().toString()+"&code="+code);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                // read returns -1 at end of stream; each chunk of up to 1024 bytes is appended in
                // order.
                while ((len = in.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                bos.close();
                in.close();
                // Decoded with the platform default charset and trimmed, so a whitespace-only body
                // counts as empty.
                String httpdata = new String(bos.toByteArray()).trim();
                System.out.println(httpdata + "<<");
                if (httpdata.equals("")) {
                    return false;
                }
                // 解析返回的JSON
                JSONObject jsonobject = new JSONObject(httpdata);
                // isNull is true both for a missing key and for a JSON null, so either one ends in
                // failure.
                if (!jsonobject.isNull("errNo")) {
                    int status = jsonobject.getInt("errNo");
                    return status == 0;

                }
                return false;
            }
            return false;
        } catch (IOException ex) {
            ex.printStackTrace();
            Logger.logError(getApplicationContext(), "注册", ex);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(getApplicationContext(), "注册", e);
            return false;
        }

    }

    /**
     * Checks fields in order and stops at the first failure with its own toast: a valid phone, a
     * non-empty password and confirmation, matching trimmed passwords, a non-empty code equal to
     * code, then network availability. Returns true only if every check passes.
     */
    public final Boolean checkInput() {
        Boolean flag=false;
        if (!PhoneUtil.isMobileNumber(phoneEdit.getText().toString().trim())
                || phoneEdit.getText().toString().trim().equals("") ) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return flag;
        }
        if(passwordEdit.getText().toString().trim().equals("")){
            Toast.makeText(this, "请输入登录密码", Toast.LENGTH_SHORT).show();
            return flag;
        }
        if(confirmPasswordEdit.getText().toString().trim().equals("")){
            Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
            return flag;
        }
        if (!confirmPasswordEdit.getText().toString()
                .trim().equals(passwordEdit.getText().toString().trim())) {
            Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
            return flag;
        }
        if(codeEdit.getText().toString().trim().equals("")){
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return flag;
        }
        // The code is checked locally, not by the server. If code is "0042", typing 0042 passes
        // and 42 fails.
        if (!codeEdit.getText().toString().trim().equals(code)) {
            Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
            return flag;
        }
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())){
            Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
            return flag;
        }
        else {
            flag=true;
            return flag;
        }
    }

    /**
     * 提交信息
     */
    class RegisterTask extends AsyncTask<Void, Void, Boolean> {
        public ProgressDialog progressDialog=null;

        public RegisterTask() {
        }

        @Override
        public Boolean doInBackground(Void... params) {
            return doRegister();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(RegisterAct.this, "提示",
                    "正在提交注册信息", true, false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            progressDialog.dismiss();
            // success only means a non-empty 200 body; the text decides the rest. "yonghucunzai"
            // shows a toast and keeps the screen, "zhucechenggong" shows a toast and finishes, and
            // any other text shows nothing.
            if (success) {
                if (result.equals("yonghucunzai")) {
                    Toast.makeText(RegisterAct.this, "该用户已存在", Toast.LENGTH_SHORT).show();
                }
                if (result.equals("zhucechenggong")) {
                    Toast.makeText(RegisterAct.this, "注册成功，去登陆", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                Toast.makeText(RegisterAct.this, "提交失败", Toast.LENGTH_SHORT).show();
            }
            if(registerTask!=null){
                registerTask.cancel(true);
            }
        }

    }

    /**
     * Posts the phone number and the MD5 of the trimmed confirmation password, which checkInput
     * has already matched to the password, as query parameters. A non-empty body is stored in
     * result and gives true. A non-200 status or any exception returns false without logging.
     */
    public final boolean doRegister() {
        try {
            String requestUrl = "http://www.service.example:8080/struts2_spring3_hibernate3_1.0/register.action?appuser.name="
                    + phoneEdit.getText().toString().trim()
                    + "&appuser.password="
                    + Md5Utils.md5(confirmPasswordEdit.getText().toString().trim());
            URL url = new URL(requestUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                String httpdata = new String(bos.toByteArray()).trim();
                if (httpdata.equals("") || httpdata == null) {
                    return false;
                }
                result = httpdata;
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_sendCodeTv:
                SharedPreferences sp = getSharedPreferences("main_sf", MODE_PRIVATE);
                // With no stored time the default 0 makes the difference huge, so a first send
                // always passes. Otherwise, for example, 45000 ms since the last successful send
                // is under 60000 and is refused.
                long lastSendTime = sp.getLong("last_send_code_time", 0l);
                //发送验证码需间隔60秒
                if(System.currentTimeMillis() - lastSendTime < 60 * 1000){
                    Toast.makeText(RegisterAct.this, "验证码发送太频繁", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!PhoneUtil.isMobileNumber(phoneEdit.getText().toString().trim()) || phoneEdit.getText().toString().trim().equals("") ) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    break;
                }else {
                    // Draws 0 to 9999 and zero-pads to four digits, so 42 becomes "0042".
                    // Locale.US keeps the digits ASCII. The code is set before the request runs,
                    // even if that request later fails.
                    code=String.format(Locale.US, "%04d", new SecureRandom().nextInt(10000));
                    sendCodeTask = new SendCodeTask().execute();
                }

                break;
            case R.id.registerbackImg:
                finish();
                break;
            case R.id.registerBtn:
                if(checkInput()){
                     registerTask = new RegisterTask().execute();

                }else{
                    // This toast appears after whichever message checkInput has already shown.
                    Toast.makeText(this, "对不起服务器正忙,请稍后再试", Toast.LENGTH_SHORT).show();
                    break;
                }
                break;
        }
    }

    /**
     * Seconds left in the countdown, reset to 60 on each successful send. The static accessors
     * below let code that holds only a RegisterAct read and decrement it and reach sendCodeView.
     */
    public int time = 60;

    /**
     * No lower bound is enforced; calls past zero make the value negative.
     */
    public static void decrementCountdown(RegisterAct activity) {
        activity.time--;
    }

    public static int getCountdown(RegisterAct activity) {
        return activity.time;
    }

    public static TextView getSendCodeView(RegisterAct activity) {
        return activity.sendCodeView;
    }
}
