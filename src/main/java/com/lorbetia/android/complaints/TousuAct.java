/*
 * Collects an aviation complaint form (complainant, ID, flight, three airports, complaint text,
 * demand and up to five photos), checks it, and posts it as one multipart/form-data HTTP request.
 * onCreate fills the spinners from fixed lists and the intent extras, and binds the views. Airport
 * pickers, the gallery and the camera report back through onActivityResult into the item fields
 * and the five photo slots. Submission goes validateAndSubmit, then validateForm, then
 * showSubmitConfirm. Off the UI thread, SubmitTask runs postComplaint, which writes each field
 * with writeFormField and each photo with writeImagePart. On success it opens the result screen
 * with the server's reply.
 */
package com.lorbetia.android.complaints;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import android.Manifest;
import android.app.Activity;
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
import android.provider.MediaStore;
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

import app.common.TousuDateSetListener;
import app.common.TousuDialogConfirmListener;
import app.common.TousuOkListener;
import app.common.TousuDialogDismissListener;
import app.common.TousuSubmitConfirmListener;
import app.common.SpinnerItemAdapter;
import app.common.PhotoGridViewAdapter;
import app.common.model.SpinnerItem;
import app.util.AppConstants;
import app.util.BitmapUtils;
import app.util.FileUtil;
import app.util.NetworkUtil;
import app.util.PhoneUtil;
import app.util.RegionDataCache;
import app.util.Tools;
import app.common.TousuCloseListener;
import app.common.TousuItemClickListener;
import app.log.Logger;

import com.lorbetia.android.complaints.nicespinner.NiceSpinner;
import com.lorbetia.android.complaints.sortlistview.ActivityAddFriends;
import com.lorbetia.android.complaints.tousuprocess.ComplaintResultAct;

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
import java.util.Locale;
import java.util.UUID;

/**
 * The activity is its own item-selection and click listener, so onItemSelected and onClick both
 * work out the source by comparing against the stored views.
 */
