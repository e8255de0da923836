/*
 * Lists earlier complaints that match a repeated submission. onCreate reads the result JSON from
 * the "repetitionlist" argument, and parseList turns each listMap entry into a RepetionComplaint,
 * with parseReplay building its optional company and center replies. onCreateView then binds the
 * views, and initRecyclerView hands the filled list to a vertical RepetitionListAdapter. Clicks on
 * a row and on the back icon go to listener objects that receive this fragment.
 */
package com.lorbetia.android.complaints.tousuprocess;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.complaint.repetition.RepetitionItemOpenListener;
import app.complaint.repetition.RepetitionListAdapter;
import app.complaint.repetition.RepetitionListBackListener;

import com.lorbetia.android.complaints.R;
import com.lorbetia.android.complaints.entity.RepetionComplaint;
import com.lorbetia.android.complaints.entity.ReplayContent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepetitionListFragment extends Fragment{

    public final String TAG = RepetitionListFragment.class.getSimpleName();
    public String repetitionList;
    public ImageView backIcon;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Filled in onCreate and handed to the adapter as the same list object.
     */
    public List<RepetionComplaint> complaints = new ArrayList<>();
    public RepetitionListAdapter adapter ;

    /**
     * Uses recyclerView, so it can only run after onCreateView has bound the views.
     */
    public final void initRecyclerView(){
        if(complaints !=null){
            adapter = new RepetitionListAdapter( getActivity(),complaints);
            layoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            adapter.setOpenListener(new RepetitionItemOpenListener(this));
        }
    }

    public final void parseList(String json){
        JSONObject jsonObject = null;
        JSONArray jsonArray;
        try {
            jsonObject = new JSONObject(json);
            // A missing or non-array listMap throws here. The exception is only logged, and the
            // list stays empty.
            jsonArray = jsonObject.getJSONArray("listMap");
            int length = jsonArray.length();
            for(int i=0;i< length;i++){
                RepetionComplaint complaint = new RepetionComplaint();
                JSONObject object = jsonArray.getJSONObject(i);
                complaint.setCptId(object.optString("cptId"));
                complaint.setFlightTime(object.optString("flightTime"));
                complaint.setFlightNo(object.optString("flightNo"));
                complaint.setPassname(object.optString("passengerName"));
                complaint.setPassengerType(object.optString("passengerType"));

                // optString returns "" for a missing key and "null" for a JSON null, so both
                // checks skip a complaint without this reply and leave its reply slot unset.
                String companyReply = object.optString("replyFile");
                if(!companyReply.equals("null") && !companyReply.equals("")){
                    // A present value that is not an object, such as a plain string, makes
                    // getJSONObject throw. The loop stops there, and the complaints added before
                    // it are kept.
                    complaint.setCompanyAdjustOrFinalReplay(parseReplay(object.getJSONObject("replyFile")));
                }

                // replyFile11 fills the second reply slot in the same way that replyFile fills the
                // first.
                String centerReply = object.optString("replyFile11");
                if(!centerReply.equals("null") && !centerReply.equals("")){
                    complaint.setFinalAdjustOrCenterReplay(parseReplay(object.getJSONObject("replyFile11")));
                }

                // flag, kind and kind1 are integers or integer strings; a missing, null or
                // non-integer value reads as 0.
                complaint.setFlag(object.optInt("flag"));
                complaint.setKind(object.optInt("kind"));
                complaint.setKind1(object.optInt("kind1"));
                complaints.add(complaint);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each field falls back to "" when absent, and a JSON null comes through as the text "null";
     * fillReplayInfo in the detail screen treats that text as empty.
     */
    public final ReplayContent parseReplay(JSONObject jsonObject){
        if(jsonObject == null){ return null;}
        ReplayContent content= new ReplayContent();
            content.setReplayUnit(jsonObject.optString("disposeName"));
            content.setReplayTime(jsonObject.optString("replyDate"));
            content.setReplayContent(jsonObject.optString("disposeEnding"));
            content.setYaodian(jsonObject.optString("yaodian"));
            content.setZhongxin(jsonObject.optString("zhongxin"));
        return content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null here; ComplaintResultAct sets the arguments when it
        // creates this fragment.
        repetitionList = getArguments().getString("repetitionlist");
        if(repetitionList != null){
            parseList(repetitionList);//解析json
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.repetition_list_fragment,container,false);

        backIcon = (ImageView)view.findViewById(R.id.iv_repetioit_back);
        recyclerView = (RecyclerView)view.findViewById(R.id.rv_repetition_list);
        backIcon.setOnClickListener(new RepetitionListBackListener(this));//监听返回键

        initRecyclerView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
