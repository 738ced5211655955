package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the platform's kitchen API server (it can't be had here, and a real one would outgrow all
 * its callers). It listens on loopback, answers each path (form posts, replies {"code","msg","result"})
 * from JSON data that a run puts in, answers uploads with an image URL on this same server, and records
 * every request with its parameters so that a run can read what the app sent. A path it has no data for
 * gets code "-1" (no data).
 */
public class KitchenServer {

    /** One request the app sent: its path (without the leading '/') and its form parameters. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        @Override
        public String toString() {
            return path + " " + params;
        }
    }

    /** MockWebServer logs every request; the run reads them from requests() instead. */
    private static final java.util.logging.Logger QUIET = java.util.logging.Logger.getLogger(MockWebServer.class.getName());
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"(; filename=\"[^\"]*\")?\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n");

    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private int uploads;

    public KitchenServer() {
        QUIET.setLevel(java.util.logging.Level.WARNING);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
    }

    public void start() throws IOException {
        server.start();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** The absolute URL of a path on this server; url("") is the API base, ending in '/'. */
    public String url(String path) {
        return server.url("/" + path).toString();
    }

    /** Sets the whole reply (a JSON object with code, msg and result) for a path. */
    public void reply(String path, String json) {
        replies.put(normalize(path), json);
    }

    /** Sets a success reply (code "0") with the given JSON result for a path. */
    public void replyResult(String path, String resultJson) {
        reply(path, "{\"code\":\"0\",\"msg\":\"\",\"result\":" + resultJson + "}");
    }

    /** Loads a data file: a JSON object whose keys are paths and whose values are whole replies. */
    public void load(File file) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            reply(e.getKey(), e.getValue().toString());
        }
    }

    public List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The last request sent to a path, or null. */
    public Request last(String path) {
        String p = normalize(path);
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals(p)) {
                return requests.get(i);
            }
        }
        return null;
    }

    private MockResponse answer(RecordedRequest request) {
        String path = normalize(request.getPath());
        String body = request.getBody().readString(StandardCharsets.UTF_8);
        String type = request.getHeader("Content-Type");
        requests.add(new Request(path, type != null && type.startsWith("multipart") ? parts(body) : form(body)));
        String json;
        if (path.endsWith("Upload/uploadFile")) {
            json = "{\"code\":\"0\",\"msg\":\"\",\"result\":{\"url\":\"" + url("img/upload" + (++uploads) + ".jpg") + "\"}}";
        } else {
            json = replies.get(path);
        }
        if (json == null) {
            json = "{\"code\":\"-1\",\"msg\":\"暂无数据\",\"result\":\"\"}";
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(json);
    }

    private static String normalize(String path) {
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        return path.replaceAll("/+", "/").replaceAll("^/|/$", "");
    }

    private static Map<String, String> form(String body) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return params;
    }

    /** The named parts of a multipart body; a file part is recorded by its name with the value "(file)". */
    private static Map<String, String> parts(String body) {
        Map<String, String> params = new LinkedHashMap<>();
        Matcher m = PART_NAME.matcher(body);
        while (m.find()) {
            int end = body.indexOf("\r\n--", m.end());
            params.put(m.group(1), m.group(2) != null ? "(file)" : body.substring(m.end(), end < 0 ? body.length() : end));
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
