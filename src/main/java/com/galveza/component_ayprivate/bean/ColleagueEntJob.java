/*
 * Holds one enterprise's id, name, main job and other jobs, and moves them across Android
 * components through a Parcel. writeToParcel, the Parcel constructor and readFromParcel must all
 * use the same order, three strings then a string list, or the fields are read back shifted.
 */
package com.galveza.component_ayprivate.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ColleagueEntJob implements Parcelable {

    public String entId;
    public String entName;
    public String mainJob;
    /**
     * Starts as an empty list only for the no-arg constructor; both Parcel reads replace it, with
     * null if null was written.
     */
    public List<String> otherJobs = new ArrayList<>();

    public ColleagueEntJob() {
    }

    public ColleagueEntJob(Parcel in) {
        entId = in.readString();
        entName = in.readString();
        mainJob = in.readString();
        otherJobs = in.createStringArrayList();
    }

    public static final Creator<ColleagueEntJob> CREATOR = new Creator<ColleagueEntJob>() {
        @Override
        public ColleagueEntJob createFromParcel(Parcel in) {
            return new ColleagueEntJob(in);
        }

        @Override
        public ColleagueEntJob[] newArray(int size) {
            return new ColleagueEntJob[size];
        }
    };

    /**
     * Refills an existing instance with the same reads as the Parcel constructor, so all three
     * read and write paths must change together.
     */
    public void readFromParcel(Parcel in) {
        entId = in.readString();
        entName = in.readString();
        mainJob = in.readString();
        otherJobs = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.entId);
        dest.writeString(this.entName);
        dest.writeString(this.mainJob);
        dest.writeStringList(this.otherJobs);

    }
}
