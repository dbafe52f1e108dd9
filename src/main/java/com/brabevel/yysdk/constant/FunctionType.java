package com.brabevel.yysdk.constant;

/**
 * 功能类型（暂无取值）。
 */
public enum FunctionType {
}
