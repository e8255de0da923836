/*
 * Collects a flight delay or cancellation complaint, checks it, and posts it with up to five photo
 * attachments as one multipart HTTP request. Spinner choices arrive in onItemSelected and are kept
 * in string fields. Airport picks and photo paths come back through onActivityResult, keyed by
 * request code. Text fields are read only when the form is checked and sent. Submitting runs
 * validateInput, then a future-date check for type "A", then confirmSubmit's dialog. SubmitTask
 * calls uploadForm off the main thread, which builds the body with writeTextPart and writeFilePart
 * using the shared boundary fields.
 */
package com.lorbetia.android.complaints;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.common.ApplyConfirmListener;
import app.common.ApplyDateSetListener;
import app.common.ApplyDeleteConfirmListener;
import app.common.ApplyDeleteListener;
import app.common.ApplyDismissListener;
import app.common.ApplyItemClickListener;
import app.common.PhotoGridViewAdapter;
import app.common.SpinnerItemAdapter;
import app.common.model.SpinnerItem;
import app.log.Logger;
import app.util.AppConstants;
import app.util.BitmapUtils;
import app.util.FileUtil;
import app.util.NetworkUtil;
import app.util.PhoneUtil;
import app.util.RegionDataCache;
import app.util.Tools;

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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

/**
 * 申诉表单页面
 * 提供航班延误申诉进行表单提交及上传图片等功能
 */
public class ApplyAct extends AppCompatActivity implements AdapterView.OnItemSelectedListener,View.OnClickListener{
    // logger
    public final String TAG=ApplyAct.class.getSimpleName();

    // spinner
    public NiceSpinner enterSpinner;
    /**
     * Each spinner is paired with its own adapter. The load*Options methods fill the adapters in
     * onCreate, and the chosen item's value is copied into one of the form string fields below.
     */
    public SpinnerItemAdapter enterAdapter;
    public NiceSpinner enterNameSpinner;
    public SpinnerItemAdapter enterNameAdapter;
    public NiceSpinner proSpinner;
    public SpinnerItemAdapter proAdapter;
    public NiceSpinner reasonSpinner;
    public SpinnerItemAdapter reasonAdapter;
    public NiceSpinner personSpinner;
    public SpinnerItemAdapter personAdapter;
    public NiceSpinner idTypeSpinner;
    public SpinnerItemAdapter idTypeAdapter;
    public NiceSpinner reasonTargetSpinner;
    public SpinnerItemAdapter reasonTargetAdapter;
    // button
    public Button submitBtn;
    // activity task
    public AsyncTask submitTask=null;
    /**
     * Written by uploadForm on the background thread and read by SubmitTask.onPostExecute on the
     * UI thread. It stays "" unless the server returned a non-empty body.
     */
    public String resultMessage="";
    // const
    public static int depPortRequest=101;
    /**
     * Together with depPortRequest, these airport request codes (101–103) stay apart from the
     * photo codes 1–5 and 51–55, so onActivityResult can tell an airport pick from a photo.
     */
    public static int arrPortRequest=102;
    public static int occurPortRequest=103;
    // textview
    public TextView depPortTv;
    public TextView arrPortTv;
    public TextView occurPortTv;
    // airport
    public SpinnerItem depPort =null;
    /**
     * Each airport item stays null until the airport picker returns. uploadForm calls getValue()
     * on all three, relying on validateInput having rejected the placeholder text, since each item
     * is set together with its text view.
     */
    public SpinnerItem arrPort=null;
    public SpinnerItem occurPort=null;
    //form spinner string
    public String enterType="";
    /**
     * Values sent to the server. enterType, enterName, proType, reason and reasonTarget start
     * empty, so validateInput rejects the form until a spinner sets them. passengerType "1" and
     * idType (ID card) start equal to the first option of their spinners.
     */
    public String enterName="";
    public String proType="";
    public String passengerType="1";
    public String idType="身份证";
    public String reason="";
    public String reasonTarget="";
    //form image
    public String photo1="";
    /**
     * Local file paths for photo slots 1–5, where "" means the slot is empty. Slot n is filled by
     * request code n (gallery) or 50+n (file read from external storage).
     */
    public String photo2="";
    public String photo3="";
    public String photo4="";
    public String photo5="";

    public ImageView backImg;
    /**
     * Phone number restored from preferences in onCreate and used to prefill the telephone field.
     */
    public String savedPhone;
    // form photo upload relevant
    public GridView photoGrid;
    public PhotoGridViewAdapter photoAdapter;
    /**
     * The uuid is random for each activity instance, so each form gets its own multipart boundary.
     * For uuid "abc", the header boundary is "----abc", each part opens with "------abc", and the
     * body ends with "------abc--".
     */
    public final String uuid = UUID.randomUUID().toString();
    public final String boundary = "----" + uuid;
    public final String boundaryLine = "--" + boundary;
    /**
     * BOUNDARY is the value placed in the Content-Type header, while the parts are delimited with
     * boundaryLine, which is built from boundary. The two must stay equal or the server cannot
     * split the parts.
     */
    public String BOUNDARY = boundary;
    public String contentType = "multipart/form-data";
    // form et
    public EditText passengerNameEt;
    public EditText idNumberEt;
    public EditText flightNoEt;
    public TextView flightTimeTv;
    public EditText telEt;
    public EditText emailEt;
    public String mobile;

