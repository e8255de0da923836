/*
 * Click handler for one contact row. It reads the ResultBean's phone number at click time, not
 * when the handler is built. It then either opens the dialer with that number or shows a short
 * toast, and both go through the adapter's activity.
 */
package app.base.core.common;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lorbetia.android.complaints.SearchContactAct;
import com.lorbetia.android.complaints.entity.ResultBean;

/**
 * Dials the airline's complaint phone, or shows a toast when it has none (an empty number, or
 * "无" as the airline list writes it). The airline twin of app.common.SearchAirportPhoneCallListener.
 */
public class PhoneClickListener implements View.OnClickListener {
    /**
     * Only the adapter's activity is used, as the context for the dialer intent and the toast.
     */
    public final SearchContactAct.ContactAdapter adapter;
    public final ResultBean resultBean;

    public PhoneClickListener(SearchContactAct.ContactAdapter adapter, ResultBean resultBean) {
        this.adapter = adapter;
        this.resultBean = resultBean;
    }

    @Override
    public void onClick(View view) {
        String phone = resultBean.getPhoneNum();
        // The null test comes first, so length() and equals() never run on a null number.
        if (phone != null && phone.length() >= 1 && !phone.equals("无")) {
            // ACTION_DIAL only fills in the dialer; the user still places the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            // NEW_TASK starts the dialer in its own task, apart from the screen's task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.activity.startActivity(intent);
        } else {
            Toast.makeText(adapter.activity, "暂无投诉电话", Toast.LENGTH_SHORT).show();
        }
    }
}
