/*
 * Holds an album as Gson maps it from the server, and passes it between screens as one JSON
 * string. writeToParcel writes the whole object through Gson, and CREATOR reads that string back
 * into a new instance, so every non-transient field, the member list included, crosses an intent
 * with no field-by-field parcel code. A field added to the class travels with no change to the
 * parcel code. Setters exist only for the values the app changes on its side: name, subscription,
 * visibility flags, order and range.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.google.gson.Gson;

import java.util.List;

/**
 * An album (collection) and the viewer's relation to it. albumRole/identity: 1 creator, 2 member,
 * 3 subscriber; followed 1 subscribed, 2 not; permissions 1 public; isLsVisable 1 shown on the lock
 * screen, 2 hidden. Parcelled as JSON.
 */
public class AlbumInfoBean extends BaseResultBody implements Parcelable {
    /**
     * Numeric album id.
     */
    public int albumId;
    public String albumName;
    public int albumRole;
    public int identity;
    public int albumImageCount;
    public int albumUserCount;
    public int subsNum;
    public int creatorId;
    public String creatorName;
    public String creatorUrl;
    public int followed;
    public int permissions;
    public int isLsVisable;
    public int orderFlag;
    public int rangeFlag;
    /**
     * Gson leaves this null when the answer has no member list.
     */
    public List<AlbumMember> albumMember;

    public int getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public int getAlbumRole() {
        return albumRole;
    }

    public int getIdentity() {
        return identity;
    }

    public int getAlbumImageCount() {
        return albumImageCount;
    }

    public int getAlbumUserCount() {
        return albumUserCount;
    }

    public int getSubsNum() {
        return subsNum;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getCreatorUrl() {
        return creatorUrl;
    }

    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public int getPermissions() {
        return permissions;
    }

    public void setPermissions(int permissions) {
        this.permissions = permissions;
    }

    public int getIsLsVisable() {
        return isLsVisable;
    }

    public void setIsLsVisable(int isLsVisable) {
        this.isLsVisable = isLsVisable;
    }

    public int getOrderFlag() {
        return orderFlag;
    }

    public void setOrderFlag(int orderFlag) {
        this.orderFlag = orderFlag;
    }

    public int getRangeFlag() {
        return rangeFlag;
    }

    public void setRangeFlag(int rangeFlag) {
        this.rangeFlag = rangeFlag;
    }

    public List<AlbumMember> getAlbumMember() {
        return albumMember;
    }

    /** A member of the album; isOwner 1 marks the creator. */
    public static class AlbumMember {
        /**
         * Numeric id of the member.
         */
        public int userId;
        public String userUrl;
        public int isOwner;

        public int getUserId() {
            return userId;
        }

        public String getUserUrl() {
            return userUrl;
        }

        public int getIsOwner() {
            return isOwner;
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes in as a single string; the flags are not used.
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * Reads back the single string written by writeToParcel; the two must keep the same layout.
     */
    public static final Creator<AlbumInfoBean> CREATOR = new Creator<AlbumInfoBean>() {
        @Override
        public AlbumInfoBean createFromParcel(Parcel source) {
            // A Gson instance is made for each read, as it is for each write.
            return new Gson().fromJson(source.readString(), AlbumInfoBean.class);
        }

        @Override
        public AlbumInfoBean[] newArray(int size) {
            // Parcelable arrays are typed arrays of the bean.
            return new AlbumInfoBean[size];
        }
    };
}
