/*
 * Shows the signed-in user's profile screen. It displays a masked phone number read from shared
 * preferences and a round avatar, and offers entries that open complaint records,
 * delay-application records, customer service and a password popup. The avatar moves through a
 * chain of activity results: the gallery or camera returns request 0 or 1, startCrop launches the
 * system crop with request 2, and the crop result is rounded, shown, saved under path and handed
 * to saveAndUploadAvatar. Network queries run on AsyncTask subclasses whose doInBackground calls
 * the blocking HTTP methods here. Those methods store the response body in shared fields that
 * onPostExecute then reads on the UI thread. phone must be loaded in onActivityCreated before any
 * request, since every request and avatar file name is built from it.
 */
package com.lorbetia.android.complaints.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.listener.ChangePasswordListener;
import app.listener.DismissClickListener;
import app.listener.GameDismissListener;
import app.log.Logger;
import app.util.AppConstants;
import app.util.ImageFileUtils;
import app.util.NetworkUtil;

import android.support.v4.content.ContextCompat;

import com.lorbetia.android.complaints.CenterTousuListAct;
import com.lorbetia.android.complaints.MyApplyInfoList;
import com.lorbetia.android.complaints.NoInfoAct;
import com.lorbetia.android.complaints.R;
import com.lorbetia.android.complaints.websocketview.MainRelationAct;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * Description: 个人信息界面
 */
