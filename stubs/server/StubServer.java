// Stand-in for the app's backend (the real one can't be had): HTTP front of the small working replacement server.
// One URL /mobile/interface.do (content=<JSON>, optional des=yes, or plain type=..&k=v), plus the images, APK, web zip,
// hybrid update check, uploads and plain HTML pages that its data names. State lives in Backend, seeded from /server/seed.json.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {

	/** DES keys of the app: Volley (VolleyRequest.DES_KEY) and RestUtil. */
	public static final String[] DES_KEYS = { "YOUR_DES_KEY", "DES_KEY_PLACEHOLDER" };

	private final HttpServer http;
	private final ExecutorService pool;
	private final Backend backend;
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final java.util.concurrent.atomic.AtomicLong uploads = new java.util.concurrent.atomic.AtomicLong();

	private StubServer(int port) throws IOException {
		backend = new Backend();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::serve);
	}

	public static StubServer start(int port) {
		try {
			StubServer s = new StubServer(port);
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server cannot bind 127.0.0.1:" + port, e);
		}
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** Base URL the app should use (api.base.url). */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + "/mobile/interface.do?";
	}

	// ---- test hooks (never reachable over HTTP) ----

	/** The last SMS code "sent" to this mobile (register, reset or change-phone), or null. */
	public String smsCodeFor(String mobile) {
		return backend.smsCodeFor(mobile);
	}

	/** Payment gateway callback: marks paid the order batch / order / top-up / voucher order / sign-up with this id. */
	public boolean markPaid(String id) {
		return backend.markPaid(id);
	}

	/** Back office: moves a refund (id = order row ID) to state 2..5; 4 closes it as refunded. */
	public boolean setRefundState(String orderRowId, int state) {
		return backend.setRefundState(orderRowId, state);
	}

	/** Back office: an oil-card charge order is done (CHONGZHI_STATE 1, transfer record made). */
	public boolean finishOilCharge(String id) {
		return backend.finishOilCharge(id);
	}

	/** A seller sends a message to its members (those who have not blocked it); returns how many got it. */
	public int sellerMessage(String sellerId, String title, String content) {
		return backend.sellerMessage(sellerId, title, content);
	}

	/** Copy of a member's record (ID, MOBILE, PWD, VB, ...) by mobile, or null. */
	public JSONObject member(String mobile) {
		return backend.memberCopy(mobile);
	}

	/** Direct access to the in-memory state (for assertions). */
	public Backend backend() {
		return backend;
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8360;
		StubServer s = start(port);
		System.out.println("stand-in backend on " + s.getBaseUrl());
	}

	// ---- HTTP ----

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String root = "http://" + (ex.getRequestHeaders().getFirst("Host") != null
					? ex.getRequestHeaders().getFirst("Host") : "127.0.0.1:" + getPort());
			byte[] body = readAll(ex.getRequestBody());
			String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (ctype.startsWith("multipart/form-data")) {
				json(ex, upload(ctype, body), root);
			} else if (path.endsWith("/interface.do")) {
				json(ex, api(ex.getRequestURI().getRawQuery(), body), root);
			} else if (path.startsWith("/app/index.php")) {
				json(ex, backend.webUpdate(md5(zip("apk")), md5(zip("web"))), root);
			} else if (path.startsWith("/img/") || path.startsWith("/upload/")) {
				send(ex, path.endsWith(".jpg") ? "image/jpeg" : "image/png", image(path));
			} else if (path.startsWith("/apk/")) {
				send(ex, "application/vnd.android.package-archive", zip("apk"));
			} else if (path.startsWith("/zip/")) {
				send(ex, "application/zip", zip("web"));
			} else if (path.endsWith("/info/carWf.do")) {
				send(ex, "text/html; charset=utf-8", backend.jxViolations(form(new String(body, StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, "text/html; charset=utf-8", backend.page(path).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			json(ex, Backend.failJson("服务器异常"), "");
		} finally {
			ex.close();
		}
	}

	private JSONObject api(String rawQuery, byte[] body) {
		Map<String, String> params = form(rawQuery);
		String text = new String(body, StandardCharsets.UTF_8).trim();
		if (text.startsWith("{")) {
			params.putIfAbsent("content", text);
		} else if (!text.isEmpty()) {
			params.putAll(form(text));
		}
		JSONObject p;
		String content = params.get("content");
		if (content != null) {
			p = decode(content, "yes".equals(params.get("des")));
			if (p == null) return Backend.failJson("请求数据错误");
			for (Map.Entry<String, String> e : params.entrySet())
				if (!"content".equals(e.getKey()) && !"des".equals(e.getKey())) p.putIfAbsent(e.getKey(), e.getValue());
		} else {
			p = new JSONObject(true);
			for (Map.Entry<String, String> e : params.entrySet()) {
				String v = e.getValue();
				Object o = v;
				if (v.startsWith("[") || v.startsWith("{")) {
					try {
						o = JSON.parse(v);
					} catch (RuntimeException ignore) {
						o = v;
					}
				}
				p.put(e.getKey(), o);
			}
		}
		return backend.handle(p);
	}

	/** content → JSON: DES hex is decrypted (both keys tried); URL-decoded when the text is not yet JSON. */
	static JSONObject decode(String content, boolean des) {
		String t = content.trim();
		if (des || (!t.startsWith("{") && t.matches("[0-9a-fA-F]+") && t.length() % 16 == 0)) {
			String plain = null;
			for (String k : DES_KEYS) {
				try {
					String d = desDecryptHex(t, k);
					String probe = d.trim().startsWith("{") ? d : URLDecoder.decode(d, "UTF-8");
					if (probe.trim().startsWith("{")) {
						plain = d;
						break;
					}
				} catch (Exception ignore) {
					// wrong key or not hex
				}
			}
			if (plain == null) return null;
			t = plain.trim();
		}
		try {
			if (!t.startsWith("{")) t = URLDecoder.decode(t, "UTF-8").trim();
			return JSON.parseObject(t, com.alibaba.fastjson.parser.Feature.OrderedField);
		} catch (Exception e) {
			return null;
		}
	}

	private void json(HttpExchange ex, JSONObject o, String root) throws IOException {
		byte[] b = JSON.toJSONString(absolute(o, root)).getBytes(StandardCharsets.UTF_8);
		send(ex, "application/json; charset=utf-8", b);
	}

	/** Relative URLs ("/img/x.png") of the data become absolute on this server; null becomes "". */
	static Object absolute(Object o, String root) {
		if (o == null) return "";
		if (o instanceof String) {
			String s = (String) o;
			return s.length() > 1 && s.startsWith("/") && s.indexOf(' ') < 0 ? root + s : s;
		}
		if (o instanceof Map) {
			JSONObject r = new JSONObject(true);
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) r.put(String.valueOf(e.getKey()), absolute(e.getValue(), root));
			return r;
		}
		if (o instanceof Iterable) {
			JSONArray a = new JSONArray();
			for (Object x : (Iterable<?>) o) a.add(absolute(x, root));
			return a;
		}
		if (o instanceof BigDecimal) return ((BigDecimal) o).toPlainString();
		return o;
	}

	private static void send(HttpExchange ex, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
		if (b.length > 0) {
			try (OutputStream os = ex.getResponseBody()) {
				os.write(b);
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) bo.write(buf, 0, n);
		return bo.toByteArray();
	}

	private static Map<String, String> form(String s) {
		Map<String, String> m = new LinkedHashMap<>();
		if (s == null || s.isEmpty()) return m;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
			try {
				m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			} catch (Exception e) {
				m.put(k, v);
			}
		}
		return m;
	}

	/** multipart/form-data upload (head icon via HttpAssist, hybrid image upload): stores the file, serves it under /upload/. */
	private JSONObject upload(String ctype, byte[] body) {
		String boundary = "--" + ctype.substring(ctype.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
		String all = new String(body, StandardCharsets.ISO_8859_1);
		Map<String, String> fields = new LinkedHashMap<>();
		byte[] file = null;
		String fileName = null;
		for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) continue;
			String head = part.substring(0, h), data = part.substring(h + 4);
			if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
			String name = attr(head, "name"), fn = attr(head, "filename");
			if (fn != null) {
				file = data.getBytes(StandardCharsets.ISO_8859_1);
				fileName = fn;
			} else if (name != null) {
				fields.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
		if (file == null) return Backend.failJson("没有上传文件");
		String n = fields.containsKey("content") ? fields.get("content") : fileName;
		n = (n == null || n.isEmpty() ? "file.jpg" : n).replaceAll("[^A-Za-z0-9._-]", "_");
		String url = "/upload/" + uploads.incrementAndGet() + "_" + n;
		files.put(url, file);
		return backend.uploaded(fields, url);
	}

	private static String attr(String head, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	/** Uploaded bytes, or a tiny PNG/JPEG coloured by its name. */
	private byte[] image(String path) {
		return files.computeIfAbsent(path, p -> {
			try {
				BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
				int rgb = 0x404040 | (p.hashCode() & 0xBFBFBF);
				for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) img.setRGB(x, y, rgb);
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				ImageIO.write(img, p.endsWith(".jpg") ? "jpg" : "png", bo);
				return bo.toByteArray();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/** "apk": some zip bytes standing for the APK; "web": the web bundle zip holding layout.html. Fixed bytes (fixed entry time). */
	private byte[] zip(String kind) {
		return files.computeIfAbsent("/zip:" + kind, k -> {
			try {
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				try (ZipOutputStream z = new ZipOutputStream(bo)) {
					ZipEntry e = new ZipEntry("apk".equals(kind) ? "AndroidManifest.xml" : "layout.html");
					e.setTime(1451606400000L);
					z.putNextEntry(e);
					z.write(("apk".equals(kind) ? "<manifest package=\"com.net.shop.car.manager\"/>"
							: "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>车联</title></head><body><h1>车联</h1></body></html>")
							.getBytes(StandardCharsets.UTF_8));
					z.closeEntry();
				}
				return bo.toByteArray();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		});
	}

	static String md5(byte[] b) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02X", x));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- DES/ECB/PKCS5Padding, key = first 8 UTF-8 bytes of the key string, hex text ----

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
		c.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8), "DES"));
		return c;
	}

	public static String desEncryptHex(String data, String key) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte x : cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", x));
		return sb.toString();
	}

	public static String desDecryptHex(String hex, String key) throws Exception {
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(b), StandardCharsets.UTF_8);
	}
}
