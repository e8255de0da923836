/*
 * Click handler for a contact row built by SearchContactAct.ContactAdapter. It stores the row's
 * text and the launching intent's mobile extra on the activity, then reads them back. It opens
 * TousuTiaokuanAct with those values, the bean's value and type "1", and waits for a result.
 */
package app.common;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorbetia.android.complaints.SearchContactAct;
import com.lorbetia.android.complaints.TousuTiaokuanAct;
import com.lorbetia.android.complaints.entity.ResultBean;

public class ResultItemClickListener implements View.OnClickListener {
	public final SearchContactAct.ContactAdapter adapter;
	public final TextView view;
	public final ResultBean bean;

	public ResultItemClickListener(SearchContactAct.ContactAdapter adapter, TextView view, ResultBean bean) {
		this.adapter = adapter;
		this.view = view;
		this.bean = bean;
	}

	@Override
	public void onClick(View clicked) {
		// The tapped row's text is stored as orgName and passed on.
		SearchContactAct.setOrgName(this.adapter.activity, this.view.getText().toString());
		// Copied from the intent that started SearchContactAct; if that intent has no "mobile"
		// extra, getStringExtra returns null, and null is stored and forwarded.
		SearchContactAct.setMobile(this.adapter.activity, this.adapter.activity.getIntent().getStringExtra("mobile"));
		Intent i = new Intent(this.adapter.activity, TousuTiaokuanAct.class);
		i.putExtra("mobile", SearchContactAct.getMobile(this.adapter.activity));
		i.putExtra("orgName", SearchContactAct.getOrgName(this.adapter.activity));
		i.putExtra("value", this.bean.getValue());
		// type travels as the String "1", so reading it as an int extra would return the default
		// instead.
		i.putExtra("type", "1");
		// The result returns to SearchContactAct under request code 6.
		this.adapter.activity.startActivityForResult(i, 6);
	}
}
