/*
 * Lists a fixed set of airline companies with their hotline numbers in a ListView and narrows the
 * list as the user types in the edit box. onCreate wires the views, and the text watcher, letter
 * bar listener and back listener each receive this activity. The inner adapter fills and sorts the
 * shared resultBeans list. Its filter copies the full list once, then each query rebuilds
 * resultBeans from that copy, so the adapter's count and rows always read the latest filtered
 * list. The static accessors give code holding an instance access to its fields.
 */
package com.lorbetia.android.complaints;

import android.support.v7.app.AppCompatActivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.common.LetterBarListener;
import app.base.core.common.PhoneClickListener;
import app.common.ResultItemClickListener;
import app.common.SearchContactBackListener;
import app.common.SearchTextWatcher;
import app.common.UrlCollatorComparator;
import app.common.model.ContactComparator;
import app.base.core.common.model.ContactListAdapter;
import app.common.model.PinyinHelper;
import app.common.model.SpinnerItem;

import com.lorbetia.android.complaints.entity.ResultBean;
import com.lorbetia.android.complaints.sortlistview.ClearEditText;
import com.lorbetia.android.complaints.view.CharBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchContactAct extends AppCompatActivity {
    /**
     * Rows currently shown. The adapter's constructor fills it and each filter result replaces it,
     * so it may hold only a subset of the entries.
     */
    public List<ResultBean> resultBeans = null;
    /**
     * ListView对象
     */
    public ListView listView;

    public List<SpinnerItem> contacts;

    public TextView sidebarHint;

    public ClearEditText filterEdit;

    public CharBar charBar;

    public ContactListAdapter contactAdapter;

    public ImageView backButton;

    public int selectedIndex = -1;

    public String selectedId = "-1";


    public PinyinHelper pinyinHelper;


    public ContactComparator comparator;

    public String name = "";

    public int type = 1;
    /**
     * The adapter attached to listView; it owns the airline entries and their filter.
     */
    public ContactAdapter adapter;
    public String orgName;
    public String mobile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_campany);
        //隐藏掉状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        /**
         * 适配器加载
         */
        contactAdapter = new ContactListAdapter(this, contacts);
        //实体化拼音工具
        pinyinHelper = PinyinHelper.getInstance();
        //实体化比较器
        comparator = new ContactComparator();
        charBar = (CharBar) findViewById(R.id.com_sidrbar);
        sidebarHint = (TextView) findViewById(R.id.sidebar_show);
        listView = (ListView) findViewById(R.id.act_listview);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new SearchContactBackListener(this));
        // Creating the adapter fills resultBeans as a side effect, so it must happen before
        // anything reads that list, which is null until then.
        adapter = new ContactAdapter();
        listView.setAdapter(adapter);
        //设置CharBar的监听事件
        charBar.setOnTouchSortKeyListener(new LetterBarListener(this));

        filterEdit = (ClearEditText) this.findViewById(R.id.com_filter_edit);
        /**
         * 添加编辑框监听事件
         */
        filterEdit.addTextChangedListener(new SearchTextWatcher(this));
    }

    /**
     * Adapter over the outer resultBeans field rather than a list of its own: getCount, getItem
     * and getView read that field, and the filter swaps it. items holds the unfiltered snapshot
     * and lock guards copying it, because Filter runs performFiltering on a worker thread and
     * publishResults on the UI thread.
     */
    public class ContactAdapter extends BaseAdapter implements Filterable {
        /**
         * Full list captured on the first filter call and null until then; this code assigns it
         * only when null, so every query searches all entries.
         */
        public ArrayList<ResultBean> items;
        public ItemFilter filter;
        public final Object lock = new Object();
        /**
         * The screen this adapter belongs to; its row listeners start activities from it.
         */
        public final SearchContactAct activity = SearchContactAct.this;

        /**
         * Assigns the outer resultBeans, replacing any earlier list with the full set of entries.
         */
        public ContactAdapter() {
            resultBeans = new ArrayList<>();
            resultBeans.add(new ResultBean("大新华航空有限公司", "950718", "D", "CN"));
            resultBeans.add(new ResultBean("天津航空有限责任公司", "95350", "T", "GS"));
            resultBeans.add(new ResultBean("河北航空有限公司", "031196699", "H", "NS"));
            resultBeans.add(new ResultBean("海南航空股份有限公司", "95339", "H", "HU"));
            resultBeans.add(new ResultBean("华夏航空有限公司", "4006006633", "H", "G5"));
            resultBeans.add(new ResultBean("上海吉祥航空有限公司", "95520", "S", "HO"));
            resultBeans.add(new ResultBean("北京首都航空有限公司", "69615308", "B", "JD"));
            resultBeans.add(new ResultBean("河南航空有限公司", "无", "H", "VD"));
            resultBeans.add(new ResultBean("山东航空股份有限公司", "95369", "S", "SC"));
            resultBeans.add(new ResultBean("上海航空股份有限公司", "95530", "S", "SC"));
            resultBeans.add(new ResultBean("深圳航空有限责任公司", "95080", "S", "ZH"));
            resultBeans.add(new ResultBean("四川航空股份有限公司", "4008300999", "S", "3U"));
            resultBeans.add(new ResultBean("西部航空有限责任公司", "02386859618", "X", "PN"));
            resultBeans.add(new ResultBean("厦门航空有限公司", "95557", "X", "MF"));
            resultBeans.add(new ResultBean("云南祥鹏航空有限责任公司", "087167095315", "Y", "8L"));
            resultBeans.add(new ResultBean("成都航空有限公司", "02866668888", "C", "EU"));
            resultBeans.add(new ResultBean("中国东方航空股份有限公司", "95530", "Z", "MU"));
            resultBeans.add(new ResultBean("中国国际航空股份有限公司", "95583", "Z", "CA"));
            resultBeans.add(new ResultBean("中国联合航空有限公司", "4001026666", "Z", "KN"));
            resultBeans.add(new ResultBean("中国南方航空股份有限公司", "95539", "Z", "CZ"));
            resultBeans.add(new ResultBean("澳达航空公司", "95530", "A", "AD"));
            resultBeans.add(new ResultBean("奥凯航空有限公司", "4000668866", "A", "BK"));
            resultBeans.add(new ResultBean("春秋航空有限公司", "4008206222", "C", "9C"));
            resultBeans.add(new ResultBean("重庆航空有限责任公司", "95539", "C", "OQ"));
            resultBeans.add(new ResultBean("幸福航空有限责任公司", "4008680000", "X", "JR"));
            resultBeans.add(new ResultBean("昆明航空有限公司", "4008876737", "K", "KY"));
            resultBeans.add(new ResultBean("西藏航空有限公司", "4008089188", "X", "TV"));
            resultBeans.add(new ResultBean("大连航空有限公司", "95583", "D", "CD"));
            resultBeans.add(new ResultBean("浙江长龙航空公司", "057189999999", "Z", "GJ"));
            resultBeans.add(new ResultBean("青岛航空股份有限公司", "053296630", "Q", "QW"));
            resultBeans.add(new ResultBean("东海航空有限公司", "4000888666", "D", "DZ"));
            resultBeans.add(new ResultBean("瑞丽航空有限公司", "40000599999", "R", "DR"));
            resultBeans.add(new ResultBean("乌鲁木齐航空有限责任公司", "95334", "W", "UQ"));
            resultBeans.add(new ResultBean("九元航空有限公司", "4001051999", "J", "AQ"));
            resultBeans.add(new ResultBean("福州航空有限责任公司", "95071666", "F", "FU"));
            resultBeans.add(new ResultBean("广西北部湾航空有限责任公司", "95071111", "G", "GX"));
            resultBeans.add(new ResultBean("多彩贵州航空有限公司", "08519610077", "D", "GY "));
            resultBeans.add(new ResultBean("长安航空有限责任公司", "95071199", "C", "9H"));
            resultBeans.add(new ResultBean("桂林航空有限公司", "9507101", "G", "GT "));
            resultBeans.add(new ResultBean("江西航空有限公司", "079196300", "J", "RY"));
            resultBeans.add(new ResultBean("云南红土航空股份有限公司", "4008337777", "Y", "A6"));
            resultBeans.add(new ResultBean("龙江航空有限公司", "045181181111", "L", "LT "));
            // The comparator receives both this adapter and the activity; sorting happens once
            // here, and filtered lists keep this order because filtering walks the snapshot in
            // sequence.
            Collections.sort(resultBeans, new UrlCollatorComparator(this, SearchContactAct.this));
        }

        @Override
        public int getCount() {
            return resultBeans.size();
        }

        @Override
        public Object getItem(int i) {
            return resultBeans.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is just the position, so the same id names a different entry after the list
            // is filtered.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            // attachToRoot is false so the ListView adds the row itself while the parent's layout
            // params still apply.
            View v = LayoutInflater.from(SearchContactAct.this).inflate(
                    R.layout.act_campany_item, viewGroup, false);
            //找到对应的控件
            TextView companyView = (TextView) v.findViewById(R.id.act_company);
            TextView phoneView = (TextView) v.findViewById(R.id.phone);
            TextView onlineView = (TextView) v.findViewById(R.id.online);
            // position indexes the current, possibly filtered, resultBeans, so the bean and both
            // listeners belong to the visible row.
            final ResultBean resultBean = (ResultBean) getItem(position);
            // Appending an empty string turns a null name into the text null instead of passing
            // null to setText.
            companyView.setText(resultBean.name + "");
            // The online label's listener gets the adapter, the name view and the bean; the phone
            // label's listener gets the adapter and the bean.
            onlineView.setOnClickListener(new ResultItemClickListener(this, companyView, resultBean));
            phoneView.setOnClickListener(new PhoneClickListener(this, resultBean));
            return v;
        }

        class ItemFilter extends Filter {

            @Override
            public FilterResults performFiltering(CharSequence prefix) {

                FilterResults results = new FilterResults();

                // First call only: snapshots the full list before any result replaces resultBeans.
                // Later calls skip this, so they search all entries, not the previous result.
                if (items == null) {
                    synchronized (lock) {
                        items = new ArrayList<ResultBean>(resultBeans);
                    }
                }

                // Null or empty text restores the whole snapshot; a copy is published so later
                // swaps of resultBeans cannot change items.
                if (prefix == null || prefix.length() == 0) {
                    ArrayList<ResultBean> list;
                    synchronized (lock) {
                        list = new ArrayList<ResultBean>(items);
                    }

                    results.values = list;
                    results.count = list.size();
                } else {
                    // Lower-casing both sides lets Latin letters match in any case; Chinese
                    // characters pass through unchanged.
                    String prefixString = prefix.toString().toLowerCase();

                    ArrayList<ResultBean> values;
                    // Copied under the lock, then scanned without holding it.
                    synchronized (lock) {
                        values = new ArrayList<ResultBean>(items);
                    }

                    int count = values.size();
                    ArrayList<ResultBean> newValues = new ArrayList<ResultBean>();

                    for (int i = 0; i < count; i++) {

                        // A name matches if its lower-cased form contains the lower-cased text, or
                        // its pinyin starts with it; e.g. "海南" matches "海南航空股份有限公司".
                        ResultBean value = values.get(i);
                        String valueText = value.getName().toString()
                                .toLowerCase();

                        // First match against the whole, non-splitted value
                        if (valueText.indexOf(prefixString) != -1 || pinyinHelper.toPinyin(valueText).startsWith(prefixString)) {
                            newValues.add(value);
                        } else {
                            String[] words = valueText.split(" ");
                            int wordCount = words.length;

                            // Start at index 0, in case valueText starts with
                            // space(s)
                            for (int k = 0; k < wordCount; k++) {
                                if (words[k].startsWith(prefixString)) {
                                    newValues.add(value);
                                    break;
                                }
                            }
                        }
                    }

                    // Example: typing 四川 keeps only 四川航空股份有限公司, so count is 1; typing 航空 keeps
                    // every entry, since each name contains it.
                    results.values = newValues;
                    results.count = newValues.size();
                }

                return results;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {

                // Runs on the UI thread, so getCount and getView see the swapped list on the next
                // redraw.
                resultBeans = (List<ResultBean>) results.values;
                // A non-empty result refreshes the rows; an empty one, such as text matching no
                // name, marks the data invalid.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }

        @Override
        public Filter getFilter() {
            // Created on demand and reused, so every query goes through one filter and shares its
            // snapshot in items.
            if (filter == null) {
                filter = new ItemFilter();
            }
            return filter;
        }
    }

    /**
     * Static accessors for code that holds an instance; within this file orgName and mobile are
     * set and read only through them.
     */
    public static ContactAdapter getAdapter(SearchContactAct act) {
        return act.adapter;
    }

    public static ListView getListView(SearchContactAct act) {
        return act.listView;
    }

    public static TextView getSidebarHint(SearchContactAct act) {
        return act.sidebarHint;
    }

    public static List<ResultBean> getResultBeans(SearchContactAct act) {
        return act.resultBeans;
    }

    public static void setOrgName(SearchContactAct act, String orgName) {
        act.orgName = orgName;
    }

    public static String getOrgName(SearchContactAct act) {
        return act.orgName;
    }

    public static void setMobile(SearchContactAct act, String mobile) {
        act.mobile = mobile;
    }

    public static String getMobile(SearchContactAct act) {
        return act.mobile;
    }
}
