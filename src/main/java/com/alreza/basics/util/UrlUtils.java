package com.alreza.basics.util;

import android.net.Uri;
import android.util.Base64;

import com.alreza.app.Settings;
import com.alreza.bean.UserData;
import com.alreza.common.utils.ChannelUtils;
import com.core.lib.util.AppUtils;

import java.nio.charset.StandardCharsets;

/**
 * Links handed to web pages: the app's common parameters appended, and the query hidden in one
 * encoded parameter.
 */
public class UrlUtils {

    /**
     * The link with the channel c, the version name v and, when signed in, the user id uid appended.
     */
    public static String appendCommonParams(String url) {
        Uri.Builder builder = Uri.parse(url).buildUpon()
                .appendQueryParameter("c", ChannelUtils.getChannel())
                .appendQueryParameter("v", AppUtils.getVersionName());
        UserData user = Settings.getUserData();
        if (user != null) {
            builder.appendQueryParameter("uid", user.getId());
        }
        return builder.build().toString();
    }

    /**
     * The link with its query replaced by p = the query in URL-safe Base64 (UTF-8), which the page's
     * server decodes; a link without a query stays as it is.
     */
    public static String formatUrl(String url) {
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();
        if (query == null) {
            return url;
        }
        String p = Base64.encodeToString(query.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        return uri.buildUpon().encodedQuery(null).appendQueryParameter("p", p).build().toString();
    }
}
