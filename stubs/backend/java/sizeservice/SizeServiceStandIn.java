/*
 * Stand-in for the size-advisor's size service (the server com.evmerex.sizequeryandroid.SizeQuery calls):
 * a small in-memory HTTP server on loopback, seeded from stubs/sizeservice/size-service.json.
 *   GET  displayButton?product&user  -> {show, sk, evmerex_size of the user's last saved recommendation}
 *   GET  openPopup?product&user      -> the form's data (zone, sex, measurements, limits, default measures)
 *   POST saveRecommend?product       -> the size of the product's size table nearest to the submitted measures
 */
package sizeservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SizeServiceStandIn {

    public static final String DATA_FILE = "stubs/sizeservice/size-service.json";

    private static final String[] MEASURES = {"height", "weight", "chest", "waist", "hips"};
    private static final double[] SCALES = {6, 6, 5, 5, 5};

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final HttpServer server;
    private final Map<String, String> sessionKeys = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> savedRecommendations = new ConcurrentHashMap<>();

    private SizeServiceStandIn(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/sizequery/", this::handle);
        server.start();
    }

    /** Starts the stand-in on loopback; port 0 takes a free port. */
    public static SizeServiceStandIn start(int port) throws IOException {
        return new SizeServiceStandIn(port);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/sizequery/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/sizequery/".length());
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        JsonObject product = data.getAsJsonObject("products").getAsJsonObject(String.valueOf(query.get("product")));
        JsonObject answer;
        if (path.equals("displayButton")) {
            answer = displayButton(product, query.get("product"), query.get("user"));
        } else if (path.equals("openPopup") && product != null) {
            answer = openPopup(product, query.get("user"));
        } else if (path.equals("saveRecommend") && product != null && exchange.getRequestMethod().equals("POST")) {
            JsonObject request = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            answer = recommend(product, request);
            savedRecommendations.put(string(request, "user") + "|" + query.get("product"), answer);
        } else {
            send(exchange, 404, "{\"error\":\"not found\"}");
            return;
        }
        send(exchange, 200, gson.toJson(answer));
    }

    private JsonObject displayButton(JsonObject product, String productId, String user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("product", productId);
        answer.addProperty("show", product != null ? "show_product_app" : "hide_product_app");
        answer.addProperty("sk", sessionKey(user));
        JsonObject saved = savedRecommendations.get(user + "|" + productId);
        if (saved != null) {
            answer.add("evmerex_size", saved.get("evmerex_size"));
        }
        return answer;
    }

    private JsonObject openPopup(JsonObject product, String user) {
        JsonObject answer = product.deepCopy();
        answer.addProperty("sk", sessionKey(user));
        answer.addProperty("ck", UUID.randomUUID().toString());
        answer.add("sex_limits", data.get("sex_limits"));
        JsonObject subjectData = new JsonObject();
        subjectData.add("data_metric", data.get("data_metric"));
        subjectData.add("data_imperial", data.get("data_imperial"));
        answer.add("data", subjectData);
        return answer;
    }

    /**
     * The row of the size table nearest to the submitted measures (in cm and kg), moved one size down
     * for a fit tighter than the subject data's and one up for a looser one: the form sends its seek
     * bar's progress, which starts at the subject data's fit. Shoes go by foot length.
     */
    private JsonObject recommend(JsonObject product, JsonObject request) {
        boolean imperialLength = "imperial".equals(string(request, "metric_system"));
        boolean imperialMass = "imperial".equals(string(request, "mass_system"));
        double[] submitted = new double[MEASURES.length];
        for (int i = 0; i < MEASURES.length; i++) {
            submitted[i] = number(request, MEASURES[i]);
            if (i == 1 ? imperialMass : imperialLength) {
                submitted[i] *= i == 1 ? 0.45359 : 2.54;
            }
        }
        boolean shoes = "shoes".equals(string(product, "zone"));
        JsonArray table = shoes ? data.getAsJsonArray("shoes") : sizeTable(request);
        int best = 0;
        double bestDistance = Double.MAX_VALUE;
        for (int row = 0; row < table.size(); row++) {
            JsonObject size = table.get(row).getAsJsonObject();
            double distance = 0;
            if (shoes) {
                distance = Math.abs(number(size, "foot") - number(request, "foot"));
            } else {
                for (int i = 0; i < MEASURES.length; i++) {
                    if (!Double.isNaN(submitted[i])) {
                        distance += Math.pow((submitted[i] - number(size, MEASURES[i])) / SCALES[i], 2);
                    }
                }
            }
            if (distance < bestDistance) {
                best = row;
                bestDistance = distance;
            }
        }
        double fit = number(request, "fit");
        if (!shoes && !Double.isNaN(fit)) {
            best = Math.max(0, Math.min(table.size() - 1, best + (int) Math.signum(fit - number(subjectData(request), "fit"))));
        }
        JsonObject size = table.get(best).getAsJsonObject();
        JsonObject answer = new JsonObject();
        answer.add("evmerex_size", size.get("size"));
        answer.add("evmerex_size_country", size.get("country"));
        return answer;
    }

    private JsonArray sizeTable(JsonObject request) {
        JsonObject sizes = data.getAsJsonObject("sizes");
        String sex = string(request, "sex");
        return sizes.has(String.valueOf(sex)) ? sizes.getAsJsonArray(sex) : sizes.getAsJsonArray("male");
    }

    private JsonObject subjectData(JsonObject request) {
        JsonObject subjects = data.getAsJsonObject("data_metric");
        String sex = string(request, "sex");
        return subjects.has(String.valueOf(sex)) ? subjects.getAsJsonObject(sex) : subjects.getAsJsonObject("male");
    }

    private String sessionKey(String user) {
        return sessionKeys.computeIfAbsent(String.valueOf(user), u -> UUID.randomUUID().toString());
    }

    private static String string(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static double number(JsonObject object, String name) {
        String value = string(object, name);
        try {
            return value == null ? Double.NaN : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
