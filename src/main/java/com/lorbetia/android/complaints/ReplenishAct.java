/*
 * Screen for adding text to an existing complaint, identified by the tousuCode extra. A submit
 * click with non-empty text runs SubmitTask, whose worker thread calls submit to POST a multipart
 * form that writeFormField builds from the complaint id and the content. submit leaves the trimmed
 * response in result; onPostExecute finishes on "success" and shows a busy message on "error". The
 * boundary is derived once per instance from a random UUID and shared by the Content-Type header
 * and every delimiter in the body.
 */
package com.lorbetia.android.complaints;

import android.support.v7.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import app.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class ReplenishAct extends AppCompatActivity implements View.OnClickListener {
    public Button submitButton;
    public EditText contentEdit;
    public String complaintCode;
    public String result;
    public ImageView replenishtousubackImg;
    /**
     * Multipart framing: the header declares boundary=BOUNDARY, which is "----" plus the UUID. The
     * body marks each part with "--" plus that boundary and ends with the same string followed by
     * "--", so both values must stay derived from boundaryBase.
     */
    public final String uuid = UUID.randomUUID().toString();
    public final String boundaryBase = "----" + uuid;
    public final String boundaryDelimiter = "--" + boundaryBase;
    public String BOUNDARY = boundaryBase; //数据分隔线
    public String PREFIX = "--", LINE_END = "\r\n";
    public String CONTENT_TYPE = "multipart/form-data";   //内容类型
    public String CHARSET = "UTF-8";

    /**
     * The complaint code travels as the "tousuCode" extra that onCreate reads back.
     */
    public static void start(Context context,String code) {
        Intent intent = new Intent(context, ReplenishAct.class);
        intent.putExtra("tousuCode", code);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_replenish);
        complaintCode = getIntent().getStringExtra("tousuCode");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        replenishtousubackImg = (ImageView) findViewById(R.id.replenishtousubackImg);
        replenishtousubackImg.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.ReplenishsubmitBtn);
        submitButton.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.ReplenishContentEt);
    }

    /**
     * 补充内容请求
     */
    class SubmitTask extends AsyncTask<Void, Void, Boolean> {
        public SubmitTask() {

        }

        @Override
        public Boolean doInBackground(Void... params) {
            return submit();
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // success only means a non-empty 200 body. "success" finishes the screen, "error"
            // shows a busy toast, and any other text shows nothing.
            if (success) {
                if (result.equals("success")) {
                    Toast.makeText(ReplenishAct.this, "补充内容成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
                if(result.equals("error")){
                    Toast.makeText(ReplenishAct.this, "服务器正忙，补充信息失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(ReplenishAct.this, "服务器正忙", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 发布补充内容请求
     */
    public final Boolean submit() {
        try {
            URL url = new URL("http://www.service.example:8080/struts2_spring3_hibernate3_1.0/buchongxinxiAdPhoneAndroid.action");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // 120000 ms gives two-minute connect and read timeouts.
            conn.setConnectTimeout(120000);
            conn.setReadTimeout(120000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE
                    + ";boundary=" + BOUNDARY);
            conn.connect();
            // The id goes first with encode false, because writeBytes keeps only the low byte of
            // each char, which is enough for ASCII. The content uses encode true so non-ASCII text
            // is written as full bytes. A missing tousuCode extra leaves complaintCode null, the
            // write throws, and the catch returns false.
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            writeFormField(dos, "cptFile.cptId", complaintCode, false);
            writeFormField(dos, "cptFile.content", contentEdit.getText().toString().trim(), true);
            // 请求结束标志
            dos.writeBytes(boundaryDelimiter + "--");
            dos.writeBytes("\r\n");
            dos.writeBytes("\r\n");
            dos.close();

            // Any non-200 status disconnects and returns false without reading the body.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                in.close();
                conn.disconnect();
                String httpdata = new String(bos.toByteArray()).trim();
                if ("".equals(httpdata) || httpdata == null) {
                    return false;
                }
                result = httpdata;
                return true;
            }
            conn.disconnect();
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.logError(getApplicationContext(), "ReplenishAct", ex);
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ReplenishsubmitBtn:
                // The content is trimmed before the check, so whitespace-only text is refused with
                // a toast and no request is sent.
                if ("".equals(contentEdit.getText().toString().trim())
                        || contentEdit.getText().toString().trim() == null) {
                    Toast.makeText(this, "请填写投诉信息", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    new SubmitTask().execute();
                }
                break;
            case R.id.replenishtousubackImg:
                finish();
                break;
        }
    }

    /**
     * 添加从表单中提交的普通字段属性
     *
     * @throws IOException
     */
    public final void writeFormField(DataOutputStream dos, String name, String value, boolean encode) throws IOException {
        // Each field is written as a delimiter line, a Content-Disposition line, a blank line, the
        // value and a line break. For example, name cptFile.cptId with value 7 yields the
        // delimiter, CRLF, Content-Disposition: form-data; name="cptFile.cptId", CRLF, CRLF, 7,
        // CRLF.
        dos.writeBytes(boundaryDelimiter);
        dos.writeBytes("\r\n");
        dos.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"");
        dos.writeBytes("\r\n");
        dos.writeBytes("\r\n");
        // getBytes uses the platform default charset, while writeBytes drops the high byte of
        // every char, so values that may hold non-ASCII text need encode set to true.
        if (encode)
            dos.write(value.getBytes());
        else
            dos.writeBytes(value);
        dos.writeBytes("\r\n");
    }
}
