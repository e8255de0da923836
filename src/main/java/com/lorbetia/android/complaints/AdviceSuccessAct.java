/*
 * Shows a success screen for a submitted advice. The static start() passes the code in as an
 * Intent extra, and onCreate reads it back into adviceCode. The back button gets an
 * AdviceSuccessBackListener holding this activity, and closeFrom/closeAdvice let code outside the
 * activity finish it.
 */
package com.lorbetia.android.complaints;

import android.support.v7.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import app.common.AdviceSuccessBackListener;

public class AdviceSuccessAct extends AppCompatActivity {
    public Button backButton;
    public String adviceCode;

    public static void start(Context context, String code) {
        Intent intent = new Intent(context,AdviceSuccessAct.class);
        // The extra key must match the one read in onCreate, or adviceCode comes back null.
        intent.putExtra("adviceCode", code);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_advice_success);
        adviceCode = getIntent().getStringExtra("adviceCode");
        backButton = (Button) findViewById(R.id.adviceBackfirst);
        backButton.setOnClickListener(new AdviceSuccessBackListener(this));
    }

    public static void closeFrom(AdviceSuccessAct act) {
        act.closeAdvice();
    }

    public final void closeAdvice() {
        finish();
    }
}
