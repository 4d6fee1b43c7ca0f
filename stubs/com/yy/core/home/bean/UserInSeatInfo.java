// Stand-in for the home core's UserInSeatInfo: a user in a seat, handed between pages (com.yy.core.home.bean.UserInSeatInfo).
package com.yy.core.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInSeatInfo implements Parcelable {
    public long uid;
    public String nick = "";
    public String avatar = "";
    public int seatIndex;
    /** The nick's multi-flavor extension, the 100px avatar and the gender. */
    public String nickExt = "";
    public String avatar100;
    public int gender;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSeatIndex() {
        return seatIndex;
    }

    public void setSeatIndex(int seatIndex) {
        this.seatIndex = seatIndex;
    }

    /** Kotlin destructuring: (uid, portrait url). */
    public long component1() {
        return uid;
    }

    public String component2() {
        return avatar;
    }

    public UserInSeatInfo() {
    }

    protected UserInSeatInfo(Parcel in) {
        uid = in.readLong();
        nick = in.readString();
        avatar = in.readString();
        seatIndex = in.readInt();
        nickExt = in.readString();
        avatar100 = in.readString();
        gender = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(nick);
        dest.writeString(avatar);
        dest.writeInt(seatIndex);
        dest.writeString(nickExt);
        dest.writeString(avatar100);
        dest.writeInt(gender);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInSeatInfo> CREATOR = new Creator<UserInSeatInfo>() {
        @Override
        public UserInSeatInfo createFromParcel(Parcel in) {
            return new UserInSeatInfo(in);
        }

        @Override
        public UserInSeatInfo[] newArray(int size) {
            return new UserInSeatInfo[size];
        }
    };

    @Override
    public String toString() {
        return "UserInSeatInfo{" + "uid=" + uid + ", " + "nick=" + nick + ", " + "avatar=" + avatar + ", " + "seatIndex=" + seatIndex + ", " + "gender=" + gender + "}";
    }
}
