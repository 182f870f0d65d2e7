/*
 * Search suggestion carrying an artist name and a flag marking it as a history entry, with the
 * name also used as the suggestion body text. It can travel through a Parcel. writeToParcel writes
 * the name and then the flag as an int, which is the order the Parcel constructor reads them back.
 */
package news.banyumas.chord.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

public class ArtistSuggestion implements SearchSuggestion {
    /**
     * Required by Parcelable so the platform can rebuild instances, and newArray returns an array
     * of nulls of the given size.
     */
    public static final Parcelable.Creator<ArtistSuggestion> CREATOR = new Parcelable.Creator<ArtistSuggestion>() {
        @Override
        public ArtistSuggestion createFromParcel(Parcel parcel) {
            return new ArtistSuggestion(parcel);
        }

        @Override
        public ArtistSuggestion[] newArray(int size) {
            return new ArtistSuggestion[size];
        }
    };
    private boolean mIsHistory;
    private String mArtistName;

    public ArtistSuggestion() {
        this.mIsHistory = false;
    }

    public ArtistSuggestion(Parcel parcel) {
        this.mIsHistory = false;
        this.mArtistName = parcel.readString();
        // Any nonzero int reads as true, and writeToParcel writes only 1 or 0.
        this.mIsHistory = parcel.readInt() != 0;
    }

    /**
     * Names are lowercased here, while setArtistName keeps the case it is given. A null name throws
     * NullPointerException.
     */
    public ArtistSuggestion(String artistName) {
        this.mIsHistory = false;
        this.mArtistName = artistName.toLowerCase();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public String getArtistName() {
        return this.mArtistName;
    }

    @Override
    public String getBody() {
        return this.mArtistName;
    }

    public boolean getIsHistory() {
        return this.mIsHistory;
    }

    public void setArtistName(String artistName) {
        this.mArtistName = artistName;
    }

    public void setIsHistory(boolean isHistory) {
        this.mIsHistory = isHistory;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.mArtistName);
        parcel.writeInt(this.mIsHistory ? 1 : 0);
    }
}
