package app.common;

import com.lorbetia.android.complaints.RegisterAct;

/**
 * One countdown tick for the send-code button; it must run on the UI thread because it touches
 * views.
 */
public class RegisterCountdownTask implements Runnable {
    public final RegisterCountdownTimerTask owner;

    public RegisterCountdownTask(RegisterCountdownTimerTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Decrements first, so the label shows the remaining seconds after this tick.
        RegisterAct.decrementCountdown(owner.owner.registerAct);
        RegisterAct.getSendCodeView(owner.owner.registerAct).setText(RegisterAct.getCountdown(owner.owner.registerAct)+"秒后重试");
        RegisterAct.getSendCodeView(owner.owner.registerAct).setClickable(false);
        RegisterAct.getSendCodeView(owner.owner.registerAct).setEnabled(false);
        // At zero or below, the progress dialog is cancelled and the button is enabled again with
        // its original label.
        if(RegisterAct.getCountdown(owner.owner.registerAct)<=0){
            owner.owner.registerAct.timer.cancel();
            RegisterAct.getSendCodeView(owner.owner.registerAct).setText("发送验证码");
            RegisterAct.getSendCodeView(owner.owner.registerAct).setClickable(true);
            RegisterAct.getSendCodeView(owner.owner.registerAct).setEnabled(true);
        }
    }
}
