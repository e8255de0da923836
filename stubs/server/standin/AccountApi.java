// Stand-in for the app's account server: log in, register, reset and change password (md5 strings
// compared as opaque), SMS codes (printed, not sent), avatars and the update check. Part of the
// stand-in server; not part of the app.
package standin;

import java.util.HashMap;
import java.util.Map;

final class AccountApi {
    final Map<String, String> passwords = new HashMap<>();
    final Map<String, String> avatars = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    private int versionId;
    private String versionUrl;

    AccountApi(StandInServer server) {
        reset();
        server.routes.put("/appApi.jsp?update", r -> versionId > 0
                ? StandInServer.json(StandInServer.object("version_ID", versionId, "version_url", versionUrl)) : "false");
        server.routes.put("/appDateMessage.jsp?sendsms", this::sendSms);
        server.routes.put("/login.action", r -> {
            String password = passwords.get(r.param("appuser.name"));
            return password == null ? "yonghubucunzai" : password.equals(r.param("appuser.password")) ? "loginsuccess" : "loginfalse";
        });
        server.routes.put("/register.action", r -> {
            if (passwords.containsKey(r.param("appuser.name"))) {
                return "yonghucunzai";
            }
            passwords.put(r.param("appuser.name"), r.param("appuser.password"));
            return "zhucechenggong";
        });
        server.routes.put("/resetinfo.action", r -> {
            if (!passwords.containsKey(r.param("appuser.name"))) {
                return "yonghubucunzai";
            }
            if (r.param("appuser.password").isEmpty()) {
                return "passwordfalse";
            }
            passwords.put(r.param("appuser.name"), r.param("appuser.password"));
            return "passwordsuccess";
        });
        server.routes.put("/changepassword.action", r -> {
            String password = passwords.get(r.param("appuser.name"));
            if (password == null || !password.equals(r.param("appuser.password"))) {
                return "passwordwrong";
            }
            if (r.param("newpassword").isEmpty()) {
                return "null";
            }
            passwords.put(r.param("appuser.name"), r.param("newpassword"));
            return "passwordsuccess";
        });
        server.routes.put("/getheadpicture.action", r -> StandInServer.or(avatars.get(r.param("appuser.name")), "pictureNull"));
        server.routes.put("/sendheadpicAndroid.action", r -> {
            if (r.param("appuser.name").isEmpty() || r.param("appuser.picture").isEmpty()) {
                return "filed";
            }
            avatars.put(r.param("appuser.name"), r.param("appuser.picture"));
            return "success";
        });
    }

    private Object sendSms(StandInServer.Req r) {
        String phone = r.param("phone");
        String code = r.param("code");
        if (phone.isEmpty() || code.isEmpty()) {
            return "{\"errNo\":1}";
        }
        smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return "{\"errNo\":0}";
    }

    void setPublishedVersion(int versionId, String versionUrl) {
        this.versionId = versionId;
        this.versionUrl = versionUrl == null ? "" : versionUrl;
    }

    void reset() {
        passwords.clear();
        avatars.clear();
        smsCodes.clear();
        int id = 0;
        try {
            id = Integer.parseInt(System.getProperty("standin.version", "0").trim());
        } catch (NumberFormatException e) {
            System.out.println("standin.version is not a number: " + System.getProperty("standin.version"));
        }
        setPublishedVersion(id, System.getProperty("standin.versionUrl", ""));
    }
}
