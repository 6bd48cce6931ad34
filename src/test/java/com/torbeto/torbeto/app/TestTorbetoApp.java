/*
 * Stands in for the app class so every test begins with empty shared state and ends only after its
 * own background network work is done. onCreate first routes Rx io work through a counting
 * scheduler, then empties the bus maps and nulls the singletons by reflection, restarts the
 * server, and only then runs the app's own start-up. The config-event handlers record each
 * component the app builds. onTerminate later drains the io counter and then each recorded
 * component's request-queue executor, all within one 30-second budget.
 */
package com.torbeto.torbeto.app;

import com.androidrm.volley.RequestQueue;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.torbeto.torbeto.ServerRule;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.app.di.TorbetoComponent;
import com.torbeto.torbeto.events.AppConfigChanged;
import com.torbeto.torbeto.events.AppConfigLoaded;
import com.torbeto.torbeto.events.LocaleChanged;
import com.torbeto.torbeto.usecases.checkout.ReservedSlotValidator;
import com.torbeto.torbeto.utils.AppUtils;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.torbeto.utils.DialogManager;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Provider;

/**
 * Robolectric uses this in place of TorbetoApp in every test (it picks "Test" + the manifest's application class).
 * A real process starts with empty statics; tests share one class loader, so before the app's own onCreate this
 * clears what the previous test's app left in the static event bus and in the singletons that keep an app's context,
 * components or dialog (Picasso, AppUtils, AnalyticsUtils, ReservedSlotValidator, and DialogManager, which would still
 * hold a previous test's dialog as showing and refuse to show a new one), and restarts the local server with fresh
 * data. Otto finds only the subscriber methods a class declares itself, so the app's three are
 * declared again here.
 * <p>
 * Robolectric ends each test's app with onTerminate and then drops what the main looper still holds. Network work of
 * the app still running on worker threads would go on into the next test: answers parsed there set that test's
 * session token (the parsers reach TorbetoApp.get()), and answers posted after the drop are handled there, a 401
 * logging that app out behind a "session expired" dialog. So onTerminate lets the app's Rx io work and its Volley
 * queues' workers end first, against its own test's server.
 */
public class TestTorbetoApp extends TorbetoApp {
    /** Rx io work of the test's app that has not ended yet. */
    private static final AtomicInteger IO_RUNNING = new AtomicInteger();
    /**
     * Threads are daemons, so this static pool never keeps the JVM alive even though nothing ever
     * shuts it down; it is shared by the apps of all tests in the class loader.
     */
    private static final ExecutorService IO = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "test-io");
        t.setDaemon(true);
        return t;
    });
    /**
     * The counter is raised before the task is handed to the pool and lowered in finally. That way
     * ioEnded cannot see zero between scheduling and start, and a task that throws still lowers
     * it. For example, with three tasks scheduled and one finished, the count is 2.
     */
    private static final Scheduler COUNTED_IO = Schedulers.from(task -> {
        IO_RUNNING.incrementAndGet();
        IO.execute(() -> {
            try {
                task.run();
            } finally {
                IO_RUNNING.decrementAndGet();
            }
        });
    });
    /** The components this app built: each sends through a request queue of its own. */
    private final Set<TorbetoComponent> components = Collections.newSetFromMap(new IdentityHashMap<>());

    @Override
    public void onCreate() {
        // The handler answers every Schedulers.io() lookup, so it is installed before
        // super.onCreate to catch io work started during the app's own start-up.
        RxJavaPlugins.setIoSchedulerHandler(io -> COUNTED_IO);
        try {
            // Empties Otto's private subscriber and producer maps, looked up on the bus instance's
            // own class, so objects registered in a previous test receive no events here.
            for (String name : new String[]{"handlersByType", "producersByType"}) {
                Field field = BusProvider.getInstance().getClass().getDeclaredField(name);
                field.setAccessible(true);
                ((Map<?, ?>) field.get(BusProvider.getInstance())).clear();
            }
            // Each lookup must name a field declared on that exact class; otherwise
            // NoSuchFieldException stops app creation below.
            clear(Picasso.class, "singleton");
            clear(DialogManager.class, "sDialogManager");
            clear(AppUtils.class, "mAppUtils");
            clear(AnalyticsUtils.class, "mAnalyticsUtils");
            clear(ReservedSlotValidator.class, "sReservedSlotValidator");
        } catch (ReflectiveOperationException e) {
            // A failed reset fails the test's start-up instead of letting it run with statics from
            // another test.
            throw new IllegalStateException(e);
        }
        // Restarted before super.onCreate so the first requests of the app reach a server holding
        // fresh data.
        ServerRule.restart();
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        // A single deadline covers both waits. If the io work takes 2 s, all the Volley pools
        // together get the remaining 28 s.
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!ioEnded()) {
                if (System.currentTimeMillis() > end) {
                    throw new IllegalStateException("the app's io work did not end");
                }
                // Polls every 5 ms; an interrupt ends the wait as an IllegalStateException.
                Thread.sleep(5);
            }
            // Reads the RequestQueue's private mExecutor, the pool its request workers run on.
            Field workers = RequestQueue.class.getDeclaredField("mExecutor");
            workers.setAccessible(true);
            for (TorbetoComponent component : components) {
                // The component's private provideRequestQueueProvider field is read, and its get()
                // is called to reach the queue whose pool is shut down below.
                Field queue = component.getClass().getDeclaredField("provideRequestQueueProvider");
                queue.setAccessible(true);
                ExecutorService pool = (ExecutorService) workers.get(((Provider<?>) queue.get(component)).get());
                // shutdown lets queued and running requests finish but takes no new ones. Once the
                // deadline has passed, the timeout given to awaitTermination is zero or negative,
                // so it reports at once.
                pool.shutdown();
                if (!pool.awaitTermination(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) {
                    throw new IllegalStateException("the app's Volley requests did not end");
                }
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // Runs only after both waits, so the app's own teardown follows the end of its network
        // work.
        super.onTerminate();
    }

    /** Whether the Rx io work that the app started (its Retrofit calls and what they save) has all ended. */
    public static boolean ioEnded() {
        // Zero means every task handed to COUNTED_IO has returned or thrown.
        return IO_RUNNING.get() == 0;
    }

    /**
     * Passing null as the target works because only static fields are cleared here.
     */
    private static void clear(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @Override
    @Subscribe
    public void onAppConfigChanged(AppConfigChanged event) {
        super.onAppConfigChanged(event);
        // Read after the app's handler has run, so the component recorded is the one that handler
        // left; the identity set keeps it once however often the event comes.
        components.add(getTorbetoComponent());
    }

    @Override
    @Subscribe
    public void onAppConfigLoaded(AppConfigLoaded event) {
        super.onAppConfigLoaded(event);
        // A loaded config can arrive before any component exists, so a null component is not
        // recorded.
        if (getTorbetoComponent() != null) {
            components.add(getTorbetoComponent());
        }
    }

    @Override
    @Subscribe
    public void onAppLocaleChanged(LocaleChanged event) {
        super.onAppLocaleChanged(event);
    }
}
