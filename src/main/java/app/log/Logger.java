/*
 * Appends timestamped lines to a log file in LogUploader's use directory through one lazily built
 * shared instance. logInfo and logError both call getInstance, prefix the static versionName, and
 * hand the line to writeLine, which adds the time and flushes at once. The constructor does all
 * setup a single time: it stores a UUID if needed, creates the directory and file, opens an append
 * stream and reads the app version. The prefix is built after getInstance, so even the first
 * logged line carries the version.
 */
package app.log;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.DateUtils;
import app.util.LogUploader;
import app.util.UserPrefs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class Logger {
    /**
     * Built at most once. Contexts passed on later calls are ignored.
     */
    public static Logger instance;

    /**
     * Stays null if the file cannot be opened. writeLine then drops every line without reporting
     * it.
     */
    public FileOutputStream outputStream = null;
    public String           logFilePath = "";
    public static  String versionName ="";
    public static void logError(Context context, String errorCode, Throwable e) { //记录错误日志

        Logger logger = getInstance(context.getApplicationContext());
        String errorMsg = "[VERSION:"+versionName+"]"+"errorCode:" + errorCode + stackTraceToString(e);
        logger.writeLine(errorMsg);

    }

    /**
     * Wraps the printed stack trace between begin and end marker lines, so the trace can be picked
     * out from the normal lines around it.
     */
    public static String stackTraceToString(Throwable e) { //log 错误信息
        String detailInfo;
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        e.printStackTrace(printWriter);
        printWriter.close();
        String errorMsg = stringWriter.toString();
        detailInfo = "[ERROR INFO]" + "\r\n" +
                "[REEOR INFO BEGIN]" + "\r\n" +
                errorMsg + "\r\n" +
                "[ERROR INFO END]";
        return detailInfo;
    }

    public static void logInfo(Context context, String info) { //记录普通日志

        Logger logger = getInstance(context.getApplicationContext());
        logger.writeLine("[VERSION:" + versionName + "]"+info);
    }

    /**
     * The outer test skips the lock once the instance exists. The inner test, inside the lock,
     * stops two threads that both saw null from each building an instance. Only the first caller's
     * application context is used.
     */
    public static Logger getInstance(Context ctx) {

        if (instance == null) {                             //首次检测，没有实例化
            synchronized (Logger.class) {
                if (instance == null) {
                    instance = new Logger(ctx.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public Logger(final Context ctx) {
        Logger.initUuid(ctx);

        File dir = new File(LogUploader.getUseDir(ctx));
        if(!dir.exists()){
            dir.mkdirs();
        }
        // The file name is fixed when the instance is built, so every line for the rest of the
        // process goes to this one file.
        logFilePath = LogUploader.getUseDir(ctx) + "/" + LogUploader.buildLogFileName(ctx);
        File logFile = new File(logFilePath);
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();//需要PERMISSION
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        try {
            // Append mode keeps what earlier runs wrote to the same file.
            outputStream = new FileOutputStream(logFilePath, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }


        // Any failure while reading the version leaves "UNKNOW" as the prefix for all lines.
        try {
            versionName = UserPrefs.getAppVersion(ctx);
        } catch (Exception e) {
            versionName = "UNKNOW";
            e.printStackTrace();
        }
    }

    /**
     * A fresh 32-character hex id is made on every call, but it is saved only when the stored
     * "UUID" is missing or shorter than 5 characters. A stored "" or "abcd" gets replaced, while a
     * longer existing id is kept. The randomUUID value is not returned.
     */
    public static void initUuid(final Context ctx) {

        String randomUUID = UUID.randomUUID().toString().replace("-", "");
        SharedPreferences preferences = ctx.getSharedPreferences("user", Context.MODE_PRIVATE);
        String uuid = preferences.getString("UUID", "");
        if (uuid.equals("") || uuid.length() < 5) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("UUID", randomUUID);
            editor.apply();
        }

    }

    public String getLogFilePath() {
        return logFilePath;
    }

    public void writeLine(String log) {

        // The pattern gives millisecond precision, and each line ends with CRLF.
        String dateCon = DateUtils.format(new Date(System.currentTimeMillis()), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.CHINA));
        log = "[" + dateCon + "]" + log + "\r\n";

        if (outputStream != null) {
            try {
                outputStream.write(log.getBytes(StandardCharsets.UTF_8));
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
