/*
 * Drives the calculator screens under Robolectric. open() starts the form list, taps a calculator
 * row and builds the activity that the tap launched, then waits until the first spinner holds the
 * asset's rows. The spinners form a chain in which each choice enables the next one. pick() walks
 * that chain in order, pickIn() changes a single spinner later, and sum() fills the fields, clicks
 * calculate and reads the result text. Each test checks a total against a tariff formula worked
 * out in its comment.
 */
package kz.lanlenex.kazpost.calculator;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kz.lanlenex.kazpost.Async;
import kz.lanlenex.kazpost.app.FormActivity;
import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.app.SettingActivity;
import kz.lanlenex.kazpost.app.calculator.CalculatorActivity;
import kz.lanlenex.kazpost.data.config.OnlineServiceData;

/** Job 16: Form.Calculator -> CalculatorListFragment -> CalculatorActivity, over assets/calculators. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
    /**
     * Spinner ids in chain order; pick and pickIn index into this array by level.
     */
    private static final int[] SPINNERS = {R.id.calculator_1, R.id.calculator_2, R.id.calculator_3,
            R.id.calculator_4, R.id.calculator_5, R.id.calculator_6};

    /**
     * The default locale is saved here and put back after each test, so a test that changes the
     * language does not affect the next one.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /** Taps row "row" of the calculator list as the online services list opens it, and waits for the asset. */
    private Activity open(int row) throws Exception {
        Intent form = new Intent(RuntimeEnvironment.getApplication(), FormActivity.class)
                .putExtra("form_position", OnlineServiceData.Form.Calculator.name());
        Activity list = Robolectric.buildActivity(FormActivity.class, form).setup().get();
        // Runs the queued main-looper work so the list is populated before a row is tapped.
        shadowOf(getMainLooper()).idle();
        ListView rows = (ListView) list.findViewById(R.id.calculator_types);
        rows.performItemClick(null, row, row);
        Activity calc = Robolectric.buildActivity(CalculatorActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The screen title must equal the text of the tapped row.
        assertEquals(rows.getAdapter().getItem(row), calc.getTitle());
        Spinner first = (Spinner) calc.findViewById(R.id.calculator_1);
        // A count of 1 is the bare first row, as rowZeroTrimsDeeperSpinners also expects. A higher
        // count means the asset's rows have arrived, and since they load asynchronously the test
        // has to wait.
        Async.idleUntil(() -> first.getAdapter().getCount() > 1);
        // Before any choice is made, the second spinner and the calculate button must both be
        // disabled.
        assertFalse(calc.findViewById(R.id.calculator_2).isEnabled());
        assertFalse(calc.findViewById(R.id.calculate).isEnabled());
        return calc;
    }

    /** Picks rows[i] in the i-th spinner, each of which must have been enabled by the one before. */
    private static void pick(Activity calc, int... rows) {
        for (int i = 0; i < rows.length; i++) {
            Spinner spinner = (Spinner) calc.findViewById(SPINNERS[i]);
            // Each level must already be enabled by the choice before it, so rows must give a
            // value for every level in order.
            assertTrue(spinner.isEnabled());
            spinner.setSelection(rows[i]);
            // Idling lets the selection listener run, so it can fill and enable the next spinner
            // before the loop checks it.
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * Changes one spinner without checking that it is enabled, for re-picking after the chain is
     * already filled.
     */
    private static void pickIn(Activity calc, int spinner, int row) {
        ((Spinner) calc.findViewById(SPINNERS[spinner])).setSelection(row);
        shadowOf(getMainLooper()).idle();
    }

    private static String sum(Activity calc, String weight, String amount) {
        // A null weight leaves the field as it is, either empty or holding what an earlier call
        // typed.
        if (weight != null)
            ((EditText) calc.findViewById(R.id.calculator_weight)).setText(weight);
        ((EditText) calc.findViewById(R.id.calculator_amount)).setText(amount);
        // Fails here if the choices made so far left calculate disabled.
        assertTrue(calc.findViewById(R.id.calculate).isEnabled());
        calc.findViewById(R.id.calculate).performClick();
        // The sum is read right after the click, so the result must be shown during the click
        // itself.
        return ((TextView) calc.findViewById(R.id.calculator_sum)).getText().toString();
    }

    @Test
    public void correspondenceInSettingsLanguageAddsDeclaredValue() throws Exception {
        // The language is stored before the screen opens, and the rows come out in Russian.
        SettingActivity.saveLanguage(RuntimeEnvironment.getApplication(), "ru");
        Activity calc = open(0);
        assertEquals("По Казахстану", ((Spinner) calc.findViewById(R.id.calculator_1)).getItemAtPosition(1).toString());
        // Letter with declared value, ground, up to 100 g: 300 + 5000 / 100
        pick(calc, 1, 1, 2, 1, 1, 2);
        // 300 + 5000 / 100 = 300 + 50 = 350.
        assertEquals("350 KZT", sum(calc, null, "5000"));
    }

    @Test
    public void parcelsStepOverMore() throws Exception {
        Activity calc = open(1);
        // Almaty region, zone 3, air, each kg over 2: (5 - 2) * 350 + 1700 + 2000 / 100
        pick(calc, 1, 3, 2, 3);
        // 3 * 350 = 1050; plus 1700 is 2750; plus 2000 / 100 = 20 gives 2770.
        assertEquals("2770 KZT", sum(calc, "5", "2000"));
    }

    @Test
    public void acrossWithBlankAmount() throws Exception {
        Activity calc = open(2);
        // Parcel up to 2 kg, Almaty to Aktobe (zone 2)
        pick(calc, 1, 2, 1, 4);
        // A blank amount adds nothing, so the total is the zone's base tariff alone.
        assertEquals("1050 KZT", sum(calc, null, ""));
    }

    @Test
    public void outsideStepsOverMore() throws Exception {
        Activity calc = open(3);
        // Parcel, each kg over 2, USA (zone 2): (4 - 2) * 2200 + 8400 + 10000 / 100
        pick(calc, 1, 3, 4);
        // 2 * 2200 = 4400; plus 8400 is 12800; plus 10000 / 100 = 100 gives 12900.
        assertEquals("12900 KZT", sum(calc, "4", "10000"));
    }

    @Test
    public void weightFormulaFollowsTheChosenRow() throws Exception {
        // Correspondence: simple letter over 500 g, the amount field holds grams: (1700 - 1) / 500 * 60 + 250
        Activity calc = open(0);
        pick(calc, 1, 1, 1, 1, 1, 4);
        // 1699 / 500 = 3 in integer division; 3 * 60 = 180; plus 250 gives 430.
        assertEquals("430 KZT", sum(calc, null, "1700"));

        // Parcels: a fixed row after the "more" row ignores the hidden weight; row 0 keeps the base cost
        calc = open(1);
        pick(calc, 1, 3, 2, 3);
        // Weight 5 is entered while the more row is chosen, so the later fixed row has a weight it
        // must ignore.
        sum(calc, "5", "");
        pickIn(calc, 3, 1);
        // Row 1 is priced without the weight that is still in the hidden field.
        assertEquals("1400 KZT", sum(calc, null, ""));
        pickIn(calc, 3, 0);
        // With row 0 chosen, calculate turns off.
        assertFalse(calc.findViewById(R.id.calculate).isEnabled());
        pickIn(calc, 3, 3);
        // Back on the more row, the weight 5 from before counts again with no amount: 3 * 350 +
        // 1700 = 2750.
        assertEquals("2750 KZT", sum(calc, null, ""));

        // Outside: a fixed row after the "more" row drops the surcharge (Germany, zone 1)
        calc = open(3);
        pick(calc, 1, 3, 4);
        // Weight 4 is entered under the more row; the picks after it must ignore it.
        sum(calc, "4", "");
        pickIn(calc, 1, 1);
        pickIn(calc, 2, 2);
        // 4500 is the fixed row's price alone, with no per-kg surcharge.
        assertEquals("4500 KZT", sum(calc, null, ""));
    }

    @Test
    public void rowZeroTrimsDeeperSpinners() throws Exception {
        Activity calc = open(2);
        pick(calc, 1, 2, 1, 4);
        // Putting the first spinner back to row 0 must cut every deeper spinner down to its single
        // first row.
        pickIn(calc, 0, 0);
        for (int i = 1; i < 4; i++)
            assertEquals(1, ((Spinner) calc.findViewById(SPINNERS[i])).getAdapter().getCount());
    }
}
