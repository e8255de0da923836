/*
 * One UI-thread tick of the resend countdown on the register screen. It lowers the counter, shows
 * the remaining seconds on the send-code view and keeps that view disabled until the count reaches
 * zero.
 */
package app.common;

import com.lorbetia.android.complaints.RegisterAct;

public class RegisterCountdownTask implements Runnable {
    public final RegisterCountdownTimerTask timerTask;

    public RegisterCountdownTask(RegisterCountdownTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        RegisterAct.decrementCountdown(timerTask.sendCodeTask.registerAct);
        RegisterAct.getSendCodeView(timerTask.sendCodeTask.registerAct).setText(RegisterAct.getCountdown(timerTask.sendCodeTask.registerAct)+"秒后重试");
        RegisterAct.getSendCodeView(timerTask.sendCodeTask.registerAct).setClickable(false);
        RegisterAct.getSendCodeView(timerTask.sendCodeTask.registerAct).setEnabled(false);
        // Checked after the decrement: at a count of 1, this tick makes it 0, stops the timer and
        // restores the original label with the view enabled again.
        if(RegisterAct.getCountdown(timerTask.sendCodeTask.registerAct)<=0){
            timerTask.sendCodeTask.registerAct.timer.cancel();
            RegisterAct.getSendCodeView(timerTask.sendCodeTask.registerAct).setText("发送验证码");
            RegisterAct.getSendCodeView(timerTask.sendCodeTask.registerAct).setClickable(true);
            RegisterAct.getSendCodeView(timerTask.sendCodeTask.registerAct).setEnabled(true);
        }
    }
}
