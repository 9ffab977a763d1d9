/*
 * Represents a news article with a date string, section and category ids, and titles and full
 * texts in three languages, built from a database cursor or a JSON object. Title and text are
 * localized from the default locale, and in category 13 a blank localized value falls back to the
 * Russian one. toString joins the localized title and the date reformatted by getFormattedDate.
 */
package kz.lanlenex.kazpost.data.table;

import android.database.Cursor;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class News extends Category {
    /**
     * Unlike Item.COLUMNS, the date and both ids come before the titles, and alias is absent.
     */
    public static final String[] COLUMNS = {
            "id",
            "date",
            "articles_section_id",
            "articles_category_id",
            "title_ru",
            "title_kz",
            "title_en",
            "full_text_ru",
            "full_text_kz",
            "full_text_en"
    };

    /**
     * Date text as received; getFormattedDate expects its first space-separated part to be year,
     * month and day joined by dashes.
     */
    private String date;
    private String full_text_en;
    private String full_text_kz;
    private String full_text_ru;
    private int articles_category_id;

    /**
     * Takes the part before the first space, splits it on dashes and reverses the parts, so a
     * value shaped YYYY-MM-DD HH:MM:SS becomes DD.MM.YYYY. A null date, or one with fewer than
     * three dash parts, throws.
     */
    public String getFormattedDate() {
        String[] dateAndTime = this.date.split(" ");
        String[] yearMonthDay = dateAndTime[0].split("-");

        return yearMonthDay[2] + "." + yearMonthDay[1] + "." + yearMonthDay[0];
    }

    /**
     * Columns are read by position and must follow COLUMNS order, with the date in the second
     * column.
     */
    public News(Cursor cursor) {
        setId(cursor.getInt(0));
        setDate(cursor.getString(1));
        setArticlesSectionId(cursor.getInt(2));
        setArticlesCategoryId(cursor.getInt(3));
        setTitleRu(cursor.getString(4));
        setTitleKz(cursor.getString(5));
        setTitleEn(cursor.getString(6));
        setFullTextRu(cursor.getString(7));
        setFullTextKz(cursor.getString(8));
        setFullTextEn(cursor.getString(9));
    }

    /**
     * All ten keys are required, and any missing key or mistyped value throws JSONException. Alias
     * is not read and stays null.
     */
    public News(JSONObject json) throws JSONException{
        setId(json.getInt("id"));
        setDate(json.getString("date"));
        setArticlesSectionId(json.getInt("articles_section_id"));
        setArticlesCategoryId(json.getInt("articles_category_id"));
        setTitleRu(json.getString("title_ru"));
        setTitleKz(json.getString("title_kz"));
        setTitleEn(json.getString("title_en"));
        setFullTextRu(json.getString("full_text_ru"));
        setFullTextKz(json.getString("full_text_kz"));
        setFullTextEn(json.getString("full_text_en"));
    }

    public void setFullTextRu(String full_text_ru){
        this.full_text_ru = full_text_ru;
    }

    /**
     * Chooses ru, kz (also for the system's Kazakh "kk"), or en for any other language. The chosen text must be non-null because
     * trim() is called on it.
     */
    public String getLocalizedFullText() {
        String full_text;
        String language = Locale.getDefault().getLanguage().toLowerCase();

        if(language.equals("ru")){
            full_text = getFullTextRu();
        }
        else if(language.equals("kz") || language.equals("kk")){
            full_text = getFullTextKz();
        }
        else{
            full_text = getFullTextEn();
        }

        //in category 13 a blank localized text falls back to the Russian one
        if((getArticlesCategoryId() == 13) && (full_text.trim().length() <= 0)){
            return getFullTextRu();
        }
        return full_text;
    }

    public void setArticlesCategoryId(int articles_category_id) {
        this.articles_category_id = articles_category_id;
    }

    public void setFullTextKz(String full_text_kz){
        this.full_text_kz = full_text_kz;
    }

    public void setFullTextEn(String full_text_en){
        this.full_text_en = full_text_en;
    }

    public int getArticlesCategoryId() {
        return this.articles_category_id;
    }

    public void setDate(String date){
        this.date = date;
    }

    public String getFullTextRu(){
        return this.full_text_ru;
    }

    public String getFullTextKz(){
        return this.full_text_kz;
    }

    public String getFullTextEn(){
        return this.full_text_en;
    }

    @Override
    public String getLocalizedTitle(){
        // Section chooses the title from the default locale, and it must be non-null for the trim
        // check below.
        String title = super.getLocalizedTitle();

        //in category 13 a blank localized title falls back to the Russian one
        if((getArticlesCategoryId() == 13) && (title.trim().length() <= 0)){
            return getTitleRu();
        }
        return title;
    }

    /**
     * Gives the localized title, a line break, then the formatted date, so it throws whenever
     * getFormattedDate does.
     */
    @Override
    public String toString(){
        return super.toString() + "\n" + getFormattedDate();
    }
}
