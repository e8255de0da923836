/*
 * Shows a list of complaints that arrives as a JSON array string in the starting intent. onCreate
 * reads that string, parseComps turns each array element into a CompInfo in compList, and
 * CompAdapter then draws one row per entry, reusing row views through ViewHolder. Each row shows
 * the complaint code, flight number, time and a replied or not-replied label. Row taps go to
 * CompListItemClickListener, and getCompList exposes the same list to outside code. The back image
 * closes the screen.
 */
package com.lorbetia.android.complaints;

import android.support.v7.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.common.CompListItemClickListener;
import app.log.Logger;

import com.lorbetia.android.complaints.entity.AddAdjustBean.CompInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 从个人中心获取投诉列表
 *
 */
public class CenterTousuListAct extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public ListView tousuListView;
    public List<CompInfo> compList = new ArrayList<CompInfo>();
    public String centerCompResp = null;
    public ImageView backImg;
    public CompAdapter adapter;

    /**
     * The caller passes the raw JSON text under the key "centerCompResp", which is the same key
     * onCreate reads back.
     */
    public static void start(Context context, String centerCompResp) {
        Intent starter = new Intent(context, CenterTousuListAct.class);
        starter.putExtra("centerCompResp", centerCompResp);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_centertousu_list);

        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Logger.logInfo(getApplicationContext(),"CenterTousuListAct ---》 获取投诉列表信息");

        centerCompResp = getIntent().getStringExtra("centerCompResp");
        tousuListView = findViewById(R.id.center_tousuListView);
        backImg = findViewById(R.id.centerListBackImg);
        backImg.setOnClickListener(this);
        // Must run before the adapter is attached so that getCount already sees the parsed rows;
        // compList is filled in place, so the return value is not needed here.
        parseComps();
        adapter = new CompAdapter();
        tousuListView.setAdapter(adapter);
        // Only this listener handles row taps, because setOnItemClickListener keeps a single
        // listener; the activity's own onItemClick is never registered.
        tousuListView.setOnItemClickListener(new CompListItemClickListener(this));
    }

    /**
     * Keys such as "cptFile.cptId" are read as flat keys whose names contain a dot, not as nested
     * paths, and optString gives "" for a missing key. Entries are appended, so a second call
     * would duplicate them. If parsing fails partway, the rows added before the failure stay and
     * the error is only logged.
     */
    public final List<CompInfo> parseComps(){
        try {
            JSONArray jsonArray = new JSONArray(centerCompResp);
            for (int i=0; i<jsonArray.length(); i++){
                // The cast fails for an element that is not an object, which ends the loop through
                // the catch below.
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                CompInfo comp = new CompInfo(jsonObject.optString("cptFile.cptId"), jsonObject.optString("cptFile.flightTime")
                        , jsonObject.optString("cptFile.flightNo"), jsonObject.optString("replyFile.disposeEnding")
                        , jsonObject.optString("replyFile.disposeName"), jsonObject.optString("replyFile.replyDate")
                        , jsonObject.optString("beizhu"));
                compList.add(comp);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(getApplicationContext(),"CenterTousuListAct",e);
        }
        return compList;
    }

    class CompAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return compList.size();
        }

        @Override
        public CompInfo getItem(int position) {
            return compList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, so they change if the list order changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A null convertView means a fresh row must be inflated and its views looked up once;
            // recycled rows take the cached holder from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.act_my_centertousu_item, null);
                holder = new ViewHolder();
                holder.compCodeTv = convertView.findViewById(R.id.centertousu_codeTv);
                holder.flightCodeTv = convertView.findViewById(R.id.centertousu_flightCodeTv);
                holder.dateTv = convertView.findViewById(R.id.tousu_dateTv);
                holder.stateTv = convertView.findViewById(R.id.delayStateTv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CompInfo comp = getItem(position);
            holder.compCodeTv.setText(comp.getCompcode());
            holder.flightCodeTv.setText(comp.getFlightnum());
            holder.dateTv.setText(comp.getTime());


            // The reply text is trimmed, and either the literal word "null" or an empty string
            // counts as no reply. For example, "  null " becomes "null" and shows 未回复, while any
            // other text shows 已回复.
            String state = comp.getReply().trim();
            if (state.equals("null") || "".equals(state)) {
                holder.stateTv.setText("未回复");
            } else {
                holder.stateTv.setText("已回复");

            }
            return convertView;
        }

    }

    class ViewHolder {
        public TextView compCodeTv;
        public TextView flightCodeTv;
        public TextView dateTv;
        public TextView stateTv;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.centerListBackImg:
                finish();
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Static accessor so other classes holding the activity can read the parsed list.
     */
    public static List<CompInfo> getCompList(CenterTousuListAct activity) {
        return activity.compList;
    }
}
