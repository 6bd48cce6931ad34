/*
 * Loads the golden media zones and, when they contain an EmergencyMessage zone that the session
 * manager has not recorded as shown, marks it shown and asks EmergencyNotificationFragment to
 * display it. Callers start a load with startLoadingEmergencyMessage and stop it with
 * cancelLoadingEmergencyMessage, and both act on the same ZoneLoader. Load errors are ignored, so
 * nothing is shown and nothing is recorded.
 */
package com.torbeto.torbeto.usecases.emergency_notification;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.models.Zone;
import com.torbeto.torbeto.usecases.browsing.golden_media.GoldenMediaZones;
import com.torbeto.torbeto.usecases.browsing.golden_media.ZoneId;
import com.torbeto.torbeto.usecases.browsing.golden_media.ZoneLoadedListener;
import com.torbeto.torbeto.usecases.browsing.golden_media.ZoneLoader;

/**
 * Class that wraps {@link ZoneLoader}
 * and ensures the EmergencyMessage zone is shown once per user session
 */
public class EmergencyMessageLoader {

    private final ZoneLoader mZoneLoader;
    private final SessionManager mSessionManager;

    public EmergencyMessageLoader(ZoneLoader zoneLoader,
                                  SessionManager sessionManager) {
        mZoneLoader = zoneLoader;
        mSessionManager = sessionManager;
        // Member injection through the golden media component runs after both fields have been
        // assigned from the arguments.
        TorbetoApp.get().getGoldenMediaComponent().inject(this);
    }

    /**
     * Stops loading emergency message.
     * Please call this method if the loading is no longer needed. eg {@code onStop} or {@code onPause}
     */
    public void cancelLoadingEmergencyMessage() {
        mZoneLoader.cancelRequest();
    }

    /**
     * Load emergency message.
     */
    public void startLoadingEmergencyMessage(final Context context,
                                             final FragmentManager fragmentManager) {
        mZoneLoader.loadZones(new ZoneLoadedListener() {
            @Override
            public void onZonesLoaded(GoldenMediaZones goldenMediaZones) {
                final Zone zone = goldenMediaZones.getZoneByName(ZoneId.EmergencyMessage);
                // The zone is marked shown before the fragment is asked to show it, so even if
                // showNotification declines (no message text, or a dialog already added) the zone
                // still counts as shown for the session.
                if ((zone != null) && !mSessionManager.wasZoneShown(zone)) {
                    mSessionManager.setZoneShown(zone);
                    EmergencyNotificationFragment.showNotification(
                            context,
                            fragmentManager,
                            zone);
                }
            }

            @Override
            public void onZoneLoadError() {

            }
        });
    }
}
