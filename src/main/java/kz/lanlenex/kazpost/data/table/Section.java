/*
 * Holds an id, an alias and a title in Russian, English and Kazakh, and serves as the base of
 * Category, whose subclasses reuse its title storage and locale choice. Implementing Serializable
 * lets instances be written with Java serialization.
 */
package kz.lanlenex.kazpost.data.table;

import java.io.Serializable;
import java.util.Locale;

public class Section implements Serializable {
    /**
     * Titles are listed ru, en, kz here, while Item.COLUMNS and News.COLUMNS use the order ru, kz,
     * en.
     */
    public static final String[] COLUMNS = {
            "id",
            "title_ru",
            "title_en",
            "title_kz",
            "alias"
    };

    private int id;
    private String title_en;
    private String title_kz;
    private String title_ru;
    private String alias;

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Only "ru" and "kz" (or the system's Kazakh "kk") select their own title. Every other
     * language falls back to English.
     */
    public String getLocalizedTitle(){
        String language = Locale.getDefault().getLanguage().toLowerCase();

        if(language.equals("ru")){
            return getTitleRu();
        }
        else if(language.equals("kz") || language.equals("kk")){
            return getTitleKz();
        }
        else{
            return getTitleEn();
        }
    }

    public void setTitleRu(String title_ru){
        this.title_ru = title_ru;
    }

    public void setTitleEn(String title_en){
        this.title_en = title_en;
    }

    public int getId() {
        return this.id;
    }

    public void setTitleKz(String title_kz){
        this.title_kz = title_kz;
    }

    public String getTitleRu(){
        return this.title_ru;
    }

    public void setAlias(String alias){
        this.alias = alias;
    }

    public String getTitleEn(){
        return this.title_en;
    }

    public String getTitleKz(){
        return this.title_kz;
    }

    public String getAlias(){
        return this.alias;
    }

    /**
     * Shows the localized title, so the text follows the device language, and News can adjust it
     * by overriding getLocalizedTitle.
     */
    @Override
    public String toString(){
        return getLocalizedTitle();
    }
}
