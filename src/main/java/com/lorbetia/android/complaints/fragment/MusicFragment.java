/*
 * Runs a query form with two tabs: a radio group switches between an agreement panel and a query
 * panel. The query panel collects a passenger type from a spinner, a name and a code. Click
 * listeners built with this fragment reach its state through the static helpers, and startQuery
 * leads to submitQuery, which validates input, checks the network and runs QueryTask. The task
 * posts the fields as multipart/form-data through sendQuery on a background thread and stores a
 * non-empty response in queryResult. On success, the result screen is opened with that response.
 */
package com.lorbetia.android.complaints.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.common.SpinnerItemAdapter;
import app.listener.MusicAgreementClickListener;
import app.listener.MusicClickListener;
import app.log.Logger;
import app.common.model.SpinnerItem;
import app.util.NetworkUtil;

import com.lorbetia.android.complaints.R;
import com.lorbetia.android.complaints.YanwuResultAct;
import com.lorbetia.android.complaints.nicespinner.NiceSpinner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MusicFragment extends Fragment implements AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    public String queryResult = null;
    public NiceSpinner searchTypeSpinner;
    public TextView passengerNameEt, passengerCodeEt;
    public TextView submitBtn;
    public FrameLayout left, right;
    public RadioGroup radioGroup;
    public RadioButton tiaokuanRadio, chaxunRadio;
    public SpinnerItemAdapter spinnerAdapter;
    public AsyncTask queryTask;
    /**
     * Spinner value sent as adFile.passengerType. It starts as "1", matching the first item added
     * in initSearchTypeItems, and is updated in onItemSelected.
     */
    public String passengerType = "1";
    public String spareTextA = "";
    public String spareTextB = "";
    public String spareTextC = "";
    public String spareTextD = "";
    public String spareTextE = "";
    public CheckBox agreeCheckBox;
    public Button agreeButton;

    /**
     * Used for both the connect and the read timeout, so a stalled server can hold the background
     * task for up to 120 s in each phase.
     */
    private final static int TIME_OUT = 120 * 1000;   //超时时间
    public String CHARSET = "UTF-8"; //设置编码
    /**
     * A fresh random boundary for each fragment instance. With a uuid of u, BOUNDARY is "----u"
     * and goes in the Content-Type header. Each part opens with startBoundary "------u", and the
     * body ends with "------u--", because multipart requires each delimiter to be two hyphens plus
     * the header's boundary.
     */
    public final String uuid = UUID.randomUUID().toString();
    public final String boundaryUUID = "----" + uuid;
    public final String startBoundary = "--" + boundaryUUID;
    public String BOUNDARY = boundaryUUID;
    public String PREFIX = "--" , LINE_END = "\r\n";
    public String CONTENT_TYPE = "multipart/form-data"; //内容类型

    //供外部点击监听器访问
    public static CheckBox getAgreeCheckBox(MusicFragment fragment) {
        // These static helpers let objects outside the class, such as the click listeners created
        // in onActivityCreated, read fields and call the query methods of a given fragment.
        return fragment.agreeCheckBox;
    }

    public static void startQuery(MusicFragment fragment) {
        fragment.submitQuery();
    }

    public static Boolean callSendQuery(MusicFragment fragment) {
        return fragment.sendQuery();
    }

    public static String getQueryResult(MusicFragment fragment) {
        return fragment.queryResult;
    }

    public static AsyncTask getQueryTask(MusicFragment fragment) {
        return fragment.queryTask;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_yanwu_main, container, false);
    }

    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        //左侧选择项
        radioGroup = (RadioGroup)getActivity().findViewById(R.id.yanwu_radio_group);
        tiaokuanRadio = (RadioButton)getActivity().findViewById(R.id.radio_tiaokuan);
        chaxunRadio = (RadioButton)getActivity().findViewById(R.id.radio_chaxun);
        left = (FrameLayout)getActivity().findViewById(R.id.leftfragment);
        right = (FrameLayout)getActivity().findViewById(R.id.rightfragment);
        // The screen starts on the agreement tab. Its radio is checked and highlighted before the
        // change listener is attached at the end of this setup, so onCheckedChanged does not run
        // for this initial state.
        tiaokuanRadio.setChecked(true);
        tiaokuanRadio.setTextColor(Color.parseColor("#3669ff"));
        chaxunRadio.setTextColor(Color.WHITE);

        //左侧协议栏控制
        agreeCheckBox = (CheckBox)getActivity().findViewById(R.id.check_agree);
        agreeButton = (Button)getActivity().findViewById(R.id.btn_agree);

        radioGroup.setOnCheckedChangeListener(this);

        //SearchTypeSpinner
        searchTypeSpinner = (NiceSpinner)getActivity(). findViewById(R.id.delaySearchTypeSpinner);
        searchTypeSpinner.setOnItemSelectedListener(this);
        spinnerAdapter = new SpinnerItemAdapter(getActivity());
        initSearchTypeItems();
        searchTypeSpinner.setOnItemSelectedListener(this);
        searchTypeSpinner.setAdapter(spinnerAdapter);

        //乘机人信息
        passengerNameEt = (TextView)getActivity().findViewById(R.id.yanWuChaXunPassenger_ET);
        passengerCodeEt = (TextView)getActivity().findViewById(R.id.yanWuChaXunPassenger_CodeET);

        //查询按钮
        submitBtn = (TextView)getActivity().findViewById(R.id.yanwuChaXun_commit);
        submitBtn.setOnClickListener(this);

        //点击事件
        agreeButton.setOnClickListener(new MusicAgreementClickListener(MusicFragment.this));
        // Assigned last because a view keeps only one click listener, so this MusicClickListener
        // replaces the fragment set on submitBtn above.
        submitBtn.setOnClickListener(new MusicClickListener(MusicFragment.this));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Shows exactly one panel at a time, left for the agreement tab and right for the query
        // tab, and moves the highlight colour to the checked radio.
        switch (checkedId){
            case R.id.radio_tiaokuan:
                tiaokuanRadio.setTextColor(Color.parseColor("#3669ff"));
                chaxunRadio.setTextColor(Color.WHITE);
                left.setVisibility(View.VISIBLE);
                right.setVisibility(View.GONE);
                break;

            case R.id.radio_chaxun:
                tiaokuanRadio.setTextColor(Color.WHITE);
                chaxunRadio.setTextColor(Color.parseColor("#3669ff"));
                left.setVisibility(View.GONE);
                right.setVisibility(View.VISIBLE);


                break;
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reacts only to selections from this spinner's list. The selected SpinnerItem's value,
        // "1" or "2", becomes passengerType.
        if (parent == searchTypeSpinner.getListView()) {
            passengerType = ((SpinnerItem) parent.getAdapter().getItem(position)).getValue();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    //校验输入信息
    public final Boolean validateInput() {
        // The trimmed name must be 1 to 60 characters; for example, "  " trims to length 0 and is
        // rejected with a toast. The code only has to be non-blank after trimming. The method
        // returns false at the first rule that fails.
        if (passengerNameEt.getText().toString().trim().length() < 1 || passengerNameEt.getText().toString().trim().length() > 60) {
            Toast.makeText(getActivity(), "申请人姓名必须在1-60字符之间", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (passengerCodeEt.getText().toString().trim().equals("") || passengerCodeEt.getText().toString().trim() == null) {
            Toast.makeText(getActivity(), "请填写申请编码", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    public final void initSearchTypeItems() {
        List<SpinnerItem> items = new ArrayList<SpinnerItem>();
        items.add(new SpinnerItem("1", "旅客"));
        items.add(new SpinnerItem("2", "货主"));
        spinnerAdapter.updateItems(items,false);
    }

    private class QueryTask extends AsyncTask<Void, Void, Boolean> {

        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute(){
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "请稍后", "查询中");
            progressDialog.show();
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            // Runs the request off the main thread. sendQuery writes queryResult as a side effect,
            // and onPostExecute reads it back.
            return sendQuery();
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // On true, queryResult holds the non-empty response text and is passed to the result
            // screen. False covers every failure, from a non-200 status or an empty body to any
            // exception.
            if (result) {
                YanwuResultAct.start(getActivity(), queryResult);

            } else {
                Toast.makeText(getActivity(), "提交数据失败，请检查数据再次提交", Toast.LENGTH_SHORT).show();
            }

            if (queryTask != null) {
                queryTask.cancel(true);
            }

        }
    }

    public final void submitQuery() {
        if (validateInput()) {
            // Invalid input or no network only shows a toast. The running task is kept in
            // queryTask, which getQueryTask exposes.
            if (NetworkUtil.isNetworkAvailable(getContext())) {
                queryTask = new QueryTask().execute();
            } else {
                Toast.makeText(getContext(), "当前网络不可用", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 对服务器数据交互
     */

    public final Boolean sendQuery() {
        // Blocking network I/O, so it must run off the main thread, as QueryTask does.
        // callSendQuery also exposes it directly.
        try {
            URL url = new URL("http://www.service.example:8080/struts2_spring3_hibernate3_1.0/chaxunAndroidAdPhone.action");
            //3.使用HttpURLConnection打开连接
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            //4.允许读取响应
            conn.setDoInput(true);

            //5.允许输出写入
            conn.setDoOutput(true);

            //6.不允许使用缓存
            conn.setUseCaches(false);

            //7.设置超时时间
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);

            //8.默认是GET
            conn.setRequestMethod("POST");

            //9.设置编码、保持连接和内容类型
            conn.setRequestProperty("Charset", CHARSET);
            conn.setRequestProperty("Connection", "Keep-Alive");
            // The boundary given here must equal startBoundary without its leading "--". This
            // holds because both are built from boundaryUUID.
            conn.setRequestProperty("Content-Type",CONTENT_TYPE + ";boundary=" + BOUNDARY);

            //10.开启连接
            conn.connect();

            //11.定义输出流
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

            //12.写普通字段
            writeStringField(dos,"adFile.passengerType",passengerType,false);

            //13.写姓名字段，转码
            writeStringField(dos,"adFile.passengerName",passengerNameEt.getText().toString().trim(),true);
            // Fields go into the body in the order type, name, code. Only the name goes through
            // getBytes, so it alone may carry non-ASCII characters intact.
            writeStringField(dos,"adFile.cptId",passengerCodeEt.getText().toString().trim(),false);

            //14.写结束标记
            dos.writeBytes(startBoundary + "--");
            dos.writeBytes(LINE_END);
            dos.writeBytes(LINE_END);
            // The delimiter plus "--" written above is the closing delimiter of the multipart
            // body. Closing dos finishes the request body before the status code is asked for.
            dos.close();

            //15.获取服务器的响应码
            int res = 0;
            try {
                res = conn.getResponseCode();
            } catch (Exception e) {
                res = conn.getResponseCode();
                e.printStackTrace();
                Logger.logError(getContext().getApplicationContext(), "MusicFragment" + res, e);
            }

            //16.如果相应码是200则解析响应返回的数据
            if(res == HttpURLConnection.HTTP_OK){
                // Reached only for HTTP 200. Any other status goes to the else branch, which
                // disconnects and returns false without touching queryResult.
                InputStream input = conn.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int byteRead ;
                while((byteRead=input.read())!=-1){
                    baos.write(byteRead);
                }
                baos.close();
                input.close();
                conn.disconnect();
                // Decoded with the platform default charset. A body that is empty or only
                // whitespace counts as a failure and does not overwrite queryResult.
                String response = new String(baos.toByteArray());
                Boolean emptyResponse = response.trim().equals("");
                if (!emptyResponse){
                    //说明提交成功，服务器返回了数据
                    queryResult = response;
                }else {
                    System.out.println("DelayRespons" +response);
                    return false;
                }
            }else {
                conn.disconnect();
                return false;
            }

        } catch (IOException e) {
            // Any exception, including a failed connection or a timeout, is logged with the tag
            // "MusicFragment" and reported as false.
            e.printStackTrace();
            Logger.logError(getContext().getApplicationContext(), "MusicFragment", e);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(getContext().getApplicationContext(), "MusicFragment", e);
            return false;
        }
        return true;
    }

    /**
     * Writes one form-data part: a delimiter line, a Content-Disposition header naming the field,
     * a blank line, then the value and a line end. With transCoding false, writeBytes keeps only
     * the low eight bits of each char, so it fits ASCII values. With true, getBytes encodes the
     * value in the platform default charset.
     */
    public final void writeStringField(DataOutputStream dos, String fieldName,String contentValue,boolean transCoding) throws IOException {
        //1.写开始标记和换行
        dos.writeBytes(startBoundary);
        dos.writeBytes(LINE_END);

        //2.写name字段
        dos.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\"");
        dos.writeBytes(LINE_END);
        dos.writeBytes(LINE_END);

        //3.写字段的内容,其中包含转码内容
        if (transCoding){
            dos.write(contentValue.getBytes());
        }else {
            dos.writeBytes(contentValue);
        }

        dos.writeBytes(LINE_END);
    }

}
