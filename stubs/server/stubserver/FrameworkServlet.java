/*
 * Stand-in for the exchange's framework server (the communicate servlet at
 * AppConstants.SERVER_URL + "/communicateServlet"), which can't be had here: the framework's
 * protocols, each reply computed from the request and the state in ExchangeData.
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.ExchangeData.Item;
import stubserver.ExchangeData.Session;
import stubserver.ExchangeServer.Protocol;
import stubserver.ExchangeServer.Rep;

/**
 * 模拟框架服务器的各协议
 */
final class FrameworkServlet {

	private static final String NO_SESSION = "会话已失效，请重新登录";

	private final ExchangeData data;

	FrameworkServlet(ExchangeData data) {
		this.data = data;
	}

	Map<String, Protocol> protocols() {
		Map<String, Protocol> map = new HashMap<String, Protocol>();
		map.put("getversion", this::getVersion);
		map.put("checkpins", this::checkPins);
		map.put("sendnotice", this::sendNotice);
		map.put("logon", this::logon);
		map.put("logout", this::logout);
		map.put("getvalidationcode", this::getValidationCode);
		map.put("register", this::register);
		map.put("getcodeforpassword", this::getCodeForPassword);
		map.put("backpassword", this::backPassword);
		map.put("getuseridbyphone", this::getUserIDByPhone);
		map.put("getactivecode", this::getActiveCode);
		map.put("active", this::active);
		map.put("trademodelinfo", this::tradeModelInfo);
		map.put("querytradeandquorel", this::queryTradeAndQuoRel);
		map.put("quotationserverinfo", this::quotationServerInfo);
		map.put("tradeserverinfo", this::tradeServerInfo);
		map.put("marketinfo", this::marketInfo);
		map.put("binding", this::binding);
		map.put("unbinding", this::unbinding);
		map.put("getencryptstr", this::getEncryptStr);
		map.put("versioninfo", this::versionInfo);
		return map;
	}

	private Rep getVersion(Map<String, String> req) {
		if (data.find("market", req.get("MARKETID")) == null) {
			return Rep.fail(-1, "市场不存在");
		}
		Item frame = data.frame;
		return Rep.ok().put("UPDATEURL", frame.get("updateurl")).put("FRAMEVERSIONNO", frame.get("no"))
				.put("VERSIONNAME", frame.get("name")).put("FORCEDUPDATE", frame.get("forced"))
				.put("FRAMEUPDATEPATH", frame.get("path"));
	}

	private Rep checkPins(Map<String, String> req) {
		String[] pin = data.pins.get(req.get("PINSCODE"));
		if (pin == null || !pin[1].equals(text(req.get("DEVICEID")))) {
			return Rep.fail(-1, "激活码无效，请重新登录并激活");
		}
		return userSession(data.find("user", pin[0]));
	}

	private Rep sendNotice(Map<String, String> req) {
		if (data.sessionUser(req.get("SESSIONID")) == null) {
			return Rep.fail(-1, NO_SESSION);
		}
		long newest = ExchangeData.toLong(text(req.get("NOTICEID")));
		List<Item> notices = new ArrayList<Item>(data.all("notice"));
		notices.sort((a, b) -> Long.compare(ExchangeData.toLong(b.get("id")), ExchangeData.toLong(a.get("id"))));
		Rep rep = Rep.ok();
		rep.list();
		for (Item notice : notices) {
			if (ExchangeData.toLong(notice.get("id")) > newest) {
				Map<String, Object> rec = rep.rec();
				rec.put("NOTICEID", notice.get("id"));
				rec.put("CONTENT", notice.text);
			}
		}
		return rep;
	}

	/** LOGONTYPE 1：按用户ID，2：按手机号 */
	private Rep logon(Map<String, String> req) {
		Item user = "2".equals(req.get("LOGONTYPE")) ? data.userByPhone(req.get("USERID")) : data.find("user",
				req.get("USERID"));
		if (user == null) {
			return Rep.fail(-1, "用户不存在");
		}
		if (!user.get("password").equals(req.get("PASSWORD"))) {
			return Rep.fail(-2, "密码错误");
		}
		return userSession(user);
	}

