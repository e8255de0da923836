/*
 * An Android screen that collects a consultation request and posts it to a fixed server endpoint
 * as multipart/form-data. Three cascading spinners set targetCode, unitCode and typeCode through
 * onItemSelected: choosing a target reloads the unit and type lists and resets both codes. The
 * text fields and the time label are read directly when the form is sent. A submit click runs
 * validation, then a connectivity check, then a confirmation dialog. SubmitTask runs submitConsult
 * off the main thread and opens ZiXunSuccessAct when the server replies "success". setSubmitTask
 * records the running task so onDestroy can cancel it.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.common.SpinnerItemAdapter;
import app.common.ZixunDialogDismissListener;
import app.common.ZixunSubmitConfirmListener;
import app.log.Logger;
import app.common.model.SpinnerItem;
import app.util.NetworkUtil;
import app.util.PhoneUtil;
import app.util.RegionDataCache;
import app.util.Tools;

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
 * One onItemSelected serves all three spinners and tells them apart by their list views, and one
 * onClick serves every clickable view by id.
 */
public class ZixunAct extends AppCompatActivity
  implements AdapterView.OnItemSelectedListener, View.OnClickListener
{
  /**
   * Read in onCreate from the "user" preferences under "phoneSP", with an empty string when
   * absent, and used to prefill the phone field.
   */
  public String savedPhone;
  public NiceSpinner targetSpinner;
  public NiceSpinner nameSpinner;
  public NiceSpinner typeSpinner;
  /**
   * These defaults equal the codes onItemSelected sets for target "1", so a form sent without
   * touching the spinners carries "1", "BK" and "A".
   */
  public String targetCode = "1";
  public String unitCode = "BK";
  public String typeCode = "A";

  public SpinnerItemAdapter targetAdapter;
  public SpinnerItemAdapter nameAdapter;
  public SpinnerItemAdapter typeAdapter;

  public EditText nameEdit;
  public EditText phoneEdit;
  public EditText emailEdit;
  public EditText contentEdit;
  public TextView timeText;

  public Button submitButton;
  /**
   * Kept so onDestroy can cancel a request still in flight; it is assigned only through
   * setSubmitTask.
   */
  public AsyncTask submitTask;

  public ImageView backImage;
  public LinearLayout rulesLayout;
  public CheckBox agreeCheckBox;
  /**
   * The boundary is random per activity instance. For a uuid "u", the header carries "----u", each
   * part opens with "------u" and the body closes with "------u--".
   */
  public final String uuid = UUID.randomUUID().toString();
  public final String boundaryBase = "----" + this.uuid;
  public final String boundaryDelimiter = "--" + this.boundaryBase;
  public String BOUNDARY = this.boundaryBase;
  public String contentType = "multipart/form-data";

  /**
   * Chooses a fixed type list by target code. "1" and "9" share the airline list, "2" gets the
   * airport list and "3" uses each label as its own value. Every other code, including "4", gets a
   * single item. Callers follow this with typeSpinner.setSelectedIndex(0).
   */
  public final void loadTypeOptions(String targetCode)
  {
	ArrayList spinnerItemList;
    if (targetCode.equals("2")){
      spinnerItemList = new ArrayList();
      spinnerItemList.add(new SpinnerItem("A", "航站楼基本服务"));
      spinnerItemList.add(new SpinnerItem("B", "地面交通服务"));
      spinnerItemList.add(new SpinnerItem("C", "机场商户服务"));
      spinnerItemList.add(new SpinnerItem("D", "办理乘机手续与登记"));
      spinnerItemList.add(new SpinnerItem("E", "行李服务"));
      spinnerItemList.add(new SpinnerItem("F", "不正常航班服务"));
      spinnerItemList.add(new SpinnerItem("G", "特殊旅客服务"));
      spinnerItemList.add(new SpinnerItem("H", "货物"));
      spinnerItemList.add(new SpinnerItem("Z", "其他服务 "));
      this.typeAdapter.updateItems(spinnerItemList, false);
    }else if ((targetCode.equals("1")) || (targetCode.equals("9"))){
      spinnerItemList = new ArrayList();
      spinnerItemList.add(new SpinnerItem("A", "票务服务"));
      spinnerItemList.add(new SpinnerItem("B", "办理乘机手续与登机"));
      spinnerItemList.add(new SpinnerItem("C", "行李服务"));
      spinnerItemList.add(new SpinnerItem("D", "空中服务"));
      spinnerItemList.add(new SpinnerItem("E", "不正常航班服务"));
      spinnerItemList.add(new SpinnerItem("F", "超售"));
      spinnerItemList.add(new SpinnerItem("G", "特殊旅客服务"));
      spinnerItemList.add(new SpinnerItem("H", "货物"));
      spinnerItemList.add(new SpinnerItem("Z", "其他服务"));
      this.typeAdapter.updateItems(spinnerItemList, false);
    }else if (targetCode.equals("3")){
      spinnerItemList = new ArrayList();
      spinnerItemList.add(new SpinnerItem("特价机票退改签问题", "特价机票退改签问题"));
      spinnerItemList.add(new SpinnerItem("行李赔偿限额问题", "行李赔偿限额问题"));
      spinnerItemList.add(new SpinnerItem("航班取消合理性问题", "航班取消合理性问题"));
      spinnerItemList.add(new SpinnerItem("航班取消补偿问题", "航班取消补偿问题"));
      this.typeAdapter.updateItems(spinnerItemList, false);
    }else{
      spinnerItemList = new ArrayList();
      spinnerItemList.add(new SpinnerItem("其他问题", "其他问题"));
      this.typeAdapter.updateItems(spinnerItemList, false);
    }
  }
  /**
   * Blocking network work, called from SubmitTask.doInBackground. It returns true only when the
   * status is 200 and the trimmed body equals "success". Any other status or body, and any
   * exception, ends in false.
   */
  public final Boolean submitConsult()
  {
    try
    {
      URL url = new URL("http://complaints.example:8080/struts2_spring3_hibernate3_1.0/addAndroidZixunPhone.action");
      HttpURLConnection conn = (HttpURLConnection)url.openConnection();
      conn.setDoInput(true);
      conn.setDoOutput(true);
      conn.setUseCaches(false);
      // 120000 ms is two minutes, applied separately to connecting and to reading.
      conn.setConnectTimeout(120000);
      conn.setReadTimeout(120000);
      conn.setRequestMethod("POST");
      conn.setRequestProperty("Charset", "UTF-8");
      conn.setRequestProperty("Connection", "Keep-Alive");
      // The boundary named here must match the delimiters that writeFormField and the closing line
      // write into the body.
      conn.setRequestProperty("Content-Type", this.contentType + ";boundary=" + this.BOUNDARY);
      conn.connect();
      DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
      // The flag is true for fields that can hold non-ASCII text: the unit, the type, the name and
      // the content. With false, writeBytes keeps only the low eight bits of each char, so those
      // values are expected to be ASCII.
      writeFormField(dos, "consult.conTarget", this.targetCode, false);
      writeFormField(dos, "consult.conUnit", this.unitCode, true);
      writeFormField(dos, "consult.conType", this.typeCode, true);
      // The source field is always sent as the constant "N".
      writeFormField(dos, "consult.consource", "N", false);
      writeFormField(dos, "consult.conName", this.nameEdit.getText().toString().trim(), true);
      writeFormField(dos, "consult.conTime", this.timeText.getText().toString().trim(), false);
      writeFormField(dos, "consult.phoneNumber", this.phoneEdit.getText().toString().trim(), false);
      writeFormField(dos, "consult.Email", this.emailEdit.getText().toString().trim(), false);
      writeFormField(dos, "consult.conContent", this.contentEdit.getText().toString().trim(), true);
      // The closing delimiter takes a trailing "--", which ends the multipart body.
      dos.writeBytes(this.boundaryDelimiter + "--");
      dos.writeBytes("\r\n");
      dos.writeBytes("\r\n");
      dos.close();

      // Any status other than 200 skips reading the body and falls through to disconnect and
      // return false.
      int responseCode = -1;
      try
      {
        responseCode = conn.getResponseCode();
      }catch (IOException e) {
        responseCode = conn.getResponseCode();
        Logger.logError(getApplicationContext(), "ZixunAct", e);
      }

      if (responseCode == HttpURLConnection.HTTP_OK){
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        // Copies the whole response into memory in 1024-byte chunks until read returns -1 at end
        // of stream.
        while ((len = in.read(buffer)) != -1)
        {
          bos.write(buffer, 0, len);
        }
        
        bos.close();
        in.close();
        conn.disconnect();
        // trim lets a reply such as "success\r\n" still match. The bytes are decoded with the
        // platform default charset.
        String reply = new String(bos.toByteArray()).trim();
        if (reply.equals("success"))
          return true;
      }	
      // Reached only for a non-200 status or a body other than "success", because the success path
      // has already returned.
      conn.disconnect();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Logger.logError(getApplicationContext(), "ZixunAct", e);
    }
    return false;
  }

  /**
   * Nothing is sent here. validateForm shows its own toast on failure, the connectivity check runs
   * only on a valid form, and the actual submission waits for the dialog's positive button.
   */
  public final void submitIfValid()
  {
    if (!validateForm())
      return;
	  
    if (!NetworkUtil.isNetworkAvailable(getApplicationContext()))
    {
      Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
      return;
    }
  
    showConfirmDialog();
  }

  /**
   * Both button handlers receive this activity. Dismissing the dialog without a button sends
   * nothing.
   */
  public final void showConfirmDialog()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("提示");
    builder.setMessage("请在提交咨询前检查您的申请内容，确保信息完整，准确无误。根据有关规定，被咨询单位将尽快与您联系，并在7个工作日内处理回复您的咨询。");
  
    builder.setPositiveButton("确定", new ZixunSubmitConfirmListener(this));
  
    builder.setNegativeButton("取消", new ZixunDialogDismissListener(this));
  
    builder.show();
  }

  /**
   * Checks run in a fixed order and stop at the first failure, so the user sees exactly one toast
   * per attempt.
   */
  public final Boolean validateForm()
  {
    if ((this.targetCode == null) || (this.targetCode.equals("")))
    {
      Toast.makeText(this, "咨询单位类型不能为空", Toast.LENGTH_SHORT).show();
      return false;
    }
  
    if ((this.unitCode == null) || (this.unitCode.equals("")))
    {
      Toast.makeText(this, "咨询单位名称不能为空", Toast.LENGTH_SHORT).show();
      return false;
    }
  
    if ((this.typeCode == null) || (this.typeCode.equals("")))
    {
      Toast.makeText(this, "咨询类型不能为空", Toast.LENGTH_SHORT).show();
      return false;
    }
  
    // The length is taken after trimming. A name of only spaces trims to 0 and fails, and 51
    // characters fail too.
    if ((this.nameEdit.getText().toString().trim().length() < 1) || (this.nameEdit.getText().toString().trim().length() > 50))
    {
      Toast.makeText(this, "咨询人姓名在1-50个字符之间", Toast.LENGTH_SHORT).show();
      return false;
    }

    // The empty check runs before PhoneUtil, so an empty field fails without calling it.
    if ((this.phoneEdit.getText().toString().trim().equals("")) || (!PhoneUtil.isValidPhone(this.phoneEdit.getText().toString().trim())))
    {
      Toast.makeText(this, "咨询电话不正确", Toast.LENGTH_SHORT).show();
      return false;
    }
  
    // Compares against a placeholder label. onCreate fills this label with the current time, so
    // the check passes unless that text is replaced with the placeholder.
    if (this.timeText.getText().toString().trim().equals("请选择"))
    {
      Toast.makeText(this, "请选择日期", Toast.LENGTH_SHORT).show();
      return false;
    }

    // The email is checked only for being present; its format is not checked.
    if (this.emailEdit.getText().toString().trim().equals(""))
    {
      Toast.makeText(this, "请填写咨询邮箱", Toast.LENGTH_SHORT).show();
      return false;
    }

    if (this.contentEdit.getText().toString().trim().equals("")){
      Toast.makeText(this, "请填写咨询内容", Toast.LENGTH_SHORT).show();
      return false;
    }
    return true;
  }

  /**
   * Static so it can be used from outside the activity. It returns the same task, letting a caller
   * store and start it in one expression.
   */
  public static AsyncTask setSubmitTask(ZixunAct act, AsyncTask task)
  {
    act.submitTask = task;
    return task;
  }

  public static void start(Context context)
  {
    Intent intent = new Intent(context, ZixunAct.class);
    context.startActivity(intent);
  }

  /**
   * A tap on agreeBtn hides the rules layout only while the checkbox is ticked. Otherwise a toast
   * appears and the rules stay visible.
   */
  public void onClick(View view)
  {
    switch (view.getId()){
    case R.id.subziXunBtn:
	    submitIfValid();
	    return;
	case R.id.backImg:
	    finish();
	    return;
	case R.id.agreeBtn:
	    if(agreeCheckBox.isChecked()){
	  	  this.rulesLayout.setVisibility(ImageView.GONE);
	  	  return;
	    }
	    Toast.makeText(this, "请先同意条款", Toast.LENGTH_SHORT).show();
	    return;
    }
  }

  /**
   * The adapters must be created and attached before the load calls, because each loader calls
   * updateItems on them. The initial loads use "1" to match the default codes.
   */
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_zixun);
  
    this.targetSpinner = (NiceSpinner)findViewById(R.id.selTargetSpi);
    this.nameSpinner = (NiceSpinner)findViewById(R.id.selNameSpi);
    this.typeSpinner = (NiceSpinner)findViewById(R.id.ziXunTypeSpi);
    this.nameEdit = (EditText)findViewById(R.id.ziXunrenET);
    this.timeText = (TextView)findViewById(R.id.ziXunTime);
    this.phoneEdit = (EditText)findViewById(R.id.ziXunPhonET);
    this.emailEdit = (EditText)findViewById(R.id.ziXunEmailET);
    this.contentEdit = (EditText)findViewById(R.id.ziXunContextET);

    this.rulesLayout = (LinearLayout)findViewById(R.id.ll_rules);
    this.agreeCheckBox = (CheckBox)findViewById(R.id.agreeCB);
    findViewById(R.id.agreeBtn).setOnClickListener(this);
    this.backImage = (ImageView)findViewById(R.id.backImg);
    this.submitButton = (Button)findViewById(R.id.subziXunBtn);
    // Prefilling the time keeps validateForm's placeholder check from failing on a fresh form.
    this.timeText.setText(Tools.getCurrentTime());
  
    this.targetSpinner.setOnItemSelectedListener(this);
    this.nameSpinner.setOnItemSelectedListener(this);
    this.typeSpinner.setOnItemSelectedListener(this);
    this.backImage.setOnClickListener(this);
    this.submitButton.setOnClickListener(this);
  
    this.targetAdapter = new SpinnerItemAdapter(this);
    this.nameAdapter = new SpinnerItemAdapter(this);
    this.typeAdapter = new SpinnerItemAdapter(this);
  
    this.targetSpinner.setAdapter(this.targetAdapter);
    this.nameSpinner.setAdapter(this.nameAdapter);
    this.typeSpinner.setAdapter(this.typeAdapter);
  
    loadTargetOptions("1");
    loadNameOptions("1");
    loadTypeOptions("1");
  
    this.targetSpinner.setSelectedIndex(0);
    this.nameSpinner.setSelectedIndex(0);
    this.typeSpinner.setSelectedIndex(0);	
  	
    this.savedPhone = getSharedPreferences("user", MODE_PRIVATE).getString("phoneSP", "");
    this.phoneEdit.setText(this.savedPhone);
    // The rules layout starts visible and is hidden through the agreeBtn path in onClick.
    this.rulesLayout.setVisibility(LinearLayout.VISIBLE);
  }

  /**
   * Cancelling with interruption means AsyncTask will not deliver onPostExecute to this destroyed
   * activity.
   */
  public void onDestroy()
  {
    if (this.submitTask != null)
      this.submitTask.cancel(true);
    super.onDestroy();
  }

  /**
   * For targets "3" and "4", the preset codes equal the first values that loadNameOptions and
   * loadTypeOptions put in the lists. For example, "4" gives "其他" and "其他问题". A code outside the
   * five options leaves unitCode and typeCode unchanged, though both lists are still reloaded.
   */
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
    if (parent == this.targetSpinner.getListView())
    {
      SpinnerItem item = (SpinnerItem)parent.getAdapter().getItem(position);
      this.targetCode = item.getValue();
      if (this.targetCode.equals("1"))
      {
        this.unitCode = "BK";
        this.typeCode = "A";
      }
      else if (this.targetCode.equals("9"))
      {
        this.unitCode = "AH";
        this.typeCode = "A";
      }
      else if (this.targetCode.equals("2"))
      {
        this.unitCode = "AHJ";
        this.typeCode = "A";
      }
      else if (this.targetCode.equals("3"))
      {
        this.unitCode = "特价机票退改签";
        this.typeCode = "特价机票退改签问题";
      }
      else if (this.targetCode.equals("4"))
      {
        this.unitCode = "其他";
        this.typeCode = "其他问题";
      }
      loadNameOptions(item.getValue());
      this.nameSpinner.setSelectedIndex(0);
      loadTypeOptions(item.getValue());
      this.typeSpinner.setSelectedIndex(0);
      return;
    }
  
    // A unit choice changes only unitCode; the type list does not depend on it.
    if (parent == this.nameSpinner.getListView())
    {
      SpinnerItem item = (SpinnerItem)parent.getAdapter().getItem(position);
      this.unitCode = item.getValue();
      return;
    }
  
    if (parent == this.typeSpinner.getListView())
    {
      SpinnerItem item = (SpinnerItem)parent.getAdapter().getItem(position);
      this.typeCode = item.getValue();
    }
  }

  public void onNothingSelected(AdapterView<?> parent)
  {
  }

  /**
   * Maps the target code to a RegionDataCache key: "1" to 1, "9" to 2 and "2" to 3. Targets "3"
   * and "4" get fixed lists whose values equal their labels. Any other code leaves the adapter's
   * current items unchanged.
   */
  public final void loadNameOptions(String targetCode)
  {
    if (targetCode.equals("1"))
    {
      this.nameAdapter.updateItems(RegionDataCache.getInstance().getCities(Integer.parseInt(targetCode)), false);
      return;
    }
  
    if (targetCode.equals("9"))
    {
      this.nameAdapter.updateItems(RegionDataCache.getInstance().getCities(Integer.parseInt("2")), false);
      return;
    }else if (targetCode.equals("2"))
    {
      this.nameAdapter.updateItems(RegionDataCache.getInstance().getCities(Integer.parseInt("3")), false);
      return;
	} else if (targetCode.equals("3")){
		ArrayList list = new ArrayList();
		list.add(new SpinnerItem("特价机票退改签", "特价机票退改签"));
		list.add(new SpinnerItem("行李赔偿限额", "行李赔偿限额"));
		list.add(new SpinnerItem("航班取消合理性", "航班取消合理性"));
		list.add(new SpinnerItem("航班取消补偿", "航班取消补偿"));
		this.nameAdapter.updateItems(list, false);
		return;	
	} else if (targetCode.equals("4")){
		ArrayList list = new ArrayList();
		list.add(new SpinnerItem("其他", "其他"));
		this.nameAdapter.updateItems(list, false);
		return;	
	}
  }

  /**
   * The argument is ignored and the five entries never change. Their values "1", "9", "2", "3" and
   * "4" are the codes the other loaders and onItemSelected branch on.
   */
  public final void loadTargetOptions(String targetCode)
  {
    ArrayList list = new ArrayList();
    list.add(new SpinnerItem("1", "国内航空公司"));
    list.add(new SpinnerItem("9", "国外及地区航空公司"));
    list.add(new SpinnerItem("2", "机场"));
    list.add(new SpinnerItem("3", "行业政策"));
    list.add(new SpinnerItem("4", "其他"));
    this.targetAdapter.updateItems(list, false);
  }

  // Writes one multipart/form-data part; values that may hold non-ASCII text are written as encoded bytes.
  public final void writeFormField(DataOutputStream dos, String name, String value, boolean encode)
    throws IOException
  {
    // Each part is a delimiter line, a Content-Disposition header, a blank line, the value and a
    // CRLF. Name "consult.consource" with value "N" yields "------u", the header line, an empty
    // line, then "N".
    dos.writeBytes(this.boundaryDelimiter);
    dos.writeBytes("\r\n");
    dos.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"");
    dos.writeBytes("\r\n");
    dos.writeBytes("\r\n");
    if (encode)
    {
      // getBytes uses the platform default charset, so non-ASCII text is written as multi-byte
      // sequences rather than truncated chars.
      dos.write(value.getBytes());
    }
    else
      dos.writeBytes(value);
    dos.writeBytes("\r\n");
  }

  /**
   * Inner class, so it reads the form fields and starts activities through ZixunAct.this.
   * onPreExecute and onPostExecute run on the main thread, and doInBackground runs on a worker
   * thread.
   */
  public class SubmitTask extends AsyncTask<Void, Void, Boolean>
  {
    public ProgressDialog progressDialog;

    public SubmitTask()
    {
    }

    public Boolean doInBackground(Void[] params){
      return ZixunAct.this.submitConsult();
    }

    /**
     * On success it opens ZiXunSuccessAct and finishes this activity, so Back does not return to
     * the filled form. On failure the form stays open for another try.
     */
    public void onPostExecute(Boolean success){
      super.onPostExecute(success);
      this.progressDialog.dismiss();
      if (success){
        Intent intent = new Intent();
        intent.setClass(ZixunAct.this, ZiXunSuccessAct.class);
        ZixunAct.this.startActivity(intent);
        ZixunAct.this.finish();
      }else {
        Toast.makeText(ZixunAct.this, "提交失败", Toast.LENGTH_SHORT).show();
      }if (ZixunAct.this.submitTask != null)
        ZixunAct.this.submitTask.cancel(true);
    }

    /**
     * The progress dialog is created before the request starts and dismissed in onPostExecute.
     */
    public void onPreExecute(){
      super.onPreExecute();
      this.progressDialog = ProgressDialog.show(ZixunAct.this, "请稍后", "正在提交");
      this.progressDialog.show();
    }
  }
}
