// Stand-in for the app's flight-delay certificate server: applications numbered (photos kept), a
// repeated application refused, status look-ups, my applications by phone, and the back-office reply.
// Part of the stand-in server; not part of the app.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class DelayApi {
    /** The reasons the application form offers, by code, as the status screen shows them. */
    private static final String[] REASONS = {"", "天气", "航空公司", "", "航班时刻安排", "军事活动", "空管", "机场",
            "联检", "油料", "离港系统", "旅客", "公共安全"};
    private final List<Map<String, String>> records = new ArrayList<>();
    final Map<String, List<byte[]>> photos = new HashMap<>();
    private final StandInServer server;

    DelayApi(StandInServer server) {
        this.server = server;
        server.routes.put("/addAndroidAirDelayPhone.action", r -> {
            Map<String, String> a = StandInServer.fields(r, "adFile.");
            if (a.getOrDefault("adFile.passengerName", "").isEmpty()) {
                return "error";
            }
            for (Map<String, String> e : records) {
                if (StandInServer.same(e, a, "adFile.passengerName") && StandInServer.same(e, a, "adFile.shenfenId") && StandInServer.same(e, a, "adFile.flightTime")
                        && e.getOrDefault("adFile.flightNo", "").equalsIgnoreCase(a.getOrDefault("adFile.flightNo", ""))) {
                    return "chongfu";
                }
            }
            String id = server.nextNumber();
            a.put("adFile.cptId", id);
            a.put("photos", String.valueOf(r.files.size()));
            records.add(a);
            photos.put(id, new ArrayList<>(r.files));
            return id;
        });
        server.routes.put("/queryYanwuPhoneID.action", r -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, String> a : records) {
                if (a.getOrDefault("adFile.passengerTel", "").equals(r.param("phoneID"))) {
                    mine.add(StandInServer.object("adFile.cptId", a.get("adFile.cptId"), "adFile.flightTime", a.get("adFile.flightTime"),
                            "adFile.flightNo", a.get("adFile.flightNo"), "replyFile.surveyProcess", a.getOrDefault("replyFile.surveyProcess", ""),
                            "replyFile.disposeName", a.getOrDefault("replyFile.disposeName", ""),
                            "replyFile.replyDate", a.getOrDefault("replyFile.replyDate", ""),
                            "replyFile.disposeEnding", a.getOrDefault("replyFile.disposeEnding", "")));
                }
            }
            return mine.isEmpty() ? "AdFileNULL" : StandInServer.json(mine);
        });
        server.routes.put("/chaxunAndroidAdPhone.action", r -> {
            Map<String, String> a = byId(r.param("adFile.cptId"));
            if (a == null || !a.getOrDefault("adFile.passengerType", "").equals(r.param("adFile.passengerType"))
                    || !a.getOrDefault("adFile.passengerName", "").equals(r.param("adFile.passengerName"))) {
                return "Aderror";
            }
            if (!a.containsKey("replyFile.replyDate")) {
                return "AdnoR";
            }
            String reason = a.getOrDefault("adFile.cptReason", "");
            return StandInServer.json(StandInServer.object("adFile.passengerName", a.get("adFile.passengerName"),
                    "adFile.cptReason", reason.matches("\\d+") && Integer.parseInt(reason) < REASONS.length
                            && !REASONS[Integer.parseInt(reason)].isEmpty() ? REASONS[Integer.parseInt(reason)] : reason,
                    "replyFile.cptEmphasis", a.get("replyFile.cptEmphasis"), "replyFile.replyDate", a.get("replyFile.replyDate"),
                    "replyFile.disposeEnding", a.get("replyFile.disposeEnding"), "replyFile.surveyProcess", a.get("replyFile.surveyProcess"),
                    "replyFile.disposeName", a.get("replyFile.disposeName")));
        });
        server.routes.put("/backoffice?replyToDelayApplication", r -> StandInServer.done(reply(r.param("cptId"),
                r.opt("disposeName"), r.opt("surveyProcess"), r.opt("disposeEnding"), r.opt("cptEmphasis"))));
        server.routes.put("/backoffice?delayApplications", r -> StandInServer.json(records));
    }


    private Map<String, String> byId(String id) {
        for (Map<String, String> a : records) {
            if (a.get("adFile.cptId").equals(id)) {
                return a;
            }
        }
        return null;
    }

    boolean reply(String id, String disposeName, String surveyProcess, String disposeEnding, String cptEmphasis) {
        Map<String, String> a = byId(id);
        if (a == null) {
            return false;
        }
        String[][] values = {{"disposeName", disposeName}, {"surveyProcess", surveyProcess},
                {"disposeEnding", disposeEnding}, {"cptEmphasis", cptEmphasis}};
        for (String[] v : values) {
            if (v[1] != null) {
                a.put("replyFile." + v[0], v[1].trim());
            } else {
                a.putIfAbsent("replyFile." + v[0], "");
            }
        }
        a.put("replyFile.replyDate", StandInServer.today());
        return true;
    }

    List<Map<String, String>> copy() {
        return StandInServer.copy(records);
    }

    void reset() {
        records.clear();
        photos.clear();
    }
}
