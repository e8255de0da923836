package app.common;

import com.lorbetia.android.complaints.ForgetPsswordAct;

public class CountdownTickRunnable implements Runnable {
    public final CountdownTimerTask timerTask;

    public CountdownTickRunnable(CountdownTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        ForgetPsswordAct.decrementCountdown(timerTask.holder.forgetPsswordAct);
        ForgetPsswordAct.getSendCodeView(timerTask.holder.forgetPsswordAct).setText(ForgetPsswordAct.getCountdown(
                timerTask.holder.forgetPsswordAct) + "秒后重试");
        ForgetPsswordAct.getSendCodeView(timerTask.holder.forgetPsswordAct).setClickable(false);
        ForgetPsswordAct.getSendCodeView(timerTask.holder.forgetPsswordAct).setEnabled(false);
        if (ForgetPsswordAct.getCountdown(timerTask.holder.forgetPsswordAct) <= 0) {
            timerTask.holder.forgetPsswordAct.countdownTimer.cancel();
            ForgetPsswordAct.getSendCodeView(timerTask.holder.forgetPsswordAct).setText("发送验证码");
            ForgetPsswordAct.getSendCodeView(timerTask.holder.forgetPsswordAct).setClickable(true);
            ForgetPsswordAct.getSendCodeView(timerTask.holder.forgetPsswordAct).setEnabled(true);
        }
    }
}
