/*
 * Feeds an expandable list with sections as groups and their categories as children. A child is
 * found by taking the section at the group position, reading its id and looking up that id in the
 * sparse array of category lists. Group and child rows are recycled through holders stored as view
 * tags. Each header also gets the icon at its position and an indicator set from its expansion
 * state and child count.
 */
package kz.lanlenex.kazpost.view.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.data.table.Category;
import kz.lanlenex.kazpost.data.table.Section;

/**
 * Адаптер секций и категорий.
 */
public class SectionCategoryAdapter extends BaseExpandableListAdapter {

    private Context context;

    private List<Section> sections;
    /**
     * Keyed by section id, not by group position; every shown section's id needs an entry, since a
     * missing key gives a null list to the lookups below.
     */
    private SparseArray<List<Category>> categories;
    /**
     * Drawable resource ids indexed by group position, so there must be at least as many as there
     * are sections.
     */
    private int[] icons;

    /**
     * @param context    Контекст
     * @param sections   Группы/секции
     * @param categories Категории
     * @param icons      Иконки
     */
    public SectionCategoryAdapter(Context context, List<Section> sections, SparseArray<List<Category>> categories, int[] icons) {
        this.context = context;
        this.sections = sections;
        this.categories = categories;
        this.icons = icons;
    }


    /**
     * Puts an arrow or plus drawable at the end of the title and sets its color. With zero or one
     * child the plain arrow in black is used whatever the expansion; with more, e.g. 3 children,
     * an expanded group shows the active plus in the app color and a collapsed one the plain plus
     * in black.
     */
    private void updateIndicator(TitleHolder holder, boolean expanded, int size) {
        int drawable;
        int color;
        if (size <= 1) {
            drawable = R.drawable.icon_arrow;
            color = context.getResources().getColor(android.R.color.black);
        } else if (expanded) {
            drawable = R.drawable.icon_plus_active;
            color = context.getResources().getColor(R.color.appDefault);
        } else {
            drawable = R.drawable.icon_plus;
            color = context.getResources().getColor(android.R.color.black);
        }

        holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
        holder.title.setTextColor(color);
    }

    /**
     * Two lookups: the section at the group position gives an id, the id gives the list, and the
     * child position picks the category.
     */
    public Category getCategory(int groupPosition, int childPosition) {
        return categories.get(sections.get(groupPosition).getId()).get(childPosition);
    }

    public Section getSection(int groupPosition) {
        return sections.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getCategory(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just positions within the group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Category item = getCategory(groupPosition, childPosition);

        CategoryHolder holder;
        if (convertView == null) {
            holder = new CategoryHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expanded, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.item_service_title);
            convertView.setTag(holder);
        } else {
            holder = (CategoryHolder) convertView.getTag();
        }

        holder.title.setText(item.getLocalizedTitle());

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same id lookup as getCategory; the result sets how many child rows the list
        // requests and drives the header indicator.
        return categories.get(sections.get(groupPosition).getId()).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getSection(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return sections.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Section item = getSection(groupPosition);
        int childrenCount = getChildrenCount(groupPosition);

        GroupHolder holder;
        // A new row is inflated and its views found once; a recycled row brings back its
        // GroupHolder from the tag.
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_offline_header_icon, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.expandable_list_header);
            holder.icon = (ImageView) convertView.findViewById(R.id.expandable_list_header_icon);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        // Set on every bind, because a recycled header may still show another group's icon.
        holder.icon.setImageResource(icons[groupPosition]);
        holder.title.setText(item.getLocalizedTitle());
        // Also run on every bind, so a recycled header does not keep the indicator or color of the
        // group it showed before.
        updateIndicator(holder, isExpanded, childrenCount);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they do not follow items when the lists change.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every category row can be selected.
        return true;
    }
}
