/*
 * Checks a sender and receiver address form with Saripaar, then asks an HTTP endpoint for the
 * postcard price of the chosen country type before moving on. The Next menu item cancels requests
 * on httpClient and starts validation; the validator reports a failure through onValidationFailed
 * or success through onValidationSucceeded, which calls fetchPrice with the spinner position.
 * goToFinal packs the form into two User objects for PostcardFinalActivity, and the two find
 * buttons open the postal form screen.
 */
package kz.lanlenex.kazpost.app.postcard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.mobsandgeeks.saripaar.Validator;

import kz.lanlenex.kazpost.app.FormActivity;
import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.app.SettingActivity;
import kz.lanlenex.kazpost.data.config.OnlineServiceData;
import kz.lanlenex.kazpost.data.model.User;
import kz.lanlenex.kazpost.util.FormFieldHelper;

/**
 * Collects sender and receiver addresses; onValidationSucceeded fetches a price for the selected country type through
 * fetchPrice.
 */
public class PostcardAddressActivity extends android.support.v7.app.ActionBarActivity implements View.OnClickListener, Validator.ValidationListener, AdapterView.OnItemSelectedListener {
	/**
	 * Rules run by their order values, which follow the form from the sender's surname down to the
	 * receiver's postal code; the patronymic fields carry no rule and may stay empty.
	 */
	@com.mobsandgeeks.saripaar.annotation.Required(order = 1, messageResId = R.string.error_text) @InjectView(R.id.from_surname) EditText fromSurname;
	@com.mobsandgeeks.saripaar.annotation.Required(order = 2, messageResId = R.string.error_text) @InjectView(R.id.address_from_name) EditText fromName;
	@InjectView(R.id.from_patronymics) EditText fromPatronymics;

	@com.mobsandgeeks.saripaar.annotation.Required(order = 3, messageResId = R.string.error_text) @InjectView(R.id.from_country) EditText fromCountry;
	@com.mobsandgeeks.saripaar.annotation.Required(order = 4, messageResId = R.string.error_text) @InjectView(R.id.from_region) EditText fromRegion;
	@com.mobsandgeeks.saripaar.annotation.Required(order = 5, messageResId = R.string.error_text) @InjectView(R.id.from_city) EditText fromCity;
	@com.mobsandgeeks.saripaar.annotation.Required(order = 6, messageResId = R.string.error_text) @InjectView(R.id.from_street) EditText fromStreet;
	@com.mobsandgeeks.saripaar.annotation.Required(order = 7, messageResId = R.string.error_text) @InjectView(R.id.from_home) EditText fromBuilding;
	/**
	 * A postal code must be non-empty and at most 10 characters; the length rule runs after the
	 * required one.
	 */
	@com.mobsandgeeks.saripaar.annotation.Required(order = 8, messageResId = R.string.error_text) @com.mobsandgeeks.saripaar.annotation.TextRule(order = 9, maxLength = 10, messageResId = R.string.error_postal) @InjectView(R.id.from_index) EditText fromPostal;

	@com.mobsandgeeks.saripaar.annotation.Required(order = 10, messageResId = R.string.error_text) @InjectView(R.id.from_phone) EditText fromPhone;
	/**
	 * The email must be present and, as the next rule, must also pass the Email check.
	 */
	@com.mobsandgeeks.saripaar.annotation.Required(order = 12, messageResId = R.string.error_text) @com.mobsandgeeks.saripaar.annotation.Email(order = 13, messageResId=R.string.error_text) @InjectView(R.id.address_from_email) EditText fromEmail;

	@com.mobsandgeeks.saripaar.annotation.Required(order = 15, messageResId = R.string.error_text) @InjectView(R.id.to_name) EditText toName;
	@com.mobsandgeeks.saripaar.annotation.Required(order = 16, messageResId = R.string.error_text) @InjectView(R.id.to_surname) EditText toSurname;
	@InjectView(R.id.to_patronomics) EditText toPatronymics;

	/**
	 * The country-type spinner is checked by a Select rule that sits between the receiver's name
	 * and address fields.
	 */
	@com.mobsandgeeks.saripaar.annotation.Select(order = 17, messageResId = R.string.error_country)
	@InjectView(R.id.address_country_type) Spinner countryType;

	@com.mobsandgeeks.saripaar.annotation.Required(order = 18, messageResId = R.string.error_text) @InjectView(R.id.to_country) EditText toCountry;
	@com.mobsandgeeks.saripaar.annotation.Required(order = 19, messageResId = R.string.error_text) @InjectView(R.id.to_region) EditText toRegion;
	@com.mobsandgeeks.saripaar.annotation.Required(order = 20, messageResId = R.string.error_text) @InjectView(R.id.to_city) EditText toCity;
	@com.mobsandgeeks.saripaar.annotation.Required(order = 21, messageResId = R.string.error_text) @InjectView(R.id.to_street) EditText toStreet;
	@com.mobsandgeeks.saripaar.annotation.Required(order = 22, messageResId = R.string.error_text) @InjectView(R.id.to_home) EditText toBuilding;
	@com.mobsandgeeks.saripaar.annotation.Required(order = 23, messageResId = R.string.error_text) @com.mobsandgeeks.saripaar.annotation.TextRule(order = 24, maxLength = 10, messageResId = R.string.error_postal) @InjectView(R.id.to_postal) EditText toPostal;

	/**
	 * Reused across price requests; it is created on first use in fetchPrice.
	 */
	ProgressDialog progressDialog;
	/**
	 * Created in onCreate; Next cancels whatever it has pending, with interruption allowed, before
	 * validating.
	 */
	private com.loopj.android.http.AsyncHttpClient httpClient;
	private Validator validator;

