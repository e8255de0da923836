/*
 * Receives the raw complaint-result JSON as the "results" extra, reads its if_recur field and
 * shows one of two fragments in fl_complaint_content: a repetition list for "yes" or a success
 * page for "no". onCreate hands the string to parseResult, which calls showFragment. showFragment
 * starts a transaction, lets removeFragments queue removals on that same transaction, then adds
 * the new fragment with the whole JSON string as its argument and commits.
 */
package com.lorbetia.android.complaints.tousuprocess;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lorbetia.android.complaints.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintResultAct extends AppCompatActivity{

    public final String TAG = ComplaintResultAct.class.getSimpleName();
    public String ifRecur;
    public String results;//投诉结果
    public FragmentManager fragmentManager;
    /**
     * Set by showFragment and read by removeFragments, so the removals and the replace go out in
     * one commit.
     */
    public FragmentTransaction fragmentTransaction;
    public Fragment currentFragment,previousFragment;
    public FrameLayout contentLayout;

    //启动方法
    public static void start(Context context, String results){
        // The context must be an Activity, because it is cast and finished right after the new
        // screen starts; that takes the caller off the back stack.
        Intent intent = new Intent(context , ComplaintResultAct.class);
        intent.putExtra("results", results);
        context.startActivity(intent);
        ((Activity) context).finish();
    }


    // 根据if_recur查询结果 替换不同fragment
    public final void showFragment(String ifRecur){
        // 获取fragment管理者和事务
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        // Must come after beginTransaction, since removeFragments queues its removals on
        // fragmentTransaction.
        removeFragments();

        //bundle携带数据
        Bundle arguments = new  Bundle();

        // The whole results JSON, not one field of it, goes to the fragment under the key its
        // onCreate reads back ("repetitionlist" or "complaintcode"). Any value other than "yes" or
        // "no" adds no fragment, and the commit then carries only the removals.
        if(ifRecur.equals("yes")){
            currentFragment = new RepetitionListFragment();
            fragmentTransaction.replace(R.id.fl_complaint_content,currentFragment);
            arguments.putString("repetitionlist",results);
            currentFragment.setArguments(arguments);
        }else if(ifRecur.equals("no")){
            currentFragment = new ComplaintSucFragment();
            fragmentTransaction.replace(R.id.fl_complaint_content,currentFragment);
            arguments.putString("complaintcode",results);
            currentFragment.setArguments(arguments);
        }
        // The arguments were attached above, while the fragment is still detached, and commit then
        // schedules the change.
        fragmentTransaction.commit();
    }

    //解析json
    public final void parseResult(String result){
        JSONObject jsonObject = null;
        try {
            // A malformed string throws here and is only logged, so the content frame stays empty.
            // optString gives "" when if_recur is missing, and "" matches neither branch of
            // showFragment.
            jsonObject = new JSONObject(result);
            ifRecur =jsonObject.optString("if_recur");
            if(ifRecur != null){
                showFragment(ifRecur);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // current 和 previous 可能为 null，先处理 current，再处理 previous
    public final void removeFragments(){

        if(currentFragment != null)
        { fragmentTransaction.remove(currentFragment); }

        if(previousFragment != null)
        { fragmentTransaction.remove(previousFragment); }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complait_record);

        contentLayout =(FrameLayout)findViewById(R.id.fl_complaint_content);

        results = getIntent().getStringExtra("results");

        // Without the extra the user gets only a toast, and no fragment is shown.
        if(results !=null){
            parseResult( results);//解析json 分类作展示
        }else{
            Toast.makeText(this,"获取数据失败",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
