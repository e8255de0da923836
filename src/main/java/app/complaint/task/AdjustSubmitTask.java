/*
 * Sends a mediation request as a multipart/form-data POST and tells the user the outcome.
 * submitAdjust writes the bean's two fields as parts through writeFormField, adds the closing
 * boundary, and returns the response body on HTTP 200 or the string "null" on any other status or
 * exception. onStart opens a non-cancelable progress dialog that onResult dismisses, so onStart
 * must run before onResult. A result of exactly "success" shows a confirmation dialog whose button
 * uses FinishOnClickListener; anything else shows a failure toast.
 */
package app.complaint.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.lorbetia.android.complaints.entity.AddAdjustBean;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 以 multipart/form-data 方式提交调解申请，并根据返回结果提示用户
 */
public class AdjustSubmitTask extends WeakTargetTask<Void, Void, String, Context> {

    public final String  TAG            = AdjustSubmitTask.class.getSimpleName();
    public       AddAdjustBean adjustBean;
    public ProgressDialog progressDialog;
    /**
     * Each task instance gets its own random boundary. BOUNDARY goes into the Content-Type header
     * and boundaryDelimiter is written in the body, and both come from the same uuid. For uuid
     * "abc" the boundary is "----abc" and the body delimiter is "------abc", which is "--" plus
     * the boundary.
     */
    public final String uuid = UUID.randomUUID().toString();
    public final String boundaryId = "----" + uuid;
    public final String boundaryDelimiter = "--" + boundaryId;
    public String BOUNDARY = boundaryId;
    public String PREFIX = "--";
    public String LINEND = "\r\n";
    public String MULTIPART_FROM_DATA = "multipart/form-data";
    public String CHARSET = "UTF-8";

    public AdjustSubmitTask(Context target, AddAdjustBean adjustBean) {
        super(target);
        this.adjustBean=adjustBean;
    }

    public final String submitAdjust() {
        /**
         * 服务器端的路径
         */
        String serverUrl = "http://www.complaints.example:8080/struts2_spring3_hibernate3_1.0/adjustdataAndroid.action";
        String result = "";
        try {
            URL url = new URL(serverUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // 不使用缓存
            conn.setUseCaches(false);
            // Connecting and reading may each take up to 120 seconds (120 * 1000 ms). A timeout
            // throws into the catch block, which makes the result "null".
            conn.setConnectTimeout(120 * 1000);
            conn.setReadTimeout(120 * 1000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", CHARSET);
            conn.setRequestProperty("Connection", "close");
            conn.setRequestProperty("Content-Type",
                    MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY);
            // 开始连接请求
            conn.connect();

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            // The two parts are written in this order: cptid goes through writeBytes and suqiu,
            // the adjust content, goes through getBytes.
            writeFormField(dos, "cptid", adjustBean.getCptId(), false);
            writeFormField(dos, "suqiu", adjustBean.getAdjustContent(), true);
            // The body delimiter followed by "--" marks the end of the multipart body.
            dos.writeBytes(boundaryDelimiter + "--");
            dos.writeBytes(LINEND);

            dos.writeBytes(LINEND);
            // Closing the stream completes the request body, and getResponseCode then waits for
            // the server's reply.
            dos.close();
            int res = conn.getResponseCode();
            if (res == HttpURLConnection.HTTP_OK) {
                InputStream input = conn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int len;
                byte[] buffer = new byte[1024];
                while ((len = input.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                input.close();

                result = new String(bos.toByteArray(), "utf-8");
                Log.d(TAG, "submitAddAdjust:  获取到的返回信息 " + result);
            } else {
                // This is the string "null", not a null reference, so onResult can call equals
                // without a null check. It never equals "success".
                result = "null";
            }
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            result = "null";
        }
        return result;
    }

    @Override
    public String runInBackground(Context context, Void... params) {
        return submitAdjust();
    }

    @Override
    public void onStart(Context context) {
        progressDialog = ProgressDialog.show(context, "请稍等", "正在提交数据");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    public void onResult(Context context, String result) {
        progressDialog.dismiss();

        // The comparison is exact and case-sensitive. The failure value "null", or any other text,
        // leads to the toast.
        if (result.equals("success")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示").setMessage("您的调解已申请成功，请耐心等待")
                    .setPositiveButton("确认", new FinishOnClickListener(AdjustSubmitTask.this,context)).show();
        } else {
            Toast.makeText(context, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes one part: the delimiter line, the Content-Disposition header, an empty line, then the
     * value and a CRLF. For cptid "42" this is "------abc", CRLF, the header with name="cptid",
     * CRLF, CRLF, "42", CRLF. With encoded true the value is written as value.getBytes() in the
     * platform default charset. With encoded false it uses writeBytes, which emits only the low
     * eight bits of each char.
     */
    public final void writeFormField(DataOutputStream dos, String fieldName, String value, boolean encoded) throws IOException {
        dos.writeBytes(boundaryDelimiter);
        dos.writeBytes(LINEND);
        dos.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\"");
        dos.writeBytes(LINEND);
        dos.writeBytes(LINEND);
        if (encoded) {
            dos.write(value.getBytes());
        } else {
            dos.writeBytes(value);
        }
        dos.writeBytes(LINEND);
    }


}
