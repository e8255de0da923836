/*
 * Gates a click on the agree checkbox of a CenterTousuReplenishAct. When it is checked,
 * CenterTousuAct starts with the mobile extra and this screen finishes; otherwise a short toast
 * asks the user to agree.
 */
package app.common;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lorbetia.android.complaints.CenterTousuAct;
import com.lorbetia.android.complaints.CenterTousuReplenishAct;

public class ReplenishNextListener implements View.OnClickListener {
	public final CenterTousuReplenishAct activity;

	public ReplenishNextListener(CenterTousuReplenishAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (CenterTousuReplenishAct.getAgreeCheck(activity).isChecked()) {
			Intent i = new Intent(this.activity, CenterTousuAct.class);
			i.putExtra("mobile", CenterTousuReplenishAct.getMobile(this.activity));
			this.activity.startActivity(i);
			// Finishing after startActivity removes this screen from the back stack, so pressing
			// Back in CenterTousuAct does not return here.
			this.activity.finish();
		} else {
			Toast.makeText(this.activity,
					"请您同意以上协议后，点击确定", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
