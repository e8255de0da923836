/*
 * Keeps a list of activities that callers register. When the application terminates, it finishes
 * each one not already finishing and then kills its own process.
 */
package app.common;

import android.app.Activity;
import android.app.Application;
import android.os.Process;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
	public List<Activity> activities = new LinkedList<Activity>();
	public static MyApplication instance;

	/** 单例模式中获取唯一的MyApplication实例 **/
	public static MyApplication getInstance() {
		if (null == instance) {
			synchronized (MyApplication.class) {
				if(null == instance) {
					// Runs only while the static field is still null. The second null check inside
					// the lock stops two threads that both saw null from each creating an
					// instance.
					instance = new MyApplication();
				}
			}
		}
		return instance;
	}

	/** 添加Activity到容器中 **/
	public void registerActivity(Activity activity) {
		activities.add(activity);
	}

	/** 遍历所有Activity并finish，然后结束进程 **/
	@Override
	public void onTerminate() {
		super.onTerminate();
		for (Activity activity : activities) {
			if(!activity.isFinishing())
			activity.finish();
		}
		int pid = Process.myPid();
		if (pid != 0) {
			Process.killProcess(pid);
		}

	}
}
