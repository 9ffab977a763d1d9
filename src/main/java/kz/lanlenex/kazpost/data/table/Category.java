package kz.lanlenex.kazpost.data.table;

/**
 * Adds the owning section id. COLUMNS is Section.COLUMNS with articles_section_id appended as the
 * last column.
 */
public class Category extends Section {
    public static final String[] COLUMNS = {
            "id",
            "title_ru",
            "title_en",
            "title_kz",
            "alias",
            "articles_section_id"
    };

    private int articles_section_id;

    public int getArticlesSectionId() {
        return this.articles_section_id;
    }

    public void setArticlesSectionId(int articles_section_id) {
        this.articles_section_id = articles_section_id;
    }
}
