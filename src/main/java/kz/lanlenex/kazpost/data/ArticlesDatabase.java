/*
 * Wraps an SQLite database that SQLiteAssetHelper copies from the app's assets. It reads sections,
 * categories, items, news and FAQ rows into table objects, and writes items, news and FAQ taken
 * from JSON back into it. Every method works through one lazily opened handle kept in the public
 * database field. All reads go through the private query helper, which sorts every result by id
 * descending. Single-row lookups return null when nothing matches, and the news, FAQ and item
 * loaders skip rows whose text is blank.
 */
package kz.lanlenex.kazpost.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kz.lanlenex.kazpost.data.table.Category;
import kz.lanlenex.kazpost.data.table.Faq;
import kz.lanlenex.kazpost.data.table.Item;
import kz.lanlenex.kazpost.data.table.News;
import kz.lanlenex.kazpost.data.table.Section;
import kz.lanlenex.kazpost.util.JsonUtils;

import org.json.JSONObject;

/**
 * Articles database shipped as an asset: sections, categories, items, news and FAQ.
 */
public class ArticlesDatabase extends SQLiteAssetHelper {

    /**
     * Shared handle, opened on first use by query and by each writing method through
     * getReadableDatabase, and never closed in this class; being public, outside code can also
     * replace it.
     */
    public SQLiteDatabase database;

    public ArticlesDatabase(Context context) throws IOException {
        // SQLiteAssetHelper copies the asset named articles-1.db into place on first open; the
        // version is 1, so onUpgrade runs only when that number is raised.
        super(context, "articles-1.db", null, 1);
    }

    public Section getSection(int sectionId) {
        Section section = null;

        String selections[] = { String.valueOf(sectionId) };
        // Columns are read by position, so Section.COLUMNS must list id, Russian, English and
        // Kazakh titles and alias first, in that order; getSection(7) binds "7" to the placeholder
        // and returns null when no row has id 7.
        Cursor cursor = query("sections", Section.COLUMNS,  "id = ?", selections);
        if (cursor.moveToFirst()) {
            section = new Section();
            section.setId(cursor.getInt(0));
            section.setTitleRu(cursor.getString(1));
            section.setTitleEn(cursor.getString(2));
            section.setTitleKz(cursor.getString(3));
            section.setAlias(cursor.getString(4));
        }
        cursor.close();
        return section;
    }

    public void createNewsTable() {
        if (database == null)
            database = getReadableDatabase();

        // IF NOT EXISTS makes repeated calls harmless; these column names must match News.COLUMNS,
        // since loadNewsByCategory and insertNews address the table through that array.
        database.execSQL("CREATE TABLE IF NOT EXISTS news " +
                "(id INTEGER PRIMARY KEY, date TEXT, articles_section_id INTEGER, " +
                "articles_category_id INTEGER, title_ru TEXT, title_kz TEXT, title_en TEXT," +
                " full_text_ru TEXT, full_text_kz TEXT, full_text_en TEXT)");
    }

    /**
     * Returns null when no category has this id. It reads only the first five columns of Category.COLUMNS,
     * in the same positional order as getSection.
     */
    public Category getCategory(int categoryId)  {
        Category category = null;
        String selections[] = { String.valueOf(categoryId) };
        Cursor cursor = query("categories", Category.COLUMNS, "id = ?", selections);
        if (cursor.moveToFirst()) {
            category = new Category();
            category.setId(cursor.getInt(0));
            category.setTitleRu(cursor.getString(1));
            category.setTitleEn(cursor.getString(2));
            category.setTitleKz(cursor.getString(3));
            category.setAlias(cursor.getString(4));
        }
        cursor.close();
        return category;
    }

