/*
 * Serves as KefuAdapter's row-tap handler. It builds an explicit intent to ChattingAct from the
 * fragment's activity and passes the tapped agent's data in a Bundle.
 */
package app.client.android.core.view.kefu;

import android.content.Intent;
import android.os.Bundle;

import com.lorbetia.android.complaints.entity.KefuUser;
import com.lorbetia.android.complaints.websocketview.chatting.ChattingAct;
import com.lorbetia.android.complaints.websocketview.kefumvp.KefuFragment;

/**
 * Opens the chat with the tapped agent, passing "kefuaccount" and "kefunickname".
 */
public class KefuItemClickListener implements KefuAdapter.OnItemClickListener {

    public final KefuFragment fragment;

    public KefuItemClickListener(KefuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(KefuUser user) {
        // The fragment must be attached; otherwise getActivity() is null and building the intent
        // fails.
        Intent chattingIntent = new Intent(fragment.getActivity(), ChattingAct.class);
        Bundle data = new Bundle();
        data.putString("kefuaccount", user.getAccount());
        data.putString("kefunickname", user.getNickName());
        chattingIntent.putExtras(data);
        fragment.getActivity().startActivity(chattingIntent);
    }
}
