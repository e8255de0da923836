/*
 * Success page for a new complaint. onCreate takes the result JSON passed under "complaintcode"
 * and pulls out its cptId. onCreateView runs later, shows that id in tousuCodeTV and hooks the
 * code text and the back button to listener objects that receive this fragment.
 */
package com.lorbetia.android.complaints.tousuprocess;

import app.complaint.repetition.ComplaintSucCloseListener;
import app.complaint.repetition.ComplaintSucDoneListener;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorbetia.android.complaints.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件名称: ComplaintSucFragment
 * 简要描述: 投诉成功页面
 */
public class ComplaintSucFragment extends Fragment{

    public final String TAG = ComplaintSucFragment.class.getSimpleName();
    public String cptId ,complaintCode;
    public TextView complaintCodeView;
    public Button backButton;

    public final void parseCptId(String json){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            // A missing cptId yields "", so the view shows empty text. A parse failure leaves
            // cptId null, the null check in onCreateView skips setText, and the layout's own text
            // remains.
            cptId = jsonObject.optString("cptId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle =getArguments();
        if(bundle != null){
            complaintCode = bundle.getString("complaintcode");
            parseCptId(complaintCode); //此处获取cptId
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_tousu_result,container,false);
        complaintCodeView = (TextView)view.findViewById(R.id.tousuCodeTV);
        backButton = (Button)view.findViewById(R.id.tousuBackBtn);

        // The code text itself, not only the button, gets a click listener.
        complaintCodeView.setOnClickListener(new ComplaintSucCloseListener(this));
        if(cptId !=null){ complaintCodeView.setText(cptId);}
        backButton.setOnClickListener(new ComplaintSucDoneListener(this));

        return view;
    }

}
