/*
 * Shows the details of one earlier complaint, received as the Serializable extra "repetitionItem".
 * onCreate copies its flag, kind and kind1, binds the views, then calls showResultByFlag. That
 * method picks the title, reply texts, visible controls and button listeners for flags 2 to 5,
 * using kind1 == 1 to show the company reply and kind == 1 to add the center block. Listener
 * classes receive this activity and call back through the static methods, which open the rating
 * and appeal dialogs, read the complaint, tag and chosen rating, and return the dialogs. Both
 * dialogs are kept in fields so onDestroy can dismiss them.
 */
package com.lorbetia.android.complaints.tousuprocess;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.complaint.repetition.DetailDialogDismissListener;
import app.complaint.repetition.DetailDialogOkListener;
import app.complaint.repetition.SingleDetailBackListener;
import app.complaint.repetition.SingleDetailCancelListener;
import app.complaint.repetition.SingleDetailCloseListener;
import app.complaint.repetition.SingleDetailConfirmListener;
import app.complaint.repetition.SingleDetailFinishListener;
import app.complaint.repetition.SingleDetailOptionListener;
import app.complaint.repetition.SingleDetailRetryListener;
import app.complaint.repetition.SingleDetailSendListener;
import app.complaint.repetition.SingleDetailSubmitListener;

import com.lorbetia.android.complaints.R;
import com.lorbetia.android.complaints.entity.RepetionComplaint;

public class SingleRepetitionDetial extends AppCompatActivity implements View.OnClickListener{

    public final String TAG = SingleRepetitionDetial.class.getSimpleName();
    public TextView resultTitle, complaintCodeView,replayUnitView,replayDateView,
            companyResultView,companyContentView,centerAdjustLabel,adjustContentView,adviceInfoView;
    public LinearLayout companyDealLayout,centerAdjustLayout,choiceLayout;
    /**
     * Copied from the complaint in onCreate. flag selects the branch of showResultByFlag, and
     * kind1 and kind only change the output when they equal 1.
     */
    public int flag,kind,kind1;
    public Button continueWaitButton,addInfoButton;
    public ImageView backIcon;
    public RepetionComplaint complaint;
    /**
     * Zero-based position in showRatingDialog's six items, where 0 is 非常满意 and 5 is 很不满意.
     */
    public int ratingIndex = 0;
    /**
     * Each is null until its show method runs, and each show call replaces the stored dialog with
     * a new one.
     */
    public AlertDialog ratingDialog ,appealDialog;

    // 供外部监听器访问
    public static void callShowRating(SingleRepetitionDetial detial){
        detial.showRatingDialog();
    }

    public static RepetionComplaint getComplaint(SingleRepetitionDetial detial){
        return detial.complaint;
    }

    public static String getTag(SingleRepetitionDetial detial){
        return detial.TAG;
    }

    public static int getRating(SingleRepetitionDetial detial){
        return detial.ratingIndex;
    }

    /**
     * Returns null until showRatingDialog has run at least once.
     */
    public static AlertDialog getRatingDialog(SingleRepetitionDetial detial){
        return detial.ratingDialog;
    }

    public static void callShowAppeal(SingleRepetitionDetial detial){
        detial.showAppealDialog();
    }

    public static AlertDialog getAppealDialog(SingleRepetitionDetial detial){
        return detial.appealDialog;
    }

