// Stand-in for the app's praise and consultation servers: each form is recorded as it was sent.
// Part of the stand-in server; not part of the app.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FormApi {
    private final List<Map<String, String>> records = new ArrayList<>();

    FormApi(StandInServer server) {
        server.routes.put("/addAndroidBiaoyangPhone.action", r -> record(r, "praise"));
        server.routes.put("/addAndroidZixunPhone.action", r -> record(r, "consult"));
        server.routes.put("/backoffice?praiseAndConsultations", r -> StandInServer.json(records));
    }

    private Object record(StandInServer.Req r, String kind) {
        Map<String, String> form = StandInServer.fields(r, "consult.");
        if (form.getOrDefault("consult.conContent", "").isEmpty()) {
            return "error";
        }
        form.put("kind", kind);
        records.add(form);
        return "success";
    }

    List<Map<String, String>> copy() {
        return StandInServer.copy(records);
    }

    void reset() {
        records.clear();
    }
}
