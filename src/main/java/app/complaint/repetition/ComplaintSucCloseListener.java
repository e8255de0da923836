/*
 * Closes the host activity of the complaint-success fragment on click. The fragment must be
 * attached, because getActivity() returns null otherwise.
 */
package app.complaint.repetition;

import android.view.View;

import com.lorbetia.android.complaints.tousuprocess.ComplaintSucFragment;

public class ComplaintSucCloseListener implements View.OnClickListener {
    public final ComplaintSucFragment fragment;

    public ComplaintSucCloseListener(ComplaintSucFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