public class TousuAct extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    // 用于标识是哪个请求在请求机场
    public static int depPortRequestCode = 101;
    /**
     * These airport picker request codes stay apart from the photo codes 1–5 (gallery) and 51–55
     * (camera), so onActivityResult can tell every result apart by code alone.
     */
    public static int arrPortRequestCode = 102;
    public static int cptOccurPortRequestCode = 103;
    /**
     * The UUID is made once when the class loads, so every submission in the same process shares
     * one multipart boundary.
     */
    public static final String uuid= UUID.randomUUID().toString();
    private static final String PREFIX = "--" ;
    private static final String LINE_END = "\r\n";
    /**
     * For a UUID u, the header carries the boundary "----u" (BOUNDARY, same value as
     * BOUNDARY_MARKER). Each body part opens with "------u" (BOUNDARY_PREFIX), and the body closes
     * with "------u--", as multipart requires.
     */
    public static final String BOUNDARY_MARKER = "----"+uuid;
    public static final String BOUNDARY_PREFIX = PREFIX + BOUNDARY_MARKER;
    public static String BOUNDARY = BOUNDARY_MARKER;
    public static String CONTENT_TYPE = "multipart/form-data" ; // 内容类型
    public ImageView backImage;

    public SpinnerItemAdapter companyTypeAdapter;
    public SpinnerItemAdapter dictItemAdapter;
    public SpinnerItemAdapter targetItemAdapter;
    public SpinnerItemAdapter passengerTypeAdapter;

    /**
     * The default "1" is the value of the first passenger type item, which onCreate also selects
     * at index 0, so the field and the visible choice agree before the user picks.
     */
    public String passengerType = "1";
    public NiceSpinner passengerTypeSpinner;

    public SpinnerItemAdapter idTypeAdapter;

    /**
     * The default matches the value of the first ID type item, which onCreate also selects at
     * index 0.
     */
    public String idType = "身份证";
    public NiceSpinner idTypeSpinner;
    //证件号码
    public EditText idNumberEdit;
    //航班号
    public EditText flightNoEdit;
    //乘机日期
    public TextView flightTimeView;
    //联系方式
    public EditText passengerTelEdit;
    public EditText emailEdit;

    public TextView depPortView;
    public TextView arrPortView;
    public TextView occurPortView;

    //乘客姓名
    public EditText passengerNameEdit;

    public TextView targetNameView;
    //投诉问题
    public EditText contentEdit;
    //诉求
    public EditText demandEdit;

    /**
     * targetType and targetValue come from intent extras and are sent unchanged.
     * selectedTargetType holds the letter code picked in the problem spinner, and validateForm
     * rejects it while it is still empty.
     */
    public String targetType = "";
    public String targetValue = "";
    public String selectedTargetType = "";
    //提交按钮
    public Button submitButton;
    //上传文件
    public GridView photoGrid;
    public PhotoGridViewAdapter photoAdapter;
    /**
     * These stay null until the airport picker returns. validateForm refuses to go on while any is
     * null, and postComplaint relies on that when it calls getValue on all three.
     */
    public SpinnerItem depPortItem = null;
    public SpinnerItem arrPortItem = null;
    public SpinnerItem occurPortItem = null;

    /**
     * Holds the trimmed response body of the last successful post. SubmitTask passes it to the
     * result screen.
     */
    public String serverMessage = "";

    /**
     * Photo slots 1–5, where "" marks an empty slot. onActivityResult fills them,
     * exceedsAttachmentLimit adds up their sizes, and postComplaint uploads the filled ones in
     * slot order.
     */
    public String photoPath1 = "";
    public String photoPath2 = "";
    public String photoPath3 = "";
    public String photoPath4 = "";
    public String photoPath5 = "";

    //被投诉单位名称
    public String name;
    //投诉人电话号码
    public String phoneNumber;

    //投诉问题类型
    public NiceSpinner targetTypeSpinner;
    /**
     * Set through setSubmitTask so onDestroy can cancel a submission that is still running.
     */
    public AsyncTask submitTask;

    /**
     * Static forwarders take the activity as an argument, so helper classes that only hold a
     * TousuAct reference can drive these instance methods and fields.
     */
    public static void promptPhotoSource(TousuAct act, int index) {
        act.promptPhotoSource(index);
    }

    public static void launchGalleryPick(TousuAct act, int requestCode) {
        act.startGalleryPick(requestCode);
    }

    public static String getServerMessage(TousuAct act) {
        return act.serverMessage;
    }

    public static TextView getFlightTimeView(TousuAct act) {
        return act.flightTimeView;
    }

    public static boolean postComplaint(TousuAct act) {
        return act.postComplaint();
    }

    /**
     * Stores the task and returns the same object, so a caller can store it and call execute in
     * one expression.
     */
    public static AsyncTask setSubmitTask(TousuAct act, AsyncTask task) {
        act.submitTask = task;
        return task;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tousu);

        // FLAG_SECURE keeps the form, with its ID and contact data, out of screenshots and
        // non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        // These extras are the ones start() writes. "type" must be one of the company codes
        // "1"–"4" for the problem list to be filled.
        name = getIntent().getStringExtra("orgName");
        targetType = getIntent().getStringExtra("type");
        targetValue = getIntent().getStringExtra("value");

        targetNameView = (TextView)findViewById(R.id.cptTargetNameSpinner);
        targetTypeSpinner = (NiceSpinner)findViewById(R.id.cptTargetTypeSpinner);
        targetTypeSpinner.setOnItemSelectedListener(this);

        backImage = (ImageView)findViewById(R.id.backImg);
        companyTypeAdapter = new SpinnerItemAdapter(this);
        //初始化机场和航空公司的通用数据的adapter
        dictItemAdapter = new SpinnerItemAdapter(this);
        //初始化下拉框的adapter，机场需要根据选择的信息来判断
        targetItemAdapter = new SpinnerItemAdapter(this);

        targetNameView.setText(name);
        targetTypeSpinner.setAdapter(targetItemAdapter);
        loadCompanyTypes();
        //加载默认的机场或者航空公司数据
        loadDictItems("1");

        // Chooses the problem categories for the company type the screen was opened with. For
        // example, "3" loads the airport list.
        loadTargetTypes(targetType);

        passengerTypeSpinner = (NiceSpinner)findViewById(R.id.passengerTypeSpinner);
        passengerTypeSpinner.setOnItemSelectedListener(this);
        passengerTypeAdapter = new SpinnerItemAdapter(this);
        passengerTypeSpinner.setAdapter(passengerTypeAdapter);
        loadPassengerTypes();
        // Selecting index 0 makes the visible choice match the default passengerType.
        passengerTypeSpinner.setSelectedIndex(0);

        passengerNameEdit = (EditText)findViewById(R.id.passengerNameEt);


        idTypeSpinner = (NiceSpinner)findViewById(R.id.zhengjianIdSpinner);
        idTypeSpinner.setOnItemSelectedListener(this);
        idTypeAdapter = new SpinnerItemAdapter(this);
        idTypeSpinner.setAdapter(idTypeAdapter);
        loadIdTypes();
        idTypeSpinner.setSelectedIndex(0);


        // 证件号码
        idNumberEdit= (EditText) findViewById(R.id.shenfenIdEt);
        // 航班号
        flightNoEdit= (EditText) findViewById(R.id.flightNoEt);
        // 乘机日期
        flightTimeView= (TextView) findViewById(R.id.flightTimeTV);
        // 联系方式
        passengerTelEdit= (EditText) findViewById(R.id.passengerTelEt);
        // E-MAIL地址
        emailEdit= (EditText) findViewById(R.id.emailEt);
        // 出发机场
        depPortView= (TextView) findViewById(R.id.depPortTV);
        // 到达机场
        arrPortView= (TextView) findViewById(R.id.arrPortTV);
        // 事发机场
        occurPortView = (TextView) findViewById(R.id.cptOccurPortTV);
        // 投诉问题
        contentEdit= (EditText) findViewById(R.id.cptContentEt);
        // 诉求
        demandEdit= (EditText) findViewById(R.id.cptSuqiuEt);

        // These views act as buttons. onClick maps each to the date picker or to the airport
        // picker with its own request code.
        flightTimeView.setOnClickListener(this);
        depPortView.setOnClickListener(this);
        arrPortView.setOnClickListener(this);
        occurPortView.setOnClickListener(this);



        backImage.setOnClickListener(new TousuCloseListener(this));
        submitButton = (Button)findViewById(R.id.submitBtn);
        submitButton.setOnClickListener(this);
        photoGrid = (GridView)findViewById(R.id.photoGridView);
        // A grid selection asks for a photo source via onItemSelected, while taps go to
        // TousuItemClickListener.
        photoGrid.setOnItemSelectedListener(this);
        photoGrid.setOnItemClickListener(new TousuItemClickListener(this));
        photoAdapter = new PhotoGridViewAdapter(this);
        photoGrid.setAdapter(photoAdapter);
        //获取电话号码并赋值
        SharedPreferences sp = getSharedPreferences("user",MODE_PRIVATE);
        phoneNumber = sp.getString("phoneSP","");
        passengerTelEdit.setText(phoneNumber);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // cancel(true) may interrupt the background thread, and AsyncTask skips onPostExecute for
        // a cancelled task, so a destroyed activity does not get the result.
        if(submitTask != null){
            submitTask.cancel(true);
            submitTask = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 权限申请结果的回调
        // AndroidM 的运行时自动申请权限
        Tools.handlePermissionResult(TousuAct.this, requestCode, permissions, grantResults);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if(parent ==photoGrid){
            // Grid positions start at 0 but photo slots start at 1, so position 2 prompts for slot
            // 3.
            promptPhotoSource(position+1);
        } else if(parent == targetTypeSpinner.getListView()) {
            // The adapter's SpinnerItem value, not its display name, is what postComplaint sends.
            SpinnerItem item = (SpinnerItem)parent.getAdapter().getItem(position);
            selectedTargetType = item.getValue();
        }else if(parent == passengerTypeSpinner.getListView()){
            SpinnerItem item = (SpinnerItem)parent.getAdapter().getItem(position);
            passengerType = item.getValue();
        }else if(parent == idTypeSpinner.getListView()){
            SpinnerItem item = (SpinnerItem)parent.getAdapter().getItem(position);
            idType = item.getValue();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    public final void loadCompanyTypes() {
        ArrayList<SpinnerItem> types = new ArrayList<>();

        types.add(new SpinnerItem("1","国内航空公司"));
        types.add(new SpinnerItem("2","国外及地区航空公司"));
        types.add(new SpinnerItem("3","机场"));
        types.add(new SpinnerItem("4","地面服务代理人"));

        // The values "1"–"4" are the same company codes that loadTargetTypes and the "type" extra
        // use.
        companyTypeAdapter.updateItems(types,false);
    }

    public final void loadPassengerTypes(){
        ArrayList<SpinnerItem> types = new ArrayList<>();

        types.add(new SpinnerItem("1","旅客"));
        types.add(new SpinnerItem("2","货主"));
        passengerTypeAdapter.updateItems(types,false);
    }

    public final void loadIdTypes(){
        ArrayList<SpinnerItem> types = new ArrayList<>();

        types.add(new SpinnerItem("身份证","身份证"));
        types.add(new SpinnerItem("护照","护照"));
        types.add(new SpinnerItem("军官证","军官证"));
        types.add(new SpinnerItem("港澳通行证","港澳通行证"));
        idTypeAdapter.updateItems(types,false);

    }

    public final void loadDictItems(String type){
        // parseInt throws NumberFormatException on non-numeric text. The "1" passed from onCreate
        // gives cache key 1.
        int cptType = Integer.parseInt(type);
        //从缓存中加载出来当前的数据
        dictItemAdapter.updateItems(RegionDataCache.getInstance().getCities(cptType),false);
    }
    // 根据被投诉单位类型 加载被投诉单位下的内容详情
    public final void loadTargetTypes(String companyType) {

        ArrayList<SpinnerItem> types = new ArrayList<>();

        // "3" gets the airport categories, "1" and "2" share the airline list, and "4" gets a
        // single item. Any other code leaves the adapter as it was. The letter value of the chosen
        // item goes out as cptFile.cptType.
        if (companyType.equals("3")) {
            types.add(new SpinnerItem("A", "航站楼基本服务"));
            types.add(new SpinnerItem("B", "地面交通服务"));
            types.add(new SpinnerItem("C", "机场商户服务"));
            types.add(new SpinnerItem("D", "办理乘机手续与登记"));
            types.add(new SpinnerItem("E", "行李服务"));
            types.add(new SpinnerItem("F", "不正常航班服务"));
            types.add(new SpinnerItem("G", "特殊旅客服务"));
            types.add(new SpinnerItem("H", "货物"));
            types.add(new SpinnerItem("Z", "其他服务 "));
            targetItemAdapter.updateItems(types,false);
        } else if (companyType.equals("1") || companyType.equals("2")) {

            types.add(new SpinnerItem("A", "票务服务"));
            types.add(new SpinnerItem("B", "办理乘机手续与登机"));
            types.add(new SpinnerItem("C", "行李服务"));
            types.add(new SpinnerItem("D", "空中服务"));
            types.add(new SpinnerItem("E", "不正常航班服务"));
            types.add(new SpinnerItem("F", "超售"));
            types.add(new SpinnerItem("G", "特殊旅客服务"));
            types.add(new SpinnerItem("H", "货物"));
            types.add(new SpinnerItem("Z", "其他服务"));
            targetItemAdapter.updateItems(types,false);
        } else if (companyType.equals("4")) {

            types.add(new SpinnerItem("BGS问题","BGS问题"));
            targetItemAdapter.updateItems(types,false);
        }
    }

    public final void showDatePicker() {
        Calendar cal = Calendar.getInstance();
        // The dialog opens on today's date. Calendar.MONTH is 0-based, as DatePickerDialog
        // expects.
        DatePickerDialog dlgDatePicker = new DatePickerDialog(this, new TousuDateSetListener(this), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
        dlgDatePicker.show();
    }

    //校验投诉信息
    public final boolean validateForm(){
        // The checks run in order and stop at the first failure, so the user only ever sees one
        // toast per attempt, for the first missing field.
        if (selectedTargetType == null || selectedTargetType.equals("")) {
            Toast.makeText(TousuAct.this, "投诉问题不能为空", Toast.LENGTH_SHORT).show();
            return false;
        } else if (passengerType == null || passengerType.equals("")) {
            Toast.makeText(TousuAct.this, "投诉人类型不能为空", Toast.LENGTH_SHORT).show();
            return false;
        } else if ( passengerNameEdit.getText().toString().trim().equals("")) {
            Toast.makeText(TousuAct.this, "投诉人姓名不能为空", Toast.LENGTH_SHORT).show();
            return false;
        } else if (passengerNameEdit.getText().toString().trim().length() < 1||passengerNameEdit.getText().toString().trim().length() > 50){
            Toast.makeText(TousuAct.this, "投诉人姓名1-50个字符之间", Toast.LENGTH_LONG).show();
            return false;
        } else if (idType == null || idType.equals("")) {
            Toast.makeText(TousuAct.this, "证件类型不能为空", Toast.LENGTH_SHORT).show();
            return false;
        } else if ( idNumberEdit.getText().toString().trim().equals("")) {
            Toast.makeText(TousuAct.this, "证件号码不能为空", Toast.LENGTH_SHORT).show();
            return false;
        } else if ( flightNoEdit.getText().toString().trim().equals("")) {
            Toast.makeText(TousuAct.this, "航班号不能为空", Toast.LENGTH_SHORT).show();
            return false;
        } else if (flightNoEdit.getText().toString().trim().length() < 1 || flightNoEdit.getText().toString().trim().length() > 6 ) {
            Toast.makeText(TousuAct.this, "航班号1-6个字符之间", Toast.LENGTH_LONG).show();
            return false;
        } else if ( (flightTimeView.getText().toString().trim()).equals("请选择") ) {
            Toast.makeText(TousuAct.this, "乘机日期不能为空", Toast.LENGTH_SHORT).show();
            return false;
        } else if ( passengerTelEdit.getText().toString().trim().equals("") || !PhoneUtil.isValidPhone(passengerTelEdit.getText().toString().trim()) ) {
            Toast.makeText(TousuAct.this, "请填写正确的联系电话", Toast.LENGTH_SHORT).show();
            return false;
        } else if ( emailEdit.getText().toString().trim().equals("") ) {
            Toast.makeText(TousuAct.this, "E-mail 不能为空", Toast.LENGTH_SHORT).show();
            return false;
        } else if ( depPortItem== null ) {
            Toast.makeText(TousuAct.this, "出发航站不能为空", Toast.LENGTH_SHORT).show();
            return false;
        } else if ( arrPortItem== null ) {
            Toast.makeText(TousuAct.this, "到达航站不能为空", Toast.LENGTH_SHORT).show();
            return false;
        } else if ( occurPortItem== null ) {
            Toast.makeText(TousuAct.this, "事发航站不能为空", Toast.LENGTH_SHORT).show();
            return false;
        } else if ( contentEdit.getText().toString().trim().equals("") ) {
            Toast.makeText(TousuAct.this, "正文不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }else if ( demandEdit.getText().toString().trim().equals("") ) {
            Toast.makeText(TousuAct.this, "诉求不能为空", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }

    }

    //显示确定框并且提交投诉信息
    public final void showSubmitConfirm(){

        // The confirmation dialog only appears when a network is available. Otherwise a toast is
        // shown and nothing is sent.
        if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle("提示");
            builder.setMessage("请在提交投诉前检查您的投诉内容，确保信息完整，准确无误。根据有关规定，被投诉单位将尽快与您联系，并在7个工作日内处理回复您的投诉。\n由于网络原因，如果上传失败请不要携带图片，重新上传!");
            //设置点击确定按钮时的监听器
            builder.setPositiveButton("确定",new TousuSubmitConfirmListener(this));
            //如果返回就关闭dialog
            builder.setNegativeButton("返回", new TousuDialogDismissListener(this));
            builder.show();
        }else{
            Toast.makeText(this,"当前网络不可用",Toast.LENGTH_SHORT).show();
        }


    }

    //启动图库带有提示（无）
    public final void startGalleryPick(final int requestCode){
        // android 6.0 以上动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The requestCode serves both as the permission request code and as the activity
            // result code. Grid slots 1–5 therefore come back in onActivityResult's 1–5 branch.
            int checkPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                //提示用户开启权限
                requestPermissions(AppConstants.readStoragePermissions, requestCode);
            }
        }

        // The pick intent starts right after the permission request is made, without waiting for
        // onRequestPermissionsResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(intent, requestCode);

    }

    //提示照相和从文件搜索
    public final void promptPhotoSource(final int index) {
        // Both buttons get the same slot index 1–5, so whichever source is chosen fills the same
        // slot.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("请选择拍照或者从文件获取");
        //选择拍照
        builder.setPositiveButton("拍照",new TousuOkListener(this,index));
        //选择从文件获取
        builder.setNegativeButton("文件", new TousuDialogConfirmListener(this,index));
        builder.show();
    }

    /**
     * Blocking network I/O, run from SubmitTask.doInBackground. It returns true only for HTTP 200
     * with a body that is neither empty nor "error", and every exception becomes false.
     */
    public final boolean postComplaint(){
        // 创建 URL 对象
        try {

            URL url = new URL( "http://www.complaints.example:8080/struts2_spring3_hibernate3_1.0/phoneAndroidAdd2.action" );

            // url.openConnection() 打开连接
            // 强转成 HttpURLConnection  HTTP协议
            HttpURLConnection connection = null;
            try {

                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);  // 可以接收服务器返回的数据
                connection.setDoOutput(true);  // 可以给服务器传递数据

                connection.setUseCaches(false);  // post请求不会使用缓存数据

                // Both timeouts are 1000 × 60 × 2 = 120,000 ms, which is two minutes.
                connection.setConnectTimeout(1000 * 60 * 2);    // 设置连接超时时间
                connection.setReadTimeout(1000 * 60 * 2);       // 设置读取超时时间

                // 设置请求协议的类型POST
                connection.setRequestMethod("POST");

                // 设置请求字符编码
                connection.setRequestProperty("Charset", "UTF-8");

                //设置文件类型：
                connection.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

                // 实际连接服务器
                connection.connect();

                // 将数据以 流 的形式，向服务器传递
                // 创建 字节数据输出流
                DataOutputStream dos = new DataOutputStream(connection.getOutputStream());

                // cptTarget 行业类型 例如： 机场 航空公司 地面
                writeFormField(dos, "cptFile.cptTarget", targetType, false);

                writeFormField(dos, "cptFile.cptTargetName", targetValue, false);

                writeFormField(dos, "cptFile.cptType", selectedTargetType, false);

                //cptSource 固定为 N
                writeFormField(dos, "cptFile.cptSource", "N", false);

                //disposeName 处理方
                writeFormField(dos, "cptFile.disposeName", "用户自己", true);

                writeFormField(dos, "cptFile.passengerType",passengerType,false);

                // passengerName 旅客名称
                writeFormField(dos, "cptFile.passengerName", passengerNameEdit.getText().toString().trim(), true);

                // 证件类型
                writeFormField(dos, "cptFile.zhengjianid", idType, true);

                // 证件号码
                writeFormField(dos, "cptFile.shenfenId",idNumberEdit.getText().toString().trim(),false);

                // 航班号
                writeFormField(dos, "cptFile.flightNo", flightNoEdit.getText().toString().trim(), false);
                // 航班日期
                writeFormField(dos, "cptFile.flightTime", flightTimeView.getText().toString().trim(), false);

                // 投诉时间
                writeFormField(dos, "cptFile.cptTime", currentTimestamp(), false);

                // 手机号码
                writeFormField(dos, "cptFile.passengerTel", passengerTelEdit.getText().toString().trim(), false);

                // E-mail
                writeFormField(dos, "cptFile.Email", emailEdit.getText().toString().trim(), false);

                // 出发机场
                writeFormField(dos, "cptFile.depPort", depPortItem.getValue(), false);

                // 到达机场
                writeFormField(dos, "cptFile.arrPort", arrPortItem.getValue(), false);

                // 事发机场
                writeFormField(dos, "cptFile.cptOccurPort", occurPortItem.getValue(), false);

                // 投诉问题
                writeFormField(dos, "cptFile.cptContent", contentEdit.getText().toString().trim(), true);

                // 诉求
                writeFormField(dos, "cptFile.suqiuContent", demandEdit.getText().toString().trim(), true);

                //开始遍历所有图片上传到服务器。
                if(!"".equals(photoPath1) && photoPath1 != null){
                    writeImagePart(dos, photoPath1, 1);
                }
                if(!photoPath2.equals("") ){
                    writeImagePart(dos, photoPath2,2);
                }
                if(!photoPath3.equals("") ){
                    writeImagePart(dos, photoPath3,3);
                }
                if(!photoPath4.equals("")){
                    writeImagePart(dos, photoPath4, 4);
                }
                if(!photoPath5.equals("")){
                    writeImagePart(dos, photoPath5, 5);
                }

                // body体结束处。
                dos.writeBytes(BOUNDARY_PREFIX + PREFIX);
                dos.writeBytes(LINE_END);
                dos.writeBytes(LINE_END);
                int code;

                try {
                    // getResponseCode finishes sending the request and reads the status. If it
                    // throws, it is called once more. If that second call also throws, the
                    // exception reaches the outer catch and the method returns false.
                    code = connection.getResponseCode();
                } catch (IOException e) {
                    code = connection.getResponseCode();
                    Logger.logError(getApplicationContext(),"TousuAct",e);
                }

                // Any status other than 200 returns false without reading the body.
                if(code== HttpURLConnection.HTTP_OK){
                    // 获取响应流
                    InputStream is = connection.getInputStream();

                    // 将输入流中的数据  全部读出 放在内存中
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();

                    // 将流中的数据 读出放入容器 bos中
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while((len = is.read(buffer))!=-1){
                        bos.write(buffer, 0, len);
                    }

                    bos.close();
                    is.close();

                    // The body is decoded with the platform default charset. A reply of exactly
                    // "error" or an empty reply counts as failure.
                    String result = new String(bos.toByteArray());
                    if(!"error".equals(result)&&!"".equals(result)){
                        serverMessage = result.trim();
                        Log.i("获取的返回信息是：", result);
                    }else{
                        Log.i("获取的返回信息是：", result);
                        return false;
                    }

                    dos.flush();
                    dos.close();

                    return true;
                }else{
                    return false;
                }

            } catch (Exception e) {
                e.printStackTrace();
                Logger.logError(getApplicationContext(),"TousuAct",e);
                return false;
            } finally {
                // Runs on every path, including the early returns, so the connection is always
                // released.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(getApplicationContext(),"TousuAct",e);
            return false;
        }

    }

    /**
     * 添加表单字段信息到输出流中。
     *
     * @param out
     *            DataOutputStream数据输出流
     * @param name
     *            表单字段名
     * @param value
     *            字段的值
     * @param addEncoding
     *            是否需要添加编码方式，false表示不需要编码，true表示需要编码
     * @throws IOException
     */
    public final void writeFormField(DataOutputStream out, String name, String value,
                                                    boolean addEncoding) throws IOException {
        // 开始设置字段
        out.writeBytes(BOUNDARY_PREFIX);
        // 回车换行
        out.writeBytes(LINE_END);

        // 写入 分隔属性
        out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"");

        // 回车换行
        out.writeBytes(LINE_END);
        out.writeBytes(LINE_END);

        // DataOutputStream.writeBytes keeps only the low byte of each char, which is fine for
        // ASCII. getBytes encodes the whole string with the default charset, so text beyond ASCII
        // survives.
        if (addEncoding) {
            out.write(value.getBytes());
        } else {
            out.writeBytes(value);
        }
        // 回车换行
        out.writeBytes(LINE_END);
    }


    // 向服务器 写入图片
    public final void writeImagePart(DataOutputStream dos, String imgPath, int index)
            throws IOException {

        // 压缩后的副本另存，不覆盖用户选的原图
        String sent = BitmapUtils.compressedCopy(this, imgPath, "upload" + index + ".jpg", 80);
        // 1.设置实体Body
        //文件类型
        String suffix = imgPath.substring(imgPath.lastIndexOf(".")+1);
        System.out.println("suffix:"+suffix);
        //图片后缀，非 png 一律按 jpeg 上传
        if(suffix.equalsIgnoreCase("jpg")||suffix.equalsIgnoreCase("jpeg")){
            suffix = "jpeg";
        }else if(suffix.equalsIgnoreCase("png")){
            suffix = "png";
        }else{
            suffix = "jpeg";
        }
        //创建文件输入流
        FileInputStream fis = new FileInputStream(sent);

        // 开始设置字段
        // 写入 分隔属性
        dos.writeBytes(BOUNDARY_PREFIX);
        dos.writeBytes(LINE_END);

        //Content-Disposition
        String fileName = "file"+index+"."+suffix;// 文件名
        dos.writeBytes("Content-Disposition: form-data; name=\""+"uploadFile"+"\"; filename=\""+fileName+"\"");
        dos.writeBytes(LINE_END);
        //Content-Type
        dos.writeBytes("Content-Type: image/"+suffix);
        // 回车换行
        dos.writeBytes(LINE_END);
        dos.writeBytes(LINE_END);

        // write 封装好的文件流 写入
        int bufferSize = Math.min(fis.available(), 256 * 1024 * 2);
        byte[] buffer = new byte[bufferSize];
        // 读
        int length = fis.read(buffer, 0, bufferSize);
        while (length > 0) {
            dos.write(buffer, 0, length);

            bufferSize = Math.min(fis.available(), 256 * 1024 * 2);
            length = fis.read(buffer, 0, bufferSize);
        }
        fis.close();

        // The trailing CRLF ends this part before the next delimiter or the closing one.
        dos.writeBytes(LINE_END);
    }


    // 提交投诉的后台任务
    public class SubmitTask extends AsyncTask<Void, Void, Boolean> {

        public ProgressDialog progressDialog;
        @Override
        public Boolean doInBackground(Void... params) {
            return postComplaint();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // ProgressDialog.show already displays the dialog before returning. It stays up until
            // onPostExecute dismisses it.
            this.progressDialog = ProgressDialog.show(TousuAct.this,"请稍后","正在提交");
            progressDialog.show();
        }
        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            this.progressDialog.dismiss();

            // On success, the result screen gets the server text and this form closes. On failure,
            // the form stays filled so the user can try again.
            if(result){
                ComplaintResultAct.start(TousuAct.this,serverMessage);
                TousuAct.this.finish();
            }else{
                Toast.makeText(TousuAct.this,"提交失败",Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Dispatches by view id. Each airport view passes its own request code so the result lands
        // in the matching field.
        switch (v.getId()) {
            // 出发机场
            case R.id.depPortTV:
                ActivityAddFriends.launch(TousuAct.this, depPortRequestCode);

                break;
            // 到达机场
            case R.id.arrPortTV:
                // 启动机场选择页面，期望获得结果
                ActivityAddFriends.launch(TousuAct.this, arrPortRequestCode);
                break;
            // 事发机场
            case R.id.cptOccurPortTV:
                // 启动机场选择页面，期望获得结果
                ActivityAddFriends.launch(TousuAct.this, cptOccurPortRequestCode);
                break;

            case R.id.flightTimeTV:
                showDatePicker();
                break;
            case R.id.submitBtn:
                validateAndSubmit();
                break;
        }

    }

    /**
     * The confirmation dialog, and with it the upload, is reached only after every field passes
     * validation.
     */
    public final void validateAndSubmit(){
        if(validateForm()){
            showSubmitConfirm();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Camera results 51–55 are handled before the resultCode check. The photo is taken from a
        // file named after the code in the external storage root, and it is accepted if it exists,
        // whatever the result code. For example, code 53 reads "<root>/53.jpg" into slot 3, and 55
        // falls into the final else as slot 5.
        if(requestCode>=51&&requestCode<=55){
            String path = Environment.getExternalStorageDirectory()+ "/"+requestCode+".jpg";
            // The size limit is checked before existence. A missing file has length 0 and so never
            // trips it.
            if(exceedsAttachmentLimit(path)){
                Toast.makeText(this,"选择附件总大小超过20M，无法继续添加附件",Toast.LENGTH_LONG).show();
            }else{
                File f = new File(path);
                if(f.exists()){
                    if(requestCode==51){
                        photoAdapter.addPhoto(path);
                        photoPath1=path;
                    }else if(requestCode==52){
                        photoAdapter.addPhoto(path);
                        photoPath2=path;
                    }else if(requestCode==53){
                        photoAdapter.addPhoto(path);
                        photoPath3=path;
                    }else if(requestCode==54){
                        photoAdapter.addPhoto(path);
                        photoPath4=path;
                    }else{
                        photoAdapter.addPhoto(path);
                        photoPath5=path;
                    }
                }
            }

            return;
        }

        // Gallery and airport results are only used with RESULT_OK and a non-null Intent.
        // Cancelled picks leave the fields as they were.
        if(resultCode == Activity.RESULT_OK){
            if( data == null ){
                return;
            }
            if(requestCode==1||requestCode ==2||requestCode ==3||requestCode ==4||requestCode ==5){
                // FileUtil turns the content URI into a file path. null means it could not, and
                // the user is told to take a photo instead.
                String path =FileUtil.getFilePath(this, data.getData());

                if(path==null){
                    Toast.makeText(this,"选择文件出错，请拍照",Toast.LENGTH_SHORT).show();
                }else{

                    if(exceedsAttachmentLimit(path)){
                        Toast.makeText(this,"选择附件总大小超过20M，无法继续添加附件",Toast.LENGTH_LONG).show();
                    }else{
                        // A repeated pick for the same slot replaces that photoPath field, while
                        // addPhoto is called again with the new path.
                        if(requestCode==1){
                            photoAdapter.addPhoto(path);
                            photoPath1=path;
                        }else if(requestCode==2){
                            photoAdapter.addPhoto(path);
                            photoPath2=path;
                        }else if(requestCode==3){
                            photoAdapter.addPhoto(path);
                            photoPath3=path;
                        }else if(requestCode==4){
                            photoAdapter.addPhoto(path);
                            photoPath4=path;
                        }else{
                            photoAdapter.addPhoto(path);
                            photoPath5=path;
                        }
                    }

                }

            }else if( requestCode == depPortRequestCode || requestCode == arrPortRequestCode || requestCode == cptOccurPortRequestCode ) {
                // 判断是哪个请求
                // 获得选择的机场
                SpinnerItem item = (SpinnerItem) data.getSerializableExtra("selectedItem");
                if (requestCode == depPortRequestCode) {
                    depPortView.setText(item.getName());
                    depPortItem = item;
                } else if (requestCode == arrPortRequestCode) {
                    arrPortView.setText(item.getName());
                    arrPortItem = item;
                } else if (requestCode == cptOccurPortRequestCode) {
                    occurPortView.setText(item.getName());
                    occurPortItem = item;
                }
            }


        }
    }


    /**
     * Adds up the lengths of all filled slots plus the candidate. File.length gives 0 for a
     * missing file. The limit is 20 × 1024 × 1024 = 20,971,520 bytes, reached with >=. For
     * example, 15 MB already attached plus a 6 MB photo returns true. A slot being replaced still
     * counts its current file.
     */
    public final boolean exceedsAttachmentLimit(String path){
        long total = 0;

        if(!photoPath1.equals("")){
            File f1 = new File(photoPath1);
            total+=f1.length();
        }
        if(!photoPath2.equals("")){
            File f2 = new File(photoPath2);
            total+=f2.length();
        }
        if(!photoPath3.equals("")){
            File f3 = new File(photoPath3);
            total+=f3.length();
        }
        if(!photoPath4.equals("")){
            File f4 = new File(photoPath4);
            total+=f4.length();
        }

        if(!photoPath5.equals("")){
            File f5 = new File(photoPath5);
            total+=f5.length();
        }

        if(!path.equals("")){
            File f6 = new File(path);
            total+=f6.length();
        }

        if(total>=1024*1024*20){
            return true;
        }else{
            return false;
        }



    }

    /**
     * Uses the 24-hour "yyyy-MM-dd HH:mm:ss" pattern in the device's default time zone. A new
     * formatter is built per call, and it is called from SubmitTask's background thread.
     */
    public final String currentTimestamp(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        return format.format(new Date());
    }

    /**
     * Entry point for other screens. "orgName", "value" and "type" are the extras onCreate reads,
     * and "type" must be a company code "1"–"4".
     */
    public static void start(Context context, String mobile,String name,String value,String type){
        Intent intent = new Intent(context, TousuAct.class);

        intent.putExtra("mobile",mobile);
        intent.putExtra("orgName",name);
        intent.putExtra("value",value);
        intent.putExtra("type",type);

        context.startActivity(intent);
    }

}
