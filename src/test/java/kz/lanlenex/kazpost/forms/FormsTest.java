/*
 * Robolectric tests that fill the courier, card and lost-parcel forms through their views, press
 * Send, and check the parameters the stub server received. The helpers share the activity that
 * open() stores: type, pick and date change fields, send waits for one new request, and
 * successClosesScreen confirms the result dialog. Spinner and dialog steps idle the main looper so
 * their listeners run, while steps that wait on the server use Async.idleUntil.
 */
package kz.lanlenex.kazpost.forms;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import kz.lanlenex.kazpost.Async;
import kz.lanlenex.kazpost.app.FormActivity;
import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.app.others.PostalFragment;
import kz.lanlenex.kazpost.data.config.ServiceUrl;
import stubserver.StubServer;
import stubserver.StubServer.Request;

/**
 * Every helper acts on the activity the last open() call stored, so each test must call open()
 * first.
 */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {
    /**
     * The controller is kept so a test can drive the screen's lifecycle, as the card test does
     * when it destroys the screen mid-request.
     */
    private ActivityController<FormActivity> controller;
    private FormActivity activity;

    /**
     * Runs before each test, ahead of open(), since the forms send their requests to the stub
     * server.
     */
    @Before
    public void startServer() throws Exception {
        Async.startServer();
    }

    /**
     * Opens the form the way the main screen does, naming it by its Form constant in
     * form_position, and idles so work posted during setup runs.
     */
    private void open(String form) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormActivity.class).putExtra("form_position", form);
        controller = Robolectric.buildActivity(FormActivity.class, intent).setup();
        activity = controller.get();
        shadowOf(getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The idle lets the spinner's selection listener run, which can show, hide or load other
     * fields.
     */
    private void pick(int id, int position) {
        ((Spinner) activity.findViewById(id)).setSelection(position);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Opens the field's date picker, sets the date and confirms it. The month is zero-based as in
     * Calendar, so (2024, 10, 5) is 5 November 2024.
     */
    private void date(int id, int year, int month, int day) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Requests the stub server has received on the main service host for a route. The path comes
     * from ServiceUrl.buildUrl, so it carries the same language prefix the app uses.
     */
    private List<Request> sent(String route) {
        return StubServer.received("www.postal.example", Uri.parse(ServiceUrl.buildUrl(activity, route)).getPath());
    }

    /**
     * Counts earlier requests, presses Send, waits until the count grows, and returns the first
     * new one; with 2 earlier requests it returns index 2.
     */
    private Request send(String route) throws Exception {
        int before = sent(route).size();
        activity.findViewById(R.id.form_send).performClick();
        Async.idleUntil(() -> sent(route).size() > before);
        return sent(route).get(before);
    }

    /**
     * Waits for the result dialog fragment with this tag, checks that it shows request_success,
     * and checks that its positive button finishes the screen.
     */
    private void successClosesScreen(String tag) throws Exception {
        Async.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        assertEquals(activity.getString(R.string.request_success), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Fills every courier field for the given year: the date is 5 January, and the phone is typed
     * as 7 followed by 7011234567. Picking region 1 makes the city list load, and a city is picked
     * only after that list holds three entries.
     */
    private void fillCourier(int year) throws Exception {
        pick(R.id.form_post_type, 2);
        type(R.id.form_post_count, "1");
        type(R.id.form_post_l, "30");
        type(R.id.form_post_h, "20");
        type(R.id.form_post_w, "10");
        type(R.id.form_post_weight, "2");
        pick(R.id.form_payment_type, 1);
        date(R.id.form_courier_time, year, 0, 5);
        pick(R.id.form_time, 1);
        type(R.id.form_second_name, "Abaev");
        type(R.id.form_first_name, "Arman");
        type(R.id.form_last_name, "Serikovich");
        type(R.id.form_email, "arman@mail.example");
        EditText phone = (EditText) activity.findViewById(R.id.form_phone);
        phone.setText("7");
        phone.append("7011234567");
        type(R.id.form_address, "Abay 1");
        type(R.id.form_comment, "Two boxes");
        pick(R.id.form_region_id, 1);
        Spinner city = (Spinner) activity.findViewById(R.id.form_city_id);
        Async.idleUntil(() -> city.getAdapter().getCount() == 3);
        pick(R.id.form_city_id, 1);
    }

    /**
     * Taps the first clickable span in the call-centre text and checks that it starts a dial
     * intent with a tel: URI.
     */
    private void dialsCallCentre() {
        TextView call = (TextView) activity.findViewById(R.id.call_center_number);
        ((Spanned) call.getText()).getSpans(0, call.length(), ClickableSpan.class)[0].onClick(call);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:1490", dial.getDataString());
    }

    @Test
    public void courierRequestIsSent() throws Exception {
        open("Courier");
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        fillCourier(year);
        // Replaces fillCourier's time slot: position 2 is sent as hour 13.
        pick(R.id.form_time, 2);
        // User type 2 shows the company field and is sent as user_type 1.
        pick(R.id.form_user_type, 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.form_company).getVisibility());
        type(R.id.form_company, "ACME");
        Request request = send("/services/courier/message/create");
        // Region position 1 is sent as id 15, and city position 1 as 1501.
        assertEquals("15", request.param("region_id"));
        assertEquals("1501", request.param("city_id"));
        // The date picked as (year, 0, 5) is sent as day/month/year with a one-based month, that
        // is 05/01/<year>.
        assertEquals("05/01/" + year, request.param("courier_time"));
        assertEquals("13", request.param("hour"));
        // The typed 77011234567 is sent without its first digit, as 7011234567.
        assertEquals("7011234567", request.param("phone"));
        assertEquals("1", request.param("user_type"));
        assertEquals("ACME", request.param("company_name"));
        dialsCallCentre();
        successClosesScreen("courier result");
    }

    @Test
    public void courierRulesAndRejectedRequest() throws Exception {
        open("Courier");
        // Last year's date is used here, and this request ends with the error message further
        // down.
        fillCourier(Calendar.getInstance().get(Calendar.YEAR) - 1);
        pick(R.id.form_user_type, 1);
        // User type 1 hides the company field; text typed into it anyway is sent as an empty
        // company_name, with user_type 0.
        assertEquals(View.GONE, activity.findViewById(R.id.form_company).getVisibility());
        type(R.id.form_company, "ACME");
        String route = "/services/courier/message/create";
        // Taking the count before the empty-address attempt shows that attempt sent nothing,
        // because after the valid send the count is exactly one higher.
        int before = sent(route).size();
        type(R.id.form_address, "");
        activity.findViewById(R.id.form_send).performClick();
        shadowOf(getMainLooper()).idle();
        // An empty required field gets the alert_empty error, and the form is not sent.
        assertEquals(activity.getString(R.string.alert_empty), ((EditText) activity.findViewById(R.id.form_address)).getError().toString());
        type(R.id.form_address, "Abay 1");
        Request request = send(route);
        assertEquals(before + 1, sent(route).size());
        assertEquals("Abay 1", request.param("address"));
        assertEquals("0", request.param("user_type"));
        assertEquals("", request.param("company_name"));
        // The error appears as a message on the screen, and the screen stays open so the user can
        // try again.
        Async.idleUntil(() -> Async.shows(activity, activity.getString(R.string.request_error)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cardRequestIsSent() throws Exception {
        open("Card");
        pick(R.id.form_card_type, 1);
        pick(R.id.form_card_system, 2);
        pick(R.id.form_region_id, 2);
        type(R.id.form_post_office, "010000");
        type(R.id.form_code_word, "Sky");
        pick(R.id.form_sex, 1);
        // (1985, 2, 7) is 7 March 1985, sent as 07/03/1985.
        date(R.id.form_birth_date, 1985, 2, 7);
        pick(R.id.form_family_status, 1);
        type(R.id.form_second_name, "Abaev");
        type(R.id.form_first_name, "Arman");
        type(R.id.form_id_second_name, "Abaev");
        type(R.id.form_id_first_name, "Arman");
        pick(R.id.form_id_type, 1);
        type(R.id.form_id_number, "012345678");
        date(R.id.form_id_create_date, 2015, 5, 1);
        type(R.id.form_creator_name, "MVD");
        type(R.id.form_iin_number, "850307300123");
        type(R.id.form_registration_address, "Abay 1");
        type(R.id.form_living_address, "Abay 1");
        type(R.id.form_phone, "+77172123456");
        type(R.id.form_mobile_phone, "+77011234567");
        type(R.id.form_email, "arman@mail.example");
        ((CheckBox) activity.findViewById(R.id.form_confirm)).setChecked(true);
        // Find starts a postal-code search, which is a FormActivity hosting PostalFragment in its
        // container.
        activity.findViewById(R.id.form_find).performClick();
        Intent postal = shadowOf(activity).getNextStartedActivity();
        FormActivity search = Robolectric.buildActivity(FormActivity.class, postal).setup().get();
        assertTrue(search.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PostalFragment);
        dialsCallCentre();
        Request request = send("/services/card/message/create");
        // Region position 2 is sent as id 16, card system position 2 as id 2, and the mobile
        // number +77011234567 without its +7.
        assertEquals("16", request.param("region_id"));
        assertEquals("2", request.param("card_system_id"));
        assertEquals("07/03/1985", request.param("birth_date"));
        assertEquals("7011234567", request.param("mobile_phone"));
        successClosesScreen("card result");

        // An answer that comes after the user has left the screen is dropped.
        int before = sent("/services/card/message/create").size();
        // Send is pressed again and the screen is destroyed before the answer comes. The test then
        // waits for the request to reach the server and for this Send view to be enabled again.
        View send = activity.findViewById(R.id.form_send);
        send.performClick();
        controller.pause().stop().destroy();
        Async.idleUntil(() -> sent("/services/card/message/create").size() > before);
        Async.idleUntil(send::isEnabled);
    }

    @Test
    public void lostRequestIsSent() throws Exception {
        open("Lost");
        Spinner country = (Spinner) activity.findViewById(R.id.form_country);
        // The country list fills only after the form opens, and it must hold all 9 entries before
        // a position is picked.
        Async.idleUntil(() -> country.getAdapter().getCount() == 9);
        pick(R.id.form_country, 2);
        assertEquals("Russia", country.getSelectedItem().toString());
        type(R.id.form_post, "RR123456789KZ");
        date(R.id.form_mailing_date, 2024, 10, 5);
        type(R.id.form_destination, "Moscow");
        type(R.id.form_name, "Arman");
        type(R.id.form_surname, "Abaev");
        type(R.id.form_patronymics, "Serikovich");
        type(R.id.form_comment, "Not delivered");
        type(R.id.form_email, "arman@mail.example");
        dialsCallCentre();
        Request request = send("/services/postsearch/message/create");
        // Russia is sent by its code, RU.
        assertEquals("RU", request.param("country_id"));
        assertEquals("RR123456789KZ", request.param("track_number"));
        assertEquals("05/11/2024", request.param("mail_send_date"));
        successClosesScreen("lost package");
    }
}
