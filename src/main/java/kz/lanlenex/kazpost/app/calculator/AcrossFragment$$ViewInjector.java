/*
 * Binds the across calculator's amount and weight inputs, sum label and calculate button to its
 * layout, and unbinds them. inject looks up each view by id in the source through the finder.
 * reset nulls the same four fields once the views are gone.
 */
package kz.lanlenex.kazpost.app.calculator;

import butterknife.ButterKnife.Finder;

import kz.lanlenex.kazpost.app.R;

public class AcrossFragment$$ViewInjector {
  public static void inject(Finder finder, final kz.lanlenex.kazpost.app.calculator.AcrossFragment target, Object source) {
    // Both text inputs and the sum use ids shared with the correspondence layout, so either layout
    // must define them.
    target.amountInput = ((android.widget.EditText) finder.findRequiredView(source, R.id.calculator_amount, "field 'amountInput'"));
    target.weightInput = ((android.widget.EditText) finder.findRequiredView(source, R.id.calculator_weight, "field 'weightInput'"));
    target.textSum = ((android.widget.TextView) finder.findRequiredView(source, R.id.calculator_sum, "field 'textSum'"));
    target.calculate = ((android.widget.Button) finder.findRequiredView(source, R.id.calculate, "field 'calculate'"));
  }

  public static void reset(kz.lanlenex.kazpost.app.calculator.AcrossFragment target) {
    target.amountInput = null;
    target.weightInput = null;
    target.textSum = null;
    target.calculate = null;
  }
}
