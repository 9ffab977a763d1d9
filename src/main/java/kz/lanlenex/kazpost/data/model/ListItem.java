/*
 * Models a titled list entry that carries either a count or a JSON array of children, plus a
 * settable selection index and position.
 */
package kz.lanlenex.kazpost.data.model;

import org.json.JSONArray;

public class ListItem {

    String title;
    int count = 0;
    /**
     * Starts at -1, outside any valid index, until setSelectedIndex is called.
     */
    int selectedIndex = -1;
    int position = 0;

    /**
     * Only the JSONArray constructor sets this, so after the count constructor getChildren returns
     * null; after the children constructor count stays 0.
     */
    JSONArray children = null;

    public ListItem(String title, int count){
        this.title = title;
        this.count = count;
    }

    public ListItem(String title, JSONArray children) {
        this.title = title;
        this.children = children;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public void setSelectedIndex(int pos) {
        this.selectedIndex = pos;
    }

    public JSONArray getChildren() {
        return this.children;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getCount() {
        return this.count;
    }

    public int getPosition() {
        return this.position;
    }

    /**
     * The text form is the title, null if it was constructed with null.
     */
    @Override
    public String toString() {
        return this.title;
    }
}
