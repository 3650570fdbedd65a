/*
 * Checks LiveDataBus's keyed channels. A lifecycle-bound observer on one key hears a value set
 * from a worker thread, but not a value posted on a different key. Of two forever observers
 * registered after a value was set, only the sticky one hears that value, and once removed,
 * neither hears later values. Page is a LifecycleOwner held in RESUMED, so observers bound to it
 * are active as soon as they register. The bus instance is shared, so values set on a key stay
 * there for whatever runs later.
 */
package com.q1.sdk.common.data.livedata;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;

import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.constants.CommonBusConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveDataBusTest {

    /** A value posted on a key (from any thread) reaches the page observing that key while it is shown. */
    @Test
    public void postedEventReachesObserverOfItsKey() throws Exception {
        Page page = new Page();
        final List<Long> lengths = new ArrayList<>();
        // Bound to the resumed Page, so this observer is active at once and stays registered,
        // since Page never reaches DESTROYED.
        LiveDataBus.get().with(CommonBusConstant.UpdateApk.apkUrlLength, Long.class).observe(page, new Observer<Long>() {
            @Override
            public void onChanged(Long length) {
                lengths.add(length);
            }
        });

        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // The test relies on the bus accepting setValue off the main thread; the value
                // reaches the observer only once the main looper runs.
                LiveDataBus.get().with(CommonBusConstant.UpdateApk.apkUrlLength, Long.class).setValue(5242880L);
            }
        });
        worker.start();
        // join makes sure the worker's set has happened before the looper is idled.
        worker.join();
        // A different key, so 40 must not reach the lengths observer.
        LiveDataBus.get().with(CommonBusConstant.UpdateApk.onDownloading, Integer.class).postValue(40);
        // Runs queued main-looper work, so deliveries have happened before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        // One value, the worker's 5242880; the onDownloading post is not counted.
        assertEquals(1, lengths.size());
        assertEquals(Long.valueOf(5242880L), lengths.get(0));
    }

    /** Plain observers hear only later values; a sticky observer also hears the last one, and removeObserver works on it. */
    @Test
    public void onlyStickyObserverHearsValueSetBeforeIt() {
        // Set before any observer exists, so it is the value that only a sticky observer should
        // get.
        LiveDataBus.get().with(BusForeverConstant.Privacy.privacyState, Boolean.class).setValue(true);

        final List<Boolean> plain = new ArrayList<>();
        final List<Boolean> sticky = new ArrayList<>();
        Observer<Boolean> plainObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                plain.add(value);
            }
        };
        LiveDataBus.get().with(BusForeverConstant.Privacy.privacyState, Boolean.class).observeForever(plainObserver);
        // Delivery happens during this registration on the test thread, with no looper idle
        // needed. The observer removes itself from inside onChanged, so later sets never reach it.
        LiveDataBus.get().with(BusForeverConstant.Privacy.privacyState, Boolean.class).observeStickyForever(new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                sticky.add(value);
                LiveDataBus.get().with(BusForeverConstant.Privacy.privacyState, Boolean.class).removeObserver(this);
            }
        });
        assertEquals(0, plain.size());
        assertEquals(1, sticky.size());

        LiveDataBus.get().with(BusForeverConstant.Privacy.privacyState, Boolean.class).setValue(false);
        // Removed before the next set, so the second true reaches neither observer and plain keeps
        // only false.
        LiveDataBus.get().with(BusForeverConstant.Privacy.privacyState, Boolean.class).removeObserver(plainObserver);
        LiveDataBus.get().with(BusForeverConstant.Privacy.privacyState, Boolean.class).setValue(true);

        assertEquals(1, plain.size());
        assertEquals(Boolean.FALSE, plain.get(0));
        assertEquals(1, sticky.size());
    }

    /**
     * The registry is moved straight to RESUMED in the constructor and never changes again.
     */
    private static class Page implements LifecycleOwner {
        private final LifecycleRegistry registry = new LifecycleRegistry(this);

        Page() {
            registry.setCurrentState(Lifecycle.State.RESUMED);
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }
}
