/*
 * Stand-in for the shop API of api.shop.example and api.merchant.example, which can't be reached here;
 * the tests and the start talk to it instead. JDK only, run by the single-file launcher:
 *   java ShopApi.java <seed.json> <server.p12>
 * Serves http://127.0.0.1:80 and https://127.0.0.1:443:
 *   /shop_api/      the method named by ZSAppModule (query or form body), on the data loaded from the seed
 *                   (kept in memory); a request whose ZSAutoToken is not ParamSigner's signature is refused
 *   /img/<name>.png one placeholder picture, or the avatar uploaded under that name
 *   /reset          reloads the seed
 *   anything else   a tiny HTML page
 * Answers are {"flag":"1"|"0","msg":…,"info":…} with every value a string.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

@SuppressWarnings("unchecked")
public class ShopApi {
	static final String KEY = "YOUR_APP_KEY", HOST = "http://api.shop.example/";
	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
	static final Map<String, byte[]> uploads = new HashMap<>();
	static String seed;
	static Map<String, Object> db;

	public static void main(String[] args) throws Exception {
		seed = args[0];
		load();
		char[] pass = "changeit".toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(args[1])) {
			store.load(in, pass);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		// one thread for both servers: requests are handled one at a time
		Executor one = Executors.newSingleThreadExecutor();
		for (HttpServer server : new HttpServer[] { HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), https }) {
			server.createContext("/", ShopApi::handle);
			server.setExecutor(one);
			server.start();
		}
		System.out.println("shop api stand-in ready");
	}

	static void load() throws Exception {
		db = map(new Json(Files.readString(Path.of(seed))).value());
		uploads.clear();
	}

	static void handle(HttpExchange x) {
		try (x) {
			String path = x.getRequestURI().getPath(), type = "text/html; charset=utf-8";
			byte[] out;
			int status = 200;
			try {
				byte[] body = x.getRequestBody().readAllBytes();
				if (path.startsWith("/img/")) {
					out = uploads.getOrDefault(path.substring(5).replace(".png", ""), PNG);
					type = out[0] == (byte) 0xFF ? "image/jpeg" : "image/png";
				} else if (path.startsWith("/shop_api")) {
					out = write(api(x, body)).getBytes(UTF_8);
					type = "application/json; charset=utf-8";
				} else {
					if (path.equals("/reset")) {
						load();
					}
					out = ("<html><head><title>" + path + "</title></head><body><h1>" + path
							+ "</h1><p><a href=\"tel:4008000000\">4008000000</a></p></body></html>").getBytes(UTF_8);
				}
			} catch (Exception e) {
				e.printStackTrace();
				status = 500;
				out = String.valueOf(e).getBytes(UTF_8);
			}
			System.out.println(x.getRequestMethod() + " " + x.getRequestURI() + " -> " + status);
			x.getResponseHeaders().set("Content-Type", type);
			x.sendResponseHeaders(status, out.length);
			x.getResponseBody().write(out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Does the work of one API method. */
	static Map<String, Object> api(HttpExchange x, byte[] body) throws Exception {
		Map<String, String> p = new HashMap<>(), raw = new HashMap<>();
		String query = x.getRequestURI().getRawQuery(), type = x.getRequestHeaders().getFirst("Content-Type");
		if (query != null) {
			fields(query, false, p, raw);
		}
		boolean form = !p.containsKey("ZSAutoToken");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			fields(new String(body, UTF_8), true, p, raw);
		}
		String m = p.getOrDefault("ZSAppModule", ""), mid = p.get("merchantId");
		Map<String, Object> me = null;
		List<String> secrets = new ArrayList<>();
		for (Map<String, Object> c : list(db, "merchants")) {
			if (mid == null || c.get("merchantId").equals(mid)) {
				secrets.add((String) c.get("appSecret"));
				me = c;
			}
		}
		if (!signed(p, raw, form, secrets)) {
			return no("签名错误");
		}
		if (!m.endsWith(".login") && !m.endsWith(".getVersionInfo") && (mid == null || me == null)) {
			return no("商户不存在");
		}
		Map<String, Object> a = p.containsKey("param") ? map(new Json(p.get("param")).value()) : new HashMap<>();
		Map<String, Object> g = find("goods", "goodsId", a.containsKey("goodsId") ? a.get("goodsId") : p.get("goodsId"), mid);
		Map<String, Object> o = find("orders", "orderSn", p.get("orderSn"), mid);
		if (m.startsWith("ForApp.Order.Order.") && !m.endsWith(".getOrderList") && o == null) {
			return no("订单不存在");
		}
		if (m.startsWith("ForApp.Goods.") && !m.contains(".GoodsList.") && !m.contains(".SubInfo.") && g == null) {
			return no("商品不存在");
		}
		switch (m) {
		case "ForApp.Merchant.MerchantLogin.login":
			for (Map<String, Object> c : list(db, "merchants")) {
				if (c.get("userId").equals(p.get("userId")) && c.get("password").equals(p.get("password"))) {
					return ok(obj("merchantId", c.get("merchantId"), "appSecret", c.get("appSecret"), "shopName",
							c.get("shopName"), "img", c.get("img")));
				}
			}
			return no("用户名或密码错误");
		case "ForApp.System.Version.getVersionInfo":
			return ok(db.get("version"));
		case "ForApp.Merchant.Index.getIndexInfo":
			return ok(obj("orderNumber", me.get("orderNumber"), "weekOrderNumber", me.get("weekOrderNumber"),
					"weekSaleMoney", me.get("weekSaleMoney"), "vistorNumber", me.get("vistorNumber"), "refreshNumber",
					me.get("canRefreshTimes"), "merchantInfo", obj("shopPic", me.get("img"), "name", me.get("shopName"),
							"isZPlus", me.get("isZPlus"), "credit", me.get("credit"), "isFreeze", me.get("isFreeze"),
							"shopUrl", me.get("shopUrl"))));
		case "ForApp.Merchant.OneKeyRefreshPrice.getRefreshInfo":
		case "ForApp.Merchant.OneKeyRefreshPrice.isRefresh": {
			int left = n(me.get("canRefreshTimes"));
			long last = Long.parseLong((String) me.get("lastRefresh")), now = System.currentTimeMillis();
			// 1 may refresh, 2 no refresh left, 3 not signed up, 4 too soon after the last one
			int state = !"1".equals(me.get("isSign")) ? 3 : left <= 0 ? 2 : now - last < 1000L * n(db.get("refreshGap")) ? 4 : 1;
			Map<String, Object> info = obj("allTimes", me.get("allTimes"), "useRefreshTime", me.get("useRefreshTime"),
					"lastRefreshTime", last == 0 ? "" : time(last));
			if (m.endsWith(".getRefreshInfo")) {
				info.put("refreshState", String.valueOf(state));
				// the count left after the refresh offered
				info.put("canRefreshTimes", String.valueOf(state == 1 ? left - 1 : left));
				return ok(info);
			}
			if (state == 1) {
				me.put("canRefreshTimes", String.valueOf(--left));
				me.put("lastRefresh", String.valueOf(now));
			}
			info.put("isRefresh", state == 1 ? "1" : "0");
			info.put("refreshMsg", new String[] { "刷新成功", "刷新次数已用完", "未签约一键刷新服务", "刷新过于频繁，请稍后再试" }[state - 1]);
			info.put("canRefreshTimes", String.valueOf(left));
			return ok(info);
		}
		case "ForApp.Merchant.HealthReport.getHealthReportInfo": {
			int score = 0, total = 0;
			// a merchant's own report if the seed gives one
			Map<String, Object> h = me.containsKey("health") ? me : db;
			for (Map<String, Object> item : list(h, "health")) {
				score += n(item.get("score"));
				total += n(item.get("totalScore"));
			}
			return ok(obj("healthScore", String.valueOf(total == 0 ? 100 : score * 100 / total), "healthInfo", h.get("health")));
		}
		case "ForApp.Merchant.Analysis.getVisitorInfo":
		case "ForApp.Merchant.Analysis.getTradeInfo": {
			List<Map<String, Object>> periods = list(db, m.endsWith(".getVisitorInfo") ? "visitor" : "trade");
			int period = n(p.get("analysisType"));
			return period >= 1 && period <= periods.size() ? ok(periods.get(period - 1)) : no("统计周期错误");
		}
		case "ForApp.Merchant.MerchantHeadImg.uploadHeadImg": {
			byte[] file = type != null && type.startsWith("multipart/") ? filePart(body, type) : null;
			if (file == null || file.length == 0) {
				return no("未收到图片");
			}
			String name = "avatar" + mid + "_" + (uploads.size() + 1);
			uploads.put(name, file);
			me.put("img", HOST + "img/" + name + ".png");
			return ok(obj("img", me.get("img")));
		}
		case "ForApp.Goods.GoodsList.getGoodsList": {
			List<Object> found = new ArrayList<>();
			for (Map<String, Object> good : mine("goods", mid)) {
				if (good.get("isDel").equals(p.get("isDel")) && any(p.get("subId"), good.get("subcateId"))
						&& any(p.get("manuId"), good.get("manuId"))) {
					found.add(good);
				}
			}
			Map<String, Object> info = page(found, p, "goodsInfo");
			info.put("refreshNumber", me.get("canRefreshTimes"));
			return ok(info);
		}
		case "ForApp.Goods.SubInfo.getSubInfo":
			return ok(db.get("categories"));
		case "ForApp.Goods.GoodsDetail.getGoodsDetail":
			return ok(g);
		case "ForApp.Goods.GoodsDetail.updateGoodsPrice": {
			Map<String, String> prices = new HashMap<>();
			for (Map<String, Object> suit : list(a, "suitInfo")) {
				prices.put((String) suit.get("suitId"), (String) suit.get("suitPrice"));
			}
			for (Map<String, Object> suit : list(g, "suitInfo")) {
				if (prices.containsKey(suit.get("suitId")) && !in(prices.get(suit.get("suitId")), suit, "mixSuitPrice", "maxSuitPrice")) {
					return no(suit.get("suitName") + "价格不在区间内(" + suit.get("mixSuitPrice") + "-" + suit.get("maxSuitPrice") + ")");
				}
			}
			// with suits the goods price is locked: it follows the lowest suit price
			boolean locked = "1".equals(g.get("isSuit")) && !list(g, "suitInfo").isEmpty();
			String price = locked ? null : (String) a.get("goodsPrice");
			if (!locked && !in(price, g, "mixGoodsPrice", "maxGoodsPrice")) {
				return no("价格不在区间内(" + g.get("mixGoodsPrice") + "-" + g.get("maxGoodsPrice") + ")");
			}
			for (Map<String, Object> suit : list(g, "suitInfo")) {
				suit.put("suitPrice", prices.getOrDefault(suit.get("suitId"), (String) suit.get("suitPrice")));
				if (locked && (price == null || Double.parseDouble((String) suit.get("suitPrice")) < Double.parseDouble(price))) {
					price = (String) suit.get("suitPrice");
				}
			}
			g.put("goodsPrice", price);
			return ok(g);
		}
		case "ForApp.Goods.UpdateGoods.deleteGoods":
			// an on-sale goods moves to the deleted list, a deleted one is removed for good
			if ("1".equals(g.get("isDel"))) {
				g.put("isDel", "2");
			} else {
				list(db, "goods").remove(g);
			}
			return ok("");
		case "ForApp.Goods.UpdateGoods.restoreGoods":
			if (!"2".equals(g.get("isDel"))) {
				return no("商品不在已删除列表中");
			}
			g.put("isDel", "1");
			return ok("");
		case "ForApp.Order.Order.getOrderList": {
			List<Object> rows = new ArrayList<>();
			for (Map<String, Object> order : mine("orders", mid)) {
				if ((!"1".equals(p.get("isComplain")) || !list(order, "complaints").isEmpty())
						&& ("0".equals(p.get("orderStatus")) || order.get("orderStatus").equals(p.get("orderStatus")))) {
					rows.add(view(order));
				}
			}
			return ok(page(rows, p, "orderList"));
		}
		case "ForApp.Order.Order.getOrderDetail":
			return ok(view(o));
		case "ForApp.Order.Order.confirmDeliveryOrder":
			if (!"1".equals(o.get("orderStatus"))) {
				return no("订单不是待确认状态");
			}
			o.put("orderStatus", "1".equals(p.get("isAccept")) ? "3" : "6");
			return ok("");
		case "ForApp.Order.Order.sendWaitPayMessage":
			return "2".equals(o.get("orderStatus")) ? obj("flag", "1", "msg", "已提醒买家付款", "info", "") : no("订单不是待付款状态");
		case "ForApp.Order.Order.saveMerchantNote":
			o.put("merchantNote", p.getOrDefault("merchantNote", ""));
			return ok("");
		case "ForApp.Order.Order.getShippingInfo": {
			Map<String, Object> to = map(o.get("addresseeInfo"));
			return ok(obj("expressInfo", db.get("express"), "goodsInfo", o.get("goodsInfo"), "addresseeStr",
					to.get("userTrueName") + " " + to.get("userMobile") + " " + to.get("userAddress"),
					"isSupportLocalLogistics", me.get("isSupportLocalLogistics")));
		}
		case "ForApp.Order.Order.orderSend": {
			if (!"3".equals(o.get("orderStatus"))) {
				return no("订单不是待发货状态");
			}
			boolean city = "2".equals(p.get("logistics"));
			Map<String, Object> express = find("express", "expressId", p.get("expressId"), null);
			if (city ? !"1".equals(me.get("isSupportLocalLogistics")) || len(p.get("deliveryman")) == 0 || len(p.get("mobile")) != 11
					: express == null || len(p.get("expressNo")) < 9 || len(p.get("expressNo")) > 14) {
				return no("发货信息有误");
			}
			String now = time(System.currentTimeMillis());
			o.put("orderStatus", "4");
			o.put("sendTime", now);
			o.put("logistics", obj("shippingType", city ? "2" : "1", "expressName", city ? "" : express.get("expressName"),
					"expressNo", city ? "" : p.get("expressNo"), "deliveryMan", city ? p.get("deliveryman") : "",
					"mobile", city ? p.get("mobile") : "", "logisticsInfo", new ArrayList<>(List.of(obj("time", now, "context", "卖家已发货")))));
			return ok("");
		}
		case "ForApp.Order.Order.getOrderLogistics":
			return o.get("logistics") == null ? no("暂无物流信息") : ok(o.get("logistics"));
		case "ForApp.Order.Order.getComplainInfo":
			return ok(list(o, "complaints"));
		default:
			return no("未知方法 " + m);
		}
	}

	/** Reads k=v pairs into p (decoded) and raw (as sent; a form's values are signed decoded). */
	static void fields(String text, boolean form, Map<String, String> p, Map<String, String> raw) {
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				String key = decode(pair.substring(0, eq), form), value = decode(pair.substring(eq + 1), form);
				p.put(key, value);
				raw.put(key, form ? value : pair.substring(eq + 1));
			}
		}
	}

	static String decode(String s, boolean form) {
		try {
			return URLDecoder.decode(form ? s : s.replace("+", "%2B"), UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** True when ZSAutoToken is what ParamSigner makes of the parameters named in ZSAutoParams. */
	static boolean signed(Map<String, String> p, Map<String, String> raw, boolean form, List<String> secrets) throws Exception {
		for (Map<String, String> values : List.of(p, raw)) {
			List<String> pairs = new ArrayList<>();
			for (String name : p.getOrDefault("ZSAutoParams", "").split("\\^")) {
				pairs.add(name + "=" + values.get(name));
			}
			Collections.sort(pairs);
			String base = String.join("&", pairs) + "&ZSAppKey=" + KEY;
			for (String secret : secrets) {
				// a form holding password and userId (the login) is signed without the merchant's secret
				String signed = form && base.contains("password") && base.contains("userId") ? base : base + "&" + secret;
				if (HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(signed.getBytes(UTF_8)))
						.equals(p.get("ZSAutoToken"))) {
					return true;
				}
			}
		}
		return false;
	}

	/** The file of a multipart body. */
	static byte[] filePart(byte[] body, String type) {
		String s = new String(body, ISO_8859_1), boundary = "\r\n--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
		int head = s.indexOf("filename="), start = s.indexOf("\r\n\r\n", Math.max(head, 0)) + 4, end = s.indexOf(boundary, start);
		return head < 0 || start < 4 || end < 0 ? null : s.substring(start, end).getBytes(ISO_8859_1);
	}

	/** An order as the list rows and the details read it. */
	static Map<String, Object> view(Map<String, Object> order) {
		Map<String, Object> v = new LinkedHashMap<>(order);
		List<Map<String, Object>> goods = list(order, "goodsInfo");
		int count = 0;
		for (Map<String, Object> line : goods) {
			count += n(line.get("detailGoodsNumber"));
		}
		String complained = list(order, "complaints").isEmpty() ? "0" : "1";
		v.remove("complaints");
		v.remove("logistics");
		v.putAll(obj("hasComplain", complained, "isComplain", complained, "subOrderNumber", String.valueOf(count),
				"snapshotPicUrl", goods.get(0).get("snapshotPicUrl"), "detailGoodsName", goods.get(0).get("detailGoodsName")));
		return v;
	}

	static Map<String, Object> page(List<Object> all, Map<String, String> p, String key) {
		int size = n(db.get("pageSize")), from = Math.min(all.size(), (Math.max(1, n(p.get("page"))) - 1) * size);
		return obj("totalPage", String.valueOf((all.size() + size - 1) / size), key,
				all.subList(from, Math.min(all.size(), from + size)));
	}

	static List<Map<String, Object>> mine(String key, String mid) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> item : list(db, key)) {
			if (mid == null || mid.equals(item.get("merchantId"))) {
				found.add(item);
			}
		}
		return found;
	}

	static Map<String, Object> find(String key, String idKey, Object id, String mid) {
		for (Map<String, Object> item : mine(key, mid)) {
			if (item.get(idKey).equals(id)) {
				return item;
			}
		}
		return null;
	}

	/** A filter value that is absent, empty or "null" lets everything through. */
	static boolean any(String filter, Object value) {
		return filter == null || filter.isEmpty() || filter.equals("null") || filter.equals(value);
	}

	static boolean in(String price, Map<String, Object> item, String low, String high) {
		try {
			double d = Double.parseDouble(price);
			return d >= Double.parseDouble((String) item.get(low)) && d <= Double.parseDouble((String) item.get(high));
		} catch (Exception e) {
			return false;
		}
	}

	static int n(Object o) {
		try {
			return Integer.parseInt(String.valueOf(o));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static int len(String s) {
		return s == null ? 0 : s.trim().length();
	}

	static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	static Map<String, Object> map(Object o) {
		return (Map<String, Object>) o;
	}

	static List<Map<String, Object>> list(Map<String, Object> m, String key) {
		Object l = m.get(key);
		return l == null ? new ArrayList<>() : (List<Map<String, Object>>) l;
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static Map<String, Object> ok(Object info) {
		return obj("flag", "1", "msg", "成功", "info", info);
	}

	static Map<String, Object> no(String msg) {
		return obj("flag", "0", "msg", msg);
	}

	/** Writes maps, lists and strings (every scalar is written as a string). */
	static String write(Object o) {
		if (o instanceof Map) {
			StringJoiner j = new StringJoiner(",", "{", "}");
			((Map<?, ?>) o).forEach((k, v) -> j.add(write(k) + ":" + write(v)));
			return j.toString();
		}
		if (o instanceof List) {
			StringJoiner j = new StringJoiner(",", "[", "]");
			((List<?>) o).forEach(v -> j.add(write(v)));
			return j.toString();
		}
		if (o == null) {
			return "null";
		}
		StringBuilder b = new StringBuilder("\"");
		for (char c : o.toString().toCharArray()) {
			b.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		}
		return b.append('"').toString();
	}

	/** Reads JSON into maps, lists and strings (numbers and true/false are kept as their text). */
	static class Json {
		final String s;
		int i;

		Json(String s) {
			this.s = s;
		}

		Object value() {
			space();
			char c = s.charAt(i);
			if (c == '{' || c == '[') {
				Map<String, Object> m = new LinkedHashMap<>();
				List<Object> l = new ArrayList<>();
				i++;
				space();
				if (s.charAt(i) == (c == '{' ? '}' : ']')) {
					i++;
				} else {
					do {
						if (c == '{') {
							String k = (String) value();
							space();
							i++;
							m.put(k, value());
						} else {
							l.add(value());
						}
						space();
					} while (s.charAt(i++) == ',');
				}
				return c == '{' ? m : l;
			}
			if (c == '"') {
				StringBuilder b = new StringBuilder();
				i++;
				for (char d; (d = s.charAt(i++)) != '"';) {
					if (d == '\\') {
						d = s.charAt(i++);
						if (d == 'u') {
							d = (char) Integer.parseInt(s.substring(i, i + 4), 16);
							i += 4;
						} else if ("bfnrt".indexOf(d) >= 0) {
							d = "\b\f\n\r\t".charAt("bfnrt".indexOf(d));
						}
					}
					b.append(d);
				}
				return b.toString();
			}
			int start = i;
			while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) {
				i++;
			}
			String word = s.substring(start, i);
			return word.equals("null") ? null : word;
		}

		void space() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
				i++;
			}
		}
	}
}
