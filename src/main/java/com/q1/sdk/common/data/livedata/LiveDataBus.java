package com.q1.sdk.common.data.livedata;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Event bus on LiveData: one channel per key (the bus enums: BusForeverConstant, CommonBusConstant,
 * UserFlowEvents, PayViewEvents ...), created on first use and kept for the process.
 * <p>
 * observe and observeForever only hear values set after they registered; observeStickyForever
 * also hears the latest value set before. Values and registrations may come from any thread:
 * off the main thread they are handed to the main thread, in order.
 */
public final class LiveDataBus {

    private final Map<Object, BusMutableLiveData<Object>> bus = new ConcurrentHashMap<>();

    private LiveDataBus() {
    }

    private static class Holder {
        private static final LiveDataBus INSTANCE = new LiveDataBus();
    }

    public static LiveDataBus get() {
        return Holder.INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> BusMutableLiveData<T> with(Object key, Class<T> type) {
        BusMutableLiveData<Object> liveData = bus.get(key);
        if (liveData == null) {
            synchronized (bus) {
                liveData = bus.get(key);
                if (liveData == null) {
                    liveData = new BusMutableLiveData<>();
                    bus.put(key, liveData);
                }
            }
        }
        return (BusMutableLiveData<T>) liveData;
    }

    public BusMutableLiveData<Object> with(Object key) {
        return with(key, Object.class);
    }

    /**
     * One bus channel. Each set value gets a version; a non-sticky observer is wrapped so that it
     * drops values whose version is not newer than the one current when it registered.
     */
    public static class BusMutableLiveData<T> extends MutableLiveData<T> {

        private static final Handler MAIN = new Handler(Looper.getMainLooper());

        private volatile int version = 0;

        /**
         * caller's observer -> the wrapper registered for it, so removeObserver(caller's) works
         */
        private final Map<Observer<? super T>, Observer<? super T>> wrappers = new HashMap<>();

        @Override
        public void setValue(final T value) {
            if (!isMainThread()) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        setValue(value);
                    }
                });
                return;
            }
            version++;
            super.setValue(value);
        }

        @Override
        public void observe(@NonNull final LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
            if (!isMainThread()) {
                final int startVersion = version;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        BusMutableLiveData.super.observe(owner, wrap(observer, startVersion));
                    }
                });
                return;
            }
            super.observe(owner, wrap(observer, version));
        }

        @Override
        public void observeForever(@NonNull final Observer<? super T> observer) {
            if (!isMainThread()) {
                final int startVersion = version;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        BusMutableLiveData.super.observeForever(wrap(observer, startVersion));
                    }
                });
                return;
            }
            super.observeForever(wrap(observer, version));
        }

        /**
         * Also delivers the latest value set before registering, if there is one.
         */
        public void observeStickyForever(@NonNull final Observer<? super T> observer) {
            if (!isMainThread()) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        BusMutableLiveData.super.observeForever(observer);
                    }
                });
                return;
            }
            super.observeForever(observer);
        }

        @Override
        public void removeObserver(@NonNull final Observer<? super T> observer) {
            if (!isMainThread()) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        removeObserver(observer);
                    }
                });
                return;
            }
            Observer<? super T> wrapper;
            synchronized (wrappers) {
                wrapper = wrappers.remove(observer);
                if (wrapper == null) {
                    // called with the wrapper itself (LiveData does so when an owner is destroyed)
                    Iterator<Map.Entry<Observer<? super T>, Observer<? super T>>> it = wrappers.entrySet().iterator();
                    while (it.hasNext()) {
                        if (it.next().getValue() == observer) {
                            it.remove();
                        }
                    }
                }
            }
            super.removeObserver(wrapper != null ? wrapper : observer);
        }

        private Observer<? super T> wrap(final Observer<? super T> observer, final int startVersion) {
            synchronized (wrappers) {
                Observer<? super T> wrapper = wrappers.get(observer);
                if (wrapper == null) {
                    wrapper = new Observer<T>() {
                        @Override
                        public void onChanged(T t) {
                            if (version > startVersion) {
                                observer.onChanged(t);
                            }
                        }
                    };
                    wrappers.put(observer, wrapper);
                }
                return wrapper;
            }
        }

        private static boolean isMainThread() {
            return Looper.myLooper() == Looper.getMainLooper();
        }
    }
}
