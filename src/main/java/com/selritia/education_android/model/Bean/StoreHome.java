/*
 * Collects the three read-only lists of one store home reply.
 */
package com.selritia.education_android.model.Bean;

import java.util.List;

/**
 * The store home: banners, brands and promotion lines.
 */
public class StoreHome {
    /**
     * Reuses CourseHome.BannersBean, so banner changes there also apply here.
     */
    private List<CourseHome.BannersBean> banners;
    private List<BrandsBean> brands;
    private List<PopularizeBean> popularize;

    public List<CourseHome.BannersBean> getBanners() {
        return banners;
    }

    public List<BrandsBean> getBrands() {
        return brands;
    }

    public List<PopularizeBean> getPopularize() {
        return popularize;
    }

    /**
     * A brand of the store home.
     */
    public static class BrandsBean {
        /**
         * Distinct from GoodsFilterInfo.Brand, which holds only a name; the two are not
         * interchangeable.
         */
        private int id;
        private String brandsName;
        private String brandsLogo;
        private String brandsBackgroundImg;

        public int getId() {
            return id;
        }

        public String getBrandsName() {
            return brandsName;
        }

        public String getBrandsLogo() {
            return brandsLogo;
        }

        public String getBrandsBackgroundImg() {
            return brandsBackgroundImg;
        }
    }

    /**
     * A promotion line.
     */
    public static class PopularizeBean {
        /**
         * Only the title is kept for each promotion line.
         */
        private String popularizeTitle;

        public String getPopularizeTitle() {
            return popularizeTitle;
        }
    }
}
