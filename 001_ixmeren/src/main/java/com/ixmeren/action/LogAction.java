package com.ixmeren.action;

/**
 * 日志名称用类：TemplateConfigUtil以此类名取得日志。
 */
public class LogAction {
}
