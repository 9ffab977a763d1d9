/*
 * Binds ParcelFragment's calculate, amount, weight and sum views by resource id. findRequiredView
 * is given a field description to use in its error when a view is absent. reset sets the same four
 * fields back to null, so the fragment keeps no reference to an old view.
 */
package kz.lanlenex.kazpost.app.calculator;

import butterknife.ButterKnife.Finder;

import kz.lanlenex.kazpost.app.R;

public class ParcelFragment$$ViewInjector {
  public static void inject(Finder finder, final kz.lanlenex.kazpost.app.calculator.ParcelFragment target, Object source) {
    target.calculate = ((android.widget.Button) finder.findRequiredView(source, R.id.calculate, "field 'calculate'"));
    target.amountInput = ((android.widget.EditText) finder.findRequiredView(source, R.id.calculator_amount, "field 'amountInput'"));
    target.weightInput = ((android.widget.EditText) finder.findRequiredView(source, R.id.calculator_weight, "field 'weightInput'"));
    target.textSum = ((android.widget.TextView) finder.findRequiredView(source, R.id.calculator_sum, "field 'textSum'"));
  }

  public static void reset(kz.lanlenex.kazpost.app.calculator.ParcelFragment target) {
    target.calculate = null;
    target.amountInput = null;
    target.weightInput = null;
    target.textSum = null;
  }
}
