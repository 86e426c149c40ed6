/*
 * A table of int constants, one per view id name, each read from the generated R.id class when
 * ViewIds is first initialised, so code can reach these ids through one class. Names that look
 * alike, such as emptyView and empty_view, or topBar, top_bar and topbar, are separate R.id
 * entries and so separate ids. A lookup finds a view only under the exact name its layout
 * declares.
 */
package com.torteren.each.one;

import com.wenjian.chaushu.zser.R;

/**
 * The view ids that the screens look up by name; each equals the R.id of the same name.
 */
public final class ViewIds {
    public static final int banner_container = R.id.banner_container;
    public static final int container = R.id.container;
    public static final int emptyView = R.id.emptyView;
    public static final int empty_view = R.id.empty_view;
    public static final int fl_ad_container = R.id.fl_ad_container;
    public static final int fl_container1 = R.id.fl_container1;
    public static final int fl_container2 = R.id.fl_container2;
    public static final int iv_audio = R.id.iv_audio;
    public static final int iv_home_back = R.id.iv_home_back;
    public static final int iv_home_delete = R.id.iv_home_delete;
    public static final int iv_home_sort = R.id.iv_home_sort;
    public static final int iv_home_zip = R.id.iv_home_zip;
    public static final int iv_item_delete = R.id.iv_item_delete;
    public static final int iv_item_rename = R.id.iv_item_rename;
    public static final int iv_item_share = R.id.iv_item_share;
    public static final int iv_item_suffix = R.id.iv_item_suffix;
    public static final int iv_no_action = R.id.iv_no_action;
    public static final int iv_picture = R.id.iv_picture;
    public static final int iv_video = R.id.iv_video;
    public static final int ll_home_file_op = R.id.ll_home_file_op;
    public static final int picView = R.id.picView;
    public static final int qib_delete = R.id.qib_delete;
    public static final int qtvAllCheck = R.id.qtvAllCheck;
    public static final int qtvDelete = R.id.qtvDelete;
    /**
     * qtv_all_check and qtvAllCheck above are two separate ids in the same way. Which one a screen
     * needs depends on its layout.
     */
    public static final int qtv_all_check = R.id.qtv_all_check;
    public static final int recyclerScreenshot = R.id.recyclerScreenshot;
    public static final int recycler_home = R.id.recycler_home;
    public static final int recycler_large_file = R.id.recycler_large_file;
    public static final int recycler_transmission = R.id.recycler_transmission;
    public static final int rg_sort = R.id.rg_sort;
    public static final int rl_home_header = R.id.rl_home_header;
    public static final int rl_home_sort = R.id.rl_home_sort;
    /**
     * topBar, top_bar and topbar differ only in case and underscores, yet each names its own id.
     * Looking a view up under the wrong one of the three makes findViewById return null for that
     * layout.
     */
    public static final int topBar = R.id.topBar;
    public static final int top_bar = R.id.top_bar;
    public static final int topbar = R.id.topbar;
    public static final int tv_app_version = R.id.tv_app_version;
    public static final int tv_home_check = R.id.tv_home_check;
    public static final int tv_home_empty = R.id.tv_home_empty;
    public static final int tv_home_folder = R.id.tv_home_folder;
    public static final int webView = R.id.webView;
}
