/*
 * Lets a signed-in user change their password. onCreate wires the two password fields, their
 * show/hide toggles, a back image and a confirm button, and reads the phone number saved under
 * "phoneSP" in the "user" preferences. A confirm tap runs validateInput on the UI thread.
 * PasswordChangeTask then calls sendChangePasswordRequest off the UI thread. That method leaves
 * the server's reply in resultText, which onPostExecute reads to choose a toast and, on success,
 * the exit-or-stay dialog.
 */
package com.lorbetia.android.complaints;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import app.common.ChangePasswordDismissListener;
import app.common.ChangePasswordExitListener;
import app.common.MyApplication;
import app.log.Logger;
import app.util.Md5Utils;
import app.util.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ChangePasswordAct extends AppCompatActivity implements View.OnClickListener {

    public EditText oldPasswordEt, newPasswordEt;
    public ImageView oldPasswordToggle, newPasswordToggle, backImg;
    public Button confirmBtn;

    //是否显示密码
    public Boolean newPasswordVisible = true;

    /**
     * Both visibility flags mean "the next tap reveals the text". Starting at true, the first tap
     * switches the field to plain text and flips the flag to false, and the second tap masks it
     * again.
     */
    public boolean oldPasswordVisible = true;

    /**
     * Sent as the account name in the change request; it is an empty string when the preference
     * was never written.
     */
    public String userPhone;
    /**
     * Holds the trimmed response body from the last request that returned true. It is written on
     * the background thread and read in onPostExecute afterwards.
     */
    public String resultText;
    public MyApplication appManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appManager = MyApplication.getInstance();
        appManager.registerActivity(this);
        setContentView(R.layout.act_changepassword);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        oldPasswordEt = (EditText) findViewById(R.id.old_codeEt);
        newPasswordEt = (EditText) findViewById(R.id.new_CodeEt);
        oldPasswordToggle = (ImageView) findViewById(R.id.oldpasswordTv);
        newPasswordToggle = (ImageView) findViewById(R.id.newpasswordTv);
        oldPasswordToggle.setFocusable(true);
        newPasswordToggle.setFocusable(true);
        // The toggles, back image and confirm button all route their clicks to this activity's
        // onClick, which dispatches by view id.
        oldPasswordToggle.setOnClickListener(this);
        newPasswordToggle.setOnClickListener(this);
        backImg = (ImageView) findViewById(R.id.changePasswordBackImg);
        backImg.setOnClickListener(this);
        confirmBtn = (Button) findViewById(R.id.changePsd_configBtn);
        confirmBtn.setOnClickListener(this);

        // Reads the private "user" preferences; a missing phone yields "", and the request is
        // still built with that empty name.
        SharedPreferences userPreference = getSharedPreferences("user", android.content.Context.MODE_PRIVATE);
        userPhone = userPreference.getString("phoneSP", "");
    }

    /**
     * Runs on PasswordChangeTask's worker thread. Both passwords are trimmed and hashed with
     * Md5Utils.md5, then placed in the query string next to the phone number, and the POST carries
     * no body. Returns true only for HTTP 200 with a non-empty body that is not the literal text
     * "null", storing that body in resultText. Any other status, an empty reply or an exception
     * gives false.
     */
    public final Boolean sendChangePasswordRequest() {
        HttpURLConnection conn = null;
        try {
            String action = "http://www.service.example:8080/struts2_spring3_hibernate3_1.0/changepassword.action?"
                    + "appuser.name=" + userPhone
                    + "&appuser.password=" + Md5Utils.md5(oldPasswordEt.getText().toString().trim())
                    + "&newpassword=" + Md5Utils.md5(newPasswordEt.getText().toString().trim());
            URL url = new URL(action);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            // getResponseCode sends the request and blocks until the status line arrives.
            int resCode = conn.getResponseCode();
            if (resCode == HttpURLConnection.HTTP_OK) {

                InputStream is = conn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len = -1;
                // Reads in 1 KB chunks until end of stream, so replies of any length are collected
                // whole.
                while ((len = is.read(buf)) != -1) {
                    bos.write(buf, 0, len);
                }
                // The bytes are decoded with the platform default charset and trimmed, so a reply
                // of "passwordsuccess\n" later compares equal to "passwordsuccess".
                String result = new String(bos.toByteArray()).trim();
                if (result == null || result.equals("null") || "".equals(result)) {
                    return false;
                } else {
                    resultText = result;
                    return true;
                }

            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures are logged through Logger with this activity's tag and returned as false,
            // which the task shows as a busy-server toast.
            Logger.logError(getApplicationContext(), "ChangePasswordAct", e);
            return false;
        } finally {
            // Runs on every path, including the early returns, so an opened connection is always
            // released.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Checks in order that the old password is present, the new password is present, the two
     * differ, and the network is available. The first failure shows its toast and returns false.
     * Comparisons use trimmed text, so "abc " and "abc" count as the same password, matching the
     * trimmed values that sendChangePasswordRequest hashes.
     */
    public final Boolean validateInput() {
        if (oldPasswordEt.getText().toString().trim() == null || "".equals(oldPasswordEt.getText().toString().trim())) {
            Toast.makeText(ChangePasswordAct.this, "请输入旧密码", Toast.LENGTH_SHORT).show();
            return false;
        } else if (newPasswordEt.getText().toString().trim() == null || "".equals(newPasswordEt.getText().toString().trim())) {
            Toast.makeText(ChangePasswordAct.this, "请输入新密码", Toast.LENGTH_SHORT).show();
            return false;
        } else if (newPasswordEt.getText().toString().trim().equals(oldPasswordEt.getText().toString().trim())) {
            Toast.makeText(ChangePasswordAct.this, "客官新旧密码相同了呢！", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(ChangePasswordAct.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.oldpasswordTv:
                // Focus moves to the field so that the caret placement below applies to it.
                oldPasswordEt.requestFocus();
                if (oldPasswordVisible) {
                    // HideReturnsTransformationMethod shows the text plainly, while
                    // PasswordTransformationMethod masks it.
                    oldPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    oldPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                oldPasswordVisible = !oldPasswordVisible;
                oldPasswordEt.postInvalidate();
                // Changing the transformation method can reset the caret, so it is put back at the
                // end of the text.
                Editable oldText = oldPasswordEt.getText();
                if (oldText instanceof Spannable) {
                    Selection.setSelection((Spannable) oldText, oldText.length());
                }
                break;
            case R.id.newpasswordTv:
                newPasswordEt.requestFocus();
                if (newPasswordVisible) {
                    newPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    newPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                newPasswordVisible = !newPasswordVisible;
                newPasswordEt.postInvalidate();
                Editable newText = newPasswordEt.getText();
                if (newText instanceof Spannable) {
                    Selection.setSelection((Spannable) newText, newText.length());
                }
                break;
            case R.id.changePasswordBackImg:
                finish();
                break;
            case R.id.changePsd_configBtn:
                // The task starts only after validation passes; each tap that passes starts a new
                // task.
                if (validateInput()) {
                    new PasswordChangeTask().execute();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called after a successful change. The positive button hands control to
     * ChangePasswordExitListener and the negative one to ChangePasswordDismissListener, each
     * constructed with this activity.
     */
    public final void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ChangePasswordAct.this);
        builder.setTitle("提示");
        builder.setMessage("修改密码成功是否退出重新登录？\n退出后需要用新密码登陆。");
        builder.setPositiveButton("确定", new ChangePasswordExitListener(ChangePasswordAct.this));
        builder.setNegativeButton("取消", new ChangePasswordDismissListener(ChangePasswordAct.this));
        builder.show();
    }

    /**
     * Runs sendChangePasswordRequest off the UI thread and reports its outcome back on the UI
     * thread.
     */
    class PasswordChangeTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        public Boolean doInBackground(Void... params) {
            return sendChangePasswordRequest();
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // True means a non-empty reply arrived. Only "passwordwrong" and "passwordsuccess"
            // produce feedback; any other reply text shows nothing.
            if (result) {
                if (resultText.equals("passwordwrong")) {
                    Toast.makeText(ChangePasswordAct.this, "密码错误!", Toast.LENGTH_SHORT).show();
                } else if (resultText.equals("passwordsuccess")) {
                    Toast.makeText(ChangePasswordAct.this, "修改成功!", Toast.LENGTH_SHORT).show();
                    showDialog();
                }

            } else {
                // A false result covers a non-200 status, an empty or "null" reply, and exceptions
                // alike.
                Toast.makeText(ChangePasswordAct.this, "服务器正忙，稍后再试!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
