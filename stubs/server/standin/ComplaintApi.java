// Stand-in for the app's complaint server: complaints from the two forms and opinions (numbered,
// photos kept), earlier similar complaints, look-ups (JSON and the HTML result page), adding
// information, mediation, my complaints by phone, and the back-office replies. Part of the stand-in
// server; not part of the app.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import standin.StandInServer.Html;
import standin.StandInServer.Req;

final class ComplaintApi {
    private static final List<String> MEDIATION = Arrays.asList("none", "applied", "accepted", "ended");
    private final List<Map<String, String>> records = new ArrayList<>();
    final Map<String, List<byte[]>> photos = new HashMap<>();
    private final StandInServer server;

    ComplaintApi(StandInServer server) {
        this.server = server;
        Map<String, StandInServer.Route> routes = server.routes;
        routes.put("/phoneAndroidAdd2.action", this::file);
        routes.put("/phoneAddAndroid.action", this::file);
        routes.put("/addAndroidYijianPhone.action", r -> {
            Map<String, String> c = StandInServer.fields(r, "cptFile.");
            if (c.getOrDefault("cptFile.cptContent", "").isEmpty()) {
                return "error";
            }
            add(c, "advice", r);
            return "success";
        });
        routes.put("/chaxunCptPhone.action", r -> {
            Map<String, String> c = find(r.param("cptFile.passengerType"), r.param("cptFile.passengerName"), r.param("cptFile.cptId"));
            return c == null ? "Cpterror" : !replied(c, "replyFile.") ? "CptnoR" : StandInServer.json(StandInServer.object(
                    "cptFile.cptId", c.get("cptFile.cptId"), "replyFile.disposeName", c.get("replyFile.disposeName"),
                    "replyFile.replyDate", c.get("replyFile.replyDate"), "replyFile.disposeEnding", c.get("replyFile.disposeEnding")));
        });
        routes.put("/", this::page);
        routes.put("/chaxunCptPhoneID.action", r -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, String> c : records) {
                if (c.get("kind").equals("complaint") && c.getOrDefault("cptFile.passengerTel", "").equals(r.param("phoneID"))) {
                    mine.add(StandInServer.object("cptFile.cptId", c.get("cptFile.cptId"), "cptFile.flightTime", c.get("cptFile.flightTime"),
                            "cptFile.flightNo", c.get("cptFile.flightNo"), "replyFile.disposeEnding", c.getOrDefault("replyFile.disposeEnding", ""),
                            "replyFile.disposeName", c.getOrDefault("replyFile.disposeName", ""),
                            "replyFile.replyDate", c.getOrDefault("replyFile.replyDate", ""), "beizhu", c.getOrDefault("replyFile11.disposeEnding", "")));
                }
            }
            return mine.isEmpty() ? "CptNUll" : StandInServer.json(mine);
        });
        routes.put("/buchongxinxiPhoneAndroid.action", r -> {
            Map<String, String> c = find(r.param("cptFile.passengerType"), r.param("cptFile.passengerName"), r.param("cptFile.cptId"));
            if (c == null) {
                return "error";
            }
            String m = c.get("mediation");
            return m.equals("applied") ? "mediating" : m.equals("ended") ? "mediated"
                    : isFinal(c) || m.equals("accepted") ? "replyEnd" : c.get("defined").equals("yes") ? "defined" : "success";
        });
        routes.put("/buchongxinxiAdPhoneAndroid.action", r -> {
            Map<String, String> c = byId(r.param("cptFile.cptId"));
            if (c == null || r.param("cptFile.content").isEmpty()) {
                return "error";
            }
            String before = c.getOrDefault("supplement", "");
            c.put("supplement", before + (before.isEmpty() ? "" : "\n") + r.param("cptFile.content"));
            return "success";
        });
        routes.put("/adjustfindinfoAndroid.action", r -> {
            Map<String, String> c = find(r.param("passengertype"), r.param("passengername"), r.param("cptid"));
            String m = c == null ? "" : c.get("mediation");
            String flag = c == null ? "Cpterror" : c.get("kind").equals("advice") ? "isyijian" : m.equals("accepted") ? "yijieshou"
                    : m.equals("applied") ? "yishenqing" : m.equals("ended") ? "yijieshu" : !replied(c, "replyFile.") ? "CptnoR" : "chaxunCpt";
            return StandInServer.json(!flag.equals("chaxunCpt") ? StandInServer.object("flag", flag) : StandInServer.object("flag", flag,
                    "mapResult", StandInServer.object("cptId", c.get("cptFile.cptId"), "suqiuContent", c.getOrDefault("cptFile.suqiuContent", ""),
                            "disposeName", c.get("replyFile.disposeName"), "replyDate", c.get("replyFile.replyDate"),
                            "disposeEnding", c.get("replyFile.disposeEnding"))));
        });
        routes.put("/adjustdataAndroid.action", r -> {
            Map<String, String> c = byId(r.param("cptid"));
            if (c == null || !c.get("kind").equals("complaint") || !c.get("mediation").equals("none")
                    || !replied(c, "replyFile.") || r.param("suqiu").isEmpty()) {
                return "error";
            }
            c.put("mediation", "applied");
            c.put("mediation.suqiu", r.param("suqiu"));
            return "success";
        });
        routes.put("/backoffice?replyToComplaint", r -> StandInServer.done(reply(r.param("cptId"), r.opt("flag"),
                r.opt("disposeName"), r.opt("disposeEnding"), r.opt("yaodian"))));
        routes.put("/backoffice?centreReplyToComplaint", r -> StandInServer.done(centreReply(r.param("cptId"),
                r.opt("disposeName"), r.opt("disposeEnding"), r.opt("zhongxin"))));
        routes.put("/backoffice?setMediationState", r -> StandInServer.done(setMediation(r.param("cptId"), r.param("state"))));
        routes.put("/backoffice?defineComplaint", r -> StandInServer.done(define(r.param("cptId"))));
        routes.put("/backoffice?complaints", r -> StandInServer.json(records));
    }

    /** A complaint from either form: this passenger's earlier complaints on the same flight, or a new number. */
    private Object file(Req r) {
        Map<String, String> c = StandInServer.fields(r, "cptFile.");
        if (c.getOrDefault("cptFile.passengerName", "").isEmpty()) {
            return "error";
        }
        List<Map<String, Object>> earlier = new ArrayList<>();
        for (Map<String, String> e : records) {
            if (e.get("kind").equals("complaint") && StandInServer.same(e, c, "cptFile.passengerName") && StandInServer.same(e, c, "cptFile.shenfenId")
                    && e.getOrDefault("cptFile.flightNo", "").equalsIgnoreCase(c.getOrDefault("cptFile.flightNo", ""))) {
                earlier.add(StandInServer.object("cptId", e.get("cptFile.cptId"), "flightTime", e.get("cptFile.flightTime"),
                        "flightNo", e.get("cptFile.flightNo"), "passengerName", e.get("cptFile.passengerName"),
                        "passengerType", e.get("cptFile.passengerType"), "replyFile", replyObject(e, "replyFile."),
                        "replyFile11", replyObject(e, "replyFile11."), "flag", e.get("flag"),
                        "kind", replied(e, "replyFile11.") ? "1" : "0", "kind1", replied(e, "replyFile.") ? "1" : "0"));
            }
        }
        if (!earlier.isEmpty()) {
            return StandInServer.json(StandInServer.object("if_recur", "yes", "listMap", earlier));
        }
        return StandInServer.json(StandInServer.object("if_recur", "no", "cptId", add(c, "complaint", r)));
    }

    private String add(Map<String, String> c, String kind, Req r) {
        String id = server.nextNumber();
        c.put("cptFile.cptId", id);
        c.put("kind", kind);
        c.put("flag", "1");
        c.put("mediation", "none");
        c.put("defined", "no");
        c.put("photos", String.valueOf(r.files.size()));
        records.add(c);
        photos.put(id, new ArrayList<>(r.files));
        return id;
    }

    /** The result page of the web query: three cells after their labels, as the page is read. */
    private Object page(Req r) {
        Map<String, String> c = find(r.param("cptFile.passengerType"), r.param("cptFile.passengerName"), r.param("cptFile.cptId"));
        String body;
        if (c == null) {
            body = "<p>您输入的信息不正确，请重新录入</p>";
        } else if (!isFinal(c)) {
            body = "<p>投诉编号" + escape(c.get("cptFile.cptId")) + "：您所查询的投诉还未得到最终回复</p>";
        } else {
            body = "<table>\n<tr><td>答复单位：</td><td>" + escape(c.get("replyFile.disposeName")) + "</td></tr>\n"
                    + "<tr><td>答复时间：</td><td>" + escape(c.get("replyFile.replyDate")) + "</td></tr>\n"
                    + "<tr><td>最终解决方案及处理结果：</td><td><textarea readonly=\"readonly\">"
                    + escape(c.get("replyFile.disposeEnding")) + "</textarea></td></tr>\n</table>";
        }
        return new Html("<html><head><meta charset=\"UTF-8\"><title>投诉查询</title></head><body>\n" + body + "\n</body></html>");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }


    private static boolean replied(Map<String, String> c, String prefix) {
        return c.containsKey(prefix + "replyDate");
    }

    /** A final reply (flag 3) or a mediation result (flag 2) from the unit. */
    private static boolean isFinal(Map<String, String> c) {
        return replied(c, "replyFile.") && (c.get("flag").equals("2") || c.get("flag").equals("3"));
    }

    /** The reply as the earlier-complaints list carries it; flags 2-5 always carry the unit's reply. */
    private static Map<String, Object> replyObject(Map<String, String> c, String prefix) {
        boolean needed = prefix.equals("replyFile.") && "2345".contains(c.get("flag"));
        if (!replied(c, prefix) && !needed) {
            return null;
        }
        Map<String, Object> reply = StandInServer.object();
        for (String key : new String[]{"disposeName", "replyDate", "disposeEnding", "yaodian", "zhongxin"}) {
            reply.put(key, c.getOrDefault(prefix + key, ""));
        }
        return reply;
    }

    private Map<String, String> byId(String id) {
        for (Map<String, String> c : records) {
            if (c.get("cptFile.cptId").equals(id)) {
                return c;
            }
        }
        return null;
    }

    private Map<String, String> find(String passengerType, String passengerName, String id) {
        Map<String, String> c = byId(id);
        return c != null && c.getOrDefault("cptFile.passengerType", "").equals(passengerType)
                && c.getOrDefault("cptFile.passengerName", "").equals(passengerName) ? c : null;
    }

    private static void set(Map<String, String> c, String key, String value) {
        if (value != null) {
            c.put(key, value.trim());
        } else {
            c.putIfAbsent(key, "");
        }
    }

    boolean reply(String id, String flag, String disposeName, String disposeEnding, String yaodian) {
        Map<String, String> c = byId(id);
        if (c == null || (flag != null && !flag.matches("[1-5]"))) {
            return false;
        }
        set(c, "flag", flag);
        set(c, "replyFile.disposeName", disposeName);
        set(c, "replyFile.disposeEnding", disposeEnding);
        set(c, "replyFile.yaodian", yaodian);
        c.put("replyFile.replyDate", StandInServer.today());
        return true;
    }

    boolean centreReply(String id, String disposeName, String disposeEnding, String zhongxin) {
        Map<String, String> c = byId(id);
        if (c == null) {
            return false;
        }
        set(c, "replyFile11.disposeName", disposeName);
        set(c, "replyFile11.disposeEnding", disposeEnding);
        set(c, "replyFile11.zhongxin", zhongxin);
        c.put("replyFile11.replyDate", StandInServer.today());
        return true;
    }

    boolean setMediation(String id, String state) {
        Map<String, String> c = byId(id);
        if (c == null || !MEDIATION.contains(state)) {
            return false;
        }
        c.put("mediation", state);
        return true;
    }

    boolean define(String id) {
        Map<String, String> c = byId(id);
        if (c != null) {
            c.put("defined", "yes");
        }
        return c != null;
    }

    List<Map<String, String>> copy() {
        return StandInServer.copy(records);
    }

    void reset() {
        records.clear();
        photos.clear();
    }
}
