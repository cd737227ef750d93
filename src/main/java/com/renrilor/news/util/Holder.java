package com.renrilor.news.util;

/**
 * Values shared by every screen: the feed language, the page template codes and the server's
 * addresses, all built from one base address.
 */
public class Holder {

    public static final String ENGLISH_LANGAUGE = "english";
    public static final String ARABIC_LANGAUGE = "arabic";
    /**
     * This is mutable and shared by every screen. It starts as the English feed until code assigns
     * it, and the tests set it to ARABIC_LANGAUGE directly.
     */
    public static String app_feed_language = ENGLISH_LANGAUGE;

    /**
     * Offset of the pull to refresh spinner, below the home toolbar.
     */
    public static int top_to_padding = 200;

    // Template codes: the flip adapters return them as view types, so each lies in 0..4.
    public static final int FIRST_PAGE_THREE_STORY_CODE = 0;
    public static final int SINGLE_STORY_WITH_IMAGE_CODE = 1;
    public static final int DOUBLE_STORY_CODE = 2;
    public static final int SIMPLE_IMAGE_ADS_CODE = 3;
    public static final int FULL_IMAGE_ADS_CODE = 4;

    /**
     * The server's base address, a setting: the system property news.server, else this machine.
     */
    public static final String BASE_URL = System.getProperty("news.server", "http://127.0.0.1:8080/");

    /**
     * These addresses are fixed when the class loads, so changing the property afterwards does not
     * change any of them.
     */
    public static final String GET_NEWS = BASE_URL + "get_news";
    public static final String GET_NEWS_BY_TAGS = BASE_URL + "get_news_by_tags";
    public static final String GET_FOLLOWING = BASE_URL + "get_following";
    public static final String GET_MAGAZINE = BASE_URL + "get_magazine";
    public static final String GET_LIKE_COUNT = BASE_URL + "get_like_count";
    public static final String GET_ADDED_COUNT = BASE_URL + "get_added_count";
    public static final String GET_CATEGORY_LIST = BASE_URL + "get_category_list";
    public static final String GET_NOTIFICATION = BASE_URL + "get_notification";
    public static final String SIGN_IN = BASE_URL + "sign_in";
    public static final String UPDATE_PROFILE = BASE_URL + "update_profile";
    public static final String SET_LIKE = BASE_URL + "set_like";
    public static final String SET_FOLLOWING = BASE_URL + "set_following";
    public static final String MUTE_SITE = BASE_URL + "mute_site";
    public static final String SHOW_LESS_LIKE_THIS = BASE_URL + "show_less_like_this";
    public static final String REPORT = BASE_URL + "report";
    public static final String GET_COMMENTS = BASE_URL + "get_comments";
    public static final String ADD_COMMENT = BASE_URL + "add_comment";
    public static final String CREATE_MAGAZINE = BASE_URL + "create_magazine";
    public static final String ADD_STORY_IN_MAGAZINE = BASE_URL + "add_story_in_magazine";
    public static final String GET_LIKE_STORIES = BASE_URL + "get_like_stories";
    public static final String GET_ADDED_STORIES = BASE_URL + "get_added_stories";
    public static final String GET_MAGAZINE_STORIES = BASE_URL + "get_magazine_stories";
    public static final String SEARCH = BASE_URL + "search";
}
