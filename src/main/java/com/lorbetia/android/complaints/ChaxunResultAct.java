/*
 * Shows a scraped complaint reply. open packs the unit, time and content into the intent as
 * extras, and onCreate reads them back into three text views.
 */
package com.lorbetia.android.complaints;

import android.support.v7.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class ChaxunResultAct extends AppCompatActivity {

    public TextView unitTv;
    public TextView timeTv;
    public TextView contentTv;
    
    public static void open(Context context, String unit, String time, String content) {
        Intent intent = new Intent(context, ChaxunResultAct.class);
        intent.putExtra("unit", unit);
        intent.putExtra("time", time);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chaxun_result);
        String unit = getIntent().getStringExtra("unit");
        String time = getIntent().getStringExtra("time");
        String content = getIntent().getStringExtra("content");
        unitTv = (TextView) findViewById(R.id.replyCompanyTV);
        timeTv = (TextView) findViewById(R.id.replyDateTV);
        contentTv = (TextView) findViewById(R.id.solutionTV);
        // Concatenating with "" makes a missing extra display as the text "null" rather than
        // failing.
        unitTv.setText("" + unit);
        timeTv.setText("" + time);
        contentTv.setText("" + content);
    }
}
