/*
 * Orders ResultBean items by their url strings using a Collator for Locale.CHINA rather than raw
 * char order. compare never uses the stored adapter or activity.
 */
package app.common;

import com.lorbetia.android.complaints.SearchContactAct;
import com.lorbetia.android.complaints.entity.ResultBean;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class UrlCollatorComparator implements Comparator<ResultBean> {
	public final SearchContactAct.ContactAdapter adapter;
	public final SearchContactAct activity;

	public UrlCollatorComparator(SearchContactAct.ContactAdapter adapter, SearchContactAct activity) {
		this.adapter = adapter;
		this.activity = activity;
	}

	@Override
	public int compare(ResultBean bean1, ResultBean bean2) {
		// getInstance is called on every comparison, so sorting n items fetches a collator about n
		// log n times.
		return Collator.getInstance(Locale.CHINA).compare(bean1.getUrl(), bean2.getUrl());
	}
}
