/*
 * Stand-in for the exchange's trade servers (the trade URLs that tradeserverinfo hands out), which
 * can't be had here: trader logon with the one-time string, session check, password change and
 * logoff, each reply computed from the request and the state in ExchangeData.
 */
package stubserver;

import java.util.HashMap;
import java.util.Map;

import stubserver.ExchangeData.Item;
import stubserver.ExchangeData.Session;
import stubserver.ExchangeServer.Protocol;
import stubserver.ExchangeServer.Rep;

/**
 * 模拟交易服务器的各协议
 */
final class TradeServer {

	private static final String NO_SESSION = "交易商会话已失效，请重新登录";

	private final ExchangeData data;

	TradeServer(ExchangeData data) {
		this.data = data;
	}

	Map<String, Protocol> protocols() {
		Map<String, Protocol> map = new HashMap<String, Protocol>();
		map.put("logon", this::logon);
		map.put("checkuser", this::checkUser);
		map.put("chgpwd", this::chgPwd);
		map.put("logoff", this::logoff);
		return map;
	}

	/** 交易商登录：一次性加密串（用后作废）与密码都对时，RETCODE 为交易商会话ID，并给新的安全单元 */
	private Rep logon(Map<String, String> req) {
		String[] encrypt = data.encryptStrs.remove(FrameworkServlet.text(req.get("ICD")));
		String traderID = FrameworkServlet.text(req.get("USERID"));
		if (encrypt == null || !encrypt[1].isEmpty() && !encrypt[1].equals(traderID)) {
			return Rep.fail(-1, "登录校验串无效，请重新登录");
		}
		Item trader = trader(encrypt[0], traderID);
		if (trader == null || !trader.get("password").equals(req.get("PASSWORD"))) {
			return Rep.fail(-2, "交易商ID或密码错误");
		}
		long sessionID = data.newSessionID();
		data.tradeSessions.put(sessionID, new Session(traderID, encrypt[0]));
		return new Rep(sessionID, "登录成功").put("RANDOMKEY", data.randomText(16));
	}

	private Rep checkUser(Map<String, String> req) {
		boolean module = false;
		for (Item item : data.all("module")) {
			module |= item.get("moduleid").equals(req.get("MODULEID"));
		}
		if (!module) {
			return Rep.fail(-2, "交易模块不存在");
		}
		return session(req) == null ? Rep.fail(-1, NO_SESSION) : Rep.ok();
	}

	private Rep chgPwd(Map<String, String> req) {
		Session session = session(req);
		if (session == null) {
			return Rep.fail(-1, NO_SESSION);
		}
		Item trader = trader(session.marketID, session.userID);
		if (!trader.get("password").equals(req.get("OLDPASSWORD"))) {
			return Rep.fail(-2, "原密码错误");
		}
		if (FrameworkServlet.text(req.get("NEWPASSWORD")).isEmpty()) {
			return Rep.fail(-3, "新密码不能为空");
		}
		trader.at.put("password", req.get("NEWPASSWORD"));
		return Rep.ok();
	}

	private Rep logoff(Map<String, String> req) {
		if (session(req) == null) {
			return Rep.fail(-1, NO_SESSION);
		}
		data.tradeSessions.remove(ExchangeData.toLong(req.get("SESSIONID")));
		return Rep.ok();
	}

	/** 请求中 SESSIONID 与 USERID 对应的交易商会话，没有时为 null */
	private Session session(Map<String, String> req) {
		Session session = data.tradeSessions.get(ExchangeData.toLong(req.get("SESSIONID")));
		return session == null || !session.userID.equals(req.get("USERID")) ? null : session;
	}

	private Item trader(String marketID, String traderID) {
		return data.find("market", marketID).kid("trader", "id", traderID);
	}
}
