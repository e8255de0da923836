package app.common;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorbetia.android.complaints.SearchContactAct;
import com.lorbetia.android.complaints.TousuTiaokuanAct;
import com.lorbetia.android.complaints.entity.ResultBean;

public class ResultItemClickListener implements View.OnClickListener {
	public final SearchContactAct.ContactAdapter holder;
	public final TextView view;
	public final ResultBean bean;

	public ResultItemClickListener(SearchContactAct.ContactAdapter holder, TextView view, ResultBean bean) {
		this.holder = holder;
		this.view = view;
		this.bean = bean;
	}

	@Override
	public void onClick(View clicked) {
		// The tapped row's text is stored as orgName and passed on.
		SearchContactAct.setOrgName(this.holder.activity, this.view.getText().toString());
		// Copied from this activity's own "mobile" extra, so it is null when that extra is absent.
		SearchContactAct.setMobile(this.holder.activity, this.holder.activity.getIntent().getStringExtra("mobile"));
		Intent i = new Intent(this.holder.activity, TousuTiaokuanAct.class);
		i.putExtra("mobile", SearchContactAct.getMobile(this.holder.activity));
		i.putExtra("orgName", SearchContactAct.getOrgName(this.holder.activity));
		i.putExtra("value", this.bean.getValue());
		i.putExtra("type", "1");
		// Request code 6 marks this launch when its result returns to SearchContactAct.
		this.holder.activity.startActivityForResult(i, 6);
	}
}
