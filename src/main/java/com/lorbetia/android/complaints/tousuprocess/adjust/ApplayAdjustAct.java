/*
 * Shows the details of one complaint and lets the user submit a request for adjustment against it.
 * onCreate reads an ApplayAdjustBean from the launching Intent under the key "applayadjustbean"
 * and looks up every view. bindViews then fills the read-only texts and attaches the back and
 * submit listeners. submitAdjust checks the typed text and starts an AdjustSubmitTask, keeping the
 * task so that onDestroy can cancel it.
 */
package com.lorbetia.android.complaints.tousuprocess.adjust;

import android.support.v7.app.AppCompatActivity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.complaint.task.AdjustSubmitTask;
import app.ui.adjust.CancelClickListener;
import app.ui.adjust.SubmitClickListener;

import com.lorbetia.android.complaints.R;
import com.lorbetia.android.complaints.entity.AddAdjustBean;
import com.lorbetia.android.complaints.entity.ApplayAdjustBean;

public class ApplayAdjustAct extends AppCompatActivity {
    public TextView complaintCodeText, replyUnitText, replyDateText, lastComplaintText, finalResultText;
    public ImageView backImage;
    public Button submitButton;
    public EditText adjustContentEdit;
    public ApplayAdjustBean adjustBean;
    /**
     * Holds the task returned by execute() in submitAdjust, or null when none has been started or
     * it was cancelled in onDestroy.
     */
    public AsyncTask submitTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applay_adjust);

        // The caller must supply this extra, because bindViews reads from the bean with no null
        // check.
        adjustBean = (ApplayAdjustBean) getIntent().getSerializableExtra("applayadjustbean");
        backImage = (ImageView) findViewById(R.id.iv_adjust_back);
        complaintCodeText = (TextView) findViewById(R.id.tv_complaint_code);
        replyUnitText = (TextView) findViewById(R.id.tv_replay_unit);
        replyDateText = (TextView) findViewById(R.id.tv_replay_date);
        lastComplaintText = (TextView) findViewById(R.id.tv_last_tous);
        finalResultText = (TextView) findViewById(R.id.tv_final_result);
        adjustContentEdit = (EditText) findViewById(R.id.ed_adjust_content);
        submitButton = (Button) findViewById(R.id.btn_submit_adjust);

        // Lets the possibly long complaint and result texts scroll inside their fixed-size views.
        lastComplaintText.setMovementMethod(new ScrollingMovementMethod());
        finalResultText.setMovementMethod(new ScrollingMovementMethod());
        // Runs only after every findViewById above, since it uses each view field.
        bindViews();
    }


    /**
     * Copies five bean values into the texts and clears the input box. Both listeners are given
     * this activity.
     */
    public final void bindViews() {
        complaintCodeText.setText(adjustBean.getCptId());
        replyUnitText.setText(adjustBean.getDisposeName());
        replyDateText.setText(adjustBean.getReplyDate());
        lastComplaintText.setText(adjustBean.getSuqiuContent());
        finalResultText.setText(adjustBean.getDisposeEnding());

        adjustContentEdit.setText("");


        backImage.setOnClickListener(new CancelClickListener(this));
        submitButton.setOnClickListener(new SubmitClickListener(this));
    }


    public final void submitAdjust() {
        String adjustContent = adjustContentEdit.getText().toString().trim();
        // Trimming first means input that is only spaces, such as "   ", becomes "" and shows the
        // toast without submitting.
        if (adjustContent.equals("")) {
            Toast.makeText(this, "申请调解内容不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The request carries only the complaint id from the shown bean and the trimmed text.
        AddAdjustBean addAdjustBean = new AddAdjustBean();
        addAdjustBean.setCptId(adjustBean.getCptId());
        addAdjustBean.setAdjustContent(adjustContent);
        submitTask = new AdjustSubmitTask(this, addAdjustBean).execute();
    }

    @Override
    public void onDestroy() {
        if (submitTask != null) {
            // cancel(true) lets a running worker thread be interrupted, and the result callback
            // then goes to onCancelled instead of onPostExecute.
            submitTask.cancel(true);
            submitTask = null;
        }
        super.onDestroy();
    }
}
