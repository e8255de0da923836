/*
 * Result screen that shows the "code" string extra from the launching intent in a text view, and
 * hands clicks on the back image to a ReplayBackListener built with this activity.
 */
package com.lorbetia.android.complaints;

import android.support.v7.app.AppCompatActivity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.ReplayBackListener;

public class Replay extends AppCompatActivity {

    public TextView responseCodeText;
    public ImageView backImg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_result);
        responseCodeText=(TextView)findViewById(R.id.applyResponseCode);
        backImg=(ImageView)findViewById(R.id.searchTousback);
        backImg.setOnClickListener(new ReplayBackListener(this));
        responseCodeText.setText(getIntent().getStringExtra("code"));
    }


}
