/*
 * Handles a tap on an airport row's detail control. It records the row's airport name and the
 * incoming mobile extra on the search activity. It then opens TousuTiaokuanActivity for a result
 * with those values, the row's value and a type of 3.
 */
package app.common;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorbetia.android.complaints.SearchAirportAct;
import com.lorbetia.android.complaints.TousuTiaokuanActivity;
import com.lorbetia.android.complaints.entity.ResultBean;

public class SearchAirportDetailClickListener implements View.OnClickListener {
	public final SearchAirportAct.AirportAdapter adapter;
	public final TextView textView;
	public final ResultBean resultBean;

	/**
	 * textView supplies the airport name shown in the row, and resultBean supplies the value
	 * extra.
	 */
	public SearchAirportDetailClickListener(SearchAirportAct.AirportAdapter adapter, TextView textView, ResultBean resultBean) {
		this.adapter = adapter;
		this.textView = textView;
		this.resultBean = resultBean;
	}

	@Override
	public void onClick(View view) {
		// Both values are stored on the activity first, then read back, so the extras carry the
		// stored values.
		SearchAirportAct.setAirportName(adapter.searchAirportAct, textView.getText().toString());
		SearchAirportAct.setMobile(adapter.searchAirportAct, adapter.searchAirportAct.getIntent().getStringExtra("mobile"));
		Intent intent = new Intent(adapter.searchAirportAct, TousuTiaokuanActivity.class);
		intent.putExtra("mobile", SearchAirportAct.getMobile(adapter.searchAirportAct));
		intent.putExtra("airportName", SearchAirportAct.getAirportName(adapter.searchAirportAct));						
		intent.putExtra("value", resultBean.getValue());
		intent.putExtra("type", "3");
		// The search activity receives request code 7 back in its result handling for this launch.
		adapter.searchAirportAct.startActivityForResult(intent, 7);
	}
}
