/*
 * Click handler that forwards a tap to MainActivity.triggerComplaint for the main activity it was
 * built with.
 */
package app.common;

import android.view.View;

import com.lorbetia.android.complaints.MainActivity;

public class MainFirstClickListener implements View.OnClickListener {  
    public final MainActivity mainActivity;

    public MainFirstClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View v) {  
       MainActivity.triggerComplaint(mainActivity);
    }
}
