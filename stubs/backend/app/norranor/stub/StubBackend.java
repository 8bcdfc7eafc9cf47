/*
 * Stand-in for the app's backend (the media API, the app API, the users API and the time server),
 * which can't be reached here: one small HTTP server on 127.0.0.1 serving every endpoint that
 * NorranorService, VideoService, NireitbService and TimeService call, on the paths of the
 * Constants base URLs. Contents come from the JSON files in stubs/backend/data ("{base}" in them
 * becomes this server's address); users, tokens and answers are held in memory. Point the app at
 * it with the system property norranor.backend set to getBaseUrl().
 */
package app.norranor.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubBackend {
    private static final String MEDIA = "/mam/REST/ServiceMultiweb/";
    private static final String APP = "/android_norranor/";
    private static final String ISO = "yyyy-MM-dd'T'HH:mm:ssZ";
    private static final long TOKEN_VALIDITY_MILLIS = 60 * 60 * 1000L;

    /** A user of the users API, held in memory. */
    public static class User {
        public int id;
        public String email;
        public String password;
        public int active;
        public Map<String, String> data = new LinkedHashMap<>();
        public List<Integer> policies = new ArrayList<>();
        /** Answers per phase id: question id to the bodies sent for it. */
        public Map<Integer, Map<Integer, JsonArray>> answers = new HashMap<>();
    }

    private final Path dataDir;
    private final Map<String, User> usersByEmail = new ConcurrentHashMap<>();
    private final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    private final Map<String, User> activationCodes = new ConcurrentHashMap<>();
    /** The last activation link mailed to each address. */
    private final Map<String, String> outbox = new ConcurrentHashMap<>();
    private final Map<String, byte[]> avatars = new ConcurrentHashMap<>();
    /** Paths that answer with an error status, as a failing server does. */
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();
    private HttpServer server;
    private int nextUserId = 1;

    public StubBackend(Path dataDir) {
        this.dataDir = dataDir;
    }

    public StubBackend() {
        this(Paths.get("stubs", "backend", "data"));
    }

    public StubBackend start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        for (JsonElement seed : JsonParser.parseString(read("users.json")).getAsJsonArray()) {
            JsonObject o = seed.getAsJsonObject();
            User user = addUser(o.remove("email").getAsString(), o.remove("password").getAsString());
            user.active = o.remove("active").getAsInt();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                user.data.put(e.getKey(), e.getValue().getAsString());
            }
        }
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** This server's address, e.g. "http://127.0.0.1:41234". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public User user(String email) {
        return usersByEmail.get(email);
    }

    public String lastMailedLink(String email) {
        return outbox.get(email);
    }

    public synchronized User addUser(String email, String password) {
        User user = new User();
        user.id = nextUserId++;
        user.email = email;
        user.password = password;
        user.data.put("email", email);
        usersByEmail.put(email, user);
        return user;
    }

    /** From now on answers every request whose path starts with this one with this error status. */
    public void failWith(String path, int code) {
        failures.put(path, code);
    }

    /** Signs the user in, as user/login/ does, and returns the new token. */
    public String login(String email) {
        return login(usersByEmail.get(email));
    }

    private String login(User user) {
        String token = UUID.randomUUID().toString();
        usersByToken.put(token, user);
        return token;
    }

    // ---- HTTP plumbing

    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private static Reply json(int code, Object body) {
        String text = body instanceof String ? (String) body : new Gson().toJson(body);
        return new Reply(code, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply error(int code, int kodea, String mezua) {
        JsonObject errorea = new JsonObject();
        errorea.addProperty("kodea", kodea);
        errorea.addProperty("mezua", mezua);
        errorea.addProperty("mota", 1);
        JsonObject body = new JsonObject();
        body.add("errorea", errorea);
        return json(code, body);
    }

    private static JsonObject success(Object value) {
        JsonObject body = new JsonObject();
        body.add("success", new Gson().toJsonTree(value));
        return body;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = route(new Request(exchange));
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(500, 500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** One request: its path (still encoded), query, form or multipart fields and body. */
    private final class Request {
        final String method;
        final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        final String authorization;
        final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getRawPath();
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
            body = readAll(exchange.getRequestBody());
            parseForm(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(type.substring(type.indexOf("boundary=") + 9));
            }
        }

        private void parseForm(String text) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(decode(name), decode(value));
            }
        }

        /** Works on the body as ISO-8859-1 text, so that file bytes pass through unchanged. */
        private void parseMultipart(String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String headers = part.substring(0, split);
                String content = part.substring(split + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (!name.find()) {
                    continue;
                }
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (file.find()) {
                    files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
                    fileNames.put(name.group(1), file.group(1));
                } else {
                    params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        User user() {
            if (authorization == null || !authorization.startsWith("Bearer ")) {
                return null;
            }
            return usersByToken.get(authorization.substring(7));
        }
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private String read(String file) throws IOException {
        String text = new String(Files.readAllBytes(dataDir.resolve(file)), StandardCharsets.UTF_8);
        return server == null ? text : text.replace("{base}", getBaseUrl());
    }

    private JsonElement data(String file) throws IOException {
        return JsonParser.parseString(read(file));
    }

    private static String format(long millis) {
        return new SimpleDateFormat(ISO, Locale.US).format(millis);
    }

    // ---- routes

    private Reply route(Request r) throws Exception {
        String p = r.path;
        Matcher m;
        for (Map.Entry<String, Integer> failure : failures.entrySet()) {
            if (p.startsWith(failure.getKey())) {
                return error(failure.getValue(), failure.getValue(), "Zerbitzariak huts egin du");
            }
        }
        if (p.equals("/")) {
            return new Reply(200, "text/plain", String.valueOf(System.currentTimeMillis() / 1000L).getBytes(StandardCharsets.UTF_8));
        }
        if (p.startsWith("/avatars/") && avatars.containsKey(p)) {
            return new Reply(200, "image/jpeg", avatars.get(p));
        }
        if (p.startsWith(MEDIA)) {
            return media(p.substring(MEDIA.length()));
        }
        if (!p.startsWith(APP)) {
            return error(404, 404, "Not found: " + p);
        }
        p = p.substring(APP.length());
        JsonObject config = data("config.json").getAsJsonObject();
        String webCode = config.get("ID_WEB_CODE").getAsString();
        int mnk = config.getAsJsonObject("CODE_CONFIG").getAsJsonObject("info_general")
                .getAsJsonObject("minikomunitatea").get("id").getAsInt();

        if (p.equals("getConfig/APP%20NORRANOR")) {
            return json(200, config);
        }
        if ((m = Pattern.compile("getHome/(\\d+)").matcher(p)).matches()) {
            return json(200, m.group(1).equals(webCode) ? data("home.json") : new JsonArray());
        }
        if ((m = Pattern.compile("getHighlighted/(\\d+)").matcher(p)).matches()) {
            return json(200, m.group(1).equals(webCode) ? data("highlights.json") : new JsonArray());
        }
        if (p.equals("getCitiesAll/")) {
            return json(200, data("provinces.json"));
        }
        if ((m = Pattern.compile("user/getLegalPolicies/(\\d+)/").matcher(p)).matches()) {
            return json(200, Integer.parseInt(m.group(1)) == mnk ? data("policies.json") : new JsonArray());
        }
        if ((m = Pattern.compile("getAnswers/(\\d+)/(\\d+)").matcher(p)).matches()) {
            return getAnswers(r, Integer.parseInt(m.group(2)));
        }
        if ((m = Pattern.compile("setAnswers/(\\d+)/(\\d+)/(\\d+)/").matcher(p)).matches()) {
            return setAnswers(r, Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        }
        if (p.startsWith("user/activate/") && activationCodes.containsKey(p.substring(14))) {
            activationCodes.remove(p.substring(14)).active = 1;
            return json(200, success(true));
        }
        return users(r, p.substring(p.startsWith("user/") ? 5 : 0));
    }

    private Reply media(String p) throws IOException {
        Matcher m;
        if (p.equals("Grouplist/MULTIWEBTV/2")) {
            return json(200, data("programs.json"));
        }
        if (p.equals("Security/TokenAuth/")) {
            long now = System.currentTimeMillis();
            JsonObject token = new JsonObject();
            token.addProperty("token", "st=" + now / 1000 + "~exp=" + (now + TOKEN_VALIDITY_MILLIS) / 1000 + "~hmac=" + UUID.randomUUID().toString().replace("-", ""));
            token.addProperty("inicio_validez", format(now));
            token.addProperty("fin_validez", format(now + TOKEN_VALIDITY_MILLIS));
            return json(200, token);
        }
        JsonObject seasons = data("chapters.json").getAsJsonObject();
        if ((m = Pattern.compile("Playlist/MULTIWEBTV/([^/]+)").matcher(p)).matches()) {
            JsonObject body = new JsonObject();
            body.add("web_media", seasons.has(m.group(1)) ? seasons.get(m.group(1)) : new JsonArray());
            return json(200, body);
        }
        if ((m = Pattern.compile("Video/MULTIWEBTV/(\\d+)").matcher(p)).matches()) {
            for (Map.Entry<String, JsonElement> season : seasons.entrySet()) {
                for (JsonElement chapter : season.getValue().getAsJsonArray()) {
                    if (chapter.getAsJsonObject().get("ID_WEB_MEDIA").getAsString().equals(m.group(1))) {
                        JsonArray list = new JsonArray();
                        list.add(chapter);
                        JsonObject body = new JsonObject();
                        body.add("web_media", list);
                        return json(200, body);
                    }
                }
            }
            return error(404, 404, "Ez dago bideo hori");
        }
        return error(404, 404, "Not found: " + p);
    }

    private Reply users(Request r, String p) throws IOException {
        User user = r.user();
        switch (p) {
            case "existUser/": {
                User found = usersByEmail.get(r.params.getOrDefault("email", ""));
                JsonObject body = new JsonObject();
                body.addProperty("exists", found != null);
                body.addProperty("active", found == null ? 0 : found.active);
                return json(200, body);
            }
            case "register/": {
                String email = r.params.get("email");
                if (email == null || usersByEmail.containsKey(email)) {
                    return error(400, 1, "Helbide hori erregistratuta dago");
                }
                User created = addUser(email, r.params.get("password"));
                for (String field : new String[]{"birthday", "province", "city"}) {
                    created.data.put(field, r.params.get(field));
                }
                created.data.computeIfPresent("birthday", (k, sent) -> birthday(sent));
                created.data.put("id_lang", r.params.get("lang"));
                activationCodes.put(UUID.randomUUID().toString(), created);
                JsonObject token = new JsonObject();
                token.addProperty("token", login(created));
                return json(200, success(token));
            }
            case "login/": {
                User found = usersByEmail.get(r.params.getOrDefault("email", ""));
                if (found == null || !found.password.equals(r.params.get("password"))) {
                    return error(401, 2, "Helbidea edo pasahitza ez da zuzena");
                }
                JsonObject body = new JsonObject();
                body.addProperty("name", found.data.get("name"));
                body.addProperty("id_user", String.valueOf(found.id));
                body.addProperty("avatar", found.data.get("avatar"));
                body.addProperty("token", login(found));
                return json(200, success(body));
            }
            case "resetpassword/": {
                boolean known = usersByEmail.containsKey(r.params.getOrDefault("email", ""));
                JsonObject langs = new JsonObject();
                langs.addProperty("es", known ? "Te hemos enviado un correo para cambiar la contraseña" : "No hay ninguna cuenta con ese correo");
                langs.addProperty("eu", known ? "Pasahitza aldatzeko mezu bat bidali dizugu" : "Ez dago helbide hori duen konturik");
                JsonObject body = new JsonObject();
                body.addProperty("status", known ? 200 : 404);
                body.addProperty("msg", langs.get("es").getAsString());
                body.add("langs", langs);
                return json(200, body);
            }
            case "komunitateautzi/": {
                User found = usersByEmail.get(r.params.getOrDefault("email", ""));
                if (found == null || !found.password.equals(r.params.get("pass"))) {
                    return error(401, 3, "Pasahitza ez da zuzena");
                }
                usersByEmail.remove(found.email);
                usersByToken.values().removeIf(u -> u == found);
                return json(200, success(true));
            }
        }
        if (user == null) {
            return error(401, 401, "Saioa ez da baliozkoa");
        }
        switch (p) {
            case "data/": {
                JsonObject body = new JsonObject();
                body.addProperty("id_user", user.id);
                body.addProperty("active", user.active);
                for (Map.Entry<String, String> e : user.data.entrySet()) {
                    body.addProperty(e.getKey(), e.getValue());
                }
                return json(200, body);
            }
            case "updateData/": {
                user.data.putAll(r.params);
                user.data.computeIfPresent("birthday", (k, sent) -> birthday(sent));
                if (r.files.containsKey("fileAvatar")) {
                    String path = "/avatars/" + user.id + "-" + r.fileNames.get("fileAvatar");
                    avatars.put(path, r.files.get("fileAvatar"));
                    user.data.put("avatar", getBaseUrl() + path);
                }
                return json(200, success(true));
            }
            case "sendValidationMail/": {
                for (Map.Entry<String, User> e : activationCodes.entrySet()) {
                    if (e.getValue() == user) {
                        outbox.put(user.email, getBaseUrl() + APP + "user/activate/" + e.getKey());
                    }
                }
                return json(200, success(true));
            }
            case "logout/":
                usersByToken.remove(r.authorization.substring(7));
                return json(200, success(true));
        }
        if (p.matches("setUsersPolicyChecks/\\d+/")) {
            JsonObject request = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
            user.policies.clear();
            for (JsonElement id : request.getAsJsonArray("policies")) {
                user.policies.add(id.getAsInt());
            }
            return json(200, success(true));
        }
        return error(404, 404, "Not found: " + p);
    }

    /** A birthday as the app sends it (yyyy/MM/dd), kept in the form that the users API answers. */
    private static String birthday(String sent) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new SimpleDateFormat("yyyy/MM/dd").parse(sent));
        } catch (ParseException e) {
            return sent;
        }
    }

    private JsonArray phases(int contest) throws IOException {
        JsonObject contests = data("contests.json").getAsJsonObject();
        return contests.has(String.valueOf(contest)) ? contests.getAsJsonArray(String.valueOf(contest)) : null;
    }

    /** The contest's phases, each response marked with whether this user chose it. */
    private Reply getAnswers(Request r, int contest) throws IOException {
        User user = r.user();
        if (user == null) {
            return error(403, 403, "Lehiaketan parte hartzeko, hasi saioa");
        }
        JsonArray phases = phases(contest);
        if (phases == null) {
            return error(404, 404, "Ez dago lehiaketa hori");
        }
        for (JsonElement phase : phases) {
            Map<Integer, JsonArray> answered = user.answers.getOrDefault(phase.getAsJsonObject().get("id_phase").getAsInt(), new HashMap<>());
            for (JsonElement question : phase.getAsJsonObject().getAsJsonArray("questions")) {
                JsonArray bodies = answered.get(question.getAsJsonObject().get("id_question").getAsInt());
                for (JsonElement response : question.getAsJsonObject().getAsJsonArray("responses")) {
                    JsonObject o = response.getAsJsonObject();
                    o.addProperty("UserAnsweredThis", 0);
                    for (JsonElement b : bodies == null ? new JsonArray() : bodies) {
                        if (b.getAsJsonObject().get("id_response").getAsInt() == o.get("id_response").getAsInt()) {
                            o.addProperty("UserAnsweredThis", 1);
                            if (b.getAsJsonObject().has("text")) {
                                o.addProperty("UserAnswer", b.getAsJsonObject().get("text").getAsString());
                            }
                        }
                    }
                }
            }
        }
        return json(200, phases);
    }

    /** Stores the answers of one phase of one user, once, while the phase is open. */
    private Reply setAnswers(Request r, int contest, int phaseId) throws Exception {
        User user = r.user();
        if (user == null) {
            return error(403, 403, "Lehiaketan parte hartzeko, hasi saioa");
        }
        JsonArray phases = phases(contest);
        JsonObject phase = null;
        for (JsonElement candidate : phases == null ? new JsonArray() : phases) {
            if (candidate.getAsJsonObject().get("id_phase").getAsInt() == phaseId) {
                phase = candidate.getAsJsonObject();
            }
        }
        if (phase == null) {
            return error(404, 404, "Ez dago fase hori");
        }
        long now = System.currentTimeMillis();
        SimpleDateFormat iso = new SimpleDateFormat(ISO, Locale.US);
        if (now < iso.parse(phase.get("start").getAsString()).getTime() || now >= iso.parse(phase.get("end").getAsString()).getTime()) {
            return error(400, 4, "Fase hau ez dago irekita");
        }
        if (user.answers.containsKey(phaseId)) {
            return error(400, 5, "Fase honi erantzun diozu dagoeneko");
        }
        Map<Integer, JsonArray> answers = new HashMap<>();
        for (JsonElement answer : JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonArray()) {
            answers.put(answer.getAsJsonObject().get("id_question").getAsInt(), answer.getAsJsonObject().getAsJsonArray("answers"));
        }
        user.answers.put(phaseId, answers);
        JsonObject body = new JsonObject();
        body.addProperty("kodea", 200);
        body.addProperty("mezua", "Erantzunak gorde dira");
        body.addProperty("mota", "ok");
        body.addProperty("result_label", phase.get("result_label").getAsString());
        return json(200, body);
    }

    /** Runs the server alone: java app.norranor.stub.StubBackend, until stopped. */
    public static void main(String[] args) throws Exception {
        StubBackend backend = new StubBackend().start();
        System.out.println("Stand-in backend on " + backend.getBaseUrl());
        Thread.currentThread().join();
    }
}
