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
import com.loopj.android.http.b_2;
import com.mobsandgeeks.saripaar.ab;
import com.mobsandgeeks.saripaar.annotation.g;
import com.mobsandgeeks.saripaar.x;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import kz.lanlenex.kazpost.app.ContentActivity;
import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.util.FormFieldHelper;

/**
 * Quality feedback form with question, email and name, all of them required.
 */
public class QualityFragment extends Fragment implements ab {

  SmoothProgressBar progressBar;

  @g(a = 1, d = R.string.alert_empty)
  @InjectView(R.id.quality_question) EditText formQuestion;

  @g(a = 2, d = R.string.alert_empty)
  @com.mobsandgeeks.saripaar.annotation.c(a = 3, c = R.string.alert_email)
  @InjectView(R.id.quality_email) EditText formEmail;

  @g(a = 4, d = R.string.alert_empty)
  @InjectView(R.id.quality_name) EditText formName;

  @InjectView(R.id.form_send) Button send;

  x validator;

  private RequestParams buildParams() {
    RequestParams params = new RequestParams();

    params.a("successUrl", "https://www.mail-carrier.example/ru/api/success/");
    params.a("content_ru", FormFieldHelper.readViewText(formQuestion));
    // The email text is sent under the user_id key.
    params.a("user_id", FormFieldHelper.readViewText(formEmail));
    // The name text is sent under the profile_id key.
    params.a("profile_id", FormFieldHelper.readViewText(formName));
    // Every message is created with the fixed status "new".
    params.a("status", "new");

    return params;
  }

  private void submitForm(RequestParams params) {
    new b_2().b(getActivity(), "https://www.mail-carrier.example/services/quality/message/create", params,
        new QualityResponseHandler(this));
  }

  /**
   * Only EditText failures get a marker. Every validated field here is an EditText, so each
   * failure is shown.
   */
  @Override public void a(View failedView, com.mobsandgeeks.saripaar.c<?> failedRule) {
    String message = failedRule.a();

    if (failedView instanceof EditText) {
      failedView.requestFocus();
      ((EditText) failedView).setError(message);
    }
  }

  @Override public void d_() {
    submitForm(buildParams());
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    validator = new x(this);
    validator.a(this);
    // The host must be a ContentActivity, or this cast throws.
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
