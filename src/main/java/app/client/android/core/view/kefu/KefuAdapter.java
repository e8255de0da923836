/*
 * RecyclerView adapter over a list of KefuUser that the caller owns and sorts. Each bound row
 * shows the nickname and, only on the first row of its letter, the letter header found by
 * getPositionForSection. Taps go to the optional OnItemClickListener. setList swaps the list and
 * redraws every row.
 */
package app.client.android.core.view.kefu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorbetia.android.complaints.R;
import com.lorbetia.android.complaints.entity.KefuUser;

import java.util.List;

/**
 * One row per agent: its nickname, under a letter header on the first row of each letter. The list
 * is expected sorted by letter.
 */
public class KefuAdapter extends RecyclerView.Adapter<KefuAdapter.KefuHolder> {

    public interface OnItemClickListener {
        void onItemClick(KefuUser user);
    }

    public Context mContext;
    public List<KefuUser> list;
    public OnItemClickListener itemClickListener;

    public KefuAdapter(Context context, List<KefuUser> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Keeps the given list itself rather than a copy, so changes made to it later show at the next
     * redraw.
     */
    public void setList(List<KefuUser> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * The first row whose letter is section, or -1.
     */
    public int getPositionForSection(int section) {
        // Linear scan that compares the first char of each user's letters with section as a char
        // code ('B' is 66). The list must be sorted for the first match to start the section, and
        // every nameLetters must be non-empty or charAt throws.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getNameLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public KefuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_kefu_item, parent, false);
        return new KefuHolder(itemView);
    }

    @Override
    public void onBindViewHolder(KefuHolder holder, int position) {
        final KefuUser user = list.get(position);
        String letter = user.getNameLetters();
        // Shows the header only on the first row of a letter. With letters A, A, B, rows 0 and 2
        // get headers. The scan runs again on every bind.
        if (position == getPositionForSection(letter.charAt(0))) {
            holder.letterText.setText(letter);
            holder.letterText.setVisibility(View.VISIBLE);
        } else {
            // Both branches set visibility because holders are recycled, and a reused holder may
            // still show an earlier header.
            holder.letterText.setVisibility(View.GONE);
        }
        holder.nameText.setText(user.getNickName());
        // A new listener on each bind captures this row's user. The null check lets taps do
        // nothing until setItemClickListener is called.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(user);
                }
            }
        });
    }

    static class KefuHolder extends RecyclerView.ViewHolder {
        public View itemLayout;
        public TextView letterText;
        public TextView nameText;

        KefuHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.ll_kefu_item);
            letterText = itemView.findViewById(R.id.tv_kefu_letter);
            nameText = itemView.findViewById(R.id.tv_kefu_nickname);
        }
    }
}
