package app.complaint.repetition;

import android.view.View;

import com.lorbetia.android.complaints.entity.RepetionComplaint;

public class RepetitionDetailClickListener implements View.OnClickListener {
    public final RepetitionListAdapter adapter;
    public final RepetionComplaint complaint;

    public RepetitionDetailClickListener(RepetitionListAdapter repetitionListAdapter, RepetionComplaint repetionComplaint) {
        this.adapter=repetitionListAdapter;
        this.complaint=repetionComplaint;
    }

    @Override
    public void onClick(View v) {
        // Forwards the bound complaint to the adapter's listener, which must already be set
        // through setOpenListener.
        adapter.listener.onRepetitionClick(complaint);
    }

}
