/*
 * Builds a complaint form in which the user picks the unit complained about, its name and problem
 * type, passenger and ID details, flight data, three stations chosen in another screen, and up to
 * five photos. Choosing a unit type reloads the unit-name and problem-type lists and sets default
 * codes. Those code fields, the port SpinnerItems and the five photoPath slots are the shared
 * state that submission reads later. Submit runs validateForm, checks the network and shows a
 * confirm dialog whose listener drives SubmitTask. Its background step, uploadComplaint, streams
 * every field and photo as one multipart POST, keeps the returned code in tousuCode, and on
 * success opens the result screen and finishes.
 */
package com.lorbetia.android.complaints;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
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

import app.common.CenterTousuCloseListener;
import app.common.CenterTousuConfirmListener;
import app.common.CenterTousuDialogListener;
import app.common.CenterTousuItemClickListener;
import app.common.CenterTousuTaskListener;
import app.common.DateSetListener;
import app.common.DismissCenterTousuListener;
import app.common.PhotoGridViewAdapter;
import app.common.SpinnerItemAdapter;
import app.log.Logger;
import app.common.model.SpinnerItem;
import app.util.AppConstants;
import app.util.BitmapUtils;
import app.util.FileUtil;
import app.util.NetworkUtil;
import app.util.PhoneUtil;
import app.util.RegionDataCache;
import app.util.Tools;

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
 * 投诉界面
 */
