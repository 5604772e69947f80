/*
 * Answers POST requests to /task/{n}: handle splits the form-encoded body into a map, takes the
 * number after the last slash as the task, and calls answer, which is synchronized so one request
 * at a time changes the in-memory orders, favourites and users. A RuntimeException from parsing or
 * from a task becomes an error table with status 1, and handle sends every reply with HTTP 200.
 * Task 48 and task 18 reply with nested JSON objects rather than one table, and task 7 returns the
 * raw bytes of the file named by the apkFile version entry, starting at the offset in from.
 * Booking (task 32, in book) counts sold seats with seatsLeft, where two journeys on the same
 * train, date and seat class clash when their stop ranges overlap. The saved order then feeds the
 * order list, cancel, delivery, payment and fetch-code tasks. Stored passwords are MD5 hex strings
 * compared directly with the pass field, so clients send the hash.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the railway ticket server, which cannot be had here.
 * It reads stations, trains (stops, distances, seats and fares), users and settings from
 * ticket-data.txt beside it, keeps orders, seats sold, favourites and changed passwords in memory,
 * and computes every answer from that state.
 * Requests: POST /task/{id} with form fields; answers: JSON tables {"status","columns","rows"}.
 * Run: java stubs/TicketServer.java [port]   (port 8088 by default, on 127.0.0.1)
 */
public class TicketServer {
	static final String[] PRICE_COLUMNS = { "YZ_price", "RZ_price", "YW_Sprice", "YW_Zprice", "YW_Xprice", "RW_Sprice", "RW_Xprice", "ZY_price",
			"ZE_price", "GR_Sprice", "GR_Xprice", "TZ_price", "GG_price", "YB_price", "SW_price" };
	static final String[] PRICE_SEATS = { "1", "2", "3", "3", "3", "4", "4", "M", "O", "6", "6", "P", "Q", "H", "9" };
	static final String[] ORDER_COLUMNS = { "TICKET_ID", "PAY_ID", "TRAIN_CODE", "FROM_STATION_NAME", "TO_STATION_NAME", "TRAIN_DATE",
			"FETCH_TIME_LIMIT", "DELIVER_STATUS", "BUREAU_CODE", "PAY_STATUS", "TOTAL_PRICE", "TOTAL_NUM", "DESCR1", "DESCR2", "DESCR3",
			"CERT_CODES", "CERTS" };

	final File dataDir;
	final Map<String, String> version = new LinkedHashMap<>();
	final Map<String, String> config = new LinkedHashMap<>();
	final List<String> functions = new ArrayList<>();
	String secInfo = "";
	final Map<String, String[]> stations = new LinkedHashMap<>();
	final Map<String, Train> trains = new LinkedHashMap<>();
	final Map<String, Map<String, String>> users = new LinkedHashMap<>();
	final List<Map<String, String>> orders = new ArrayList<>();
	final List<String[]> favourites = new ArrayList<>();
	int nextId = 1000;

	static class Train {
		String code, number, corporation;
		final List<String[]> stops = new ArrayList<>(); // telecode, km, arrive, depart
		final Map<String, int[]> seats = new LinkedHashMap<>(); // seat code -> capacity, fare in fen per km

		int stopIndex(String telecode) {
			for (int i = 0; i < stops.size(); i++)
				if (stops.get(i)[0].equals(telecode))
					return i;
			return -1;
		}

		int km(int stop) {
			return Integer.parseInt(stops.get(stop)[1]);
		}
	}

