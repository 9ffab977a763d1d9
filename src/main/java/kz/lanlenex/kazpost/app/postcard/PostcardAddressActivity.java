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

import com.mobsandgeeks.saripaar.ab;
import com.mobsandgeeks.saripaar.x;

import kz.lanlenex.kazpost.app.FormActivity;
import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.app.SettingActivity;
import kz.lanlenex.kazpost.data.config.OnlineServiceData;
import kz.lanlenex.kazpost.data.model.User;
import kz.lanlenex.kazpost.util.FormFieldHelper;

/**
 * Collects sender and receiver addresses; d_ fetches a price for the selected country type through
 * fetchPrice.
 */
public class PostcardAddressActivity extends android.support.v7.a.g implements View.OnClickListener, ab, AdapterView.OnItemSelectedListener {
	@com.mobsandgeeks.saripaar.annotation.g(a = 1, d = R.string.error_text) @InjectView(R.id.from_surname) EditText fromSurname;
	@com.mobsandgeeks.saripaar.annotation.g(a = 2, d = R.string.error_text) @InjectView(R.id.address_from_name) EditText fromName;
	/**
	 * Patronymic fields carry no rule annotation, unlike the other name fields.
	 */
	@InjectView(R.id.from_patronymics) EditText fromPatronymics;

	@com.mobsandgeeks.saripaar.annotation.g(a = 3, d = R.string.error_text) @InjectView(R.id.from_country) EditText fromCountry;
	@com.mobsandgeeks.saripaar.annotation.g(a = 4, d = R.string.error_text) @InjectView(R.id.from_region) EditText fromRegion;
	@com.mobsandgeeks.saripaar.annotation.g(a = 5, d = R.string.error_text) @InjectView(R.id.from_city) EditText fromCity;
	@com.mobsandgeeks.saripaar.annotation.g(a = 6, d = R.string.error_text) @InjectView(R.id.from_street) EditText fromStreet;
	@com.mobsandgeeks.saripaar.annotation.g(a = 7, d = R.string.error_text) @InjectView(R.id.from_home) EditText fromBuilding;
	@com.mobsandgeeks.saripaar.annotation.g(a = 8, d = R.string.error_text) @com.mobsandgeeks.saripaar.annotation.i(a = 9, c = 10, f = R.string.error_postal) @InjectView(R.id.from_index) EditText fromPostal;

	@com.mobsandgeeks.saripaar.annotation.g(a = 10, d = R.string.error_text) @InjectView(R.id.from_phone) EditText fromPhone;
	@com.mobsandgeeks.saripaar.annotation.g(a = 12, d = R.string.error_text) @com.mobsandgeeks.saripaar.annotation.c(a = 13, c=R.string.error_text) @InjectView(R.id.address_from_email) EditText fromEmail;

	@com.mobsandgeeks.saripaar.annotation.g(a = 15, d = R.string.error_text) @InjectView(R.id.to_name) EditText toName;
	@com.mobsandgeeks.saripaar.annotation.g(a = 16, d = R.string.error_text) @InjectView(R.id.to_surname) EditText toSurname;
	@InjectView(R.id.to_patronomics) EditText toPatronymics;

	@com.mobsandgeeks.saripaar.annotation.h(a = 17, d = R.string.error_country)
	@InjectView(R.id.address_country_type) Spinner countryType;

	@com.mobsandgeeks.saripaar.annotation.g(a = 18, d = R.string.error_text) @InjectView(R.id.to_country) EditText toCountry;
	@com.mobsandgeeks.saripaar.annotation.g(a = 19, d = R.string.error_text) @InjectView(R.id.to_region) EditText toRegion;
	@com.mobsandgeeks.saripaar.annotation.g(a = 20, d = R.string.error_text) @InjectView(R.id.to_city) EditText toCity;
	@com.mobsandgeeks.saripaar.annotation.g(a = 21, d = R.string.error_text) @InjectView(R.id.to_street) EditText toStreet;
	@com.mobsandgeeks.saripaar.annotation.g(a = 22, d = R.string.error_text) @InjectView(R.id.to_home) EditText toBuilding;
	@com.mobsandgeeks.saripaar.annotation.g(a = 23, d = R.string.error_text) @com.mobsandgeeks.saripaar.annotation.i(a = 24, c = 10, f = R.string.error_postal) @InjectView(R.id.to_postal) EditText toPostal;

