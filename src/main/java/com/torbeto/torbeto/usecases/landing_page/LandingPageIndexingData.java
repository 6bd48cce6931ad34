/*
 * Stands for the landing page in app indexing; every instance reports id 1.
 */
package com.torbeto.torbeto.usecases.landing_page;

import com.torbeto.torbeto.models.UniqueModel;

public class LandingPageIndexingData implements UniqueModel {

    @Override
    public long getId() {
        return 1;
    }
}
