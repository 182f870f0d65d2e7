package news.banyumas.chord.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

/**
 * Parcelable suggestion for the floating search view, built from an artist name plus a history
 * flag.
 */
public class ArtistSuggestion implements SearchSuggestion {
    public static final Parcelable.Creator<ArtistSuggestion> CREATOR = new Parcelable.Creator<ArtistSuggestion>() {
        @Override // android.os.Parcelable.Creator
        public ArtistSuggestion createFromParcel(Parcel parcel) {
            return new ArtistSuggestion(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public ArtistSuggestion[] newArray(int i) {
            return new ArtistSuggestion[i];
        }
    };
    private boolean mIsHistory;
    private String mArtistName;

    public ArtistSuggestion() {
        this.mIsHistory = false;
    }

    /**
     * The reads must match the order used in writeToParcel: the name first, then the flag as an
     * int.
     */
    public ArtistSuggestion(Parcel parcel) {
        this.mIsHistory = false;
        this.mArtistName = parcel.readString();
        this.mIsHistory = parcel.readInt() != 0;
    }

    /**
     * Names are lowercased here, while setArtistName keeps the case it is given. A null str throws
     * NullPointerException.
     */
    public ArtistSuggestion(String str) {
        this.mIsHistory = false;
        this.mArtistName = str.toLowerCase();
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public String getArtistName() {
        return this.mArtistName;
    }

    /**
     * The search view shows this text, which is the same value as the artist name.
     */
    @Override // com.arlib.floatingsearchview.suggestions.model.SearchSuggestion
    public String getBody() {
        return this.mArtistName;
    }

    public boolean getIsHistory() {
        return this.mIsHistory;
    }

    public void setArtistName(String str) {
        this.mArtistName = str;
    }

    public void setIsHistory(boolean z) {
        this.mIsHistory = z;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.mArtistName);
        // A boolean is written as an int, 1 for true and 0 for false; any nonzero value reads back
        // as true.
        parcel.writeInt(this.mIsHistory ? 1 : 0);
    }
}
