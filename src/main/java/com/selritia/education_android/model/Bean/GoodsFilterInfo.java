/*
 * Holds the brand list and the spec lists of the goods menu filter, each entry reduced to its
 * name.
 */
package com.selritia.education_android.model.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The brand and spec filters of the goods menu.
 */
public class GoodsFilterInfo {
    /**
     * Brands and spec items come as ArrayList, specs as List; callers that need ArrayList methods
     * get them only on the first two.
     */
    private ArrayList<Brand> filter_brand;
    private List<Spec> filter_spec;

    public ArrayList<Brand> getFilter_brand() {
        return filter_brand;
    }

    public List<Spec> getFilter_spec() {
        return filter_spec;
    }

    /**
     * A spec with its items.
     */
    public static class Spec {
        /**
         * Each spec pairs its own name with the names of its items.
         */
        private String name;
        private ArrayList<SpecItem> item;

        public String getName() {
            return name;
        }

        public ArrayList<SpecItem> getItem() {
            return item;
        }
    }

    /**
     * A brand.
     */
    public static class Brand {
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * A value of a spec.
     */
    public static class SpecItem {
        private String name;

        public String getName() {
            return name;
        }
    }
}
