/*
 * Stub: a small working replacement for the maker's HttpTrade library class
 * gnnt.MEBS.HttpTrade.HTTPCommunicate (posts a request VO as XML and fills the response VO
 * from the XML reply, as DESIGN.md's "The protocol" describes).
 */
package gnnt.MEBS.HttpTrade;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * HTTP 通讯：POST 请求包的 XML，按回应 XML 填充回应包
 */
public class HTTPCommunicate {

	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 30000;

	private String url;

	public HTTPCommunicate(String url) {
		this.url = url;
	}

	/**
	 * 发送请求并取回应包；不返回 null，不抛异常：失败时回应包的 RESULT 中 RETCODE 为 -1，MESSAGE 为错误信息
	 */
	public RepVO getResponseVO(ReqVO reqVO) {
		RepVO repVO = reqVO.getRepVO();
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			byte[] body = reqVO.toXmlString().getBytes("UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + code);
			}
			InputStream in = connection.getInputStream();
			Document document;
			try {
				document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			} finally {
				in.close();
			}
			Element rep = firstChild(document.getDocumentElement(), "REP");
			if (rep == null) {
				throw new Exception("回应包缺少 REP");
			}
			fill(repVO, rep, repVO);
			Field resultField = findField(repVO.getClass(), "RESULT");
			if (resultField == null || resultField.get(repVO) == null) {
				throw new Exception("回应包缺少 RESULT");
			}
			return repVO;
		} catch (Throwable e) {
			String message = e.getMessage() != null ? e.getMessage() : e.toString();
			return errorVO(reqVO, "通讯失败：" + message);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** 生成失败的回应包：RESULT 的 RETCODE 为 -1 */
	private RepVO errorVO(ReqVO reqVO, String message) {
		RepVO repVO = reqVO.getRepVO();
		try {
			Field resultField = findField(repVO.getClass(), "RESULT");
			Object result = newInstance(resultField.getType(), repVO, repVO);
			setText(result, "RETCODE", "-1");
			setText(result, "MESSAGE", message);
			resultField.set(repVO, result);
		} catch (Exception e) {
			// 回应包没有 RESULT 时只能原样返回
		}
		return repVO;
	}

	/** 按元素名把 element 的子元素填入 target 的同名字段 */
	private void fill(Object target, Element element, RepVO repVO) throws Exception {
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element child = (Element) node;
			Field field = findField(target.getClass(), child.getTagName());
			if (field == null) {
				continue;
			}
			Class<?> type = field.getType();
			if (type == String.class) {
				field.set(target, child.getTextContent());
			} else if (List.class.isAssignableFrom(type)) {
				@SuppressWarnings("unchecked")
				List<Object> list = (List<Object>) field.get(target);
				if (list == null) {
					list = new ArrayList<Object>();
					field.set(target, list);
				}
				Type itemType = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
				list.add(create((Class<?>) itemType, child, target, repVO));
			} else {
				field.set(target, create(type, child, target, repVO));
			}
		}
	}

	/** 由元素生成一个对象 */
	private Object create(Class<?> type, Element element, Object parent, RepVO repVO) throws Exception {
		if (type == String.class) {
			return element.getTextContent();
		}
		Object object = newInstance(type, parent, repVO);
		// 列表字段先置空表：没有 REC 元素时得到空列表而非 null
		for (Field field : type.getDeclaredFields()) {
			if (List.class.isAssignableFrom(field.getType())) {
				field.setAccessible(true);
				field.set(object, new ArrayList<Object>());
			}
		}
		fill(object, element, repVO);
		return object;
	}

	/** 新建对象：内部类以上层对象或回应包为外部实例 */
	private static Object newInstance(Class<?> type, Object parent, RepVO repVO) throws Exception {
		Class<?> outer = type.getEnclosingClass();
		if (outer != null && type.isMemberClass() && !Modifier.isStatic(type.getModifiers())) {
			Object outerInstance = outer.isInstance(parent) ? parent : repVO;
			Constructor<?> constructor = type.getDeclaredConstructor(outer);
			constructor.setAccessible(true);
			return constructor.newInstance(outerInstance);
		}
		Constructor<?> constructor = type.getDeclaredConstructor();
		constructor.setAccessible(true);
		return constructor.newInstance();
	}

	private static void setText(Object target, String name, String value) throws Exception {
		Field field = findField(target.getClass(), name);
		if (field != null) {
			field.set(target, value);
		}
	}

	/** 在类及其父类中找字段 */
	private static Field findField(Class<?> type, String name) {
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				if (Modifier.isStatic(field.getModifiers())) {
					return null;
				}
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// 到父类中找
			}
		}
		return null;
	}

	private static Element firstChild(Element element, String name) {
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE && name.equals(((Element) node).getTagName())) {
				return (Element) node;
			}
		}
		return null;
	}
}
