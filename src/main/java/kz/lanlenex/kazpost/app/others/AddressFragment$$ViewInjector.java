/*
 * Binds AddressFragment's list field to the view with the platform list id through ButterKnife's
 * finder, which fails if that view is absent. reset sets the field back to null.
 */
package kz.lanlenex.kazpost.app.others;

import android.widget.ListView;

import butterknife.ButterKnife;

public class AddressFragment$$ViewInjector
{

    public AddressFragment$$ViewInjector()
    {
    }

    public static void inject(ButterKnife.Finder finder, final AddressFragment target, Object source)
    {
        target.mListView = (ListView)finder.findRequiredView(source, android.R.id.list, "field 'mListView'");
    }

    public static void reset(AddressFragment target)
    {
        target.mListView = null;
    }
}
