/*
 * Binds FaqActivity's seven view fields to the ids also named in their @InjectView annotations.
 * Every lookup is required, so a missing view fails with a message naming the field. reset sets
 * the same seven fields back to null.
 */
package kz.lanlenex.kazpost.app.others;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import kz.lanlenex.kazpost.app.R;

public class FaqActivity$$ViewInjector
{

    public FaqActivity$$ViewInjector()
    {
    }

    public static void inject(ButterKnife.Finder finder, final FaqActivity target, Object source)
    {
        target.formQuestion = (EditText)finder.findRequiredView(source, R.id.quality_question, "field 'formQuestion'");
        target.formEmail = (EditText)finder.findRequiredView(source, R.id.quality_email, "field 'formEmail'");
        target.formName = (EditText)finder.findRequiredView(source, R.id.quality_name, "field 'formName'");
        target.send = (Button)finder.findRequiredView(source, R.id.form_send, "field 'send'");
        target.refreshLayout = (SwipeRefreshLayout)finder.findRequiredView(source, R.id.refresh, "field 'refreshLayout'");
        target.faqLayout = (LinearLayout)finder.findRequiredView(source, R.id.faq_holder, "field 'faqLayout'");
        target.callCenterNumber = (TextView)finder.findRequiredView(source, R.id.call_center_number, "field 'callCenterNumber'");
    }

    public static void reset(FaqActivity target)
    {
        target.formQuestion = null;
        target.formEmail = null;
        target.formName = null;
        target.send = null;
        target.refreshLayout = null;
        target.faqLayout = null;
        target.callCenterNumber = null;
    }
}
