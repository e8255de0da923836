/*
 * Dialog button handler that closes the dialog and then asks the advice activity to pick from the
 * gallery for the slot position given at construction.
 */
package app.common;

import android.content.DialogInterface;

import com.lorbetia.android.complaints.AdviceAct;

public class AdviceDeleteListener implements DialogInterface.OnClickListener {    
	public final AdviceAct adviceAct;
	public final int position;
	
	public AdviceDeleteListener(AdviceAct adviceAct, int position) {
		this.adviceAct = adviceAct;
		this.position = position;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {  
		dialog.dismiss();
		AdviceAct.pickFromGalleryFor(adviceAct, position);
	}
}
