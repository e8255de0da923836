/*
 * Orders airport entries by their url strings using a Collator for the China locale, so text sorts
 * by that locale's collation rules rather than by raw char codes. The adapter and activity fields
 * are not read.
 */
package app.common;

import com.lorbetia.android.complaints.SearchAirportAct;
import com.lorbetia.android.complaints.entity.ResultBean;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class SearchAirportSortComparator implements Comparator<ResultBean> {
	public final SearchAirportAct.AirportAdapter adapter;
	public final SearchAirportAct searchAirport;

	public SearchAirportSortComparator(SearchAirportAct.AirportAdapter adapter, SearchAirportAct searchAirport) {
		this.adapter = adapter;
		this.searchAirport = searchAirport;
	}

	@Override
	public int compare(ResultBean bean1, ResultBean bean2) {
		return Collator.getInstance(Locale.CHINA).compare(bean1.getUrl(), bean2.getUrl());
	}
}
