/*
 * Holds one tracking history record: an id plus title, updateAt, status and note strings. Only the
 * note can change after construction. The one-argument constructor leaves the other text fields as
 * empty strings rather than null, and toString leaves out both id and note.
 */
package kz.lanlenex.kazpost.data.model;

public class HistoryEntry {
    String title = "";
    String updateAt = "";
    String status = "";
    String note = "";
    String id;

    public HistoryEntry(String id) {
        this.id = id;
    }

    public HistoryEntry(String id, String title, String updateAt, String status) {
        this.id = id;
        this.title = title;
        this.updateAt = updateAt;
        this.status = status;
    }


    public String getTitle() {
        return title;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public String getUpdateAt() {
        return updateAt;
    }

    public String getStatus() {
        return status;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "history [title=" + title + ", update_at=" + updateAt + ", status=" + status + "]";
    }
}
