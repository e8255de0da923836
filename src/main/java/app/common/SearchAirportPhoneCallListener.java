/*
 * Opens the phone dialer prefilled with the airport's complaint number, or shows a short toast
 * when the row has no number.
 */
package app.common;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lorbetia.android.complaints.SearchAirportAct;
import com.lorbetia.android.complaints.entity.ResultBean;

public class SearchAirportPhoneCallListener implements View.OnClickListener {
	public final SearchAirportAct.AirportAdapter adapter;
	public final ResultBean resultBean;


	public SearchAirportPhoneCallListener(SearchAirportAct.AirportAdapter adapter, ResultBean resultBean) {
		this.adapter = adapter;
		this.resultBean = resultBean;
	}

	@Override
	public void onClick(View view) {
		// The number must have at least one character. ACTION_DIAL only fills in the number and
		// leaves placing the call to the user.
		if ((resultBean.getPhoneNum() != "") && (resultBean.getPhoneNum().length() >= 1)) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + resultBean.getPhoneNum()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			adapter.searchAirportAct.startActivity(intent);
		} else {
			Toast.makeText(adapter.searchAirportAct, "暂无投诉电话", Toast.LENGTH_SHORT).show();
		}
	}

}
