/*
 * Holds one country of the local list as nested data: the country, its states and each state's
 * cities. Each level has a name and a code, and the country also has an area number. The classes
 * only have getters, so nothing here sets or defaults a field.
 */
package com.cyvaza.android.live.common.model;

import java.util.List;

/**
 * 国家及其州（省）、城市，read from the local country list.
 */
public class GsonCountryInfo {

    private String name;
    private String code;
    private int areanumber;
    /**
     * The list has no default. A country read without states returns null from getState, and the
     * same holds for getCity on a state.
     */
    private List<StateEntity> state;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public int getAreanumber() {
        return areanumber;
    }

    public List<StateEntity> getState() {
        return state;
    }

    public static class StateEntity {
        private String name;
        private String code;
        private List<CityEntity> city;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public List<CityEntity> getCity() {
            return city;
        }

        public static class CityEntity {
            private String name;
            private String code;

            public String getName() {
                return name;
            }

            public String getCode() {
                return code;
            }
        }
    }
}
