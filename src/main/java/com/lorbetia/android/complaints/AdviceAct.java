/*
 * Collects a complaint form, checks it, and sends it to a server as a multipart POST on a
 * background task. When the upload succeeds it opens the success screen and closes this one.
 * Spinner choices, airport picks, the flight date and up to five photo paths are stored in
 * activity fields. They are filled by onItemSelected, onActivityResult and the helper listeners,
 * and read back by validateForm and submitForm. Photo slots are keyed by request code: 1–5 come
 * from the gallery and 51–55 from the camera, each mapping to photoPath1–5. onCreate must bind
 * every view before any handler runs, since the handlers use the view fields directly.
 */
package com.lorbetia.android.complaints;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.common.SpinnerItemAdapter;
import app.common.PhotoGridViewAdapter;
import app.common.AdviceItemClickListener;
import app.common.AdviceDateSetListener;
import app.common.AdviceDismissListener;
import app.common.AdviceRetryListener;
import app.common.AdviceDeleteListener;
import app.common.AdviceDeleteConfirmListener;
import app.common.model.SpinnerItem;
import app.util.AppConstants;
import app.util.FileUtil;
import app.util.NetworkUtil;
import app.util.PhoneUtil;
import app.util.Tools;
import app.util.RegionDataCache;
import app.util.BitmapUtils;
import app.log.Logger;
import app.permission.PermissionActivity;

import com.lorbetia.android.complaints.nicespinner.NiceSpinner;
import com.lorbetia.android.complaints.sortlistview.ActivityAddFriends;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Acts as the listener for all five spinners, the photo grid and the clickable views. Each
 * callback tells its sources apart by comparing the parent adapter view or the view id.
 */
