/*
 * Binds QualityFragment's question, email, name and send widgets from an inflated layout by
 * resource id, and fails with the quoted field description if an id is missing. reset nulls the
 * same four fields, so no views stay referenced.
 */
package kz.lanlenex.kazpost.app.support;

import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife.Finder;

import kz.lanlenex.kazpost.app.R;

public class QualityFragment$$ViewInjector {
  public static void inject(Finder finder, final kz.lanlenex.kazpost.app.support.QualityFragment target, Object source) {
    target.formQuestion = (EditText) finder.findRequiredView(source, R.id.quality_question, "field 'formQuestion'");
    target.formEmail = (EditText) finder.findRequiredView(source, R.id.quality_email, "field 'formEmail'");
    target.formName = (EditText) finder.findRequiredView(source, R.id.quality_name, "field 'formName'");
    target.send = (Button) finder.findRequiredView(source, R.id.form_send, "field 'send'");
  }

  public static void reset(kz.lanlenex.kazpost.app.support.QualityFragment target) {
    target.formQuestion = null;
    target.formEmail = null;
    target.formName = null;
    target.send = null;
  }
}
