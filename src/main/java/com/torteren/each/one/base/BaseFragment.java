/*
 * Common page lifecycle: onAttach keeps the context, onCreateView inflates getLayoutId,
 * onViewCreated binds views and calls initView, and onDestroyView dismisses the loading dialog and
 * unbinds. Dialogs are built on the kept context, so they need the page to have been attached.
 */
package com.torteren.each.one.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the pages: inflates the layout, binds views, then calls initView.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach and never cleared, so it stays after detach.
     */
    protected Context context;
    private Unbinder unbinder;
    private QMUITipDialog loadingDialog;

    protected abstract int getLayoutId();

    /** Runs once the view exists and is bound. */
    protected void initView() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds against the inflated view once it exists, so initView can use the bound fields.
        unbinder = ButterKnife.bind(this, view);
        initView();
    }

    /** Entry for a user action; leads to requestPermission. */
    public void performAction() {
        requestPermission();
    }

    protected void requestPermission() {
    }

    public void showLoading(String msg) {
        // Dismisses any earlier dialog first, so only one loading dialog is ever held.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create(false);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /** A short tip that closes itself after 1.5 s. */
    public void showMessage(View view, String msg) {
        // No tip before the page is attached.
        if (context == null) {
            return;
        }
        QMUITipDialog tip = new QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(msg)
                .create();
        tip.show();
        view.postDelayed(tip::dismiss, 1500);
    }

    @Override
    public void onDestroyView() {
        // Dismissed before unbinding so a dialog does not outlive the page's views; the unbinder
        // is nulled so a second onDestroyView does nothing.
        hideLoading();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }
}