	/** 为用户开一个框架会话：RETCODE 为会话ID */
	private Rep userSession(Item user) {
		long sessionID = data.newSessionID();
		data.sessions.put(sessionID, new Session(user.get("id"), null));
		Rep rep = new Rep(sessionID, "成功");
		return rep.put("USERID", user.get("id")).put("NAME", user.get("name")).put("PHONE", user.get("phone"))
				.put("MAIL", user.get("mail"));
	}

	private Rep logout(Map<String, String> req) {
		if (data.sessions.remove(ExchangeData.toLong(text(req.get("SESSIONID")))) == null) {
			return Rep.fail(-1, NO_SESSION);
		}
		return Rep.ok();
	}

	private Rep getValidationCode(Map<String, String> req) {
		String phone = text(req.get("PHONE"));
		if (!phone.matches("1\\d{10}")) {
			return Rep.fail(-1, "手机号码格式不正确");
		}
		data.sendCode(phone);
		return Rep.ok();
	}

	private Rep register(Map<String, String> req) {
		String userID = text(req.get("USERID"));
		String phone = text(req.get("PHONE"));
		if (userID.isEmpty() || text(req.get("PASSWORD")).isEmpty()) {
			return Rep.fail(-1, "用户名和密码不能为空");
		}
		if (data.find("user", userID) != null) {
			return Rep.fail(-2, "用户名已存在");
		}
		if (data.userByPhone(phone) != null) {
			return Rep.fail(-3, "该手机号码已注册");
		}
		if (!data.useCode(phone, req.get("VALIDATECODE"))) {
			return Rep.fail(-4, "验证码错误");
		}
		Item user = new Item("user");
		user.at.put("id", userID);
		user.at.put("name", text(req.get("NAME")));
		user.at.put("password", req.get("PASSWORD"));
		user.at.put("phone", phone);
		user.at.put("mail", text(req.get("MAIL")));
		data.root.kids.add(user);
		return Rep.ok();
	}

	/** GETCODETYPE 1：USERID 为用户ID，2：USERID 为手机号 */
	private Rep getCodeForPassword(Map<String, String> req) {
		Item user = "2".equals(req.get("GETCODETYPE")) ? data.userByPhone(req.get("USERID")) : data.find("user",
				req.get("USERID"));
		if (user == null) {
			return Rep.fail(-1, "用户不存在");
		}
		data.sendCode(user.get("phone"));
		return Rep.ok();
	}

	private Rep backPassword(Map<String, String> req) {
		Item user = data.find("user", req.get("USERID"));
		if (user == null) {
			return Rep.fail(-1, "用户不存在");
		}
		if (text(req.get("PASSWORD")).isEmpty()) {
			return Rep.fail(-2, "新密码不能为空");
		}
		if (!data.useCode(user.get("phone"), req.get("VALIDATECODE"))) {
			return Rep.fail(-3, "验证码错误");
		}
		user.at.put("password", req.get("PASSWORD"));
		return Rep.ok();
	}

	private Rep getUserIDByPhone(Map<String, String> req) {
		Item user = data.userByPhone(req.get("PHONE"));
		if (user == null) {
			return Rep.fail(-1, "该手机号码未注册");
		}
		if (!data.useCode(user.get("phone"), req.get("VALIDATECODE"))) {
			return Rep.fail(-2, "验证码错误");
		}
		return Rep.ok().put("USERID", user.get("id"));
	}

	private Rep getActiveCode(Map<String, String> req) {
		Item user = data.sessionUser(req.get("SESSIONID"));
		if (user == null || !user.get("id").equals(req.get("USERID"))) {
			return Rep.fail(-1, NO_SESSION);
		}
		data.sendCode(user.get("phone"));
		return Rep.ok();
	}

	/** 激活：验证码正确时为该设备发放 PIN（同一设备以前的 PIN 作废） */
	private Rep active(Map<String, String> req) {
		Item user = data.sessionUser(req.get("SESSIONID"));
		if (user == null || !user.get("id").equals(req.get("USERID"))) {
			return Rep.fail(-1, NO_SESSION);
		}
		if (!data.useCode(user.get("phone"), req.get("ACTIVECODE"))) {
			return Rep.fail(-2, "激活码错误");
		}
		String device = text(req.get("DEVICEID"));
		data.pins.values().removeIf(pin -> pin[1].equals(device));
		String pin = data.randomText(16);
		data.pins.put(pin, new String[] { user.get("id"), device });
		return Rep.ok().put("PINCODE", pin);
	}

