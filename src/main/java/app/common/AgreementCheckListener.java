/*
 * Gates a click on the agreement checkbox of a CenterTousuChaxunAct. When it is checked,
 * CenterTousuAct opens with the activity's mobile value as an extra and request code 5. Otherwise
 * a short toast asks the user to agree first.
 */
package app.common;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lorbetia.android.complaints.CenterTousuAct;
import com.lorbetia.android.complaints.CenterTousuChaxunAct;

public class AgreementCheckListener implements View.OnClickListener {
	public final CenterTousuChaxunAct activity;

	public AgreementCheckListener(CenterTousuChaxunAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (CenterTousuChaxunAct.getAgreeCheck(activity).isChecked()) {
			Intent i = new Intent(this.activity, CenterTousuAct.class);
			i.putExtra("mobile", CenterTousuChaxunAct.getMobile(this.activity));
			// Because startActivityForResult is used, the result returns to this activity tagged
			// with request code 5.
			this.activity.startActivityForResult(i, 5);
		} else {
			Toast.makeText(this.activity,
					"请您同意以上协议后，点击确定", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
