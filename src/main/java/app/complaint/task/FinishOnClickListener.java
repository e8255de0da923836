/*
 * Dialog click listener that finishes the stored context, cast to Activity, whichever button was
 * pressed.
 */
package app.complaint.task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 绑定Activity与Task，形成Finish调解时OnClick后结束行为，更好的处理调解时的对话框
 */
public class FinishOnClickListener implements DialogInterface.OnClickListener {

	private final AdjustSubmitTask adjustSubmitTask ;
	public final Context activity ;

	public FinishOnClickListener(AdjustSubmitTask adjustSubmitTask, Context activity) {
		this.adjustSubmitTask = adjustSubmitTask;
		this.activity = activity ;
	}


	/**
	 * The context must be an Activity, or the cast in onClick throws ClassCastException.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {

		//内部结束当前Activity
		((Activity)activity).finish();


	}
}
