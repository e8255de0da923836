/*
 * Looks up the outcome of a filed complaint. The user picks a complainant type from a two-entry
 * spinner and enters a name and a complaint code. validateAndQuery copies these into fields and
 * starts QueryTask, whose background step submitQuery posts them as a multipart form and keeps the
 * trimmed HTML reply in response. onPostExecute then searches that page for three marker phrases.
 * Depending on which it finds, it shows one of two dialogs, or scrapes the reply unit, date and
 * solution from table cells and hands them to ChaxunResultAct.
 */
package com.lorbetia.android.complaints;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.common.ChaxunDialogCloseListener;
import app.common.ChaxunDialogDismissListener;
import app.common.ChaxunDialogNeutralListener;
import app.common.SpinnerItemAdapter;
import app.common.model.SpinnerItem;

import com.lorbetia.android.complaints.nicespinner.NiceSpinner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChaxunAct extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    public NiceSpinner passengerTypeSpinner;
    public EditText passengerNameEt;
    public EditText complaintCodeEt;
    public Button queryBtn;

    public SpinnerItemAdapter passengerTypeAdapter;

    /**
     * The sentinel "-1" means no type has been chosen yet. onItemSelected replaces it with "1" or
     * "2", and validateAndQuery refuses to query while it is still "-1".
     */
    public String passengerType = "-1";
    public String passengerName = "";
    public String complaintCode = "";

    /**
     * Holds the reply body from the latest query; it is cleared in onPreExecute and filled by
     * submitQuery.
     */
    public String response = "";
    
    /**
     * Launches this screen with the given number attached as the "mobile" extra.
     */
    public static void start(Context context, String mobile) {
        Intent intent = new Intent(context, ChaxunAct.class);
        intent.putExtra("mobile", mobile);
        context.startActivity(intent);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the query button is routed here; other ids fall through and do nothing.
            case R.id.chaxunBtn: validateAndQuery(); break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chaxun);
        passengerTypeSpinner = (NiceSpinner) findViewById(R.id.passengerTypeSpinner);
        passengerTypeAdapter = new SpinnerItemAdapter(this);
        passengerTypeSpinner.setAdapter(passengerTypeAdapter);
        passengerTypeSpinner.setOnItemSelectedListener(this);
        loadPassengerTypes();
        passengerNameEt = (EditText) findViewById(R.id.passengerNameEt);
        complaintCodeEt = (EditText) findViewById(R.id.tousuCodeEt);
        queryBtn = (Button) findViewById(R.id.chaxunBtn);
        queryBtn.setOnClickListener(this);
    }

    /**
     * Supplies the two complainant types. Their values "1" and "2" are what gets sent as
     * cptFile.passengerType.
     */
    public final void loadPassengerTypes() {
        ArrayList<SpinnerItem> dataList = new ArrayList<SpinnerItem>();
        dataList.add(new SpinnerItem("1", "旅客"));
        dataList.add(new SpinnerItem("2", "货主"));
        passengerTypeAdapter.updateItems(dataList, false);
    }

    /**
     * Runs on QueryTask's worker thread. Sends the three form fields as one multipart/form-data
     * POST with browser-like headers and a Cookie header. Returns true only for HTTP 200 with a
     * non-empty trimmed body, which is left in response; any other status or any exception returns
     * false.
     */
    public final boolean submitQuery() {
        try {
            String action = "http://www.service.example:8080/struts2_spring3_hibernate3_1.0/";
            URL url = new URL(action);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            /* 设置请求头参数 */
            connection.setRequestProperty("Connection", "keep-alive");
            connection.setRequestProperty("Pragma", "no-cache");
            connection.setRequestProperty("Cache-Control", "no-cache");
            connection.setRequestProperty("Upgrade-Insecure-Requests", "1");
            connection.setRequestProperty("Origin", "http://www.service.example:8080");
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36");
            // The boundary declared here must match the delimiter lines. Each part starts with two
            // dashes plus this boundary, and the body ends with that same line followed by two
            // more dashes.
            connection.setRequestProperty("Content-Type","multipart/form-data; boundary=----WebKitFormBoundaryA8aIHCp2mf9MZBO2");
            connection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
            connection.setRequestProperty("Referer", "http://www.service.example:8080/struts2_spring3_hibernate3_1.0/tsTianjia.action");
            // Asking for identity encoding keeps the reply uncompressed, so the raw bytes read
            // below are the page text itself.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestProperty("DNT", "1");
            connection.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.8,en;q=0.6,zh-TW;q=0.4");
            connection.setRequestProperty("Cookie", "JSESSIONID=YOUR_SESSION_ID");

            DataOutputStream ds = new DataOutputStream(connection.getOutputStream());

            /* 参数 第1部分 乘客类型 */
            writeFormField(ds, "cptFile.passengerType", "" + passengerType, false);
            // Only the name is written through getBytes, in the platform default charset, because
            // it may hold Chinese characters. The type and id use writeBytes, which keeps just the
            // low byte of each char.
            writeFormField(ds, "cptFile.passengerName", passengerName, true);
            writeFormField(ds, "cptFile.cptId", complaintCode, false);

            /* 最后加入一个结束行 */
            ds.writeBytes("------WebKitFormBoundaryA8aIHCp2mf9MZBO2--");
            // Multipart requires the closing delimiter after the last part, so it is written only
            // once every field is in.
            ds.writeBytes("\r\n");
            ds.writeBytes("\r\n");

            /* 获得服务器的响应状况 */
            int responseCode = connection.getResponseCode();
            // Reading the status just above sent the body; only 200 leads on to reading the reply.
            if (responseCode == HttpURLConnection.HTTP_OK) {

                InputStream is = connection.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len = -1;
                while ((len = is.read(buf)) != -1) {
                    bos.write(buf, 0, len);
                }
                bos.close();
                is.close();
                // Decoded with the platform default charset and trimmed, so an all-whitespace page
                // counts as empty and gives false.
                response = new String(bos.toByteArray()).trim();
                ds.flush();
                ds.close();
                connection.disconnect();
                return !response.equals("");

            } else {
                ds.close();
                connection.disconnect();
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, which is printed and reported as false.
        return false;
    }


    /**
     * Validates type, name and code in that order, stopping with a toast at the first one missing.
     * Name and code are trimmed and stored in the fields that submitQuery reads, so they are set
     * before the task starts.
     */
    public final void validateAndQuery() {
        if (passengerType.equals("-1")) {
            Toast.makeText(ChaxunAct.this,"请选择投诉人类型", Toast.LENGTH_SHORT).show();
            return;
        }
        passengerName = passengerNameEt.getText().toString().trim();
        if (passengerName.equals("")) {
            Toast.makeText(ChaxunAct.this,"请填写投诉人姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        complaintCode = complaintCodeEt.getText().toString().trim();
        if (complaintCode.equals("")) {
            Toast.makeText(ChaxunAct.this,"请填写投诉编号", Toast.LENGTH_SHORT).show();
            return;
        }
        new QueryTask().execute();
    }

    /**
     * Wraps submitQuery with a progress dialog, then turns its reply into a result screen or a
     * dialog.
     */
    private class QueryTask extends AsyncTask<Void, Void, Boolean> {
        public ProgressDialog progressDialog;
        
        @Override
        public Boolean doInBackground(Void... voids) {
            return submitQuery();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(ChaxunAct.this, "请稍后", "查询中");
            // The user can dismiss the dialog with back, but nothing cancels the task, so it still
            // reaches onPostExecute.
            progressDialog.setCancelable(true);
            progressDialog.show();
            // Cleared before the request so that a reply from an earlier query cannot be mistaken
            // for this one.
            response = "";
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            progressDialog.dismiss();
            // Markers are checked in order: invalid input, no final reply yet, then a final
            // result. A page containing none of them shows nothing.
            if (success && !response.equals("")) {
                if (response.contains("您输入的信息不正确，请重新录入")) {
                    //您输入的信息不正确，请重新录入
                    showInvalidInfoDialog();
                } else if (response.contains("您所查询的投诉还未得到最终回复")) {
                    //您所查询的投诉还未得到最终回复
                    showNoReplyDialog();
                } else if (response.contains("最终解决方案及处理结果：")) {
                    //最终解决方案及处理结果：
                    try {
                        // Line breaks are removed first because "." does not match them without
                        // DOTALL, so a cell spanning several lines would otherwise be missed.
                        response = response.replaceAll("\r\n", "").replaceAll("\r", "").replaceAll("\n", "");
                        // Matches each td cell, with or without attributes, up to the nearest
                        // closing tag.
                        String cellRegex = "<td( .*?)?>.*?</td>";
                        Pattern p = Pattern.compile(cellRegex);
                        Matcher m = p.matcher(response);
                        List<String> tds = new ArrayList<String>();
                        while (m.find()) {
                            System.out.println(m.group());
                            // All spaces are stripped from each cell, including those inside its
                            // text. For example, "<td> Unit A </td>" becomes "<td>UnitA</td>" and
                            // yields "UnitA", and a cell with attributes becomes "<tdclass=...>",
                            // which no longer contains "<td>".
                            tds.add(m.group().replaceAll(" ", ""));
                        }
                        // Reply unit, reply date and solution text sit in table cells 1, 3 and 5
                        String replyCompany = tds.get(1).substring(tds.get(1).indexOf("<td>") + "<td>".length(), tds.get(1).indexOf("</td>"));
                        String replyDate = tds.get(3).substring(tds.get(3).indexOf("<td>") + "<td>".length(), tds.get(3).indexOf("</td>"));
                        // The solution is taken from just after the first ly"> sequence in cell 5
                        // up to its </textarea>.
                        String solution = tds.get(5).substring(tds.get(5).indexOf("ly\">") + "ly\">".length(), tds.get(5).indexOf("</textarea>"));
                        ChaxunResultAct.open(ChaxunAct.this, replyCompany.trim(), replyDate.trim(), solution.trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Fewer than six matched cells makes tds.get throw, which lands here and
                        // shows the parse-error dialog.
                        showParseErrorDialog();
                    }
                }
            } else {
                // Shown for a false result, covering a non-200 status, an empty reply and
                // exceptions.
                Toast.makeText(ChaxunAct.this, "查询失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Each of the three dialogs hands its button to a different app.common listener, constructed
     * with this activity.
     */
    public final void showInvalidInfoDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提示");
        dialog.setMessage("您输入的信息不正确，请重新录入。");
        dialog.setPositiveButton("确定", new ChaxunDialogCloseListener(this));
        dialog.show();
    }

    public final void showNoReplyDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提示");
        dialog.setMessage("很抱歉，您所查询的投诉还未得到最终回复，请您耐心等待，给您带来的不便敬请谅解。");
        dialog.setPositiveButton("确定", new ChaxunDialogDismissListener(this));
        dialog.show();
    }

    public final void showParseErrorDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("错误");
        dialog.setMessage("数据解析失败。");
        dialog.setPositiveButton("确定", new ChaxunDialogNeutralListener(this));
        dialog.show();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only selections reported by the spinner's own list view are accepted. The item's value
        // is stored as a string, e.g. "1" for the first entry.
        if (parent == passengerTypeSpinner.getListView()) {
            SpinnerItem item = (SpinnerItem) parent.getAdapter().getItem(position);
            passengerType = "" + item.getValue();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Writes one multipart part: the delimiter line, a Content-Disposition line naming the field,
     * a blank line, the value, then CRLF. asBytes chooses String.getBytes over
     * DataOutputStream.writeBytes for the value.
     */
    public final void writeFormField(DataOutputStream ds, String name, String value, boolean asBytes) throws IOException {
        ds.writeBytes("------WebKitFormBoundaryA8aIHCp2mf9MZBO2");
        ds.writeBytes("\r\n");
        ds.writeBytes("Content-Disposition: form-data; name=\"" + name +"\"");
        ds.writeBytes("\r\n");
        ds.writeBytes("\r\n");
        if (asBytes) {
            ds.write(value.getBytes());
        } else {
            ds.writeBytes(value);
        }
        ds.writeBytes("\r\n");
    }
}
