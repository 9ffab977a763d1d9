/*
 * Tests the two forms shown under articles 104 and 105 of category 21. article() opens an article
 * through ContentListTest, form() takes the view of the fragment in its container, and type()
 * fills one EditText. send() submits the form, dismisses the success dialog and returns the
 * request StubServer recorded. Each test first submits one invalid field and checks its error,
 * then corrects it and checks the posted parameters. The quality test also sends once more and
 * destroys the screen before the answer arrives.
 */
package kz.lanlenex.kazpost.content;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import kz.lanlenex.kazpost.Async;
import kz.lanlenex.kazpost.app.ContentActivity;
import kz.lanlenex.kazpost.app.R;
import stubserver.StubServer;

/** Job 6: the participation (item 104) and quality (item 105) forms under their articles. */
@RunWith(RobolectricTestRunner.class)
public class SupportFormsTest {
    @Before
    public void setUp() throws Exception {
        Async.startServer();
    }

    static ActivityController<ContentActivity> article(int id) {
        return ContentListTest.openArticle(ContentListTest.list(21).setup().get(), id);
    }

    static View form(ActivityController<ContentActivity> article) {
        // The form is the fragment in the article's container.
        return article.get().getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Sends the form, closes the success dialog (which closes the screen) and returns what the server got. */
    static StubServer.Request send(Activity activity, View form, String host, String path) throws Exception {
        // Counting first lets get(before) return the request this send made, even when earlier
        // sends are already recorded.
        int before = StubServer.received(host, path).size();
        form.findViewById(R.id.form_send).performClick();
        // Both must hold: the request reached the server and the success dialog is showing.
        Async.idleUntil(() -> StubServer.received(host, path).size() > before && ShadowAlertDialog.getLatestAlertDialog() != null);
        // Idling after the click lets the dismissal run before isFinishing is checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        return StubServer.received(host, path).get(before);
    }

    @Test
    public void participationFormPostsRegionAndCity() throws Exception {
        View form = form(article(104));
        Spinner city = (Spinner) form.findViewById(R.id.participation_city);
        ((Spinner) form.findViewById(R.id.participation_region)).setSelection(1);
        // Choosing a region loads its cities asynchronously, and three rows means they have
        // arrived.
        Async.idleUntil(() -> city.getCount() == 3);
        city.setSelection(1);
        type(form, R.id.participation_name, "Aigul");
        type(form, R.id.participation_second, "Nurlanovna");
        type(form, R.id.participation_last, "Sarsenova");
        type(form, R.id.participation_address, "5 Abai Avenue");
        type(form, R.id.participation_postal, "05001");
        type(form, R.id.participation_comment, "Please close my box");
        type(form, R.id.participation_email, "aigul@example.com");
        // Ticks the PO box option, which is posted as closing_po_box 1.
        form.findViewById(R.id.participation_po_box).performClick();
        form.findViewById(R.id.form_send).performClick();
        // A five-digit postal code is refused with an error on the field; the six-digit one below
        // is accepted.
        assertNotNull(((EditText) form.findViewById(R.id.participation_postal)).getError());

        type(form, R.id.participation_postal, "050010");
        StubServer.Request sent = send((Activity) form.getContext(), form, "www.mail-carrier.example", "/ru/requests/participation/create");
        // 15 and 1501 are the ids behind the chosen region and city rows, not their positions.
        assertEquals("15", sent.param("region_id"));
        assertEquals("1501", sent.param("city_id"));
        assertEquals("1", sent.param("closing_po_box"));
        assertEquals("050010", sent.param("index"));
    }

    @Test
    public void qualityFormPostsMessage() throws Exception {
        ActivityController<ContentActivity> article = article(105);
        View form = form(article);
        type(form, R.id.quality_question, "The parcel came late");
        type(form, R.id.quality_name, "Daniyar");
        // An address with nothing after the @ is refused.
        type(form, R.id.quality_email, "daniyar@");
        form.findViewById(R.id.form_send).performClick();
        assertNotNull(((EditText) form.findViewById(R.id.quality_email)).getError());

        type(form, R.id.quality_email, "daniyar@example.com");
        StubServer.Request sent = send((Activity) form.getContext(), form, "www.mail-carrier.example", "/services/quality/message/create");
        assertEquals("The parcel came late", sent.param("content_ru"));
        // user_id carries the email typed into quality_email.
        assertEquals("daniyar@example.com", sent.param("user_id"));

        // An answer that comes after the user has left the screen is dropped.
        String path = "/services/quality/message/create";
        int before = StubServer.received("www.mail-carrier.example", path).size();
        View send = form.findViewById(R.id.form_send);
        send.performClick();
        // The screen is destroyed while the request is still out, so its answer arrives after the
        // activity is gone.
        article.pause().stop().destroy();
        Async.idleUntil(() -> StubServer.received("www.mail-carrier.example", path).size() > before);
        // Passes once the send button is enabled again after the late answer.
        Async.idleUntil(send::isEnabled);
    }
}
