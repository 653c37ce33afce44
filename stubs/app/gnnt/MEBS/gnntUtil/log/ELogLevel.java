/*
 * Stub: a small working replacement for the maker's gnntUtil library enum
 * gnnt.MEBS.gnntUtil.log.ELogLevel (log levels of GnntLog).
 */
package gnnt.MEBS.gnntUtil.log;

/**
 * 日志级别，由低到高
 */
public enum ELogLevel {
	DEBUG, INFO, WARN, ERROR
}
