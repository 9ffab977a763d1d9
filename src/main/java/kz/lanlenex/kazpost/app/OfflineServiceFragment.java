/*
 * Shows an offline two-level list of sections and their categories read from ArticlesDatabase, for
 * the OfflineServiceData entry chosen by the fragment's position argument. onCreate opens the
 * database, loads the sections, builds a map from section id to its category list, closes the
 * database and makes the adapter; onViewCreated then attaches that adapter to the list. For the
 * Categories entry each group holds one category copied from the group itself, while other entries
 * read child categories from the database. Clicking a category opens ContentListActivity for it,
 * and a group with exactly one child opens that child directly.
 */
package kz.lanlenex.kazpost.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kz.lanlenex.kazpost.data.ArticlesDatabase;
import kz.lanlenex.kazpost.data.config.OfflineServiceData;
import kz.lanlenex.kazpost.data.table.Category;
import kz.lanlenex.kazpost.data.table.Section;
import kz.lanlenex.kazpost.view.adapter.SectionCategoryAdapter;

public class OfflineServiceFragment extends Fragment
        implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

    SectionCategoryAdapter adapter;

    /**
     * resourceIndex counts from 1 and is stored minus one, so newInstance(1) makes onCreate read
     * OfflineServiceData.values()[0].
     */
    public static Fragment newInstance(int resourceIndex) {
        Fragment fragment = new OfflineServiceFragment();
        Bundle extras = new Bundle();
        extras.putInt("position", resourceIndex - 1);
        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * Used for the Categories entry: each group gets a one-element list holding itself as a
     * Category, so onGroupClick opens it instead of expanding.
     */
    private SparseArray<List<Category>> buildCategoryMap(List<Section> sectionList) {
        SparseArray<List<Category>> sectionMap = new SparseArray<>();
        for (Section section : sectionList) {
            List<Category> categoryList = new ArrayList<>(1);
            categoryList.add(toCategory(section));
            sectionMap.put(section.getId(), categoryList);
        }
        return sectionMap;
    }

    /**
     * Reads each section's children with getCategories, so the database must still be open;
     * onCreate calls this before close.
     */
    private SparseArray<List<Category>> buildCategoryMapFromDb(ArticlesDatabase database, List<Section> sectionList) {
        SparseArray<List<Category>> sectionMap = new SparseArray<>();
        for (Section section : sectionList) {
            int sectionId = section.getId();
            List<Category> categoryList = database.getCategories(sectionId);
            sectionMap.put(sectionId, categoryList);
        }
        return sectionMap;
    }

    /**
     * For Categories each id is looked up with getCategory and otherwise with getSection, and the
     * results keep the order of getSectionIds.
     */
    private List<Section> loadSections(ArticlesDatabase database, OfflineServiceData serviceData) {
        int[] sectionIdArray = serviceData.getSectionIds();
        List<Section> sectionList = new ArrayList<>(sectionIdArray.length);
        for (int id : sectionIdArray) {
            if (serviceData == OfflineServiceData.Categories) {
                sectionList.add(database.getCategory(id));
            } else {
                sectionList.add(database.getSection(id));
            }
        }
        return sectionList;
    }

    /**
     * Returns null after a long toast when ArticlesDatabase throws IOException, and onCreate then
     * finishes the host activity.
     */
    private ArticlesDatabase openDatabase() {
        ArticlesDatabase database;
        try {
            database = new ArticlesDatabase(getActivity());
        } catch (IOException e) {
            String toastText = getString(R.string.alert_file_not_found);
            int duration = Toast.LENGTH_LONG;
            Toast.makeText(getActivity(), toastText, duration).show();
            database = null;
        }
        return database;
    }

    /**
     * Copies the id, the three titles and the alias from the Section; other Category fields keep
     * their defaults.
     */
    private Category toCategory(Section section) {
        Category category = new Category();
        category.setId(section.getId());
        category.setTitleRu(section.getTitleRu());
        category.setTitleEn(section.getTitleEn());
        category.setTitleKz(section.getTitleKz());
        category.setAlias(section.getAlias());
        return category;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition,
                                int childPosition, long id) {
        // The chosen category's id and the title from getLocalizedTitle go to ContentListActivity
        // as the extras category_id and category_name.
        Category category = adapter.getCategory(groupPosition, childPosition);
        Intent intent = new Intent(getActivity(), ContentListActivity.class);
        intent.putExtra("category_id", category.getId());
        intent.putExtra("category_name", category.getLocalizedTitle());
        startActivity(intent);
        // Returning false reports the child click as not handled to the list.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // position indexes OfflineServiceData.values(); a value outside its range throws.
        int position = getArguments().getInt("position");
        OfflineServiceData serviceData = OfflineServiceData.values()[position];

        ArticlesDatabase database = openDatabase();
        if (database == null) {
            // With no database the host activity is closed and adapter stays unset.
            getActivity().finish();

        } else {
            List<Section> sectionList = loadSections(database, serviceData);
            SparseArray<List<Category>> sectionMap;
            if (serviceData == OfflineServiceData.Categories) {
                sectionMap = buildCategoryMap(sectionList);

            } else {
                sectionMap = buildCategoryMapFromDb(database, sectionList);
            }
            // The sections and the map are built by this point, so the database is closed before
            // the adapter is made.
            database.close();
            adapter = new SectionCategoryAdapter(
                    getActivity(), sectionList, sectionMap, serviceData.getGroupIcons());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offline_service, container, false);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        boolean result = false;
        int childrenCount = adapter.getChildrenCount(groupPosition);
        // A group with one child acts as a link: it opens child 0 and returns true, which keeps
        // the group from expanding. Groups with any other child count return false and expand as
        // usual.
        if (childrenCount == 1) {
            onChildClick(parent, view, groupPosition, 0, id);
            result = true;
        }
        return result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ExpandableListView expandableListView = (ExpandableListView) view.findViewById(R.id.offlineExpandableList);
        // adapter is created in onCreate, which runs before this view callback.
        expandableListView.setAdapter(adapter);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupClickListener(this);
    }

}
