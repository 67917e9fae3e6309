/*
 * Stand-in for the app's own server, which can't be had. A small HTTP server (JDK
 * com.sun.net.httpserver, Gson for JSON) whose answers are computed from the data file
 * stubs/server-data.json (system property "ielts.server.data") and from what clients have posted,
 * kept in memory. It listens on the host and port of the system property "ielts.server" (default
 * http://127.0.0.1:8750), the same setting the hello-jni stand-in builds its URLs from.
 *
 * Paths (see stubs/hello-jni.c): POST /vocabularies, POST /vocabularies/add, GET /speak/<word>,
 * POST /api, GET /audio/<name>, GET /ielts/articles, GET /ielts/categories, GET /ielts/article,
 * GET or POST /dictionary, POST /user/words/save, POST /user/words.
 *
 * It also stands in for the two outside hosts the dictionary dialog names in its code (a word's
 * translation page and a text's audio): start() points their settings, the system properties
 * "ielts.glosbe" and "ielts.audios" (the code's URLs are their defaults), at
 * GET /glosbe/en/<lang>/<word> and GET /audios/get_audios.php?q=<text> here, unless already set.
 */
package app.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    public static final String DEFAULT_SERVER = "http://127.0.0.1:8750";
    public static final String DEFAULT_DATA = "stubs/server-data.json";

    // The running server is kept in the system properties as {StubServer, Runnable stopper}, so a
    // copy of this class loaded by another classloader (one per Robolectric sandbox) finds it.
    static final String INSTANCE_KEY = "ielts.server.instance";

    public final String base;
    public final Runnable stopper;

    private HttpServer server;
    private ExecutorService executor;

    // Working data, guarded by this.
    private final Map<Long, JsonObject> categories = new TreeMap<>();
    private final Map<Long, JsonObject> words = new TreeMap<>();
    private final Map<Long, Integer> otherLikes = new HashMap<>();
    private final Map<Long, JsonObject> lessons = new TreeMap<>();
    private final Map<String, JsonObject> dictionary = new HashMap<>();
    private final Map<String, Map<String, JsonObject>> savedWords = new HashMap<>();
    private JsonObject translations = new JsonObject();

    /** A handle on a server started by another classloader or process: it can only stop it. */
    private StubServer(String base, Runnable stopper) {
        this.base = base;
        this.stopper = stopper;
    }

    /** A server of its own: its data is loaded, then start() binds and starts it. */
    private StubServer(String base) {
        this.base = base;
        this.stopper = new Runnable() {
            @Override
            public void run() {
                StubServer.this.server.stop(0);
                StubServer.this.executor.shutdownNow();
            }
        };
    }

    public static String serverUrl() {
        return System.getProperty("ielts.server", DEFAULT_SERVER);
    }

    /** Starts the server once per JVM; later calls return the running one. */
    public static StubServer start() {
        synchronized (System.getProperties()) {
            if (System.getProperty("ielts.glosbe") == null) {
                System.setProperty("ielts.glosbe", serverUrl() + "/glosbe/en/");
            }
            if (System.getProperty("ielts.audios") == null) {
                System.setProperty("ielts.audios", serverUrl() + "/audios/get_audios.php?q=");
            }
            Object running = System.getProperties().get(INSTANCE_KEY);
            if (running instanceof Object[]) {
                Object[] holder = (Object[]) running;
                if (holder[0] instanceof StubServer) return (StubServer) holder[0];
                return new StubServer(serverUrl(), (Runnable) holder[1]);
            }
            String base = serverUrl();
            // The data is read first, so a bad data file leaves no port bound.
            StubServer stub = new StubServer(base);
            stub.load(System.getProperty("ielts.server.data", DEFAULT_DATA));
            URI uri = URI.create(base);
            String host = uri.getHost() != null ? uri.getHost() : "127.0.0.1";
            int port = uri.getPort() != -1 ? uri.getPort() : 80;
            HttpServer http;
            try {
                http = HttpServer.create(new InetSocketAddress(host, port), 0);
            } catch (BindException e) {
                // Another process (for example the start command) already serves this address.
                System.err.println("StubServer: " + base + " is already in use, using it as it is");
                return new StubServer(base, new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } catch (IOException e) {
                throw new RuntimeException("StubServer: cannot listen on " + base, e);
            }
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            stub.server = http;
            stub.executor = executor;
            http.createContext("/", stub::handle);
            http.setExecutor(executor);
            // The dispatcher thread takes the daemon flag of the thread that starts it, so the
            // server never keeps a JVM (a test run) alive by itself.
            Thread starter = new Thread(http::start, "stub-server-start");
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            System.getProperties().put(INSTANCE_KEY, new Object[]{stub, stub.stopper});
            return stub;
        }
    }

    public void stop() {
        synchronized (System.getProperties()) {
            Object running = System.getProperties().get(INSTANCE_KEY);
            if (running instanceof Object[] && ((Object[]) running)[1] == stopper) {
                System.getProperties().remove(INSTANCE_KEY);
            }
            stopper.run();
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer stub = start();
        System.out.println("Stand-in server running at " + stub.base);
        Thread.currentThread().join();
    }

    // ---- data ----

    private synchronized void load(String path) {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new RuntimeException("StubServer: cannot read the data file " + path, e);
        }
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            categories.put(c.get("cat_id").getAsLong(), c);
        }
        for (JsonElement e : data.getAsJsonArray("words")) {
            JsonObject w = e.getAsJsonObject().deepCopy();
            words.put(w.get("id").getAsLong(), w);
        }
        for (JsonElement e : data.getAsJsonArray("lessons")) {
            JsonObject l = e.getAsJsonObject().deepCopy();
            lessons.put(l.get("id").getAsLong(), l);
        }
        for (JsonElement e : data.getAsJsonArray("dictionary")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            dictionary.put(d.get("word").getAsString(), d);
        }
        if (data.has("translations")) {
            translations = data.getAsJsonObject("translations").deepCopy();
        }
        if (data.has("saved_words")) {
            JsonObject saved = data.getAsJsonObject("saved_words");
            for (String token : saved.keySet()) {
                userWords(token);
                for (JsonElement e : saved.getAsJsonArray(token)) {
                    JsonObject s = e.getAsJsonObject().deepCopy();
                    userWords(token).put(s.get("word").getAsString(), s);
                }
            }
        }
    }

    private synchronized boolean knownToken(String token) {
        return savedWords.containsKey(token);
    }

    private Map<String, JsonObject> userWords(String token) {
        Map<String, JsonObject> list = savedWords.get(token);
        if (list == null) {
            list = new LinkedHashMap<>();
            savedWords.put(token, list);
        }
        return list;
    }

    // ---- requests ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            if (path.equals("/vocabularies")) {
                vocabularies(ex, p);
            } else if (path.equals("/vocabularies/add")) {
                addVocabulary(ex, p);
            } else if (path.startsWith("/speak/")) {
                String raw = ex.getRequestURI().getRawPath().substring("/speak/".length());
                String word = URLDecoder.decode(raw, "UTF-8").trim();
                if (word.isEmpty()) {
                    error(ex, 404, "no word");
                } else {
                    audio(ex, word);
                }
            } else if (path.startsWith("/audio/")) {
                String name = path.substring("/audio/".length());
                if (knownAudio(name)) {
                    audio(ex, name);
                } else {
                    error(ex, 404, "no audio named " + name);
                }
            } else if (path.equals("/api")) {
                api(ex, p);
            } else if (path.equals("/ielts/articles")) {
                articles(ex, p);
            } else if (path.equals("/ielts/article")) {
                article(ex, p);
            } else if (path.equals("/ielts/categories")) {
                categories(ex);
            } else if (path.equals("/dictionary")) {
                lookup(ex, p);
            } else if (path.equals("/user/words/save")) {
                saveUserWord(ex, p);
            } else if (path.equals("/user/words")) {
                userWordList(ex, p);
            } else if (path.startsWith("/glosbe/en/")) {
                translationPage(ex, path.substring("/glosbe/en/".length()));
            } else if (path.equals("/audios/get_audios.php")) {
                String text = p.containsKey("q") ? p.get("q").trim() : "";
                if (text.isEmpty()) {
                    error(ex, 404, "no text");
                } else {
                    audio(ex, text);
                }
            } else {
                error(ex, 404, "not found: " + path);
            }
        } catch (RuntimeException e) {
            error(ex, 500, e.toString());
        } finally {
            ex.close();
        }
    }

    /** POST cat_id (and package or maxDate): the category's words, those updated after maxDate. */
    private void vocabularies(HttpExchange ex, Map<String, String> p) throws IOException {
        Long catId = number(p.get("cat_id"));
        if (catId == null) {
            error(ex, 400, "cat_id is required");
            return;
        }
        String maxDate = p.get("maxDate");
        JsonArray out = new JsonArray();
        synchronized (this) {
            for (JsonObject w : words.values()) {
                if (w.get("cat_id").getAsLong() != catId) continue;
                if (maxDate != null && w.get("updated").getAsString().compareTo(maxDate) <= 0) continue;
                out.add(wordJson(w));
            }
        }
        json(ex, 200, out);
    }

    private JsonObject wordJson(JsonObject w) {
        JsonObject o = new JsonObject();
        long catId = w.get("cat_id").getAsLong();
        JsonObject category = categories.get(catId);
        o.addProperty("id", w.get("id").getAsLong());
        o.addProperty("en", w.get("en").getAsString());
        o.addProperty("type", text(w, "type"));
        o.addProperty("mean", text(w, "mean"));
        o.addProperty("audio", text(w, "audio"));
        o.addProperty("pronuciation", text(w, "pronuciation"));
        o.addProperty("updated", w.get("updated").getAsString());
        o.addProperty("liked", w.has("liked") ? w.get("liked").getAsInt() : 0);
        o.addProperty("is_pro", w.has("is_pro") ? w.get("is_pro").getAsInt() : 0);
        o.addProperty("cat_id", catId);
        o.addProperty("title", category != null ? category.get("title").getAsString() : "");
        JsonArray sentences = new JsonArray();
        if (w.has("sentences")) {
            for (JsonElement e : w.getAsJsonArray("sentences")) {
                JsonObject s = new JsonObject();
                s.addProperty("id", e.getAsJsonObject().get("id").getAsLong());
                s.addProperty("sentence", e.getAsJsonObject().get("sentence").getAsString());
                sentences.add(s);
            }
        }
        o.add("sentences_values", sentences);
        return o;
    }

    /** POST catId, id, exId, word, mean, example, deviceId: stores the word in the category. */
    private void addVocabulary(HttpExchange ex, Map<String, String> p) throws IOException {
        Long catId = number(p.get("catId"));
        Long id = number(p.get("id"));
        String word = p.get("word");
        if (catId == null || id == null || id <= 0 || word == null || word.trim().isEmpty()) {
            error(ex, 400, "catId, id and word are required");
            return;
        }
        JsonObject answer = new JsonObject();
        synchronized (this) {
            if (!categories.containsKey(catId)) {
                error(ex, 400, "no category " + catId);
                return;
            }
            JsonObject w = words.get(id);
            if (w == null) {
                w = new JsonObject();
                w.addProperty("id", id);
                w.addProperty("type", "");
                w.addProperty("audio", "");
                w.addProperty("pronuciation", "");
                w.addProperty("liked", otherLikes.containsKey(id) ? otherLikes.remove(id) : 0);
                w.addProperty("is_pro", 0);
                w.add("sentences", new JsonArray());
                words.put(id, w);
            }
            w.addProperty("cat_id", catId);
            w.addProperty("en", word.trim());
            w.addProperty("mean", p.containsKey("mean") ? p.get("mean") : "");
            w.addProperty("updated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            w.addProperty("device_id", p.containsKey("deviceId") ? p.get("deviceId") : "");
            String example = p.get("example");
            if (example != null && !example.trim().isEmpty()) {
                Long exId = number(p.get("exId"));
                long sentenceId = exId != null && exId > 0 ? exId : nextSentenceId();
                JsonArray sentences = w.getAsJsonArray("sentences");
                JsonObject s = null;
                for (JsonElement e : sentences) {
                    if (e.getAsJsonObject().get("id").getAsLong() == sentenceId) s = e.getAsJsonObject();
                }
                if (s == null) {
                    s = new JsonObject();
                    s.addProperty("id", sentenceId);
                    sentences.add(s);
                }
                s.addProperty("sentence", example.trim());
            }
            answer.addProperty("result", "ok");
            answer.addProperty("id", id);
            answer.addProperty("cat_id", catId);
        }
        json(ex, 200, answer);
    }

    private long nextSentenceId() {
        long max = 0;
        for (JsonObject w : words.values()) {
            if (!w.has("sentences")) continue;
            for (JsonElement e : w.getAsJsonArray("sentences")) {
                max = Math.max(max, e.getAsJsonObject().get("id").getAsLong());
            }
        }
        return max + 1;
    }

    /** POST type=_like, id, like (1 or -1): counts the vote and answers liked 1 (counted). */
    private void api(HttpExchange ex, Map<String, String> p) throws IOException {
        if (!"_like".equals(p.get("type"))) {
            error(ex, 400, "unknown type " + p.get("type"));
            return;
        }
        Long id = number(p.get("id"));
        Long like = number(p.get("like"));
        if (id == null || like == null) {
            error(ex, 400, "id and like are required");
            return;
        }
        synchronized (this) {
            JsonObject w = words.get(id);
            int old = w != null ? (w.has("liked") ? w.get("liked").getAsInt() : 0)
                    : (otherLikes.containsKey(id) ? otherLikes.get(id) : 0);
            int count = Math.max(0, old + Long.signum(like));
            if (w != null) {
                w.addProperty("liked", count);
            } else {
                otherLikes.put(id, count);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("liked", 1);
        json(ex, 200, answer);
    }

    /** GET maxDate: lessons updated after it ("0" or none: all). */
    private void articles(HttpExchange ex, Map<String, String> p) throws IOException {
        String maxDate = p.get("maxDate");
        JsonArray out = new JsonArray();
        synchronized (this) {
            for (JsonObject l : lessons.values()) {
                if (maxDate != null && l.get("updated").getAsString().compareTo(maxDate) <= 0) continue;
                out.add(l.deepCopy());
            }
        }
        json(ex, 200, out);
    }

    /** GET id: one lesson. */
    private void article(HttpExchange ex, Map<String, String> p) throws IOException {
        Long id = number(p.get("id"));
        JsonObject lesson;
        synchronized (this) {
            lesson = id != null && lessons.containsKey(id) ? lessons.get(id).deepCopy() : null;
        }
        if (lesson == null) {
            error(ex, 404, "no lesson " + p.get("id"));
        } else {
            json(ex, 200, lesson);
        }
    }

    /** GET: the vocabulary categories as [{cat_id, title, type}]. */
    private void categories(HttpExchange ex) throws IOException {
        JsonArray out = new JsonArray();
        synchronized (this) {
            for (JsonObject c : categories.values()) {
                JsonObject o = new JsonObject();
                o.addProperty("cat_id", c.get("cat_id").getAsLong());
                o.addProperty("title", c.get("title").getAsString());
                o.addProperty("type", text(c, "type"));
                out.add(o);
            }
        }
        json(ex, 200, out);
    }

    /**
     * GET or POST word, lang (and html): the word's meanings and examples in that language. The
     * word is looked up exactly as given; when it has no entry, the translations listed in a
     * posted translation page are answered as phrases in that language.
     */
    private void lookup(HttpExchange ex, Map<String, String> p) throws IOException {
        String word = p.containsKey("word") ? p.get("word") : "";
        String lang = p.containsKey("lang") ? p.get("lang").trim() : "";
        JsonObject answer = new JsonObject();
        answer.addProperty("result", "ok");
        answer.addProperty("word", word);
        answer.addProperty("lang", lang);
        synchronized (this) {
            JsonObject entry = dictionary.get(word);
            answer.add("tuc", entry == null && p.containsKey("html")
                    ? pageTranslations(p.get("html"), lang) : meanings(entry, lang));
            answer.add("examples", examples(entry, lang));
            addPronunciations(answer, entry, host(ex));
        }
        json(ex, 200, answer);
    }

    private JsonArray meanings(JsonObject entry, String lang) {
        JsonArray tuc = new JsonArray();
        if (entry == null) return tuc;
        for (JsonElement e : entry.getAsJsonArray("senses")) {
            JsonObject sense = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            JsonObject translations = sense.getAsJsonObject("translations");
            if (translations != null && translations.has(lang)) {
                JsonObject phrase = new JsonObject();
                phrase.addProperty("text", translations.get(lang).getAsString());
                phrase.addProperty("language", lang);
                item.add("phrase", phrase);
            }
            JsonArray subs = new JsonArray();
            JsonObject meaning = new JsonObject();
            meaning.addProperty("language", "en");
            meaning.addProperty("text", sense.get("definition").getAsString());
            subs.add(meaning);
            item.add("meanings", subs);
            tuc.add(item);
        }
        return tuc;
    }

    /** The items of a translation page (see translationPage) as tuc phrases. */
    private static JsonArray pageTranslations(String html, String lang) {
        JsonArray tuc = new JsonArray();
        java.util.regex.Matcher item = java.util.regex.Pattern.compile("<li>(.*?)</li>").matcher(html);
        while (item.find()) {
            JsonObject phrase = new JsonObject();
            phrase.addProperty("text", item.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
            phrase.addProperty("language", lang);
            JsonObject o = new JsonObject();
            o.add("phrase", phrase);
            tuc.add(o);
        }
        return tuc;
    }

    private JsonArray examples(JsonObject entry, String lang) {
        JsonArray out = new JsonArray();
        if (entry == null || !entry.has("examples")) return out;
        for (JsonElement e : entry.getAsJsonArray("examples")) {
            JsonObject example = e.getAsJsonObject();
            if (!example.has(lang)) continue;
            JsonObject pair = new JsonObject();
            pair.addProperty("first", example.get("en").getAsString());
            pair.addProperty("second", example.get(lang).getAsString());
            out.add(pair);
        }
        return out;
    }

    private void addPronunciations(JsonObject target, JsonObject entry, String host) {
        target.addProperty("en_us_pro", entry != null ? text(entry, "us_pro") : "");
        target.addProperty("en_us_audio", entry != null && entry.has("us_audio")
                ? host + "/audio/" + entry.get("us_audio").getAsString() : "");
        target.addProperty("en_uk_pro", entry != null ? text(entry, "uk_pro") : "");
        target.addProperty("en_uk_audio", entry != null && entry.has("uk_audio")
                ? host + "/audio/" + entry.get("uk_audio").getAsString() : "");
    }

    /**
     * POST api_token, word, lang, favorite, note: keeps (favorite) or drops the token's word. The
     * tokens known are those of the data's saved_words; any other is refused (401).
     */
    private void saveUserWord(HttpExchange ex, Map<String, String> p) throws IOException {
        String token = p.get("api_token");
        String word = p.containsKey("word") ? p.get("word").trim() : "";
        if (token == null || !knownToken(token)) {
            error(ex, 401, "a known api_token is required");
            return;
        }
        if (word.isEmpty()) {
            error(ex, 400, "word is required");
            return;
        }
        String favorite = p.containsKey("favorite") ? p.get("favorite").trim() : "";
        boolean keep = favorite.equalsIgnoreCase("true") || favorite.equals("1");
        JsonObject answer = new JsonObject();
        synchronized (this) {
            Map<String, JsonObject> list = userWords(token);
            if (keep) {
                JsonObject saved = new JsonObject();
                saved.addProperty("word", word);
                saved.addProperty("lang", p.containsKey("lang") ? p.get("lang").trim() : "");
                saved.addProperty("note", p.containsKey("note") ? p.get("note") : "");
                list.put(word, saved);
            } else {
                list.remove(word);
            }
            answer.addProperty("result", "ok");
            answer.addProperty("favorite", keep);
            answer.addProperty("count", list.size());
        }
        json(ex, 200, answer);
    }

    /** POST api_token (a known one), lang, vocWords: the token's saved words with meanings in lang. */
    private void userWordList(HttpExchange ex, Map<String, String> p) throws IOException {
        String token = p.get("api_token");
        if (token == null || !knownToken(token)) {
            error(ex, 401, "a known api_token is required");
            return;
        }
        String lang = p.containsKey("lang") ? p.get("lang").trim() : "";
        String host = host(ex);
        JsonArray out = new JsonArray();
        synchronized (this) {
            for (JsonObject saved : userWords(token).values()) {
                String word = saved.get("word").getAsString();
                String wordLang = lang.isEmpty() ? text(saved, "lang") : lang;
                JsonObject entry = dictionary.get(word);
                JsonObject w = new JsonObject();
                w.addProperty("word", word);
                addPronunciations(w, entry, host);
                JsonObject item = new JsonObject();
                item.add("word", w);
                item.addProperty("mean", meanings(entry, wordLang).toString());
                item.addProperty("example", examples(entry, wordLang).toString());
                item.addProperty("note", text(saved, "note"));
                out.add(item);
            }
        }
        json(ex, 200, out);
    }

    private synchronized boolean knownAudio(String name) {
        if (name.isEmpty()) return false;
        for (JsonObject w : words.values()) {
            if (name.equals(text(w, "audio"))) return true;
        }
        for (JsonObject l : lessons.values()) {
            if (name.equals(text(l, "audio"))) return true;
        }
        for (JsonObject d : dictionary.values()) {
            if (name.equals(text(d, "us_audio")) || name.equals(text(d, "uk_audio"))) return true;
        }
        return false;
    }

    // ---- audio ----

    /**
     * Silent MPEG-1 Layer III: frames of 128 kbit/s, 44.1 kHz, mono, each a 4-byte header and
     * zeros (no side info, no main data) up to the frame length of 417 bytes, about 26 ms each.
     * The length follows the text: about a tenth of a second per character, at least a second.
     */
    public static byte[] silentMp3(String text) {
        int frameLength = 144 * 128000 / 44100;
        int frames = Math.max(38, text.length() * 4);
        byte[] out = new byte[frames * frameLength];
        for (int i = 0; i < frames; i++) {
            int at = i * frameLength;
            out[at] = (byte) 0xFF;
            out[at + 1] = (byte) 0xFB;
            out[at + 2] = (byte) 0x90;
            out[at + 3] = (byte) 0xC0;
        }
        return out;
    }

    private void audio(HttpExchange ex, String text) throws IOException {
        send(ex, 200, "audio/mpeg", silentMp3(text));
    }

    // ---- helpers ----

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Long number(String s) {
        if (s == null) return null;
        try {
            return Long.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The base URL the client used, for audio URLs on this server. */
    private String host(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host != null ? "http://" + host : base;
    }

    /** Parameters from the query string and from a urlencoded, multipart or JSON body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length == 0) return p;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, ex.getRequestHeaders().getFirst("Content-Type"), p);
        } else if (type.startsWith("application/json")) {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parseForm(String form, Map<String, String> p) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String contentType, Map<String, String> p) {
        int at = contentType.toLowerCase().indexOf("boundary=");
        if (at < 0) return;
        String boundary = contentType.substring(at + "boundary=".length()).split(";")[0].trim();
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        // ISO-8859-1 keeps one char per byte, so values can be turned back into UTF-8 bytes.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            int name = headers.indexOf("name=\"");
            if (name < 0) continue;
            int end = headers.indexOf('"', name + 6);
            String key = headers.substring(name + 6, end);
            p.put(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static void error(HttpExchange ex, int code, String message) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("result", "error");
        o.addProperty("error", message);
        json(ex, code, o);
    }

    private static void json(HttpExchange ex, int code, JsonElement body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * GET <lang>/<word>: an HTML page of the word's translations into lang from the data's
     * "translations" section (none when the word is not there), as the outside site answers any word.
     */
    private void translationPage(HttpExchange ex, String rest) throws IOException {
        int slash = rest.indexOf('/');
        String lang = slash < 0 ? rest : rest.substring(0, slash);
        String word = slash < 0 ? "" : rest.substring(slash + 1);
        StringBuilder html = new StringBuilder("<html><body><h1>").append(escape(word)).append("</h1><ul>");
        synchronized (this) {
            JsonObject words = translations.getAsJsonObject(lang);
            if (words != null && words.has(word)) {
                for (JsonElement e : words.getAsJsonArray(word)) {
                    html.append("<li>").append(escape(e.getAsString())).append("</li>");
                }
            }
        }
        html.append("</ul></body></html>");
        send(ex, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
