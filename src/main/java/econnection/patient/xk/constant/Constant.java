/*
 * Exposes base URLs as Java constants, most copied from the Kotlin UrlsKt file-level constants.
 * BASE_URL_7 alone is built here, from BASE plus a versioned path.
 */
package econnection.patient.xk.constant;

import econnection.patient.network.UrlsKt;

/**
 * Base URLs of the xk screens. Most of them stand in network/Urls.kt under the same names.
 */
public class Constant {

    public static final String BASE = UrlsKt.BASE;
    public static final String BASE_URL_0 = UrlsKt.BASE_URL;
    public static final String BASE_URL_1 = UrlsKt.BASE_URL_1;
    public static final String BASE_URL_2 = UrlsKt.BASE_URL_2;
    public static final String BASE_URL_3 = UrlsKt.BASE_URL_3;
    public static final String BASE_URL_4 = UrlsKt.BASE_URL_4;
    /**
     * Ends with a slash, so relative actions resolve below "/api/7.0/" instead of replacing its
     * last segment.
     */
    public static final String BASE_URL_7 = BASE + "/api/7.0/";
    public static final String LC_MESSAGE_URL = UrlsKt.LC_MESSAGE_URL;
    public static final String MESSAGE_BASE_URL = UrlsKt.MESSAGE_BASE_URL;
    public static final String MESSAGE_URL = UrlsKt.MESSAGE_URL;
    /**
     * The name is kept as spelled, since callers refer to it by that name.
     */
    public static final String SHARE_ULR = UrlsKt.SHARE_ULR;
}
