/*
 * Robolectric tests of language choice: the tick on the current language, the confirm dialog that
 * only a different language raises, and the restart it triggers. The tests also cover how the
 * saved choice and the device locale decide the language of service URLs, titles and content. The
 * precedence rules are checked by calling SettingActivity's static helpers directly, and the
 * contact rows by the intents they start.
 */
package kz.lanlenex.kazpost.core;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kz.lanlenex.kazpost.app.MyActivity;
import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.app.SettingActivity;
import kz.lanlenex.kazpost.data.ArticlesDatabase;
import kz.lanlenex.kazpost.data.config.ServiceUrl;
import kz.lanlenex.kazpost.data.table.Faq;

/** Job 2: settings tick the language, a new one asks to restart, is saved and used on the next start; the links open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void newLanguageIsSavedAndAppliedAfterRestart() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A row counts as ticked when it has a drawable at the end position (index 2); English is
        // ticked before anything has been chosen.
        assertTicked(settings, R.id.language_en);
        // Picking the language already in use asks nothing: no fragment tagged confirm is added.
        settings.findViewById(R.id.language_en).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("confirm"));

        // A different language raises the confirm dialog, and its positive button saves the choice
        // and restarts the main screen.
        settings.findViewById(R.id.language_ru).performClick();
        shadowOf(getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("confirm");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(MyActivity.class.getName(), restart.getComponent().getClassName());
        // Only the CLEAR_TOP bit is compared, so other flags on the restart intent do not matter.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The restart intent is replayed into a new main screen, which now builds service URLs,
        // its title and the offline sections in Russian.
        MyActivity main = Robolectric.buildActivity(MyActivity.class, restart).setup().get();
        assertEquals("http://www.postal.example/ru/banner", ServiceUrl.buildUrl(main, "/banner"));
        assertEquals("Онлайн-услуги", main.getTitle());
        ServiceListsTest.assertTitles(ServiceListsTest.tab(main, 1).getExpandableListAdapter(), "Mail services (ru)", "Financial services (ru)", "Other services (ru)");
        // A fresh settings screen reads the saved choice and ticks Russian.
        assertTicked(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.language_ru);

        // The first settings screen still answers its contact rows: email starts ACTION_SENDTO
        // with a mailto: URI to the support address, the ibec row opens the ibec_site string, and
        // the forum row starts a VIEW intent.
        settings.findViewById(R.id.setting_email).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + settings.getString(R.string.support_email), mail.getDataString());
        settings.findViewById(R.id.ibec).performClick();
        assertEquals(settings.getString(R.string.ibec_site), shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.setting_forum).performClick();
        Intent forum = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, forum.getAction());
        assertEquals("forum.example", forum.getData().getHost());
    }

    @Test
    public void savedLanguageWinsAndLocaleIsTheFallback() {
        Context context = RuntimeEnvironment.getApplication();
        // de is not one of the app's languages, so URLs fall back to en.
        SettingActivity.setLocale(context, "de");
        assertEquals("http://www.postal.example/en/x", ServiceUrl.buildUrl(context, "/x"));
        // kz goes into URLs as it is, while getLanguageCode maps it to kaz.
        SettingActivity.setLocale(context, "kz");
        assertEquals("http://www.postal.example/kz/x", ServiceUrl.buildUrl(context, "/x"));
        assertEquals("kaz", SettingActivity.getLanguageCode(context));
        // A saved language beats the locale: with the locale still kz, URLs now use ru.
        SettingActivity.saveLanguage(context, "ru");
        assertEquals("http://www.postal.example/ru/x", ServiceUrl.buildUrl(context, "/x"));
    }

    /** A system locale in Kazakh ("kk") is the app's Kazakh ("kz"): ticked, and English can be chosen. */
    @Test
    @Config(qualifiers = "kk")
    public void kazakhSystemLocaleIsKazakh() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The kk qualifier gives the device a Kazakh locale, and the settings tick the app's kz
        // row for it.
        assertTicked(settings, R.id.language_kz);
        settings.findViewById(R.id.language_en).performClick();
        shadowOf(getMainLooper()).idle();
        // English differs from the ticked Kazakh, so choosing it raises the confirm dialog.
        assertNotNull(settings.getSupportFragmentManager().findFragmentByTag("confirm"));

        // the content is Kazakh too: the offline sections and the FAQ
        MyActivity main = Robolectric.buildActivity(MyActivity.class).setup().get();
        ServiceListsTest.assertTitles(ServiceListsTest.tab(main, 1).getExpandableListAdapter(), "Mail services (kz)", "Financial services (kz)", "Other services (kz)");
        List<Faq> faq = new ArrayList<>();
        // loadFaq fills the list passed in; with a Kazakh locale, its first entry's question and
        // answer come in Kazakh.
        new ArticlesDatabase(main).loadFaq(faq);
        assertEquals("How do I track a parcel? (kz) Enter the tracking code in the Track a parcel service. (kz)", faq.get(0).getContent() + " " + faq.get(0).getAnswer());
    }

    /**
     * Each of the three language rows must show the tick drawable exactly when it is the given
     * row.
     */
    private static void assertTicked(SettingActivity settings, int ticked) {
        for (int id : new int[]{R.id.language_en, R.id.language_ru, R.id.language_kz}) {
            assertEquals(id == ticked, ((TextView) settings.findViewById(id)).getCompoundDrawables()[2] != null);
        }
    }
}
