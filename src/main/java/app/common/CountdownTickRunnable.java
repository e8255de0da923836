/*
 * One tick of the send-code countdown on ForgetPsswordAct, meant to run on the UI thread: it
 * lowers the counter, shows the remaining seconds on the send-code button and keeps that button
 * disabled. Once the count reaches zero it cancels the activity's countdownTimer and restores the
 * button.
 */
package app.common;

import com.lorbetia.android.complaints.ForgetPsswordAct;

public class CountdownTickRunnable implements Runnable {
    public final CountdownTimerTask timerTask;

    public CountdownTickRunnable(CountdownTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        ForgetPsswordAct.decrementCountdown(timerTask.sendCodeTask.forgetPsswordAct);
        ForgetPsswordAct.getSendCodeView(timerTask.sendCodeTask.forgetPsswordAct).setText(ForgetPsswordAct.getCountdown(
                timerTask.sendCodeTask.forgetPsswordAct) + "秒后重试");
        ForgetPsswordAct.getSendCodeView(timerTask.sendCodeTask.forgetPsswordAct).setClickable(false);
        ForgetPsswordAct.getSendCodeView(timerTask.sendCodeTask.forgetPsswordAct).setEnabled(false);
        // With a count of 1, the decrement yields 0 and the label briefly reads "0秒后重试"; this
        // branch then replaces the label and re-enables the button, so the last tick also stops
        // the timer.
        if (ForgetPsswordAct.getCountdown(timerTask.sendCodeTask.forgetPsswordAct) <= 0) {
            timerTask.sendCodeTask.forgetPsswordAct.countdownTimer.cancel();
            ForgetPsswordAct.getSendCodeView(timerTask.sendCodeTask.forgetPsswordAct).setText("发送验证码");
            ForgetPsswordAct.getSendCodeView(timerTask.sendCodeTask.forgetPsswordAct).setClickable(true);
            ForgetPsswordAct.getSendCodeView(timerTask.sendCodeTask.forgetPsswordAct).setEnabled(true);
        }
    }
}
