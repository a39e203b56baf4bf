/*
 * Carries the full details of one course: its price, its buy and favourite state and its episodes.
 * Only the favourite flag has a setter, so it is the one value the device changes in place.
 * VideosBean holds each episode with its stream links, try limits and duration. It is itself
 * Serializable, so the whole course can be serialized along with its list.
 */
package com.selritia.education_android.model.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * The details of one course with its episodes; classType 1 free, 2 VIP, 3 paid. Travels in Intents and Bundles.
 */
public class CourseClassInfo implements Serializable {
    private int id;
    private String className;
    private int classType;
    /**
     * Held as a double, so arithmetic on it may carry binary rounding; format it before showing.
     */
    private double classPrice;
    private boolean is_buy;
    private boolean is_collect;
    private String classIntro;
    private String classCover;
    private String classBrief;
    private List<VideosBean> videos;

    public int getId() {
        return id;
    }

    public String getClassName() {
        return className;
    }

    public int getClassType() {
        return classType;
    }

    public double getClassPrice() {
        return classPrice;
    }

    public boolean isIs_buy() {
        return is_buy;
    }

    public boolean isIs_collect() {
        return is_collect;
    }

    /**
     * Lets the favourite state be flipped in place, so a screen holding this object can reflect
     * the change without a new fetch.
     */
    public void setIs_collect(boolean is_collect) {
        this.is_collect = is_collect;
    }

    public String getClassIntro() {
        return classIntro;
    }

    public String getClassCover() {
        return classCover;
    }

    public String getClassBrief() {
        return classBrief;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    /**
     * One episode; videoState 1 means it is still being transcoded, durations are in seconds.
     */
    public static class VideosBean implements Serializable {
        /**
         * VideosBean must stay Serializable: serializing a CourseClassInfo whose videos list holds
         * an element that is not would throw NotSerializableException.
         */
        private int id;
        private int videoBrowse;
        private int videoState;
        /**
         * The three definition links and the audio link are kept as separate Strings; none is
         * derived from another.
         */
        private String standardDefinition;
        private String lowDefinition;
        private String highDefinition;
        private String videoAudiourl;
        private String videoName;
        private int videoTryLookMin;
        private int videoDuration;
        private int videoFragment;
        /**
         * The episode flag is named isTry while CourseClassBean uses is_try, so the two getters
         * differ: getIsTry here, getIs_try there.
         */
        private int isTry;
        private String videoImage;
        private String videoIntro;

        public int getId() {
            return id;
        }

        public int getVideoBrowse() {
            return videoBrowse;
        }

        public int getVideoState() {
            return videoState;
        }

        public String getStandardDefinition() {
            return standardDefinition;
        }

        public String getLowDefinition() {
            return lowDefinition;
        }

        public String getHighDefinition() {
            return highDefinition;
        }

        public String getVideoAudiourl() {
            return videoAudiourl;
        }

        public String getVideoName() {
            return videoName;
        }

        public int getVideoTryLookMin() {
            return videoTryLookMin;
        }

        public int getVideoDuration() {
            return videoDuration;
        }

        public int getVideoFragment() {
            return videoFragment;
        }

        public int getIsTry() {
            return isTry;
        }

        public String getVideoImage() {
            return videoImage;
        }

        public String getVideoIntro() {
            return videoIntro;
        }
    }
}
