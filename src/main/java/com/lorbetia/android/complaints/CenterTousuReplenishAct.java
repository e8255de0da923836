/*
 * Lets a user choose a passenger type and enter the complainant name and complaint code, then
 * posts them to the server as a multipart form to ask whether extra information may be added. Two
 * radio buttons switch between the left frame and the right frame, and the agree button is handled
 * by ReplenishNextListener, which can read agreeCheck and mobile through the static accessors at
 * the end. Tapping submit checks the network, then validateAndSubmit copies the inputs into fields
 * and starts SubmitTask. That task calls submitReplenish off the main thread, which stores the
 * server reply in result. onPostExecute then maps result to a message, or opens ReplenishAct with
 * the complaint code.
 */
package com.lorbetia.android.complaints;

import android.support.v7.app.AppCompatActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import app.common.ReplenishNextListener;
import app.common.SpinnerItemAdapter;
import app.log.Logger;
import app.common.model.SpinnerItem;
import app.util.NetworkUtil;

import com.lorbetia.android.complaints.nicespinner.NiceSpinner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 补充投诉信息Activity
 *
 *
 */
public class CenterTousuReplenishAct extends AppCompatActivity implements AdapterView.OnItemSelectedListener,
        RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    public RadioGroup radioGroup;
    public RadioButton tiaokuanRadio;
    public RadioButton replenishRadio;
    public FrameLayout leftFragment;
    public FrameLayout rightFragment;
    public CheckBox agreeCheck;
    public Button agreeBtn;
    public ImageView backImg;//返回按钮

    //控件相关
    public NiceSpinner typeSpinner;
    public EditText passengerNameEt;
    public EditText complaintCodeEt;
    public Button submitBtn;
    public String passengerName = "";
    public String complaintCode = "";
    public String mobile;
    public SpinnerItemAdapter spinnerAdapter;
    public String responseText = "";
    public int flag = 1;
    public String result = "";//服务器返回结果(mediating/mediated:调解中或调解结束 error:填写的信息不匹配 replyEnd:已有最终回复 defined:已界定完成 success:可以补充信息)

    //发送表单相关
    public String passengerType = "1";//旅客类型(1旅客2货主)
    /**
     * A new random value for each activity instance, so the form boundary differs between screens.
     */
    public final String uuid = UUID.randomUUID().toString(); // 产生随即字符串
    /**
     * boundaryBase goes into the Content-Type header, and boundaryLine adds the extra "--" that
     * multipart needs before each part. If uuid were "abc", the header would say "----abc", each
     * part would start with "------abc", and the body would end with "------abc--".
     */
    public final String boundaryBase = "----" + uuid;
    public final String boundaryLine = "--" + boundaryBase;
    public String BOUNDARY = boundaryBase;
    public String PREFIX = "--";
    /**
     * Multipart headers and delimiters must be separated by CRLF, not by a bare newline.
     */
    public String lineEnd = "\r\n";
    public String contentType = "multipart/form-data";
    public String CHARSET = "UTF-8";

    public static void start(Context context, String mobile) {
        Intent starter = new Intent(context, CenterTousuReplenishAct.class);
        starter.putExtra("mobile", mobile);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_centertousu_replenish);

        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mobile = getIntent().getStringExtra("mobile");
        //初始化控件
        this.backImg = findViewById(R.id.replenish_BackImg);
        this.backImg.setOnClickListener(this);

        radioGroup = findViewById(R.id.replenish_radio_group);
        tiaokuanRadio = findViewById(R.id.radio_tousu_tiaokuan_Rb);
        replenishRadio = findViewById(R.id.radio_tousu_replenish_Rb);
        leftFragment = findViewById(R.id.left_fragment);
        rightFragment = findViewById(R.id.right_fragment);
        // The terms tab is checked before the listener is registered below, so onCheckedChanged
        // does not run for it and the tab colours have to be set by hand here.
        tiaokuanRadio.setChecked(true);
        tiaokuanRadio.setTextColor(Color.parseColor("#3669ff"));
        replenishRadio.setTextColor(Color.WHITE);
        agreeCheck = findViewById(R.id.agreeCB);
        agreeBtn = findViewById(R.id.agreeBtn);
        radioGroup.setOnCheckedChangeListener(this);
        agreeBtn.setOnClickListener(new ReplenishNextListener(this));

        typeSpinner = findViewById(R.id.tousuSearchTypeSpinner);
        passengerNameEt = findViewById(R.id.passengerNameEt);
        complaintCodeEt = findViewById(R.id.tousuCodeEt);
        submitBtn = findViewById(R.id.tousu_replenish_Btn);
        submitBtn.setOnClickListener(this);

        spinnerAdapter = new SpinnerItemAdapter(this);
        typeSpinner.setOnItemSelectedListener(this);

        // The spinner items are loaded before the adapter is attached. passengerType keeps its
        // default "1", matching the first item, until the user makes a selection.
        initPassengerTypes();
        typeSpinner.setAdapter(spinnerAdapter);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * RadioGroup radio选中状态改变监听事件
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_tousu_tiaokuan_Rb: {
                tiaokuanRadio.setTextColor(Color.parseColor("#3669ff"));
                replenishRadio.setTextColor(Color.WHITE);
                leftFragment.setVisibility(View.VISIBLE);
                rightFragment.setVisibility(View.GONE);
            }
            break;
            case R.id.radio_tousu_replenish_Rb: {
                tiaokuanRadio.setTextColor(Color.WHITE);
                replenishRadio.setTextColor(Color.parseColor("#3669ff"));
                leftFragment.setVisibility(View.GONE);
                rightFragment.setVisibility(View.VISIBLE);
            }
            break;
            default:
                break;
        }
    }

    /**
     * 提交补充信息查询请求
     *
     * @return 服务器返回非空结果时为true
     */
    public final boolean submitReplenish() {
        HttpURLConnection conn = null;
        DataOutputStream outStream = null;
        try {
            // 创建url对象
            URL url = new URL("http://complaints.example:8080/struts2_spring3_hibernate3_1.0/buchongxinxiPhoneAndroid.action");

            // 创建Http Conn连接（打开链接）
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Connect and read each wait up to 120000 ms, which is two minutes.
            conn.setConnectTimeout(120000);
            conn.setReadTimeout(120000);
            conn.setRequestMethod("POST");

            // 该方法用来设置一个 URL 连接上的来访对象的请求属性 该属性是由关键字和相关的属性值组成的。
            // 该方法是把关键字所代表的属性设置成为属性值，如果属性已经存在的话那么原先的属性值将被新的值所覆盖。

            conn.setRequestProperty("Charset", CHARSET);

            conn.setRequestProperty("Connection", "close");

            // The header carries the boundary without the leading "--"; the body lines written by
            // writeFormField add it.
            conn.setRequestProperty("Content-Type", contentType + ";boundary=" + BOUNDARY);

            // 连接后通过输出流写入表单数据
            conn.connect();

            outStream = new DataOutputStream(conn.getOutputStream());
            writeFormField(outStream, "cptFile.passengerType", passengerType, false);//旅客类型(1旅客2货主)
            // Only the name is written through getBytes, because writeBytes keeps only the low
            // byte of each char and would break names that contain non-ASCII characters.
            writeFormField(outStream, "cptFile.passengerName", passengerName.trim(), true);
            writeFormField(outStream, "cptFile.cptId", complaintCode.trim(), false);
            //结束标识符
            outStream.writeBytes(boundaryLine  + "--");
            outStream.writeBytes(lineEnd);
            outStream.writeBytes(lineEnd);

        } catch (IOException e) {
            e.printStackTrace();
            Logger.logError(getApplicationContext(),"CenterTousuReplenishAct",e);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(getApplicationContext(),"CenterTousuReplenishAct",e);
            return false;
        }

        int res = 0;
        // 读取返回数据
        try {
            // Reading the response code completes the request. If that throws, it is tried once
            // more, and only a second failure ends the method with false.
            res = conn.getResponseCode();
        } catch (Exception e1) {
            try {
                res = conn.getResponseCode();
                Logger.logError(getApplicationContext(),"CenterTousuReplenishAct",e1);
            } catch (IOException e) {
                e.printStackTrace();
                Logger.logError(getApplicationContext(),"CenterTousuReplenishAct",e);
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logError(getApplicationContext(),"CenterTousuReplenishAct",e);
                return false;
            }
            e1.printStackTrace();
        }


        try {
            if (res == HttpURLConnection.HTTP_OK) {
                InputStream input;
                input = conn.getInputStream();
                byte[] buffer = new byte[1024];
                int len;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                while ((len = input.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                bos.close();
                input.close();

                conn.disconnect();

                // The body is decoded with the platform default charset and trimmed, so a body
                // made only of whitespace is treated as empty.
                responseText = new String(bos.toByteArray()).trim();

                if (new String(bos.toByteArray()).trim().equals("")) {
                    outStream.flush();
                    outStream.close();


                    return false;
                } else {

                    // result now holds the exact trimmed body, which onPostExecute compares
                    // against words such as "success".
                    result = responseText;
                    return true;
                }
            } else {

                return false;
            }

        } catch (IOException e) {
            e.printStackTrace();
            Logger.logError(getApplicationContext(),"CenterTousuReplenishAct",e);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(getApplicationContext(),"CenterTousuReplenishAct",e);
        } finally {
            // The finally block also runs after the returns inside the try, so the connection is
            // closed on every path from here on.
            conn.disconnect();
        }
        // Reached only when reading the body threw an exception.
        return false;
    }

    /**
     * 将数据写入字节流中
     *
     * @param outStream 数据流
     * @param field     发送的字段属性名
     * @param value     发送的字段属性值
     * @throws IOException
     */
    public final void writeFormField(DataOutputStream outStream, String field, String value, boolean asBytes) throws IOException {
        outStream.writeBytes(boundaryLine);
        outStream.writeBytes(lineEnd);
        outStream.writeBytes("Content-Disposition: form-data; name=\"" + field
                + "\"");
        outStream.writeBytes(lineEnd);
        outStream.writeBytes(lineEnd);
        if (asBytes) {
            outStream.write(value.getBytes());
        } else {
            outStream.writeBytes(value);
        }
        outStream.writeBytes(lineEnd);

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only selections coming from the type spinner's list are used. passengerType then takes
        // the item's value, "1" or "2".
        if (parent == typeSpinner.getListView()) {
            SpinnerItem typespinnerItem = (SpinnerItem) parent.getAdapter().getItem(position);
            passengerType = typespinnerItem.getValue();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.replenish_BackImg:
                // Sends RESULT_FIRST_USER back to the caller before closing.
                setResult(RESULT_FIRST_USER);
                finish();
                break;
            case R.id.tousu_replenish_Btn:
                // Validation and the request happen only when a network connection is reported as
                // available.
                if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    validateAndSubmit();
                } else {
                    Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public final void initPassengerTypes() {
        ArrayList<SpinnerItem> typeList = new ArrayList<SpinnerItem>();
        // These values are what gets sent as cptFile.passengerType.
        typeList.add(new SpinnerItem("1", "旅客"));
        typeList.add(new SpinnerItem("2", "货主"));
        spinnerAdapter.updateItems(typeList, false);
    }

    /**
     * The trimmed inputs are stored in fields that submitReplenish reads later on the worker
     * thread. An empty name returns before the code is checked, so at most one message is shown
     * per tap.
     */
    public final void validateAndSubmit() {
        passengerName = passengerNameEt.getText().toString().trim();
        if (passengerName.equals("")) {
            Toast.makeText(this, "请填写投诉人姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        complaintCode = complaintCodeEt.getText().toString().trim();
        if (complaintCode.equals("")) {
            Toast.makeText(this, "请填写投诉编号", Toast.LENGTH_SHORT).show();
            return;
        }
        // A new task is created for every tap, because an AsyncTask instance can run only once.
        new SubmitTask().execute();
    }

    private class SubmitTask extends AsyncTask<Void, Void, Boolean> {
        public ProgressDialog progressDialog;

        @Override
        public Boolean doInBackground(Void... params) {
            return submitReplenish();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // ProgressDialog.show already displays the dialog, and it stays up until onPostExecute
            // dismisses it.
            progressDialog = ProgressDialog.show(CenterTousuReplenishAct.this, "请稍后", "查询中");
            progressDialog.show();
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            progressDialog.dismiss();
            // A non-blank reply that matches none of the five words below shows no message at all.
            if (success) {

                if (result.equals("mediating") || result.equals("mediated")) {

                    Toast.makeText(CenterTousuReplenishAct.this, "已在调节过程中或者调解结束不能补充信息", Toast.LENGTH_SHORT).show();
                }

                if (result.equals("error")) {

                    Toast.makeText(CenterTousuReplenishAct.this, "填写的信息不匹配", Toast.LENGTH_SHORT).show();
                }

                if (result.equals("replyEnd")) {

                    Toast.makeText(CenterTousuReplenishAct.this, "已有最终回复！无法补充信息", Toast.LENGTH_SHORT).show();
                }

                if (result.equals("defined")) {

                    Toast.makeText(CenterTousuReplenishAct.this, "已界定完成！无法补充信息", Toast.LENGTH_SHORT).show();
                }

                if (result.equals("success")) {

                    // Only the "success" reply moves on, passing the complaint code that was
                    // checked.
                    ReplenishAct.start(CenterTousuReplenishAct.this, complaintCode);
                }

            } else {
                // False covers network and I/O errors, a status other than 200, and a blank body
                // alike.
                Toast.makeText(CenterTousuReplenishAct.this, "提交数据失败，请检查数据再次提交", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Static accessors let outside listeners such as ReplenishNextListener read the activity's
     * checkbox and the mobile number from the intent.
     */
    public static CheckBox getAgreeCheck(CenterTousuReplenishAct act) {
        return act.agreeCheck;
    }

    public static String getMobile(CenterTousuReplenishAct act) {
        return act.mobile;
    }
}
