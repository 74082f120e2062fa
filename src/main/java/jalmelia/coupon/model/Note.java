package jalmelia.coupon.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * A favorite store and the note kept for it: one row of the notes provider (_id, title, note,
 * modified), and one entry of a backup's "favorites". The date is the note's expiry; FavoritesActivity
 * shows a note while it is null or still ahead.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Note {

    @JsonProperty("id")
    private String id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("note")
    private String note;

    @JsonProperty("date")
    private Date date;

    public Note() {
    }

    public Note(final String id, final String title, final String note, final Date date) {
        this.id = id;
        this.title = title;
        this.note = note;
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getNote() {
        return note;
    }

    public void setNote(final String note) {
        this.note = note;
    }

    public Date getDate() {
        return date;
    }
}
