/*
 * Stub: a small working replacement for the maker's HttpTrade library class
 * gnnt.MEBS.HttpTrade.VO.RepVO (response packet of the HTTP + XML channel).
 */
package gnnt.MEBS.HttpTrade.VO;

/**
 * 回应包基类：字段由 HTTPCommunicate 按回应 XML 的元素名填入
 */
public abstract class RepVO {
}
