/*
 * Shows the code of a submitted application and a button back home. start() launches it with the
 * code as the "applyCode" extra, onCreate shows that code, and closeFrom/closeResult let code
 * outside the activity finish it.
 */
package com.lorbetia.android.complaints;

import android.support.v7.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import app.common.ApplyResultClickListener;

public class ApplyResultAct extends AppCompatActivity {
    public TextView codeText;
    public String applyCode;
    public Button backHomeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_apply_result);
        applyCode = getIntent().getStringExtra("applyCode");
        codeText = (TextView) findViewById(R.id.code_tv);
        backHomeButton = (Button) findViewById(R.id.applbackhomeBtn);
        // String concatenation turns a missing extra into the four-letter text "null" instead of
        // passing null to setText.
        codeText.setText(""+applyCode);
        backHomeButton.setOnClickListener(new ApplyResultClickListener(this));
    }

    public static void start(Context context, String code){
        Intent intent = new Intent(context,ApplyResultAct.class);
        // This key must match the one onCreate reads.
        intent.putExtra("applyCode",code);
        context.startActivity(intent);
    }
    public static void closeFrom(ApplyResultAct act){
        act.closeResult();
    }

    public final void closeResult(){
        finish();
    }
}
