/*
 * Collects a praise form through three linked spinners plus name, date, email and content fields,
 * validates it and posts it as multipart form data. Picking a target in the first spinner refills
 * the unit and type spinners and resets the unit and type codes. The other two spinners only
 * overwrite unitCode or typeCode. The submit button runs checkAndSubmit, which leads to a confirm
 * dialog handled by PraiseConfirmListener. SubmitTask's background step calls submitForm through
 * the static doSubmit. On a "success" reply the activity opens PriseSuccessAct and finishes.
 */
package com.lorbetia.android.complaints;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.common.PraiseCancelListener;
import app.common.PraiseConfirmListener;
import app.common.PraiseDateSetListener;
import app.common.SpinnerItemAdapter;
import app.log.Logger;
import app.common.model.SpinnerItem;
import app.util.NetworkUtil;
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
import java.util.Calendar;

/**
 * 表扬Act
 */
@SuppressWarnings("deprecation")
public class PraiseAct extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener{

	/**
	 * Codes sent as the target, unit and type fields. The targetCode and typeCode defaults match
	 * the first entries loaded for target "1", so a form sent without touching a spinner still
	 * carries values.
	 */
	public String targetCode = "1";
	public String unitCode = "BK";
	public String typeCode = "A";
	
	public NiceSpinner targetSpi;
	public NiceSpinner nameSpi;
	public NiceSpinner typeSpi;
	
	public SpinnerItemAdapter targetAdapter;
	public SpinnerItemAdapter nameAdapter;
	public SpinnerItemAdapter typeAdapter;
	
	public EditText nameET;
	public EditText emailET;
	public EditText contentET;
	public TextView dateTV;
	
	public ImageView backIV;
	public Button submitBtn;
    
    /**
     * Kept so onDestroy can cancel a submission that is still running; setTask replaces it.
     */
    public AsyncTask task;

