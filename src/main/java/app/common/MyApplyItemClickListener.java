/*
 * Opens the detail screen for a tapped entry of the apply list, copying that entry's code,
 * company, reply time, reply text and remark into the intent.
 */
package app.common;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorbetia.android.complaints.ApplyDetialMsg;
import com.lorbetia.android.complaints.MyApplyInfoList;
import com.lorbetia.android.complaints.entity.AddAdjustBean;

public class MyApplyItemClickListener implements AdapterView.OnItemClickListener {

    public final MyApplyInfoList myApplyInfoList;

    public MyApplyItemClickListener(MyApplyInfoList myApplyInfoList) {
        this.myApplyInfoList = myApplyInfoList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes the activity's list directly, so list order and adapter row
        // order must match.
        AddAdjustBean.CompInfo comp = MyApplyInfoList.getApplyList(myApplyInfoList).get(position);
        Intent intent = new Intent(myApplyInfoList, ApplyDetialMsg.class);
        intent.putExtra("replaycode", comp.getCompcode()); // 回复编码
        intent.putExtra("replaycompany", comp.getCompany());
        intent.putExtra("reptime", comp.getReplaytime()); // 回复时间
        intent.putExtra("replay", comp.getReply()); // 回复内容
        intent.putExtra("beizhu", comp.getBeizhu()); // 备注内容
        myApplyInfoList.startActivity(intent);
    }
}
