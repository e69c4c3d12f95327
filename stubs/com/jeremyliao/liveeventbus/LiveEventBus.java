/*
 * Stand-in for the LiveEventBus library, which no registry here serves: named channels, each a
 * MutableLiveData that keeps its last value, so an observer that subscribes later still receives it
 * (observeSticky), or hears only what is posted after it subscribed (observe). Only the members this
 * app calls.
 */
package com.jeremyliao.liveeventbus;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class LiveEventBus {
    private static final LiveEventBus INSTANCE = new LiveEventBus();
    private final Map<String, Observable<Object>> channels = new HashMap<>();

    public static LiveEventBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> with(String key, Class<T> type) {
        Observable<Object> channel = channels.get(key);
        if (channel == null) {
            channel = new Observable<>();
            channels.put(key, channel);
        }
        return (Observable<T>) channel;
    }

    public Observable<Object> with(String key) {
        return with(key, Object.class);
    }

    public static class Observable<T> {
        // Counts the values set, so observe can tell those posted after it subscribed.
        private int version;
        private final MutableLiveData<T> liveData = new MutableLiveData<T>() {
            @Override
            public void setValue(T value) {
                version++;
                super.setValue(value);
            }
        };

        /**
         * On the main thread the value is delivered at once; from another thread it is handed to
         * the main thread.
         */
        public void post(T value) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                liveData.setValue(value);
            } else {
                liveData.postValue(value);
            }
        }

        /**
         * Delivers the last posted value, if any, then every later one while the owner is at least
         * started; the observer is dropped when the owner is destroyed.
         */
        public void observeSticky(LifecycleOwner owner, Observer<T> observer) {
            liveData.observe(owner, observer);
        }

        /**
         * Delivers only values posted after this call, while the owner is at least started; one
         * posted while it is stopped arrives when it starts again.
         */
        public void observe(LifecycleOwner owner, final Observer<T> observer) {
            final int start = version;
            liveData.observe(owner, new Observer<T>() {
                @Override
                public void onChanged(T value) {
                    if (version > start) {
                        observer.onChanged(value);
                    }
                }
            });
        }
    }
}
