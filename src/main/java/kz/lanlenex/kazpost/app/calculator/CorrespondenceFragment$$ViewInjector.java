/*
 * Binds the correspondence calculator's amount input, sum label and calculate button to its
 * layout, and unbinds them. reset nulls exactly the fields that inject sets.
 */
package kz.lanlenex.kazpost.app.calculator;

import butterknife.ButterKnife.Finder;

import kz.lanlenex.kazpost.app.R;

public class CorrespondenceFragment$$ViewInjector {
  public static void inject(Finder finder, final kz.lanlenex.kazpost.app.calculator.CorrespondenceFragment target, Object source) {
    // The amount id is bound to a field named editText; there is no weight input in this form.
    target.editText = ((android.widget.EditText) finder.findRequiredView(source, R.id.calculator_amount, "field 'editText'"));
    target.textSum = ((android.widget.TextView) finder.findRequiredView(source, R.id.calculator_sum, "field 'textSum'"));
    target.calculate = ((android.widget.Button) finder.findRequiredView(source, R.id.calculate, "field 'calculate'"));
  }

  public static void reset(kz.lanlenex.kazpost.app.calculator.CorrespondenceFragment target) {
    target.editText = null;
    target.textSum = null;
    target.calculate = null;
  }
}
