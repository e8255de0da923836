/*
 * Tests the customer-service chat screens and the Realm message store, with StandInServer handling
 * chat traffic through the socket at AppConstants.chatSocketUrl. Each test resets the server and
 * stores ME under "phoneSP" in the "user" preferences, so the code under test finds ME as the
 * current phone. UI tests build MainRelationAct or ChattingAct and poll until adapters exist;
 * row() lays a RecyclerView out at a fixed size so its view holders can be clicked and read. Store
 * tests write WebSocketChatMessage rows straight into the default Realm, and Agent opens a second
 * socket client to take the agent's side of a chat.
 */
package com.lorbetia.android.complaints.websocketview;

import static com.lorbetia.android.complaints.ComplaintsTestBase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.socket.WebSocketSettings;
import app.util.ChatMessageStore;
import app.websocket.huihua.OfflineMessageLoader;

import com.lorbetia.android.complaints.R;
import com.lorbetia.android.complaints.entity.KefuUser;
import com.lorbetia.android.complaints.entity.WebSocketChatMessage;
import com.lorbetia.android.complaints.websocket.WebSocketService;
import com.lorbetia.android.complaints.websocketview.chatting.ChattingAct;
import com.lorbetia.android.complaints.websocketview.huihuamvp.HuiHuaListFragment;
import com.lorbetia.android.complaints.websocketview.kefumvp.KefuFragment;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.AppConstants;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    static final String ME = "13800000001";
    /**
     * Notice that a chat shows after its stored history; a reopened chat whose conversation was
     * deleted shows only this.
     */
    static final String NOTICE = "您好，为了保证快速的解决问题，您的会话将会被记录！";
    StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        server.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit().putString("phoneSP", ME).commit();
    }

    @Test
    public void agentListIsLoadedStoredSortedFilteredAndOpensTheChat() throws Exception {
        MainRelationAct act = Robolectric.buildActivity(MainRelationAct.class).setup().get();
        KefuFragment f = act.kefuFragment;
        // The adapter is set only once the agent list has loaded, so its presence marks the end of
        // the load.
        await(() -> f.kefuAdapter != null);
        assertEquals(Arrays.asList("陈静", "李娜", "王芳", "张敏"), names(f.kefuAdapter.list));
        assertEquals("王芳", ChatMessageStore.findKefuUser("kefu02").getNickName());
        // Both Latin letters and Chinese characters filter the list; "xyz" matches no one and
        // shows noResultView instead.
        f.searchEdit.setText("zh");
        assertEquals(Arrays.asList("张敏"), names(f.kefuAdapter.list));
        f.searchEdit.setText("王");
        assertEquals(Arrays.asList("王芳"), names(f.kefuAdapter.list));
        assertEquals(View.GONE, f.noResultView.getVisibility());
        f.searchEdit.setText("xyz");
        assertEquals(View.VISIBLE, f.noResultView.getVisibility());
        // Clearing the search restores the full list, so row 1 is again 李娜, account kefu01.
        f.searchEdit.setText("");
        row(f.kefuRecycler, 1).performClick();
        Intent chat = shadowOf(act).getNextStartedActivity();
        assertEquals(ChattingAct.class.getName(), chat.getComponent().getClassName());
        assertEquals("kefu01", chat.getStringExtra("kefuaccount"));
        assertEquals("李娜", chat.getStringExtra("kefunickname"));
        f.backButton.performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void agentListFilterIgnoresCase() throws Exception {
        KefuFragment f = Robolectric.buildActivity(MainRelationAct.class).setup().get().kefuFragment;
        await(() -> f.kefuAdapter != null);
        f.searchEdit.setText("ZhangMin");
        assertEquals(Arrays.asList("张敏"), names(f.kefuAdapter.list));
    }

    @Test
    public void conversationListShowsTheLatestMessagePerAgentWithUnreadCountAndDeletes() throws Exception {
        // kefu01 sends two messages and kefu02 one. The short sleeps keep the sends apart in time
        // so that "latest" is unambiguous.
        server.sendChatMessage("kefu01", ME, "第一条");
        Thread.sleep(5);
        server.sendChatMessage("kefu01", ME, "第二条");
        Thread.sleep(5);
        server.sendChatMessage("kefu02", ME, "你好");
        // ME's own reply carries time 1, older than the server messages, so it is not kefu01's
        // latest. It is also not counted as unread, which leaves the badge at 2.
        store(message(ME, "kefu01", "收到，谢谢", 1, 1));
        MainRelationAct act = Robolectric.buildActivity(MainRelationAct.class).setup().get();
        await(() -> act.kefuFragment.kefuAdapter != null);
        act.huihuaTab.performClick();
        HuiHuaListFragment f = act.huihuaFragment;
        await(() -> f.listAdapter != null);
        assertEquals(2, f.listAdapter.getItemCount());
        // Each row reads agent name, latest content and unread count. kefu01 sorts first here.
        assertEquals(Arrays.asList("李娜", "第二条", "2"), texts(row(f.listRecycler, 0)));
        assertEquals(Arrays.asList("王芳", "你好", "1"), texts(row(f.listRecycler, 1)));

        // Long-clicking a row asks for confirmation; the positive button deletes that conversation
        // and leaves one row.
        row(f.listRecycler, 0).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, f.listAdapter.getItemCount());
        Intent reopen = new Intent(act, ChattingAct.class).putExtra("kefuaccount", "kefu01").putExtra("kefunickname", "李娜");
        ChattingAct reopened = Robolectric.buildActivity(ChattingAct.class, reopen).setup().get();
        await(() -> reopened.chatAdapter != null);
        // Only NOTICE remains, so the delete removed kefu01's stored messages in both directions.
        assertEquals(Arrays.asList(NOTICE), contents(reopened.messages));

        // After the delete, kefu02's conversation has moved up to position 0.
        row(f.listRecycler, 0).performClick();
        Intent chat = shadowOf(act).getNextStartedActivity();
        assertEquals("kefu02", chat.getStringExtra("kefuaccount"));
        assertEquals("王芳", chat.getStringExtra("kefunickname"));
    }

    @Test
    public void conversationListWithoutConversationsShowsTheEmptyView() throws Exception {
        MainRelationAct act = Robolectric.buildActivity(MainRelationAct.class).setup().get();
        act.huihuaTab.performClick();
        await(() -> act.huihuaFragment.emptyView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void chatShowsThisConversationLogsInSendsAndReceivesOverTheSocket() throws Exception {
        // Two messages in this conversation, the unread one newer (2000 vs 1000), and two between
        // kefu01 and another user, which must not appear here.
        store(message("kefu01", ME, "请描述问题", 0, 2000));
        store(message(ME, "kefu01", "行李延误", 1, 1000));
        store(message("kefu01", "13900000002", "别人的会话", 1, 1500));
        store(message("13900000002", "kefu01", "别人的问题", 1, 1200));
        // Enables the socket and registers the created service's binder, so ChattingAct binding to
        // WebSocketService gets this instance.
        WebSocketSettings.setEnabled(true);
        ServiceController<WebSocketService> service = Robolectric.buildService(WebSocketService.class).create();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WebSocketService.class), service.get().onBind(null));
        // The agent logs in before the chat opens, so messages in both directions have a receiver.
        Agent agent = new Agent("kefu01");

        Intent intent = new Intent(app, ChattingAct.class).putExtra("kefuaccount", "kefu01").putExtra("kefunickname", "李娜");
        ChattingAct act = Robolectric.buildActivity(ChattingAct.class, intent).setup().get();
        // The chat-ready toast signals that the app's socket is logged in.
        await(() -> "可以聊天啦！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("李娜", act.titleText.getText().toString());
        // Oldest first by time, only this conversation, NOTICE last; opening the chat also clears
        // kefu01's unread badge.
        assertEquals(Arrays.asList("行李延误", "请描述问题", NOTICE), contents(act.messages));
        assertNull(ChatMessageStore.getUnreadBadge("kefu01", ME));

        // A live message from the agent is appended as the fourth entry.
        agent.send(ME, "请问航班号是多少？");
        await(() -> act.messages.size() == 4);
        assertEquals("请问航班号是多少？", act.messages.get(3).getContent());

        act.messageInput.setText("CA1234");
        act.sendButton.performClick();
        // agent.next returns the JSON the app sent over the socket; a sent message also adds a
        // row, giving 5.
        JSONObject sent = new JSONObject(agent.next());
        assertEquals(Arrays.asList(ME, "kefu01", "CA1234"), Arrays.asList(sent.getString("fromUser"), sent.getString("toUser"), sent.getString("content")));
        assertEquals(5, act.chatAdapter.getItemCount());
        // Pressing send with no text gives the empty-message toast, so the input is empty after a
        // send.
        act.sendButton.performClick();
        assertEquals("消息为空", ShadowToast.getTextOfLatestToast());

        // A message from another agent updates only that conversation's badge and leaves this
        // chat's list at 5.
        server.sendChatMessage("kefu02", ME, "另一位客服");
        await(() -> "1".equals(ChatMessageStore.getUnreadBadge("kefu02", ME)));
        assertEquals(5, act.messages.size());
        // Counts this conversation's stored rows in both directions: 2 seeded, plus the agent's
        // and the sent one.
        assertEquals(4, Realm.getDefaultInstance().where(WebSocketChatMessage.class).equalTo("fromUser", "kefu01").equalTo("toUser", ME)
                .or().equalTo("fromUser", ME).equalTo("toUser", "kefu01").findAll().size());
        // Destroying the service and closing the agent's socket stops socket traffic from running
        // into later tests.
        service.destroy();
        agent.socket.close(1000, null);
    }

    @Test
    public void unreadBadgeCountsUnreadMessagesOfTheConversationUpTo99ThenShows99Plus() {
        assertNull(ChatMessageStore.getUnreadBadge("kefu01", ME));
        // Ninety-nine unread messages give "99". The read one and the one to another user don't
        // count, and a hundredth unread one gives "99+".
        for (int i = 0; i < 99; i++) {
            store(message("kefu01", ME, "m" + i, 0, i));
        }
        store(message("kefu01", ME, "read", 1, 100));
        store(message("kefu01", "13900000002", "other", 0, 101));
        assertEquals("99", ChatMessageStore.getUnreadBadge("kefu01", ME));
        store(message("kefu01", ME, "m99", 0, 102));
        assertEquals("99+", ChatMessageStore.getUnreadBadge("kefu01", ME));
    }

    @Test
    public void conversationsAreTheLatestMessagePerAgentAndDeleteRemovesOnlyThatConversation() {
        // Worked example: kefu01's latest is "c" at time 9, even though "d" at 3 was stored after
        // it. kefu02 gives "b" at 5, ME's "mine" at 4 forms its own row, and the rows come newest
        // first. Deleting "c"'s conversation also removes "mine", leaving only "b".
        store(message("kefu01", ME, "a", 0, 1));
        store(message("kefu02", ME, "b", 0, 5));
        store(message("kefu01", ME, "c", 0, 9));
        store(message("kefu01", ME, "d", 0, 3));
        store(message(ME, "kefu01", "mine", 1, 4));
        List<WebSocketChatMessage> rows = new OfflineMessageLoader(ME).getOfflineMessagesFromDb();
        assertEquals(Arrays.asList("c", "b", "mine"), contents(rows));
        ChatMessageStore.deleteConversation(rows.get(0));
        assertEquals(Arrays.asList("b"), contents(new OfflineMessageLoader(ME).getOfflineMessagesFromDb()));
    }

    /** The agent: a second socket client logged in under the agent's account. */
    static final class Agent extends WebSocketListener {
        /**
         * OkHttp fills this queue from its own thread and next() drains it on the test thread, so
         * it must be a thread-safe queue.
         */
        final BlockingQueue<String> received = new LinkedBlockingQueue<>();
        final String account;
        final WebSocket socket;

        Agent(String account) throws Exception {
            this.account = account;
            // The constructor blocks until the server answers the login with "loginSuccess"; any
            // other reply fails the test.
            socket = new OkHttpClient().newWebSocket(new Request.Builder().url(AppConstants.chatSocketUrl).build(), this);
            send("server", "login");
            assertEquals("loginSuccess", new JSONObject(next()).getString("content"));
        }

        /**
         * Uses the same JSON fields as the app's messages, with issended 1 and isFirst as the
         * string "false".
         */
        void send(String to, String content) throws Exception {
            socket.send(new JSONObject().put("fromUser", account).put("toUser", to).put("content", content)
                    .put("time", System.currentTimeMillis()).put("issended", 1).put("isFirst", "false").toString());
        }

        /**
         * Idles the main looper each round so the app's posted socket work can run, waiting up to
         * 100 × 50 ms = 5 s before failing.
         */
        String next() throws Exception {
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                String text = received.poll(50, TimeUnit.MILLISECONDS);
                if (text != null) {
                    return text;
                }
            }
            throw new AssertionError("the agent received nothing");
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            received.add(text);
        }
    }

    /**
     * Idles, then measures and lays out at exactly 480x800 so the RecyclerView binds the visible
     * holders. A position outside that area has no holder, and the lookup then fails with a
     * NullPointerException.
     */
    static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the row's agent name, message content and unread badge, in that order.
     */
    static List<String> texts(View row) {
        return Arrays.asList(((TextView) row.findViewById(R.id.tv_kefuName)).getText().toString(),
                ((TextView) row.findViewById(R.id.tv_msg_content)).getText().toString(),
                ((TextView) row.findViewById(R.id.tv_new_msg)).getText().toString());
    }

    static List<String> names(List<KefuUser> users) {
        List<String> names = new ArrayList<>();
        for (KefuUser user : users) {
            names.add(user.getNickName());
        }
        return names;
    }

    static List<String> contents(List<WebSocketChatMessage> messages) {
        List<String> contents = new ArrayList<>();
        for (WebSocketChatMessage message : messages) {
            contents.add(message.getContent());
        }
        return contents;
    }

    /**
     * issended 0 marks an unread message and 1 one that doesn't count, as the badge tests show.
     * Time sets the sort order.
     */
    static WebSocketChatMessage message(String from, String to, String content, int issended, long time) {
        WebSocketChatMessage message = new WebSocketChatMessage(from, to, content, issended);
        message.setTime(time);
        return message;
    }

    /**
     * Each call commits its own transaction, so stored rows are visible to the code under test
     * right away.
     */
    static void store(WebSocketChatMessage message) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealm(message);
        realm.commitTransaction();
    }
}