	/**
	 * Returns the field's current text, which is an empty string for a blank field.
	 */
	private String readText(EditText editText) {
		return editText.getText().toString();
	}
	/**
	 * The sender gets email, phone and postal code; the receiver gets only a postal code, plus
	 * country type and price.
	 */
	void goToFinal(int type, int price) {
		Intent intent = new Intent(getApplicationContext(), PostcardFinalActivity.class);
		// The three-argument constructor takes phone, email and postal code in that order, so
		// swapping arguments would mislabel the sender.
		User sender = new User(readText(fromPhone), readText(fromEmail), readText(fromPostal));
		// Names go surname first, then given name, then patronymic, for both people.
		sender.setFullName(readText(fromSurname), readText(fromName), readText(fromPatronymics));
		sender.setAddress(readText(fromCountry), readText(fromRegion), readText(fromCity), readText(fromStreet), readText(fromBuilding));

		User receiver = new User(readText(toPostal));
		receiver.setFullName(readText(toSurname), readText(toName), readText(toPatronymics));
		receiver.setAddress(readText(toCountry), readText(toRegion), readText(toCity), readText(toStreet), readText(toBuilding));
		receiver.setType(type);
		// The price is stored on the receiver through setStatus.
		receiver.setStatus(price);

		intent.putExtra("sender", sender);
		intent.putExtra("receiver", receiver);
		startActivity(intent);
	}
	private void fetchPrice(int country) {
		// The spinner position is appended as the last path segment, so position 2 requests the
		// price path ending in /2.
		String url = "http://mail-office.example/ru/services/postcard/price/" + country;
		Log.e("countryType", "" + country); Log.e("URL", url);

		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		// The dialog is set so that neither Back nor an outside touch can cancel it, and this
		// setup is repeated for every price request.
		progressDialog.setMessage(getString(R.string.request_loading));
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);

		// the request runs on its own client, not on httpClient
		com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
		// Requests give up after 20000 ms, that is 20 seconds.
		client.setTimeout(20000);
		// PriceResponseHandler gets this activity and the same country index that built the URL.
		client.get(getApplicationContext(), url, new PriceResponseHandler(this, country));
	}
	@Override
	public void onValidationFailed(View failedView, com.mobsandgeeks.saripaar.Rule<?> failedRule) {
		String message = failedRule.getFailureMessage();
		// Text fields show the message inline through setError; any other failing view, here the
		// country spinner, gets a spinner error, a scroll to it and an alert Crouton.
		if (failedView instanceof EditText) {
			EditText editText = (EditText) failedView;
			editText.setError(message);
		} else {
			FormFieldHelper.setSpinnerError(failedView, message);
			FormFieldHelper.scrollToView(failedView, scrollView);
			de.keyboardsurfer.android.widget.crouton.Crouton.makeText(this, message, de.keyboardsurfer.android.widget.crouton.Style.ALERT).show();
		}
		// Focus moves to the failing view in both cases.
		failedView.requestFocus();
	}
	@Override
	public void onValidationSucceeded() {
		// The spinner position, not its label, identifies the country type to the price service.
		fetchPrice(countryType.getSelectedItemPosition());
	}

	@Override
	public void onClick(View v) {
		// Both find buttons share this handler and always open the Postal form; the form is looked
		// up by index and passed on by its enum name.
		int position = FormFieldHelper.indexOfForm(OnlineServiceData.Form.Postal);
		OnlineServiceData.Form form = OnlineServiceData.Form.values()[position];
		Intent intent = new Intent(this, FormActivity.class);
		intent.putExtra("form_position", form.name());
		startActivity(intent);
	}
	/**
	 * Used by onValidationFailed to bring a failing spinner into view.
	 */
	@InjectView(R.id.address_scroll) ScrollView scrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String language = SettingActivity.getSavedLanguage(this.getBaseContext());
		// A saved language is applied before the layout is set, so views are inflated after the
		// locale change.
		if (language != null) SettingActivity.setLocale(this.getBaseContext(), language);

		setContentView(R.layout.activity_postcard_address);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.title_fill_address);

		httpClient = new com.loopj.android.http.AsyncHttpClient();
		validator = new Validator(this);
		// Registers this activity to receive onValidationFailed and onValidationSucceeded from the
		// validator.
		validator.setValidationListener(this);

		// Injection runs after the validator is built but before any field is used; validation
		// itself only runs later, from the menu.
		ButterKnife.inject(this);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.item_spinner_item, getResources().getStringArray(R.array.country_types));
		countryType.setAdapter(adapter);
		countryType.setOnItemSelectedListener(this);

		findViewById(R.id.form_find).setOnClickListener(this);
		findViewById(R.id.form_find_to).setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.postcard, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Choosing position 1 copies that entry's label into the receiver country field; other
		// positions leave the field as the user typed it.
		if (position == 1) {
			toCountry.setText((String) parent.getItemAtPosition(position));
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final boolean val;
		switch (item.getItemId()) {
			case android.R.id.home:
				super.onBackPressed();
				val = true;
				break;
			case R.id.action_setting:
				Intent intent = new Intent(this, SettingActivity.class);
				startActivity(intent);
				val = super.onOptionsItemSelected(item);
				break;
			case R.id.action_next:
				// Pending requests on httpClient are cancelled before validation starts, and the
				// event is still passed to the superclass.
				httpClient.cancelAllRequests(true);
				validator.validate();
				val = super.onOptionsItemSelected(item);
				break;
			default:
				val = super.onOptionsItemSelected(item);
		}
		return val;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// All queued Crouton alerts are cancelled once the screen is no longer visible.
		de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons();
	}
}
