/*
 * Lets a complainant look up an existing complaint. One tab holds the terms with an agree
 * checkbox, and the other holds a query form of type spinner, name and complaint number.
 * checkInput copies the trimmed inputs into fields and starts SubmitTask. That task runs
 * submitQuery off the UI thread, which sends them as a multipart POST and keeps a non-blank
 * response in resultStr. On success the task opens SearchTousuResult with that text; otherwise it
 * shows a failure toast.
 */
package com.lorbetia.android.complaints;

import android.support.v7.app.AppCompatActivity;

import android.app.ProgressDialog;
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

import app.common.AgreementCheckListener;
import app.common.SpinnerItemAdapter;
import app.log.Logger;
import app.common.model.SpinnerItem;

import com.lorbetia.android.complaints.nicespinner.NiceSpinner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.UUID;

public class CenterTousuChaxunAct extends AppCompatActivity implements
        AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    public static final String CPTFILE_PASSENGERNAME = "cptFile.passengerName"; //联系人姓名
    public static final String CPTFILE_CPTID = "cptFile.cptId";
    public static final String CPTFILE_PASSENGERTYPE = "cptFile.passengerType";//投诉类型
    /**
     * Each activity instance gets a fresh random boundary. With uuid "abc", BOUNDARY and the
     * Content-Type header carry "----abc", and each part starts with boundaryLine "------abc", the
     * required "--" prefix plus the boundary.
     */
    public final String uuid = UUID.randomUUID().toString();
    public final String boundaryDefine = "----"
            + uuid;
    public final String boundaryLine = "--"
            + boundaryDefine;
    public String PREFIX = "--";
    public String LINEND = "\r\n";
    public String MULTIPART_FROM_DATA = "multipart/form-data";
    public String CHARSET = "UTF-8";
    private final String chaxunUrl = "http://www.complaints.example:8080/struts2_spring3_hibernate3_1.0/chaxunCptPhone.action";
    public String BOUNDARY = boundaryDefine;
    public ImageView i_back;
    public String mobile;

    public NiceSpinner spinner_searchtype;
    public String passengerName = "";
    public String cptId = "";
    public String response = "";
    public int state = 1;
    public RadioGroup radioGroup;
    public FrameLayout leftFragment, rightFragment;
    public RadioButton tiaokuanBtn, chaxunBtn;
    public CheckBox aggreeCheck;
    public Button agreeBtn, searchBtn;
    public String resultStr = "";
    /**
     * Defaults to "1", the first spinner item, so a query sent without touching the spinner still
     * has a type.
     */
    public String searchType = "1";
    public SpinnerItemAdapter spinner_searchtype_adapter;
    public EditText passengerNameEt, tousuCodeEt;


    /**
     * Blocking network call, run from SubmitTask.doInBackground. It returns true only for HTTP 200
     * with a non-blank body, stored in resultStr. Any other status, an empty body or any exception
     * gives false, and exceptions are logged.
     */
    public final boolean submitQuery() {
        URL url;
        try {
            url = new URL(chaxunUrl);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setDoInput(true);//允许输入流
            con.setDoOutput(true);//允许输出流
            con.setUseCaches(false);
            // 120000 ms, so connecting and reading may each wait up to two minutes before failing.
            con.setConnectTimeout(120000);//设置超时时间
            con.setReadTimeout(120000);//设置超时时间
            con.setRequestMethod("POST");
            con.setRequestProperty("Charset", CHARSET);//设置编码
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Content-Type", MULTIPART_FROM_DATA
                    + ";boundary=" + BOUNDARY);
            con.connect();

            DataOutputStream dos = new DataOutputStream(con.getOutputStream());
            writeFormField(dos, CPTFILE_PASSENGERTYPE, searchType, false);
            // Only the name goes out through getBytes, in the platform charset, so non-ASCII names
            // such as Chinese keep their bytes. writeBytes would keep just the low byte of each
            // char.
            writeFormField(dos, CPTFILE_PASSENGERNAME, passengerName.trim(), true);
            writeFormField(dos, CPTFILE_CPTID, cptId.trim(), false);

            // The closing delimiter is the part delimiter with "--" appended, which ends the
            // multipart body.
            dos.writeBytes(boundaryLine + "--");
            dos.writeBytes(LINEND);
            dos.writeBytes(LINEND);
            int res = 0;
            // A failure reading the status is retried once. If the retry also throws, the outer
            // catch returns false.
            try {
                res = con.getResponseCode();
            } catch (Exception e) {
                res = con.getResponseCode();
                e.printStackTrace();
            }
            if (res == HttpURLConnection.HTTP_OK) {
                InputStream in = con.getInputStream();
                int len;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                while ((len = in.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                baos.close();
                in.close();
                con.disconnect();
                // The body is decoded with the platform default charset and trimmed before it is
                // checked.
                response = new String(baos.toByteArray()).trim();
                // A 200 reply with a blank body still counts as failure, so resultStr keeps its
                // old value.
                if (!new String(baos.toByteArray()).trim().equals("")) {
                    resultStr = response;
                    dos.close();
                    return true;
                }
                dos.flush();
                dos.close();
                return false;
            }
            con.disconnect();
            return false;

        } catch (IOException e) {
            e.printStackTrace();
            Logger.logError(getApplicationContext(), "CenterTousChaxunAct", e);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(getApplicationContext(), "CenterTousChaxunAct", e);
        }
        return false;
    }

    /**
     * Static accessors give code outside the activity the agree checkbox and the "mobile" extra
     * read in onCreate.
     */
    public static CheckBox getAgreeCheck(CenterTousuChaxunAct act) {
        return act.aggreeCheck;
    }

    public static String getMobile(CenterTousuChaxunAct act) {
        return act.mobile;
    }

    /**
     * The item values "1" and "2" are what submitQuery sends as the passenger type.
     */
    public final void initSearchTypeSpinner() {
        ArrayList<SpinnerItem> items = new ArrayList<>();
        items.add(new SpinnerItem("1", "旅客"));
        items.add(new SpinnerItem("2", "货主"));
        spinner_searchtype_adapter.updateItems(items, false);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only selections from this spinner's list change searchType, and the value comes from the
        // chosen SpinnerItem.
        if (parent == spinner_searchtype.getListView()) {
            searchType = ((SpinnerItem) parent.getAdapter().getItem(position)).getValue();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // The tab that is checked gets the blue text and its panel: terms shows the left frame,
        // and query shows the right frame.
        switch (checkedId) {
            case R.id.radio_tousu_tiaokuan:
                tiaokuanBtn.setTextColor(Color.parseColor("#3669ff"));
                chaxunBtn.setTextColor(Color.WHITE);
                leftFragment.setVisibility(View.VISIBLE);
                rightFragment.setVisibility(View.GONE);
                break;
            case R.id.radio_tousu_chaxun:
                tiaokuanBtn.setTextColor(Color.WHITE);
                chaxunBtn.setTextColor(Color.parseColor("#3669ff"));
                leftFragment.setVisibility(View.GONE);
                rightFragment.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chaxunBtn_tousu:
                checkInput();
                break;
            case R.id.i_back:
                // Tells the caller that the user left with the back icon, then closes.
                setResult(RESULT_FIRST_USER);
                finish();
                break;
        }
    }

    /**
     * Checks the name first, then the complaint number, both trimmed. It stops with a toast at the
     * first empty one, and only when both are filled does it start the upload. The trimmed values
     * stay in fields that submitQuery reads on the background thread.
     */
    public final void checkInput() {
        String msg = "";
        passengerName = passengerNameEt.getText().toString().trim();
        if (passengerName.equals("")) {
            msg = "请填写投诉人姓名";
            Toast.makeText(CenterTousuChaxunAct.this, msg, Toast.LENGTH_SHORT).show();
            return;
        }
        cptId = tousuCodeEt.getText().toString().trim();
        if (cptId.equals("")) {
            msg = "请填写投诉编号";
            Toast.makeText(CenterTousuChaxunAct.this, msg, Toast.LENGTH_SHORT).show();
            return;
        }

        // Each valid click starts a new task.
        new SubmitTask().execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_centertousuchaxun);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mobile = getIntent().getStringExtra("mobile");
        i_back = (ImageView) findViewById(R.id.i_back);
        i_back.setOnClickListener(this);
        radioGroup = (RadioGroup) findViewById(R.id.chaxun_radio_group);
        tiaokuanBtn = (RadioButton) findViewById(R.id.radio_tousu_tiaokuan);
        chaxunBtn = (RadioButton) findViewById(R.id.radio_tousu_chaxun);
        leftFragment = (FrameLayout) findViewById(R.id.left_fragment);
        rightFragment = (FrameLayout) findViewById(R.id.right_fragment);
        // The group listener is attached only further down, so this setChecked does not run
        // onCheckedChanged, and the first tab's colours are set by hand to match it.
        tiaokuanBtn.setChecked(true);
        tiaokuanBtn.setTextColor(Color.parseColor("#3669ff"));
        chaxunBtn.setTextColor(Color.WHITE);
        aggreeCheck = (CheckBox) findViewById(R.id.agreeCB);
        agreeBtn = (Button) findViewById(R.id.agreeBtn);
        radioGroup.setOnCheckedChangeListener(this);
        agreeBtn.setOnClickListener(new AgreementCheckListener(this));
        spinner_searchtype = (NiceSpinner) findViewById(R.id.tousuSearchTypeSpinner);
        passengerNameEt = (EditText) findViewById(R.id.passengerNameEt);
        tousuCodeEt = (EditText) findViewById(R.id.tousuCodeEt);
        searchBtn = (Button) findViewById(R.id.chaxunBtn_tousu);
        searchBtn.setOnClickListener(this);
        // The adapter is filled by initSearchTypeSpinner before it is attached to the spinner.
        spinner_searchtype_adapter = new SpinnerItemAdapter(this);
        spinner_searchtype.setOnItemSelectedListener(this);
        initSearchTypeSpinner();
        spinner_searchtype.setAdapter(spinner_searchtype_adapter);

    }

    /**
     * Writes one multipart form field; the value is written as encoded bytes
     * when asBytes is set, else one byte per character.
     */
    public final void writeFormField(DataOutputStream dos, String name, String value, boolean asBytes) throws IOException {
        // Each part is the delimiter line, a Content-Disposition header, a blank line, the value
        // and CRLF. For example, name cptFile.cptId with value "123" gives
        // "------<uuid>\r\nContent-Disposition: form-data; name=\"cptFile.cptId\"\r\n\r\n123\r\n".
        dos.writeBytes(boundaryLine);
        dos.writeBytes(LINEND);
        dos.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"");
        dos.writeBytes(LINEND);
        dos.writeBytes(LINEND);
        if (asBytes) {
            dos.write(value.getBytes());
        } else {
            dos.writeBytes(value);
        }
        dos.writeBytes(LINEND);
    }


    /**
     * onPreExecute shows a progress dialog on the UI thread, and doInBackground runs the blocking
     * submitQuery. onPostExecute then closes the dialog and acts on the result back on the UI
     * thread.
     */
    private class SubmitTask extends AsyncTask<Void, Void, Boolean> {
        public ProgressDialog progressDialog;

        @Override
        public Boolean doInBackground(Void... params) {
            return submitQuery();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(CenterTousuChaxunAct.this, "请稍后", "查询中");
            progressDialog.show();
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result) {
                // resultStr holds the trimmed response body set by submitQuery.
                SearchTousuResult.start(CenterTousuChaxunAct.this, resultStr);
            } else {
                Toast.makeText(CenterTousuChaxunAct.this, "提交数据失败，请检查数据再次提交", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
