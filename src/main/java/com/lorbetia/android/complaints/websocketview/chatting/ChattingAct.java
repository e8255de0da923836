/*
 * Shows a one-to-one chat between the account read by getSavedPhone and the peer account passed in
 * the launch extras, and keeps the messages in the default Realm. onCreate reads both accounts,
 * opens the Realm and attaches an MvpPresenter before starting its load. showLoading must run
 * before showMessages, because showMessages dismisses the dialog that showLoading creates.
 * showMessages then posts a ChattingInitRunnable, which receives only the activity and reaches its
 * state through the static accessors at the end. Sent and received messages go to chatAdapter and
 * are copied into Realm by saveMessage, so chatAdapter must be set through setChatAdapter before
 * any message arrives or is sent.
 */
package com.lorbetia.android.complaints.websocketview.chatting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.client.android.core.socket.WebSocketError;
import app.client.android.core.socket.WebSocketEvent;
import app.util.ChatMessageCodec;
import app.websocket.base.WebSocketActivity;
import app.websocket.chatting.ChatMessageAdapter;
import app.websocket.chatting.ChattingInitRunnable;
import app.websocket.huihua.MvpPresenter;
import app.websocket.huihua.MvpView;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import com.lorbetia.android.complaints.R;
import com.lorbetia.android.complaints.entity.WebSocketChatMessage;

import java.util.ArrayList;
import java.util.List;

