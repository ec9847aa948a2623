package com.welvedex.mall.earn.cash.util;

/**
 * App helper; its callers only create it.
 */
public class AppHelper {
}
