/*
 * Sets RxHttp's base URL from a string resource, so requests built afterwards resolve their
 * relative paths against it.
 */
package com.torteren.each.one.util;

import android.content.Context;

import com.wenjian.chaushu.zser.R;

import rxhttp.wrapper.param.RxHttp;

/**
 * Points the HTTP client at the config service named by the config_base_url setting.
 */
public class SdkInit {

    public static void init(Context context) {
        RxHttp.setBaseUrl(context.getString(R.string.config_base_url));
    }
}
