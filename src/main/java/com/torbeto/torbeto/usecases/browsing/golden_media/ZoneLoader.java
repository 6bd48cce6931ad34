/*
 * Builds a content URL with a zone= query from a fixed set of ZoneIds plus any added campaign ids,
 * sends it through the injected TorbetoApi, and relays success or failure to a ZoneLoadedListener.
 * The API is injected from the constructor, so the app component must be ready before a loader is
 * created. Campaign ids must be added before loadZones to be part of the query.
 */
package com.torbeto.torbeto.usecases.browsing.golden_media;

import android.support.annotation.NonNull;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.app.TorbetoApp;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ZoneLoader {
    /**
     * A static tag shared by every instance, so cancelRequest on one loader also cancels requests
     * issued by other ZoneLoaders.
     */
    private static final String VOLLEY_TAG = ZoneLoaderFactory.class.getSimpleName();
    private final ZoneId[] zoneIds;
    private final String mUrl;
    private final List<String> mCampaignZoneIdList = new ArrayList<>();

    @Inject protected TorbetoApi mApi;

    /**
     * Package-private; ZoneLoaderFactory supplies the URL and the zone set.
     */
    ZoneLoader(String url, ZoneId... zoneIds) {
        this.zoneIds = zoneIds;
        mUrl = url;
        TorbetoApp.get().getTorbetoComponent().inject(this);
    }

    public void cancelRequest(){
        if (mApi != null){
            mApi.cancelAll(VOLLEY_TAG);
        }
    }

    /**
     * Convenience method to add campaignZoneId to the GoldenMedia load request.
     */
    public void addCampaignZoneId(@NonNull String campaignZoneId) {
        mCampaignZoneIdList.add(campaignZoneId);
    }

    public void clearCampaignZoneIdList() {
        mCampaignZoneIdList.clear();
    }

    /**
     * Returns the live list, so changes made by the caller affect the next query.
     */
    public List<String> getCampaignZoneIdList() {
        return mCampaignZoneIdList;
    }

    public void loadZones(final ZoneLoadedListener listener){
        // A null URL makes this a no-op, and the listener is then never called.
        if (mUrl != null){
            String urlAppendZone = appendZoneQuery(mUrl);
            mApi.getLandingPageBannerCategories(urlAppendZone, VOLLEY_TAG, new Response.Listener<GoldenMediaZones>() {
                @Override
                public void onResponse(GoldenMediaZones response) {
                    listener.onZonesLoaded(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener.onZoneLoadError();
                }
            });
        }
    }

    /**
     * Example: base U with SignUpHeader and campaign id abc gives U?zone=signupHeader,abc, and the
     * final deleteCharAt removes the trailing comma. With no ZoneIds, the campaign ids are ignored
     * and U is returned unchanged.
     */
    private String appendZoneQuery(String url){
        StringBuilder builder = new StringBuilder(url);
        if (zoneIds.length > 0){
            builder.append("?zone=");
            for (ZoneId id : zoneIds){
                builder.append(id.getZoneIdAsString());
                builder.append(",");
            }
            for (String campaignZoneId : mCampaignZoneIdList) {
                builder.append(campaignZoneId);
                builder.append(",");
            }
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }
}