    /**
	 * 构造函数
	 */
	public PraiseAct() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_praise);

		targetSpi = (NiceSpinner)findViewById(R.id.priaseTargetSpi);
	    nameSpi = (NiceSpinner)findViewById(R.id.praiseNameSpi);
		typeSpi = (NiceSpinner)findViewById(R.id.praiseTypeSpi);
		
		nameET = (EditText)findViewById(R.id.praisePresonET);
		dateTV = (TextView)findViewById(R.id.praiseDateET);
		dateTV.setText(Tools.getCurrentTime());
		dateTV.setOnClickListener(this);
		
		emailET = (EditText)findViewById(R.id.praiseEmailET);
		contentET = (EditText)findViewById(R.id.praiseContextET);
		
		backIV = (ImageView)findViewById(R.id.praiseBackBImg);
		submitBtn = (Button)findViewById(R.id.praiseSubmitBtn);

    	targetSpi.setOnItemSelectedListener(this);
    	nameSpi.setOnItemSelectedListener(this);
    	typeSpi.setOnItemSelectedListener(this);
    	
    	backIV.setOnClickListener(this);
    	submitBtn.setOnClickListener(this);
    	
    	targetAdapter=new SpinnerItemAdapter(this);
    	nameAdapter=new SpinnerItemAdapter(this);
    	typeAdapter=new SpinnerItemAdapter(this);

    	targetSpi.setAdapter(targetAdapter);
    	nameSpi.setAdapter(nameAdapter);
    	typeSpi.setAdapter(typeAdapter);
    	
        // loadNames also reloads the type list for the same code. The adapters must already be
        // attached before any of these loads run.
        loadTargets("1");
        loadNames("1");
        loadTypes("1");
        
        targetSpi.setSelectedIndex(0);
        nameSpi.setSelectedIndex(0);
        typeSpi.setSelectedIndex(0);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The spinners report selections through their inner list views, so the parent is compared
		// against each getListView() to tell which spinner fired.
		if (parent == targetSpi.getListView()){
			SpinnerItem item = (SpinnerItem)parent.getAdapter().getItem(position);
			
			targetCode = item.getValue();
			  // Maps the chosen target to default unit and type codes, so codes from the previous
			  // target are not submitted. For targets 3 and 4 the defaults equal the first entries
			  // of their fixed lists.
			  if(targetCode=="1"){
				  unitCode="BK";
	    		  typeCode="A";
	    	  }else if(targetCode=="2"){
	    		  unitCode="AHJ";
	    		  typeCode="A";
	    	  }else if(targetCode=="3" ){
	    		  unitCode="特价机票退改签";
	    		  typeCode="特价机票退改签问题";
	    	  }else if(targetCode=="4"){
	    		  unitCode="其他";
	    		  typeCode="其他问题";
	    	  }
			 
			// Refills the dependent spinners for the new target and moves each back to its first
			// entry.
			loadNames(item.getValue());
			nameSpi.setSelectedIndex(0);
			
			loadTypes(item.getValue());
			typeSpi.setSelectedIndex(0);
			

		} else if (parent == nameSpi.getListView()){
			SpinnerItem item = (SpinnerItem)parent.getAdapter().getItem(position);
			
			// The item's value, not its label, is what submitForm later sends.
			unitCode = item.getValue();
			
		} else if (parent == typeSpi.getListView()){
			SpinnerItem item = (SpinnerItem)parent.getAdapter().getItem(position);
			
			typeCode = item.getValue();
		}
	
	}

	/**
	 * Replaces the type spinner's items with a fixed list per target code; for any other code
	 * nothing changes and the previous list stays. Targets 1 and 2 use letter codes A to H and Z,
	 * while targets 3 and 4 use the label text itself as the value.
	 */
	public final void loadTypes(String targetCode){
		
		if (targetCode.equals("2")){
			ArrayList<SpinnerItem> list = new ArrayList<SpinnerItem>();

			list.add(new SpinnerItem("A", "航站楼基本服务"));
			list.add(new SpinnerItem("B", "地面交通服务"));
			list.add(new SpinnerItem("C", "机场商户服务"));
			list.add(new SpinnerItem("D", "办理乘机手续与登记"));
			list.add(new SpinnerItem("E", "行李服务\t"));
			list.add(new SpinnerItem("F", "不正常航班服务"));
			list.add(new SpinnerItem("G", "特殊旅客服务"));
			list.add(new SpinnerItem("H", "货物"));
			list.add(new SpinnerItem("Z", "其他服务 "));
			
			typeAdapter.updateItems(list, false);
		} else if (targetCode.equals("1")){
			ArrayList<SpinnerItem> list = new ArrayList<SpinnerItem>();

			list.add(new SpinnerItem("A", "票务服务"));
			list.add(new SpinnerItem("B", "办理乘机手续与登机"));
			list.add(new SpinnerItem("C", "行李服务"));
			list.add(new SpinnerItem("D", "空中服务"));
			list.add(new SpinnerItem("E", "不正常航班服务"));
			list.add(new SpinnerItem("F", "超售"));
			list.add(new SpinnerItem("G", "特殊旅客服务"));
			list.add(new SpinnerItem("H", "货物"));
			list.add(new SpinnerItem("Z", "其他服务"));
			
			typeAdapter.updateItems(list, false);
		} else if (targetCode.equals("3")){
			ArrayList<SpinnerItem> list = new ArrayList<SpinnerItem>();
			
			list.add(new SpinnerItem("特价机票退改签问题", "特价机票退改签问题"));
			list.add(new SpinnerItem("行李赔偿限额问题", "行李赔偿限额问题"));
			list.add(new SpinnerItem("航班取消合理性问题", "航班取消合理性问题"));
			list.add(new SpinnerItem("航班取消补偿问题", "航班取消补偿问题"));
			
			typeAdapter.updateItems(list, false);
		}else if (targetCode.equals("4")){
			ArrayList<SpinnerItem> list = new ArrayList<SpinnerItem>();
			

			list.add(new SpinnerItem("其他问题", "其他问题"));
			typeAdapter.updateItems(list, false);
		}
	}

	/**
	 * Fills the unit spinner. Target 1 asks RegionDataCache for set 1 and target 2 for set 3,
	 * while targets 3 and 4 use fixed lists whose values equal their labels.
	 */
	public final void loadNames(String dataType){

		if (dataType.equals("1")){
			nameAdapter.updateItems(RegionDataCache.getInstance().getCities(Integer.parseInt(dataType)), false);
		} else if (dataType.equals("2")){
			nameAdapter.updateItems(RegionDataCache.getInstance().getCities(Integer.parseInt("3")), false);
		} else if (dataType.equals("3")){
			ArrayList<SpinnerItem> list = new ArrayList<SpinnerItem>();
			
			list.add(new SpinnerItem("特价机票退改签", "特价机票退改签"));
			list.add(new SpinnerItem("行李赔偿限额", "行李赔偿限额"));
			list.add(new SpinnerItem("航班取消合理性", "航班取消合理性"));
			list.add(new SpinnerItem("航班取消补偿", "航班取消补偿"));
			
			nameAdapter.updateItems(list, false);
		}else if (dataType.equals("4")){
			ArrayList<SpinnerItem> list = new ArrayList<SpinnerItem>();
			

			list.add(new SpinnerItem("其他", "其他"));
			nameAdapter.updateItems(list, false);
		}
	
		// Always reloads the type list too, so callers need not call loadTypes after this.
		loadTypes(dataType);
	}
	
	/**
	 * Always loads the same four targets, and their values "1" to "4" are the codes loadNames and
	 * loadTypes branch on.
	 */
	public final void loadTargets(String dataType){
		ArrayList<SpinnerItem> list = new ArrayList<SpinnerItem>();
		
		list.add(new SpinnerItem("1", "航空公司"));
		list.add(new SpinnerItem("2", "机场"));
		list.add(new SpinnerItem("3", "行业政策"));
		list.add(new SpinnerItem("4", "其他"));
		targetAdapter.updateItems(list, false);

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	

	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		switch (id) {
		case R.id.praiseBackBImg:
			this.finish();
			break;
		case R.id.praiseDateET:
			showDatePicker();
			break;
		case R.id.praiseSubmitBtn:
			checkAndSubmit();
			break;

		default:
			break;
		}
	}
	

	/**
	 * Opens a date picker preset to today. The current month, day and time are also handed to
	 * PraiseDateSetListener, which receives the picked date.
	 */
	public final void showDatePicker(){
		final Calendar calendar =Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int monthOfYear = calendar.get(Calendar.MONTH);
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		 
		DatePickerDialog datePickerDialog = new DatePickerDialog(this,new PraiseDateSetListener(this, monthOfYear,dayOfMonth, hourOfDay, minute, second), year, monthOfYear, dayOfMonth);
		datePickerDialog.show();
	}
	
	
	/**
	 * Validation runs first so its toast names the first bad field. Only then is the network
	 * checked and the confirm dialog shown, where submission continues.
	 */
	public final void checkAndSubmit(){
		if(validateInput()){
			if (NetworkUtil.isNetworkAvailable(this.getApplicationContext())) {
				showConfirmDialog();
			} else {
				Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Checks fields in a fixed order, stops at the first failure, shows one toast and returns
	 * false. Example: a name of 51 characters after trimming fails the 1-50 check and returns
	 * there, even if the email and content are also empty.
	 */
	public final Boolean validateInput(){
		
		if(targetCode==null|| targetCode.equals("")){
			Toast.makeText(this, "表扬单位类型不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		if(unitCode==null|| unitCode.equals("")){
			Toast.makeText(this, "表扬单位名称不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		if(typeCode==null|| typeCode.equals("")){
			Toast.makeText(this, "表扬类型不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		
        if(nameET.getText().toString().trim().length() <1 || nameET.getText().toString().trim().length() >50) {
			Toast.makeText(this, "表扬人姓名在1-50个字符之间", Toast.LENGTH_SHORT).show();
			return false;
		}
         // Rejects the date only while it still holds the prompt text; onCreate starts it with the
         // current time instead.
         if(dateTV.getText().toString().trim().equals("请选择")){
			Toast.makeText(this, "请选择日期", Toast.LENGTH_SHORT).show();
			return false;
        }
       
        // The email is only checked for being non-blank.
        if(emailET.getText().toString().trim().equals("")){
			Toast.makeText(this, "请填写表扬人邮箱", Toast.LENGTH_SHORT).show();
			return false;
        }
        
        if(contentET.getText().toString().trim().equals("")){
			Toast.makeText(this, "请填写表扬内容", Toast.LENGTH_SHORT).show();
			return false;
        }
        
		return true;
	}
	
	public final void showConfirmDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("请在提交表扬前检查您的申请内容，确保信息完整，准确无误。");
		// The two buttons hand control to PraiseConfirmListener and PraiseCancelListener, each
		// given this activity.
		builder.setPositiveButton("确定", new PraiseConfirmListener(this));
		builder.setNegativeButton("取消", new PraiseCancelListener(this));
		builder.show();
	}
	
	

	@Override
	public void onDestroy() {
		
		// Cancelling a running task means AsyncTask calls onCancelled instead of onPostExecute, so
		// the finished upload does not start activities or toasts from a destroyed activity.
		if (task!=null) task.cancel(true);
		super.onDestroy();
	}

	/**
	 * Runs submitForm off the main thread behind a progress dialog. Back on the main thread it
	 * either opens PriseSuccessAct and finishes, or toasts a failure.
	 */
	public class SubmitTask extends AsyncTask<Void, Void, Boolean>{
		
		public ProgressDialog dialog;
		

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			
			dialog= ProgressDialog.show(PraiseAct.this, "请稍后","正在提交");
			dialog.show();
		}

		@Override
		public Boolean doInBackground(Void... params) {
			// The network request happens here on the background thread; doSubmit only forwards to
			// submitForm.
			return PraiseAct.doSubmit(PraiseAct.this);
		}

		@Override
		public void onPostExecute(Boolean result) {
			
			super.onPostExecute(result);
			
			dialog.dismiss();
			
	        if (result) {
	        	Intent intent = new Intent();
	    		intent.setClass(PraiseAct.this, PriseSuccessAct.class);
	    		PraiseAct.this.startActivity(intent);
	    		PraiseAct.this.finish();
	        } else {
	        	Toast.makeText(PraiseAct.this, "提交失败", Toast.LENGTH_SHORT).show();
	        }
	        
	        if (PraiseAct.getTask(PraiseAct.this)!=null) PraiseAct.getTask(PraiseAct.this).cancel(true);
		}

		
	}
    
	/**
	 * Static accessors let code outside this class read or replace the running task and reach the
	 * date view.
	 */
	public static AsyncTask getTask(PraiseAct act) {
		return act.task;
	}

	public static AsyncTask setTask(PraiseAct act,AsyncTask task) {
		 act.task=task;
		 return act.task;
	}

	public static TextView getDateView(PraiseAct act) {
		return act.dateTV;
	}

	public static Boolean doSubmit(PraiseAct act) {
		return act.submitForm();
	}

	/**
	 * Writes one multipart part: the boundary line, a Content-Disposition header naming the field,
	 * a blank line, the value and a line end. With encode true the value goes through
	 * String.getBytes() in the platform charset, which keeps non-ASCII text. writeBytes keeps only
	 * the low byte of each char, so it suits ASCII values such as codes, email and date.
	 */
	public final void writeFormField(DataOutputStream ds ,String name ,String value,boolean encode) throws IOException{
		ds.writeBytes(boundaryDoubleDashed);
		ds.writeBytes(LINE_END);
		ds.writeBytes("Content-Disposition: form-data; name=\"" + name+"\"");
		ds.writeBytes(LINE_END);
		ds.writeBytes(LINE_END);
		if(encode){
		ds.write(value.getBytes());}else {
		ds.writeBytes(value);}
		ds.writeBytes(LINE_END);
	}
	
	
	/**
	 * Each part starts with boundaryDoubleDashed, which is "--" plus the boundary declared in the
	 * Content-Type header, as multipart requires.
	 */
	public final String boundaryId="WebKitFormBoundary6facNBssAMUDaw5j";
	public final String boundaryDashed = "----" + boundaryId;
	public final String boundaryDoubleDashed = "--" + boundaryDashed;
	
	public String BOUNDARY =  boundaryDashed; //边界标识
	public String PREFIX = "--" ,LINE_END = "\r\n";  
	public String contentType = "multipart/form-data";   //内容类型 
    public String CHARSET = "UTF-8";
	
    public HttpURLConnection connection=null;

	/**
	 * Builds and sends the POST on the calling thread. It returns true only when the server
	 * answers 200 and the trimmed body is exactly "success". Any exception is logged and yields
	 * false, and the shared connection is always disconnected in finally.
	 */
	public final Boolean submitForm(){
		
		Boolean result=false;
		try {

			connection = (HttpURLConnection) new URL("http://www.feedback-service.example:8080/struts2_spring3_hibernate3_1.0/addAndroidBiaoyangPhone.action").openConnection();
			
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setConnectTimeout(120*1000);
			connection.setReadTimeout(120*1000);
			connection.setRequestMethod("POST"); 
			connection.setRequestProperty("Charset", CHARSET);  
			connection.setRequestProperty("Connection", "Keep-Alive");
			// This boundary must match the one written before each part, or the server cannot
			// split the body.
			connection.setRequestProperty("Content-Type",contentType+";boundary="+BOUNDARY);

			connection.connect();
	
			DataOutputStream ds = new DataOutputStream(connection.getOutputStream());  
	

		    // Unit and type can hold non-ASCII label text, for example for targets 3 and 4, so
		    // they are written with encoding.
		    writeFormField(ds, "consult.conTarget", targetCode,false);
		    writeFormField(ds, "consult.conUnit", unitCode,true);
		    writeFormField(ds, "consult.conType", typeCode,true);
		    writeFormField(ds, "consult.consource", "N",false);
		    
		    writeFormField(ds, "consult.conName", nameET.getText().toString().trim(),true);
		    writeFormField(ds, "consult.Email", emailET.getText().toString().trim(),false);	    
		    writeFormField(ds, "consult.conTime", dateTV.getText().toString().trim(),false);
		    writeFormField(ds, "consult.conContent", contentET.getText().toString().trim(),true);
			
	
		    // The closing delimiter is the same boundary followed by "--", marking the end of the
		    // body.
		    ds.writeBytes(boundaryDoubleDashed + "--");
		    ds.writeBytes(LINE_END);
			ds.writeBytes(LINE_END);
		    
		    // Asking for the response code makes the connection finish sending the request and
		    // wait for the reply.
		    int statusCode;
		    try {
			    statusCode=readResponseCode();
			}catch(IOException exp) {
			    statusCode=readResponseCode();
				Logger.logError(getApplicationContext(), "PraiseAct", exp);
			}
		    
		    if(statusCode==HttpURLConnection.HTTP_OK){
		
			    InputStream netIs = connection.getInputStream();
			    
			    ByteArrayOutputStream os = new ByteArrayOutputStream();
			    // The body is read in small chunks until read returns -1, collected in memory,
			    // then compared as text.
			    byte[] buff =new byte[104];
			    int len=0;
			    while ((len=netIs.read(buff))!= -1) {
			    	os.write(buff,0,len);
			    }
			    
			    os.close();
			    netIs.close();
					
				if(new String(os.toByteArray()).trim().equals("success")){
				    ds.flush();
	
				    ds.close();
				    
					result=true;
					
				}else{
					result=false;
				}
				
			}else{
				result=false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			// a failure while sending is reported as a failure
			result=false;
			Logger.logError(getApplicationContext(), "PraiseAct", e);			
		} catch (Exception e) {
			e.printStackTrace();
			result=false;
			Logger.logError(getApplicationContext(), "PraiseAct", e);
		}finally{ 
	
			if (connection!=null) connection.disconnect();
			
		}
		
		return result;
	}

	/**
	 * Reads the status of the shared connection field, so it is valid only after submitForm has
	 * opened it and written to it.
	 */
	private int readResponseCode() throws IOException {
		return connection.getResponseCode();
	}
}