	/** 该市场的交易模块；没有 MARKETID 时为全部交易模块 */
	private Rep tradeModelInfo(Map<String, String> req) {
		Item market = data.find("market", req.get("MARKETID"));
		if (data.sessionUser(req.get("SESSIONID")) == null) {
			return Rep.fail(-1, NO_SESSION);
		}
		if (market == null && req.get("MARKETID") != null) {
			return Rep.fail(-2, "市场不存在");
		}
		Rep rep = Rep.ok();
		rep.list();
		for (Item module : data.all("module")) {
			String id = module.get("id");
			if (market != null && !hasModule(market, id)) {
				continue;
			}
			Map<String, Object> rec = rep.rec();
			rec.put("TRADEMODELID", id);
			rec.put("NAME", module.get("name"));
			rec.put("ICOURL", module.get("icon"));
			rec.put("VERSIONNO", String.valueOf(newestVersion(module)));
			rec.put("PKGNAME", module.get("package"));
			rec.put("ACTION", module.get("action"));
			rec.put("FORCEDUPDATE", module.get("forced"));
			rec.put("UPDATEURL", module.get("update").isEmpty() ? null : module.get("update"));
			rec.put("MODULEID", module.get("moduleid"));
			rec.put("SERVICENAME", module.get("service"));
		}
		return rep;
	}

	private static boolean hasModule(Item market, String moduleID) {
		return (" " + market.get("modules") + " ").contains(" " + moduleID + " ");
	}

	private static int newestVersion(Item module) {
		int newest = 0;
		for (Item version : module.kids("version")) {
			newest = Math.max(newest, (int) ExchangeData.toLong(version.get("no")));
		}
		return newest;
	}

	private Rep queryTradeAndQuoRel(Map<String, String> req) {
		Item market = data.find("market", req.get("MARKETID"));
		if (data.sessionUser(req.get("SESSIONID")) == null) {
			return Rep.fail(-1, NO_SESSION);
		}
		if (market == null) {
			return Rep.fail(-2, "市场不存在");
		}
		Rep rep = Rep.ok();
		rep.rec().put("QUOTATIONID", market.get("hqmarket"));
		return rep;
	}

	private Rep quotationServerInfo(Map<String, String> req) {
		if (data.sessionUser(req.get("SESSIONID")) == null) {
			return Rep.fail(-1, NO_SESSION);
		}
		Rep rep = Rep.ok();
		rep.list();
		for (Item server : data.all("quotation")) {
			Map<String, Object> rec = rep.rec();
			rec.put("NAME", server.get("name"));
			rec.put("IP", server.get("ip"));
			rec.put("SOCKETPORT", server.get("socketport"));
			rec.put("HTTPPORT", server.get("httpport"));
		}
		return rep;
	}

	private Rep tradeServerInfo(Map<String, String> req) {
		if (data.sessionUser(req.get("SESSIONID")) == null) {
			return Rep.fail(-1, NO_SESSION);
		}
		Rep rep = Rep.ok();
		for (Item server : data.all("tradeserver")) {
			if (server.get("module").equals(req.get("TRADEMODELID")) && server.get("market").equals(req.get("MARKETID"))) {
				Map<String, Object> rec = rep.rec();
				rec.put("NAME", server.get("name"));
				rec.put("TRADEURL", server.get("url"));
			}
		}
		return rep.list == null ? Rep.fail(-2, "该市场没有此交易模块的交易服务器") : rep;
	}

