/*
 * Tests the FAQ screen reached through entry 2 of category 20. Questions appear as text views in
 * faq_holder, a tap opens the answer screen, the call-centre link starts a dial intent, and the
 * ask form is validated and then posted through SupportFormsTest.send. The second test waits until
 * the database holds three questions, then opens the screen again with the stubserver.faq.down
 * property set. It checks that the three stored questions are shown in alphabetical order.
 */
package kz.lanlenex.kazpost.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kz.lanlenex.kazpost.Async;
import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.app.others.FaqActivity;
import kz.lanlenex.kazpost.app.others.FaqAnswerActivity;
import kz.lanlenex.kazpost.data.ArticlesDatabase;
import kz.lanlenex.kazpost.data.table.Faq;
import stubserver.StubServer;

/** Job 7: questions from the server (stored, and shown from the store offline), answers, the ask form, the call link. */
@RunWith(RobolectricTestRunner.class)
public class FaqTest {
    /**
     * The answer text, line break included, is compared both on the answer screen and in the
     * intent extra.
     */
    private static final String ANSWER = "Within the country parcels take 3 to 5 days.\nAbroad up to 30 days.";

    @Before
    public void setUp() throws Exception {
        Async.startServer();
    }

    /** The FAQ entry (item 2) of category 20 opens the FAQ screen. */
    static FaqActivity openFaq() {
        // Goes through the list as a user would, so the FAQ screen gets the intent the list
        // builds.
        Intent intent = ContentListTest.tap(ContentListTest.list(20).setup().get(), 2);
        return Robolectric.buildActivity(FaqActivity.class, intent).setup().get();
    }

    static List<String> questions(FaqActivity faq) {
        LinearLayout holder = (LinearLayout) faq.findViewById(R.id.faq_holder);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < holder.getChildCount(); i++) {
            // Each child of faq_holder is cast to TextView, so the holder must hold only text
            // views.
            shown.add(((TextView) holder.getChildAt(i)).getText().toString());
        }
        return shown;
    }

    @Test
    public void questionsAnswersAskAndCall() throws Exception {
        FaqActivity faq = openFaq();
        // The online list shows just these two questions, in this order.
        Async.idleUntil(() -> questions(faq).equals(Arrays.asList("How long does a parcel take?", "Can I pay by card?")));
        ((LinearLayout) faq.findViewById(R.id.faq_holder)).getChildAt(0).performClick();
        // The answer screen is built from the intent that the tap recorded.
        FaqAnswerActivity answer = Robolectric.buildActivity(FaqAnswerActivity.class, shadowOf(faq).getNextStartedActivity()).setup().get();
        assertEquals("How long does a parcel take?", ((TextView) answer.findViewById(R.id.faq_answer_question)).getText().toString());
        assertEquals(ANSWER, ((TextView) answer.findViewById(R.id.faq_answer_text)).getText().toString());

        TextView call = (TextView) faq.findViewById(R.id.call_center_number);
        Spanned text = (Spanned) call.getText();
        // The number's text carries a ClickableSpan, and calling its onClick takes the place of a
        // tap on the link.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(call);
        Intent dial = shadowOf(faq).getNextStartedActivity();
        // Action and number are joined so that one assertion checks both.
        assertEquals(Intent.ACTION_DIAL + " tel:1490", dial.getAction() + " " + dial.getDataString());

        View form = faq.findViewById(android.R.id.content);
        // The ask form lives in the activity's content view and uses the quality form's field ids.
        SupportFormsTest.type(form, R.id.quality_question, "Where is my parcel?");
        SupportFormsTest.type(form, R.id.quality_name, "Asel");
        form.findViewById(R.id.form_send).performClick();
        // Sending without an email leaves an error on the email field.
        assertNotNull(((EditText) form.findViewById(R.id.quality_email)).getError());
        SupportFormsTest.type(form, R.id.quality_email, "asel@example.com");
        StubServer.Request sent = SupportFormsTest.send(faq, form,
                "www.shipping.example", "/services/faq/message/create");
        assertEquals("Where is my parcel?", sent.param("content_ru"));
        // profile_id carries the name typed into quality_name.
        assertEquals("Asel", sent.param("profile_id"));
    }

    @Test
    public void storedPublishedAnsweredQuestionsShowOffline() throws Exception {
        openFaq();
        ArticlesDatabase database = new ArticlesDatabase(RuntimeEnvironment.getApplication());
        List<Faq> stored = new ArrayList<>();
        Async.idleUntil(() -> {
            stored.clear();
            database.loadFaq(stored);
            return stored.size() == 3;
        });
        database.close();
        // The property is set only around the second open and cleared in finally, so it cannot
        // reach later tests.
        System.setProperty("stubserver.faq.down", "true");
        try {
            FaqActivity offline = openFaq();
            Async.idleUntil(() -> questions(offline).size() == 3);
            // Offline the questions come in alphabetical order, unlike the online list.
            assertEquals(Arrays.asList("Can I pay by card?", "How do I track a parcel?", "How long does a parcel take?"), questions(offline));
            ((LinearLayout) offline.findViewById(R.id.faq_holder)).getChildAt(2).performClick();
            // The third row passes its answer as the "answer" extra of the intent it starts.
            assertEquals(ANSWER, shadowOf(offline).getNextStartedActivity().getStringExtra("answer"));
        } finally {
            System.clearProperty("stubserver.faq.down");
        }
    }
}
