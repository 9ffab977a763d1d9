/*
 * Shows a quality feedback form, validates its three text fields with Saripaar, and posts them.
 * onCreate prepares the validator and takes the shared progress bar, and onViewCreated attaches
 * QualityClickListener to send. A tap runs validate. Success builds the parameters and posts them
 * through QualityResponseHandler, while a failure marks the first failing field.
 */
package kz.lanlenex.kazpost.app.support;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.mobsandgeeks.saripaar.Validator.ValidationListener;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.Validator;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import kz.lanlenex.kazpost.app.ContentActivity;
import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.util.FormFieldHelper;

public class QualityFragment extends Fragment implements ValidationListener {

  SmoothProgressBar progressBar;

  @Required(order = 1, messageResId = R.string.alert_empty)
  @InjectView(R.id.quality_question) EditText formQuestion;

  /**
   * Required is ordered before Email, so an empty field reports the empty-field message rather
   * than the email one.
   */
  @Required(order = 2, messageResId = R.string.alert_empty)
  @com.mobsandgeeks.saripaar.annotation.Email(order = 3, messageResId = R.string.alert_email)
  @InjectView(R.id.quality_email) EditText formEmail;

  @Required(order = 4, messageResId = R.string.alert_empty)
  @InjectView(R.id.quality_name) EditText formName;

  @InjectView(R.id.form_send) Button send;

  Validator validator;

  /**
   * Besides the three fields, this sends a fixed successUrl and the status new. The email text
   * goes under user_id and the name under profile_id.
   */
  private RequestParams buildParams() {
    RequestParams params = new RequestParams();

    params.put("successUrl", "https://www.mail-carrier.example/ru/api/success/");
    params.put("content_ru", FormFieldHelper.readViewText(formQuestion));
    params.put("user_id", FormFieldHelper.readViewText(formEmail));
    params.put("profile_id", FormFieldHelper.readViewText(formName));
    params.put("status", "new");

    return params;
  }

  private void submitForm(RequestParams params) {
    new AsyncHttpClient().post(getActivity(), "https://www.mail-carrier.example/services/quality/message/create", params,
        new QualityResponseHandler(this));
  }

  /**
   * All three rules sit on EditText fields, so each failure focuses the field and shows an inline
   * error.
   */
  @Override public void onValidationFailed(View failedView, com.mobsandgeeks.saripaar.Rule<?> failedRule) {
    String message = failedRule.getFailureMessage();

    if (failedView instanceof EditText) {
      failedView.requestFocus();
      ((EditText) failedView).setError(message);
    }
  }

  @Override public void onValidationSucceeded() {
    submitForm(buildParams());
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    validator = new Validator(this);
    validator.setValidationListener(this);
    // The cast requires a ContentActivity host, and the bar is shared with QualityResponseHandler.
    progressBar = ((ContentActivity) getActivity()).getProgressBar();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_offline_quality, container, false);
    ButterKnife.inject(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    send.setOnClickListener(new QualityClickListener(this));
  }
}
