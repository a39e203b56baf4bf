/*
 * Holds the store name, status and document fields of one enterprise certification, all read-only
 * once filled.
 */
package com.selritia.education_android.model.Bean;

/**
 * The enterprise store certification of the user; certificationStatus 0 means none was sent yet.
 */
public class CertificationBean {
    private int id;
    /**
     * Only 0 is given a meaning here, so code that branches on other values must take their
     * meaning from the server.
     */
    private int certificationStatus;
    private String certificationStoreName;
    private String certificationIdentityCardFront;
    private String certificationIdentityCardContrary;
    private String certificationLicense;
    /**
     * Keep the spelling certificationStoreFirset as it stands: the getter name follows it, and
     * every caller uses that name.
     */
    private String certificationStoreFirset;
    private String certificationStoreSecond;

    public int getId() {
        return id;
    }

    public int getCertificationStatus() {
        return certificationStatus;
    }

    public String getCertificationStoreName() {
        return certificationStoreName;
    }

    public String getCertificationIdentityCardFront() {
        return certificationIdentityCardFront;
    }

    public String getCertificationIdentityCardContrary() {
        return certificationIdentityCardContrary;
    }

    public String getCertificationLicense() {
        return certificationLicense;
    }

    public String getCertificationStoreFirset() {
        return certificationStoreFirset;
    }

    public String getCertificationStoreSecond() {
        return certificationStoreSecond;
    }
}
