/*
 * Static helpers for parsing and comparing dates, reading the app's package version, and starting
 * photo capture or gallery picking with runtime permission checks. takePhoto and
 * handlePermissionResult share a request-code scheme: codes 1 to 5 mean gallery picking, and the
 * same codes plus 50 mean taking a photo. A camera request made with code 3 therefore comes back
 * as 53 and writes to 53.jpg in external storage. When permissions are missing, takePhoto requests
 * them under the shifted code. handlePermissionResult, called from the activity's permission
 * callback, then starts the matching intent once the first result is granted.
 */
package app.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import app.log.Logger;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 工具类
 */
public class Tools extends ContextWrapper {
	/**
	 * 当天之前的时间判断
	 */
	public static Boolean isAfterToday(String date){
		// Any parse failure leaves the result false.
		Boolean after=false;
		try{
			// Midnight is appended so the start of the given yyyy-MM-dd day is compared with now.
			// That start lies before now for today, so today gives false and tomorrow gives true.
			String dayStart=date+" 00:00:00";
			long dayStartMs=parseDateMillis(dayStart,"yyyy-MM-dd HH:mm:ss");
			long currentMS=System.currentTimeMillis();
			if(dayStartMs>=currentMS){
				after=true;
			}	
		}catch(Exception e){
			e.printStackTrace();
		}
		return after;
	}

	/**
	 * Super gets a null base context; every helper is static.
	 */
	protected Tools() {
		super(null);
	}
	
	public static Date parseDate(String date,String parsePattern)throws ParseException{
		// Uses the default locale; parse throws ParseException when the start of the text does not
		// fit the pattern.
		SimpleDateFormat fmt= new SimpleDateFormat(parsePattern);
		return fmt.parse(date);
	}
	
	public static long parseDateMillis(String date,String parsePattern)throws ParseException{
		Date parsed=parseDate(date,parsePattern);
		if(parsed==null)return 0L;
		return toMillis(parsed);
	}
	
	/**
	 * 获取版本信息对象
	 */
	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			// Lookup failures are printed, logged through Logger and turned into a null result.
			e.printStackTrace();
			Logger.logError(context.getApplicationContext(),"UtilTools",e);
			return null; 
		}
	}

	/**
	 * 获取版本号
	 */
	public static int getVersionCode(Context context) {
		return getPackageInfo(context).versionCode;
	}


	/**
	 * 获取版本名称
	 * 
	 * @return 软件版本号，如：1.0.3
	 */
	public static String getVersionName(Context context) {
		return getPackageInfo(context).versionName;
	}

	/**
	 * 获取当前时间字符串
	 */
	public static String getCurrentTime() {
		// Fixed pattern with Locale.CHINA, formatted in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
		return sdf.format(new Date());
	}

	/**
	 * 日期转换为毫秒数
     */
	public static long toMillis(java.util.Date time){
		return time.getTime();
	}
	
	/**
	 * 照相功能提取
     */
	@TargetApi(23)
	public static void takePhoto(Activity activity, int requestCode){
		// 先检查权限
		if (activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED 
				&& activity.checkSelfPermission("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
			Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			// Shifts the caller's code by 50 so the result code and file name line up with cases
			// 51 to 55 in handlePermissionResult; for example, 2 becomes 52 and the photo goes to
			// 52.jpg.
			requestCode = requestCode + 50;
			File tempFile = new File(Environment.getExternalStorageDirectory() + "/" + requestCode + ".jpg"); 
			//删除已存在的同名照片
			if(tempFile.exists()){
				// An old file with the same code is removed before the camera is asked to write to
				// that path.
				tempFile.delete();
			}
			// 针对Android7.0，需要通过FileProvider封装过的路径，提供给外部调用
			if (Build.VERSION.SDK_INT >= 24) {
				// 参数二：FileProvider的authority
				Uri imageUri = FileProvider.getUriForFile(activity,"com.lorbetia.android.complaints.fileprovider", tempFile);
				//通过FileProvider创建一个content类型的Uri,进行封装
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				/** 7.0 以后，系统禁止向外部发送 file:// 路径，所以需要用provider，这样才能让外部的app访问，如果直接通过intent传file://，会报FileUriExposedExcetion*/
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			} else {
				// Below API 24, a plain file Uri is passed directly.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
			}
			// The result arrives under the shifted code, with the image written to tempFile rather
			// than carried in the returned intent.
			activity.startActivityForResult(intent, requestCode);

		}else {
			//自己封装的方法，主要用来请求权限，并在请求成功后调用摄像头拍照
			// 先判断有没有权限
			if(activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED){
				// Without storage access, AppConstants.cameraPermissions is requested; with
				// storage already granted, only the camera is requested. Both use the shifted
				// code, so a grant reaches the photo branch of handlePermissionResult.
				activity.requestPermissions(AppConstants.cameraPermissions, requestCode + 50);
			}else {
				activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, requestCode + 50);
			}
		}
	}

	public static void handlePermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults){
		switch (requestCode) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5: {
				// 如果权限请求成功，则直接跳转到图片资源界面
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					// The picked image comes back under the same code, 1 to 5.
					activity.startActivityForResult(intent, requestCode);
				} else {
					Toast.makeText(activity, "授权失败.", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case 51:
			case 52:
			case 53:
			case 54:
			case 55: {
				// 如果权限请求成功，则直接跳转图片录制界面
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Rebuilds the same path takePhoto uses, since requestCode already carries the
					// +50 shift.
					File tempFile = new File(Environment.getExternalStorageDirectory() + "/" + requestCode + ".jpg");
					// 删除已拍摄的照片
					if(tempFile.exists()){
						tempFile.delete();
					}
					Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					//将拍摄的照片保存到指定路径
					if (Build.VERSION.SDK_INT >= 24) {
						// 参数二：FileProvider的authority
						Uri imageUri = FileProvider.getUriForFile(activity,"com.lorbetia.android.complaints.fileprovider", tempFile);
						//通过FileProvider创建一个content类型的Uri,进行封装
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						/** 7.0 以后，系统禁止向外部发送 file:// 路径，所以需要用provider，这样才能让外部的app访问，如果直接通过intent传file://，会报FileUriExposedExcetion*/
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					} else {
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
					}
					activity.startActivityForResult(intent, requestCode);
				} else {
					Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			// Codes outside 1–5 and 51–55 always show the failure toast, even when permission was
			// granted.
			default:
				Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
				break;
		}
	}

}
