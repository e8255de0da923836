// Stand-in for the app's data and log servers: the unit lists (region lists), weather by city (from
// the data files in stubs/server-data/standin/) and log uploads (kept in a folder). Part of the
// stand-in server; not part of the app.
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class HomeApi {
    private final List<String> regions = StandInServer.data("regions.txt");
    private final List<String> weather = StandInServer.data("weather.txt");

    HomeApi(StandInServer server) {
        server.routes.put("/appApi.jsp?regionList", r -> {
            List<Map<String, Object>> units = new ArrayList<>();
            for (String line : regions) {
                String[] f = line.split("\\|");
                if (f[0].equals(r.param("type"))) {
                    units.add(StandInServer.object("value", f[1], "name", f[2]));
                }
            }
            return StandInServer.json(units);
        });
        server.routes.put("/appApi.jsp?weather", r -> {
            List<String> lines = new ArrayList<>();
            for (String line : weather) {
                if (!r.param("city").isEmpty() && line.split(" ")[0].equals(r.param("city"))) {
                    lines.add(line);
                }
            }
            return StandInServer.json(lines);
        });
        server.routes.put("/collectionBugLogger/?upload_bug_logger", this::upload);
    }

    File logDir() {
        return new File(System.getProperty("standin.logDir", "target/standin-logs"));
    }

    /** Saves each file under its own name (a number added when the name is taken). */
    private Object upload(StandInServer.Req r) throws IOException {
        if (r.files.isEmpty()) {
            return "error: no file";
        }
        StringBuilder saved = new StringBuilder("success");
        for (int i = 0; i < r.files.size(); i++) {
            String name = new File(r.fileNames.get(i)[1].replace('\\', '/')).getName().replaceAll("[^\\w.-]", "_");
            File dir = logDir();
            dir.mkdirs();
            File file = new File(dir, name.isEmpty() ? "log" : name);
            for (int n = 1; file.exists(); n++) {
                file = new File(dir, n + "-" + name);
            }
            Files.write(file.toPath(), r.files.get(i));
            saved.append(' ').append(file.getName());
            System.out.println("Log upload kept: " + file.getAbsolutePath());
        }
        return saved.toString();
    }
}
