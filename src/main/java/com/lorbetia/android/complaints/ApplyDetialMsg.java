/*
 * Shows the detail of one reply, using five string extras from the launching Intent: code,
 * company, reply time, reply content and remark. onCreate reads the extras, binds each to its
 * TextView through displayText, and gives the back image an ApplyDetailCloseListener holding this
 * activity. The remark view is made scrollable for long text.
 */
package com.lorbetia.android.complaints;

import android.support.v7.app.AppCompatActivity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.ApplyDetailCloseListener;

public class ApplyDetialMsg extends AppCompatActivity {

    public TextView codeText;
    public TextView companyText;//航空公司
    public TextView repTimeText;//答复时间
    public TextView reasonText;//答复原因
    public TextView remarkText;//备注
    public ImageView backImage;
    public String replayCode;
    public String replayCompany;
    public String replayTime;
    public String replayContent;
    public String remark;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_apply_detal_msg);
        // These keys must match the ones the launching screen puts in, since any missing extra
        // arrives as null. displayText turns that null into the waiting text, so the screen never
        // shows an empty field or the word null.
        replayCode = getIntent().getStringExtra("replaycode");
        replayCompany = getIntent().getStringExtra("replaycompany");
        replayTime = getIntent().getStringExtra("reptime");
        replayContent = getIntent().getStringExtra("replay");
        remark = getIntent().getStringExtra("beizhu");
        backImage = (ImageView) findViewById(R.id.applayDetialback);
        codeText = (TextView) findViewById(R.id.appalyDetialCode);
        companyText = (TextView) findViewById(R.id.applayDetialCompany);
        repTimeText = (TextView) findViewById(R.id.applyDetialRepTime);
        reasonText = (TextView) findViewById(R.id.applayFinalReason);
        remarkText = (TextView) findViewById(R.id.applayDetialBeiZhu);
        backImage.setOnClickListener(new ApplyDetailCloseListener(this));
        codeText.setText(displayText(replayCode));
        companyText.setText(displayText(replayCompany));
        repTimeText.setText(displayText(replayTime));
        reasonText.setText(displayText(replayContent));
        remarkText.setText(displayText(remark));
        //有滚轮功能
        remarkText.setMovementMethod(new ScrollingMovementMethod());
    }

    /**
     * 处理 null
     */
    public final String displayText(String text) {
        String value = "";
        // A real null, the literal text "null" and the empty string all map to the placeholder,
        // and anything else is trimmed. For example, " CA123 " becomes "CA123", while "   " passes
        // this check and comes out as "".
        if (text == null || text.equals("null") || "".equals(text)) {
            value = "请耐心等待";
        } else {
            value = text.trim();
        }
        return value;
    }
}
