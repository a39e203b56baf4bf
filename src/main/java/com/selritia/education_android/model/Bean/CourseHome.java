/*
 * Collects the four parts of one course home reply as read-only lists, with the recommended
 * courses wrapped in PageResponse.
 */
package com.selritia.education_android.model.Bean;

import com.selritia.education_android.model.PageResponse;
import java.util.List;

/**
 * The course tab home: blocks, the recommended page, banners and categories.
 */
public class CourseHome {
    private List<CourseBlockBean> courseBlock;
    /**
     * The element type is CourseRecommend, which has every CourseClassBean field, so its items can
     * be handled as CourseClassBean.
     */
    private PageResponse<CourseRecommend> pageUtil;
    /**
     * BannersBean is also reused by StoreHome, so a field added here appears in both homes.
     */
    private List<BannersBean> banners;
    private List<CategoriesBean> categories;

    public List<CourseBlockBean> getCourseBlock() {
        return courseBlock;
    }

    public PageResponse<CourseRecommend> getPageUtil() {
        return pageUtil;
    }

    public List<BannersBean> getBanners() {
        return banners;
    }

    public List<CategoriesBean> getCategories() {
        return categories;
    }

    /**
     * A banner picture.
     */
    public static class BannersBean {
        private String bannerImage;

        public String getBannerImage() {
            return bannerImage;
        }
    }

    /**
     * A course category.
     */
    public static class CategoriesBean {
        private int id;
        private String categoriesName;
        private String categoriesIcon;
        /**
         * Icon and image are separate fields; neither is derived from the other.
         */
        private String categoriesImage;

        public int getId() {
            return id;
        }

        public String getCategoriesName() {
            return categoriesName;
        }

        public String getCategoriesIcon() {
            return categoriesIcon;
        }

        public String getCategoriesImage() {
            return categoriesImage;
        }
    }
}
