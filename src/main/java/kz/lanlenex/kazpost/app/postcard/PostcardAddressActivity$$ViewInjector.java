/*
 * Copies the 22 form views of PostcardAddressActivity out of the inflated layout into its fields
 * when ButterKnife.inject runs, and nulls the same 22 fields in reset. Each field's declared type
 * decides the cast: the scroll container, the country-type spinner, and an EditText for every
 * sender and receiver text field.
 */
package kz.lanlenex.kazpost.app.postcard;

import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import butterknife.ButterKnife.Finder;

import kz.lanlenex.kazpost.app.R;

public class PostcardAddressActivity$$ViewInjector {
  public static void inject(Finder finder, final PostcardAddressActivity target, Object source) {
    // findRequiredView raises an error naming the quoted field if the layout lacks the id, so
    // renaming an id in the layout has to be mirrored here.
    target.scrollView = (ScrollView) finder.findRequiredView(source, R.id.address_scroll, "field 'scrollView'");
    target.fromSurname = (EditText) finder.findRequiredView(source, R.id.from_surname, "field 'fromSurname'");
    // Several ids differ from their field names, as here and for fromBuilding, fromPostal and
    // toPatronymics; the id, not the field name, is what the layout must contain.
    target.fromName = (EditText) finder.findRequiredView(source, R.id.address_from_name, "field 'fromName'");
    target.fromPatronymics = (EditText) finder.findRequiredView(source, R.id.from_patronymics, "field 'fromPatronymics'");
    target.fromCountry = (EditText) finder.findRequiredView(source, R.id.from_country, "field 'fromCountry'");
    target.fromRegion = (EditText) finder.findRequiredView(source, R.id.from_region, "field 'fromRegion'");
    target.fromCity = (EditText) finder.findRequiredView(source, R.id.from_city, "field 'fromCity'");
    target.fromStreet = (EditText) finder.findRequiredView(source, R.id.from_street, "field 'fromStreet'");
    target.fromBuilding = (EditText) finder.findRequiredView(source, R.id.from_home, "field 'fromBuilding'");
    target.fromPostal = (EditText) finder.findRequiredView(source, R.id.from_index, "field 'fromPostal'");
    target.fromPhone = (EditText) finder.findRequiredView(source, R.id.from_phone, "field 'fromPhone'");
    target.fromEmail = (EditText) finder.findRequiredView(source, R.id.address_from_email, "field 'fromEmail'");
    target.toName = (EditText) finder.findRequiredView(source, R.id.to_name, "field 'toName'");
    target.toSurname = (EditText) finder.findRequiredView(source, R.id.to_surname, "field 'toSurname'");
    target.toPatronymics = (EditText) finder.findRequiredView(source, R.id.to_patronomics, "field 'toPatronymics'");
    // Apart from scrollView, this is the only field that is not a text box; the cast means the
    // view with this id has to be a Spinner.
    target.countryType = (Spinner) finder.findRequiredView(source, R.id.address_country_type, "field 'countryType'");
    target.toCountry = (EditText) finder.findRequiredView(source, R.id.to_country, "field 'toCountry'");
    target.toRegion = (EditText) finder.findRequiredView(source, R.id.to_region, "field 'toRegion'");
    target.toCity = (EditText) finder.findRequiredView(source, R.id.to_city, "field 'toCity'");
    target.toStreet = (EditText) finder.findRequiredView(source, R.id.to_street, "field 'toStreet'");
    target.toBuilding = (EditText) finder.findRequiredView(source, R.id.to_home, "field 'toBuilding'");
    target.toPostal = (EditText) finder.findRequiredView(source, R.id.to_postal, "field 'toPostal'");
  }

  public static void reset(PostcardAddressActivity target) {
    // Clears every reference set by inject, in the same order, so the activity no longer holds the
    // views.
    target.scrollView = null;
    target.fromSurname = null;
    target.fromName = null;
    target.fromPatronymics = null;
    target.fromCountry = null;
    target.fromRegion = null;
    target.fromCity = null;
    target.fromStreet = null;
    target.fromBuilding = null;
    target.fromPostal = null;
    target.fromPhone = null;
    target.fromEmail = null;
    target.toName = null;
    target.toSurname = null;
    target.toPatronymics = null;
    target.countryType = null;
    target.toCountry = null;
    target.toRegion = null;
    target.toCity = null;
    target.toStreet = null;
    target.toBuilding = null;
    target.toPostal = null;
  }
}
