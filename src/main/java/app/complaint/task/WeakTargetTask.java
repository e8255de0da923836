/*
 * Base AsyncTask that holds its target only through a WeakReference. Each lifecycle step is
 * forwarded to an abstract hook along with the target, and the hook is skipped once the target has
 * been collected. Subclasses implement onStart, runInBackground and onResult instead of overriding
 * the AsyncTask methods.
 */
package app.complaint.task;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * 为保证无内存泄露的隐患，可以自行将新建的Task作为 静态类来实现
 * @param <Params>
 * @param <Progress>
 * @param <Result>
 * @param <WeakTarget>  将需要使用的组件作为弱引用传入，配合Android AsyncTask传答
 */
public abstract class WeakTargetTask<Params,Progress,Result,WeakTarget> extends AsyncTask<Params, Progress, Result> {

	public  WeakReference<WeakTarget> targetRef ;
	//将涉及到的组件WeakTarget 代入 转化为弱引用，防止Task未完成时持有页面导致内存泄漏
	public WeakTargetTask(WeakTarget weakTarget) {
		this.targetRef = new WeakReference<WeakTarget>(weakTarget);
	}
	/**
	 * 在开始Do任务运行前
	 * 开放外部的弱引用传入进来
	 * @param weakTarget 代入的涉及引用上下文的组件（需转化为弱引用）
	 */
	public abstract void onStart(WeakTarget weakTarget);
	
	public abstract Result runInBackground(WeakTarget weakTarget,Params... params) ;
	/**
	 * 任务结果返回到前台后调用
	 * @param weakTarget 代入的涉及引用上下文的组件
	 * @param result 后台运行任务返回的结果
	 */
	public abstract void onResult(WeakTarget weakTarget,Result result) ;
	
	  @Override
	  public void onPreExecute() {
		  WeakTarget target = targetRef.get() ;
		  // If the target is already gone, no onStart runs.
		  if(target != null) onStart(target) ;
	  }

	  @Override
	  public Result doInBackground(Params... params){
		  WeakTarget target = targetRef.get() ;
		 // A collected target yields a null result without running runInBackground. onPostExecute
		 // then finds the target gone too and skips onResult.
		 return target != null ? runInBackground(target, params) : null;
	  }

	  @Override
	  public void onPostExecute(Result result){
		  WeakTarget target = targetRef.get() ;
		  if(target != null) {
			  onResult(target, result);
		  }
	  }
}