    /**
     * Builds and shows a fresh dialog on each call. Back presses and outside touches are turned
     * off, so the user can close it only through 是 or 否, which DetailDialogOkListener and
     * DetailDialogDismissListener handle.
     */
    public final void showAppealDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("我们注意到您对本次投诉处理结果不满意，您可以选择申请调解，是否申请调解？");
        builder.setPositiveButton("是",new DetailDialogOkListener(this));
        builder.setNegativeButton("否",new DetailDialogDismissListener(this));
        appealDialog = builder.create();
        appealDialog.setCancelable(false);
        appealDialog.setCanceledOnTouchOutside(false);
        appealDialog.show();
    }

    /**
     * A flag outside 2 to 5 changes nothing; the layout defaults stay, and so do the listeners
     * from bindViews, whose button clicks onClick ignores. When kind1 is not 1, flags 2 and 3
     * leave the title and reply texts as the layout has them, while flags 4 and 5 still fill them.
     * The kind1 == 1 branches and every fillReplayInfo call read the company reply, so the
     * complaint must carry one, and kind == 1 also needs the center reply.
     */
    public final void showResultByFlag(){
        switch (flag){
            case 2:
                if(kind1 == 1){
                    resultTitle.setText("投诉调解结果");
                    fillReplayInfo();
                    companyResultView.setText("企业处理方案");
                    companyContentView.setText( complaint.getCompanyAdjustOrFinalReplay().getReplayContent());

                    if(kind == 1){
                        centerAdjustLayout.setVisibility(View.VISIBLE);
                        centerAdjustLabel.setText("最终调解意见");
                        adjustContentView.setText( complaint.getFinalAdjustOrCenterReplay().getReplayContent());
                    }else{
                        centerAdjustLayout.setVisibility(View.GONE);
                    }
                }
                // These settings apply whatever kind1 is. Only addInfoButton shows, relabeled 返回;
                // continueWaitButton is hidden but keeps this activity as its listener.
                choiceLayout.setVisibility(View.VISIBLE);
                adviceInfoView.setVisibility(View.GONE);
                continueWaitButton.setVisibility(View.GONE);
                addInfoButton.setText("返回");

                //绑定侦听事件
                addInfoButton.setOnClickListener(new SingleDetailBackListener(this));

                break;
            // The choice row shows both buttons: continueWaitButton closes, addInfoButton opens
            // the rating (去评价).
            case 3: //终回复
                if(kind1 == 1){
                    resultTitle.setText("投诉最终回复函");
                    fillReplayInfo();
                    companyResultView.setText("处理结果");
                    companyContentView.setText( complaint.getCompanyAdjustOrFinalReplay().getReplayContent());

                    if(kind == 1){ //有中心回复
                        centerAdjustLayout.setVisibility(View.VISIBLE);
                        centerAdjustLabel.setText("消费者事务中心回复");
                        // Unlike flag 2, the center block here shows the reply's zhongxin field,
                        // not its reply content.
                        adjustContentView.setText( complaint.getFinalAdjustOrCenterReplay().getZhongxin());
                    }else{
                        centerAdjustLayout.setVisibility(View.GONE);
                    }
                }
                // This branch sets the visibility of every choice-row control itself, so none of
                // them depends on the layout defaults.
                adviceInfoView.setVisibility(View.VISIBLE);
                adviceInfoView.setText("以上是您的投诉处理结果");
                continueWaitButton.setVisibility(View.VISIBLE);
                continueWaitButton.setText("返回");
                addInfoButton.setText("去评价");
                addInfoButton.setVisibility(View.VISIBLE);
                choiceLayout.setVisibility(View.VISIBLE);

                //绑定侦听事件
                continueWaitButton.setOnClickListener(new SingleDetailFinishListener(this));//返回
                addInfoButton.setOnClickListener(new SingleDetailSubmitListener(this));//去评价
                break;
            case 4: //已发送转为补充信息
                if(kind1 == 1){
                    resultTitle.setText("投诉最终回复函");
                    fillReplayInfo();
                    companyResultView.setText("处理结果");
                    // The company text here is fixed rather than taken from the reply, but
                    // fillReplayInfo above still needs that reply for the unit and date.
                    companyContentView.setText( "已发送转为补充信息");

                    if(kind == 1){ //有中心回复
                        centerAdjustLayout.setVisibility(View.VISIBLE);
                        centerAdjustLabel.setText("消费者事务中心回复");
                        adjustContentView.setText( complaint.getFinalAdjustOrCenterReplay().getReplayContent());
                    }else{
                        centerAdjustLayout.setVisibility(View.GONE);
                    }
                }else{
                    resultTitle.setText("投诉最终回复函");
                    fillReplayInfo();
                    companyResultView.setText("处理结果");
                    companyContentView.setText( "已发送转为补充信息，请补充信息");
                    centerAdjustLayout.setVisibility(View.GONE);
                }
                choiceLayout.setVisibility(View.VISIBLE);
                // adviceInfoView is made visible without new text, so it shows whatever text the
                // layout gives it.
                adviceInfoView.setVisibility(View.VISIBLE);
                continueWaitButton.setVisibility(View.GONE);
                addInfoButton.setText("补充信息");

                //绑定侦听事件
                addInfoButton.setOnClickListener(new SingleDetailSendListener(this));//补充信息
                break;
            case 5:
                if(kind1 == 1){
                    resultTitle.setText("投诉最终回复函");
                    fillReplayInfo();
                    companyResultView.setText("处理结果");
                    // With kind1 == 1, the company text is the reply's yaodian field and the
                    // center text is its zhongxin field. Otherwise the company reply content is
                    // shown and the center block is hidden.
                    companyContentView.setText( complaint.getCompanyAdjustOrFinalReplay().getYaodian());

                    if(kind == 1){ //有中心回复
                        centerAdjustLayout.setVisibility(View.VISIBLE);
                        centerAdjustLabel.setText("消费者事务中心回复");
                        adjustContentView.setText( complaint.getFinalAdjustOrCenterReplay().getZhongxin());
                    }else{
                        centerAdjustLayout.setVisibility(View.GONE);
                    }
                }else{
                    resultTitle.setText("投诉最终回复函");
                    fillReplayInfo();
                    companyResultView.setText("处理结果");
                    companyContentView.setText( complaint.getCompanyAdjustOrFinalReplay().getReplayContent());
                    centerAdjustLayout.setVisibility(View.GONE);
                }
                choiceLayout.setVisibility(View.VISIBLE);
                adviceInfoView.setVisibility(View.VISIBLE);
                // append adds to the layout's existing text instead of replacing it.
                // showResultByFlag runs once per onCreate, so the note appears once.
                // continueWaitButton's visibility is not touched in this branch and stays as the
                // layout sets it.
                adviceInfoView.append("(如需继续等待，点击返回)");
                continueWaitButton.setText("返回");
                addInfoButton.setText("补充信息");

                //绑定侦听事件
                continueWaitButton.setOnClickListener(new SingleDetailCloseListener(this));//返回
                addInfoButton.setOnClickListener(new SingleDetailRetryListener(this));//补充信息
                break;

        }
    }

    /**
     * Must run after setContentView and after complaint is assigned, since it reads the cptId.
     */
    public final void bindViews(){
        backIcon = (ImageView)findViewById(R.id.iv_detial_back);
        // Clicks on the back icon, and on both buttons until showResultByFlag replaces their
        // listeners, go to onClick, which acts only on the back icon.
        backIcon.setOnClickListener(SingleRepetitionDetial.this);
        resultTitle = (TextView)findViewById(R.id.tv_result_title);
        complaintCodeView = (TextView)findViewById(R.id.tv_complaint_code);
        replayUnitView = (TextView)findViewById(R.id.tv_replay_unit);
        replayDateView = (TextView)findViewById(R.id.tv_replay_date);
        companyDealLayout = (LinearLayout)findViewById(R.id.ll_compamy_center_deal);
        companyResultView = (TextView)findViewById(R.id.tv_company_center_result);
        companyContentView = (TextView)findViewById(R.id.tv_company_center_content);

        centerAdjustLayout = (LinearLayout)findViewById(R.id.ll_center_adjust_or_replay);
        centerAdjustLabel = (TextView)findViewById(R.id.tv_center_adjust_or_replay);
        adjustContentView = (TextView)findViewById(R.id.tv_adjust_replay_content);

        choiceLayout = (LinearLayout)findViewById(R.id.ll_my_choose);
        adviceInfoView = (TextView)findViewById(R.id.tv_show_advice_info);

        continueWaitButton =(Button)findViewById(R.id.btn_continue_wait);
        continueWaitButton.setOnClickListener(this);
        addInfoButton =(Button)findViewById(R.id.btn_add_info);
        addInfoButton.setOnClickListener(this);

        // Lets long reply text scroll inside its own TextView.
        companyContentView.setMovementMethod(new ScrollingMovementMethod());
        adjustContentView.setMovementMethod(new ScrollingMovementMethod());

        // String concatenation turns a null cptId into the text "null" instead of throwing.
        complaintCodeView.setText(""+complaint.getCptId());

    }

    /**
     * Reads the unit and date from the company reply, which must be non-null. The text "null"
     * counts as missing because optString turns a JSON null into it. For example, a null replyDate
     * shows 请耐心等待 in the date view, while a disposeName with spaces around it is shown trimmed.
     */
    public final void fillReplayInfo(){
        String name =complaint.getCompanyAdjustOrFinalReplay().getReplayUnit();
        String time =complaint.getCompanyAdjustOrFinalReplay().getReplayTime();

        if(name !=null && !name.equals("null") && !name.equals("")){
            replayUnitView.setText(complaint.getCompanyAdjustOrFinalReplay().getReplayUnit().trim());
        }else{
            replayUnitView.setText("请耐心等待");
        }

        if(time !=null && !time.equals("null") && !time.equals("")){
            replayDateView.setText(time.trim());
        }else{
            replayDateView.setText("请耐心等待");
        }
    }

    //评价dialog
    public final void showRatingDialog(){
        // Positions 0 to 5 run from most to least satisfied. Item 0 is preselected, which matches
        // ratingIndex's starting value.
        String[] items = new String[]{"非常满意","比较满意","满意","基本满意","不满意","很不满意"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请评价");
        builder.setSingleChoiceItems(items, 0, new SingleDetailOptionListener(this));
        builder.setPositiveButton("确定",new SingleDetailConfirmListener(this));
        builder.setNegativeButton("取消", new SingleDetailCancelListener(this));
        ratingDialog = builder.create();
        // Back presses and outside touches do not close it, so the user leaves only through 确定 or
        // 取消.
        ratingDialog.setCancelable(false);
        ratingDialog.setCanceledOnTouchOutside(false);
        ratingDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrollview_single_repetition_detial);
        // The extra must be present, because its getters are called right away. The three fields
        // are copied before bindViews and showResultByFlag, which read them.
        complaint = (RepetionComplaint)getIntent().getSerializableExtra("repetitionItem");
        flag = complaint.getFlag();
        kind = complaint.getKind();
        kind1 = complaint.getKind1();
        bindViews();//绑定控件
        showResultByFlag();
    }

    @Override
    public void onDestroy() {
        if(complaint !=null){ complaint= null;}
        // Dismissing the dialogs before the activity is destroyed keeps their windows from
        // leaking.
        if(ratingDialog != null){ ratingDialog.dismiss();}
        if(appealDialog != null){ appealDialog.dismiss();}
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; clicks from the other views registered with this listener
        // do nothing.
        switch (v.getId()){
            case R.id.iv_detial_back:
                finish();
                break;
        }
    }

    /**
     * Stores the selected rating position, and getRating reads it back. Returns the same
     * index.
     */
    public static int setRating(SingleRepetitionDetial detial, int index){
        detial.ratingIndex = index;
        return index;
    }
}
