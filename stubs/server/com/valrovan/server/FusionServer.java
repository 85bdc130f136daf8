/*
 * Stand-in for the valrovan fusion server, on a loopback port: /sdk/init checks the app key and issues an
 * access token; /sdk/login checks it and gives one user id per (platform, openid); /sdk/order keeps each
 * order; /sdk/ysdk/notify confirms a known order once; /sdk/pay is the default platform pay, a billing
 * stand-in that answers unpaid. Run: java com.valrovan.server.FusionServer PORT APP_KEY
 */
package com.valrovan.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class FusionServer {

	/** order id: confirmed */
	public final Map<String, Boolean> orders = new HashMap<String, Boolean>();
	public boolean autoLogin = true;
	public boolean payFailOver = true;
	/** For tests: how many of the next notifies to refuse, as a server that is down would. */
	public int refuseNotifies;
	private final String appKey;
	private final Set<String> accessTokens = new HashSet<String>();
	private final Map<String, String> users = new HashMap<String, String>();

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args[1]);
	}

	public static FusionServer start(int port, String appKey) throws IOException {
		return new FusionServer(port, appKey);
	}

	private FusionServer(int port, String appKey) throws IOException {
		this.appKey = appKey;
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/sdk/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				JsonObject in = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(),
						StandardCharsets.UTF_8)).getAsJsonObject();
				byte[] body = answer(exchange.getRequestURI().getPath(), in).toString().getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		http.start();
	}

	private synchronized JsonObject answer(String path, JsonObject in) {
		JsonObject out = new JsonObject();
		if ("/sdk/init".equals(path)) {
			if (!appKey.equals(get(in, "appkey")))
				return error(out, 1001, "unknown app key");
			String token = UUID.randomUUID().toString();
			accessTokens.add(token);
			out.addProperty("accessToken", token);
			out.addProperty("autoLogin", autoLogin);
			out.addProperty("payFailOver", payFailOver);
		} else if (!accessTokens.contains(get(in, "access_token"))) {
			return error(out, 1002, "invalid access token");
		} else if ("/sdk/login".equals(path)) {
			JsonObject param = in.getAsJsonObject("param");
			if (get(param, "openid").isEmpty() || get(param, "accessToken").isEmpty())
				return error(out, 1003, "openid and accessToken are required");
			String account = get(param, "platform") + "/" + get(param, "openid");
			if (!users.containsKey(account))
				users.put(account, String.valueOf(100000 + users.size()));
			out.addProperty("uid", users.get(account));
			out.addProperty("token", UUID.randomUUID().toString());
		} else if ("/sdk/order".equals(path)) {
			String orderId = UUID.randomUUID().toString();
			orders.put(orderId, false);
			JsonObject order = new JsonObject();
			for (Map.Entry<String, JsonElement> e : in.entrySet())
				if (e.getKey().startsWith("cp_"))
					order.add(e.getKey(), e.getValue());
			order.addProperty("order_id", orderId);
			order.addProperty("zoneid", get(in, "cp_serverNo"));
			order.addProperty("gold", get(in, "cp_amount"));
			order.addProperty("ext", get(in, "cp_extension"));
			out.add("order", order);
		} else if ("/sdk/ysdk/notify".equals(path)) {
			if (!appKey.equals(get(in, "appsecret")))
				return error(out, 1001, "unknown app key");
			if (refuseNotifies > 0) {
				refuseNotifies--;
				return error(out, 503, "try again later");
			}
			if (!Boolean.FALSE.equals(orders.get(get(in, "order_id"))))
				return error(out, 1004, "unknown or already confirmed order");
			orders.put(get(in, "order_id"), true);
		} else if ("/sdk/pay".equals(path)) {
			return error(out, 1005, "unpaid");
		} else {
			return error(out, 404, "no such call: " + path);
		}
		out.addProperty("code", 0);
		return out;
	}

	private static String get(JsonObject json, String key) {
		JsonElement value = json.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	private static JsonObject error(JsonObject out, int code, String msg) {
		out.addProperty("code", code);
		out.addProperty("msg", msg);
		return out;
	}
}
