/*
 * Startup screen that loads region data in a background task behind a non-cancelable progress
 * dialog. On success it opens login and closes itself; on failure it asks whether to retry or
 * exit. onStart launches the task when the network is available and no earlier task is still
 * running, and onDestroy cancels it and dismisses its dialog. initTask is the state shared between
 * these callbacks, and setInitTask lets other code replace it.
 */
package com.lorbetia.android.complaints;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import app.common.InitFailExitListener;
import app.common.InitRetryListener;
import app.log.Logger;
import app.util.NetworkUtil;
import app.util.RegionDataCache;

public class SplashAct extends AppCompatActivity {
    /**
     * Last task started, null when none; it is declared as a raw AsyncTask, so onDestroy casts it
     * to InitTask to reach the dialog.
     */
    public AsyncTask initTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_splash);
        findViewById(R.id.ttbtn).setVisibility(View.GONE);
        Logger.logInfo(getApplicationContext(), "=========程序启动=======");
    }

    @Override
    public void onDestroy() {
        if (initTask != null) {
            // true interrupts the worker if it is running. A cancelled task never reaches
            // onPostExecute, so its dialog is dismissed here.
            initTask.cancel(true);
            ((InitTask) initTask).progressDialog.dismiss();
        }
        initTask = null;
        Log.i("TASKS", "onDestroy: --->结束initTask<--");
        Logger.logInfo(getApplicationContext(), "--->结束initTask<--");
        super.onDestroy();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so each return to this screen starts a new init, unless one is
        // still running. Without a network only a toast shows, and the screen stays.
        if (initTask != null && initTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            initTask = new InitTask().execute();
        } else {
            Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
        }
    }

    public static void setInitTask(SplashAct activity, AsyncTask initTask) {
        activity.initTask = initTask;
    }

    public class InitTask extends AsyncTask<Void, Void, Boolean> {
        public final SplashAct activity = SplashAct.this;
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(SplashAct.this, "请稍后", "正在初始化,请保证设备联网!", false);
            // Not cancelable, so the back key cannot close the dialog while init runs.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            // A task cancelled before its worker starts returns at once; cancelled tasks go to
            // onCancelled instead of onPostExecute, so this null is never unboxed there.
            if (isCancelled()) {
                return null;
            }
            return RegionDataCache.getInstance().init();
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result) {
                LoginActivity.start(SplashAct.this);
                Logger.logInfo(getApplicationContext(),"======初始化成功=====");
                // Finishing after starting login removes this screen from the back stack, so back
                // does not return to it.
                finish();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        SplashAct.this);
                builder.setTitle("提示");
                builder.setMessage("初始化失败，是否重试？\n请保证设备联网！");
                // Both buttons receive this task. The finished task no longer blocks onStart, so
                // coming back to this screen also starts a new init.
                builder.setPositiveButton("重试", new InitRetryListener(this));
                builder.setNegativeButton("退出", new InitFailExitListener(this));
                builder.show();
            }
        }
    }
}
