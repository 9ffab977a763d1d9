/*
 * Lets the user pick a photo, crop it in a fixed-ratio crop view, flip its orientation and add a
 * front message, then passes the saved crop to PostcardFrameActivity. The flipped flag and whether
 * the message label has text together decide the crop ratio through CameraHelper.setCropRatio, so
 * a change to either goes back through that call. A picked image arrives through onActivityResult
 * with request code 1, the message dialog's listeners receive this activity, and the image URI,
 * message and alignment survive recreation through the saved-state bundle.
 */
package kz.lanlenex.kazpost.app.postcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.edmodo.cropper.CropImageView;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.app.SettingActivity;
import kz.lanlenex.kazpost.image.CameraHelper;
import kz.lanlenex.kazpost.util.StringUtils;

public class PostcardActivity extends android.support.v7.app.ActionBarActivity implements View.OnClickListener {
    /**
     * Built the first time the message dialog opens and reused by every later dialog.
     */
    private ArrayAdapter<String> alignmentAdapter;

    /**
     * True when the front label holds at least one character, as judged by StringUtils.isNotEmpty.
     */
    final boolean hasFrontText() {
        return StringUtils.isNotEmpty(frontText.getText());
    }
    final void refreshPreview() {
        if (hasFrontText()) {
            frontText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the label's space in the layout while it is hidden.
            frontText.setVisibility(View.INVISIBLE);
        }
        // The crop ratio depends on both orientation and message presence, so it is recomputed
        // whenever the message appears or disappears.
        CameraHelper.setCropRatio(mImage, flipped, hasFrontText());
    }

    /**
     * Orientation flag taken from CameraHelper results; goToFrame sends its negation as the orient
     * extra, so false here arrives as true there.
     */
    boolean flipped = false;
    @InjectView(R.id.cropping_image) CropImageView mImage;
    @InjectView(R.id.front_text) TextView frontText;

    private CameraHelper imagePicker;
    private Uri imageUri;
    int maxTextLength;
    /**
     * Message alignment, restored from the gravity key on recreation and null until something
     * assigns it.
     */
    String alignment;

    private void goToFrame() {
        // The crop is written out first so its path can travel in the intent; the visible extra
        // repeats hasFrontText for the next screen.
        String filePath = imagePicker.saveCroppedImage(mImage, hasFrontText());
        String content = frontText.getText().toString();

        Intent intent = new Intent(getApplicationContext(), PostcardFrameActivity.class);
        intent.putExtra("orient", !flipped);
        intent.putExtra("file_path", filePath);
        intent.putExtra("content", content);
        intent.putExtra("align", alignment);
        intent.putExtra("visible", hasFrontText());
        startActivity(intent);
    }


    private void showTextDialog() {
        View dialog = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_postcard_message, null);
        final Spinner gravitySpinner = (Spinner) dialog.findViewById(R.id.message_align);
        final TextView count = (TextView) dialog.findViewById(R.id.message_remaining);
        final EditText editText = (EditText) dialog.findViewById(R.id.message_text);

        if (alignmentAdapter == null) {
            alignmentAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.item_spinner_item, getResources().getStringArray(R.array.text_alignment));
        }
        gravitySpinner.setAdapter(alignmentAdapter);
        // Both listeners hold this activity; the alignment listener also gets the editor, and the
        // watcher gets the remaining-count label.
        gravitySpinner.setOnItemSelectedListener(new AlignmentSelectListener(this, editText));
        editText.addTextChangedListener(new RemainingCharsWatcher(this, count));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.action_text)
                .setView(dialog);


        // OK goes through MessageApplyListener with this activity; the dialog is created and shown
        // by the show() call on the next line.
        builder.setPositiveButton(android.R.string.ok, new MessageApplyListener(this));
        builder.setNegativeButton(android.R.string.cancel, new DismissClickListener(this)).show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results are ignored, and only request code 1 is acted on.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1: // image pick request
                    Log.e("image", "pick");
                    imageUri = imagePicker.getCapturedUri(data);
                    // The picked URI is handed to the crop view, and the helper's return value
                    // replaces flipped.
                    flipped = CameraHelper.setCropSource(this, mImage, imageUri);
                    // CropRatioTask is posted to run 500 ms later through the crop view rather
                    // than immediately.
                    mImage.postDelayed(new CropRatioTask(this), 500);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cropping_image:
            // Tapping the crop area and tapping the pick button both open the same chooser.
            case R.id.image_pick:
                imagePicker.startCameraChooser();
                break;
            case R.id.image_flip:
                // setCropRatio receives the toggled flag, and its return value, not the toggle
                // itself, becomes the stored orientation.
                flipped = CameraHelper.setCropRatio(mImage, !flipped, hasFrontText());
                break;
            case R.id.image_text:
                showTextDialog();
                break;
            default: break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String language = SettingActivity.getSavedLanguage(this.getBaseContext());
        // The locale is applied before setContentView, so views are inflated after the change; a
        // null saved language keeps the current locale.
        if (language != null) SettingActivity.setLocale(this.getBaseContext(), language);

        setContentView(R.layout.activity_postcard);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_activity_postcard);

        imagePicker = new CameraHelper(this);

        // Injection must come before the mImage and frontText uses below, which would otherwise be
        // null.
        ButterKnife.inject(this);
        maxTextLength = getResources().getInteger(R.integer.max_text_length);
        mImage.setFixedAspectRatio(true);
        findViewById(R.id.image_pick).setOnClickListener(this);
        findViewById(R.id.image_flip).setOnClickListener(this);
        findViewById(R.id.image_text).setOnClickListener(this);
        mImage.setOnClickListener(this);

        // Restores only on recreation, reading the keys written in onSaveInstanceState.
        if (savedInstanceState != null) {
            alignment = savedInstanceState.getString("gravity");
            String content = savedInstanceState.getString("content");
            if (StringUtils.isNotEmpty(content)) {
                frontText.setText(content);
            }
            String oldUri = savedInstanceState.getString("image_uri");
            if (oldUri != null) {
                imageUri = Uri.parse(oldUri);
                flipped = CameraHelper.setCropSource(this, mImage, imageUri);
            }
            // Reapplies label visibility and crop ratio for the restored text and orientation.
            refreshPreview();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.postcard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean val;
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                val = true;
                break;
            case R.id.action_setting:
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                val = super.onOptionsItemSelected(item);
                break;
            case R.id.action_next:
                // Without a chosen image, the step is blocked with a long toast instead of opening
                // the frame screen.
                if (imageUri != null) {
                    goToFrame();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.error_image, Toast.LENGTH_LONG).show();
                }
                // falls through to the default handling
            default:
                val = super.onOptionsItemSelected(item);
        }
        return val;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // State is saved only once an image exists, so a message and alignment set before picking
        // an image are lost on recreation.
        if (imageUri != null) {
            outState.putString("image_uri", imageUri.toString());
            outState.putString("content", frontText.getText().toString());
            outState.putString("gravity", alignment);
        }
    }
}
