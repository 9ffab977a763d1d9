package kz.lanlenex.kazpost.data.model;

/**
 * A country code with its display name; the spinner shows the name.
 */
public class Country {
    private String id;
    private String name;

    public Country(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