public class CenterTousuAct extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

	public final String TAG = CenterTousuAct.class.getSimpleName();

	public ImageView centerBackImage;

    public NiceSpinner unitSpinner, unitNameSpinner, unitTypeSpinner,
            passengerTypeSpinner, idTypeSpinner;

    public SpinnerItemAdapter unitAdapter, unitNameAdapter,
            unitTypeAdapter, passengerTypeAdapter, idTypeAdapter;

    /**
     * These hold item codes, not display labels. unitType stays empty until the user picks a unit,
     * and validateForm requires that pick. passengerType starts at "1" to match the first
     * passenger item, which onCreate selects.
     */
    public String unitType = "", unitName = "", complaintType = "",
            passengerType = "1";

    /**
     * This starts equal to the value of the first ID item, which onCreate selects at index 0.
     */
    public String idType = "身份证";

    public EditText passengerNameEt, idNumberEt, flightNoEt,
            passengerTelEt, emailEt, complaintContentEt, demandEt;

    public TextView flightTimeTv;

    public TextView depPortTv, arrPortTv, occurPortTv;

    public Button submitBtn;

    /**
     * Request codes for the three station pickers. They are kept apart from the gallery codes 1–5
     * and the camera codes 51–55 so that onActivityResult can tell the returns apart.
     */
    public static int depPortRequestCode = 101, arrPortRequestCode = 102, occurPortRequestCode = 103;

    /**
     * Each stays null until a station picker returns a selectedItem. validateForm rejects the form
     * while any of them is null, and uploadComplaint sends each one's value.
     */
    public SpinnerItem depPort = null, arrPort = null, occurPort = null;

    public String mobile;

    /**
     * Kept so that onDestroy can cancel an upload that is still running; it is set through
     * setSubmitTask.
     */
    public AsyncTask submitTask;

    public String tousuCode = ""; //投诉成功后保存投诉编号

    /**
     * Generated once per process, so every request shares the same boundary. The header advertises
     * BOUNDARY, which is "----" plus the UUID. Each part starts with boundaryLine, which adds the
     * "--" that multipart delimiters need, and the body ends with boundaryLine followed by "--".
     */
    public static final String boundaryId = UUID.randomUUID().toString();
	public static final String boundaryPrefix = "----" + boundaryId;
	public static final String boundaryLine = "--" + boundaryPrefix;
	public static String BOUNDARY = boundaryPrefix;
	public static String contentTypeMultipart = "multipart/form-data";

	public int type = 3;
	public GridView photoGridView;
	public PhotoGridViewAdapter photoAdapter;

	/**
	 * One slot per photo position; an empty string means the slot is unused, and both the size
	 * check and the upload skip empty slots. Slot n is filled by request code n from the gallery
	 * or by 50 + n from the camera.
	 */
	public String photoPath1 = "";
	public String photoPath2 = "";
	public String photoPath3 = "";
	public String photoPath4 = "";
	public String photoPath5 = "";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_center_tousu);
		// FLAG_SECURE keeps this window, which shows ID and phone numbers, out of screenshots and
		// non-secure displays.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

		// The mobile extra prefills the phone field further down; a missing extra leaves that
		// field empty.
		mobile = getIntent().getStringExtra("mobile");

		unitSpinner = (NiceSpinner) findViewById(R.id.c_cptTargetSpinner);
		unitNameSpinner = (NiceSpinner) findViewById(R.id.c_cptTargetNameSpinner);
		unitTypeSpinner = (NiceSpinner) findViewById(R.id.c_cptTargetTypeSpinner);
		// All spinners share this activity as their listener. onItemSelected tells them apart by
		// comparing the parent with each spinner's list view.
		unitSpinner.setOnItemSelectedListener(this);
        unitNameSpinner.setOnItemSelectedListener(this);
        unitTypeSpinner.setOnItemSelectedListener(this);

		centerBackImage = (ImageView) findViewById(R.id.centerbackImg);

        unitAdapter = new SpinnerItemAdapter(CenterTousuAct.this);
        unitNameAdapter = new SpinnerItemAdapter(CenterTousuAct.this);
        unitTypeAdapter = new SpinnerItemAdapter(CenterTousuAct.this);
        unitSpinner.setAdapter(unitAdapter);
        unitNameSpinner.setAdapter(unitNameAdapter);
        unitTypeSpinner.setAdapter(unitTypeAdapter);
        // Only the unit-type list is filled here. The name and problem-type lists stay empty until
        // a unit type is selected.
        loadUnitTypes();

        passengerTypeSpinner = (NiceSpinner) findViewById(R.id.c_passengerTypeSpinner);
        passengerTypeSpinner.setOnItemSelectedListener(this);
        passengerTypeAdapter = new SpinnerItemAdapter(CenterTousuAct.this);
        passengerTypeSpinner.setAdapter(passengerTypeAdapter);
        loadPassengerTypes();
        passengerTypeSpinner.setSelectedIndex(0);

		passengerNameEt = (EditText) findViewById(R.id.c_passengerNameEt);

        idTypeSpinner = (NiceSpinner) findViewById(R.id.c_zhengjianIdSpinner);
        idTypeSpinner.setOnItemSelectedListener(this);
        idTypeAdapter = new SpinnerItemAdapter(CenterTousuAct.this);
        idTypeSpinner.setAdapter(idTypeAdapter);
        loadIdTypes();
        idTypeSpinner.setSelectedIndex(0);

		idNumberEt = (EditText) findViewById(R.id.c_shenfenIdEt);
		flightNoEt = (EditText) findViewById(R.id.c_flightNoEt);
		flightTimeTv = (TextView) findViewById(R.id.c_flightTimeTV);
		passengerTelEt = (EditText) findViewById(R.id.c_passengerTelEt);
		emailEt = (EditText) findViewById(R.id.c_emailEt);
		depPortTv = (TextView) findViewById(R.id.c_depPortTV);
		arrPortTv = (TextView) findViewById(R.id.c_arrPortTV);
		occurPortTv = (TextView) findViewById(R.id.c_cptOccurPortTV);
		complaintContentEt = (EditText) findViewById(R.id.c_cptContentEt);
		demandEt = (EditText) findViewById(R.id.c_cptSuqiuEt);

		flightTimeTv.setOnClickListener(this);
		depPortTv.setOnClickListener(this);
		arrPortTv.setOnClickListener(this);
		occurPortTv.setOnClickListener(this);

		passengerTelEt.setText(mobile);


		centerBackImage.setOnClickListener(new CenterTousuCloseListener(CenterTousuAct.this));

		submitBtn = (Button) findViewById(R.id.c_submitBtn);
		submitBtn.setOnClickListener(this);

		photoGridView = (GridView) findViewById(R.id.c_photoGridView);
		// The grid is registered for both item selection and clicks. A selected position p asks
		// showPhotoChoice for slot p + 1, so positions 0–4 map to request codes 1–5.
		photoGridView.setOnItemSelectedListener(this);
		photoGridView.setOnItemClickListener(new CenterTousuItemClickListener(CenterTousuAct.this));
		photoAdapter = new PhotoGridViewAdapter(CenterTousuAct.this);
		photoGridView.setAdapter(photoAdapter);



	}




	/**
	 * 加载投诉单位类型
	 */
	public final void loadUnitTypes() {
		// Values "1" to "4" are the unit-type codes that onItemSelected, loadUnitNames and
		// loadComplaintTypes branch on. The value is also what gets uploaded as cptFile.cptTarget.
		ArrayList<SpinnerItem> items = new ArrayList<SpinnerItem>();
		items.add(new SpinnerItem("1", "国内航空公司"));
		items.add(new SpinnerItem("2", "国外及地区航空公司"));
		items.add(new SpinnerItem("3", "机场"));
		items.add(new SpinnerItem("4", "地面服务代理人"));
		unitAdapter.updateItems(items, false);
	}


	/**
	 * 加载旅客还是货主
	 */
	public final void loadPassengerTypes() {

		// Value "1" matches the initial passengerType.
		ArrayList<SpinnerItem> items = new ArrayList<SpinnerItem>();
		items.add(new SpinnerItem("1", "旅客"));
		items.add(new SpinnerItem("2", "货主"));
		passengerTypeAdapter.updateItems(items, false);

	}


	/**
	 * 证件类型
	 */
	public final void loadIdTypes() {
		// Value and label are the same here, so the Chinese label itself becomes idType and is
		// uploaded. That is why uploadComplaint writes this field as UTF-8.
		ArrayList<SpinnerItem> items = new ArrayList<SpinnerItem>();
		items.add(new SpinnerItem("身份证", "身份证"));
		items.add(new SpinnerItem("护照", "护照"));
		items.add(new SpinnerItem("军官证", "军官证"));
		items.add(new SpinnerItem("港澳通行证", "港澳通行证"));
		idTypeAdapter.updateItems(items, false);

	}


	/**
	 * 提交投诉
	 */
	public final void submitComplaint() {

		// The confirm dialog appears only once the form is valid and a network is available. The
		// upload itself starts only from the dialog's positive button, through
		// CenterTousuTaskListener.
		if (validateForm()) {
            if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                showConfirmDialog();
            } else {
                Toast.makeText(CenterTousuAct.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
            }
        }
	}


	/**
	 * 显示提示对话框
	 */
	public final void showConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(CenterTousuAct.this);
		builder.setTitle("提示");
		builder.setMessage("请在提交投诉前检查您的投诉内容，确保信息完整，准确无误。" +
				"根据有关规定，被投诉单位将尽快与您联系，并在7个工作日内处理回复您的投诉。\n" +
				"由于网络原因，如果上传失败请不要携带图片，重新上传!");
		builder.setPositiveButton("确定", new CenterTousuTaskListener(CenterTousuAct.this));
		builder.setNegativeButton("返回", new DismissCenterTousuListener(CenterTousuAct.this));
		builder.show();
	}



	public final void pickImage(int requestCode) {
		// On Android M and later a missing read permission is requested with the same request
		// code, but the picker is still started straight away. The permission answer is passed on
		// to Tools.handlePermissionResult.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED) {
				requestPermissions(AppConstants.readStoragePermissions, requestCode);
			}
		}
		// The gallery returns through onActivityResult with this requestCode (1–5), and there the
		// content Uri is turned into a file path.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, requestCode);
	}

	public final void showPhotoChoice(final int requestCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("请选择拍照或者从文件获取");
		// Both listeners receive the slot's request code. onActivityResult handles file returns on
		// codes 1–5 and camera returns on 51–55.
		builder.setPositiveButton("拍照", new CenterTousuConfirmListener(this, requestCode));
		builder.setNegativeButton("文件", new CenterTousuDialogListener(this, requestCode));
		builder.show();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		//拍照返回
		if (requestCode >= 51 && requestCode <= 55) {
			String photoPath =
					Environment.getExternalStorageDirectory() + "/" + requestCode + ".jpg";
			// The size check runs before the existence check. File.length() returns 0 for a
			// missing file, so such a file adds nothing to the total.
			if(exceedsSizeLimit(photoPath)) {
				Toast.makeText(this, "选择附件总大小超过20M，无法继续添加附件", Toast.LENGTH_LONG).show();
				return;
			}
			File file = new File(photoPath);
			if (!file.exists()) {
				return;
			}
			if (requestCode == 51) {
				photoAdapter.addPhoto(photoPath);
				photoPath1 = photoPath;
			} else if (requestCode == 52) {
				photoAdapter.addPhoto(photoPath);
				photoPath2 = photoPath;
			} else if (requestCode == 53) {
				photoAdapter.addPhoto(photoPath);
				photoPath3 = photoPath;
			} else if (requestCode == 54) {
				photoAdapter.addPhoto(photoPath);
				photoPath4 = photoPath;
			} else {
				photoAdapter.addPhoto(photoPath);
				photoPath5 = photoPath;
			}

			return;
		}

		// Gallery and station results need RESULT_OK and a non-null Intent; a cancelled pick falls
		// through and changes nothing.
		if (resultCode == Activity.RESULT_OK && data != null) {
			if (requestCode == 1 || requestCode == 2 || requestCode == 3
					|| requestCode == 4 || requestCode == 5) {
				// FileUtil.getPath may not resolve the Uri to a path. A null result asks the user
				// to take a photo instead.
				String filePath = FileUtil.getPath(this, data.getData());
				if (filePath == null) {
					Toast.makeText(this, "选择文件出错，请拍照", Toast.LENGTH_SHORT).show();
					return;
				}
				if(exceedsSizeLimit(filePath)) {
					Toast.makeText(this, "选择附件总大小超过20M，无法继续添加附件", Toast.LENGTH_LONG).show();
					return;
				}
				if (requestCode == 1) {
					photoAdapter.addPhoto(filePath);
					photoPath1 = filePath;
				} else if (requestCode == 2) {
					photoAdapter.addPhoto(filePath);
					photoPath2 = filePath;
				} else if (requestCode == 3) {
					photoAdapter.addPhoto(filePath);
					photoPath3 = filePath;
				} else if (requestCode == 4) {
					photoAdapter.addPhoto(filePath);
					photoPath4 = filePath;
				} else {
					photoAdapter.addPhoto(filePath);
					photoPath5 = filePath;
				}

			} else if (requestCode == depPortRequestCode || requestCode == arrPortRequestCode
					|| requestCode == occurPortRequestCode) {
				// The picker activity returns the chosen station as the serializable selectedItem
				// extra. Its name is shown, and the whole item is kept so the upload can send its
				// value.
				SpinnerItem spinnerItem = (SpinnerItem) data.getSerializableExtra("selectedItem");
				if (requestCode == depPortRequestCode) {
					depPortTv.setText(spinnerItem.getName());
					depPort = spinnerItem;
				} else if (requestCode == arrPortRequestCode) {
					arrPortTv.setText(spinnerItem.getName());
					arrPort = spinnerItem;
				} else if (requestCode == occurPortRequestCode) {
					occurPortTv.setText(spinnerItem.getName());
					occurPort = spinnerItem;
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		// The three station views launch the same picker with different request codes, so each
		// result lands on the matching field.
		switch (view.getId()) {
			case R.id.c_flightTimeTV:
				showDatePicker();
				break;
			case R.id.c_depPortTV:
				ActivityAddFriends.launch(CenterTousuAct.this, depPortRequestCode);
				break;
			case R.id.c_arrPortTV:
				ActivityAddFriends.launch(CenterTousuAct.this, arrPortRequestCode);
				break;
			case R.id.c_cptOccurPortTV:
				ActivityAddFriends.launch(CenterTousuAct.this, occurPortRequestCode);
				break;
			case R.id.c_submitBtn:
				submitComplaint();
				break;

            default:
                break;
		}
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

		// cancel(true) interrupts the background upload. A cancelled AsyncTask does not call
		// onPostExecute, so no result screen is started for a destroyed activity.
		if (submitTask != null)
			submitTask.cancel(true);
		super.onDestroy();
	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		if (parent == photoGridView) {
			showPhotoChoice(position + 1);
		} else if (parent == unitSpinner.getListView()) {
			// A new unit type reloads both dependent lists, resets them to index 0 and sets
			// unitName and complaintType to fixed defaults, so both fields hold a value before the
			// user touches those spinners. Example: choosing value "3" loads the nine-item problem
			// list starting with "A" and sets unitName to "AHJ".
			String unitTypeStr = ((SpinnerItem) parent.getAdapter().getItem(position)).getValue();
            loadUnitNames(unitTypeStr);
			loadComplaintTypes(unitTypeStr);
			unitType = unitTypeStr;
			unitNameSpinner.setSelectedIndex(0);
			unitTypeSpinner.setSelectedIndex(0);
			if(unitType.equals("1")){
				unitName = "BK";
				complaintType = "A";
			}else if(unitType.equals("2")){
				unitName = "AH";
				complaintType = "A";
			}else if(unitType.equals("3")){
				unitName = "AHJ";
				complaintType = "A";
			}else if(unitType.equals("4")){
                unitName = "BGS";
				complaintType = "BGS问题";
            }
        } else if (parent == unitNameSpinner.getListView()) {
            // Later picks in the dependent spinners overwrite those defaults with the chosen
            // item's value.
            unitName = ((SpinnerItem) parent.getAdapter().getItem(position)).getValue();
        } else if (parent == unitTypeSpinner.getListView()) {
            complaintType = ((SpinnerItem) parent.getAdapter().getItem(position)).getValue();
        } else if (parent == passengerTypeSpinner.getListView()) {
            passengerType = ((SpinnerItem) parent.getAdapter().getItem(position)).getValue();
        } else if (parent == idTypeSpinner.getListView()) {
            idType = ((SpinnerItem) parent.getAdapter().getItem(position)).getValue();
        }
    }


	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Tools.handlePermissionResult(this, requestCode, permissions, grantResults);
	}


	public final boolean exceedsSizeLimit(String photoPath) {
		// Adds the sizes of every filled slot plus the candidate file, and refuses once the total
		// reaches 20 MiB (20 × 1024 × 1024 = 20,971,520 bytes). Example: slots of 4 MiB and 6 MiB
		// plus an 11 MiB candidate give 21 MiB, so that photo is refused. A 10 MiB candidate gives
		// exactly 20 MiB and is refused too, because the test is >=.
		long photoSize = 0;
		if(!photoPath1.equals("")) {
			photoSize += new File(photoPath1).length();
		}
		if(!photoPath2.equals("")) {
			photoSize += new File(photoPath2).length();
		}
		if(!photoPath3.equals("")) {
			photoSize += new File(photoPath3).length();
		}
		if(!photoPath4.equals("")) {
			photoSize += new File(photoPath4).length();
		}
		if(!photoPath5.equals("")) {
			photoSize += new File(photoPath5).length();
		}
		if(!photoPath.equals("")) {
			photoSize += new File(photoPath).length();
		}
		return photoSize >= 20*1024*1024;
	}

    /**
     * 加载投诉单位名称
     */
    public final void loadUnitNames(String unitType) {
        // The cache is keyed by the integer unit-type code. Here unitType is always one of "1" to
        // "4", since its only caller passes values from the unit-type items.
        RegionDataCache cache = RegionDataCache.getInstance();
        unitNameAdapter.updateItems(cache.getCities(Integer.parseInt(unitType)), false);
    }


	public final void loadComplaintTypes(String unitType) {

		// Airports ("3") and both airline types ("1", "2") get nine problem codes, A–H and Z, with
		// different labels. Type "4" gets a single item whose value equals its label. Any other
		// value leaves the previous list in place.
		if (unitType.equals("3")) {
			ArrayList<SpinnerItem> items = new ArrayList<SpinnerItem>();
			items.add(new SpinnerItem("A", "航站楼基本服务"));
			items.add(new SpinnerItem("B", "地面交通服务"));
			items.add(new SpinnerItem("C", "机场商户服务"));
			items.add(new SpinnerItem("D", "办理乘机手续与登记"));
			items.add(new SpinnerItem("E", "行李服务"));
			items.add(new SpinnerItem("F", "不正常航班服务"));
			items.add(new SpinnerItem("G", "特殊旅客服务"));
			items.add(new SpinnerItem("H", "货物"));
			items.add(new SpinnerItem("Z", "其他服务 "));
			unitTypeAdapter.updateItems(items, false);

		} else if (unitType.equals("1") || unitType.equals("2")) {

			ArrayList<SpinnerItem> items = new ArrayList<SpinnerItem>();
			items.add(new SpinnerItem("A", "票务服务"));
			items.add(new SpinnerItem("B", "办理乘机手续与登机"));
			items.add(new SpinnerItem("C", "行李服务"));
			items.add(new SpinnerItem("D", "空中服务"));
			items.add(new SpinnerItem("E", "不正常航班服务"));
			items.add(new SpinnerItem("F", "超售"));
			items.add(new SpinnerItem("G", "特殊旅客服务"));
			items.add(new SpinnerItem("H", "货物"));
			items.add(new SpinnerItem("Z", "其他服务"));
			unitTypeAdapter.updateItems(items, false);
		} else if (unitType.equals("4")) {
			ArrayList<SpinnerItem> items = new ArrayList<SpinnerItem>();
			items.add(new SpinnerItem("BGS问题", "BGS问题"));
			unitTypeAdapter.updateItems(items, false);
        }

	}

	public final void showDatePicker() {
		// The picker opens on the current date. Calendar.MONTH is zero-based, which is what
		// DatePickerDialog expects.
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int mon = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog dialog = new DatePickerDialog(CenterTousuAct.this, new DateSetListener(CenterTousuAct.this), year, mon, day);
		dialog.show();
	}


    public final boolean validateForm() {

		// Checks run in display order and stop at the first failure, each showing one toast, so
		// the user fixes one field at a time.
		if (unitType == null || unitType.equals("")) {
			Toast.makeText(CenterTousuAct.this, "投诉单位类型不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (unitName == null || unitName.equals("")) {
			Toast.makeText(CenterTousuAct.this, "投诉单位不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (complaintType == null || complaintType.equals("")) {
			Toast.makeText(CenterTousuAct.this, "投诉问题不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (passengerType == null || passengerType.equals("")) {
			Toast.makeText(CenterTousuAct.this, "投诉人类型不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (passengerNameEt.getText().toString().trim().equals("")) {
			Toast.makeText(CenterTousuAct.this, "投诉人姓名不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		// Length is counted in chars after trimming. The empty case is caught above, so only the
		// upper bound of 50 can fail here.
		if (!(passengerNameEt.getText().toString().trim().length() >= 1 && passengerNameEt.getText().toString().trim().length() <= 50)) {
			Toast.makeText(CenterTousuAct.this, "投诉人姓名1-50个字符之间", Toast.LENGTH_LONG).show();
			return false;
		}

		if (idType == null || idType.equals("")) {
			Toast.makeText(CenterTousuAct.this, "证件类型不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}


		if (idNumberEt.getText().toString().trim().equals("")) {
			Toast.makeText(CenterTousuAct.this, "证件号码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (flightNoEt.getText().toString().trim().equals("")) {
			Toast.makeText(CenterTousuAct.this, "航班号不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}

		// Example: " AB1234 " trims to six chars and passes, while "AB12345" has seven and is
		// refused.
		if (!(flightNoEt.getText().toString().trim().length() >= 1 && flightNoEt.getText().toString().trim().length() <= 6)) {
			Toast.makeText(CenterTousuAct.this, "航班号1-6个字符之间", Toast.LENGTH_LONG).show();
			return false;
		}

		// The flight date counts as unset while the view still shows the placeholder text "请选择".
		if (flightTimeTv.getText().toString().trim().equals("请选择")) {
			Toast.makeText(CenterTousuAct.this, "乘机日期不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (passengerTelEt.getText().toString().trim().equals("")
				|| !PhoneUtil.isPhoneNumber(passengerTelEt.getText().toString().trim())) {
			Toast.makeText(CenterTousuAct.this, "联系电话不正确", Toast.LENGTH_SHORT).show();
			return false;
		}

		// Only the presence of the e-mail is checked, not its format.
		if (emailEt.getText().toString().trim().equals("")) {
			Toast.makeText(CenterTousuAct.this, "E-mail 不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (depPort == null) {
			Toast.makeText(CenterTousuAct.this, "出发航站不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (arrPort == null) {
			Toast.makeText(CenterTousuAct.this, "到达航站不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (occurPort == null) {
			Toast.makeText(CenterTousuAct.this, "事发航站不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (complaintContentEt.getText().toString().trim().equals("")) {
			Toast.makeText(CenterTousuAct.this, "正文不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (demandEt.getText().toString().trim().equals("")) {
			Toast.makeText(CenterTousuAct.this, "诉求不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}


		return true;
	}



	/**
	 * 调用投诉接口，提交投诉
	 *
	 * @return boolean 是否成功
	 */
	public final boolean uploadComplaint() {
		// Runs on SubmitTask's background thread. It returns true only on HTTP 200 with a body
		// that is neither empty nor "error". Every other outcome, including any exception, returns
		// false after logging, and the finally block always disconnects.
		HttpURLConnection conn = null;
		try {
			URL url = new URL("http://complaints.example:8080/struts2_spring3_hibernate3_1.0/phoneAddAndroid.action");
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setConnectTimeout(120 * 1000);
			conn.setReadTimeout(120 * 1000);

			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Connection", "close");
			// This must be the same string the parts are delimited with. writeFormField and
			// writeImagePart use boundaryLine, which is "--" plus this value.
			conn.setRequestProperty("Content-Type", contentTypeMultipart + ";boundary=" + BOUNDARY);
			// 该方法必须放到setDoOutput方法后面使用
			conn.connect();
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

			// Fields are written in a fixed order. The last argument true selects UTF-8 bytes for
			// values that can hold Chinese text. False writes one byte per char and suits only
			// ASCII values such as codes and numbers.
			writeFormField(dos, "cptFile.cptTarget", unitType, false);
			writeFormField(dos, "cptFile.cptTargetName", unitName, false);
			writeFormField(dos, "cptFile.cptType", complaintType, true);
			writeFormField(dos, "cptFile.cptSource", "N", false);
			writeFormField(dos, "cptFile.disposeName", "用户自己", true);
			writeFormField(dos, "cptFile.passengerType", passengerType, false);
			writeFormField(dos, "cptFile.passengerName", passengerNameEt.getText().toString().trim(), true);
			writeFormField(dos, "cptFile.zhengjianid", idType, true);
			writeFormField(dos, "cptFile.shenfenId", idNumberEt.getText().toString().trim(), false);
			writeFormField(dos, "cptFile.flightNo", flightNoEt.getText().toString().trim(), false);
			writeFormField(dos, "cptFile.flightTime", flightTimeTv.getText().toString().trim(), false);
			// cptTime is the moment of upload, not the flight date.
			writeFormField(dos, "cptFile.cptTime", currentTimestamp(), false);
			writeFormField(dos, "cptFile.passengerTel", passengerTelEt.getText().toString().trim(), false);
			writeFormField(dos, "cptFile.Email", emailEt.getText().toString().trim(), false);
			writeFormField(dos, "cptFile.depPort", depPort.getValue(), false);
			writeFormField(dos, "cptFile.arrPort", arrPort.getValue(), false);
			writeFormField(dos, "cptFile.cptOccurPort", occurPort.getValue(), false);
			writeFormField(dos, "cptFile.cptContent", complaintContentEt.getText().toString().trim(), true);
			writeFormField(dos, "cptFile.suqiuContent", demandEt.getText().toString().trim(), true);

			// Each filled slot becomes its own part carrying its slot number, so gaps are allowed:
			// filled slots 1 and 3 send file1 and file3.
			if (!photoPath1.equals("")) {
				writeImagePart(dos, photoPath1, 1);
			}
			if (!photoPath2.equals("")) {
				writeImagePart(dos, photoPath2, 2);
			}
			if (!photoPath3.equals("")) {
				writeImagePart(dos, photoPath3, 3);
			}
			if (!photoPath4.equals("")) {
				writeImagePart(dos, photoPath4, 4);
			}
			if (!photoPath5.equals("")) {
				writeImagePart(dos, photoPath5, 5);
			}

			// The closing delimiter is boundaryLine followed by "--"; it marks the end of the
			// multipart body.
			dos.writeBytes(boundaryLine + "--");
			dos.writeBytes("\r\n");
			dos.writeBytes("\r\n");

			// 读取服务器返回的数据
			int code = -1;
			try {
				code = conn.getResponseCode();
			} catch (IOException exception) {
				code = conn.getResponseCode();//再次尝试
				Logger.logError(getApplicationContext(), TAG, exception);
			}

			// The body is read fully into memory and decoded with the platform default charset
			// before it is compared.
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buff = new byte[1024];
				int len = -1;
				while ((len = in.read(buff)) != -1) {
					bos.write(buff, 0, len);
				}
				bos.close();
				in.close();
				String response = new String(bos.toByteArray());
				if ("error".equals(response) || "".equals(response))
					return false;
				else {
					// The trimmed body is taken as the complaint code that onPostExecute passes to
					// the result screen.
					tousuCode = response.trim();
					Log.d(TAG, "commitTousu: tousuCode： " + tousuCode);
					System.out.println("获取的返回信息是：" + tousuCode);
					// 结束 释放资源
					dos.flush();
					dos.close();
					return true;
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logError(getApplicationContext(), TAG, e);
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Formats the current local time as yyyy-MM-dd HH:mm:ss. A new formatter is made on each call,
	 * so no formatter state is shared with other threads; this runs from the background upload.
	 */
	public final String currentTimestamp() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		return df.format(new Date());
	}

	/**
	 * 提交投诉异步任务
	 */
	public class SubmitTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread, so it
		 * covers the whole upload.
		 */
		public ProgressDialog progressDialog;



		@Override
		public void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(CenterTousuAct.this, "请稍后", "正在提交");
			progressDialog.show();
		}

		@Override
		public Boolean doInBackground(Void... params) {
			// Only this step runs off the UI thread; the other callbacks run on it.
			return uploadComplaint();
		}

		@Override
		public void onPostExecute(Boolean success) {
			super.onPostExecute(success);
			progressDialog.dismiss();
			// On success the result screen receives tousuCode and this activity finishes, so going
			// back does not return to the submitted form. On failure the form stays filled for
			// another try.
			if (success) {
				ComplaintResultAct.start(CenterTousuAct.this, tousuCode);
				CenterTousuAct.this.finish();
				cancel(true);
			} else {
				Toast.makeText(CenterTousuAct.this, "提交失败", Toast.LENGTH_SHORT).show();
				cancel(true);
			}
		}
	}


    /**
     * 添加文本域
     *
     * @param dos 输出流
     * @param key 参数名
     * @param value 参数值
     * @param isUTF8 是否UTF-8编码
     * @throws java.io.IOException
     */
	public final void writeFormField(DataOutputStream dos, String key, String value, boolean isUTF8) throws IOException {
		// Writes one part: the delimiter line, the Content-Disposition header, a blank line, the
		// value and a CRLF. The next part's delimiter or the closing delimiter follows directly
		// after that CRLF.
		String lineEnd = "\r\n";
		dos.writeBytes(boundaryLine);
		dos.writeBytes(lineEnd);

		dos.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"");
		dos.writeBytes(lineEnd);
		dos.writeBytes(lineEnd);

        if (isUTF8) {
            // getBytes() uses the platform default charset, which on Android is UTF-8. writeBytes
            // keeps only the low byte of each char.
            dos.write(value.getBytes());
        } else {
            dos.writeBytes(value);
        }
        dos.writeBytes(lineEnd);
	}

	public final void writeImagePart(DataOutputStream dos, String photoPath, int index) throws IOException {

		// 压缩后的副本另存，不覆盖用户选的原图
		String sent = BitmapUtils.compressedCopy(this, photoPath, "upload" + index + ".jpg", 80);
		// The part's type comes from the original file's extension, not from the copy. "IMG.PNG"
		// gives png, while jpg, jpeg or any other extension gives jpeg.
		String fileSuffix = "jpeg";
		String suffix = photoPath.substring(photoPath.lastIndexOf(".") + 1);
		System.out.println("suffix:" + suffix);
		if (suffix.equalsIgnoreCase("jpg")) {
			fileSuffix = "jpeg";
		} else if (suffix.equalsIgnoreCase("jpeg")) {
			fileSuffix = "jpeg";
		} else if (suffix.equalsIgnoreCase("png")) {
			fileSuffix = "png";
		}
		FileInputStream fis = new FileInputStream(sent);
		String lineEnd = "\r\n";
		int bufferSize = 512 * 1024;
		byte[] buffer;
		int length = -1;
		// Every photo part uses the same field name, uploadFile, and the parts are told apart by
		// their filename, fileN.
		dos.writeBytes(boundaryLine);
		dos.writeBytes(lineEnd);
		// 在开始读取数据之前，在Content-Disposition中添加key和文件名
		dos.writeBytes("Content-Disposition: form-data; name=\"uploadFile\"; filename=\"file" + index + "." + fileSuffix + "\"");
		dos.writeBytes(lineEnd);
		dos.writeBytes("Content-Type: image/" + fileSuffix);
		dos.writeBytes(lineEnd);
		dos.writeBytes(lineEnd);
		// 写文件内容
		int bytesToRead = Math.min(fis.available(), bufferSize);
		buffer = new byte[bytesToRead];
		length = fis.read(buffer, 0, bytesToRead);
		while (length > 0) {
			dos.write(buffer, 0, length);
			bytesToRead = Math.min(fis.available(), bufferSize);
			length = fis.read(buffer, 0, bytesToRead);
		}
		fis.close();
		dos.writeBytes(lineEnd);
	}


	// 供对话框、点击监听器等外部类调用
	public static void showPhotoChoiceFor(CenterTousuAct act, int requestCode) {
		// Static pass-throughs for the listener classes, which receive the activity as a
		// parameter.
		act.showPhotoChoice(requestCode);
	}

	public static void pickImageFor(CenterTousuAct act, int requestCode) {
		act.pickImage(requestCode);
	}

	public static String getTousuCode(CenterTousuAct act) {
		return act.tousuCode;
	}

	public static TextView getFlightTimeView(CenterTousuAct act) {
		return act.flightTimeTv;
	}

	public static boolean runUpload(CenterTousuAct act) {
		return act.uploadComplaint();
	}

	public static AsyncTask setSubmitTask(CenterTousuAct act, AsyncTask task) {
		// Stores the task so that onDestroy can cancel it, and hands it back unchanged.
		act.submitTask = task;
		return task;
	}



}