    // 创建页面
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // must call at first
        super.onCreate(savedInstanceState);
        // set view
        setContentView(R.layout.act_apply);
        // strict mode
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // prevent screenshots
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        mobile = getIntent().getStringExtra("mobile");
        // back button
        backImg = (ImageView) findViewById(R.id.backImg);
        backImg.setOnClickListener(this);
        enterSpinner=(NiceSpinner)findViewById(R.id.cancelEnterSpinner);
        enterNameSpinner=(NiceSpinner)findViewById(R.id.cancelEnterNameSpinner);
        proSpinner=(NiceSpinner)findViewById(R.id.cancelProSpinner);
        reasonSpinner=(NiceSpinner)findViewById(R.id.basicProblemSpi);
        reasonTargetSpinner=(NiceSpinner)findViewById(R.id.proEnterSpi);
        // The activity listens to every spinner itself. onItemSelected tells them apart by
        // comparing the parent with each spinner's list view.
        enterSpinner.setOnItemSelectedListener(this);
        enterNameSpinner.setOnItemSelectedListener(this);
        proSpinner.setOnItemSelectedListener(this);
        reasonSpinner.setOnItemSelectedListener(this);
        reasonTargetSpinner.setOnItemSelectedListener(this);
        enterAdapter=new SpinnerItemAdapter(this);
        enterNameAdapter=new SpinnerItemAdapter(this);
        proAdapter=new SpinnerItemAdapter(this);
        reasonAdapter=new SpinnerItemAdapter(this);
        reasonTargetAdapter=new SpinnerItemAdapter(this);
        enterSpinner.setAdapter(enterAdapter);
        enterNameSpinner.setAdapter(enterNameAdapter);
        proSpinner.setAdapter(proAdapter);
        reasonSpinner.setAdapter(reasonAdapter);
        reasonTargetSpinner.setAdapter(reasonTargetAdapter);
        // The option lists load right after the adapters are attached. The unit-name list stays
        // empty until a unit is chosen and updateEnterNameOptions fills it.
        loadUnitOptions();
        loadDelayOptions();
        loadReasonOptions();
        loadTargetOptions();
        personSpinner=(NiceSpinner)findViewById(R.id.cancelPersonSpinner);
        personSpinner.setOnItemSelectedListener(this);
        personAdapter=new SpinnerItemAdapter(this);
        personSpinner.setAdapter(personAdapter);
        loadPassengerOptions();
        // Shows the first option. The field default passengerType "1" matches that entry, so the
        // form holds a valid value before the user touches this spinner.
        personSpinner.setSelectedIndex(0);
        passengerNameEt = (EditText)findViewById(R.id.applyerNameEt);
        idTypeSpinner=(NiceSpinner)findViewById(R.id.cancelZhengjianIdSpinner);
        idTypeSpinner.setOnItemSelectedListener(this);
        idTypeAdapter=new SpinnerItemAdapter(this);
        idTypeSpinner.setAdapter(idTypeAdapter);
        loadIdTypeOptions();
        // The first entry is the ID card, the same value idType starts with.
        idTypeSpinner.setSelectedIndex(0);
        idNumberEt = (EditText)findViewById(R.id.applyShenfenIdEt);
        flightTimeTv = (TextView)findViewById(R.id.applyFlightTimeTV);
        depPortTv = (TextView)findViewById(R.id.applyDepPortTV);
        arrPortTv = (TextView)findViewById(R.id.applyArrPortTV);
        occurPortTv = (TextView) findViewById(R.id.applyOccurPortTV);
        telEt = (EditText)findViewById(R.id.applyerTelEt);
        flightNoEt = (EditText)findViewById(R.id.applyFlightNoEt);
        emailEt = (EditText)findViewById(R.id.applyEmailEt);
        submitBtn = (Button)findViewById(R.id.applySubmitBtn);
        flightTimeTv.setOnClickListener(this);
        depPortTv.setOnClickListener(this);
        arrPortTv.setOnClickListener(this);
        occurPortTv.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        photoGrid = (GridView)findViewById(R.id.canclePhotoGridView);
        // The photo grid gets both a selection listener, which opens the photo choice dialog
        // through onItemSelected, and a click listener, ApplyItemClickListener.
        photoGrid.setOnItemSelectedListener(this);
        photoGrid.setOnItemClickListener(new ApplyItemClickListener(this));
        photoAdapter = new PhotoGridViewAdapter(this);
        photoGrid.setAdapter(photoAdapter);
        // saved phone
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        // Reads key "phoneSP" from the private "user" preferences. It falls back to "" when
        // nothing was saved, which leaves the telephone field blank.
        savedPhone = sp.getString("phoneSP", "");
        telEt.setText(savedPhone);

    }

    @Override
    public void onDestroy() {
        // Cancelling with interruption means AsyncTask will not call onPostExecute afterwards. No
        // progress dialog dismissal or result page launch then runs against a destroyed activity.
        if (submitTask != null) {
            submitTask.cancel(true);
            submitTask = null;
        }
        super.onDestroy();
    }

    // 用户操作监听
    @Override
    public void onClick(View v) {
        // The three airport views open the same picker with different request codes, and the
        // choice returns in onActivityResult. The date view opens a picker, and submit starts the
        // check-and-send chain.
        switch (v.getId()){
            case R.id.applyArrPortTV:{
                ActivityAddFriends.launch(this, arrPortRequest);
            }
            break;
            case R.id.applyDepPortTV:{
                ActivityAddFriends.launch(this, depPortRequest);
            }
            break;
            case R.id.applyOccurPortTV:{
                ActivityAddFriends.launch(this,occurPortRequest);

            }break;
            case R.id.applyFlightTimeTV:
                showDatePicker();
                break;
            case R.id.applySubmitBtn:{
                submitForm();
            }break;
            case R.id.backImg:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 装载申诉单位
     */
    public final void loadUnitOptions(){
        // Unit values "1" to "4" drive updateEnterNameOptions and the default enterName and
        // proType set in onItemSelected.
        ArrayList<SpinnerItem> list=new ArrayList<>();
        list.add(new SpinnerItem("1","国内航空公司"));
        list.add(new SpinnerItem("2","国外航空公司"));
        list.add(new SpinnerItem("3","机场"));
        list.add(new SpinnerItem("4","地面服务代理人"));
        enterAdapter.updateItems(list, false);
    }

    /**
     * The value ("1" or "2") becomes passengerType, sent as adFile.passengerType.
     */
    public final void loadPassengerOptions(){
        ArrayList<SpinnerItem> list=new ArrayList<>();
        list.add(new SpinnerItem("1","旅客"));
        list.add(new SpinnerItem("2","货主"));
        personAdapter.updateItems(list, false);
    }

    /**
     * The codes "A" (delay) and "B" (cancellation) become proType. submitForm applies the
     * future-date rule only to "A".
     */
    public final void loadDelayOptions(){
        ArrayList<SpinnerItem> list=new ArrayList<>();
        list.add(new SpinnerItem("A", "航班延误"));
        list.add(new SpinnerItem("B", "航班取消"));
        proAdapter.updateItems(list, false);
    }

    /**
     * 提交投诉事件
     */
    public final void submitForm(){
        // Field checks run first, so the user sees the first missing field before the date rule.
        // The network check and the confirm dialog come last, in confirmSubmit.
        if(!validateInput())return;
        if("A".equals(proType)){
            // Example: with proType "A" and a flight date after today, the form stops with a
            // toast. With "B" the same date passes on to confirmation.
            if(Tools.isAfterToday(flightTimeTv.getText().toString().trim())){
                Toast.makeText(this,"乘机日期不能大于当前日期",Toast.LENGTH_SHORT).show();
                return;
            }
        }
        confirmSubmit();
    }

    /**
     * 显示日期选择框
     */
    public final void showDatePicker() {
        // The picker opens on today's date. Calendar.MONTH is zero-based, which is the form
        // DatePickerDialog expects. ApplyDateSetListener handles the date the user picks.
        Calendar c = Calendar.getInstance();
        int year=c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        new DatePickerDialog(this,new ApplyDateSetListener(this), year, month, day).show();
    }

    /**
     * 校验用户输入信息是否合法
     */
    public final Boolean validateInput(){
        // The spinner-derived fields are checked outermost first, then the text fields in order.
        // The method returns at the first failure with one toast. Example: enterType set but
        // enterName empty shows the "unit name cannot be empty" message from the matching else
        // branch. It returns true only at the very end, when photo1 is non-empty.
        if(enterType!=null&& !enterType.equals("")){
        if(enterName!=null&& !enterName.equals("")){
            if(proType!=null&& !proType.equals("")) {
                if((passengerType!=null)&&!passengerType.equals("")) {

                    if(idType!=null&& !idType.equals("")) {

                        if(reason!=null&& !reason.equals("")) {
                            if(reasonTarget!=null&& !reasonTarget.equals("")) {

                                // The trimmed name must be 1–50 characters long. A name of only
                                // spaces trims to length 0 and is rejected.
                                if (passengerNameEt.getText().toString().trim().length() < 1 || passengerNameEt.getText().toString().trim().length() > 50) {
                                    Toast.makeText(this, "申请人姓名在1-50个字符之间", Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                                if (idNumberEt.getText().toString().trim().equals("")) {
                                    Toast.makeText(this, "证件号码不能为空", Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                                // The trimmed flight number must be 1–6 characters long. "AB1234"
                                // passes, and a seven-character entry is rejected.
                                if ((flightNoEt.getText().toString().trim()).length() < 1 || flightNoEt.getText().toString().trim().length() > 6) {
                                    Toast.makeText(this, "航班号在1-6个字符之间", Toast.LENGTH_SHORT).show();
                                    return false;
                                }

                                // PhoneUtil.isMobileNumber decides the phone format. An empty
                                // field is rejected before that call.
                                if (telEt.getText().toString().trim().equals("") ||
                                        !PhoneUtil.isMobileNumber(telEt.getText().toString().trim())) {
                                    Toast.makeText(this, "申请人手机号码不不正确", Toast.LENGTH_SHORT).show();
                                    return false;
                                }

                                if (emailEt.getText().toString().trim().equals("")) {
                                    Toast.makeText(this, "申请人邮箱不能为空", Toast.LENGTH_SHORT).show();
                                    return false;
                                }

                                // The text "请选择" ("please select") is the placeholder shown until
                                // a date or airport is set. Seeing it means no choice was made,
                                // and the same test is repeated for the three airport views below.
                                if (flightTimeTv.getText().toString().trim().equals("请选择")) {
                                    Toast.makeText(this, "乘机时间不能为空", Toast.LENGTH_SHORT).show();
                                    return false;
                                }

                                if (depPortTv.getText().toString().trim().equals("请选择")) {
                                    Toast.makeText(this, "请选择出发机场", Toast.LENGTH_SHORT).show();
                                    return false;
                                }

                                if (arrPortTv.getText().toString().trim().equals("请选择")) {
                                    Toast.makeText(this, "请选择到达机场", Toast.LENGTH_SHORT).show();
                                    return false;
                                }

                                if (occurPortTv.getText().toString().trim().equals("请选择")) {
                                    Toast.makeText(this, "请选择事发机场", Toast.LENGTH_SHORT).show();
                                    return false;
                                }

                                // Only slot 1 is tested, so the form needs at least a path in
                                // photo1. The other four slots are optional.
                                if ("".equals(photo1)) {
                                    Toast.makeText(this, "请至少上传一张照片作为附件！", Toast.LENGTH_SHORT).show();
                                    return false;
                                } else {
                                    return true;
                                }
                            }else {
                                Toast.makeText(this, "原因单位不能为空", Toast.LENGTH_SHORT).show();
                                return false;
                            }
                        }else {
                            Toast.makeText(this, "初步告知原因不能为空", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }else {
                        Toast.makeText(this, "证件信息类别不能为空", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }else {
                    Toast.makeText(this, "申请人类别不能为空", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }else{
                Toast.makeText(this, "确认单位项目不能为空", Toast.LENGTH_SHORT).show();
                return false;
            }
        }else{
            Toast.makeText(this, "确认单位名称不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        }else{
            Toast.makeText(this, "确认单位不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * 网络可用时弹出提交确认对话框，否则提示网络不可用
     */
    public final void confirmSubmit(){

        // Connectivity is checked before the dialog is shown. The dialog asks the user to check
        // the content and says the unit will reply within 7 working days. Its buttons go to
        // ApplyConfirmListener and ApplyDismissListener.
        if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("请在提交申请前检查您的申请内容，确保信息完整，准确无误。根据有关规定，被申请单位将尽快与您联系，并在7个工作日内处理回复您的申请.");
            builder.setPositiveButton("确定",new ApplyConfirmListener(this));
            builder.setNegativeButton("取消",new ApplyDismissListener(this));
            builder.show();
        }else {
            Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on SubmitTask's background thread. It returns true only for HTTP 200 with a body that
     * is not "chongfu" or "error", and sets resultMessage on the way. Any exception, a non-200
     * code, or one of those two replies returns false.
     */
    public final boolean uploadForm(){
        DataOutputStream dos = null;
        HttpURLConnection httpURLConnection = null;
        try {
            URL url=new URL("http://www.complaints.example:8080/struts2_spring3_hibernate3_1.0/addAndroidAirDelayPhone.action");
            httpURLConnection = (HttpURLConnection)url.openConnection();
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            // 2 × 60 × 1000 = 120000 ms, so both the connect and the read wait up to two minutes.
            httpURLConnection.setConnectTimeout(2 * 60 * 1000);
            httpURLConnection.setReadTimeout(2 * 60 * 1000);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            httpURLConnection.setRequestProperty("Connection","Keep-Alive");
            // The multipart header carries BOUNDARY. Every part written below must use the
            // matching delimiter.
            httpURLConnection.setRequestProperty("Content-Type", contentType + ";boundary=" + BOUNDARY);
            httpURLConnection.connect();
            dos = new DataOutputStream(httpURLConnection.getOutputStream());
            // The fields are written in a fixed order. asBytes is true for the ID type, ID number
            // and passenger name, which may hold non-ASCII text. DataOutputStream.writeBytes keeps
            // only the low byte of each char, so these go through String.getBytes instead.
            writeTextPart(dos, "adFile.cptTarget", enterType, false);
            writeTextPart(dos, "adFile.cptTargetName", enterName, false);
            writeTextPart(dos, "adFile.cptType", proType, false);
            writeTextPart(dos, "adFile.passengerType", passengerType, false);
            writeTextPart(dos, "adFile.zhengjianid", idType, true);
            writeTextPart(dos, "adFile.cptReason", reason, false);
            writeTextPart(dos, "adFile.cptReasonTarget", reasonTarget, false);
            writeTextPart(dos, "adFile.cptSource", "N", false);
            writeTextPart(dos, "adFile.shenfenId", idNumberEt.getText().toString().trim(), true);
            writeTextPart(dos, "adFile.passengerName", passengerNameEt.getText().toString().trim(), true);
            writeTextPart(dos, "adFile.flightNo", flightNoEt.getText().toString().trim(), false);
            writeTextPart(dos, "adFile.flightTime", flightTimeTv.getText().toString().trim(), false);
            writeTextPart(dos, "adFile.passengerTel", telEt.getText().toString().trim(), false);
            writeTextPart(dos, "adFile.Email", emailEt.getText().toString().trim(), false);
            // Each airport is sent by its item value, not by the name shown in the text view.
            writeTextPart(dos, "adFile.depPort", depPort.getValue(), false);
            writeTextPart(dos, "adFile.arrPort", arrPort.getValue(), false);
            writeTextPart(dos, "adFile.cptOccurPort", occurPort.getValue(), false);
            writeTextPart(dos, "adFile.cptTime", Tools.getCurrentTime(), false);
            // Photos go in slot order, and empty slots are skipped. The index passed in names both
            // the compressed copy and the uploaded filename.
            if (!photo1.equals(""))
                writeFilePart(dos, photo1, 1);
            if (!photo2.equals(""))
                writeFilePart(dos, photo2, 2);
            if (!photo3.equals(""))
                writeFilePart(dos, photo3, 3);
            if (!photo4.equals(""))
                writeFilePart(dos, photo4, 4);
            if (!photo5.equals(""))
                writeFilePart(dos, photo5, 5);
            // The closing delimiter is the part delimiter plus "--", which ends the multipart
            // body.
            dos.writeBytes(boundaryLine + "--");
            dos.writeBytes("\r\n");
            dos.writeBytes("\r\n");
            int res;
            try {
                 res=httpURLConnection.getResponseCode();
            }catch (IOException ex){
                 res=httpURLConnection.getResponseCode();
                Logger.logError(getApplicationContext(),"ApplyAct",ex);
            }

            //读取服务器返回响应消息
            if (res == HttpURLConnection.HTTP_OK) {
                InputStream is = httpURLConnection.getInputStream();
                ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
                int len = -1;
                byte[] buffer = new byte[1024];

                // The whole reply is read into memory in 1 KB chunks before it is decoded.
                while ((len = is.read(buffer)) != -1) {
                    outputstream.write(buffer, 0, len);
                }
                outputstream.close();
                is.close();

                String ret = new String(outputstream.toByteArray());

                // An empty body still counts as success, with resultMessage left as it was.
                // "chongfu" maps to the "do not submit again" message and "error" to "submit
                // failed". Any other text is trimmed and shown later on the result page.
                if (!ret.isEmpty()) {
                    if (ret.trim().equals("chongfu")){
                        resultMessage="请不要重复提交";
                        return false;
                    }else if (ret.trim().equals("error")){
                        resultMessage="提交失败";
                        return false;
                    }else {
                        resultMessage=ret.trim();
                    }
                }

                dos.flush();
                dos.close();

                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.logError(getApplicationContext(),"ApplyAct",ex);
            return false;
        }finally {
            // Runs on every path, so the connection is released whether the method returns true,
            // returns false or catches an exception.
            if(httpURLConnection!=null){
                httpURLConnection.disconnect();
            }
        }

        return false;
    }

    // 写图片数据到网络
    public final void writeFilePart(DataOutputStream dos, String filePath, int index) throws IOException {
        //压缩文件到应用自己的文件，不改动用户选择的原图
        String compressed = BitmapUtils.compressedCopy(this, filePath, "upload" + index + ".jpg", 80);

        // The suffix is taken from the user's original path, not from the compressed copy.
        // "/a/b.PNG" gives "PNG", which is sent as png. A path with no dot gives index -1 + 1 = 0,
        // so the whole path becomes the suffix and the type falls back to jpeg.
        String suffix = filePath.substring(filePath.lastIndexOf(".")+1);

        System.out.println("suffix:" + suffix);

        // 除png外均按jpeg上传
        String imageType = "jpeg";
        if (suffix.equalsIgnoreCase("png")) {
            imageType = "png";
        }

        FileInputStream fis = new FileInputStream(compressed);

        //write
        dos.writeBytes(boundaryLine);
        dos.writeBytes("\r\n");
        // Every photo uses the same form field, "uploadFile". Only the filename differs: slot 3
        // with a png source is sent as "file3.png".
        dos.writeBytes("Content-Disposition: form-data; name=\"uploadFile\"; filename=\"" + "file" + index + "." + imageType + "\"");
        dos.writeBytes("\r\n");
        dos.writeBytes("Content-Type: image/" + imageType);
        dos.writeBytes("\r\n");
        dos.writeBytes("\r\n");

        // 每次最多写入512KB
        int bufferSize = Math.min(fis.available(), 512 * 1024);
        byte[] buffer = new byte[bufferSize];
        int length = 0;

        while ((length = fis.read(buffer, 0, bufferSize)) > 0) {
            dos.write(buffer, 0, length);
            bufferSize = Math.min(fis.available(), 512 * 1024);
        }
        fis.close();

        // The CRLF after the file data ends the part before the next delimiter.
        dos.writeBytes("\r\n");
    }

    /**
     * Writes one text part: delimiter, CRLF, Content-Disposition, a blank line, the value, CRLF.
     * With asBytes false, each char is reduced to one byte, so only ASCII values survive intact.
     */
    public final void writeTextPart(DataOutputStream dos, String name, String value, boolean asBytes) throws IOException {
        dos.writeBytes(boundaryLine);
        dos.writeBytes("\r\n");
        dos.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"");
        dos.writeBytes("\r\n");
        dos.writeBytes("\r\n");

        if(asBytes){
            dos.write(value.getBytes());
        }else {
            dos.writeBytes(value);
        }

        dos.writeBytes("\r\n");
    }

    /**
     * Value and display name are the same Chinese text, so that text is what goes out as
     * adFile.zhengjianid. This is why that field is written with asBytes true.
     */
    public final void loadIdTypeOptions(){
        ArrayList<SpinnerItem> list=new ArrayList<>();
        list.add(new SpinnerItem("身份证","身份证"));
        list.add(new SpinnerItem("护照","护照"));
        list.add(new SpinnerItem("军官证","军官证"));
        list.add(new SpinnerItem("港澳通行证","港澳通行证"));

        idTypeAdapter.updateItems(list,false);
    }

    /**
     * The reason codes are not contiguous (there is no "3"). The value string, not the list
     * position, is stored in reason.
     */
    public final void loadReasonOptions(){
        ArrayList<SpinnerItem> list=new ArrayList<>();
        list.add(new SpinnerItem("1","天气"));
        list.add(new SpinnerItem("2","航空公司"));
        list.add(new SpinnerItem("4","航班时刻安排"));
        list.add(new SpinnerItem("5","军事活动"));
        list.add(new SpinnerItem("6","空管"));
        list.add(new SpinnerItem("7","机场"));
        list.add(new SpinnerItem("8","联检"));
        list.add(new SpinnerItem("9","油料"));
        list.add(new SpinnerItem("10","离港系统"));
        list.add(new SpinnerItem("11","旅客"));
        list.add(new SpinnerItem("12","公共安全"));

        reasonAdapter.updateItems(list, false);
    }

    /**
     * These values ("1", "3", "4") become reasonTarget, sent as adFile.cptReasonTarget.
     */
    public final void loadTargetOptions(){
        ArrayList<SpinnerItem> list=new ArrayList<>();
        list.add(new SpinnerItem("1","航空公司"));
        list.add(new SpinnerItem("3","机场"));
        list.add(new SpinnerItem("4","地面代理人"));

        reasonTargetAdapter.updateItems(list, false);
    }

    // 选中框监听
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // photo
        if(parent==photoGrid){
            showPhotoChoice(position + 1);
        }

        // NiceSpinner reports selections from its inner list view, so parent is compared with
        // getListView() rather than with the spinner itself.
        if(parent==enterSpinner.getListView()){
            SpinnerItem item=(SpinnerItem)parent.getAdapter().getItem(position);
            // The name list is rebuilt before the dependent spinners are reset. enterName and
            // proType are then set directly for the unit type. Example: unit "3" gives enterName
            // "AHJ" and proType "A", so the form is complete even if the name and project spinners
            // are never opened.
            updateEnterNameOptions(item.getValue());
            enterType=item.getValue();
            enterNameSpinner.setSelectedIndex(0);
            proSpinner.setSelectedIndex(0);
            if(enterType.equals("1")){
                enterName="BK";
                proType="A";
            }else if(enterType.equals("2")){
                enterName="AH";
                proType="A";
            }else if(enterType.equals("3")){
                enterName="AHJ";
                proType="A";
            }else if(enterType.equals("4")){
                enterName="BGS";
                proType="A";
            }
            Log.d(TAG, "onItemSelected: cancelEnterNameSpinnerString:"+enterName+"cancelProSpinnerString:"+proType);
        }else if(parent==enterNameSpinner.getListView()){
            enterName=((SpinnerItem)parent.getAdapter().getItem(position)).getValue();
        }else if(parent==proSpinner.getListView()){
            proType=((SpinnerItem)parent.getAdapter().getItem(position)).getValue();
        }else if(parent==personSpinner.getListView()){
            passengerType=((SpinnerItem)parent.getAdapter().getItem(position)).getValue();
        }else if(parent==idTypeSpinner.getListView()){
            idType=((SpinnerItem)parent.getAdapter().getItem(position)).getValue();
        }else if(parent==reasonSpinner.getListView()){
            reason=((SpinnerItem)parent.getAdapter().getItem(position)).getValue();
        }else if(parent==reasonTargetSpinner.getListView()){
            reasonTarget=((SpinnerItem)parent.getAdapter().getItem(position)).getValue();
        }
    }

    /**
     * Units "1" to "3" take their list from RegionDataCache, keyed by the parsed number. Unit "4"
     * gets the single entry "BGS". Any other value leaves the current list unchanged.
     */
    public final void updateEnterNameOptions(String value){

        if(value.equals("1")||value.equals("2")||value.equals("3")){
            enterNameAdapter.updateItems(RegionDataCache.getInstance().getCities(Integer.parseInt(value)),false);
        }else if(value.equals("4")){
            ArrayList<SpinnerItem> list=new ArrayList<>();
            list.add(new SpinnerItem("BGS","BGS"));
            enterNameAdapter.updateItems(list,false);
        }
    }

    // 附件总大小（含新文件）是否达到20MB
    public final boolean exceedsAttachmentLimit(String newPath) {
        // Adds up the sizes of all filled slots plus the new file. File.length() returns 0 for a
        // file that does not exist. 20971520 = 20 × 1024 × 1024 bytes. Example: 18 MB already
        // attached plus a 2 MB file reaches exactly 20 MB and is refused.
        long totalSize = 0;
        if (!photo1.equals("")) {
            totalSize += new File(photo1).length();
        }
        if (!photo2.equals("")) {
            totalSize += new File(photo2).length();
        }
        if (!photo3.equals("")) {
            totalSize += new File(photo3).length();
        }
        if (!photo4.equals("")) {
            totalSize += new File(photo4).length();
        }
        if (!photo5.equals("")) {
            totalSize += new File(photo5).length();
        }
        if (!newPath.equals("")) {
            totalSize += new File(newPath).length();
        }
        return totalSize >= 20971520L;
    }

    // spinner没内容监听
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * The positive button ("take photo") gets ApplyDeleteConfirmListener and the negative button
     * ("file") gets ApplyDeleteListener. Both receive the one-based slot number.
     */
    public final void showPhotoChoice(int position){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("请选择拍照或者从文件获取");
        builder.setPositiveButton("拍照",new ApplyDeleteConfirmListener(this,position));
        builder.setNegativeButton("文件", new ApplyDeleteListener(this,position));
        builder.show();
    }

    /**
     * These static bridges forward to instance members, so code outside the activity can work on a
     * given instance.
     */
    public static void showPickDialog(ApplyAct act, int position){
        act.showPhotoChoice(position);
    }

    public static void requestGallery(ApplyAct act, int position){
        act.openGallery(position);
    }

    /**
     * Stores the task where onDestroy can cancel it, and returns the same task so the caller can
     * keep using it.
     */
    public static AsyncTask setSubmitTask(ApplyAct act, AsyncTask task){
        act.submitTask = task;
        return task;
    }

    public static TextView getFlightTimeView(ApplyAct act){
        return act.flightTimeTv;
    }

    /**
     * This launcher adds no "mobile" extra, so mobile stays null when the form is opened this way.
     */
    public static void start(Context context){
        Intent starter=new Intent(context,ApplyAct.class);
        context.startActivity(starter);
    }

    /**
     * The slot number 1–5 is the request code, and onActivityResult maps that code back to the
     * same slot. On API 23 and later, read-storage permission is requested with that code when it
     * is not granted, and the answer goes to onRequestPermissionsResult.
     */
    public final void openGallery(int position) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // Marshmallow+ Permission APIs
            int hasReadStoragePermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (hasReadStoragePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(AppConstants.readStoragePermissions, position);
            }
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, position);
        }else {
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, position);
        }
    }



    // 拍照、选择文件及选择机场的返回处理
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 51–55 stand for slot code − 50 and read the file named after the code under
        // external storage. For example, 53 reads ".../53.jpg" and stores it in photo3. This
        // branch does not look at resultCode or data.
        super.onActivityResult(requestCode, resultCode, data);

        // 判断是拍照还是文件上传
        if (requestCode >= 51 && requestCode <= 55) {
            // 获取预先存放好的文件
            String path = Environment.getExternalStorageDirectory() + "/" + requestCode + ".jpg";
            // The size limit is checked before the file's existence. A missing file adds 0 bytes
            // here and is then dropped by the next check.
            if (exceedsAttachmentLimit(path)) {
                Toast.makeText(this, "选择附件总大小超过20M，无法继续添加附件", Toast.LENGTH_LONG).show();
                return;
            }
            File file = new File(path);
            // Nothing is added to the grid or the slot when the expected file is absent.
            if (!file.exists()) {
                return;
            }
            if (requestCode == 51) {
                photoAdapter.addPhoto(path);
                photo1 = path;
            } else if (requestCode == 52) {
                photoAdapter.addPhoto(path);
                photo2 = path;
            } else if (requestCode == 53) {
                photoAdapter.addPhoto(path);
                photo3 = path;
            } else if (requestCode == 54) {
                photoAdapter.addPhoto(path);
                photo4 = path;
            } else if (requestCode == 55) {
                photoAdapter.addPhoto(path);
                photo5 = path;
            }

            return;
        }

        // 判断返回方式，并且是否有请求码 【requestCode】
        if (resultCode == RESULT_OK && data != null) {
            // Gallery results (codes 1–5) and airport results are handled only for RESULT_OK with
            // a data intent. FileUtil.getPath turns the returned content URI into a file path. A
            // null path shows a toast suggesting a photo instead.
            if (requestCode == 1 || requestCode == 2 || requestCode == 3 || requestCode == 4 || requestCode == 5) {
                // 获取返回的文件
                String path = FileUtil.getPath(this, data.getData());
                if (path == null) {
                    Toast.makeText(this, "选择文件出错，请拍照", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (exceedsAttachmentLimit(path)) {
                    Toast.makeText(this, "选择附件总大小超过20M，无法继续添加附件", Toast.LENGTH_LONG).show();
                    return;
                }

                // The grid gets the new thumbnail and the slot gets the path. Both must change
                // together so the shown photos match what uploadForm sends.
                if (requestCode == 1) {
                    photoAdapter.addPhoto(path);
                    photo1 = path;
                } else if (requestCode == 2) {
                    photoAdapter.addPhoto(path);
                    photo2 = path;
                } else if (requestCode == 3) {
                    photoAdapter.addPhoto(path);
                    photo3 = path;
                } else if (requestCode == 4) {
                    photoAdapter.addPhoto(path);
                    photo4 = path;
                } else {
                    photoAdapter.addPhoto(path);
                    photo5 = path;
                }
            }else if(requestCode==depPortRequest){
                // The picker returns a SpinnerItem under "selectedItem". Its name replaces the
                // placeholder that validateInput checks, and the whole item is kept so uploadForm
                // can send its value.
                SpinnerItem selectedItem=(SpinnerItem)data.getSerializableExtra("selectedItem");
                depPortTv.setText(selectedItem.getName()+"");
                depPort =selectedItem;
            }else if(requestCode==arrPortRequest){
                SpinnerItem selectedItem=(SpinnerItem)data.getSerializableExtra("selectedItem");
                arrPortTv.setText(selectedItem.getName()+"");
                arrPort=selectedItem;

            }else if(requestCode==occurPortRequest){
                SpinnerItem selectedItem=(SpinnerItem)data.getSerializableExtra("selectedItem");
                occurPortTv.setText(selectedItem.getName() + "");
                occurPort= selectedItem;
            }
        }
    }

    // response to permission result
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // Tools.handlePermissionResult handles the outcome, including the storage request made by
        // openGallery.
        Tools.handlePermissionResult(this, requestCode, permissions, grantResults);
    }

    // 后台提交申请表单，成功后跳转到结果页面
    public class SubmitTask extends AsyncTask<Void, Void, Boolean> {
        public ProgressDialog progressDialog;

        public SubmitTask() {}

        @Override
        public Boolean doInBackground(Void... params) {
            return uploadForm();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown before the upload starts and dismissed in
            // onPostExecute, whatever the result.
            progressDialog = ProgressDialog.show(ApplyAct.this, "请稍后", "正在提交");
            progressDialog.show();
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // On success, the result page opens with the server's message and this form closes. On
            // failure, a toast joins "submit failed" with resultMessage. For example, an "error"
            // reply shows the failure text twice, and an exception shows whatever resultMessage
            // already held.
            if (result) {
                ApplyResultAct.start(ApplyAct.this, "" + resultMessage);
                submitTask.cancel(true);
                ApplyAct.this.finish();
            } else {
                Toast.makeText(ApplyAct.this, "提交失败!  " + resultMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
