/*
 * Groups the app's enum types: an indexed example enum, left menu section tags, pager page kinds,
 * event types and map category filters. EventType and mapCategoryFilter override toString to
 * return a fixed string instead of the constant name, so concatenation or String.valueOf gives
 * that string.
 */
package com.dravelia.draveliaExperience;

public class Enums {

    // Example for quick enum definition with a int index that goes from EXAMPLE_ENUM_INDEX_1 to
    // EXAMPLE_ENUM_INDEX_4
    public enum ExampleEnumIndex {
        EXAMPLE_ENUM_INDEX_1(0),
        EXAMPLE_ENUM_INDEX_2(1),
        EXAMPLE_ENUM_INDEX_3(2),
        EXAMPLE_ENUM_INDEX_4(3);

        private final int index;
        /**
         * The index is stored as given rather than taken from ordinal(), although here each one
         * equals its ordinal.
         */
        private ExampleEnumIndex(int index) {
            this.index = index;
        }
        public int index() { return index; }
    }
    
    public enum LeftMenuSections {
        TAG_CAMPARINO,
        TAG_LOCALI,
        TAG_DRINKS,
        TAG_GALLERY,
        TAG_LIMITED,
        TAG_EVENTI,
        TAG_DRAVELIA_E
    }
    
    public enum CamparinoPagerEnum {
        MAP_PAGE,
        LIST_PAGE,
        PAGE
    }
    
    public enum EventType {

        EVENT_TYPE_LOCALE("CircuitoDraveliaLOCALE"),
        EVENT_TYPE_RISTORANTE("CircuitoDraveliaRISTORANTE"),
        EVENT_TYPE_HOTEL("CircuitoDraveliaHOTEL"),
        EVENT_TYPE_SPEAKEASY("Speakeasy"),
        EVENT_TYPE_TOPMIX("TopMixologist"),
        EVENT_TYPE_GUEST("GuestBartending"),
        EVENT_TYPE_COCKTAILS("DraveliaNetworkCocktails"),
        EVENT_TYPE_CAMPARIE("DraveliaE");

        private final String eventType;

        private EventType(String s) {
            eventType = s;
        }

        /**
         * Returns, for example, "Speakeasy" for EVENT_TYPE_SPEAKEASY, so code that needs the
         * constant's own name must call name().
         */
        public String toString() {
            return eventType;
        }

    }

    public enum mapCategoryFilter {

        LOCALE("LOCALE"), RISTORANTE("RISTORANTE"), HOTEL("HOTEL");
        private final String category;

        private mapCategoryFilter(String s) {
            category = s;
        }

        public String toString() {
            return category;
        }

    }
}