	TicketServer(File dataFile) throws IOException {
		dataDir = dataFile.getAbsoluteFile().getParentFile();
		for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split("\t", -1);
			switch (f[0]) {
			case "version":
			case "config":
				(f[0].equals("version") ? version : config).put(f[1], f[2]);
				break;
			case "function":
				functions.add(f[1]);
				break;
			case "secInfo":
				secInfo = f[1];
				break;
			case "station": // telecode, name, bureau, take-ticket place, place name
				stations.put(f[1], Arrays.copyOfRange(f, 2, 6));
				break;
			case "train": // code, number, corporation, seats "code:capacity:fare,...", stops "telecode km arrive depart,..."
				Train t = new Train();
				t.code = f[1];
				t.number = f[2];
				t.corporation = f[3];
				for (String s : f[4].split(",")) {
					String[] p = s.split(":");
					t.seats.put(p[0], new int[] { Integer.parseInt(p[1]), Integer.parseInt(p[2]) });
				}
				for (String s : f[5].split(","))
					t.stops.add(s.trim().split(" "));
				trains.put(t.code, t);
				break;
			case "user": // account, password, name, ID number, contact, security answer "question:answer", flags
				Map<String, String> u = new LinkedHashMap<>();
				u.put("USER_ID", f[1]);
				u.put("pass", md5(f[2]));
				u.put("USER_NAME", f[3]);
				u.put("CARDID", f[4]);
				u.put("CONTACT", f[5]);
				u.put("secInfo", f[6].isEmpty() ? "" : f[6].split(":")[0] + md5(f[6].split(":")[1]));
				u.put("TICKET_SCAN", f[7]);
				u.put("PAY_ENABLED", f[8]);
				users.put(f[1], u);
				break;
			}
		}
	}

	static String md5(String text) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- JSON answers ----

	static String quote(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : String.valueOf(s).toCharArray())
			b.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return b.append('"').toString();
	}

	static String table(int status, String[] columns, List<String[]> rows) {
		StringBuilder b = new StringBuilder("{\"status\":" + status + ",\"columns\":[");
		for (int i = 0; i < columns.length; i++)
			b.append(i > 0 ? "," : "").append(quote(columns[i]));
		b.append("],\"rows\":[");
		for (int r = 0; r < rows.size(); r++) {
			b.append(r > 0 ? ",[" : "[");
			for (int i = 0; i < columns.length; i++)
				b.append(i > 0 ? "," : "").append(quote(rows.get(r)[i]));
			b.append("]");
		}
		return b.append("]}").toString();
	}

	static String row(int status, String columns, String... values) {
		return table(status, columns.split(","), values.length == 0 ? new ArrayList<>() : List.<String[]> of(values));
	}

	static String error(int status, String message) {
		return row(status, "errmsg", message);
	}

	// ---- seats ----

	/** Seats of one class left on a train and date between two stops: capacity less the tickets whose journeys overlap. */
	int seatsLeft(Train t, String date, String seat, int from, int to) {
		int sold = 0;
		for (Map<String, String> o : orders)
			if (o.get("TRAIN_CODE").equals(t.code) && o.get("TRAIN_DATE").equals(date) && o.get("seat").equals(seat)
					&& Integer.parseInt(o.get("from")) < to && Integer.parseInt(o.get("to")) > from)
				sold += Integer.parseInt(o.get("TOTAL_NUM"));
		return t.seats.get(seat)[0] - sold;
	}

	static boolean validIdNumber(String id) {
		if (!id.matches("\\d{17}[\\dX]"))
			return false;
		int[] w = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++)
			sum += (id.charAt(i) - '0') * w[i];
		return "10X98765432".charAt(sum % 11) == id.charAt(17);
	}

	String stationName(String telecode) {
		return stations.containsKey(telecode) ? stations.get(telecode)[0] : telecode;
	}

	String[] orderRow(Map<String, String> o) {
		String[] r = new String[ORDER_COLUMNS.length];
		for (int i = 0; i < r.length; i++)
			r[i] = o.getOrDefault(ORDER_COLUMNS[i], "");
		return r;
	}

	Map<String, String> findOrder(String key, String value) {
		for (Map<String, String> o : orders)
			if (o.get(key).equals(value))
				return o;
		return null;
	}

	// ---- tasks ----

	synchronized byte[] answer(int task, Map<String, String> p) throws IOException {
		String user = p.getOrDefault("user", "");
		List<String[]> rows = new ArrayList<>();
		switch (task) {
		case 48: {
			StringBuilder v = new StringBuilder();
			for (Map.Entry<String, String> e : version.entrySet())
				v.append(quote(e.getKey())).append(':').append(quote(e.getValue())).append(',');
			v.append("\"fileSize\":").append(quote(new File(dataDir, version.get("apkFile")).length() + "B")).append(",\"config\":{");
			int i = 0;
			for (Map.Entry<String, String> e : config.entrySet())
				v.append(i++ > 0 ? "," : "").append(quote(e.getKey())).append(':').append(quote(e.getValue()));
			StringBuilder f = new StringBuilder();
			for (String fn : functions)
				f.append(f.length() > 0 ? "," : "").append(quote(fn));
			return utf8("{\"functions\":[" + f + "],\"secInfo\":" + quote(secInfo) + ",\"version\":{" + v + "}}}");
		}
		case 7: {
			byte[] apk = Files.readAllBytes(new File(dataDir, version.get("apkFile")).toPath());
			int from = Integer.parseInt(p.getOrDefault("from", "0"));
			return Arrays.copyOfRange(apk, Math.min(from, apk.length), apk.length);
		}
		case 1: {
			Map<String, String> u = users.get(p.get("account"));
			if (u == null || !u.get("pass").equals(p.get("pass")))
				return utf8(error(1, "用户名或密码错误。"));
			int count = 0;
			for (Map<String, String> o : orders)
				count += o.get("user").equals(u.get("USER_ID")) ? 1 : 0;
			return utf8(row(0, "USER_ID,USER_NAME,CARDID,CONTACT,secInfo,ORDER_INFO,ORDER_COUNT,AD_URL,AD_SHOW,TICKET_SCAN,PAY_ENABLED",
					u.get("USER_ID"), u.get("USER_NAME"), u.get("CARDID"), u.get("CONTACT"), u.get("secInfo"), config.getOrDefault("orderInfo", ""),
					String.valueOf(count), config.getOrDefault("adUrl", ""), config.getOrDefault("adShow", "0"), u.get("TICKET_SCAN"), u.get("PAY_ENABLED")));
		}
		case 9:
			for (Map.Entry<String, String[]> s : stations.entrySet())
				rows.add(new String[] { s.getKey(), s.getValue()[0], s.getValue()[1], s.getValue()[2], s.getValue()[3] });
			return utf8(table(0, new String[] { "station_telecode", "station_name", "bureau_code", "take_ticket_place", "place_name" }, rows));
		case 16: {
			String[] cols = new String[6 + PRICE_COLUMNS.length];
			System.arraycopy(new String[] { "station_train_code", "train_no", "start_station_name", "end_station_name", "start_time", "arrive_time" }, 0,
					cols, 0, 6);
			System.arraycopy(PRICE_COLUMNS, 0, cols, 6, PRICE_COLUMNS.length);
			for (Train t : trains.values()) {
				if (!t.code.contains(p.getOrDefault("trainParts", "")))
					continue;
				String[] r = new String[cols.length];
				int last = t.stops.size() - 1;
				String[] head = { t.code, t.number, stationName(t.stops.get(0)[0]), stationName(t.stops.get(last)[0]), t.stops.get(0)[3],
						t.stops.get(last)[2] };
				System.arraycopy(head, 0, r, 0, 6);
				for (int i = 0; i < PRICE_COLUMNS.length; i++) {
					int[] seat = t.seats.get(PRICE_SEATS[i]);
					r[6 + i] = seat == null ? "0" : String.valueOf(seat[1] * t.km(last));
				}
				rows.add(r);
			}
			return utf8(table(0, cols, rows));
		}
		case 17: {
			Train t = trains.get(p.get("stationTrainCode"));
			if (t == null)
				return utf8(error(1, "没有该车次的停靠站信息。"));
			for (int i = 0; i < t.stops.size(); i++) {
				String[] s = t.stops.get(i);
				rows.add(new String[] { t.code, String.valueOf(i + 1), stationName(s[0]), s[0], stations.get(s[0])[1], s[2], s[3] });
			}
			return utf8(table(0, new String[] { "station_train_code", "station_no", "station_name", "station_telecode", "bureau_code", "arrive_time",
					"start_time" }, rows));
		}
		case 19: {
			Train t = trains.get(p.get("station_train_code"));
			int stop = t == null ? -1 : t.stopIndex(p.get("station_telecode"));
			if (stop <= 0)
				return utf8(row(90004, "ERRMSG", stop < 0 ? "没有该车次在该站的到站信息。" : "始发站没有到站时间。"));
			return utf8(row(0, "ARRIVE_TIME_YJ", p.get("date") + t.stops.get(stop)[2].replace(":", "")));
		}
		case 21: {
			Train t = trains.get(p.get("station_train_code"));
			return utf8(t == null ? error(1, "没有该车次的担当局信息。") : row(0, "corporation_name", t.corporation));
		}
		case 18: {
			Train t = null;
			for (Train candidate : trains.values())
				t = candidate.number.equals(p.get("fullTrainCode")) ? candidate : t;
			int from = t == null ? -1 : t.stopIndex(p.get("startStation")), to = t == null ? -1 : t.stopIndex(p.get("endStation"));
			if (from < 0 || to <= from)
				return utf8("{\"common\":" + error(1, "乘车区间不正确。") + "}");
			for (String seat : t.seats.keySet())
				rows.add(new String[] { t.code, seat, String.valueOf(seatsLeft(t, p.get("date"), seat, from, to)) });
			String common = table(0, new String[] { "station_train_code", "seat_type_code", "num" }, rows);
			return utf8("{\"common\":" + common + ",\"student\":" + common + "}");
		}
		case 22: {
			for (Train t : trains.values()) {
				int from = -1, to = -1;
				for (int i = 0; i < t.stops.size(); i++) {
					String name = stationName(t.stops.get(i)[0]);
					from = name.equals(p.get("from")) ? i : from;
					to = name.equals(p.get("to")) ? i : to;
				}
				if (from >= 0 && to > from)
					rows.add(new String[] { t.code, p.get("from"), p.get("to"), t.stops.get(from)[3], t.stops.get(to)[2] });
			}
			return utf8(table(0, new String[] { "station_train_code", "from_station_name", "to_station_name", "start_time", "arrive_time" }, rows));
		}
		case 32:
			return utf8(book(user, p));
		case 20:
		case 38:
			for (Map<String, String> o : orders)
				if (o.get("user").equals(user) && (task == 20 || o.get("PAY_ID").equals(p.get("searchType"))))
					rows.add(orderRow(o));
			return utf8(table(0, ORDER_COLUMNS, rows));
		case 24: {
			Map<String, String> o = findOrder("TICKET_ID", p.getOrDefault("orderId", ""));
			if (o == null || !o.get("user").equals(user))
				return utf8(error(1, "没有该订单。"));
			orders.remove(o);
			return utf8(row(0, "result", "订单" + o.get("TICKET_ID") + "已取消。"));
		}
		case 26:
		case 34: {
			Map<String, String> o = findOrder("PAY_ID", p.getOrDefault("payId", ""));
			if (o == null)
				return utf8(error(1, "没有该订单。"));
			o.put(task == 26 ? "DELIVER_STATUS" : "PAY_STATUS", task == 26 ? "1" : "2");
			return utf8(row(0, "result", task == 26 ? "送票上门申请已提交。" : "支付成功。"));
		}
		case 36: {
			Map<String, String> o = findOrder("TICKET_ID", p.getOrDefault("orderId", ""));
			return utf8(o == null || !"2".equals(o.get("PAY_STATUS")) ? error(1, "订单尚未支付。") : row(0, "FETCH_CODE", "E" + o.get("TICKET_ID")));
		}
		case 39: {
			for (String[] f : favourites)
				if (f[1].equals(user) && f[2].equals(p.get("trainCode")))
					return utf8(error(1, "该车次已在收藏中。"));
			favourites.add(new String[] { String.valueOf(nextId++), user, p.get("trainCode"), p.get("startStation"), p.get("endStation") });
			return utf8(row(0, "result", "收藏成功。"));
		}
		case 40:
			for (String[] f : favourites)
				if (f[1].equals(user))
					rows.add(new String[] { f[0], f[2], f[3], f[4] });
			return utf8(table(0, new String[] { "ID", "TRAIN_CODE", "FROM_STATION", "TO_STATION" }, rows));
		case 41:
			return utf8(favourites.removeIf(f -> f[0].equals(p.get("favorId")) && f[1].equals(user)) ? row(0, "result", "删除成功。")
					: error(1, "没有该收藏。"));
		case 50:
		case 51: {
			Map<String, String> u = users.get(p.get("account"));
			boolean ok = u != null && u.get("pass").equals(p.get("pass"));
			if (ok)
				u.put(task == 50 ? "secInfo" : "pass", p.get(task == 50 ? "secInfo" : "newPass"));
			if (task == 50)
				return utf8(row(0, "status", ok ? "密码保护资料修改成功！" : "密码错误，密码保护资料修改失败！"));
			return utf8(row(0, "status", ok ? "0" : "1"));
		}
		}
		return utf8(error(1, "不支持的请求：" + task));
	}

	/** Task 32: checks the ID numbers and the seats left, then takes the seats and answers one row per ticket. */
	String book(String user, Map<String, String> p) {
		Train t = trains.get(p.getOrDefault("trainCode", ""));
		int from = t == null ? -1 : t.stopIndex(p.get("startStationTelegraph")), to = t == null ? -1 : t.stopIndex(p.get("endStationTelgraph"));
		if (from < 0 || to <= from)
			return error(1, "该车次不经过所选车站。");
		String seat = p.get("bunkTypeCode");
		if (!t.seats.containsKey(seat))
			return row(2, "result", "该车次没有所选席别。");
		String codes = p.get("certCodes");
		String[] numbers = p.get("certs").split("#");
		for (int i = 0; i < numbers.length; i++)
			if ("1Z".indexOf(codes.charAt(i)) >= 0 ? !validIdNumber(numbers[i]) : numbers[i].isEmpty())
				return row(3, "ID_NO", numbers[i]);
		String date = p.get("date");
		if (seatsLeft(t, date, seat, from, to) < numbers.length)
			return row(2, "result", "余票不足。");
		int distance = t.km(to) - t.km(from), price = t.seats.get(seat)[1] * distance;
		String id = String.valueOf(nextId++);
		Map<String, String> o = new HashMap<>();
		o.put("user", user);
		o.put("seat", seat);
		o.put("from", String.valueOf(from));
		o.put("to", String.valueOf(to));
		o.put("TICKET_ID", id);
		o.put("PAY_ID", "P" + id);
		o.put("TRAIN_CODE", t.code);
		o.put("FROM_STATION_NAME", stationName(t.stops.get(from)[0]));
		o.put("TO_STATION_NAME", stationName(t.stops.get(to)[0]));
		o.put("TRAIN_DATE", date);
		o.put("DELIVER_STATUS", "0");
		o.put("BUREAU_CODE", stations.get(t.stops.get(from)[0])[1]);
		o.put("PAY_STATUS", "0");
		o.put("TOTAL_PRICE", String.valueOf(price * numbers.length));
		o.put("TOTAL_NUM", String.valueOf(numbers.length));
		o.put("CERT_CODES", codes);
		o.put("CERTS", p.get("certs"));
		// 取票截止：发车前一小时
		Calendar limit = Calendar.getInstance();
		try {
			limit.setTime(new SimpleDateFormat("yyyyMMddHH:mm").parse(date + t.stops.get(from)[3]));
		} catch (Exception e) {
			return error(1, "乘车日期不正确。");
		}
		limit.add(Calendar.HOUR_OF_DAY, -1);
		o.put("FETCH_TIME_LIMIT", new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(limit.getTime()));
		List<String[]> rows = new ArrayList<>();
		for (int i = 0; i < numbers.length; i++) {
			o.put("DESCR" + (i + 1), (i + 1) + "号座");
			rows.add(new String[] { id, t.code, String.valueOf(price), new SimpleDateFormat("yyyyMMddHHmmss").format(limit.getTime()) + "0", "P" + id,
					String.valueOf(price * numbers.length), id, String.valueOf(distance) });
		}
		orders.add(o);
		return table(0, new String[] { "SEQUENCE_NO", "station_train_code", "TICKET_PRICE", "FETCH_LIMIT_TIME", "PAY_ID", "TOTAL_FEE", "BATCH_NO",
				"DISTANCE" }, rows);
	}

	static byte[] utf8(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		try {
			body = answer(Integer.parseInt(path.substring(path.lastIndexOf('/') + 1)), params);
		} catch (RuntimeException e) {
			body = utf8(error(1, "请求有误：" + e));
		}
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Starts a server on 127.0.0.1 with the data file; port 0 takes a free port. */
	public static HttpServer start(int port, String dataFile) throws IOException {
		TicketServer data = new TicketServer(new File(dataFile));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/task/", data::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		String data = new File("stubs/ticket-data.txt").exists() ? "stubs/ticket-data.txt" : "ticket-data.txt";
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088, data);
		System.out.println("ticket server stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}
}
