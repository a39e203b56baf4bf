/*
 * Carries the settings for one card. These are backgroundImg and styleColor values, a top and a
 * bottom text, an optional progress bar with a title and start and end labels, and two buttons,
 * each with a label, a colour and a background. The Integer fields read as null until set, while
 * the boolean and int fields read as false or 0. Each field is written and read through its own
 * getter and setter, with no checks. toString renders every field on one line.
 */
package com.selritia.education_android.model.Bean;

public class CardItem {
    /**
     * Boxed, so it reads as null until set rather than 0. The same holds for every Integer field
     * here, and unboxing one into an int while it is null throws NullPointerException.
     */
    private Integer backgroundImg;

    private Integer styleColor;

    /**
     * Defaults to false, like showProgressbar below; no setter changes one flag when another field
     * is set.
     */
    private boolean showAuthentication;

    /**
     * A primitive int, so it reads as 0 until set; a negative value is stored as given.
     */
    private int breadcrumbsNumber;

    private String topContent;

    private String bottomContent;

    private Integer bottomContentSize;

    private boolean showProgressbar;

    private String progressTitle;

    /**
     * No range is enforced here or in setProgress, so a value of 150 or -5 is kept unchanged.
     */
    private int progress;

    /**
     * progressStart and progressEnd are plain strings kept apart from the int progress; nothing
     * parses them or links them to it.
     */
    private String progressStart;

    private String progressEnd;

    /**
     * Each button has a label string plus boxed colour and background values. Any of them may be
     * null on its own, since no setter checks the others.
     */
    private String btLeft;

    private Integer btLeftColor;

    private Integer btLeftBackground;

    private String btRight;

    private Integer btRightColor;

    private Integer btRightBackground;

    public int getBreadcrumbsNumber() {
        return breadcrumbsNumber;
    }

    public void setBreadcrumbsNumber(int breadcrumbsNumber) {
        this.breadcrumbsNumber = breadcrumbsNumber;
    }

    public Integer getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(Integer backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public Integer getStyleColor() {
        return styleColor;
    }

    public void setStyleColor(Integer styleColor) {
        this.styleColor = styleColor;
    }

    public boolean isShowAuthentication() {
        return showAuthentication;
    }

    public void setShowAuthentication(boolean showAuthentication) {
        this.showAuthentication = showAuthentication;
    }

    public String getTopContent() {
        return topContent;
    }

    public void setTopContent(String topContent) {
        this.topContent = topContent;
    }

    public String getBottomContent() {
        return bottomContent;
    }

    public void setBottomContent(String bottomContent) {
        this.bottomContent = bottomContent;
    }

    public Integer getBottomContentSize() {
        return bottomContentSize;
    }

    public void setBottomContentSize(Integer bottomContentSize) {
        this.bottomContentSize = bottomContentSize;
    }

    public boolean isShowProgressbar() {
        return showProgressbar;
    }

    public void setShowProgressbar(boolean showProgressbar) {
        this.showProgressbar = showProgressbar;
    }

    public String getProgressTitle() {
        return progressTitle;
    }

    public void setProgressTitle(String progressTitle) {
        this.progressTitle = progressTitle;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getProgressStart() {
        return progressStart;
    }

    public void setProgressStart(String progressStart) {
        this.progressStart = progressStart;
    }

    public String getProgressEnd() {
        return progressEnd;
    }

    public void setProgressEnd(String progressEnd) {
        this.progressEnd = progressEnd;
    }

    public String getBtLeft() {
        return btLeft;
    }

    public void setBtLeft(String btLeft) {
        this.btLeft = btLeft;
    }

    public String getBtRight() {
        return btRight;
    }

    public void setBtRight(String btRight) {
        this.btRight = btRight;
    }

    public Integer getBtLeftColor() {
        return btLeftColor;
    }

    public void setBtLeftColor(Integer btLeftColor) {
        this.btLeftColor = btLeftColor;
    }

    public Integer getBtLeftBackground() {
        return btLeftBackground;
    }

    public void setBtLeftBackground(Integer btLeftBackground) {
        this.btLeftBackground = btLeftBackground;
    }

    public Integer getBtRightColor() {
        return btRightColor;
    }

    public void setBtRightColor(Integer btRightColor) {
        this.btRightColor = btRightColor;
    }

    public Integer getBtRightBackground() {
        return btRightBackground;
    }

    public void setBtRightBackground(Integer btRightBackground) {
        this.btRightBackground = btRightBackground;
    }

    /**
     * Builds one line listing every field in declaration order. String fields and the four button
     * colour and background values are wrapped in single quotes; the other fields are not. A null
     * prints as null, so a new CardItem yields text beginning CardItem{backgroundImg=null,
     * styleColor=null, showAuthentication=false, breadcrumbsNumber=0, topContent='null'.
     */
    @Override
    public String toString() {
        return "CardItem{" + "backgroundImg=" + backgroundImg + ", styleColor=" + styleColor + ", showAuthentication=" + showAuthentication + ", breadcrumbsNumber=" + breadcrumbsNumber + ", topContent='" + topContent + '\'' + ", bottomContent='" + bottomContent + '\'' + ", bottomContentSize=" + bottomContentSize + ", showProgressbar=" + showProgressbar + ", progressTitle='" + progressTitle + '\'' + ", progress=" + progress + ", progressStart='" + progressStart + '\'' + ", progressEnd='" + progressEnd + '\'' + ", btLeft='" + btLeft + '\'' + ", btLeftColor='" + btLeftColor + '\'' + ", btLeftBackground='" + btLeftBackground + '\'' + ", btRight='" + btRight + '\'' + ", btRightColor='" + btRightColor + '\'' + ", btRightBackground='" + btRightBackground + '\'' + '}';
    }
}
