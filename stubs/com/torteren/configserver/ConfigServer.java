// Stand-in for the remote config service: answers api/queryConfigByKey from its own JSON data file.
package com.torteren.configserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * POST /api/queryConfigByKey with form field key. The data file maps each key to its answer
 * ({"code":200,"closeAd":0,"vacation":0,"obj":{...}}); an unknown key gets code 404 and obj null.
 * The file is read on every request, so edits apply at once.
 * Run: mvn -q compile exec:java -Dexec.mainClass=com.torteren.configserver.ConfigServer
 * -Dexec.arguments=8765,stubs/config-server/config.json
 */
public class ConfigServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File data = new File(args.length > 1 ? args[1] : "stubs/config-server/config.json");
        start(port, data);
        System.out.println("config server on port " + port + ", data " + data.getAbsolutePath());
    }

    /** Starts serving; stop with stop(0). Port 0 picks a free port (see getAddress()). */
    public static HttpServer start(int port, File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/queryConfigByKey", exchange -> {
            try {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    reply(exchange, 405, "{}");
                    return;
                }
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                reply(exchange, 200, answer(data, formField(body, "key")).toString());
            } catch (RuntimeException e) {
                reply(exchange, 500, "{}");
            }
        });
        server.start();
        return server;
    }

    static JsonElement answer(File data, String key) throws IOException {
        JsonObject entries;
        try (Reader reader = Files.newBufferedReader(data.toPath(), StandardCharsets.UTF_8)) {
            entries = JsonParser.parseReader(reader).getAsJsonObject();
        }
        if (key != null && entries.has(key)) {
            return entries.get(key);
        }
        JsonObject missing = new JsonObject();
        missing.addProperty("code", 404);
        missing.addProperty("closeAd", 0);
        missing.addProperty("vacation", 0);
        missing.add("obj", JsonNull.INSTANCE);
        return missing;
    }

    private static String formField(String body, String name) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && name.equals(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8))) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