    public void loadNewsByCategory(int categoryId, List<News> out) {
        String selections[] = { String.valueOf(categoryId) };
        Cursor cursor;
        try {
            // A SQLiteException here, for instance when the news table does not exist yet, creates
            // the table and returns with out unchanged, so the caller gets no news instead of an
            // error.
            cursor = query("news", News.COLUMNS, "articles_category_id = ?", selections);
        } catch (SQLiteException e) {
            this.createNewsTable();
            return;
        }
        if (cursor.moveToFirst()) {
            do {
                News news = new News(cursor);
                // Rows whose localized full text is empty or only whitespace are dropped; a text
                // of "  " trims to length 0 and is skipped.
                if (news.getLocalizedFullText().trim().length() > 0) {
                    out.add(news);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    public void loadFaq(List<Faq> out) {
        Cursor cursor = query("faq", Faq.COLUMNS, null, null);
        if (cursor.moveToFirst()) {
            do {
                Faq faq = new Faq(cursor);
                // The whole faq table is scanned, and an entry is kept only when it is published
                // (value 1) and both its answer and content hold non-whitespace text.
                if (faq.getAnswer().trim().length() > 0 && faq.getContent().trim().length() > 0 && faq.getPublished() == 1) {
                    out.add(faq);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Copies only the columns listed in Item.COLUMNS that the JSON actually has. Every value is
     * stored as its String.valueOf text.
     */
    public void insertItem(JSONObject object) {
        if (database == null)
            database = getReadableDatabase();

        ContentValues values = new ContentValues();
        for (String column : Item.COLUMNS) {
            if (object.has(column)) {
                values.put(column, String.valueOf(JsonUtils.optValue(object, column)));
            }
        }

        // CONFLICT_REPLACE deletes any row that clashes on a unique key, such as an existing id,
        // before inserting, so sending the same JSON again updates the row instead of failing.
        database.insertWithOnConflict("items", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Same mapping as insertItem, over News.COLUMNS. A row with an existing id replaces the
     * stored one.
     */
    public void insertNews(JSONObject object) {
        if (database == null)
            database = getReadableDatabase();

        ContentValues values = new ContentValues();
        for (String column : News.COLUMNS) {
            if (object.has(column)) {
                values.put(column, String.valueOf(JsonUtils.optValue(object, column)));
            }
        }

        database.insertWithOnConflict("news", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void insertFaq(JSONObject object) {
        if (database == null)
            database = getReadableDatabase();

        // Same column mapping as insertItem, over Faq.COLUMNS, with clashing rows replaced.
        ContentValues values = new ContentValues();
        for (String column : Faq.COLUMNS) {
            if (object.has(column)) {
                values.put(column, String.valueOf(JsonUtils.optValue(object, column)));
            }
        }

        database.insertWithOnConflict("faq", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public News getNews(int newsId) {
        String selections[] = { String.valueOf(newsId) };
        // Returns the first matching row or null; the cursor is closed on both paths.
        Cursor cursor = query("news", News.COLUMNS, "id = ?", selections);
        if (cursor.moveToFirst()) {
            News news = new News(cursor);
            cursor.close();
            return news;
        }
        cursor.close();
        return null;
    }

    public List<Item> getItemsByCategory(int categoryId) {
        String selections[] = { String.valueOf(categoryId) };
        Cursor cursor = query("items", Item.COLUMNS, "articles_category_id = ?", selections);
        // The list is always new and may be empty; items with blank full text are left out, and
        // order follows the id descending sort.
        List<Item> out = new ArrayList<Item>();
        if (cursor.moveToFirst()) {
            do {
                Item item = new Item(cursor);
                if (item.getFullText().trim().length() > 0) {
                    out.add(item);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        return out;
    }

    public List<Category> getCategories(int sectionId) {
        String selections[] = { String.valueOf(sectionId) };
        // Unlike getCategory, this also fills the section id, for every category of the section.
        Cursor cursor = query("categories", Category.COLUMNS, "articles_section_id = ?", selections);
        List<Category> out = new ArrayList<Category>();
        if (cursor.moveToFirst()) {
            do {
                Category category = new Category();
                category.setId(cursor.getInt(0));
                category.setTitleRu(cursor.getString(1));
                category.setTitleEn(cursor.getString(2));
                category.setTitleKz(cursor.getString(3));
                category.setAlias(cursor.getString(4));
                // Index 5 requires Category.COLUMNS to have at least six columns, with the section id
                // sixth.
                category.setArticlesSectionId(cursor.getInt(5));

                out.add(category);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return out;
    }

    public Item getItem(int itemId) {
        String selections[] = { String.valueOf(itemId) };
        Cursor cursor = query("items", Item.COLUMNS, "id = ?", selections);
        if (cursor.moveToFirst()) {
            Item item = new Item(cursor);
            cursor.close();
            return item;
        }
        cursor.close();
        return null;
    }

    public void deleteItemsByCategory(int categoryId) {
        if (database == null)
            database = getReadableDatabase();

        String selections[] = { String.valueOf(categoryId) };
        // Removes every item of the category in one statement; other tables are untouched.
        database.delete("items", "articles_category_id = ?", selections);
    }

    /**
     * setTables puts the table name straight into the SQL while values go through the bound args;
     * the fixed "id DESC" ordering needs an id column in every queried table.
     */
    private Cursor query(String name, String columns[], String selection, String args[]) {
        if (database == null)
            database = getReadableDatabase();

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(name);
        return qb.query(database, columns, selection, args, null, null, "id DESC");
    }
}
