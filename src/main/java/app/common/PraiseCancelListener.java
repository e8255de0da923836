/*
 * Dialog button handler for the praise screen that only dismisses the dialog; the stored activity
 * is not used here.
 */
package app.common;

import android.content.DialogInterface;

import com.lorbetia.android.complaints.PraiseAct;

/**
 * 个人表扬--取消点击事件
 */
public class PraiseCancelListener implements DialogInterface.OnClickListener {

    public final PraiseAct praiseAct;

    public PraiseCancelListener(PraiseAct praiseAct) {
        this.praiseAct = praiseAct;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
