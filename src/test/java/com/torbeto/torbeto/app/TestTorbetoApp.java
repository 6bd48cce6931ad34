package com.torbeto.torbeto.app;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.torbeto.torbeto.ServerRule;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.events.AppConfigChanged;
import com.torbeto.torbeto.events.AppConfigLoaded;
import com.torbeto.torbeto.events.LocaleChanged;
import com.torbeto.torbeto.usecases.checkout.ReservedSlotValidator;
import com.torbeto.torbeto.utils.AppUtils;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.torbeto.utils.DialogManager;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric uses this in place of TorbetoApp in every test (it picks "Test" + the manifest's application class).
 * A real process starts with empty statics; tests share one class loader, so before the app's own onCreate this
 * clears what the previous test's app left in the static event bus and in the singletons that keep an app's context,
 * components or dialog (Picasso, AppUtils, AnalyticsUtils, ReservedSlotValidator, and DialogManager, which would still
 * hold a previous test's dialog as showing and refuse to show a new one), and restarts the local server with fresh
 * data. Otto finds only the subscriber methods a class declares itself, so the app's three are
 * declared again here.
 */
public class TestTorbetoApp extends TorbetoApp {
    @Override
    public void onCreate() {
        try {
            for (String name : new String[]{"handlersByType", "producersByType"}) {
                Field field = BusProvider.getInstance().getClass().getDeclaredField(name);
                field.setAccessible(true);
                ((Map<?, ?>) field.get(BusProvider.getInstance())).clear();
            }
            clear(Picasso.class, "singleton");
            clear(DialogManager.class, "sDialogManager");
            clear(AppUtils.class, "mAppUtils");
            clear(AnalyticsUtils.class, "mAnalyticsUtils");
            clear(ReservedSlotValidator.class, "sReservedSlotValidator");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ServerRule.restart();
        super.onCreate();
    }

    private static void clear(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @Override
    @Subscribe
    public void onAppConfigChanged(AppConfigChanged event) {
        super.onAppConfigChanged(event);
    }

    @Override
    @Subscribe
    public void onAppConfigLoaded(AppConfigLoaded event) {
        super.onAppConfigLoaded(event);
    }

    @Override
    @Subscribe
    public void onAppLocaleChanged(LocaleChanged event) {
        super.onAppLocaleChanged(event);
    }
}
