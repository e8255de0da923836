/*
 * Shows a menu of four tappable text entries and opens a different screen for each. The phone
 * number arrives as the "mobile" extra of the hosting activity's intent and is read in
 * onActivityCreated. It is then passed on to three of the four screens. The views are looked up
 * through the activity once the layout from onCreateView is attached, and this fragment is bound
 * as the single click listener for all of them.
 */
package com.lorbetia.android.complaints.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbetia.android.complaints.AdviceAct;
import com.lorbetia.android.complaints.CenterTousuReplenishAct;
import com.lorbetia.android.complaints.PraiseAct;
import com.lorbetia.android.complaints.R;
import com.lorbetia.android.complaints.ZixunAct;

public class BookFragment extends Fragment implements View.OnClickListener{

    public String mobile;
    public TextView centerTv,zixunTv,goodTv,adviceTv;

    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);


        // Set before any click can fire, because the listeners are bound only at the end of this
        // method. It is null when the intent lacks the extra, and is then passed on as null.
        Intent intent = getActivity().getIntent();
        mobile = intent.getStringExtra("mobile");

        centerTv = (TextView)getActivity().findViewById(R.id.tousu_center);
        zixunTv = (TextView)getActivity().findViewById(R.id.tousu_zixun);
        goodTv = (TextView)getActivity().findViewById(R.id.tousu_good);
        adviceTv = (TextView)getActivity().findViewById(R.id.tousu_advices);

        bindClickListeners();
    }


    public void bindClickListeners(){

        centerTv.setOnClickListener(this);
        zixunTv.setOnClickListener(this);
        goodTv.setOnClickListener(this);
        adviceTv.setOnClickListener(this);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_shiwuzhongxin_main, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 3: {
                getActivity();
                break;
            }
            case 1: {
                getActivity();
                break;
            }

        }
    }

    //点击回调
    public void onClick(View v){
        // Dispatches by view id. The praise and advice screens are started for a result with
        // request codes 3 and 4, so onActivityResult receives those codes. The center and consult
        // screens go through their own static start helpers instead.
        switch (v.getId()){

            case R.id.tousu_center:
                CenterTousuReplenishAct.start(getActivity(),mobile);
                break;

            case R.id.tousu_zixun:
                ZixunAct.start(getActivity());
                break;

            case R.id.tousu_good:

                Intent goodIntent = new Intent(getActivity(), PraiseAct.class);
                goodIntent.putExtra("mobile",mobile);
                startActivityForResult(goodIntent,3);
                break;

            case R.id.tousu_advices:
                Intent adviceIntent = new Intent(getActivity(), AdviceAct.class);
                adviceIntent.putExtra("mobile",mobile);
                startActivityForResult(adviceIntent,4);
                break;
        }

    }

}
