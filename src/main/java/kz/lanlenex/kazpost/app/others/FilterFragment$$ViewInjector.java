/*
 * Binds the filter form's views into a FilterFragment: three spinners, two text fields, the find
 * button, and an array of eight service check boxes. inject looks up each id in source and casts
 * it to the declared type. reset nulls the same seven fields.
 */
package kz.lanlenex.kazpost.app.others;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife.Finder;

import kz.lanlenex.kazpost.app.R;

public class FilterFragment$$ViewInjector
{
    /**
     * Every lookup is required, so a layout missing any id, including any of the eight boxes,
     * fails injection with the given description rather than leaving a null entry.
     */
    public static void inject( final Finder finder, final kz.lanlenex.kazpost.app.others.FilterFragment target, Object source )
    {
        View view;
        view = finder.findRequiredView( source, R.id.filter_type, "field 'filterType'" );
        target.filterType = (Spinner) view;
        view = finder.findRequiredView( source, R.id.filter_region, "field 'filterRegion'" );
        target.filterRegion = (Spinner) view;
        view = finder.findRequiredView( source, R.id.filter_city, "field 'filterCity'" );
        target.filterCity = (Spinner) view;
        view = finder.findRequiredView( source, R.id.filter_postal, "field 'filterPostal'" );
        target.filterPostal = (EditText) view;
        view = finder.findRequiredView( source, R.id.filter_street, "field 'filterStreet'" );
        target.filterStreet = (EditText) view;
        view = finder.findRequiredView( source, R.id.filter_find, "field 'actionFind'" );
        target.actionFind = (Button) view;
        // The array order follows the ids listed here, from post through IPO. FilterFragment maps
        // check box index i to OnlineServiceData.serviceNames[i], so this order must line up with
        // that table.
        target.filterServices = Finder.arrayOf(
            new CheckBox[] {
                (CheckBox) finder.findRequiredView( source, R.id.filter_post, "filterServices" ),
                (CheckBox) finder.findRequiredView( source, R.id.filter_ems, "filterServices" ),
                (CheckBox) finder.findRequiredView( source, R.id.filter_big, "filterServices" ),
                (CheckBox) finder.findRequiredView( source, R.id.filter_transfer, "filterServices" ),
                (CheckBox) finder.findRequiredView( source, R.id.filter_atm, "filterServices" ),
                (CheckBox) finder.findRequiredView( source, R.id.filter_special, "filterServices" ),
                (CheckBox) finder.findRequiredView( source, R.id.filter_package, "filterServices" ),
                (CheckBox) finder.findRequiredView( source, R.id.filter_ipo, "filterServices" )
            }
        );
    }

    /**
     * After reset the array field itself is null, so code that indexes filterServices must not run
     * until the next inject.
     */
    public static void reset( kz.lanlenex.kazpost.app.others.FilterFragment target )
    {
        target.filterType = null;
        target.filterRegion = null;
        target.filterCity = null;
        target.filterPostal = null;
        target.filterStreet = null;
        target.actionFind = null;
        target.filterServices = null;
    }
}
