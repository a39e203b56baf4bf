// Stand-in for the unserved DUtil library (com.othershe.dutil, customised fork): one download
// record (url, folder, file name, progress, state) with the course fields of the fork; kept in
// SQLite by com.othershe.dutil.db.Db.
package com.othershe.dutil.data;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadData implements Parcelable {

    private String url;
    private String path;
    private String name;
    private long currentLength;
    private long totalLength;
    private float percentage;
    private int status = Consts.NONE;
    private long date;

    private int courseId;
    private int videoFragment;
    private String videoName;
    private String className;
    private boolean flag;
    private String classCover;
    private String videoImage;
    private String classBrief;
    private String videoIntro;
    private int videoDuration;

    public DownloadData(String url, String path, String name) {
        this.url = url;
        this.path = path;
        this.name = name;
        this.date = System.currentTimeMillis();
    }

    /** url (the record's key) */
    public String getUrl() {
        return url;
    }

    /** folder the file is saved in */
    public String getPath() {
        return path;
    }

    /** file name */
    public String getName() {
        return name;
    }

    /** state, one of Consts */
    public int getStatus() {
        return status;
    }

    /** percentage saved, 0 to 100 */
    public float getPercentage() {
        return percentage;
    }

    public int getCourseId() {
        return courseId;
    }

    /** video fragment (episode number, from 1) */
    public int getVideoFragment() {
        return videoFragment;
    }

    public String getVideoName() {
        return videoName;
    }

    /** course name */
    public String getClassName() {
        return className;
    }

    /** course cover image */
    public String getClassCover() {
        return classCover;
    }

    public String getVideoImage() {
        return videoImage;
    }

    /** course introduction */
    public String getClassBrief() {
        return classBrief;
    }

    /** video duration in seconds */
    public int getVideoDuration() {
        return videoDuration;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setVideoFragment(int videoFragment) {
        this.videoFragment = videoFragment;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setClassCover(String classCover) {
        this.classCover = classCover;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }

    public void setClassBrief(String classBrief) {
        this.classBrief = classBrief;
    }

    public void setVideoIntro(String videoIntro) {
        this.videoIntro = videoIntro;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    // Progress fields, written by the download manager and the database.

    public long getCurrentLength() {
        return currentLength;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setProgress(long currentLength, long totalLength, float percentage, int status) {
        this.currentLength = currentLength;
        this.totalLength = totalLength;
        this.percentage = percentage;
        this.status = status;
    }

    // Database row: the columns of com.othershe.dutil.db.Db, in this order.

    public Object[] toRow() {
        return new Object[]{url, path, name, currentLength, totalLength, percentage, status, date,
                courseId, videoFragment, videoName, className, flag ? 1 : 0, classCover, videoImage,
                classBrief, videoIntro, videoDuration};
    }

    public static DownloadData fromRow(android.database.Cursor c) {
        DownloadData d = new DownloadData(c.getString(0), c.getString(1), c.getString(2));
        d.currentLength = c.getLong(3);
        d.totalLength = c.getLong(4);
        d.percentage = c.getFloat(5);
        d.status = c.getInt(6);
        d.date = c.getLong(7);
        d.courseId = c.getInt(8);
        d.videoFragment = c.getInt(9);
        d.videoName = c.getString(10);
        d.className = c.getString(11);
        d.flag = c.getInt(12) != 0;
        d.classCover = c.getString(13);
        d.videoImage = c.getString(14);
        d.classBrief = c.getString(15);
        d.videoIntro = c.getString(16);
        d.videoDuration = c.getInt(17);
        return d;
    }

    protected DownloadData(Parcel in) {
        url = in.readString();
        path = in.readString();
        name = in.readString();
        currentLength = in.readLong();
        totalLength = in.readLong();
        percentage = in.readFloat();
        status = in.readInt();
        date = in.readLong();
        courseId = in.readInt();
        videoFragment = in.readInt();
        videoName = in.readString();
        className = in.readString();
        flag = in.readInt() != 0;
        classCover = in.readString();
        videoImage = in.readString();
        classBrief = in.readString();
        videoIntro = in.readString();
        videoDuration = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(currentLength);
        dest.writeLong(totalLength);
        dest.writeFloat(percentage);
        dest.writeInt(status);
        dest.writeLong(date);
        dest.writeInt(courseId);
        dest.writeInt(videoFragment);
        dest.writeString(videoName);
        dest.writeString(className);
        dest.writeInt(flag ? 1 : 0);
        dest.writeString(classCover);
        dest.writeString(videoImage);
        dest.writeString(classBrief);
        dest.writeString(videoIntro);
        dest.writeInt(videoDuration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DownloadData> CREATOR = new Creator<DownloadData>() {
        @Override
        public DownloadData createFromParcel(Parcel in) {
            return new DownloadData(in);
        }

        @Override
        public DownloadData[] newArray(int size) {
            return new DownloadData[size];
        }
    };
}