public class GameFragment extends Fragment implements View.OnClickListener {
    public final int index = 965;
    /**
     * Directory for avatar files on external storage. It ends with a slash, so file names are
     * appended directly, as in path + phone + "head1.jpg" in loadHeadPicture.
     */
    public String path = Environment.getExternalStorageDirectory() +
            "/Android/data/com.lorbetia.android.complaints/head_icon/";
    public ImageView headPortrait;//用户头像
    public TextView phoneNumber, findServiceText, changePasswordText,//用户手机号、找客服、修改密码
            center_tousuTv, delay_tousuTv;//中消委投诉信息查询、申请延误查询
    public String phone;//手机号
    /**
     * Handles of the started tasks. Each task's onPostExecute calls cancel(true) on its own
     * handle, and UploadPictureTask compares itself against uploadTask so that only one extra
     * upload is ever started.
     */
    public AsyncTask checkCptTask, headPictureTask, uploadTask,
            delayTask;//查询投诉任务、获取头像任务、上传头像任务、延误查询任务
    /**
     * Static, so it is shared by every instance of this fragment. It holds the camera output set
     * in onRequestPermissionsResult and is overwritten by startCrop with whatever uri is being
     * cropped.
     */
    public static Uri photoUri;//uri位置，拍照的
    /**
     * Set by startCrop before the crop activity starts. Request 2 in onActivityResult and
     * saveAndUploadAvatar both decode the file at its path, so it must be set before either runs.
     */
    public Uri cropOutputUri = null;//剪切图的输出uri
    /**
     * Filled by the HTTP methods on a background thread and read by the matching onPostExecute.
     * Each keeps its last value until the next successful response replaces it.
     */
    public String cptResult = null, yanwuResult = null,//查询投诉结果、查询延误结果
    headPictureBase64, uploadResult,//获取头像结果、上传头像的结果
    noInfoMessage = null;//无信息时的提示
    /**
     * multipart/form-data 上传头像请求的参数
     */
    public final String uuid = UUID.randomUUID().toString();//生成uuid
    /**
     * BOUNDARY is "----" followed by the 36-character random uuid, fixed per fragment instance.
     * The Content-Type header carries BOUNDARY, each part starts with "--" + BOUNDARY, and the
     * body ends with "--" + BOUNDARY + "--", as multipart/form-data requires.
     */
    public String BOUNDARY = "----" + uuid, PREFIX = "--", newLine = "\r\n", //边界标识 随机生成
            contentType = "multipart/form-data", CHARSET = "UTF-8", encodedAvatar;  //内容类型、头像base64编码
    /**
     * Part delimiter written by writeFormField before every field. It is built once at
     * construction from PREFIX and BOUNDARY, so reassigning those public fields later would not
     * change it.
     */
    public final String boundary = PREFIX + BOUNDARY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_my_main, container, false);
        getActivity().getApplication();
        return view;
    }

    /**
     * 为Fragment加载布局时调用，实例化该Fragment的UI组件，在onCreateView()之后调用。
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Makes sure the avatar directory exists before any save or camera capture writes into it.
        // mkdirs also creates any missing parent folders.
        File destDir = new File(Environment.getExternalStorageDirectory() +
                "/Android/data/com.lorbetia.android.complaints/head_icon/");
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        // Views are looked up on the activity rather than on the fragment's own view, so these ids
        // must be unique in the activity's whole hierarchy and the fragment layout must already be
        // attached, which holds at this point.
        headPortrait = (ImageView) getActivity().findViewById(R.id.headportraitImg);
        phoneNumber = (TextView) getActivity().findViewById(R.id.userPhnoeTv);
        center_tousuTv = (TextView) getActivity().findViewById(R.id.center_tousuTv);
        delay_tousuTv = (TextView) getActivity().findViewById(R.id.delay_tousuTv);
        findServiceText = (TextView) getActivity().findViewById(R.id.tv_findKefu);
        changePasswordText = (TextView) getActivity().findViewById(R.id.change_passwordTv);
        //为各button和TextView绑定单击事件监听器，设置监听将本身this作为监听参数传递
        headPortrait.setOnClickListener(this);
        center_tousuTv.setOnClickListener(this);
        delay_tousuTv.setOnClickListener(this);
        findServiceText.setOnClickListener(this);
        changePasswordText.setOnClickListener(this);
        // Read once here. Every later request, avatar file name and crop output uses this value,
        // and it is an empty string when nothing is stored.
        phone = getPhoneNum();

        // Masks positions 3 to 6, so 13812345678 is shown as 138****5678. A number of 6 characters
        // or fewer, or an empty one, leaves the text view as the layout set it.
        if (!TextUtils.isEmpty(phone) && phone.length() > 6) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < phone.length(); i++) {
                char c = phone.charAt(i);
                if (i >= 3 && i <= 6) {
                    builder.append('*');
                } else {
                    builder.append(c);
                }
            }
            phoneNumber.setText(builder.toString());
        }
        // Runs last because it needs both phone and headPortrait to be set.
        loadHeadPicture();
    }


    /**
     * 为指定了单击监听的布局View处理单击监听的事件
     */
    @Override
    public void onClick(View v) {
        // All clickable views share this listener and are told apart by id. The three network
        // entries check connectivity first and only then start their task or screen.
        switch (v.getId()) {
            case R.id.headportraitImg:
                pickImage();
                break;
            case R.id.tv_findKefu:
                if (NetworkUtil.isNetworkAvailable(getActivity().getApplicationContext())) {
                    openMainRelation();
                } else {
                    Toast.makeText(getActivity(), "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.center_tousuTv:
                if (NetworkUtil.isNetworkAvailable(getActivity().getApplicationContext())) {
                    // The handle is kept so the task can call cancel on itself in onPostExecute.
                    checkCptTask = new CheckComplaintTask().execute();
                } else {
                    Toast.makeText(getActivity(), "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.change_passwordTv:
                // The popup content is inflated without a parent because PopupWindow supplies its
                // own container. It spans the full width and is anchored to root_main at the
                // bottom-left with zero offsets.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_bottom, null);
                View parent = getActivity().findViewById(R.id.root_main);
                PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                // Dims the whole activity window to half alpha while the popup is shown.
                setWindowAlpha(0.5f);
                // With a background set, focusable and outside-touchable let a tap outside the
                // popup dismiss it, which triggers the dismiss listener registered below.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(true);

                popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, 0, 0);

                TextView modifyTv = (TextView) view.findViewById(R.id.changeTv);
                // The listeners receive this fragment, and the cancel listener also gets the
                // popup's content view, rather than the PopupWindow object itself.
                modifyTv.setOnClickListener(new ChangePasswordListener(this));

                Button cancelButton = (Button) view.findViewById(R.id.btn_cancle);
                cancelButton.setOnClickListener(new DismissClickListener(this, view));

                popupWindow.setOnDismissListener(new GameDismissListener(this));
                break;
            case R.id.delay_tousuTv:
                if (NetworkUtil.isNetworkAvailable(getActivity().getApplicationContext())) {
                    delayTask = new DelayQueryTask().execute();
                } else {
                    Toast.makeText(getActivity(), "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request codes match those passed to requestPermissions: 0 comes from pickImage's
        // read-storage request, and 1 is the camera path. On denial only a toast is shown.
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After the grant, a GET_CONTENT chooser for any image type opens under
                    // request code 0, so its result goes through the gallery branch of
                    // onActivityResult.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, 0);
                } else {
                    Toast.makeText(getActivity(), "授权失败！", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // Any earlier capture at path + "image.jpg" is deleted first, so the camera
                    // writes a fresh file.
                    File file = new File(path + "image.jpg");
                    if (file.exists()) {
                        file.delete();
                    }
                    if (Build.VERSION.SDK_INT >= 24) {
                        photoUri = FileProvider.getUriForFile(getActivity(),
                                "com.lorbetia.android.complaints.fileprovider", file);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {
                        photoUri = Uri.fromFile(file);
                    }
                    // The camera writes to photoUri, and request 1 in onActivityResult reads the
                    // location back from the static field rather than from the result intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(intent, 1);
                } else {
                    Toast.makeText(getActivity(), "授权失败！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public final void pickImage() {
        // Runtime permissions exist from Android M. If read storage is not granted, the request is
        // made with code 0 and the method returns, leaving onRequestPermissionsResult to open a
        // picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int check = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
            if (check != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(AppConstants.readStoragePermissions, 0);
                return;
            }
        }
        // The picked image's uri arrives in onActivityResult under request code 0.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
    }

    /**
     * requestCode: request对应的代码，好区分每个请求的结果. resultCode: 执行结果，一般是 RESULT_OK 或者 RESULT_CANCELD。
     * data:结果中封装的Intent对象.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result ends here. For a cancelled or failed camera capture (request 1),
        // pickImage is called so the user can choose from the gallery instead.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == 1) {
                Toast.makeText(getActivity(), "出错了，请先在相册选择", Toast.LENGTH_SHORT).show();
                pickImage();
            }
            return;
        }

        switch (requestCode) {
            case 0:
                Uri uri = data.getData();
                // On API 24 and above, the picked content uri is resolved to a file path and
                // re-wrapped through the FileProvider before it is handed to the crop activity.
                if (Build.VERSION.SDK_INT >= 24) {
                    String path = ImageFileUtils.getPathFromUri(getActivity(), uri);
                    File file = new File(path);
                    uri = FileProvider.getUriForFile(getActivity(),
                            "com.lorbetia.android.complaints.fileprovider", file);
                }
                startCrop(uri);
                break;
            case 1://拍照
                try {
                    // The captured file is registered with the media scanner and then cropped. Any
                    // failure is only printed, and the flow stops without cropping.
                    ImageFileUtils.scanMediaFile(getActivity(), photoUri);
                    startCrop(photoUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2://剪切
                // Reads the file the crop activity wrote to cropOutputUri, rounds it for display,
                // then passes the rounded bitmap on to be saved and uploaded.
                Bitmap bitmap = BitmapFactory.decodeFile(cropOutputUri.getPath());
                bitmap = ImageFileUtils.toRoundBitmap(bitmap);
                headPortrait.setImageBitmap(bitmap);
                saveAndUploadAvatar(bitmap);
                break;
        }
    }


    /**
     * 拍照返回,启动图像修剪。
     */
    public void startCrop(Uri uri) {
        // A null uri ends the flow with only a log entry.
        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
            return;
        }

        // photoUri is replaced by the uri being cropped, so after a gallery pick it no longer
        // points at the camera file.
        photoUri = uri;
        File outputFile = null;
        try {
            // The output file is created by ImageFileUtils.createImageFile from phone. If creation
            // fails, the error is logged and no crop starts.
            outputFile = ImageFileUtils.createImageFile(getActivity(), phone);
        } catch (IOException e) {
            e.printStackTrace();
            Logger.logError(getActivity().getApplicationContext(), "创建目标头像准备剪切", e);
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Both branches set the same file uri as output. Only API 24 and above add the read and
        // write grants for the input uri.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cropOutputUri = Uri.fromFile(outputFile);
        } else {
            cropOutputUri = Uri.fromFile(outputFile);
        }
        // 设置数据uri和类型为图片类型
        intent.setDataAndType(uri, "image/*");
        // 显示View为可裁剪的
        intent.putExtra("crop", "true");
        //指定裁剪后生成图像的长款比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //指定裁剪后生成图像的长度大小
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // return-data false makes the crop activity write to EXTRA_OUTPUT instead of putting a
        // bitmap in the result intent, which is why request 2 decodes cropOutputUri's file.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
        // Request code 2 routes the result to the crop branch of onActivityResult.
        startActivityForResult(intent, 2);
    }

    /**
     * 保存头像到手机上，上传头像到服务器
     */
    public final void saveAndUploadAvatar(Bitmap bitmap) {
        // 保存到 SD 卡
        final File dir = new File(Environment.getExternalStorageDirectory() +
                "/Android/data/com.lorbetia.android.complaints/head_icon/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Saves the rounded bitmap under the name phone + "head1" in path. loadHeadPicture looks
        // for path + phone + "head1.jpg" on the next start.
        ImageFileUtils.saveBitmapToFile(bitmap, path, phone + "head1");
        // The upload uses the unrounded crop file, re-encoded as JPEG at quality 100.
        // Base64.DEFAULT then turns it into text with line breaks, kept in encodedAvatar for
        // uploadHeadPicture.
        Bitmap photoBmp = BitmapFactory.decodeFile(cropOutputUri.getPath());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        photoBmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] headByteArray = baos.toByteArray();
        encodedAvatar = Base64.encodeToString(headByteArray, Base64.DEFAULT);

        // Without a network connection, the avatar is only shown and saved locally.
        if (NetworkUtil.isNetworkAvailable(getActivity().getApplicationContext())) {
            uploadTask = new UploadPictureTask().execute();
        }
    }


    /**
     * 根据手机号查询投诉记录，结果保存在cptResult
     */
    public final Boolean checkCptPhone() {
        // Blocking call run by CheckComplaintTask off the UI thread. It returns true only for a
        // 200 response whose trimmed body is not empty, storing that body in cptResult; other
        // status codes, empty bodies and any exception give false.
        HttpURLConnection conn = null;
        try {
            URL url = new URL("http://www.service.example:8080/struts2_spring3_hibernate3_1.0/chaxunCptPhoneID.action?phoneID=" +
                    phone);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Connecting and reading each wait up to 120000 ms, two minutes, before throwing, and
            // the exception is caught below.
            conn.setConnectTimeout(120000);
            conn.setReadTimeout(120000);
            conn.setRequestMethod("POST");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int len = 0;
                byte[] data = new byte[1024];
                // Reads the whole body in 1024-byte chunks; read returns -1 at end of stream.
                while ((len = inputStream.read(data)) != -1) {
                    bos.write(data, 0, len);
                }
                bos.close();
                inputStream.close();
                // The body is decoded with CHARSET, UTF-8, and trimmed, so a reply of only
                // whitespace counts as empty.
                String response = new String(bos.toByteArray(), CHARSET).trim();
                if (response.isEmpty()) {
                    return false;
                } else {
                    cptResult = response;
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(getContext().getApplicationContext(), "GameFragment", e);
        } finally {
            // The connection is released on every path, including the returns inside the try.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return false;
    }


    /**
     * 查询延误申请网络通信，结果保存在yanwuResult
     */
    public final Boolean queryYanwuPhone() {
        // Same request pattern as checkCptPhone against the yanwu query action. No timeouts are
        // set here, and the body is decoded with the platform default charset; a non-empty reply
        // goes to yanwuResult.
        HttpURLConnection conn = null;
        try {
            URL url = new URL("http://www.service.example:8080/struts2_spring3_hibernate3_1.0/queryYanwuPhoneID.action?phoneID=" +
                    phone);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int len = 0;
                byte[] data = new byte[1024];
                while ((len = inputStream.read(data)) != -1) {
                    bos.write(data, 0, len);
                }
                String response = new String(bos.toByteArray()).trim();
                if (response.isEmpty() || "".equals(response)) {
                    return false;
                }
                yanwuResult = response;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(getContext().getApplicationContext(), "GameFragment", e);
        }
        return false;
    }

    /**
     * 获取用户头像，手机号作为用户名
     */
    public final Boolean fetchHeadPicture() {
        // Asks the server for the avatar of the user named by phone. A 200 response with non-empty
        // text is stored in headPictureBase64 and gives true; anything else gives false.
        try {
            URL url = new URL("http://www.service.example:8080/struts2_spring3_hibernate3_1.0/getheadpicture.action?appuser.name="
                    + phone);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inStream = conn.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int len = 0;
                byte[] buffer = new byte[1024];
                while ((len = inStream.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                String response = new String(baos.toByteArray()).trim();
                if ("".equals(response) || response == null) {
                    return false;
                }
                headPictureBase64 = response;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(getContext().getApplicationContext(), "GameFragment", e);
        }
        return false;
    }

    /**
     * 网络请求，将头像的base64数据上传到服务器
     */
    public final Boolean uploadHeadPicture() {
        // Posts phone and encodedAvatar as two multipart/form-data text fields. encodedAvatar must
        // already be set by saveAndUploadAvatar.
        HttpURLConnection conn = null;
        try {
            URL url = new URL("http://www.service.example:8080/struts2_spring3_hibernate3_1.0/sendheadpicAndroid.action");
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Connection", "Keep-Alive");
            // The header names BOUNDARY without the leading dashes; the body lines add PREFIX
            // themselves.
            conn.setRequestProperty("Content-Type", contentType + ";boundary=" + BOUNDARY);
            conn.connect();
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            // Gives two parts: each has the delimiter line, a disposition naming appuser.name or
            // appuser.picture, a blank line, then phone or the Base64 text.
            writeFormField(dos, "appuser.name", phone, false);
            writeFormField(dos, "appuser.picture", encodedAvatar, false);
            // The closing delimiter "--" + BOUNDARY + "--" marks the end of the multipart body.
            dos.writeBytes(PREFIX + BOUNDARY + PREFIX);
            dos.writeBytes(newLine);
            dos.writeBytes(newLine);

            // getResponseCode sends the written body and waits for the reply. A 200 with non-empty
            // text is stored in uploadResult.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inStream = conn.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int len = 0;
                byte[] buffer = new byte[1024];
                while ((len = inStream.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                baos.close();
                inStream.close();
                String response = new String(baos.toByteArray()).trim();
                if ("".equals(response) || response == null) {
                    return false;
                }
                uploadResult = response;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(getContext().getApplicationContext(), "GameFragment", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return false;
    }

    /**
     * 查询投诉记录的网络请求任务
     */
    class CheckComplaintTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Shown in onPreExecute and dismissed in onPostExecute, both on the UI thread.
         */
        public ProgressDialog pd;

        @Override
        public Boolean doInBackground(Void... params) {
            // Cancellation is checked once before the blocking request; once the request has
            // started, it runs to the end.
            try {
                if (isCancelled()) {
                    return false;
                } else {
                    return checkCptPhone();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logError(getContext().getApplicationContext(), "GameFragment", e);
            }
            return false;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            pd = ProgressDialog.show(getActivity(), "提示", "请稍后");
            // The dialog cannot be closed by back or an outside touch, so the screen stays blocked
            // until onPostExecute.
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.show();
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            pd.dismiss();
            if (success) {
                // A "CptNUll" reply opens NoInfoAct with a no-record message. Any other text is
                // passed whole to CenterTousuListAct.
                if (cptResult.equals("CptNUll")) {
                    noInfoMessage = "您还未曾投诉或消费者事务中心未处理";
                    NoInfoAct.start(getActivity(), noInfoMessage);
                } else {
                    CenterTousuListAct.start(getActivity(), cptResult);
                }
            } else {
                Toast.makeText(getActivity(), "服务器繁忙请稍后", Toast.LENGTH_SHORT).show();
            }
            // The task has already finished by now, so cancel(true) has no running work left to
            // stop.
            if (checkCptTask != null) {
                checkCptTask.cancel(true);
            }
        }
    }

    class DelayQueryTask extends AsyncTask<Void, Void, Boolean> {
        public ProgressDialog pd;

        @Override
        public Boolean doInBackground(Void... params) {
            // Unlike CheckComplaintTask there is no try here, because queryYanwuPhone catches its
            // own exceptions.
            if (isCancelled()) {
                return false;
            } else {
                return queryYanwuPhone();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            pd = ProgressDialog.show(getActivity(), "提示", "请稍后");
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.show();
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            pd.dismiss();
            if (success) {
                // An "AdFileNULL" reply opens NoInfoAct with a no-application message. Any other
                // text goes to MyApplyInfoList.
                if (yanwuResult.equals("AdFileNULL")) {
                    noInfoMessage = "您还未曾提交过延误或取消申请";
                    NoInfoAct.start(getActivity(), noInfoMessage);
                } else {
                    MyApplyInfoList.start(getActivity(), yanwuResult);
                }
            } else {
                Toast.makeText(getActivity(), "请稍后，服务器正忙", Toast.LENGTH_SHORT).show();
            }
            if (delayTask != null) {
                delayTask.cancel(true);
            }
        }
    }

    class HeadPictureTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        public Boolean doInBackground(Void... params) {
            // Started only by loadHeadPicture, when no local avatar file could be decoded.
            if (isCancelled()) {
                return false;
            } else {
                return fetchHeadPicture();
            }
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            if (success) {
                // A "pictureNull" reply leaves the layout's default image in place.
                if (headPictureBase64.equals("pictureNull")) {
                    headPictureTask.cancel(true);
                } else {
                    try {
                        // Decodes the Base64 reply into a bitmap, rounds it and shows it. An
                        // exception is logged and returns early, skipping the cancel call at the
                        // end.
                        byte[] data = Base64.decode(headPictureBase64, Base64.DEFAULT);
                        Bitmap headBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        headBitmap = ImageFileUtils.toRoundBitmap(headBitmap);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), headBitmap);
                        headPortrait.setImageDrawable(bitmapDrawable);
                        File file = new File(path);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // The avatar is cached to disk only when write permission is already
                        // granted. No prompt is shown here, so without the permission the next
                        // start downloads it again.
                        int check = ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (check == PackageManager.PERMISSION_GRANTED) {
                            ImageFileUtils.saveBitmapToFile(headBitmap, path, phone + "head1");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.logError(getContext().getApplicationContext(), "GameFragment", e);
                        return;
                    }
                }
            }
            if (headPictureTask != null) {
                headPictureTask.cancel(true);
            }
        }
    }

    class UploadPictureTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        public Boolean doInBackground(Void... params) {
            // uploadHeadPicture reads phone and encodedAvatar when it runs, not when the task is
            // created.
            if (isCancelled()) {
                return false;
            } else {
                return uploadHeadPicture();
            }
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            if (success) {
                // 服务器返回上传失败时重新上传一次（重新上传的任务不是uploadTask）
                if (uploadResult.equals("filed") && this == uploadTask) {
                    new UploadPictureTask().execute();
                }
            }
        }

    }


    /**
     * 打开联系客服界面
     */
    public final void openMainRelation() {
        Intent intent = new Intent(getActivity(), MainRelationAct.class);
        startActivity(intent);
    }

    /**
     * 从个人信息文件里获取电话位置号码
     */
    public final String getPhoneNum() {
        // Reads key "phoneSP" from the private "user" preferences file, returning an empty string
        // when the key is absent.
        SharedPreferences preferences = getActivity().getSharedPreferences("user",
                Context.MODE_PRIVATE);
        return preferences.getString("phoneSP", "");
    }

    /**
     * 加载头像：优先读取本地保存的头像，没有时从服务器获取
     */
    public final void loadHeadPicture() {
        // decodeFile returns null when the cached file is missing or cannot be decoded, and that
        // null is what triggers the network fetch.
        Bitmap bitmap = BitmapFactory.decodeFile(path + phone + "head1.jpg");
        if (bitmap != null) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getActivity().getResources(), bitmap);
            headPortrait.setImageDrawable(bitmapDrawable);
        } else {
            if (NetworkUtil.isNetworkAvailable(getActivity().getApplicationContext())) {
                // When offline, only a toast is shown and nothing is scheduled to try again.
                headPictureTask = new HeadPictureTask().execute();
            } else {
                Toast.makeText(getActivity(), "当前网络不可用", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     * 当弹出pop窗口时，设置背景透明度是0.5f
     * alpha 0.0-1.0
     */
    public void setWindowAlpha(float alpha) {
        // Changes the alpha of the whole activity window, so 0.5f dims it behind the popup and
        // 1.0f shows it fully opaque.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
        // Re-applies the same masking as onActivityCreated, so 13812345678 again reads
        // 138****5678.
        if (!TextUtils.isEmpty(phone) && phone.length() > 6) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < phone.length(); i++) {
                char c = phone.charAt(i);
                if (i >= 3 && i <= 6) {
                    builder.append('*');
                } else {
                    builder.append(c);
                }
            }
            phoneNumber.setText(builder.toString());
        }
    }

    /**
     * 写表单字段数值。dos java.io包中定义的数据输出流DataOutputStream类，属于过滤流。
     */
    public final void writeFormField(DataOutputStream dos, String name, String data, boolean isFile) throws IOException {
        // Each part is the delimiter line, a Content-Disposition header, an empty line, then the
        // value and a CRLF. The closing delimiter is left to the caller.
        dos.writeBytes(boundary);
        dos.writeBytes(newLine);
        dos.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"");
        dos.writeBytes(newLine);
        dos.writeBytes(newLine);
        // writeBytes keeps only the low byte of each char, which is enough for ASCII text such as
        // phone digits and Base64. The file branch writes the String's bytes in the platform
        // charset instead.
        if (isFile) {
            dos.write(data.getBytes());
        } else {
            dos.writeBytes(data);
        }
        dos.writeBytes(newLine);
    }

}
