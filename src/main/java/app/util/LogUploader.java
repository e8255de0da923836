/*
 * Uploads log files to a fixed HTTP endpoint as multipart form posts. uploadUseLogs walks every
 * file in the app's private use directory and hands each path to uploadLogFile. uploadLogFile
 * streams the file, reads the response, logs the outcome through Logger and then deletes the file.
 * With delete false, the file whose path equals Logger's current log path is kept.
 * buildLogFileName builds the per-day, per-user file name from the date and the UUID stored by
 * UserPrefs.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import app.log.Logger;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUploader {
	 public static final String TAG = "[" + LogUploader.class.getCanonicalName() + "]  ";
     /**
      * The directory under the app's internal files dir that uploadUseLogs scans.
      */
     public static String getUseDir(Context context){
        return context.getApplicationContext().getFilesDir()+"/use";
     }
     
     /**
 	 * 自定义文件名
 	 */
 	public static final String buildLogFileName(Context context) {
 		StringBuilder sb = new StringBuilder();
 		SimpleDateFormat fmt= new SimpleDateFormat("yyyy-MM-dd");
        // The result has the form prefix_yyyy-MM-dd_uuid_use.txt, using the device's current day.
        String logTitle = DateUtils.format(new Date(System.currentTimeMillis()),fmt);
 		sb.append("Complaints");
 		sb.append("_");
 		sb.append(logTitle);
 		sb.append("_");
 		sb.append(UserPrefs.getUuid(context));
 		sb.append("_use.txt");
 		return sb.toString();
 	}
     
    /**
     * 上传操作日志
     */
    public static final void uploadUseLogs(Context context) {
 	        File store=new File(getUseDir(context));
 	        if(store.exists()){
	             File[] files=store.listFiles();
	             // listFiles returns null when the path cannot be listed as a directory, and that
	             // case exits silently.
	             if(files==null)return;
	             if(files.length > 0){
	             	        //上传，然后删除文件
	             	        for (int i = 0,len=files.length; i < len; i++) {
	                            //上传第i个文件
	             	        	Logger.logInfo(context.getApplicationContext(),"---->开始上传第"+(i+1)+"个文件");
	                            // delete is false here, so each uploaded file is removed unless
	                            // its path equals Logger's current log file path. A failed upload
	                            // does not stop the loop, because uploadLogFile catches its own
	                            // exceptions.
	                            uploadLogFile(context,files[i].getPath(),false,"use");
	                    }
	             }
 	            }
	}
    
    public static void uploadLogFile(Context context,String filePath,boolean delete,String title) {
    	try {
    		HttpURLConnection httpURLConnection = null;
    		URL url = new URL("http://203.0.113.10:8088/collectionBugLogger/?action=upload_bug_logger");
            httpURLConnection = (HttpURLConnection) url.openConnection();
	        httpURLConnection.setDoInput(true);
	        httpURLConnection.setDoOutput(true);
	        httpURLConnection.setUseCaches(false);
	        httpURLConnection.setRequestMethod("POST");
	        httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
	        httpURLConnection.setRequestProperty("Charset", "UTF-8");
	        String boundary = "*****";
			// The boundary in this header must match the delimiter lines in the body: the part
			// opens with -- plus the boundary, and the body closes with -- boundary --.
			httpURLConnection.setRequestProperty("Content-Type","multipart/form-data;boundary=" + boundary);
         DataOutputStream dos = new DataOutputStream(httpURLConnection.getOutputStream());
         dos.writeBytes("--" + boundary + "\r\n");
         // The filename sent is the full local path, not just the last path segment.
         dos.writeBytes("Content-Disposition: form-data; name=\"file1\";"
                 + "filename=\"" + filePath + "\"\r\n");
         dos.writeBytes("\r\n");
         FileInputStream fileInputStream = new FileInputStream(filePath);
         byte[] buffer = new byte[1024];
         int len;
         // Copies the file in 1024-byte chunks; the last read may fill only part of the buffer, so
         // only len bytes are written.
         while ((len = fileInputStream.read(buffer)) != -1) {
             dos.write(buffer, 0, len);
         }
         dos.writeBytes("\r\n");
         dos.writeBytes("--" + boundary + "--" + "\r\n");
         fileInputStream.close();
         dos.flush();
         // Reading the response code completes the request; the body is then read byte by byte,
         // each byte becoming one char.
         httpURLConnection.getResponseCode();
         InputStream is = httpURLConnection.getInputStream();
         int ch;
         StringBuffer response = new StringBuffer();
         while ((ch = is.read()) != -1) {
             response.append((char) ch);
         }
         is.close();
         Log.e("上传文件：","文件["+filePath+"]上传成功" + response.toString().trim());
         Logger.logInfo(context.getApplicationContext(),TAG+title+"日志文件------------》"+filePath+"上传成功");
         dos.close();
         httpURLConnection.disconnect();
         // Files are deleted only after the response body was read. An exception before this point
         // goes to the catch and leaves the file on disk, so a file in the use directory is picked
         // up again by the next uploadUseLogs call.
         if(delete){
         //删除文件 
         	File oldFile = new File(filePath);
 	        if (oldFile.exists()) {
 	                        oldFile.delete();
 	        }
         }else{
         	//删除非当前的日志文件
             if(!filePath.equals(Logger.getInstance(context).getLogFilePath())){
            	 File oldFile = new File(filePath);
     	        if (oldFile.exists()) {
     	                        oldFile.delete();
     	        }	
             }
         }
    		}catch (Exception e) {
    			// Failures are logged with the title and path and then swallowed, so callers never
    			// see an exception.
    			Logger.logInfo(context.getApplicationContext(),TAG+"[FILED]上传"+title+"日志文件----------》"+filePath+" error stack info=> "+e.toString());
			e.printStackTrace();
			}
	}
}
