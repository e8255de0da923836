/*
 * Handler that scrolls AutoScrollTask's RecyclerView each time it handles a message, then
 * schedules the next message 100 ms later, so one message starts a repeating loop.
 */
package app.complaint.task;

import android.os.Handler;
import android.os.Message;

public class ScrollHandler extends Handler{

	private final AutoScrollTask autoScrollTask ;

	public ScrollHandler(AutoScrollTask autoScrollTask) {
		super();
		this.autoScrollTask = autoScrollTask ;
	}

	// 每次横向滚动2像素，并在100毫秒后再次发送消息
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// scrollBy is relative, so the step is the current scroll offset plus 2.
		autoScrollTask.getRecyclerView().scrollBy(autoScrollTask.getRecyclerView().getScrollX() + 2, autoScrollTask.getRecyclerView().getScrollY());
		autoScrollTask.getHandler().sendEmptyMessageDelayed(0, 100);
	}

}
