package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Stand-in for RxLife's lifecycle-bound Observable (not served by Maven Central): delivers on the
 * main thread and disposes the subscription when the owner reaches ON_DESTROY.
 */
public final class ObservableLife<T> {

    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    /** Subscribes the observer; call on the main thread. */
    public void subscribe(Observer<? super T> observer) {
        // Only the Observer form exists here and it returns nothing, unlike RxLife's
        // ObservableLife, which also takes Consumers and returns a Disposable.
        upstream.observeOn(AndroidSchedulers.mainThread()).subscribe(new LifeObserver<T>(observer, owner.getLifecycle()));
    }

    private static final class LifeObserver<T> implements Observer<T>, LifecycleEventObserver {

        private final Observer<? super T> downstream;
        private final Lifecycle lifecycle;
        private Disposable disposable;
        /** Set once the owner is destroyed; nothing reaches the caller after that. */
        private boolean destroyed;

        LifeObserver(Observer<? super T> downstream, Lifecycle lifecycle) {
            this.downstream = downstream;
            this.lifecycle = lifecycle;
        }

        @Override
        public void onSubscribe(Disposable d) {
            disposable = d;
            downstream.onSubscribe(d);
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                onStateChanged(null, Lifecycle.Event.ON_DESTROY);
            } else {
                lifecycle.addObserver(this);
            }
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                destroyed = true;
                lifecycle.removeObserver(this);
                disposable.dispose();
                if (downstream instanceof Disposable) {
                    // Lets the caller's observer report itself disposed as well.
                    ((Disposable) downstream).dispose();
                }
            }
        }

        @Override
        public void onNext(T t) {
            if (!destroyed) {
                downstream.onNext(t);
            }
        }

        @Override
        public void onError(Throwable e) {
            lifecycle.removeObserver(this);
            if (!destroyed) {
                downstream.onError(e);
            }
        }

        @Override
        public void onComplete() {
            lifecycle.removeObserver(this);
            if (!destroyed) {
                downstream.onComplete();
            }
        }
    }
}
