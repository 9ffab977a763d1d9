/*
 * Represents an article row that adds a category id, full texts and short texts in three languages
 * to the title, alias and section id inherited from Category and Section. Instances come from a
 * database cursor, a JSON object, a News item, or the empty constructor followed by setters. Text
 * is picked for display either by the default locale in getFullText or by the first non-empty
 * language in getFirstNonEmptyFullText.
 */
package kz.lanlenex.kazpost.data.table;

import android.database.Cursor;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Item extends Category {
    /**
     * The order of names here fixes the positions read by the cursor constructor, so changing the
     * order means changing those indices too.
     */
    public static final String[] COLUMNS = {
            "id",
            "title_ru",
            "title_kz",
            "title_en",
            "alias",
            "articles_section_id",
            "articles_category_id",
            "full_text_ru",
            "full_text_kz",
            "full_text_en",
            "short_text_ru",
            "short_text_kz",
            "short_text_en"
    };

    /**
     * Item keeps its own category id and text fields, and a News passed in is read only through
     * its getters.
     */
    private int articles_category_id;
    private String full_text_en;
    private String full_text_kz;
    private String full_text_ru;
    private String short_text_en;
    private String short_text_kz;
    private String short_text_ru;

    /**
     * Reads columns by position, so the cursor must be queried with COLUMNS in that order. Titles
     * there come as ru, kz, en, unlike Section.COLUMNS and Category.COLUMNS.
     */
    public Item(Cursor cursor){
        setId(cursor.getInt(0));
        setTitleRu(cursor.getString(1));
        setTitleKz(cursor.getString(2));
        setTitleEn(cursor.getString(3));
        setAlias(cursor.getString(4));
        setArticlesSectionId(cursor.getInt(5));
        setArticlesCategoryId(cursor.getInt(6));
        setFullTextRu(cursor.getString(7));
        setFullTextKz(cursor.getString(8));
        setFullTextEn(cursor.getString(9));
        setShortTextRu(cursor.getString(10));
        setShortTextKz(cursor.getString(11));
        setShortTextEn(cursor.getString(12));
    }

    /**
     * Reads id, titles, full texts, section id and category id, so alias and the short texts stay
     * null. A missing key throws JSONException.
     */
    public Item(JSONObject json) throws JSONException{
        setId(json.getInt("id"));
        setTitleRu(json.getString("title_ru"));
        setTitleKz(json.getString("title_kz"));
        setTitleEn(json.getString("title_en"));
        setFullTextRu(json.getString("full_text_ru"));
        setFullTextKz(json.getString("full_text_kz"));
        setFullTextEn(json.getString("full_text_en"));
        setArticlesSectionId(json.getInt("articles_section_id"));
        setArticlesCategoryId(json.getInt("articles_category_id"));
    }

    public Item(){
    }

    /**
     * Copies id, the three titles, the section and category ids and the three full texts from the
     * news item. Its date is not carried over, and alias and the short texts stay null.
     */
    public Item(News news){
        setId(news.getId());
        setTitleRu(news.getTitleRu());
        setTitleKz(news.getTitleKz());
        setTitleEn(news.getTitleEn());
        setArticlesSectionId(news.getArticlesSectionId());
        setArticlesCategoryId(news.getArticlesCategoryId());
        setFullTextRu(news.getFullTextRu());
        setFullTextKz(news.getFullTextKz());
        setFullTextEn(news.getFullTextEn());
    }

    public void setFullTextRu(String full_text_ru){
        this.full_text_ru = full_text_ru;
    }

    public int getArticlesCategoryId() {
        return this.articles_category_id;
    }

    public void setArticlesCategoryId(int articles_category_id) {
        this.articles_category_id = articles_category_id;
    }

    public void setFullTextKz(String full_text_kz){
        this.full_text_kz = full_text_kz;
    }

    /**
     * Any default language other than "ru" or "kz" (or the system's Kazakh "kk") gets the English
     * text.
     */
    public String getFullText() {
        String language = Locale.getDefault().getLanguage().toLowerCase();

        if (language.equals("ru")) {
            return getFullTextRu();
        } else if (language.equals("kz") || language.equals("kk")) {
            return getFullTextKz();
        } else {
            return getFullTextEn();
        }
    }

    public void setFullTextEn(String full_text_en){
        this.full_text_en = full_text_en;
    }

    public String getFullTextRu(){
        return this.full_text_ru;
    }

    public void setShortTextRu(String short_text_ru){
        this.short_text_ru = short_text_ru;
    }

    public String getFullTextKz(){
        return this.full_text_kz;
    }

    public void setShortTextKz(String short_text_kz){
        this.short_text_kz = short_text_kz;
    }

    public String getFullTextEn(){
        return this.full_text_en;
    }

    public void setShortTextEn(String short_text_en) {
        this.short_text_en = short_text_en;
    }

    /**
     * Tries Russian, then Kazakh, then English: with an empty Russian text and a Kazakh text "abc"
     * it returns "abc", and with all three empty it returns the empty English text. The Russian
     * text, and the Kazakh one when reached, must be non-null since isEmpty() is called on them.
     */
    public String getFirstNonEmptyFullText() {
        String fullText = getFullTextRu();

        if (fullText.isEmpty()) {
            fullText = getFullTextKz();

            if (fullText.isEmpty()) {
                fullText = getFullTextEn();
            }
        }

        return fullText;
    }
}
