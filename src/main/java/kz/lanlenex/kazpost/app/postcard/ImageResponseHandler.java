/*
 * Handles the JSON reply to a postcard image request and shares the decoded image to the network
 * chosen at construction. While the request runs, the progress dialog is shown in onStart and
 * dismissed in onFinish. On success, the id and the front_image data URI are read, and the base64
 * part after the first comma is decoded. The bytes then go to the activity's Facebook or Twitter
 * share method. On failure, an alert crouton is shown.
 */
package kz.lanlenex.kazpost.app.postcard;

import android.app.ProgressDialog;
import android.util.Base64;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.StringTokenizer;

import kz.lanlenex.kazpost.app.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

class ImageResponseHandler extends JsonHttpResponseHandler {

  final PostcardMainActivity activity;
  final ProgressDialog dialog;
  final PostcardMainActivity.Social social;

  ImageResponseHandler(PostcardMainActivity activity, ProgressDialog dialog,
      PostcardMainActivity.Social social) {
    super();

    this.activity = activity;
    this.dialog = dialog;
    this.social = social;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
    Crouton.makeText(activity, R.string.request_error, Style.ALERT).show();
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
    try {
      String id = json.getString("id");
      String front_image = json.getString("front_image");

      // The image comes as a data URI; skip the header before the comma
      StringTokenizer st = new StringTokenizer(front_image, ",");
      // If front_image has no comma, the following nextToken call throws NoSuchElementException,
      // which the JSONException catch does not cover.
      st.nextToken();

      byte[] imageBytes = Base64.decode(st.nextToken(), Base64.DEFAULT);

      // A Social value without a case here falls through and nothing is shared.
      switch (social) {
        case Facebook:
          activity.shareToFacebook(imageBytes);
          break;
        case Twitter:
          activity.shareToTwitter(id, imageBytes);
          break;
      }
    } catch (JSONException e) {
      // A missing id or front_image key lands here, so only a log line is written and no share
      // happens.
      Log.e("image", e.getMessage());
    }
  }

  @Override
  public void onStart() {
    dialog.show();
  }

  @Override
  public void onFinish() {
    dialog.dismiss();
  }
}
