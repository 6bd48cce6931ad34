/*
 * One step of the navigation trail used for clickstream attribution: a component name, a page URI
 * and a flag saying the step is dropped at the next merge. AttributionHelper builds and trims
 * lists of these and compares them with equals, so equals and hashCode decide where a trail is
 * cut.
 */
package com.torbeto.torbeto.analytics.clickstream;

public class Attribution {
    /**
     * Component names that callers can pass to the constructor.
     */
    public static final String COMPONENT_NAME_SIDE_NAV = "SideNav";
    public static final String COMPONENT_NAME_PDP = "Pdp";
    public static final String COMPONENT_NAME_BANNER = "Banner";
    public static final String COMPONENT_NAME_MY_LIST = "MyList";

    public static final String COMPONENT_NAME_GRID = "Grid";

    private String componentName;
    private String pageUri;
    private boolean shouldReset;

    public Attribution(String componentName, String pageUri, boolean shouldReset) {
        this.componentName = componentName;
        this.pageUri = pageUri;
        this.shouldReset = shouldReset;
    }

    String getComponentName() {
        return componentName;
    }

    String getPageUri() {
        return pageUri;
    }

    public boolean shouldReset() {
        return shouldReset;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Attribution attribution = (Attribution) o;

        // All three fields must match; equals and hashCode dereference componentName and pageUri,
        // so both must be non-null on the receiver, which mergeAttributions checks for the
        // incoming attribution.
        return shouldReset == attribution.shouldReset && componentName.equals(attribution.componentName) && pageUri.equals(attribution.pageUri);

    }

    @Override
    public int hashCode() {
        int result = componentName.hashCode();
        result = 31 * result + pageUri.hashCode();
        result = 31 * result + (shouldReset ? 1 : 0);
        return result;
    }
}
