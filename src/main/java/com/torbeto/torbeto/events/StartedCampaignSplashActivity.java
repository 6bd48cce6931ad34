/*
 * Empty class with no fields or methods that does not extend BaseEvent.
 */
package com.torbeto.torbeto.events;

public class StartedCampaignSplashActivity {
}
