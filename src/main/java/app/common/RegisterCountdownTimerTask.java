/*
 * Timer task that, each time it fires, posts a RegisterCountdownTask to the register activity's UI
 * thread, because the views that task changes may only be touched there.
 */
package app.common;

import com.lorbetia.android.complaints.RegisterAct;

import java.util.TimerTask;

public class RegisterCountdownTimerTask extends TimerTask {
    public final RegisterAct.SendCodeTask sendCodeTask;

    public RegisterCountdownTimerTask(RegisterAct.SendCodeTask sendCodeTask) {
        this.sendCodeTask = sendCodeTask;
    }

    @Override
    public void run() {
        sendCodeTask.registerAct.runOnUiThread(new RegisterCountdownTask(this));
    }
}
