/*
 * Holds one FAQ entry with question and answer text in Russian, English and Kazakh, filled either
 * from a database row or from a JSON object. The getters choose among the three languages from the
 * device's default locale at call time, so the same instance reads differently if the locale
 * changes. toString shortens the localized question for display.
 */
package kz.lanlenex.kazpost.data.table;

import android.database.Cursor;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Faq {
    /** Contains names of columns */
    public static final String[] COLUMNS = {
            "id",
            "content_ru",
            "content_en",
            "content_kz",
            "answer_ru",
            "answer_en",
            "answer_kz",
            "published",
            "updated_at"
    };

    int id;
    int published;
    String contentRu;
    String contentEn;
    String contentKz;
    String answerRu;
    String answerEn;
    String answerKz;
    String updatedAt;

    /**
     * Reads by position, so the cursor must be queried with COLUMNS in that order: id at 0, the
     * three contents at 1 to 3, the three answers at 4 to 6, published at 7 and updated_at at 8.
     */
    public Faq(Cursor cursor) {
        setId(cursor.getInt(0));
        setContentRu(cursor.getString(1));
        setContentEn(cursor.getString(2));
        setContentKz(cursor.getString(3));
        setAnswerRu(cursor.getString(4));
        setAnswerEn(cursor.getString(5));
        setAnswerKz(cursor.getString(6));
        setPublished(cursor.getInt(7));
        setUpdatedAt(cursor.getString(8));
    }

    /**
     * Every key is read with a get method, so a missing key or a value of the wrong type throws
     * JSONException and no Faq is built.
     */
    public Faq(JSONObject json) throws JSONException {
        setId(json.getInt("id"));
        setContentRu(json.getString("content_ru"));
        setContentEn(json.getString("content_en"));
        setContentKz(json.getString("content_kz"));
        setAnswerRu(json.getString("answer_ru"));
        setAnswerEn(json.getString("answer_en"));
        setAnswerKz(json.getString("answer_kz"));
        setPublished(json.getInt("published"));
        setUpdatedAt(json.getString("updated_at"));
    }

    /**
     * Languages other than "ru" and "kz" (or the system's Kazakh "kk") get the English answer.
     */
    public String getAnswer() {
        String language = Locale.getDefault().getLanguage().toLowerCase();

        if (language.equals("ru")) {
            return answerRu;
        } else if (language.equals("kz") || language.equals("kk")) {
            return answerKz;
        } else {
            return answerEn;
        }
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setContentRu(String contentRu) {
        this.contentRu = contentRu;
    }

    /**
     * Chooses the question text the same way getAnswer chooses the answer.
     */
    public String getContent() {
        String language = Locale.getDefault().getLanguage().toLowerCase();

        if (language.equals("ru")) {
            return contentRu;
        } else if (language.equals("kz") || language.equals("kk")) {
            return contentKz;
        } else {
            return contentEn;
        }
    }

    public void setContentEn(String contentEn) {
        this.contentEn = contentEn;
    }

    public int getId() {
        return id;
    }

    public void setContentKz(String contentKz) {
        this.contentKz = contentKz;
    }

    public int getPublished() {
        return published;
    }

    public void setAnswerRu(String answerRu) {
        this.answerRu = answerRu;
    }

    public void setAnswerEn(String answerEn) {
        this.answerEn = answerEn;
    }

    public void setAnswerKz(String answerKz) {
        this.answerKz = answerKz;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setPublished(int published) {
        this.published = published;
    }

    /**
     * Returns at most the first 80 characters of the localized content followed by "...", so a
     * 100-character question shows as its first 80 characters plus the ellipsis. The localized
     * content must be non-null because length() is called on it.
     */
    @Override
    public String toString() {
        String content = getContent();

        if (content.length() > 80) {
            content = getContent().substring(0, 80) + "...";
        }

        return content;
    }
}
