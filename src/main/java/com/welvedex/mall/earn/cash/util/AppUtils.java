package com.welvedex.mall.earn.cash.util;

/**
 * App utilities; its callers only create it.
 */
public class AppUtils {
}
