package app.common;

import com.lorbetia.android.complaints.ForgetPsswordAct;

import java.util.TimerTask;

public class CountdownTimerTask extends TimerTask {
    public final ForgetPsswordAct.SendCodeTask holder;

    public CountdownTimerTask(ForgetPsswordAct.SendCodeTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.forgetPsswordAct.runOnUiThread(new CountdownTickRunnable(this));
    }
}
