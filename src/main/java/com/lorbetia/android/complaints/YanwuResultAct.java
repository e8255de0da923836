/*
 * Displays the reply to a delay query passed in the "delayResponse" extra. onCreate trims the
 * text, wires the back image, then branches: two marker strings put a fixed notice in the remark
 * field, and anything else is parsed as JSON by parseResponse, whose results fill seven text
 * views. start is the way in, passing the response as that extra without finishing the caller.
 */
package com.lorbetia.android.complaints;

import android.support.v7.app.AppCompatActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 延误结果显示类
 */
public class YanwuResultAct extends AppCompatActivity implements OnClickListener {

	public ImageView backImage;
	public TextView personText, initialText, orgText, typeText, dateText, remarkText, reasonText;
	public String delayResponse, passengerName, cptReason, emphasis, cptEmphasis, replyDate, disposeEnding, surveyProcess, disposeName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_yanwu_replay);
		// The extra must be present, since trim is called on it directly.
		delayResponse = getIntent().getStringExtra("delayResponse").trim();
		backImage = (ImageView) findViewById(R.id.yanwu_backImg);
		personText = (TextView) findViewById(R.id.yanwu_replay_personTv);
		initialText = (TextView) findViewById(R.id.yanwu_replay_initalTv);
		orgText = (TextView) findViewById(R.id.yanwu_replay_orgTv);
		typeText = (TextView) findViewById(R.id.yanwu_replay_typeTv);
		dateText = (TextView) findViewById(R.id.yanwu_replay_dateTv);
		remarkText = (TextView) findViewById(R.id.yanwu_replay_beizhuTv);
		reasonText = (TextView) findViewById(R.id.yanwu_replay_reasonTv);
		bindListeners();
		// Marker values: "Aderror" shows a not-found-or-wrong notice, "AdnoR" asks the user to
		// wait for a reply.
		if (delayResponse.equals("Aderror")) {
			remarkText.setText("未查到或是信息有误");
		} else if (delayResponse.equals("AdnoR")) {
			remarkText.setText("请耐心等待回复");
		} else {
			parseResponse(delayResponse);
			personText.setText(passengerName);
			initialText.setText(cptReason);
			orgText.setText(disposeName);
			typeText.setText(cptEmphasis);
			dateText.setText(replyDate);
			remarkText.setText(disposeEnding);
			reasonText.setText(surveyProcess);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.yanwu_backImg) {
			this.finish();
		}

	}

	public final void parseResponse(String delayResponse) {
		JSONObject json = null;
		try {
			// On a parse error the fields stay null, the error is logged, and onCreate still
			// passes them to the views.
			json = new JSONObject(delayResponse);
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.logError(getApplicationContext(), "YanwuResult", e);
			return;
		}
		// The keys are literal dotted names at the top level of the object, not nested paths;
		// optString returns an empty string for any key that is missing.
		passengerName = json.optString("adFile.passengerName");
		cptReason = json.optString("adFile.cptReason");
		emphasis = json.optString("replyFile.cptEmphasis");
		cptEmphasis = json.optString("replyFile.cptEmphasis");
		replyDate = json.optString("replyFile.replyDate");
		disposeEnding = json.optString("replyFile.disposeEnding");
		surveyProcess = json.optString("replyFile.surveyProcess");
		disposeName = json.optString("replyFile.disposeName");
	}

	public void bindListeners() {
		backImage.setOnClickListener(this);
	}

	public static void start(Activity act, String response) {
		Intent intent = new Intent(act, YanwuResultAct.class);
		intent.putExtra("delayResponse", response);
		act.startActivity(intent);
	}

}
