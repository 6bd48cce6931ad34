/*
 * Describes the UI component an event came from as a type and an optional name, each exposed as
 * its display string.
 */
package com.torbeto.torbeto.analytics.clickstream;

public class ClickstreamComponent {
    private ComponentType type;
    private ComponentName name;

    public enum ComponentType {
        PDP("Pdp"), SHELF("Shelf"), GRID("Grid"), LIST("List");

        private String name;

        ComponentType(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public enum ComponentName {
        TOP_PICKS("TopPicks"), SAME_STORE("SameStore"), SAME_BRAND("SameBrand"),
        SIMILAR_PRODUCTS("SimilarProducts"), MIX_AND_MATCH("MixAndMatch"),
        SAME_PRODUCT("SameProduct");

        private String name;

        ComponentName(String name) {
            this.name = name;
        }

        /**
         * Returns the display label rather than the constant name, e.g. SAME_STORE gives
         * "SameStore".
         */
        @Override
        public String toString() {
            return name;
        }
    }

    public ClickstreamComponent(ComponentType type, ComponentName name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Without a name, getName returns an empty string.
     */
    public ClickstreamComponent(ComponentType type) {
        this.type = type;
    }

    /**
     * A null type or name is reported as an empty string instead of null, so the property values
     * are always strings.
     */
    public String getType() {
        return type == null ? "" : type.toString();
    }

    public String getName() {
        return name == null ? "" : name.toString();
    }
}
