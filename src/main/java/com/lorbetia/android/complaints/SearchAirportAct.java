/*
 * Shows a searchable list of airports in a full-screen activity, where each row offers a call
 * button and a button labelled tousu. onCreate wires the views and builds the adapter, whose
 * constructor fills the shared airports list and sorts it. Typed text reaches the adapter's
 * filter, which runs the match on a worker thread and then swaps the filtered result into the same
 * airports field on the UI thread. getCount, getItem and the public static accessors all read that
 * field, so they see the filtered list once a filter has been published. External listeners
 * receive this activity and reach its state through the static accessors and public fields.
 */
package com.lorbetia.android.complaints;

import android.support.v7.app.AppCompatActivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.common.SearchAirportBackListener;
import app.common.CharBarTouchListener;
import app.common.model.PinyinHelper;
import app.common.model.ContactComparator;
import app.common.AirportSearchTextWatcher;
import app.common.SearchAirportSortComparator;
import app.common.SearchAirportDetailClickListener;
import app.common.SearchAirportPhoneCallListener;

import com.lorbetia.android.complaints.entity.ResultBean;
import com.lorbetia.android.complaints.sortlistview.ClearEditText;
import com.lorbetia.android.complaints.view.CharBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchAirportAct extends AppCompatActivity{
    public ImageView backButton;
	/**
	 * Created in onCreate before the adapter. The code shown here does not read it.
	 */
	public ContactComparator comparator;
	/**
	 * The adapter's filter calls toPinyin on this, so it must be set before any text is typed.
	 * onCreate assigns it before the text watcher is attached.
	 */
	public PinyinHelper  pinyinHelper;
	
	/**
	 * 机场列表
	 */
	public List<ResultBean> airports = null;
	/**
	 * The list that shows adapter rows. getListView hands it to the external listeners.
	 */
	public ListView listView;
	/**
	 * Built in onCreate. Its constructor is also where airports is first filled.
	 */
	public AirportAdapter adapter;
	/**
	 * Starts at -1. Nothing in this class changes it, but any holder of the activity can, since it
	 * is public.
	 */
	public int selectedIndex = -1;
	/**导航条*/
	public CharBar sideBar;
	/**提示语*/
	public TextView sidebarHint;
	/** 搜索输入框 */
	public ClearEditText searchEdit;
	/**
	 * Starts as the string "-1". It is not written anywhere in this class.
	 */
	public String selectedCode = "-1";
	/**
	 * Starts empty and is not written in this class. It is a different thing from the local
	 * TextView called name in getView.
	 */
	public String name = "";

    /**
     * Starts at 1 and is not changed here.
     */
    public int type = 1;
    /**
     * Written and read only through setAirportName and getAirportName, so its value comes from
     * whoever calls those.
     */
    public String airportName;
    /**
     * Written and read only through setMobile and getMobile.
     */
    public String mobile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The super call must come first. setContentView must run before any findViewById, or the
		// lookups return nothing usable.
		super.onCreate(savedInstanceState);
		// Inflates act_airport, whose ids are looked up below.
		setContentView(R.layout.act_airport);

		 //添加全屏的代码
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Obtained through getInstance rather than constructed, so repeated calls share one
		// helper.
		pinyinHelper = PinyinHelper.getInstance();
		comparator = new ContactComparator();
		
		// Looks up the side bar, whose touch handler is attached after the adapter exists.
		sideBar = (CharBar)this.findViewById(R.id.com_sidebar);//a-z导航条
		// Looks up the hint view that pops up. It is handed out through getSidebarHint.
		sidebarHint =(TextView)this.findViewById(R.id.sidebar_show_tv);//弹出的提示语
		// Looks up the result list.
		listView = (ListView)this.findViewById(R.id.acti_listview);//返回结果
        // Looks up the back icon.
        backButton = (ImageView)this.findViewById(R.id.ic_back);
        // The listener receives this activity, so it can act on it when tapped.
        backButton.setOnClickListener(new SearchAirportBackListener(this));

		// Constructing the adapter fills and sorts airports. Everything that reads airports
		// afterwards depends on this running first.
		adapter = new AirportAdapter();//分类搜索的机场列表
		// Connects the sorted list to the ListView, which then asks getCount and getView for rows.
		listView.setAdapter(adapter);//适配器
		// Attached after the adapter exists. The listener receives the activity and can reach the
		// adapter and list through the static accessors.
		sideBar.setOnTouchSortKeyListener(new CharBarTouchListener(this));
		
		// Looks up the search field.
		searchEdit = (ClearEditText)findViewById(R.id.com_filte_edit);
		// Attached last, so any text change only reaches a fully built adapter and an initialised
		// pinyinHelper.
		searchEdit.addTextChangedListener(new AirportSearchTextWatcher(this));
	}


    /**
     * Adapter over the activity's airports field. It reads and replaces that outer field directly
     * instead of keeping its own list, so the filter and the row methods always share one current
     * list.
     */
    public class AirportAdapter extends BaseAdapter implements android.widget.Filterable {
        /**
         * Lock that guards allItems.
         */
        public final Object lock =new  Object();

        //unfiltered copy of the airports
        public ArrayList<ResultBean>allItems;

        /**
         * Created lazily in getFilter. Stays null until the first filter request.
         */
        public  AirportFilter filter;

        /** The screen this adapter belongs to; its row listeners start activities from it. */
        public final SearchAirportAct searchAirportAct = SearchAirportAct.this;

        /**
         * Fills airports with a fixed set of entries and then sorts it. Each entry holds a name, a
         * phone string, a single uppercase letter and a three-letter code. The phone string is
         * empty for many entries. Because the list is sorted afterwards, the order of the add
         * calls does not decide the order on screen.
         */
        public  AirportAdapter(){
       	 // This replaces the outer field, which is null until now. The activity's airports
       	 // therefore only becomes non-null once the adapter is constructed.
       	 airports = new ArrayList<>();
       	 
       	 // The second argument is empty here. The row's phone button still gets a listener for
       	 // this entry.
       	 airports.add(new ResultBean("阿克苏温宿机场", "","A","AKU"));
   		 airports.add(new ResultBean("阿泰勒机场", "","A" , "AAT") );
   		 airports.add(new ResultBean("安康五里铺", "","A" , "AKA"));
   		 airports.add(new ResultBean("包头二里半", "0472-96777" , "B" ,"BAV"));
   		 airports.add(new ResultBean("北海福成机场", "", "B" ,"BHY"));
   		 airports.add(new ResultBean("长沙黄花国际机场", "0731-96777" , "C" , "CSX"));
   		 airports.add(new ResultBean("成都双流国际机场", "85205678" , "C" , "CTU"));
   		 airports.add(new ResultBean("黄山屯溪机场", "95350" , "H" , "TXN"));
   		 airports.add(new ResultBean("吉安机场", "031196699" , "J" , "KNC"));
   		 airports.add(new ResultBean("佳木斯东郊机场", "95339" , "J" , "JMU"));
   		 airports.add(new ResultBean("嘉峪关机场", "0937-6381202" , "J" , "JGN"));
   		 airports.add(new ResultBean("济宁机场", "95520" , "J" , "JNG"));
   		 airports.add(new ResultBean("西双版纳景洪机场", "0837-7243616" , "X" , "JHG"));
   		 airports.add(new ResultBean("酒泉机场", "95071999" , "J" ,"CHW"));
   		 airports.add(new ResultBean("库车机场", "" ,"K", "KCA"));
   		 airports.add(new ResultBean("临沂机场", "" ,"L", "LYI"));
   		 airports.add(new ResultBean("洛阳北郊机场", "0379-62328286" ,"L" , "LYA"));
   		 airports.add(new ResultBean("泸州蓝田机场", "" ,"L" , "LZO"));
   		 airports.add(new ResultBean("芒市机场", "" ,"M", "LUM"));
   		 airports.add(new ResultBean("南通兴东机场", "" ,"N" , "NTG"));
   		 airports.add(new ResultBean("青岛流亭国际机场", "0532-96567" , "Q" , "TAO"));
   		 airports.add(new ResultBean("沙市机场", "" ,"S", "SHS"));
   		 airports.add(new ResultBean("太原武宿机场", "0351-118114" , "T" , "TYN"));
   		 airports.add(new ResultBean("威海大水泊机场", "0631-8641172" , "W" , "WEH"));
   		 airports.add(new ResultBean("襄樊刘集机场", "10000000001" , "X" , "XFN"));
   		 airports.add(new ResultBean("西昌青山机场", "" ,"X", "XIC"));
   		 airports.add(new ResultBean("西宁曹家堡机场", "0971-8188099" , "X" , "XNN"));
   		 airports.add(new ResultBean("徐州观音机场", "0516-83068023" , "X" , "XUZ"));
   		 airports.add(new ResultBean("延安二十里铺机场", "" ,"Y", "ENY"));
   		 airports.add(new ResultBean("延吉朝阳川机场", "" ,"Y", "YNJ"));
   		 airports.add(new ResultBean("烟台蓬莱国际", "0535-6299999" ,"Y" , "YNT"));
   		 airports.add(new ResultBean("宜宾菜坝机场", "" ,"Y","YBP"));
   		 airports.add(new ResultBean("宜昌三峡机场", "0717-6532315" ,"Y" , "YIH"));
   		 airports.add(new ResultBean("银川河东机场", "0951-6912049" ,"Y" , "INC"));
   		 airports.add(new ResultBean("伊宁机场", "" ,"Y", "YIN"));
   		 airports.add(new ResultBean("义乌机场", "" ,"Y", "YIW"));
   		 airports.add(new ResultBean("榆林西沙机场", "" ,"Y" , "UYN"));
   		 airports.add(new ResultBean("运城张孝机场", "" ,"Y","YCU"));
   		 airports.add(new ResultBean("昭通机场", "0870-2830039" ,"Z" , "ZAT"));
   		 airports.add(new ResultBean("张家界荷花机场", "0744-8238417" ,"Z" , "DYG"));
   		 airports.add(new ResultBean("湛江机场", "" ,"Z", "ZHA"));
   		 airports.add(new ResultBean("迪庆香格里拉机场", "10000000002" ,"D" , "DIG"));
   		 airports.add(new ResultBean("郑州新郑机场", "0371-96666" ,"Z" , "CGO"));
   		 airports.add(new ResultBean("舟山普陀山机场", "0580-6260880" ,"Z", "HSN"));
   		 airports.add(new ResultBean("珠海金湾机场", "0756-7771138" ,"Z" , "ZUH"));
   		 airports.add(new ResultBean("遵义机场", "" ,"Z" , "ZYI"));



   		 // Entries from here on are appended in the same format. The sort below mixes them in with
   		 // the earlier ones.
   		 airports.add(new ResultBean("安阳机场", "" ,"A" , "AYG"));
   		 airports.add(new ResultBean("长海大长山岛机场", "" ,"C" , "CNI"));
   		 airports.add(new ResultBean("昌都邦达机场", "" ,"C" ,  "BPX"));
   		 airports.add(new ResultBean("临沧机场", "0883-2683110" ,"L" , "LNJ"));
   		 airports.add(new ResultBean("乌海机场", "" ,"W" , "WUA"));
   		 airports.add(new ResultBean("广元盘龙机场", "" ,"G" , "GYS"));
   		 airports.add(new ResultBean("兴义机场", "" ,"X" , "ACX"));
   		 airports.add(new ResultBean("安顺黄果树机场", "" ,"A" , "AVA"));
   		 airports.add(new ResultBean("黎平机场", "" ,"L" , "HZH"));
   		 airports.add(new ResultBean("日喀则和平机场", "" ,"R" , "RKZ"));
   		 airports.add(new ResultBean("永州零陵机场", "10000000003" ,"Y" , "LLF"));
   		 airports.add(new ResultBean("怀化芷江机场", "0745-6838158" ,"H" , "HJJ"));
   		 airports.add(new ResultBean("盐城南洋机场", "" ,"Y" , "YNZ"));
   		 airports.add(new ResultBean("无锡硕放机场", "0510-96889788" , "W" , "WUX"));
   		 airports.add(new ResultBean("北京南苑机场", "010-67978899-2843" , "B" ,"NAY"));
   		 airports.add(new ResultBean("鄂尔多斯伊金霍洛机场", "" ,"E" , "DSN"));
   		 airports.add(new ResultBean("白山长白山机场", "" ,"B" , "NBS"));
   		 airports.add(new ResultBean("大庆机场", "" ,"D" , "DQA"));
   		 airports.add(new ResultBean("连城机场", "" ,"L" , "LCX"));
   		 airports.add(new ResultBean("鸡西机场", "" ,"J" , "JXA"));
   		 airports.add(new ResultBean("荔波机场", "" ,"L" , "LLB"));
   		 airports.add(new ResultBean("林芝机场", "" ,"L" , "LZY"));
   		 airports.add(new ResultBean("满洲里机场", "" ,"M" , "NZH"));
   		 airports.add(new ResultBean("漠河机场", "" ,"M" , "OHE"));
   		 airports.add(new ResultBean("天水机场", "" ,"T" , "TSI"));
   		 airports.add(new ResultBean("万州机场", "" ,"W" , "WXN"));
   		 airports.add(new ResultBean("伊春机场", "" ,"Y" , "LDS"));
   		 airports.add(new ResultBean("玉树机场", "0976-8813703" ,"Y" , "YUS"));
   		 airports.add(new ResultBean("揭阳潮汕机场", "" ,"J" , "SWA"));
   		 airports.add(new ResultBean("中卫机场", "" ,"Z" , "ZHY"));
   		 airports.add(new ResultBean("安庆大龙山机场", "" ,"A" , "AQG"));
   		 airports.add(new ResultBean("鞍山机场", "" ,"A" , "AOG"));
   		 airports.add(new ResultBean("保山机场", "0875-2232209" ,"B" , "BSD"));
   		 airports.add(new ResultBean("北京首都国际机场", "010-96158" ,"B" , "PEK"));
   		 airports.add(new ResultBean("蚌埠机场", "" ,"B" , "BFU"));
   		 airports.add(new ResultBean("长春龙嘉国际机场", "0431-88797111-1-4" , "C" , "CGQ"));
   		 airports.add(new ResultBean("常德桃花源机场", "10000000004" , "C" , "CGD"));
   		 airports.add(new ResultBean("长治王村机场", "" , "C" , "CIH"));
   		 airports.add(new ResultBean("常州奔牛机场", "" , "C" , "CZX"));
   		 airports.add(new ResultBean("朝阳机场", "" , "C" , "CHG"));
   		 airports.add(new ResultBean("赤峰土城子机场", "" , "C" , "CIF"));
   		 airports.add(new ResultBean("重庆江北机场", "023-67155777" , "C" , "CKG"));
   		 airports.add(new ResultBean("达州河市霸机场", "0818-5950220" , "D" , "DAX"));
   		 airports.add(new ResultBean("大连周水子机场", "83887315" , "D" , "DLC"));
   		 airports.add(new ResultBean("大理机场", "0871-67114990" , "D" , "DLU"));
   		 airports.add(new ResultBean("丹东浪头机场", "" , "D" , "DDG"));
   		 airports.add(new ResultBean("大同倍加皂机场", "0352-5688126" , "D" , "DAT"));
   		 airports.add(new ResultBean("东营机场", "" , "D" , "DOY"));
   		 airports.add(new ResultBean("敦煌机场", "" , "D" , "DNH"));
   		 airports.add(new ResultBean("恩施许家坪机场", "" , "E" , "ENH"));
   		 airports.add(new ResultBean("阜阳西关机场", "" , "F" , "FUG"));
   		 airports.add(new ResultBean("富蕴可可托托海机场", "" , "F" , "FYN"));
   		 airports.add(new ResultBean("福州长乐国际机场", "0591-96363" , "F" , "FOC"));
   		 airports.add(new ResultBean("赣州黄金机场", "" , "G" , "KOW"));
   		 airports.add(new ResultBean("格尔木机场", "0979-7265253" , "G" , "GOQ"));
   		 airports.add(new ResultBean("广汉机场", "" , "G" , "GHN"));
   		 airports.add(new ResultBean("广州白云国际机场", "020-96158" , "G" , "CAN"));
   		 airports.add(new ResultBean("桂林两江国际机场", "0771-96365" , "G" , "KWL"));
   		 airports.add(new ResultBean("贵阳龙洞堡机场", "0851-96967" , "G" , "KWE"));
   		 airports.add(new ResultBean("哈尔滨太平国际机场", "0451-82894220" , "H" , "HRB"));
   		 airports.add(new ResultBean("海口美兰国际机场", "0898-65751315" , "H" , "HAK"));
   		 airports.add(new ResultBean("海拉尔东山机场", "0470-96777" , "H" , "HLD"));
   		 airports.add(new ResultBean("哈密机场", "" , "H" , "HMI"));
   		 airports.add(new ResultBean("杭州萧山国际机场", "0571-96299" , "H" , "HGH"));
   		 airports.add(new ResultBean("汉中西关机场", "0916-2692007" , "H" , "HZG"));
   		 airports.add(new ResultBean("合肥新桥国际机场", "0551-63777315" , "H" , "HFE"));
   		 airports.add(new ResultBean("黑河机场", "" , "H" , "HEK"));
   		 airports.add(new ResultBean("衡阳机场", "0734-8696111" , "H" , "HNY"));
   		 airports.add(new ResultBean("和田机场", "" , "H" , "HTN"));
   		 airports.add(new ResultBean("呼和浩特白塔机场", "0471-96777-9" , "H" , "HET"));
   		 airports.add(new ResultBean("济南遥墙国际机场", "0531-96888" , "J" , "TNA"));
   		 airports.add(new ResultBean("景德镇罗家机场", "" , "J" , "JDZ"));
   		 airports.add(new ResultBean("井冈山机场", "" , "J" , "JGS"));
   		 airports.add(new ResultBean("锦州小岭子机场", "" , "J" , "JNZ"));
   		 airports.add(new ResultBean("九江庐山机场", "" , "J" , "JIU"));
   		 airports.add(new ResultBean("九寨沟黄龙机场", "0837-7243616" , "J" , "JZH"));
   		 airports.add(new ResultBean("克拉玛依机场", "" , "K" , "KRY"));
   		 airports.add(new ResultBean("喀什机场", "" , "K" , "KHG"));
   		 airports.add(new ResultBean("库尔勒机场", "" , "K" , "KRL"));
   		 airports.add(new ResultBean("昆明长水国际机场", "67091701" , "K" , "KMG"));
   		 airports.add(new ResultBean("兰州中川机场", "0931-8168464" , "L" , "LHW"));
   		 airports.add(new ResultBean("拉萨贡嘎机场", "0891-6216465" , "L" , "LXA"));
   		 airports.add(new ResultBean("连云港白塔埠机场", "" , "L" , "LYG"));
   		 airports.add(new ResultBean("丽江三义机场", "0888-5173081" , "L" , "LJG"));
   		 airports.add(new ResultBean("柳州白莲机场", "" , "L" , "LZH"));
   		 airports.add(new ResultBean("梅县机场", "" , "M" , "MXZ"));
   		 airports.add(new ResultBean("绵阳南郊机场", "" , "M" , "MIG"));
   		 airports.add(new ResultBean("牡丹江海浪机场", "" , "M" , "MDG"));
   		 airports.add(new ResultBean("南昌昌北机场", "0791-87652315" , "N" , "KHN"));
   		 airports.add(new ResultBean("南充高坪机场", "" , "N" , "NAO"));
   		 airports.add(new ResultBean("南京禄口国际机场", "025-69820315" , "N" , "NKG"));
   		 airports.add(new ResultBean("南宁吴圩机场", "0771-2095069" , "N" , "NNG"));
   		 airports.add(new ResultBean("南阳姜营机场", "" , "N" , "NNY"));
   		 airports.add(new ResultBean("宁波栎社机场", "0574-87427222" , "N" , "NGB"));
   		 airports.add(new ResultBean("且末机场", "" , "Q" , "IQM"));
   		 airports.add(new ResultBean("庆阳西峰镇机场", "" , "Q" , "IQN"));
   		 airports.add(new ResultBean("秦皇岛机场", "" , "Q" , "SHP"));
   		 airports.add(new ResultBean("齐齐哈尔三家子机场", "" , "Q" , "NDG"));
   		 airports.add(new ResultBean("泉州晋江机场", "0595-85628811" , "Q" , "JJN"));
   		 airports.add(new ResultBean("衢州机场", "" , "Q" , "JUZ"));
   		 airports.add(new ResultBean("攀枝花保安营机场", "" , "P" , "PZI"));
   		 airports.add(new ResultBean("三亚凤凰国际机场", "0898-88289315" , "S" , "SYX"));
   		 airports.add(new ResultBean("上海虹桥国际机场", "" , "S" , "SHA"));
   		 airports.add(new ResultBean("上海浦东国际机场", "021-68347575" , "S" , "PVG"));
   		 airports.add(new ResultBean("深圳宝安国际机场", "0755-23456315" , "S" , "SZX"));
   		 airports.add(new ResultBean("沈阳桃仙国际机场", "024-96833" , "S" , "SHE"));
   		 airports.add(new ResultBean("石家庄正定机场", "0311-96360" , "S" , "SJW"));
   		 airports.add(new ResultBean("思茅机场", "" , "S" , "SYM"));
   		 airports.add(new ResultBean("苏州机场", "" , "S" , "SZV"));
   		 airports.add(new ResultBean("塔城机场", "" , "T" , "TCG"));
   		 airports.add(new ResultBean("天津滨海国际机场", "022-24900315" , "T" , "TSN"));
   		 airports.add(new ResultBean("通化机场", "" , "T" , "TNH"));
   		 airports.add(new ResultBean("通辽机场", "" , "T" , "TGO"));
   		 airports.add(new ResultBean("铜仁大兴机场", "" , "T" , "TEN"));
   		 airports.add(new ResultBean("潍坊机场", "" , "W" , "WEF"));
   		 airports.add(new ResultBean("温州永强机场", "0577-96555-9" , "W" , "WNZ"));
   		 airports.add(new ResultBean("武汉天河国际机场", "027-85819315" , "W" , "WUH"));
   		 airports.add(new ResultBean("乌兰浩特机场", "" , "W" , "HLH"));
   		 airports.add(new ResultBean("乌鲁木齐地窝堡机场", "0991-3808315" , "W" , "URC"));
   		 airports.add(new ResultBean("武夷山机场", "0592-96363" , "W" , "WUS"));
   		 airports.add(new ResultBean("梧州长州岛机场", "96365" , "W" , "WUZ"));
   		 airports.add(new ResultBean("厦门高崎国际机场", "0592-96363" , "X" , "XMN"));
   		 airports.add(new ResultBean("西安咸阳国际机场", "029-96788" , "X" , "XIY"));
   		 airports.add(new ResultBean("锡林浩特机场", "" , "X" , "XIL"));
   		 airports.add(new ResultBean("唐山三女河机场", "" , "T" , "TVS"));
   		 airports.add(new ResultBean("扬州泰州机场", "51489999999" , "Y" , "YTY"));
   		 airports.add(new ResultBean("巴彦淖尔天吉泰机场", "" , "B" ,"RLK"));
   		 airports.add(new ResultBean("二连浩特赛乌素机场", "" , "E" , "ERL"));
   		 airports.add(new ResultBean("淮安涟水机场", "" , "H" , "HIA"));
   		 airports.add(new ResultBean("稻城亚丁机场", "" , "D" , "DCY"));
   		 airports.add(new ResultBean("黔江武陵山机场", "" , "Q" , "JIQ"));
   		 airports.add(new ResultBean("营口兰旗机场", "" , "Y" , "YKH"));
   		 airports.add(new ResultBean("张家口宁远机场", "" ,"Z", "ZQZ"));
   		 airports.add(new ResultBean("邯郸机场", "" , "H" , "HDG"));
   		 airports.add(new ResultBean("毕节飞雄机场", "" , "B" , "BFJ"));
   		 airports.add(new ResultBean("吕梁大武机场", "" , "L" , "LLV"));
   		 airports.add(new ResultBean("河池金城江机场", "" , "H" , "HCJ"));
   		 airports.add(new ResultBean("康定机场", "" , "K" , "KGT"));
   		 airports.add(new ResultBean("固原机场", "" , "G" , "GYU"));
   		 airports.add(new ResultBean("宜春明月山机场", "" , "Y" , "YIC"));
   		 airports.add(new ResultBean("惠州机场", "" , "H" , "HUZ"));
   		 airports.add(new ResultBean("凯里黄平机场", "" , "K" , "KJH"));
   		 airports.add(new ResultBean("吐鲁番交河机场", "" , "T" , "TLQ"));
   		 airports.add(new ResultBean("台州路桥机场", "" , "T" , "HYN"));
   		 airports.add(new ResultBean("琼海博鳌国际机场", "" , "Q" , "BAR"));
   		 airports.add(new ResultBean("佛山沙堤机场", "" , "F" , "FUO"));
   		 airports.add(new ResultBean("六盘水月照机场", "" , "L" , "LPF"));
   		 airports.add(new ResultBean("白城长安机场", "" , "B" , "DBC"));
   		 airports.add(new ResultBean("三明沙县机场", "" , "S" , "SQJ"));
   		 airports.add(new ResultBean("三沙永兴机场", "" , "S" , "YXG"));
   		 airports.add(new ResultBean("沧源佤山机场", "" , "C" , "CWJ"));
   		 airports.add(new ResultBean("扎兰屯成吉思汗机场", "" , "Z" , "NZL"));
   		 airports.add(new ResultBean("喀纳斯机场", "" , "K" , "KJI"));
   		 airports.add(new ResultBean("阿拉善机场", "" , "A" , "AXF"));
   		 airports.add(new ResultBean("博乐机场", "" , "B" , "BPL"));
   		 airports.add(new ResultBean("上饶三清山机场", "" , "S" , "SQD"));
   		 airports.add(new ResultBean("宁蒗泸沽湖机场", "" , "N" , "NLH"));
   		 airports.add(new ResultBean("忻州五台山机场", "" , "X" , "WUT"));
   		 airports.add(new ResultBean("日照山字河机场", "" , "R" , "RIZ"));
   		 airports.add(new ResultBean("阿里昆莎机场", "" , "A" , "NGQ"));
   		 airports.add(new ResultBean("神农架红坪机场", "" , "S" , "NPG"));
   		 airports.add(new ResultBean("那拉提机场", "" , "N" , "NLT"));
   		 airports.add(new ResultBean("建三江湿地机场", "" , "J" , "JSJ"));
   		 airports.add(new ResultBean("五大连池德都机场", "" , "W" , "DTU"));
   		 airports.add(new ResultBean("临汾乔李机场", "" ,"L", "LFQ"));
   		 airports.add(new ResultBean("阿尔山伊尔施机场", "" , "A" , "YIE"));
   		 airports.add(new ResultBean("十堰武当山机场", "" , "S" , "WDS"));
   		 airports.add(new ResultBean("乌兰察布集宁机场", "" , "W" , "UCB"));
   		 airports.add(new ResultBean("张掖甘州机场", "" , "Z","YZY"));
   		 airports.add(new ResultBean("甘南夏河机场", "" , "G" , "GXH"));
   		 airports.add(new ResultBean("百色巴马机场", "" , "B" , "AEB"));
   		 // This entry carries the same code as an earlier entry with a different name. Lookups by
   		 // code alone could therefore match either one.
   		 airports.add(new ResultBean("玉树巴塘机场", "" , "Y" , "YUS"));
   		 airports.add(new ResultBean("果洛机场", "0975-8358888" , "G" , "GMQ"));
   		 airports.add(new ResultBean("海西德令哈机场", "0977-8200057" , "H" , "HXD"));
   		 airports.add(new ResultBean("海西花土沟机场", "0977-8255008" , "H" , "HTT"));
   		 airports.add(new ResultBean("霍林郭勒机场", "" , "H" , "HUO"));
   		 airports.add(new ResultBean("加格达奇嘎仙机场", "" , "J" , "JGD"));
   		 airports.add(new ResultBean("腾冲驼峰机场", "" , "T" , "TCZ"));
   		 airports.add(new ResultBean("池州九华山机场", "0566-4879222" , "C" , "JUH"));
   		 airports.add(new ResultBean("承德普宁", "" , "C" , "CDE"));
   		 airports.add(new ResultBean("遵义茅台", "" , "Z" , "WMT"));
   		 airports.add(new ResultBean("金昌金川机场", "" , "J" , "JIC"));
   		 airports.add(new ResultBean("祁连机场", "0970-8686114" , "Q" , "HBQ"));
   		

           // Sorts in place with a comparator that is given both the adapter and the activity.
           // Whatever order it produces is the one allItems later copies as the unfiltered
           // baseline.
           Collections.sort(airports, new SearchAirportSortComparator(this, SearchAirportAct.this));
        }

        /**
         * Reads the outer airports field, so the count is the number of filtered rows once a
         * filter has been published.
         */
        @Override
        public int getCount() {
            return airports.size();
        }

        /**
         * Indexes the current airports list. The positions refer to the filtered list after a
         * search, not to the full catalogue.
         */
        @Override
        public Object getItem(int position) {
            return airports.get(position);
        }

        /**
         * Returns the position itself as the id. The same airport can therefore get a different id
         * after filtering.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 匹配选择列表
         * @param position
         * @param convertView
         * @param parent
         * @return convertView
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call and overwrites the convertView that was passed
            // in. Each row therefore gets new views and new listener objects tied to this
            // position's airport.
            convertView = LayoutInflater.from(SearchAirportAct.this).inflate(R.layout.list_airport_item, parent, false);
            // Reuses the name "name", which inside this method shadows the activity's name field.
            TextView name = (TextView) convertView.findViewById(R.id.act_airport);
            Button phone = (Button) convertView.findViewById(R.id.act_a_phone);
            Button tousu = (Button) convertView.findViewById(R.id.act_a_tousu);
            // Looks the item up through getItem, so the row matches the current filtered list.
            ResultBean airport = (ResultBean) getItem(position);
            // The empty-string concatenation turns a null name into the text "null" rather than
            // throwing.
            name.setText(""+airport.name);//机场名称
            //投诉按钮
            tousu.setOnClickListener(new SearchAirportDetailClickListener(this,name,airport));
            // The listener is given only the adapter and this airport. It is not given the row
            // views.
            phone.setOnClickListener(new SearchAirportPhoneCallListener(this,airport));
            return convertView;
        }
        /**
         * Filters the airports by the typed text.
         *
         */
        class AirportFilter extends Filter{

            /**
             * Android's Filter runs this off the UI thread. It therefore only reads airports and
             * allItems and never touches views, and it returns a new list instead of changing the
             * shared one.
             */
            @Override
            public FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();
                // The first run snapshots the full sorted airports list into allItems. Later runs
                // start from that snapshot, even after airports has been replaced by a narrower
                // result. Without it, each search would only narrow the previous result.
                if(allItems == null){
                    synchronized (lock) {
                        allItems = new ArrayList<>(airports);
                    }
                }
                // An empty or null query returns a copy of every airport. Clearing the search
                // field therefore restores the full list.
                if(prefix == null || prefix.length() == 0){
                    ArrayList<ResultBean>list;
                    synchronized (lock){
                        // Copies under the lock so the published list is never allItems itself.
                        // Later changes to airports then cannot alter the baseline.
                        list = new ArrayList<>(allItems);
                    }
                    results.values = list;
                    results.count = list.size();

                }else{
                    // Lower-cases the query so that it matches the lower-cased names and pinyin
                    // case-insensitively. Chinese characters pass through unchanged.
                    String prefixString = prefix.toString().toLowerCase();
                    ArrayList<ResultBean>items ;
                    synchronized (lock){
                        // Works on a copy taken under the lock, so the loop below runs without
                        // holding the lock.
                        items = new ArrayList<ResultBean>(allItems);
                    }
                    final int count = items.size();
                    ArrayList<ResultBean>newItems = new ArrayList<>();
                    // Checks every airport in sorted order and keeps that order in the result.
                    for(int i=0;i<count;i++){
                        //逐个比较取出来的东西，直到满足条件为止
                        final ResultBean item = items.get(i);
                        // Calls toString on the name and then lower-cases it. A null name would
                        // throw here.
                        final String itemName = item.getName().toString().toLowerCase();

                        //contain
                        if(itemName.indexOf(prefixString) !=-1 || pinyinHelper.toPinyin(itemName).startsWith(prefixString)){
                            newItems.add(item);
                        }else{
                            // This fallback splits the name on single spaces and accepts the item
                            // if any word begins with the query. For a name without spaces, words
                            // holds just the whole name.
                            final String[]words = itemName.split(" ");
                            final int wordCount = words.length;
                            for(int k = 0;k<wordCount;k++){
                                final String word = words[k];
                                if(word.startsWith(prefixString)){
                                    newItems.add(item);
                                    // Stops after the first matching word so an item is added at
                                    // most once.
                                    break;
                                }
                            }
                        }

                    }
                    // Publishes a new list. The ArrayList objects from earlier runs are not
                    // changed.
                    results.values = newItems;
                    results.count = newItems.size();
                }
                return results;
            }

            /**
             * Runs on the UI thread, so it is the only place that replaces airports while the
             * ListView may be reading it.
             */
            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                //NOTE::: This API execute in the UIThread
                airports = (List<ResultBean>)results.values;
                // A non-empty result refreshes the rows. An empty result calls
                // notifyDataSetInvalidated instead, so the ListView treats the old data as no
                // longer valid.
                if(results.count > 0){
                    notifyDataSetChanged();
                }else{
                    notifyDataSetInvalidated();
                }
            }
        }
        /**
         * Returns the same AirportFilter instance every time after the first call, so all filter
         * requests go through one Filter.
         */
        @Override
        public Filter getFilter() {
            if (filter == null) {
                filter = new AirportFilter();
            }
            return filter;
        }
    }


    /**
     * Static accessors let listener classes that hold the activity reach its state without direct
     * field access.
     */
    public static AirportAdapter getAdapter(SearchAirportAct act) {
        return act.adapter;
    }

    public static ListView getListView(SearchAirportAct act) {
        return act.listView;
    }

    public static TextView getSidebarHint(SearchAirportAct act) {
        return act.sidebarHint;
    }

    /**
     * Returns the current list, which after a search is the filtered one, not the full catalogue.
     */
    public static List<ResultBean> getAirports(SearchAirportAct act) {
        return act.airports;
    }

    /**
     * Stores the value for later getAirportName calls. Nothing else in this class reads it.
     */
    public static void setAirportName(SearchAirportAct act, String airportName) {
        act.airportName = airportName;
    }

    public static String getAirportName(SearchAirportAct act) {
        return act.airportName;
    }

    /**
     * Stores the value for later getMobile calls. It is separate from the phone strings held in
     * each ResultBean.
     */
    public static void setMobile(SearchAirportAct act, String mobile) {
        act.mobile = mobile;
    }

    public static String getMobile(SearchAirportAct act) {
        return act.mobile;
    }
}
