/*
 * Plain data holder for one chord sheet and its artist. It has public fields and a public
 * no-argument constructor, so it can be filled field by field. Dates are kept as strings, and
 * looked is a plain int.
 */
package news.banyumas.chord.models;

public class Chords {
    public String artist_created_at;
    public String artist_id;
    public String artist_name;
    public String chord;
    public String created_at;
    public String id;
    public String img_url;
    /**
     * The two boolean getters are named getIsNewcomerArtist and getIsRecommended, which do not
     * follow the field names the way the other getters do.
     */
    public boolean is_newcomer_artist;
    public boolean is_recommended;
    /**
     * Defaults to 0 when never set.
     */
    public int looked;
    /**
     * Held as a String, separate from id.
     */
    public String numberId;
    public String title;
    public String updated_at;

    public Chords() {
    }

    public String getArtist_created_at() {
        return this.artist_created_at;
    }

    public String getArtist_id() {
        return this.artist_id;
    }

    public String getArtist_name() {
        return this.artist_name;
    }

    public String getChord() {
        return this.chord;
    }

    public String getCreated_at() {
        return this.created_at;
    }

    public String getId() {
        return this.id;
    }

    public String getImg_url() {
        return this.img_url;
    }

    public boolean getIsNewcomerArtist() {
        return this.is_newcomer_artist;
    }

    public boolean getIsRecommended() {
        return this.is_recommended;
    }

    public int getLooked() {
        return this.looked;
    }

    public String getNumberId() {
        return this.numberId;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUpdated_at() {
        return this.updated_at;
    }

    /**
     * Only six fields have setters, and the others are set through the public fields directly.
     */
    public void setArtist_id(String str) {
        this.artist_id = str;
    }

    public void setArtist_name(String str) {
        this.artist_name = str;
    }

    public void setId(String str) {
        this.id = str;
    }

    public void setLooked(int i) {
        this.looked = i;
    }

    public void setNumberId(String str) {
        this.numberId = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }
}
