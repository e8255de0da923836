/*
 * Background task that decides which log files to upload from the type it is given. A null type,
 * an empty type and "use" each log a note through Logger and then call LogUploader.uploadUseLogs.
 * Any other type does nothing, and the task always returns null.
 */
package app.complaint.task;

import android.content.Context;
import android.os.AsyncTask;

import app.log.Logger;
import app.util.LogUploader;

/**
 * 根据文件类型，决定上传哪些日志文件到服务器
 */
public class FileTypeUploadTask extends AsyncTask<Void,Void,Void> {

    public String fileType;
    public Context context;

    /**
     * 构造函数
     * @param context    上下文
     * @param fileType   传递过来的日志文件类型
     */
    public FileTypeUploadTask(final Context context, final String fileType) {
        this.context = context;
        this.fileType = fileType;
    }

    @Override
    public Void doInBackground(Void... params) {


        // The null test must come first so that equals is never called on null. A missing type
        // falls back to the same upload as "use".
        if (fileType == null || fileType.equals("")) {
            //空，上传use文件

            Logger.logInfo(context.getApplicationContext(), "-->没有传FILE_TYPE");
            LogUploader.uploadUseLogs(context);
            return null;
        }

        if (fileType.equals("use")) {

            Logger.logInfo(context.getApplicationContext(), "-->上传传use文件");
            LogUploader.uploadUseLogs(context);
            return null;
        }


        return null;
    }
}
