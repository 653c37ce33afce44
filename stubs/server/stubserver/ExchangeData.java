/*
 * Stand-in for the exchange's databases behind its framework server and trade servers, which can't
 * be had here: the in-memory state of the stub server, seeded from stubs/data/exchange.xml.
 */
package stubserver;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 模拟交易所的内存数据：种子数据（用户、市场、交易模块、服务器、公告）及运行中产生的
 * 验证码、会话、PIN、一次性加密串
 */
final class ExchangeData {

	/** 数据文件中的一个元素：属性、文本与子元素 */
	static final class Item {
		final String tag;
		final Map<String, String> at = new LinkedHashMap<String, String>();
		final List<Item> kids = new ArrayList<Item>();
		String text = "";

		Item(String tag) {
			this.tag = tag;
		}

		String get(String name) {
			String value = at.get(name);
			return value == null ? "" : value;
		}

		List<Item> kids(String kidTag) {
			List<Item> list = new ArrayList<Item>();
			for (Item kid : kids) {
				if (kid.tag.equals(kidTag)) {
					list.add(kid);
				}
			}
			return list;
		}

		Item kid(String kidTag, String attr, String value) {
			for (Item kid : kids(kidTag)) {
				if (kid.get(attr).equals(value)) {
					return kid;
				}
			}
			return null;
		}
	}

	/** 一个会话：框架会话的用户ID，或交易商会话的市场与交易商ID */
	static final class Session {
		final String userID;
		final String marketID;

		Session(String userID, String marketID) {
			this.userID = userID;
			this.marketID = marketID;
		}
	}

	final Random random = new SecureRandom();
	final File dataDir;
	final Item root;
	/** 框架版本（frame 元素），可由测试改变 */
	final Item frame;

	/** 待校验的短信验证码：手机号 → 验证码 */
	final Map<String, String> codes = new HashMap<String, String>();
	/** 每个手机号收到的最后一条短信验证码 */
	final Map<String, String> sms = new HashMap<String, String>();
	/** 框架会话：会话ID → 用户 */
	final Map<Long, Session> sessions = new HashMap<Long, Session>();
	/** PIN → {用户ID, 设备号} */
	final Map<String, String[]> pins = new LinkedHashMap<String, String[]>();
	/** 一次性加密串 → {市场ID, 交易商ID} */
	final Map<String, String[]> encryptStrs = new HashMap<String, String[]>();
	/** 交易商会话：会话ID → 交易商 */
	final Map<Long, Session> tradeSessions = new HashMap<Long, Session>();

	ExchangeData(File dataDir) throws Exception {
		this.dataDir = dataDir;
		Element doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(dataDir, "exchange.xml")).getDocumentElement();
		root = read(doc);
		frame = root.kids("frame").get(0);
	}

	private static Item read(Element element) {
		Item item = new Item(element.getTagName());
		for (int i = 0; i < element.getAttributes().getLength(); i++) {
			Node attr = element.getAttributes().item(i);
			item.at.put(attr.getNodeName(), attr.getNodeValue());
		}
		StringBuilder text = new StringBuilder();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				item.kids.add(read((Element) n));
			} else if (n.getNodeType() == Node.TEXT_NODE) {
				text.append(n.getNodeValue());
			}
		}
		item.text = text.toString().trim();
		return item;
	}

	List<Item> all(String tag) {
		return root.kids(tag);
	}

	Item find(String tag, String id) {
		return root.kid(tag, "id", id == null ? "" : id);
	}

	Item userByPhone(String phone) {
		return root.kid("user", "phone", phone == null ? "" : phone);
	}

	/** 发送一条短信验证码：随机6位数字，记下并打印 */
	String sendCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		sms.put(phone, code);
		System.out.println("SMS to " + phone + ": " + code);
		return code;
	}

	/** 校验并用掉该手机号的验证码 */
	boolean useCode(String phone, String code) {
		if (phone == null || code == null || !code.equals(codes.get(phone))) {
			return false;
		}
		codes.remove(phone);
		return true;
	}

	/** 新的正数会话ID */
	long newSessionID() {
		return 100000000L + random.nextInt(900000000);
	}

	/** 随机字母数字串 */
	String randomText(int length) {
		String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	/** 框架会话的用户，会话不存在时为 null */
	Item sessionUser(String sessionID) {
		Session session = sessions.get(toLong(sessionID));
		return session == null ? null : find("user", session.userID);
	}

	static long toLong(String text) {
		try {
			return Long.parseLong(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
