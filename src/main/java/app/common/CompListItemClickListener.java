/*
 * Item-click handler that looks up the tapped entry in the CenterTousuListAct's comp list. It then
 * opens CompDetailMsg with that entry's code, company, reply time and reply as intent extras.
 */
package app.common;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorbetia.android.complaints.CenterTousuListAct;
import com.lorbetia.android.complaints.CompDetailMsg;
import com.lorbetia.android.complaints.entity.AddAdjustBean;

public class CompListItemClickListener implements AdapterView.OnItemClickListener {
	public final CenterTousuListAct activity;

	public CompListItemClickListener(CenterTousuListAct activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The adapter position indexes straight into getCompList, so that list must hold the same
		// items in the same order as the rows. Otherwise the wrong entry opens, or get throws
		// IndexOutOfBoundsException.
		AddAdjustBean.CompInfo compInfo = CenterTousuListAct.getCompList(activity).get(position);
		Intent intent = new Intent(this.activity, CompDetailMsg.class);
		// The extra keys differ from the getter names: "replaycode" carries getCompcode and
		// "reptime" carries getReplaytime.
		intent.putExtra("replaycode", compInfo.getCompcode());
		intent.putExtra("replaycompany", compInfo.getCompany());
		intent.putExtra("reptime", compInfo.getReplaytime());
		intent.putExtra("replay", compInfo.getReply());
		this.activity.startActivity(intent);
	}
}
