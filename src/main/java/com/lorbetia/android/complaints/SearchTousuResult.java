/*
 * Shows the reply to a complaint lookup, passed in as a string extra. Two fixed strings, Cpterror
 * and CptnoR, produce a plain message; anything else is parsed as JSON by loadResult, which fills
 * four fields that onCreate then trims into the text views. onCreate must find the views before
 * calling loadResult and call it before trimming, since the fields stay null until it runs.
 */
package com.lorbetia.android.complaints;

import android.support.v7.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.SearchResultCloseListener;
import app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchTousuResult extends AppCompatActivity {
    public ImageView backButton;
    public String result;
    public TextView touSuCodeView,replyCompanyView,replyTimeView,replyContentView;
    public String cptId;

    /**
     * 答复的单位
     */
    public String disposeName;

    /**
     *答复的时间
     */
    public String replyTime;

    /**
     *答复的结尾
     */
    public String disposeEnding;

    /**
     * The extra key must match the one read in onCreate. result must not be null, since onCreate
     * calls equals on it.
     */
    public static void start(Context context,String result){
        Intent intent=new Intent(context,SearchTousuResult.class);
        intent.putExtra("commplaintResult",result);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_search_tousu_jieguo);
        backButton=(ImageView)this.findViewById(R.id.replayback);
        result=getIntent().getStringExtra("commplaintResult");
        touSuCodeView=(TextView)this.findViewById(R.id.touSuCodeTV);
        replyCompanyView=(TextView)this.findViewById(R.id.replayCompanyTV);
        replyTimeView=(TextView)this.findViewById(R.id.replayTimeTV);
        replyContentView=(TextView)this.findViewById(R.id.replayContextTV);

        // The two fixed strings are handled here, before loadResult, so only the JSON case reaches
        // the trims below.
        if(result.equals("Cpterror")){
            replyContentView.setText("请检查ID或者姓名是否正确之后再查询");
        }else if(result.equals("CptnoR")){
            replyContentView.setText("申请已经提交成功，请耐心等待回复");
        } else{
            loadResult(result);
            touSuCodeView.setText(cptId.trim());
            replyCompanyView.setText(disposeName.trim());
            replyTimeView.setText(replyTime.trim());
            replyContentView.setText(disposeEnding.trim());
        }

        backButton.setOnClickListener(new SearchResultCloseListener(this));
    }

    /**
     * The two fixed-string branches also hide the code, company and time views and set only the
     * ending text.
     */
    public final void loadResult(String result) {
        if (result.equals("Cpterror")) {
            disposeEnding="请检查ID或者姓名是否正确之后再查询";
            touSuCodeView.setVisibility(View.GONE);
            replyCompanyView.setVisibility(View.GONE);
            replyTimeView.setVisibility(View.GONE);
        }else if(result.equals("CptnoR")){
            disposeEnding="请耐心等待回复";
            touSuCodeView.setVisibility(View.GONE);
            replyCompanyView.setVisibility(View.GONE);
            replyTimeView.setVisibility(View.GONE);
        }else {
            // Invalid JSON is logged and replaced by an empty object, so every optString below
            // returns an empty string and the trims in onCreate never see null.
            JSONObject json = null;
            try {
                json = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.logError(getApplicationContext(), "SearchTousuResult", e);
                json = new JSONObject();
            }
            // Each key is looked up as one flat name, dot included, not as a nested path;
            // optString yields an empty string when the key is absent.
            cptId=json.optString("cptFile.cptId");
            disposeName=json.optString("replyFile.disposeName");
            replyTime=json.optString("replyFile.replyDate");
            disposeEnding=json.optString("replyFile.disposeEnding");
        }
    }
}
