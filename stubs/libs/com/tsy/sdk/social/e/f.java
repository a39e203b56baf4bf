// Stand-in for the unserved tsy social SDK (com.tsy.sdk.social), under the callers' obfuscated
// names: a web page to share (thumbnail, url, title, description).
package com.tsy.sdk.social.e;

public class f {

    private String thumbUrl;
    private String webPageUrl;
    private String title;
    private String description;

    public void a(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void b(String webPageUrl) {
        this.webPageUrl = webPageUrl;
    }

    public void c(String title) {
        this.title = title;
    }

    public void d(String description) {
        this.description = description;
    }
}
