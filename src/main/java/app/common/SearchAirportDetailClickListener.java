package app.common;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorbetia.android.complaints.SearchAirportAct;
import com.lorbetia.android.complaints.TousuTiaokuanActivity;
import com.lorbetia.android.complaints.entity.ResultBean;

/**
 * Opens the complaint terms screen for the tapped airport.
 */
public class SearchAirportDetailClickListener implements View.OnClickListener {
	public final SearchAirportAct.AirportAdapter owner;
	public final TextView textView;
	public final ResultBean resultBean;

	public SearchAirportDetailClickListener(SearchAirportAct.AirportAdapter owner, TextView textView, ResultBean resultBean) {
		this.owner = owner;
		this.textView = textView;
		this.resultBean = resultBean;
	}

	@Override
	public void onClick(View view) {
		// Both values are stored on the activity first, then read back, so the extras carry the
		// stored values.
		SearchAirportAct.setAirportName(owner.searchAirportAct, textView.getText().toString());
		// The incoming "mobile" extra is forwarded to the next screen unchanged.
		SearchAirportAct.setMobile(owner.searchAirportAct, owner.searchAirportAct.getIntent().getStringExtra("mobile"));
		Intent intent = new Intent(owner.searchAirportAct, TousuTiaokuanActivity.class);
		intent.putExtra("mobile", SearchAirportAct.getMobile(owner.searchAirportAct));
		intent.putExtra("airportName", SearchAirportAct.getAirportName(owner.searchAirportAct));						
		intent.putExtra("value", resultBean.getValue());
		intent.putExtra("type", "3");
		// The outcome returns to the activity's result handler with request code 7.
		owner.searchAirportAct.startActivityForResult(intent, 7);
	}
}
