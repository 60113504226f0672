/*
 * Stand-in for the game's server, on 127.0.0.1 at a free port. PAY_GP_LIST answers with the goods
 * of a small catalogue whose propId was asked for; NOTIFY_ORDER answers unpaid, since no receipt
 * can be checked with Google here.
 */
package com.misaza.global.server;

import com.misaza.global.constants.api.ApiEndpoint;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class GameServer {
    private static final Map<String, String> catalogue = new LinkedHashMap<>();

    static {
        catalogue.put("1001", "com.example.game.gems_60");
        catalogue.put("1002", "com.example.game.gems_300");
        catalogue.put("1003", "com.example.game.month_card");
    }

    private final HttpServer server;

    public GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(ApiEndpoint.PAY_GP_LIST.path(), GameServer::payList);
        server.createContext(ApiEndpoint.NOTIFY_ORDER.path(), GameServer::notifyOrder);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void payList(HttpExchange exchange) throws IOException {
        try {
            JSONArray propIds = request(exchange).optJSONArray("propIds");
            if (propIds == null) {
                reply(exchange, 400, "propIds missing");
                return;
            }
            JSONArray list = new JSONArray();
            for (int i = 0; i < propIds.length(); i++) {
                String propId = propIds.getString(i);
                if (catalogue.containsKey(propId)) {
                    list.put(new JSONObject().put("propId", propId).put("goodsId", catalogue.get(propId)));
                }
            }
            reply(exchange, 200, new JSONObject().put("code", 0).put("list", list).toString());
        } catch (Exception e) {
            reply(exchange, 400, "bad request: " + e.getMessage());
        }
    }

    private static void notifyOrder(HttpExchange exchange) throws IOException {
        try {
            String order = request(exchange).optString("orderId", "?");
            reply(exchange, 200, new JSONObject().put("code", 1).put("msg", "unpaid: order " + order + " not checked").toString());
        } catch (Exception e) {
            reply(exchange, 400, "bad request: " + e.getMessage());
        }
    }

    private static JSONObject request(HttpExchange exchange) throws Exception {
        return new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    public static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
