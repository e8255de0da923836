/*
 * RecyclerView adapter for the conversation list, one row per message. onBindViewHolder fills in
 * the name from a stored user lookup, plus the time, the content and an unread badge. It also
 * attaches new per-row listeners that defer to the adapter's two callback fields. Those fields are
 * set by setItemClickListener and setLongClickListener and read back through the static getters.
 * The message list is held by reference, so removeItem edits the caller's list.
 */
package app.websocket.huihua;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ChatMessageStore;
import app.util.DateUtils;

import com.lorbetia.android.complaints.R;
import com.lorbetia.android.complaints.entity.KefuUser;
import com.lorbetia.android.complaints.entity.WebSocketChatMessage;

import java.util.List;

public class KefuListAdapter extends RecyclerView.Adapter<KefuListAdapter.KefuViewHolder> {
    /**
     * Read at click time by KefuItemClickListener; if it was never set, a tap dereferences null.
     */
    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener longClickListener;
    public Context mContext;
    public List<WebSocketChatMessage> messages;
    public LayoutInflater inflater;
    
    public KefuListAdapter(Context context, List<WebSocketChatMessage> msgs) {
        this.mContext = context;
        this.messages = msgs;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Removes the row from the shared list and sends both a single-removal notice and a full
     * refresh. The full refresh rebinds the visible rows, so the positions captured by the
     * long-click listeners match the new indices. An out-of-range position throws from List.remove
     * before any notice is sent.
     */
    public void removeItem(int position) {
        messages.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }
    
    public static interface OnItemClickListener {
        void onItemClick(WebSocketChatMessage message);
    }

    public static interface OnItemLongClickListener {
        void onItemLongClick(WebSocketChatMessage message, int position);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
    
    @Override
    public KefuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.recycler_huihua_item, parent, false);
        return new KefuViewHolder(itemView);
    }

    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public static OnItemClickListener getItemClickListener(KefuListAdapter adapter) {
        return adapter.itemClickListener;
    }

    public static OnItemLongClickListener getLongClickListener(KefuListAdapter adapter) {
        return adapter.longClickListener;
    }

    @Override
    public void onBindViewHolder(KefuViewHolder holder, int position) {
        WebSocketChatMessage message = messages.get(position);
        KefuUser kefuUser = ChatMessageStore.findKefuUser(message.getFromUser());
        holder.nameText.setText(kefuUser.getNickName());
        holder.timeText.setText(DateUtils.formatTimestamp(String.valueOf(message.getTime()), ""));
        holder.contentText.setText(message.getContent());
        // A null result hides the badge; any non-null string is shown exactly as returned.
        String unreadCount = ChatMessageStore.getUnreadBadge(message.getFromUser(), message.getToUser());//获取未读消息数量
        if (unreadCount != null) {
            holder.newMsgText.setText(unreadCount);
            holder.newMsgText.setVisibility(View.VISIBLE);
        } else {
            // Hidden explicitly, because the holder may be recycled from a row that showed a
            // badge.
            holder.newMsgText.setVisibility(View.GONE);
        }
        // New listeners are created on every bind so that each captures the message and position
        // of the row currently bound.
        holder.layout.setOnClickListener(new KefuItemClickListener(this, message));//单击事件
        holder.layout.setOnLongClickListener(new KefuItemLongClickListener(this, message, position));//长点击事件
    }
    
    class KefuViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public TextView nameText;
        public TextView timeText;
        public TextView contentText;
        public TextView newMsgText;

        public KefuViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.ll_huihua_kefu);
            nameText = itemView.findViewById(R.id.tv_kefuName);
            timeText = itemView.findViewById(R.id.tv_msgTime);
            contentText = itemView.findViewById(R.id.tv_msg_content);
            newMsgText = itemView.findViewById(R.id.tv_new_msg);
        }
    }
}
