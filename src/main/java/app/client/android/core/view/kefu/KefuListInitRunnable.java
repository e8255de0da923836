/*
 * Holds the fragment and the loaded agents until run. It then builds a fresh KefuAdapter on them
 * and lets the fragment wire up the listeners and filter the list.
 */
package app.client.android.core.view.kefu;

import com.lorbetia.android.complaints.entity.KefuUser;
import com.lorbetia.android.complaints.websocketview.kefumvp.KefuFragment;

import java.util.List;

/**
 * Runs on the UI thread once the agents are loaded: attaches the layout manager and the adapter,
 * binds the listeners, and shows the agents sorted (filtered by any text already typed).
 */
public class KefuListInitRunnable implements Runnable {

    public final KefuFragment fragment;
    public final List<KefuUser> users;

    public KefuListInitRunnable(KefuFragment fragment, List<KefuUser> users) {
        this.fragment = fragment;
        this.users = users;
    }

    @Override
    public void run() {
        fragment.kefuRecycler.setLayoutManager(fragment.layoutManager);
        // Each run replaces any earlier adapter with one over this batch of users.
        fragment.kefuAdapter = new KefuAdapter(fragment.getActivity(), users);
        fragment.kefuRecycler.setAdapter(fragment.kefuAdapter);
        fragment.bindListeners();
        // Runs last because filtering needs the new adapter. Passing the current search text keeps
        // a query typed during loading.
        fragment.filterUsers(fragment.searchEdit.getText().toString());
    }
}
