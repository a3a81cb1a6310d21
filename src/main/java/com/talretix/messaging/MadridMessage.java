/*
 * Carries two strings between processes as a Parcelable. writeToParcel puts them into the parcel,
 * and CREATOR rebuilds a new immutable instance from them.
 */
package com.talretix.messaging;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message carried across the binder. Both fields may be null; they are written and read back in
 * the same order.
 */
public final class MadridMessage implements Parcelable {
    public static final Creator<MadridMessage> CREATOR = new Creator<MadridMessage>() {
        @Override // android.os.Parcelable.Creator
        public MadridMessage createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so the first string read becomes messageGuid
            // and the second becomes url. Swapping the writes below would swap the fields.
            return new MadridMessage(parcel.readString(), parcel.readString());
        }

        @Override // android.os.Parcelable.Creator
        public MadridMessage[] newArray(int size) {
            return new MadridMessage[size];
        }
    };

    public final String messageGuid;
    public final String url;

    public MadridMessage(String messageGuid, String url) {
        this.messageGuid = messageGuid;
        this.url = url;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(messageGuid);
        parcel.writeString(url);
    }
}
