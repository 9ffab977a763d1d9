/*
 * Binds the views of the filial screen into the fields of a FilialActivity and clears them again.
 * inject looks up each view by layout id in source through the Finder and casts it to the field's
 * declared type. reset sets the same thirteen fields back to null. inject must run after the
 * layout holding these ids exists, and reset undoes exactly the fields that inject set.
 */
package kz.lanlenex.kazpost.app.others;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import kz.lanlenex.kazpost.app.R;

public class FilialActivity$$ViewInjector
{
    /**
     * findRequiredView fails with the given field description when an id is absent from source, so
     * a layout lacking any of these ids stops injection instead of leaving a null field. Each cast
     * must match the widget declared in the layout; for example, filial_holder must be a
     * SlidingUpPanelLayout and filial_star_open a Button.
     */
    public static void inject( final Finder finder, final kz.lanlenex.kazpost.app.others.FilialActivity target, Object source )
    {
        View view;
        view = finder.findRequiredView( source, R.id.filial_holder, "field 'slidingUpPanel'" );
        target.slidingUpPanel = (SlidingUpPanelLayout) view;
        view = finder.findRequiredView( source, R.id.filial_phone, "field 'filialPhone'" );
        target.filialPhone = (TextView) view;
        view = finder.findRequiredView( source, R.id.filial_title, "field 'filialTitle'" );
        target.filialTitle = (TextView) view;
        view = finder.findRequiredView( source, R.id.filial_email, "field 'filialEmail'" );
        target.filialEmail = (TextView) view;
        view = finder.findRequiredView( source, R.id.filial_address, "field 'filialAddress'" );
        target.filialAddress = (TextView) view;
        view = finder.findRequiredView( source, R.id.filial_duty, "field 'filialDuty'" );
        target.filialDuty = (TextView) view;
        view = finder.findRequiredView( source, R.id.filial_index, "field 'filialCode'" );
        target.filialCode = (TextView) view;
        view = finder.findRequiredView( source, R.id.filial_service_postal, "field 'servicePost'" );
        target.servicePost = (TextView) view;
        view = finder.findRequiredView( source, R.id.filial_service_ems, "field 'serviceEMS'" );
        target.serviceEMS = (TextView) view;
        view = finder.findRequiredView( source, R.id.filial_service_parce, "field 'serviceTransfer'" );
        target.serviceTransfer = (TextView) view;
        view = finder.findRequiredView( source, R.id.filial_service_atm, "field 'serviceATM'" );
        target.serviceATM = (TextView) view;
        view = finder.findRequiredView( source, R.id.filial_service_spec, "field 'serviceSpec'" );
        target.serviceSpec = (TextView) view;
        view = finder.findRequiredView( source, R.id.filial_star_open, "field 'ratingButton'" );
        target.ratingButton = (Button) view;
    }

    /**
     * Dropping every reference means the activity no longer holds views of a layout it has left.
     * Any use of these fields after reset and before another inject sees null.
     */
    public static void reset( kz.lanlenex.kazpost.app.others.FilialActivity target )
    {
        target.slidingUpPanel = null;
        target.filialPhone = null;
        target.filialTitle = null;
        target.filialEmail = null;
        target.filialAddress = null;
        target.filialDuty = null;
        target.filialCode = null;
        target.servicePost = null;
        target.serviceEMS = null;
        target.serviceTransfer = null;
        target.serviceATM = null;
        target.serviceSpec = null;
        target.ratingButton = null;
    }
}
