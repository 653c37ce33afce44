/*
 * Stand-in for the exchange's servers, which can't be had here: the framework server (its
 * communicate servlet at /nuclear//communicateServlet), the trade servers (/trade/...) and the
 * file server of update files, icons, logos and pages (/files/...), as one in-process HTTP server
 * (JDK com.sun.net.httpserver) on port 30200, state seeded from stubs/data/exchange.xml.
 */
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * 模拟交易所服务器：框架服务器、交易服务器与文件服务器
 */
public final class ExchangeServer {

	public static final int PORT = 30200;

	private static ExchangeServer running;

	/** 一个协议的处理：由请求各字段算出回应 */
	interface Protocol {
		Rep handle(Map<String, String> req);
	}

	/** 回应：RESULT 的各元素，以及 RESULTLIST 的各 REC（没有列表时为 null） */
	static final class Rep {
		final Map<String, Object> result = new LinkedHashMap<String, Object>();
		List<Map<String, Object>> list;

		Rep(long retCode, String message) {
			result.put("RETCODE", String.valueOf(retCode));
			result.put("MESSAGE", message);
		}

		static Rep ok() {
			return new Rep(0, "成功");
		}

		static Rep fail(long retCode, String message) {
			return new Rep(retCode, message);
		}

		Rep put(String name, Object value) {
			result.put(name, value);
			return this;
		}

		/** 在 RESULTLIST 中加一个 REC */
		Map<String, Object> rec() {
			Map<String, Object> rec = new LinkedHashMap<String, Object>();
			list().add(rec);
			return rec;
		}

		/** RESULTLIST，无记录时也有（空） */
		List<Map<String, Object>> list() {
			if (list == null) {
				list = new ArrayList<Map<String, Object>>();
			}
			return list;
		}
	}

	final ExchangeData data;
	private final HttpServer http;
	private final Map<String, Protocol> frameworkProtocols;
	private final Map<String, Protocol> tradeProtocols;
	private final Map<String, byte[]> generated = new HashMap<String, byte[]>();

	private ExchangeServer(ExchangeData data) throws IOException {
		this.data = data;
		frameworkProtocols = new FrameworkServlet(data).protocols();
		tradeProtocols = new TradeServer(data).protocols();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		http.createContext("/nuclear/", ex -> communicate(ex, frameworkProtocols));
		http.createContext("/trade/", ex -> communicate(ex, tradeProtocols));
		http.createContext("/files/", this::file);
	}

	/** 启动（本 JVM 中已启动时返回正在运行的那个）；数据目录为 stubs/data */
	public static synchronized ExchangeServer start() {
		if (running == null) {
			try {
				ExchangeServer server = new ExchangeServer(new ExchangeData(new File("stubs/data")));
				server.http.start();
				running = server;
			} catch (Exception e) {
				throw new IllegalStateException("stub exchange server not started", e);
			}
		}
		return running;
	}

	/** 停止；下次 start() 从数据文件重新开始 */
	public void stop() {
		synchronized (ExchangeServer.class) {
			http.stop(0);
			if (running == this) {
				running = null;
			}
		}
	}

	/** 最后一条"短信"发到该手机号的验证码（注册、找回密码、激活），没有时为 null */
	public synchronized String lastCode(String phone) {
		return data.sms.get(phone);
	}

	/** active 最后发给该用户的 PIN，没有时为 null */
	public synchronized String pinOf(String userID) {
		String pin = null;
		for (Map.Entry<String, String[]> entry : data.pins.entrySet()) {
			if (entry.getValue()[0].equals(userID)) {
				pin = entry.getKey();
			}
		}
		return pin;
	}

	/** 设置框架的最新版本号与是否强制升级 */
	public synchronized void setFrameVersion(int no, boolean forced) {
		data.frame.at.put("no", String.valueOf(no));
		data.frame.at.put("name", no + ".0");
		data.frame.at.put("forced", forced ? "Y" : "N");
	}

	/** 设置交易模块是否强制升级 */
	public synchronized void setModuleForced(String moduleID, boolean forced) {
		data.find("module", moduleID).at.put("forced", forced ? "Y" : "N");
	}

	private void communicate(HttpExchange ex, Map<String, Protocol> protocols) throws IOException {
		String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
		if (protocols == frameworkProtocols && !path.equals("/nuclear/communicateServlet")) {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		String name = "";
		Rep rep;
		try {
			Element req = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(ex.getRequestBody().readAllBytes()))
					.getDocumentElement().getElementsByTagName("REQ").item(0);
			name = req.getAttribute("name");
			Map<String, String> fields = new HashMap<String, String>();
			for (Node n = req.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					fields.put(n.getNodeName(), n.getTextContent());
				}
			}
			Protocol protocol = protocols.get(name);
			synchronized (this) {
				rep = protocol == null ? Rep.fail(-1, "不支持的协议：" + name) : protocol.handle(fields);
			}
		} catch (Exception e) {
			rep = Rep.fail(-1, "请求格式错误：" + e);
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><GNNT><REP name=\"")
				.append(escape(name)).append("\">");
		element(xml, "RESULT", rep.result);
		if (rep.list != null) {
			xml.append("<RESULTLIST>");
			for (Map<String, Object> rec : rep.list) {
				element(xml, "REC", rec);
			}
			xml.append("</RESULTLIST>");
		}
		xml.append("</REP></GNNT>");
		send(ex, 200, "text/xml; charset=UTF-8", xml.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** 写一个元素：值为文本，或为嵌套元素的 Map；null 值不写 */
	@SuppressWarnings("unchecked")
	private static void element(StringBuilder xml, String name, Object value) {
		if (value == null) {
			return;
		}
		xml.append('<').append(name).append('>');
		if (value instanceof Map) {
			for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
				element(xml, entry.getKey(), entry.getValue());
			}
		} else {
			xml.append(escape(value.toString()));
		}
		xml.append("</").append(name).append('>');
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** 文件：stubs/data/files/ 下的文件，或为数据中提到的图标、Logo 与 APK 生成的内容 */
	private void file(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceAll("/+", "/").substring("/files".length());
		byte[] bytes;
		synchronized (this) {
			bytes = fileBytes(path);
		}
		if (bytes == null) {
			send(ex, 404, "text/plain", new byte[0]);
		} else {
			send(ex, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".apk")
					? "application/vnd.android.package-archive" : "text/html; charset=UTF-8", bytes);
		}
	}

	private byte[] fileBytes(String path) throws IOException {
		File file = new File(new File(data.dataDir, "files"), path);
		if (file.isFile()) {
			return Files.readAllBytes(file.toPath());
		}
		if (!generated.containsKey(path)) {
			boolean named = path.equals(data.frame.get("path"));
			for (ExchangeData.Item item : data.all("module")) {
				named |= path.equals(item.get("icon")) || path.equals(item.get("update"));
			}
			for (ExchangeData.Item item : data.all("market")) {
				named |= path.equals(item.get("logo"));
			}
			if (!named) {
				return null;
			}
			generated.put(path, path.endsWith(".png") ? png(path) : apk(path));
		}
		return generated.get(path);
	}

	/** 48×48 的单色图标，色相由路径决定，饱和度与亮度固定，在深色背景上可见 */
	private static byte[] png(String path) throws IOException {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.5f, 1f));
		g.fillRect(0, 0, 48, 48);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** 仅有一个说明条目的 zip，代替安装包 */
	private static byte[] apk(String path) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("README.txt"));
			zip.write(("stub package " + path + "\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
