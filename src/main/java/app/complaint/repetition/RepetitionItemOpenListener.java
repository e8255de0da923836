/*
 * Opens the single-complaint detail screen when a row's detail view is tapped. It is installed on
 * RepetitionListAdapter through setOpenListener and receives the complaint from
 * RepetitionDetailClickListener.
 */
package app.complaint.repetition;

import android.content.Intent;

import com.lorbetia.android.complaints.entity.RepetionComplaint;
import com.lorbetia.android.complaints.tousuprocess.RepetitionListFragment;
import com.lorbetia.android.complaints.tousuprocess.SingleRepetitionDetial;

public class RepetitionItemOpenListener implements RepetitionListAdapter.ItemClickListener {
    public final RepetitionListFragment fragment;

    public RepetitionItemOpenListener(RepetitionListFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onRepetitionClick(RepetionComplaint complaint) {
        Intent intent=new Intent(fragment.getActivity(), SingleRepetitionDetial.class);
        // The complaint travels under the "repetitionItem" key, so RepetionComplaint must be
        // Serializable or Parcelable. The fragment must be attached for getActivity() to be
        // non-null.
        intent.putExtra("repetitionItem",complaint);
        fragment.getActivity().startActivity(intent);

    }
}
