/*
 * Shows one FAQ question and its answer, both read from the string extras "question" and "answer".
 */
package kz.lanlenex.kazpost.app.others;

import android.os.Bundle;
import android.widget.TextView;

import kz.lanlenex.kazpost.app.R;

/**
 * Shows one FAQ question with its answer, both passed as extras.
 */
public class FaqAnswerActivity extends android.support.v7.app.ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras must be set by the caller. A missing one leaves its text view empty.
        setContentView(R.layout.activity_faq_answer);
        ((TextView) findViewById(R.id.faq_answer_question)).setText(getIntent().getStringExtra("question"));
        ((TextView) findViewById(R.id.faq_answer_text)).setText(getIntent().getStringExtra("answer"));
    }
}
