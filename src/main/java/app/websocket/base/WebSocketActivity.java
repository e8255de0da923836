/*
 * Base activity that keeps a WebSocket service alive for as long as the activity lives and routes
 * connection events back to itself. onCreate enables the socket settings, starts WebSocketService,
 * and creates a WebSocketManager that uses this activity as both context and callback. onDestroy
 * tears these down in the reverse order. Subclasses send text through sendMessage and inherit a
 * connect-error handler that retries at once through reconnect.
 */
package app.websocket.base;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import app.socket.WebSocketCallback;
import app.socket.WebSocketManager;
import app.socket.WebSocketSettings;

import com.lorbetia.android.complaints.websocket.WebSocketService;

public abstract class WebSocketActivity extends AppCompatActivity implements WebSocketCallback {

    public WebSocketManager socketManager;
    /**
     * Computed per instance from the runtime class, so log lines carry the subclass name rather
     * than this base class.
     */
    public final String TAG = this.getClass().getSimpleName();

    /**
     * Reads the phone saved under the private "user" preferences and returns an empty string when
     * none has been stored.
     */
    public String getSavedPhone() {
        SharedPreferences pref = getSharedPreferences("user", MODE_PRIVATE);
        return pref.getString("phoneSP", "");
    }

    @Override
    public void onConnectError(Throwable e) {
        Log.d(TAG, "onConnectError: 连接WebSocket出错：" + e.getMessage());
        // Each connect error triggers an immediate reconnect; at this level nothing waits between
        // attempts or counts them.
        reconnect();
    }

    @Override
    public void onServiceBindSuccess() {
        Log.d(TAG, "onServiceBindSuccess: 绑定webSocketService成功");
    }

    @Override
    public void onConnected() {
        Log.d(TAG, "onConnected: 连接WebSocket成功，可以发送登陆信息");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent webSocketService = new Intent(this, WebSocketService.class);
        WebSocketSettings.setEnabled(true);
        startService(webSocketService);
        socketManager = new WebSocketManager(this, this);
        socketManager.onCreate();
    }

    @Override
    public void onDestroy() {
        // The manager is shut down before the service is stopped and before super.onDestroy,
        // reversing the creation order in onCreate.
        socketManager.onDestroy();
        stopService(new Intent(this, WebSocketService.class));
        super.onDestroy();
    }

    @Override
    public void onDisconnected() {
        Log.d(TAG, "onDisconnected: WebSocket断开连接");
    }

    public void sendMessage(String msg) {
        // socketManager is assigned only in onCreate, so calling this earlier dereferences null.
        socketManager.sendMessage(msg);
    }

    public void reconnect() {
        socketManager.reconnect();
    }
}
