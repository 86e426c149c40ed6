package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.ObservableConverter;

/**
 * Stand-in for RxLife's entry point (not served by Maven Central): converts an Observable into one
 * bound to a lifecycle owner.
 */
public final class RxLife {

    private RxLife() {
    }

    /**
     * This stub binds only Observable; RxLife's converter also binds Flowable, Single, Maybe and
     * Completable.
     */
    public static <T> ObservableConverter<T, ObservableLife<T>> asOnMain(LifecycleOwner owner) {
        return upstream -> new ObservableLife<T>(upstream, owner);
    }
}
