/*
 * Handles messages for CastService. For an upload-use-logs message it prints a marker and, unless
 * the app is on its first run, starts a FileTypeUploadTask of type "use". A message whose what is
 * 2 only prints a marker, and all other values are ignored.
 */
package app.service.handler;

import android.os.Handler;
import android.os.Message;

import app.complaint.task.FileTypeUploadTask;
import app.util.UserPrefs;

import com.lorbetia.android.complaints.service.CastService;

public class ServiceMessageHandler extends Handler {
    public final CastService service;

    public ServiceMessageHandler(CastService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Switch labels must be distinct, so MSG_UPLOAD_USE_LOGS cannot equal 2.
        switch (message.what) {
            case CastService.MSG_UPLOAD_USE_LOGS:
                System.out.println("TEST_HANDLER-----501");
                // On the first run the upload is skipped, and only the marker is printed.
                if (!UserPrefs.isFirstRun(CastService.getContextOf(service))) {
                    new FileTypeUploadTask(CastService.getContextOf(service), "use").execute(new Void[0]);
                }

                break;
            case 2:
                System.out.println("TEST_HANDLER------502");
        }
    }
}
