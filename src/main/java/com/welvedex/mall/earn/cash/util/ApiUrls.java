/*
 * Every endpoint and image address is built by plain string concatenation onto baseUrl in static
 * initializers, so all of them are fixed the first time the class is touched. Setting
 * "earn.api.base" after that changes nothing. Screens such as RedeemActivity and
 * MoreAppListActivity read these fields directly when they build a Volley request.
 */
package com.welvedex.mall.earn.cash.util;

/**
 * Every backend address the app calls. All of them are built from one base URL, taken from the
 * system property "earn.api.base" (default: the stand-in server on this machine).
 */
public class ApiUrls {

    /**
     * Paths are appended with no separator, so the base must end in "/": a base ending in "api/"
     * gives "api/redeem", while one ending in "api" would give "apiredeem".
     */
    public static final String baseUrl = System.getProperty("earn.api.base", "http://127.0.0.1:8089/");
    /**
     * Like baseUrl, read once from its own system property, with a built-in fallback.
     */
    public static final String apiToken = System.getProperty("earn.api.token", "earn-app-token");

    /**
     * These fields are not final; assigning one at run time redirects only that endpoint for later
     * requests, and the others keep their values.
     */
    public static String profileUrl = baseUrl + "wallet";
    public static String gcmUrl = baseUrl + "config";
    public static String registerUrl = baseUrl + "register";
    public static String REGISTER = baseUrl + "register_password";
    public static String loginUrl = baseUrl + "login";
    public static String forgotPasswordUrl = baseUrl + "forgot_password";
    public static String profileViewUrl = baseUrl + "profile";
    public static String profileUpdateUrl = baseUrl + "profile_update";
    public static String contactUrl = baseUrl + "contact";
    public static String myGroupUrl = baseUrl + "my_group";
    public static String NOTIFICATIONS_URL = baseUrl + "notifications";
    public static String USER_PROFILE = baseUrl + "user_profile";
    public static String REDEEM_OPTIONS = baseUrl + "redeem_options";
    public static String redeemUrl = baseUrl + "redeem";
    public static String REDEEM_HISTORY = baseUrl + "redeem_history";
    public static String incomeHistoryUrl = baseUrl + "income_history";
    public static String RULES_URL = baseUrl + "rules";
    public static String CHECK_IN_URL = baseUrl + "check_in";
    public static String earnLinksUrl = baseUrl + "earn_links";
    public static String dailyEarnUrl = baseUrl + "daily_earn";
    public static String OFFER_POST_URL = baseUrl + "offer_posts";
    public static String OFFER_TASK_URL = baseUrl + "offer_tasks";
    public static String screenshotUploadUrl = baseUrl + "screenshot_upload";
    public static String appListUrl = baseUrl + "app_list";
    public static String creditWalletUrl = baseUrl + "credit_wallet";
    public static String claimUrl = baseUrl + "claim";
    public static String uploadUrl = baseUrl + "review_upload";
    public static String CHECKING_APP_LIST_URL = baseUrl + "checking_apps";
    public static String PRODUCTS = baseUrl + "products";
    public static String moreAppsUrl = baseUrl + "more_apps";
    public static String GAME_LIST_URL = baseUrl + "games";
    public static String gameStartUrl = baseUrl + "game_start";
    public static String gameFinishUrl = baseUrl + "game_finish";
    public static String videoListUrl = baseUrl + "videos";
    public static String videoEarnUrl = baseUrl + "video_earn";
    public static String newsListUrl = baseUrl + "news";
    public static String shareUrl = baseUrl + "share";
    public static String howToUseUrl = baseUrl + "how_to_use";
    public static String PRIVACY_POLICY = baseUrl + "privacy";
    public static String TERMS_URL = baseUrl + "terms";

    public static String imageUrl = baseUrl + "images/";
    /**
     * Each alias copies imageUrl's value at class load, so reassigning imageUrl later leaves all
     * of them on the old address.
     */
    public static String imageBaseUrl = imageUrl;
    public static String sliderImageUrl = imageUrl;
    public static String offerImageUrl = imageUrl;
    public static String offerImageBaseUrl = imageUrl;
    public static String appImageUrl = imageUrl;
    public static String appImageBaseUrl = imageUrl;
    public static String gameImageBaseUrl = imageUrl;
    public static String iconBaseUrl = imageUrl;
    public static String installImageUrl = imageUrl;
    public static String moreAppImageUrl = imageUrl;
    public static String reviewImageUrl = imageUrl;
}
