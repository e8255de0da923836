/*
 * Binds a list of repeated complaints to a RecyclerView. Each row shows the complaint id, flight
 * time and flight number under fixed labels. onCreateViewHolder inflates a row and its holder
 * finds the five text views once, then onBindViewHolder fills them for each position. A tap on the
 * detail text goes through RepetitionDetailClickListener to the ItemClickListener set by
 * setOpenListener.
 */
package app.complaint.repetition;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbetia.android.complaints.R;
import com.lorbetia.android.complaints.entity.RepetionComplaint;

import java.util.List;

public class RepetitionListAdapter  extends RecyclerView.Adapter<RepetitionListAdapter.RepetitionViewHolder>{
    public Context context;
    public LayoutInflater inflater;
    /**
     * Held by reference. Changing it later needs a notify call for the rows to update.
     */
    public List<RepetionComplaint> complaints;
    /**
     * Null until setOpenListener is called. It must be set before any detail tap, because the
     * click listener calls it without a check.
     */
    public ItemClickListener listener;

    public void setOpenListener(ItemClickListener openListener){
        listener=openListener;
    }
    public RepetitionListAdapter(Context context, List<RepetionComplaint> list) {
        this.context=context;
        complaints=list;
        // Built once from the constructor's context and reused for every row.
        inflater= LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        return complaints.size();
    }

    @Override
    public void onBindViewHolder(RepetitionViewHolder holder, int position) {
        final RepetionComplaint complaint=complaints.get(position);
        // Fixed label strings are set on every bind, while the other three fields come from the
        // complaint.
        holder.codeView.setText("投诉编号");
        holder.delayCodeView.setText(complaint.getCptId());
        holder.flightTimeView.setText(complaint.getFlightTime());
        holder.flightNumView.setText(complaint.getFlightNo());
        holder.detailView.setText("详细信息");
        // A fresh listener on each bind replaces the one from the holder's earlier row, so a
        // recycled holder always forwards its current complaint.
        holder.detailView.setOnClickListener(new RepetitionDetailClickListener(this,complaint));
    }



    @Override
    public RepetitionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent gives correct layout params. False for attachToRoot lets RecyclerView add
        // the view itself.
        View view=inflater.inflate(R.layout.act_my_apply_info_list_item,parent,false);
        return new RepetitionViewHolder(view);
    }

    class RepetitionViewHolder extends RecyclerView.ViewHolder{
        public TextView codeView;
        public TextView delayCodeView;
        public TextView flightTimeView;
        public TextView flightNumView;
        public TextView detailView;

        public RepetitionViewHolder(View view) {
            super(view);
            codeView=(TextView)view.findViewById(R.id.appTVcode);
            delayCodeView=(TextView)view.findViewById(R.id.appalyDelayCode);
            flightTimeView=(TextView)view.findViewById(R.id.applayFlightTime);
            flightNumView=(TextView)view.findViewById(R.id.applayFlightNum);
            detailView=(TextView)view.findViewById(R.id.applayFinalContext);
        }
    }

    /**
     * The callback that receives the complaint whose detail text was tapped.
     */
    public interface ItemClickListener {
        public void onRepetitionClick(RepetionComplaint complaint);
    }

}
