// Stand-in for the unserved tsy social SDK (com.tsy.sdk.social, customised): a web page to share
// (thumbnail url, page url, title, description).
package com.tsy.sdk.social.share_media;

public class ShareWebMedia {

    private String thumbUrl;
    private String webPageUrl;
    private String title;
    private String description;

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setWebPageUrl(String webPageUrl) {
        this.webPageUrl = webPageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
