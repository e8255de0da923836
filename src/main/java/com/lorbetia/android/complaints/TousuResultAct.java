/*
 * Shows a result screen whose code text comes from the "code" Intent extra, with a back button
 * wired to a TousuResultBackListener; finishResult and finishAct let holders of an instance close
 * it.
 */
package com.lorbetia.android.complaints;

import android.support.v7.app.AppCompatActivity;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.common.TousuResultBackListener;

public class TousuResultAct extends AppCompatActivity {

    public TextView codeText;
    public Button backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tousu_result);
        //隐藏顶部状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        String code = getIntent().getStringExtra("code");
        codeText = (TextView) findViewById(R.id.tousuCodeTV);
        backButton = (Button) findViewById(R.id.tousuBackBtn);
        // A missing or empty extra leaves the layout's own text in place.
        if (code != null && !code.equals("")) {
            codeText.setText(code);
        }
        backButton.setOnClickListener(new TousuResultBackListener(this));
    }

    /**
     * Static entry point that delegates to finishAct.
     */
    public static void finishResult(TousuResultAct act) {
        act.finishAct();
    }

    /**
     * 关闭此页面
     */
    public final void finishAct() {
        TousuResultAct.this.finish();
    }
}
