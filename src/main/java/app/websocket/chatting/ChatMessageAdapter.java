/*
 * RecyclerView adapter that draws a chat transcript with one row layout per message. Each row
 * shows either a sent bubble or a received bubble, depending on whether the sender equals the
 * account given at construction. A time header appears on the first row and on any row that comes
 * five minutes or more after the previous message. The adapter holds the caller's list directly,
 * so addMessage appends to that same list and notifies only the inserted row.
 */
package app.websocket.chatting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DateUtils;

import com.lorbetia.android.complaints.R;
import com.lorbetia.android.complaints.entity.WebSocketChatMessage;

import java.util.List;

public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.ChatMessageViewHolder> {

    public Context mContext;
    /**
     * Held by reference, not copied, so changes the caller makes to this list, or makes through
     * getMessages, are what the adapter renders.
     */
    public List<WebSocketChatMessage> messages;
    public LayoutInflater inflater;
    /**
     * Compared with each message's sender to decide which side of the screen the message is drawn
     * on.
     */
    public String selfAccount;

    public ChatMessageAdapter(Context context, List<WebSocketChatMessage> msgs, String account) {
        this.mContext = context;
        this.messages = msgs;
        inflater = LayoutInflater.from(mContext);
        this.selfAccount = account;
    }

    @Override
    public ChatMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.recycler_chatmsg_item, parent, false);
        return new ChatMessageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ChatMessageViewHolder holder, int position) {
        WebSocketChatMessage message = messages.get(position);
        // equals is called on getFromUser(), so a message with a null sender throws here. Both
        // branches set the visibility of both layouts, because a recycled holder may still show
        // the other side's layout.
        if (message.getFromUser().equals(selfAccount)) {//自己发的消息
            holder.sendText.setText(message.getContent());
            holder.receiveLayout.setVisibility(View.GONE);
            holder.sendLayout.setVisibility(View.VISIBLE);
        } else {//对方的消息
            holder.nickNameText.setText(message.getFromUser());
            holder.receiveText.setText(message.getContent());
            holder.receiveLayout.setVisibility(View.VISIBLE);
            holder.sendLayout.setVisibility(View.GONE);
        }
        // The first row has no predecessor to compare against, so it always shows its time.
        if (position == 0) {//第一条消息
            holder.timeText.setText(DateUtils.formatTimestamp(String.valueOf(message.getTime()), ""));
            holder.timeText.setVisibility(View.VISIBLE);
        } else {
            WebSocketChatMessage lastMessage = messages.get(position - 1);
            long timeSpace = message.getTime() - lastMessage.getTime();
            // Times are in milliseconds, and 1000 * 60 * 5 = 300000. For example, a previous time
            // of 1,000,000 and a current time of 1,300,000 give 300000, so the header shows; a
            // current time of 1,299,999 would hide it.
            if (timeSpace >= 1000 * 60 * 5) {//间隔不少于5分钟
                holder.timeText.setText(DateUtils.formatTimestamp(String.valueOf(message.getTime()), ""));
                holder.timeText.setVisibility(View.VISIBLE);
            } else {
                // Hidden explicitly so that a recycled holder does not keep a header from an
                // earlier row.
                holder.timeText.setVisibility(View.GONE);
            }
        }
    }

    @Override//获取消息列表的大小
    public int getItemCount() {
        return messages.size();
    }

    class ChatMessageViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout receiveLayout;
        public RelativeLayout sendLayout;
        public TextView timeText;
        public TextView nickNameText;
        public TextView receiveText;
        public TextView sendText;

        public ChatMessageViewHolder(View itemView) {
            super(itemView);
            receiveLayout = itemView.findViewById(R.id.rl_receive);
            sendLayout = itemView.findViewById(R.id.rl_send);
            timeText = itemView.findViewById(R.id.tv_chat_time);
            nickNameText = itemView.findViewById(R.id.tv_nickName_receive);
            receiveText = itemView.findViewById(R.id.tv_msg_receive);
            sendText = itemView.findViewById(R.id.tv_msg_send);
        }
    }

    public void addMessage(WebSocketChatMessage message) {
        messages.add(message);
        // Only the new last index is notified, so rows already on screen are not rebound.
        notifyItemInserted(messages.size() - 1);
    }

    public List<WebSocketChatMessage> getMessages() {
        return messages;
    }
}
