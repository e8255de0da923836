package app.common;

import com.lorbetia.android.complaints.RegisterAct;

import java.util.TimerTask;

/**
 * Timer tick that forwards to the UI thread, since Timer runs its tasks on a background thread.
 */
public class RegisterCountdownTimerTask extends TimerTask {
    public final RegisterAct.SendCodeTask owner;

    public RegisterCountdownTimerTask(RegisterAct.SendCodeTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.registerAct.runOnUiThread(new RegisterCountdownTask(this));
    }
}
