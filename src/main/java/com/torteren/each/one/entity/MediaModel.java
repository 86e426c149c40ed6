/*
 * Carries one item between screens as a Parcelable and, during a send, serves as the live row
 * whose state and progress the sender updates. The Parcel constructor and writeToParcel must read
 * and write the seven fields in the same order and with the same types, or every field after a
 * mismatch is read wrong.
 */
package com.torteren.each.one.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture, video, audio or plain file: its name, path and formatted size. type is 1 picture,
 * 2 video, 3 audio (AudioOrAppClearActivity passes 2 for its scan rows); state and progress follow
 * the item while it is being sent.
 */
public class MediaModel implements Parcelable {

    private String name;
    private String path;
    private String size;
    /**
     * Set only through the full constructor; there is no setter.
     */
    private String folderSize;
    private int type;
    /**
     * 0 until a send touches it; FileSender then sets its STATE_SENDING, STATE_SUCCESS or
     * STATE_FAIL.
     */
    private int state;
    /**
     * Percent from 0 to 100 of the item's bytes sent.
     */
    private int progress;

    public MediaModel() {
    }

    public MediaModel(String name, String path, String size, String folderSize, int type) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.folderSize = folderSize;
        this.type = type;
    }

    protected MediaModel(Parcel in) {
        // Same order as writeToParcel: four strings, then type, state and progress.
        name = in.readString();
        path = in.readString();
        size = in.readString();
        folderSize = in.readString();
        type = in.readInt();
        state = in.readInt();
        progress = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(size);
        dest.writeString(folderSize);
        dest.writeInt(type);
        dest.writeInt(state);
        dest.writeInt(progress);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android rebuilds parceled objects through this static field, so its name and type must stay
     * as they are.
     */
    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getFolderSize() {
        return folderSize;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
