/*
 * A click finishes the activity that hosts the fragment. getActivity() returns null once the
 * fragment is detached, so this must only fire while the fragment is attached.
 */
package app.client.android.core.view.kefu;

import android.view.View;

import com.lorbetia.android.complaints.websocketview.kefumvp.KefuFragment;

/**
 * Back closes the customer-service screen.
 */
public class BackClickListener implements View.OnClickListener {

    public final KefuFragment fragment;

    public BackClickListener(KefuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
