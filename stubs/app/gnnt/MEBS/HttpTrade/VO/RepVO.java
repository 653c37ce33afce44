/*
 * Stub: a small working replacement for the maker's HttpTrade library class
 * gnnt.MEBS.HttpTrade.VO.RepVO (response packet of the HTTP + XML channel).
 */
package gnnt.MEBS.HttpTrade.VO;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 回应包基类：字段由 HTTPCommunicate 按回应 XML 的元素名填入
 */
public abstract class RepVO {

	@Override
	public String toString() {
		return describe(this);
	}

	/** 列出对象各字段（内部类对象递归列出） */
	static String describe(Object object) {
		if (object == null) {
			return "null";
		}
		if (object instanceof Iterable) {
			StringBuilder sb = new StringBuilder("[");
			for (Object item : (Iterable<?>) object) {
				if (sb.length() > 1) {
					sb.append(", ");
				}
				sb.append(describe(item));
			}
			return sb.append(']').toString();
		}
		String className = object.getClass().getName();
		if (className.startsWith("java.") || className.startsWith("android.")) {
			return String.valueOf(object);
		}
		StringBuilder sb = new StringBuilder(object.getClass().getSimpleName()).append(" [");
		boolean first = true;
		for (Class<?> c = object.getClass(); c != null && c != Object.class && c != RepVO.class; c = c
				.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
					continue;
				}
				try {
					field.setAccessible(true);
					if (!first) {
						sb.append(", ");
					}
					first = false;
					sb.append(field.getName()).append('=').append(describe(field.get(object)));
				} catch (Exception e) {
					// 跳过不可读的字段
				}
			}
		}
		return sb.append(']').toString();
	}
}