	ProgressDialog progressDialog;
	private com.loopj.android.http.b_2 httpClient;
	private x validator;

	private String readText(EditText editText) {
		return editText.getText().toString();
	}
	/**
	 * The sender gets email, phone and postal code; the receiver gets only a postal code, plus
	 * subject and price.
	 */
	private void goToFinal(int subject, int price) {
		Intent intent = new Intent(getApplicationContext(), PostcardFinalActivity.class);
		User sender = new User(readText(fromEmail), readText(fromPhone), readText(fromPostal));
		sender.setFullName(readText(fromName), readText(fromSurname), readText(fromPatronymics));
		sender.setAddress(readText(fromCountry), readText(fromRegion), readText(fromCity), readText(fromStreet), readText(fromBuilding));

		User receiver = new User(readText(toPostal));
		receiver.setFullName(readText(toName), readText(toSurname), readText(toPatronymics));
		receiver.setAddress(readText(toCountry), readText(toRegion), readText(toCity), readText(toStreet), readText(toBuilding));
		receiver.setSubject(subject);
		receiver.setPrice(price);

		intent.putExtra("sender", sender);
		intent.putExtra("receiver", receiver);
		startActivity(intent);
	}
	/**
	 * country is the spinner position, so position 1 requests ".../price/1".
	 */
	private void fetchPrice(int country) {
		String url = "http://mail-office.example/ru/services/postcard/price/" + country;
		Log.e("countryType", "" + country); Log.e("URL", url);

		// Created once and reused; it cannot be dismissed by back or by touching outside.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(getString(R.string.request_loading));
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);

		// the request runs on its own client, not on httpClient
		com.loopj.android.http.b_2 client = new com.loopj.android.http.b_2();
		client.a(20000);
		client.a(getApplicationContext(), url, new PriceResponseHandler(this, country));
	}
	@Override
	public void a(View failedView, com.mobsandgeeks.saripaar.c<?> failedRule) {
		String message = failedRule.a();
		if (failedView instanceof EditText) {
			EditText editText = (EditText) failedView;
			editText.setError(message);
		} else {
			FormFieldHelper.setSpinnerError(failedView, message);
			FormFieldHelper.scrollToView(failedView, scrollView);
			b.a.a.a.a.d.a(this, message, b.a.a.a.a.i.a).b();
		}
		failedView.requestFocus();
	}
	@Override
	public void d_() {
		// The spinner position, not its label, is sent as the country.
		fetchPrice(countryType.getSelectedItemPosition());
	}

	@Override
	public void onClick(View v) {
		// Both find buttons open the same form, whichever one was tapped.
		int position = FormFieldHelper.indexOfForm(OnlineServiceData.Form.Postal);
		// The index must lie within Form.values(), or the lookup throws.
		OnlineServiceData.Form form = OnlineServiceData.Form.values()[position];
		Intent intent = new Intent(this, FormActivity.class);
		intent.putExtra("form_position", form.name());
		startActivity(intent);
	}
	@InjectView(R.id.address_scroll) ScrollView scrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String language = SettingActivity.getSavedLanguage(this.getBaseContext());
		if (language != null) SettingActivity.setLocale(this.getBaseContext(), language);

		setContentView(R.layout.activity_postcard_address);
		g().a(true);
		g().b(R.string.title_fill_address);

		httpClient = new com.loopj.android.http.b_2();
		validator = new x(this);
		validator.a(this);

		// Runs before the spinner setup below, which needs countryType bound.
		ButterKnife.inject(this);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.item_spinner_item, getResources().getStringArray(R.array.country_types));
		countryType.setAdapter(adapter);
		countryType.setOnItemSelectedListener(this);

		// The sender and receiver buttons share one listener.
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
		// Only position 1 copies the spinner label into toCountry; other positions leave that
		// field untouched.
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
			// Next only hands off to the validator; nothing else is done here.
			case R.id.action_next:
				httpClient.a(true);
				validator.a();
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
		b.a.a.a.a.d.a();
	}
}