public class ChattingAct extends WebSocketActivity
        implements View.OnClickListener, MvpView {

    public final String TAG = ChattingAct.class.getSimpleName();

    public LinearLayout chatRootLayout;
    public ImageView backButton;
    public TextView titleText;
    public RecyclerView messageRecycler;
    public EditText messageInput;
    public Button sendButton;
    public ProgressDialog loadingDialog;

    /**
     * History rows copied out of Realm. In this class only loadHistory adds to this list, and
     * getMessages exposes it.
     */
    public List<WebSocketChatMessage> messages = new ArrayList<>();
    public ChatMessageAdapter chatAdapter;
    public LinearLayoutManager layoutManager;
    /**
     * Set once in onCreate. sendMessage and getAccount call getSavedPhone again instead of reading
     * this field.
     */
    public String myAccount;
    /**
     * Peer taken from the "kefuaccount" extra. Only incoming messages from this account are shown
     * on screen.
     */
    public String kefuAccount;
    public String kefuNickname;

    /**
     * Opened in onCreate and closed in onDestroy. saveMessage, loadHistory and markPendingAsSent
     * all use this instance.
     */
    public Realm database;
    public MvpPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatting);

        Intent launchIntent = getIntent();
        // The launching intent must carry extras, or the getString calls below fail on a null
        // bundle. The "kefunickname" extra may be absent, which the title check handles.
        Bundle extras = launchIntent.getExtras();
        kefuAccount = extras.getString("kefuaccount");
        kefuNickname = extras.getString("kefunickname");
        myAccount = getSavedPhone();

        database = Realm.getDefaultInstance();
        presenter = new MvpPresenter();
        presenter.attachView(this);
        presenter.startLoading();

        initViews();

        // Without a nickname extra, the title keeps the text from the layout.
        if (kefuNickname != null) {
            titleText.setText(kefuNickname);
        }
    }

    public final void initViews() {
        chatRootLayout = (LinearLayout) findViewById(R.id.ll_chat_root);
        backButton = (ImageView) findViewById(R.id.chatting_back);
        titleText = (TextView) findViewById(R.id.tv_chatTitle);
        messageRecycler = (RecyclerView) findViewById(R.id.recycle_chatMsg);
        messageInput = (EditText) findViewById(R.id.ed_editMsg);
        sendButton = (Button) findViewById(R.id.btn_sendMsg);

        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // The list is vertical and not reversed, so the newest message is at the last index, which
        // is where scrollToLatest scrolls.
        layoutManager = new LinearLayoutManager(ChattingAct.this,
                LinearLayoutManager.VERTICAL, false);
        messageRecycler.setLayoutManager(layoutManager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sendMsg:
                sendMessage();
                break;
            case R.id.chatting_back:
                finish();
                break;
            default:
        }
    }

    @Override
    public String getAccount() {
        return getSavedPhone();
    }

    @Override
    public void showMessages(List<WebSocketChatMessage> messages) {
        loadingDialog.dismiss();
        // The messages argument is not used here. The runnable gets only the activity and reads
        // the history through the static accessors.
        runOnUiThread(new ChattingInitRunnable(this));
    }

    @Override
    public void showLoading() {
        loadingDialog = ProgressDialog.show(this, "\u8bf7\u7a0d\u7b49","\u6b63\u5728\u52a0\u8f7d\u79bb\u7ebf\u6d88\u606f");
        // A tap outside cannot close the dialog, so it stays until showMessages dismisses it.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    public void onMessageReceived(WebSocketEvent event) {
        // The lock is the event object itself, so it only excludes other code that synchronizes on
        // the same event.
        synchronized (event) {
            WebSocketChatMessage message = (WebSocketChatMessage) event.getData();
            String content = message.getContent();

            // Only a "loginSuccess" message whose isFirst is "true" raises the toast and is left
            // unsaved. A "loginSuccess" message with any other isFirst value falls into the else
            // branch and is stored like a normal message.
            if (content.equals("loginSuccess") && message.getIsFirst().equals("true")) {
                Toast.makeText(ChattingAct.this, "\u53ef\u4ee5\u804a\u5929\u5566\uff01",
                        Toast.LENGTH_SHORT).show();
            } else {
                String fromUser = message.getFromUser();

                // A message from another sender is not shown. It is stored with issended set to 0
                // instead.
                if (fromUser.equals(kefuAccount)) {
                    chatAdapter.addMessage(message);
                    scrollToLatest();
                } else {
                    message.setIssended(0);
                }

                // Both branches store the message, whether or not it was displayed.
                saveMessage(message);
            }

        }
    }

    @Override
    public void onSendMessageError(WebSocketError error) {
        Log.d(TAG, "onSendMessageError: \u83b7\u53d6\u5230\u9519\u8bef\u6d88\u606f" + error.toString());
        Toast.makeText(this, "\u53d1\u751f\u5f02\u5e38\uff0c\u8bf7\u9000\u51fa\u804a\u5929\u754c\u9762\u91cd\u65b0\u8fdb\u5165",
                Toast.LENGTH_SHORT).show();
    }

    public final void sendMessage() {
        String messageContent = messageInput.getText().toString();

        // Only the length is checked, so text made only of spaces is still sent.
        if (messageContent.length() < 1) {
            Toast.makeText(ChattingAct.this, "\u6d88\u606f\u4e3a\u7a7a",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        WebSocketChatMessage message = new WebSocketChatMessage(
                getSavedPhone(), kefuAccount, messageContent, 1, "false");

        // The encoded text goes out through the inherited sendMessage(String) overload. The
        // message is added to the list as soon as that call returns, without waiting for a reply.
        sendMessage(ChatMessageCodec.encode(message));
        chatAdapter.addMessage(message);
        messageInput.setText("");

        scrollToLatest();
        saveMessage(message);
    }

    public final void loadHistory() {
        // The two pairs of conditions around or() pick messages between the two accounts, and the
        // sort puts the oldest "time" first.
        RealmQuery query = database.where(WebSocketChatMessage.class);
        query.equalTo("fromUser", kefuAccount);
        query.equalTo("toUser", myAccount);
        query.or();
        query.equalTo("fromUser", myAccount);
        query.equalTo("toUser", kefuAccount);

        RealmResults list = query
                .findAll()
                .sort("time", Sort.ASCENDING);

        int size = list.size();

        // An empty history returns here, so markPendingAsSent is skipped.
        if (size < 1) {
            return;
        }

        for (int i = 0; i < size; i++) {
            WebSocketChatMessage message = (WebSocketChatMessage) list.get(i);
            // The row is copied into a new object so the list entry stays usable after the Realm
            // closes. Only these five fields are copied; any other field keeps its constructor
            // default.
            WebSocketChatMessage msg = new WebSocketChatMessage();

            msg.setTime(message.getTime());
            msg.setFromUser(message.getFromUser());
            msg.setToUser(message.getToUser());
            msg.setContent(message.getContent());
            msg.setIssended(message.getIssended());

            messages.add(msg);
        }

        markPendingAsSent();
    }

    public final void saveMessage(WebSocketChatMessage message) {
        // With no Realm the message is not stored. A failure inside the transaction is only
        // printed, and the caller never learns of it.
        if (database != null) {
            try {
                database.beginTransaction();
                // copyToRealm stores a copy, so the instance already held by the adapter stays an
                // ordinary object.
                database.copyToRealm(message);
                database.commitTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public final void markPendingAsSent() {
        RealmQuery query = database.where(WebSocketChatMessage.class);
        query.equalTo("fromUser", kefuAccount);
        query.equalTo("toUser", myAccount);
        query.or();
        query.equalTo("toUser", "all");
        query.equalTo("issended", Integer.valueOf(0));

        RealmResults list = query.findAll();
        int size = list.size();

        if (size < 1) {
            return;
        }

        database.beginTransaction();

        // Setting issended changes the field the live results are filtered on, so the live list
        // would shrink during the loop. The snapshot keeps all size rows in place so every one of
        // them is updated.
        RealmResults listCopy = list.createSnapshot();

        for (int i = 0; i < size; i++) {
            WebSocketChatMessage message = (WebSocketChatMessage) listCopy.get(i);
            message.setIssended(1);
        }

        database.commitTransaction();
    }

    public final void scrollToLatest() {
        // In this class it is called only right after addMessage, so the target index is at least
        // 0.
        messageRecycler.smoothScrollToPosition(chatAdapter.getMessages().size() - 1);
    }

    @Override
    public void onDestroy() {
        // The Realm is closed before super.onDestroy. Nothing in this class saves after this
        // point.
        database.close();
        presenter.clearViewRef();
        super.onDestroy();
    }

    /**
     * These static accessors let helpers that receive the activity, such as ChattingInitRunnable,
     * use its private workflow. getMyAccount, getSelfAccount and getUserAccount all return
     * myAccount.
     */
    public static void triggerLoadHistory(ChattingAct a) {
        a.loadHistory();
    }

    public static List<WebSocketChatMessage> getMessages(ChattingAct a) {
        return a.messages;
    }

    public static String getKefuAccount(ChattingAct a) {
        return a.kefuAccount;
    }

    public static String getMyAccount(ChattingAct a) {
        return a.myAccount;
    }

    public static String getSelfAccount(ChattingAct a) {
        return a.myAccount;
    }

    public static String getUserAccount(ChattingAct a) {
        return a.myAccount;
    }

    /**
     * In this class chatAdapter is assigned only here.
     */
    public static void setChatAdapter(ChattingAct a, ChatMessageAdapter adapter) {
        a.chatAdapter = adapter;
    }

    public static ChatMessageAdapter getChatAdapter(ChattingAct a) {
        return a.chatAdapter;
    }

    public static RecyclerView getMessageRecycler(ChattingAct a) {
        return a.messageRecycler;
    }

    public static void triggerScrollToLatest(ChattingAct a) {
        a.scrollToLatest();
    }
}