	/** STATUS 0：该模块的全部市场，1：用户已签约的（带绑定的交易商ID），2：未签约的 */
	private Rep marketInfo(Map<String, String> req) {
		Item user = data.sessionUser(req.get("SESSIONID"));
		if (user == null) {
			return Rep.fail(-1, NO_SESSION);
		}
		String status = text(req.get("STATUS"));
		Rep rep = Rep.ok();
		rep.list();
		for (Item market : data.all("market")) {
			Item sign = user.kid("sign", "market", market.get("id"));
			if (!hasModule(market, req.get("TRADEMODELID")) || status.equals("1") && sign == null
					|| status.equals("2") && sign != null) {
				continue;
			}
			Map<String, Object> rec = rep.rec();
			rec.put("MARKETID", market.get("id"));
			rec.put("MARKETNAME", market.get("name"));
			rec.put("MARKETURL", market.get("page"));
			rec.put("ADDUSERURL", market.get("adduser").isEmpty() ? null : market.get("adduser"));
			rec.put("LOGO", market.get("logo"));
			rec.put("TRADERID", sign == null ? null : sign.get("trader"));
		}
		return rep;
	}

	/** 签约：校验该市场的交易商ID与密码，然后为用户签约该市场 */
	private Rep binding(Map<String, String> req) {
		Item user = data.sessionUser(req.get("SESSIONID"));
		Item market = data.find("market", req.get("MARKETID"));
		if (user == null) {
			return Rep.fail(-1, NO_SESSION);
		}
		if (market == null) {
			return Rep.fail(-2, "市场不存在");
		}
		Item trader = market.kid("trader", "id", text(req.get("TRADERID")));
		if (trader == null || !trader.get("password").equals(req.get("PASSWORD"))) {
			return Rep.fail(-3, "交易商ID或密码错误");
		}
		if (user.kid("sign", "market", market.get("id")) != null) {
			return Rep.fail(-4, "您已签约该市场");
		}
		for (Item other : data.all("user")) {
			Item sign = other.kid("sign", "market", market.get("id"));
			if (sign != null && sign.get("trader").equals(trader.get("id"))) {
				return Rep.fail(-5, "该交易商已被其他用户绑定");
			}
		}
		Item sign = new Item("sign");
		sign.at.put("market", market.get("id"));
		sign.at.put("trader", trader.get("id"));
		user.kids.add(sign);
		return Rep.ok();
	}

	private Rep unbinding(Map<String, String> req) {
		Item user = data.sessionUser(req.get("SESSIONID"));
		if (user == null) {
			return Rep.fail(-1, NO_SESSION);
		}
		if (!user.kids.remove(user.kid("sign", "market", text(req.get("MARKETID"))))) {
			return Rep.fail(-2, "您未签约该市场");
		}
		return Rep.ok();
	}

	/** 交易商登录用的一次性加密串，属于该市场（TRADERID 不为空时也属于该交易商） */
	private Rep getEncryptStr(Map<String, String> req) {
		Item market = data.find("market", req.get("MARKETID"));
		if (data.sessionUser(req.get("SESSIONID")) == null) {
			return Rep.fail(-1, NO_SESSION);
		}
		String traderID = text(req.get("TRADERID"));
		if (market == null || !traderID.isEmpty() && market.kid("trader", "id", traderID) == null) {
			return Rep.fail(-2, "交易商不存在");
		}
		String encrypt = data.randomText(32);
		data.encryptStrs.put(encrypt, new String[] { market.get("id"), traderID });
		return Rep.ok().put("ENCRYPTSTR", encrypt);
	}

	/** 该交易模块比 VERSIONNO 新的各版本 */
	private Rep versionInfo(Map<String, String> req) {
		Item module = data.find("module", req.get("TRADEMODELID"));
		if (data.sessionUser(req.get("SESSIONID")) == null) {
			return Rep.fail(-1, NO_SESSION);
		}
		if (module == null) {
			return Rep.fail(-2, "交易模块不存在");
		}
		Rep rep = Rep.ok();
		rep.list();
		for (Item version : module.kids("version")) {
			if (ExchangeData.toLong(version.get("no")) > ExchangeData.toLong(text(req.get("VERSIONNO")))) {
				Map<String, Object> rec = rep.rec();
				rec.put("VERSIONNO", version.get("no"));
				rec.put("VERSIONNAME", version.get("name"));
				rec.put("UPGRADEINFO", version.text);
			}
		}
		return rep;
	}

	static String text(String value) {
		return value == null ? "" : value.trim();
	}
}
