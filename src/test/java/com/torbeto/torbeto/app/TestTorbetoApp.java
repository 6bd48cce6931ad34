package com.torbeto.torbeto.app;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.torbeto.torbeto.ServerRule;
import com.torbeto.torbeto.events.AppConfigChanged;
import com.torbeto.torbeto.events.AppConfigLoaded;
import com.torbeto.torbeto.events.LocaleChanged;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.torbeto.utils.DialogManager;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric uses this in place of TorbetoApp in every test (it picks "Test" + the manifest's application class).
 * A real process starts with empty statics; tests share one class loader, so before the app's own onCreate this
 * clears what the previous test's app left in the static event bus and the Picasso and DialogManager singletons (the
 * latter would still hold a previous test's dialog as showing and refuse to show a new one), and restarts the local
 * server with fresh data. Otto finds only the subscriber methods a class declares itself, so the app's three are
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
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
            Field dialogs = DialogManager.class.getDeclaredField("sDialogManager");
            dialogs.setAccessible(true);
            dialogs.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ServerRule.restart();
        super.onCreate();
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
