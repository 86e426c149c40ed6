package com.torteren.each.one.util;

import android.content.Context;

import com.wenjian.chaushu.zser.R;

import j.f.i.o;

/**
 * Points the HTTP client at the config service named by the config_base_url setting.
 */
public class SdkInit {

    public static void init(Context context) {
        o.setBaseUrl(context.getString(R.string.config_base_url));
    }
}
