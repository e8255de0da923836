/*
 * Reacts to a RadioGroup selection change in TabChooseAct. It switches the shown tab through
 * selectTab, then colours the checked tab button blue and the unchecked ones grey.
 */
package app.common;

import android.graphics.Color;
import android.widget.RadioGroup;

import com.lorbetia.android.complaints.TabChooseAct;

public class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
	public final TabChooseAct activity;

	public TabCheckedListener(TabChooseAct activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {
		// selectTab receives the checked view id, not a tab index.
		this.activity.selectTab(checkId);

		// Each button's own checked state is tested instead of checkId, so the colours follow what
		// is actually checked.
		if (TabChooseAct.getFirst(activity).isChecked()) {
			TabChooseAct.getFirst(activity).setTextColor(Color.rgb(49, 123, 246));
		} else {
			TabChooseAct.getFirst(activity).setTextColor(Color.rgb(64, 64, 64));
		}

		if (TabChooseAct.getCenter(activity).isChecked()) {
			TabChooseAct.getCenter(activity).setTextColor(Color.rgb(49, 123, 246));
		} else {
			TabChooseAct.getCenter(activity).setTextColor(Color.rgb(64, 64, 64));
		}

		if (TabChooseAct.getDelay(activity).isChecked()) {
			TabChooseAct.getDelay(activity).setTextColor(Color.rgb(49, 123, 246));
		} else {
			TabChooseAct.getDelay(activity).setTextColor(Color.rgb(64, 64, 64));
		}

		if (TabChooseAct.getMy(activity).isChecked()) {
			TabChooseAct.getMy(activity).setTextColor(Color.rgb(49, 123, 246));
		} else {
			// The unchecked colour for this tab is Color.GRAY, which is RGB 136,136,136 and
			// lighter than the rgb(64,64,64) used for the other three tabs.
			TabChooseAct.getMy(activity).setTextColor(Color.GRAY);
		}
	}
}