public class AdviceAct extends PermissionActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Runs submitForm off the UI thread, with a progress dialog open while it runs. On success it
     * hands the server body held in result to AdviceSuccessAct and then finishes the activity.
     */
    public class SubmitTask extends AsyncTask<Void, Void, Boolean> {

        public ProgressDialog progressDialog;

        @Override
        public Boolean doInBackground(Void... params) {
            // A cancelled AsyncTask gets onCancelled rather than onPostExecute, so this null is
            // never unboxed in onPostExecute.
            if (isCancelled()) {
                return null;
            }
            // 执行提交流程
            return submitForm();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Created on the UI thread before doInBackground starts, and dismissed in
            // onPostExecute on both the success and the failure branch.
            progressDialog = ProgressDialog.show(AdviceAct.this, "请稍后", "正在提交");
            progressDialog.show();
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            progressDialog.dismiss();
            if (success) {
                AdviceSuccessAct.start(AdviceAct.this, result);
                // Cancels the task held in the submitTask field, which setSubmitTask assigns,
                // before the activity finishes.
                submitTask.cancel(true);
                AdviceAct.this.finish();
            } else {
                Toast.makeText(AdviceAct.this, "提交失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * SharePerference 参数获取
     */
    public String phone;

    /**
     * 声明控件
     */
    public NiceSpinner targetSpinner; // 意见对象
    public NiceSpinner nameSpinner; // 被投诉对象机构
    public NiceSpinner typeSpinner; // 意见类型
    public NiceSpinner personTypeSpinner; // 意见人类型
    public NiceSpinner idTypeSpinner; // 意见人证件类型
    public GridView photoGrid;

    /**
     * 声明适配器
     */
    public SpinnerItemAdapter targetAdapter;
    public SpinnerItemAdapter nameAdapter;
    public SpinnerItemAdapter typeAdapter;
    public SpinnerItemAdapter personTypeAdapter;
    public SpinnerItemAdapter idTypeAdapter;

    /**
     * 声明按钮
     */
    public Button submitButton; // 提交按钮

    /**
     * 声明输入框
     */
    public EditText nameEt; // 意见人姓名
    public EditText idNumberEt; // 意见人身份证
    public EditText flightNoEt; // 航班号
    public EditText telEt; // 意见人手机号
    public EditText emailEt; // 意见人邮箱
    public EditText contentEt; // 意见内容

    /**
     * 声明TextView
     */
    public TextView flightTimeTv; // 乘机日期
    public TextView depPortTv; // 出发机场
    public TextView arrPortTv; // 到达机场
    public TextView occurPortTv; // 意见发生地

    /**
     * 声明ImageView
     */
    public ImageView backImage;
    /**
     * 提交Task
     */
    public AsyncTask submitTask;
    /**
     * 从服务器获取的结果
     */
    public String result = "";
    /**
     * 声明PhotoAdapter
     */
    public PhotoGridViewAdapter photoAdapter;

    /**
     * These stay null until the airport picker returns a SpinnerItem. submitForm calls getValue on
     * them, and validateForm only lets a submit through once all three labels have moved off the
     * "请选择" placeholder.
     */
    public SpinnerItem depPort = null; // 出发机场
    public SpinnerItem arrPort = null; // 到达机场
    public SpinnerItem occurPort = null; // 事发机场

    /**
     * Kept apart from the photo codes 1–5 and 51–55 so that onActivityResult can route each result
     * by code alone.
     */
    public static int depPortRequest = 101; // 出发机场请求码
    public static int arrPortRequest = 102; // 到达机场请求码
    public static int occurPortRequest = 103; // 事发机场请求码

    /**
     * Form
     */
    public String targetValue = ""; // 意见单位
    public String targetName = ""; // 被投诉对象机构
    public String complaintType = ""; // 投诉问题
    /**
     * "1" matches the value of the first item that loadPassengerTypes adds, so the default agrees
     * with index 0 of that spinner.
     */
    public String passengerType = "1"; // 意见人类型，默认为旅客
    /**
     * Matches the first entry from loadIdTypes, whose values equal their labels.
     */
    public String idType = "身份证"; // 证件类型，默认为身份证
    /**
     * An empty string marks a free slot. isOverSizeLimit and submitForm skip empty slots, and slot
     * n is uploaded as part "file<n>".
     */
    public String photoPath1 = ""; // 图片路径1
    public String photoPath2 = ""; // 图片路径2
    public String photoPath3 = ""; // 图片路径3
    public String photoPath4 = ""; // 图片路径4
    public String photoPath5 = ""; // 图片路径5
    /**
     * 声明内容分界符号
     */
    public final String uuid = UUID.randomUUID().toString();// 生成唯一码
    /**
     * For example, if uuid were "abc": the Content-Type header carries "----abc", each part opens
     * with "------abc", and the body ends with "------abc--".
     */
    public final String boundaryId = "----" + uuid;
    public final String boundaryLine = "--" + boundaryId;// 各表单项之前的分隔行
    public String BOUNDARY = boundaryId; // multipart分隔符
    // 请求内容类型
    public String contentType = "multipart/form-data";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_advice);
        // 从SharePerference中获取手机号
        phone = getSharedPreferences("user", Activity.MODE_PRIVATE).getString("phoneSP", "");
        /**
         * 初始化Spinner组件
         */
        targetSpinner = (NiceSpinner) findViewById(R.id.adviceTargetSpi);
        nameSpinner = (NiceSpinner) findViewById(R.id.adviceNameSpi);
        typeSpinner = (NiceSpinner) findViewById(R.id.adviceTypeSpi);
        personTypeSpinner = (NiceSpinner) findViewById(R.id.advicePersonTypeSpinner);
        idTypeSpinner = (NiceSpinner) findViewById(R.id.adviceZhengjianIdSpinner);
        /**
         * 初始化Spinner适配器
         */
        targetAdapter = new SpinnerItemAdapter(this);
        nameAdapter = new SpinnerItemAdapter(this);
        typeAdapter = new SpinnerItemAdapter(this);
        personTypeAdapter = new SpinnerItemAdapter(this);
        idTypeAdapter = new SpinnerItemAdapter(this);
        targetSpinner.setAdapter(targetAdapter);
        nameSpinner.setAdapter(nameAdapter);
        typeSpinner.setAdapter(typeAdapter);
        personTypeSpinner.setAdapter(personTypeAdapter);
        idTypeSpinner.setAdapter(idTypeAdapter);
        // All spinners share one listener. onItemSelected tells them apart by comparing the parent
        // with each spinner's getListView().
        targetSpinner.setOnItemSelectedListener(this);
        nameSpinner.setOnItemSelectedListener(this);
        typeSpinner.setOnItemSelectedListener(this);
        personTypeSpinner.setOnItemSelectedListener(this);
        idTypeSpinner.setOnItemSelectedListener(this);

        /**
         * 加载意见人类型下拉框
         */
        loadPassengerTypes();

        /**
         * 加载证件类型下拉框
         */
        loadIdTypes();
        idTypeSpinner.setSelectedIndex(0);

        /**
         * 这里默认为旅客
         */
        personTypeSpinner.setSelectedIndex(0);

        /**
         * 加载意见对象下拉框
         */
        loadTargetOptions();

        /**
         * 获取输入框或EditText组件
         */
        nameEt = (EditText) findViewById(R.id.adviceNameEt);
        idNumberEt = (EditText) findViewById(R.id.adviceShenfenIdEt);
        flightNoEt = (EditText) findViewById(R.id.adviceFlightNoEt);
        telEt = (EditText) findViewById(R.id.advicerTelEt);
        emailEt = (EditText) findViewById(R.id.advicerEmailEt);
        flightTimeTv = (TextView) findViewById(R.id.adviceFlightTimeTV);
        depPortTv = (TextView) findViewById(R.id.adviceDepPortTV);
        arrPortTv = (TextView) findViewById(R.id.adviceArrPortTV);
        occurPortTv = (TextView) findViewById(R.id.adviceOccurPortTV);
        contentEt = (EditText) findViewById(R.id.adviceContentEt);
        backImage = (ImageView) findViewById(R.id.adviceBackBImg);
        flightTimeTv.setOnClickListener(this);
        depPortTv.setOnClickListener(this);
        arrPortTv.setOnClickListener(this);
        occurPortTv.setOnClickListener(this);
        backImage.setOnClickListener(this);
        // 初始化GridView
        photoGrid = (GridView) findViewById(R.id.advicePhotoGridView);
        // Selecting grid item at position p opens the photo source dialog for slot p+1; for
        // example, position 0 becomes request code 1.
        photoGrid.setOnItemSelectedListener(this);
        photoGrid.setOnItemClickListener(new AdviceItemClickListener(this));
        photoAdapter = new PhotoGridViewAdapter(this);
        photoGrid.setAdapter(photoAdapter);
        // 获取提交按钮
        submitButton = (Button) findViewById(R.id.adviceSubmitBtn);
        submitButton.setOnClickListener(this);
        telEt.setText(phone);
    }

    /**
     * 处理Spinner组件Item选中事件
     * 这里需要实现不同投诉目标加载不同的被投诉机构与投诉类型数据
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if(parent == photoGrid) {
            // There is no return after this call. The checks below cannot match the grid, so they
            // fall through harmlessly.
            showPickDialog(position + 1);
        }
        if (parent == targetSpinner.getListView()) {
            SpinnerItem spinnerItem = (SpinnerItem) parent.getAdapter().getItem(position);
            // 根据意见对象动态加载被投诉机构与意见类型
            loadAgencies(spinnerItem.getValue());
            loadComplaintTypes(spinnerItem.getValue());
            targetValue = spinnerItem.getValue();
            nameSpinner.setSelectedIndex(0);
            typeSpinner.setSelectedIndex(0);
            // Writes defaults straight into the form fields so they are not empty after a target
            // change. For target "4" and target "6" these equal the first items loaded for that
            // target. An unknown value leaves the earlier choices in place.
            if(targetValue.equals("1")) {
                targetName = "BK";
                complaintType = "A";
            }else if(targetValue.equals("2")) {
                targetName = "AH";
                complaintType = "A";
            }else if(targetValue.equals("3")) {
                targetName = "AHJ";
                complaintType = "A";
            }else if(targetValue.equals("4")) {
                targetName = "BGS";
                complaintType = "BGS问题";
            }else if(targetValue.equals("6")) {
                targetName = "政府机关";
                complaintType = "政策";
            }
            return;
        }
        if (parent == nameSpinner.getListView()) {
            SpinnerItem spinnerItem = (SpinnerItem) parent.getAdapter().getItem(position);
            targetName = spinnerItem.getValue();
            return;
        }
        if (parent == typeSpinner.getListView()) {
            SpinnerItem spinnerItem = (SpinnerItem) parent.getAdapter().getItem(position);
            complaintType = spinnerItem.getValue();
            return;
        }
        if (parent == personTypeSpinner.getListView()) {
            SpinnerItem spinnerItem = (SpinnerItem) parent.getAdapter().getItem(position);
            passengerType = spinnerItem.getValue();
            return;
        }

        if (parent == idTypeSpinner.getListView()) {
            SpinnerItem spinnerItem = (SpinnerItem) parent.getAdapter().getItem(position);
            idType = spinnerItem.getValue();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * 提交按钮点击响应方法
     */
    public final void onSubmitClick() {
        // Nothing is sent here. After a valid check, the upload is left to the confirm dialog's
        // positive-button listener.
        if(validateForm()) {
            showConfirmDialog();
        }
    }

    @Override
    public void onClick(View v) {
        // The three airport fields open the same picker activity. Only the request code differs,
        // and that code tells onActivityResult which field to fill.
        switch (v.getId()) {
            case R.id.adviceFlightTimeTV:
                showDatePicker();
                break;
            case R.id.adviceDepPortTV:
                ActivityAddFriends.launch(this, depPortRequest);
                break;
            case R.id.adviceArrPortTV:
                ActivityAddFriends.launch(this, arrPortRequest);
                break;
            case R.id.adviceOccurPortTV:
                ActivityAddFriends.launch(this, occurPortRequest);
                break;
            case R.id.adviceSubmitBtn:
                onSubmitClick();
                break;
            case R.id.adviceBackBImg:
                this.finish();
                break;
        }
    }

    /**
     * 判断Activity返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拍照结果
        if (requestCode >= 51 && requestCode <= 55) {
            String phoneDir = Environment.getExternalStorageDirectory() + "/" + requestCode + ".jpg";
            // This size check runs before the existence check. For a missing file, File.length
            // gives 0, so the check alone does not reject it.
            if (isOverSizeLimit(phoneDir)) {
                Toast.makeText(AdviceAct.this, "选择附件总大小超过20M，无法继续添加附件", Toast.LENGTH_LONG).show();
                Logger.logInfo(getApplicationContext(), "AdviceAct 文件数量太大");
                return;
            }
            File file = new File(phoneDir);
            // If no photo was written, for example because the camera was cancelled, nothing is
            // added and the slot keeps its earlier path.
            if (!file.exists()) {
                return;
            }
            if (requestCode == 51) {
                photoAdapter.addPhoto(phoneDir);
                photoPath1 = phoneDir;
            } else if (requestCode == 52) {
                photoAdapter.addPhoto(phoneDir);
                photoPath2 = phoneDir;
            } else if (requestCode == 53) {
                photoAdapter.addPhoto(phoneDir);
                photoPath3 = phoneDir;
            } else if (requestCode == 54) {
                photoAdapter.addPhoto(phoneDir);
                photoPath4 = phoneDir;
            } else {
                photoAdapter.addPhoto(phoneDir);
                photoPath5 = phoneDir;
            }
            return;
        }
        // Gallery and airport results count only with RESULT_OK and a non-null Intent. A cancelled
        // picker changes nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // 文件选择结果
            if (requestCode == 1 || requestCode == 2 || requestCode == 3 || requestCode == 4 || requestCode == 5) {
                // 获取文件路径
                String imgPath = FileUtil.getPathFromUri(this, data.getData());
                // A null path means the Uri could not be resolved, so the user is told to use the
                // camera instead.
                if (imgPath == null) {
                    Toast.makeText(this, "选择文件出错，请拍照", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isOverSizeLimit(imgPath)) {
                    Toast.makeText(AdviceAct.this, "选择附件总大小超过20M，无法继续添加附件", Toast.LENGTH_LONG).show();
                    Logger.logInfo(getApplicationContext(), "AdviceAct 文件数量太大");
                    return;
                }
                if (requestCode == 1) {
                    photoAdapter.addPhoto(imgPath);
                    photoPath1 = imgPath;
                } else if (requestCode == 2) {
                    photoAdapter.addPhoto(imgPath);
                    photoPath2 = imgPath;
                } else if (requestCode == 3) {
                    photoAdapter.addPhoto(imgPath);
                    photoPath3 = imgPath;
                } else if (requestCode == 4) {
                    photoAdapter.addPhoto(imgPath);
                    photoPath4 = imgPath;
                } else {
                    photoAdapter.addPhoto(imgPath);
                    photoPath5 = imgPath;
                }
                return;
            }
            // 处理机场选择后的结果
            if (requestCode == depPortRequest || requestCode == arrPortRequest || requestCode == occurPortRequest) {
                // The picker returns the whole item under "selectedItem". Its name is shown in the
                // text view, and its value is what submitForm sends.
                SpinnerItem item = (SpinnerItem) data.getSerializableExtra("selectedItem");
                if (requestCode == depPortRequest) {
                    depPortTv.setText(item.getName());
                    depPort = item;
                } else if (requestCode == arrPortRequest) {
                    arrPortTv.setText(item.getName());
                    arrPort = item;
                } else if (requestCode == occurPortRequest) {
                    occurPortTv.setText(item.getName());
                    occurPort = item;
                }
            }
        }
    }

    /**
     * 表单验证
     */
    public final Boolean validateForm() {
        // The checks run in a fixed order. The first failure shows its toast and returns false, so
        // only one problem is reported per tap.
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (targetValue == null || targetValue.equals("")) {
            Toast.makeText(this, "意见单位不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (targetName == null || targetName.equals("")) {
            Toast.makeText(this, "意见单位名称不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (complaintType == null || complaintType.equals("")) {
            Toast.makeText(this, "提出的意见问题不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (passengerType == null || passengerType.equals("")) {
            Toast.makeText(this, "意见人类型不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (idType == null || idType.equals("")) {
            Toast.makeText(this, "证件类型不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        String passengerName = nameEt.getText().toString().trim();
        // Length is counted after trimming, so a name made only of spaces counts as 0 and is
        // rejected.
        if (passengerName.length() < 1 || passengerName.length() > 60) {
            Toast.makeText(this, "意见人姓名在1-60个字符之间", Toast.LENGTH_SHORT).show();
            return false;
        }
        String shenfenId = idNumberEt.getText().toString().trim();
        if (shenfenId.equals("")) {
            Toast.makeText(this, "证件号码不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        String flightNo = flightNoEt.getText().toString().trim();
        if (flightNo.equals("")) {
            Toast.makeText(this, "航班号不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        String flightTime = flightTimeTv.getText().toString().trim();
        // The text views hold "请选择" until a value is chosen, and that placeholder text is the test
        // for whether a choice was made.
        if (flightTime.equals("请选择")) {
            Toast.makeText(this, "请选择乘机日期", Toast.LENGTH_SHORT).show();
            return false;
        }
        String passengerTel = telEt.toString().trim();
        // The phone number is checked with PhoneUtil.isMobileNumber on the trimmed text of telEt.
        if (passengerTel.equals("") || !PhoneUtil.isMobileNumber(telEt.getText().toString().trim())) {
            Toast.makeText(this, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
            return false;
        }
        String email = emailEt.getText().toString().trim();
        // The email is only checked for being non-empty. Its format is not checked.
        if (email.equals("")) {
            Toast.makeText(this, "请填写意见人邮箱", Toast.LENGTH_SHORT).show();
            return false;
        }
        String depPortText = depPortTv.getText().toString();
        if (depPortText.equals("请选择")) {
            Toast.makeText(this, "请选择出发机场", Toast.LENGTH_SHORT).show();
            return false;
        }

        String arrPortText = arrPortTv.getText().toString().trim();
        if (arrPortText.equals("请选择")) {
            Toast.makeText(this, "请选择到达机场", Toast.LENGTH_SHORT).show();
            return false;
        }

        String occurPortText = occurPortTv.getText().toString().trim();
        if (occurPortText.equals("请选择")) {
            Toast.makeText(this, "请选择事发机场", Toast.LENGTH_SHORT).show();
            return false;
        }
        String cptContent = contentEt.getText().toString().trim();
        if (cptContent.equals("")) {
            Toast.makeText(this, "请您提出宝贵的意见", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 判断附件大小是否达到50M上限
     */
    public final boolean isOverSizeLimit(String imgPath) {
        // Adds up the sizes of all filled slots plus the candidate file. A slot that is about to
        // be replaced still counts its old file.
        long fileTotalSize = 0;
        if (!photoPath1.equals("")) {
            fileTotalSize += new File(photoPath1).length();
        }
        if (!photoPath2.equals("")) {
            fileTotalSize += new File(photoPath2).length();
        }
        if (!photoPath3.equals("")) {
            fileTotalSize += new File(photoPath3).length();
        }
        if (!photoPath4.equals("")) {
            fileTotalSize += new File(photoPath4).length();
        }
        if (!photoPath5.equals("")) {
            fileTotalSize += new File(photoPath5).length();
        }
        if (!imgPath.equals("")) {
            fileTotalSize += new File(imgPath).length();
        }
        long oneM = 1024 * 1024;
        // The limit is 50 × 1,048,576 = 52,428,800 bytes and includes the boundary value. For
        // example, 30 MiB already attached plus a 20 MiB candidate is exactly 50 MiB, which
        // returns true.
        if (fileTotalSize >= oneM * 50) {
            return true;
        }
        return false;
    }

    /**
     * Called from SubmitTask.doInBackground. It returns true only when the server answers HTTP 200
     * with a body that trims to "success". Any exception, including a null airport item, is logged
     * and turns into false.
     */
    public final Boolean submitForm() {
        String path_server = "http://complaints.example:8080/struts2_spring3_hibernate3_1.0/addAndroidYijianPhone.action";

        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(path_server).openConnection();
            con.setDoInput(true);// 输入
            con.setDoOutput(true);// 输出
            con.setUseCaches(false);
            con.setConnectTimeout(120 * 1000);
            con.setReadTimeout(120 * 1000);
            con.setRequestMethod("POST");// post
            con.setRequestProperty("Charset", "UTF-8");// 设置字符集编码
            con.setRequestProperty("Connection", "Keep-Alive");// 设置保持连接
            // The header carries the boundary without the leading "--". Each part line written by
            // addOnePram adds that prefix through boundaryLine.
            con.setRequestProperty("Content-Type", contentType + ";boundary=" + BOUNDARY); // 以multipart表单提交
            con.connect();
            // 因为需要输出流，所以将链接上输出流。
            DataOutputStream dos = new DataOutputStream(con.getOutputStream());

            /**
             * 以下添加各项提交的参数
             */
            addOnePram(dos, "cptFile.cptTarget", targetValue, false);
            addOnePram(dos, "cptFile.cptTargetName", targetName, true);
            addOnePram(dos, "cptFile.cptType", complaintType, true);
            addOnePram(dos, "cptFile.passengerType", passengerType, false);
            addOnePram(dos, "cptFile.zhengjianid", idType, true);
            addOnePram(dos, "cptFile.passengerName", nameEt.getText().toString().trim(), true);
            addOnePram(dos, "cptFile.shenfenId", idNumberEt.getText().toString().trim(), false);
            addOnePram(dos, "cptFile.flightNo", flightNoEt.getText().toString().trim(), false);
            addOnePram(dos, "cptFile.passengerTel", telEt.getText().toString().trim(), false);
            addOnePram(dos, "cptFile.Email", emailEt.getText().toString().trim(), false);
            addOnePram(dos, "cptFile.flightTime", flightTimeTv.getText().toString().trim(), false);
            addOnePram(dos, "cptFile.depPort", depPort.getValue(), false);
            addOnePram(dos, "cptFile.arrPort", arrPort.getValue(), false);
            addOnePram(dos, "cptFile.cptOccurPort", occurPort.getValue(), false);
            addOnePram(dos, "cptFile.cptContent", contentEt.getText().toString().trim(), true);
            addOnePram(dos, "cptFile.cptSource", "N", true);
            addOnePram(dos, "cptFile.cptTime", getCurrentTime(), true);
            // Photos are written in slot order. Each call gets its slot number, so the part names
            // stay "file1" to "file5" even when some slots are empty.
            if (!photoPath1.equals("")) {
                writePictures(dos, photoPath1, 1);
            }
            if (!photoPath2.equals("")) {
                writePictures(dos, photoPath2, 2);
            }
            if (!photoPath3.equals("")) {
                writePictures(dos, photoPath3, 3);
            }
            if (!photoPath4.equals("")) {
                writePictures(dos, photoPath4, 4);
            }
            if (!photoPath5.equals("")) {
                writePictures(dos, photoPath5, 5);
            }

            // 写入结束分隔符
            dos.writeBytes(boundaryLine + "--");
            dos.writeBytes("\r\n");
            dos.writeBytes("\r\n");
            // 拿到服务器返回的数据，这就跟后台平时获取url的返回值与返回码一样了
            int res = 0;
            // getResponseCode is where the buffered request body is sent and the status line is
            // read.
            try {
                res = con.getResponseCode();
            } catch (IOException e) {
                res = con.getResponseCode();
            }

            // 这里的判断标准为服务器返回值200，表示上传成功
            if (res == HttpURLConnection.HTTP_OK) {
                // 通过con对象获取输入流，他就是服务器给我们的返回信息了。
                InputStream is = con.getInputStream();
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                byte[] bufferOut = new byte[1024];
                int len = 0;

                // 将服务器返回的字节流输入到bout管道中。
                while ((len = is.read(bufferOut)) != -1) {
                    bout.write(bufferOut, 0, len);
                }

                is.close();

                // 最后，将获取的所有信息从bout管道中写出来，放到byte类型的数组中
                bufferOut = bout.toByteArray();
                bout.close();

                // 对字节数组进行处理输出
                String str = new String(bufferOut);
                // 判断对应的输出值

                if (str.trim().equals("success")) {
                    // The untrimmed body is kept in result, and onPostExecute passes it on to
                    // AdviceSuccessAct.
                    result = str;
                } else {
                    System.out.println("获取的返回信息是：" + str);
                    return false;
                }
                dos.flush();
                dos.close();
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(getApplicationContext(), "AdviceAct", e);
            return false;
        } finally {
            // Runs on every path, including the early false returns inside the try block.
            if (con != null) {
                con.disconnect();
            }
        }
        return true;
    }

    /**
     * 构造多表单实体内容
     */
    public final void addOnePram(DataOutputStream out, String key, String value, boolean asBytes) throws IOException {
        // Writes one text part: the boundary line, the Content-Disposition header naming key, a
        // blank line, the value, and a closing CRLF. For example, key "cptFile.flightNo" with
        // value "X1" gives "------<uuid>", "Content-Disposition: form-data;
        // name=\"cptFile.flightNo\"", "", "X1".
        out.writeBytes(boundaryLine);
        out.writeBytes("\r\n");
        out.writeBytes("Content-Disposition: form-data; " + "name=\""+ key +"\"");
        out.writeBytes("\r\n");
        out.writeBytes("\r\n");
        /**
         * 为true时按平台编码写出字节，可包含中文；否则按单字节写出
         */
        if(asBytes) {
            // String.getBytes() uses the platform default charset, which is UTF-8 on Android, so
            // multi-byte characters survive.
            out.write(value.getBytes());
        }else {
            out.writeBytes(value);
        }
        out.writeBytes("\r\n");
    }

    /**
     * 构造多表单实体图片文件内容
     */
    public final void writePictures(DataOutputStream out, String pictureToUpload,
                               int queNum) throws IOException {
        // 压缩到应用自己的文件，不改动用户选择的原图
        String compressed = BitmapUtils.compressedCopy(this, pictureToUpload, "upload" + queNum + ".jpg", 75);
        int dotIndex = pictureToUpload.lastIndexOf(".");
        // The extension is taken from the original path. If the path has no dot, lastIndexOf
        // returns -1 and the whole path becomes the suffix.
        String suffix = pictureToUpload.substring(dotIndex + 1);
        System.out.println("suffix:" + suffix);
        // Anything other than png, in any letter case, is labelled jpeg. For example, "a.PNG"
        // gives png and filename "file<n>.png", while "a.gif" gives jpeg.
        String imageType = "jpeg";
        if (suffix.equalsIgnoreCase("jpg")) {
            imageType = "jpeg";
        } else if (suffix.equalsIgnoreCase("jpeg")) {
            imageType = "jpeg";
        } else if (suffix.equalsIgnoreCase("png")) {
            imageType = "png";
        }
        // 文件
        InputStream fin = new FileInputStream(compressed);
        out.writeBytes(boundaryLine);
        out.writeBytes("\r\n");
        // uploadFile为服务器端用于获取文件的字段名
        out.writeBytes("Content-Disposition: form-data; " + "name=\""
                + "uploadFile" + "\";"+ " filename=\"file" + queNum + "." + imageType + "\"");
        out.writeBytes("\r\n");
        out.writeBytes("Content-Type: image/" + imageType);
        // 要注意这里得双换行:
        out.writeBytes("\r\n");
        out.writeBytes("\r\n");
        // 单次读取最多512K
        int bufferSize = Math.min(fin.available(),
                524288);
        byte[] buffer = new byte[bufferSize];
        int length = -1;
        length = fin.read(buffer, 0, bufferSize);
        // 读取文件
        while (length > 0) {
            out.write(buffer, 0, length);
            bufferSize = Math.min(fin.available(),
                    524288);
            length = fin.read(buffer, 0, bufferSize);
        }
        fin.close();
        // This CRLF ends the part's data, so the next boundary line starts on a new line.
        out.writeBytes("\r\n");
    }

    /**
     * 加载意见人类型
     */
    public final void loadPassengerTypes() {
        List<SpinnerItem> items = new ArrayList<>();
        // The values "1" and "2" are what is sent as cptFile.passengerType, and the labels are
        // what the user sees.
        items.add(new SpinnerItem("1", "旅客"));
        items.add(new SpinnerItem("2", "货主"));
        personTypeAdapter.updateItems(items, false);
    }

    /**
     * 加载意见对象
     */
    public final void loadTargetOptions() {
        List<SpinnerItem> items = new ArrayList<>();
        // There is no "5". onItemSelected, loadAgencies and loadComplaintTypes branch on exactly
        // these five values.
        items.add(new SpinnerItem("1", "国内航空公司"));
        items.add(new SpinnerItem("2", "国外航空公司"));
        items.add(new SpinnerItem("3", "国内机场"));
        items.add(new SpinnerItem("4", "地面服务代理人"));
        items.add(new SpinnerItem("6", "政府机关"));
        targetAdapter.updateItems(items, false);
    }

    /**
     * 加载证件类型
     */
    public final void loadIdTypes() {
        List<SpinnerItem> items = new ArrayList<>();
        items.add(new SpinnerItem("身份证", "身份证"));
        items.add(new SpinnerItem("护照", "护照"));
        items.add(new SpinnerItem("军官证", "军官证"));
        items.add(new SpinnerItem("港澳通行证", "港澳通行证"));
        idTypeAdapter.updateItems(items, false);
    }

    /**
     * 加载意见对象对应的被投诉机构
     */
    public final void loadAgencies(String id) {
        // Targets 1–3 take their agency list from RegionDataCache.getCities, keyed by the target
        // number as an int. Targets 4 and 6 get a single fixed entry, and any other id leaves the
        // current list unchanged.
        if (id.equals("1") || id.equals("2") || id.equals("3")) {
            RegionDataCache dataCache = RegionDataCache.getInstance();
            List<SpinnerItem> items = dataCache.getCities(Integer.parseInt(id));
            nameAdapter.updateItems(items, false);
        } else if (id.equals("4")) {
            List<SpinnerItem> items = new ArrayList<>();
            items.add(new SpinnerItem("BGS", "BGS"));
            nameAdapter.updateItems(items, false);
        } else if(id.equals("6")) {
            List<SpinnerItem> items = new ArrayList<>();
            items.add(new SpinnerItem("政府机关", "政府机关"));
            nameAdapter.updateItems(items, false);
        }
    }

    /**
     * 加载对应机构的意见内容
     */
    public final void loadComplaintTypes(String id) {
        // The same letter codes mean different problems for different targets. For example, "B" is
        // 地面交通服务 for target 3 but 办理乘机手续与登机 for targets 1 and 2, so complaintType is only
        // meaningful together with targetValue.
        if(id.equals("3")) {
            List<SpinnerItem> items = new ArrayList<>();
            items.add(new SpinnerItem("A", "航站楼基本服务"));
            items.add(new SpinnerItem("B", "地面交通服务"));
            items.add(new SpinnerItem("C", "机场商户服务"));
            items.add(new SpinnerItem("D", "办理乘机手续与登记"));
            items.add(new SpinnerItem("E", "行李服务\t"));
            items.add(new SpinnerItem("F", "不正常航班服务"));
            items.add(new SpinnerItem("G", "特殊旅客服务"));
            items.add(new SpinnerItem("H", "货物"));
            items.add(new SpinnerItem("Z", "其他服务 "));
            typeAdapter.updateItems(items, false);
        } else if(id.equals("1") || id.equals("2")) {
            List<SpinnerItem> items = new ArrayList<>();
            items.add(new SpinnerItem("A", "票务服务"));
            items.add(new SpinnerItem("B", "办理乘机手续与登机"));
            items.add(new SpinnerItem("C", "行李服务"));
            items.add(new SpinnerItem("D", "空中服务"));
            items.add(new SpinnerItem("E", "不正常航班服务"));
            items.add(new SpinnerItem("F", "超售"));
            items.add(new SpinnerItem("G", "特殊旅客服务"));
            items.add(new SpinnerItem("H", "货物"));
            items.add(new SpinnerItem("Z", "其他服务"));
            typeAdapter.updateItems(items, false);
        } else if(id.equals("4")) {
            List<SpinnerItem> items = new ArrayList<>();
            items.add(new SpinnerItem("BGS问题", "BGS问题"));
            typeAdapter.updateItems(items, false);
        } else if(id.equals("6")) {
            List<SpinnerItem> items = new ArrayList<>();
            items.add(new SpinnerItem("政策", "政策"));
            items.add(new SpinnerItem("执法", "执法"));
            items.add(new SpinnerItem("法律法规", "法律法规"));
            typeAdapter.updateItems(items, false);
        }
    }

    public final void pickFromGallery(int request) {
        // On API 23 and above, a missing permission is requested with the slot's request code. The
        // picker is still launched at once, without waiting for the permission result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if(permission != PackageManager.PERMISSION_GRANTED) {
                // 用户未授权，请求权限
                requestPermissions(AppConstants.readStoragePermissions, request);
            }
        }
        Intent getAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The slot number 1–5 is used as the request code, which sends the chosen image to the
        // gallery branch of onActivityResult.
        startActivityForResult(getAlbum, request);
    }

    public final void showDatePicker() {
        // The dialog opens on today's date. The chosen date is handled by AdviceDateSetListener,
        // and getFlightTimeView exposes the text view it may need.
        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH);
        int day = instance.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new AdviceDateSetListener(this), year, month, day);
        datePickerDialog.show();
    }

    public final void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("请在提交意见建议前检查您的申请内容，确保信息完整，准确无误。根据有关规定，被提出意见单位将尽快与您联系，并在7个工作日内处理回复您的意见建议。\n由于网络原因，如果上传失败请不要携带图片，重新上传!");
        // Cancelling only dismisses the dialog. The form stays as entered, so the user can edit
        // and tap submit again.
        builder.setPositiveButton("确定", new AdviceRetryListener(this));
        builder.setNegativeButton("取消", new AdviceDismissListener(this));
        builder.show();
    }

    public final String getCurrentTime() {
        // Uses the device's time zone and a fixed locale, so the "yyyy-MM-dd HH:mm:ss" output does
        // not change with the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return sdf.format(new Date());
    }

    /**
     * requestCode is the photo slot, 1–5. The camera button gets AdviceDeleteConfirmListener, the
     * file button gets AdviceDeleteListener, and both carry the slot number.
     */
    public final void showPickDialog(int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("请选择拍照或者从文件获取");
        builder.setPositiveButton("拍照", new AdviceDeleteConfirmListener(this, requestCode));
        builder.setNegativeButton("文件", new AdviceDeleteListener(this, requestCode));
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results, including the storage request made in pickFromGallery, are passed on
        // to Tools.handlePermissionResult.
        Tools.handlePermissionResult(this, requestCode, permissions, grantResults);
    }

    /**
     * These static helpers let the separate listener classes reach this activity's members.
     */
    public static TextView getFlightTimeView(AdviceAct act) {
        return act.flightTimeTv;
    }

    public static void pickFromGalleryFor(AdviceAct act, int request) {
        act.pickFromGallery(request);
    }

    public static void showPickDialogFor(AdviceAct act, int requestCode) {
        act.showPickDialog(requestCode);
    }

    /**
     * Stores the task in the activity and returns the same instance, so onDestroy and
     * onPostExecute can cancel it.
     */
    public static AsyncTask setSubmitTask(AdviceAct act, AsyncTask task) {
        act.submitTask = task;
        return task;
    }

    @Override
    public void onDestroy() {
        // Cancelling means onPostExecute will not run for this task, so the success screen is
        // never opened after the activity is gone.
        if(submitTask != null) {
            submitTask.cancel(true);
            submitTask = null;
        }
        super.onDestroy();
    }

}
