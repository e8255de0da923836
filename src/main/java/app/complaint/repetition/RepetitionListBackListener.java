/*
 * Closes the host activity of the repetition list fragment on click. The fragment must be attached
 * so that getActivity() is non-null.
 */
package app.complaint.repetition;

import android.view.View;

import com.lorbetia.android.complaints.tousuprocess.RepetitionListFragment;

public class RepetitionListBackListener implements View.OnClickListener {
    public final RepetitionListFragment fragment;

    public RepetitionListBackListener(RepetitionListFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
