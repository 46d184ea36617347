/*
 * Carries a pitch result between Android components as a Parcelable. The result has the nearest
 * note in the active tuning, the nearest note in OtherTune, and the deviation in cents.
 */
package com.melnemex.guitartuner.tune;

import android.os.Parcel;
import android.os.Parcelable;

import com.melnemex.guitartuner.tuns.Note;
import com.melnemex.guitartuner.ui.MainActivity;

public class PitchDifferenceNew implements Parcelable {
    /*默认调*/
    public Note closest;
    /*其他调*/
    public Note closestNew;
    /*偏差值*/
    public double deviation;

    /**
     * closest comes from the active tuning and closestNew from OtherTune. deviation is in cents against
     * closest.
     */
    public PitchDifferenceNew(Note closest, Note closestNew, double deviation) {
        this.closest = closest;
        this.closestNew = closestNew;
        this.deviation = deviation;
    }

    /**
     * Fields are read in the order writeToParcel writes them: the closest name, then the
     * closestNew name, then the deviation.
     */
    private PitchDifferenceNew(Parcel in) {
        // The lookup uses the tuning MainActivity has when the object is rebuilt, which may differ
        // from the one in use when it was written.
        this.closest = MainActivity.getCurrentTuning().findNote(in.readString());
        this.closestNew = new OtherTune().findNote(in.readString());
        this.deviation = in.readDouble();
    }

    public static final Creator<PitchDifferenceNew> CREATOR = new Creator<PitchDifferenceNew>() {
        @Override
        public PitchDifferenceNew createFromParcel(Parcel in) {
            return new PitchDifferenceNew(in);
        }

        @Override
        public PitchDifferenceNew[] newArray(int size) {
            return new PitchDifferenceNew[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Both notes must be non-null. Only each note's NoteName constant name is written; octave and
     * sign are not.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.closest.getName().name());
        dest.writeString(this.closestNew.getName().name());
        dest.writeDouble(this.deviation);
    }
}
