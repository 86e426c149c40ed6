/*
 * Shows one image file in a fragment. The path is stored in the arguments bundle, read back in
 * initView, and loaded by Glide into the view with id ViewIds.picView. Views are looked up through
 * an id-to-View map that is filled lazily and emptied in onDestroyView, so a recreated view
 * hierarchy is searched again.
 */
package com.torteren.each.one.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torteren.each.one.ViewIds;
import com.torteren.each.one.base.BaseFragment;
import com.wenjian.chaushu.zser.R;

import java.util.HashMap;

/**
 * 显示单张图片
 *
 */
public final class ImagePreviewFragment extends BaseFragment {

    private String picPath;

    /** Used when the system recreates the fragment; the path comes back from the arguments. */
    public ImagePreviewFragment() {
    }

    public ImagePreviewFragment(String pic) {
        Bundle arguments = new Bundle();
        // The key must match the one read back in initView.
        arguments.putString("picPath", pic);
        setArguments(arguments);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_compress_pic;
    }

    @Override
    protected void initView() {
        // requireArguments throws if no bundle was set; a bundle without the key yields a null
        // path.
        picPath = requireArguments().getString("picPath");
        Glide.with(this)
                .load(picPath)
                .into((ImageView) getCachedView(ViewIds.picView));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping cached views here keeps getCachedView from returning views of the destroyed
        // layout.
        clearViewCache();
    }



    // 缓存 View 集合
    private HashMap viewCache;

    /**
     * 清除 View 缓存
     */
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * 获取缓存当中的 View
     * @param id：资源 ID
     * @return 找到的 View，根视图不存在时为 null
     */
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        // A null from findViewById is also stored, but get then returns null again, so a missing
        // id is searched on every call.
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            // Keys are boxed Integer ids, matching the get above.
            viewCache.put(id, view);
        }
        return view;
    }
}
