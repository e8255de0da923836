// Stand-in for the app's customer-service chat server: the agent list (from stubs/server-data/standin/
// kefu.txt), the chat socket that relays messages between connected users, and offline messages kept
// for users who were not connected. Part of the stand-in server; not part of the app.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.eclipse.jetty.util.ajax.JSON;
import org.eclipse.jetty.websocket.api.WebSocketAdapter;
import org.eclipse.jetty.websocket.servlet.WebSocketServlet;
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory;

final class ChatApi {
    private final StandInServer server;
    private final List<String> agents = StandInServer.data("kefu.txt");
    private final Map<String, Socket> connected = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> offline = new HashMap<>();

    ChatApi(StandInServer server) {
        this.server = server;
        server.routes.put("/appApi.jsp?kefuList", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String line : agents) {
                String[] f = line.split("\\|");
                list.add(StandInServer.object("account", f[0], "nickName", f[1], "type", f[2]));
            }
            return StandInServer.json(list);
        });
        server.routes.put("/appApi.jsp?offlineMsg", r -> {
            if (r.param("account").isEmpty()) {
                return "API_JSP_ERROR";
            }
            List<Map<String, Object>> messages = offline.remove(r.param("account"));
            return messages == null ? "NO_OFFLINE_MSG"
                    : StandInServer.json(StandInServer.object("size", messages.size(), "offlinemsg", messages));
        });
        server.routes.put("/backoffice?sendChatMessage", r -> {
            deliver(r.param("fromUser"), r.param("toUser"), r.param("content"), System.currentTimeMillis(), 1, null);
            return connected.containsKey(r.param("toUser")) ? "ok: delivered" : "ok: kept offline";
        });
    }

    WebSocketServlet socketServlet() {
        return new WebSocketServlet() {
            @Override
            public void configure(WebSocketServletFactory factory) {
                factory.getPolicy().setIdleTimeout(3600_000);
                factory.setCreator((request, response) -> new Socket());
            }
        };
    }

    /** One connection; text frames are JSON objects with fromUser, toUser, content, time, issended, isFirst. */
    final class Socket extends WebSocketAdapter {
        String user;

        @Override
        public void onWebSocketText(String text) {
            synchronized (server) {
                Object parsed;
                try {
                    parsed = JSON.parse(text);
                } catch (RuntimeException e) {
                    return;
                }
                if (!(parsed instanceof Map) || ((Map<?, ?>) parsed).get("toUser") == null) {
                    return;
                }
                Map<?, ?> m = (Map<?, ?>) parsed;
                String from = String.valueOf(m.get("fromUser"));
                long now = System.currentTimeMillis();
                if ("server".equals(m.get("toUser")) && "login".equals(m.get("content"))) {
                    user = from;
                    connected.put(from, this);
                    send(this, StandInServer.json(StandInServer.object("fromUser", "server", "toUser", from,
                            "content", "loginSuccess", "isFirst", "true", "time", now, "issended", 1)));
                } else {
                    deliver(from, String.valueOf(m.get("toUser")), String.valueOf(m.get("content")),
                            number(m.get("time"), now), (int) number(m.get("issended"), 1), text);
                }
            }
        }

        @Override
        public void onWebSocketClose(int statusCode, String reason) {
            synchronized (server) {
                if (user != null && connected.get(user) == this) {
                    connected.remove(user);
                }
            }
            super.onWebSocketClose(statusCode, reason);
        }
    }

    private static long number(Object value, long otherwise) {
        try {
            return Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static void send(Socket socket, String text) {
        if (socket.isConnected()) {
            socket.getRemote().sendStringByFuture(text);
        }
    }

    /** Relays to toUser (every other connected user for "all"), or keeps it offline, unread, for toUser. */
    void deliver(String from, String to, String content, long time, int issended, String frame) {
        String text = frame != null ? frame : StandInServer.json(StandInServer.object("fromUser", from, "toUser", to,
                "content", content, "time", time, "issended", issended, "isFirst", "false"));
        if (to.equals("all")) {
            for (Socket s : connected.values()) {
                if (!from.equals(s.user)) {
                    send(s, text);
                }
            }
        } else if (connected.containsKey(to) && connected.get(to).isConnected()) {
            send(connected.get(to), text);
        } else {
            offline.computeIfAbsent(to, k -> new ArrayList<>()).add(StandInServer.object("time", time, "fromUser", from,
                    "toUser", to, "content", content, "issended", 0));
        }
    }

    void reset() {
        List<Socket> open = new ArrayList<>(connected.values());
        connected.clear();
        offline.clear();
        for (Socket s : open) {
            if (s.isConnected()) {
                s.getSession().close();
            }
        }
    }
}
