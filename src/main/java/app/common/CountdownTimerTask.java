/*
 * Timer task that fires on the Timer's background thread and posts a CountdownTickRunnable to the
 * activity's UI thread, because the button views must be changed there.
 */
package app.common;

import com.lorbetia.android.complaints.ForgetPsswordAct;

import java.util.TimerTask;

public class CountdownTimerTask extends TimerTask {
    public final ForgetPsswordAct.SendCodeTask sendCodeTask;

    public CountdownTimerTask(ForgetPsswordAct.SendCodeTask sendCodeTask) {
        this.sendCodeTask = sendCodeTask;
    }

    @Override
    public void run() {
        sendCodeTask.forgetPsswordAct.runOnUiThread(new CountdownTickRunnable(this));
    }
}
