/*
 * Parcelable pair of int flags for refusing person messages and push messages, both 0 by default.
 * writeToParcel writes refusePersonMsg then refusePushMsg, and CREATOR reads them back in that
 * order, so the two must change together.
 */
package com.talsanor.xzm.chat.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonChatStatus implements Parcelable {
	private int refusePersonMsg = 0;
	private int refusePushMsg = 0;

	public PersonChatStatus() {

	}

	public PersonChatStatus(int refusePersonMsg, int refusePushMsg) {
		this.refusePersonMsg = refusePersonMsg;
		this.refusePushMsg = refusePushMsg;
	}

	public int getRefusePersonMsg() {
		return refusePersonMsg;
	}

	public void setRefusePersonMsg(int refusePersonMsg) {
		this.refusePersonMsg = refusePersonMsg;
	}

	public int getRefusePushMsg() {
		return refusePushMsg;
	}

	public void setRefusePushMsg(int refusePushMsg) {
		this.refusePushMsg = refusePushMsg;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeInt(refusePersonMsg);
		dest.writeInt(refusePushMsg);
	}

	/**
	 * Android looks up this public static field by the name CREATOR to rebuild instances from a
	 * parcel.
	 */
	public static Parcelable.Creator<PersonChatStatus> CREATOR = new Parcelable.Creator<PersonChatStatus>() {
		@Override
		public PersonChatStatus createFromParcel(Parcel source) {
			PersonChatStatus personChatStatus = new PersonChatStatus();
			personChatStatus.refusePersonMsg = source.readInt();
			personChatStatus.refusePushMsg = source.readInt();
			return personChatStatus;
		}

		@Override
		public PersonChatStatus[] newArray(int size) {
			return new PersonChatStatus[size];
		}
	};

}
