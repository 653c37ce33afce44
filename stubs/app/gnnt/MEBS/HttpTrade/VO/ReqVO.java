/*
 * Stub: a small working replacement for the maker's HttpTrade library class
 * gnnt.MEBS.HttpTrade.VO.ReqVO (request packet of the HTTP + XML channel).
 */
package gnnt.MEBS.HttpTrade.VO;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求包基类：子类的 String 字段即请求的各元素
 */
public abstract class ReqVO {

	/** 协议名，由子类的 setProtocolName() 设置 */
	protected String protocolName;

	public ReqVO() {
		setProtocolName();
	}

	/** 设置协议名 */
	protected abstract void setProtocolName();

	/** 取对应的回应包 */
	public abstract RepVO getRepVO();

	/**
	 * 生成请求 XML：&lt;GNNT&gt;&lt;REQ name="协议名"&gt;&lt;字段&gt;值&lt;/字段&gt;...&lt;/REQ&gt;&lt;/GNNT&gt;
	 */
	public String toXmlString() {
		StringBuilder sb = new StringBuilder();
		sb.append("<GNNT><REQ name=\"").append(escape(protocolName)).append("\">");
		// 父类的字段在前
		List<Class<?>> classes = new ArrayList<Class<?>>();
		for (Class<?> c = getClass(); c != null && c != ReqVO.class; c = c.getSuperclass()) {
			classes.add(0, c);
		}
		for (Class<?> c : classes) {
			for (Field field : c.getDeclaredFields()) {
				if (field.getType() != String.class || Modifier.isStatic(field.getModifiers())
						|| field.isSynthetic()) {
					continue;
				}
				try {
					field.setAccessible(true);
					Object value = field.get(this);
					if (value != null) {
						sb.append('<').append(field.getName()).append('>').append(escape((String) value))
								.append("</").append(field.getName()).append('>');
					}
				} catch (IllegalAccessException e) {
					// 不可读的字段不发送
				}
			}
		}
		sb.append("</REQ></GNNT>");
		return sb.toString();
	}

	/** XML 转义 */
	private static String escape(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			switch (ch) {
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				sb.append(ch);
			}
		}
		return sb.toString();
	}
}
