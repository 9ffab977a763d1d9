/*
 * Renders the back of a postcard preview for the framework Fragment API: sender and receiver name,
 * address and postal lines plus a payment line. newInstance stores both User parcelables in the
 * arguments. onCreate reads them from saved state when present, and from the arguments otherwise.
 * onSaveInstanceState writes them back, so they survive recreation. The static getCardHeight
 * derives the view height from the screen width and is also used by BackSupportFragment.
 */
package kz.lanlenex.kazpost.app.postcard.preview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.data.model.User;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BackFragment extends Fragment {

  /**
   * Both must be non-null by onCreateView, which calls methods on each to build its text.
   */
  User receiver, sender;

  public static Fragment newInstance(User sender, User receiver) {
    Fragment fragment = new BackFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable("sender", sender);
    bundle.putParcelable("receiver", receiver);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (savedInstanceState != null) {
      sender = savedInstanceState.getParcelable("sender");
      receiver = savedInstanceState.getParcelable("receiver");
    } else {
      // Without newInstance, getArguments returns null and these reads throw NullPointerException.
      sender = getArguments().getParcelable("sender");
      receiver = getArguments().getParcelable("receiver");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_back_new, container, false);

    // The view height is set to the getCardHeight value, so the back matches the card's
    // proportions.
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, (int) getCardHeight(getActivity()));

    // These params replace any size the layout declared, because inflate was called without
    // attaching to the container.
    v.setLayoutParams(lp);

    String fromName = getString(R.string.from_name) + " " + sender.getFullName();
    String fromAddress = getString(R.string.from_address) + " " + sender.getFullAddress();
    // The sender postal line puts a colon after the label; the receiver line at 250 uses only a
    // space. Both show getUserId.
    String fromPostal = getString(R.string.hint_index) + ": " + sender.getUserId();

    String toName = getString(R.string.to_name) + " " + receiver.getFullName();
    String toAddress = getString(R.string.to_address) + " " + receiver.getFullAddress();
    String toPostal = getString(R.string.hint_index) + " " + receiver.getUserId();
    // The payment line shows the receiver's getStatus value followed by the KZT suffix.
    String payment = getString(R.string.info_payment) + " " + receiver.getStatus() + " KZT";

    ((TextView) v.findViewById(R.id.price)).setText(payment);
    ((TextView) v.findViewById(R.id.from_name)).setText(fromName);
    ((TextView) v.findViewById(R.id.from_address)).setText(fromAddress);
    ((TextView) v.findViewById(R.id.from_postal)).setText(fromPostal);
    ((TextView) v.findViewById(R.id.to_name)).setText(toName);
    ((TextView) v.findViewById(R.id.to_address)).setText(toAddress);
    ((TextView) v.findViewById(R.id.to_postal)).setText(toPostal);

    return v;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    outState.putParcelable("sender", sender);
    outState.putParcelable("receiver", receiver);
  }

  /**
   * Uses the default display's full pixel width, not the container's width. For example, a width
   * of 1080 gives 1080 * 1240 / 1748 ≈ 766.13, which onCreateView truncates to 766.
   */
  public static float getCardHeight(Activity activity) {
    Point size = new Point();
    WindowManager wm = activity.getWindowManager();
    int width;
    // API 13 and later read the width through getSize; older devices fall back to
    // Display.getWidth.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
      wm.getDefaultDisplay().getSize(size);
      width = size.x;
    } else {
      Display d = wm.getDefaultDisplay();
      width = d.getWidth();
    }

    // Screen width scaled by the card's 1240:1748 aspect ratio
    return width * 1240f / 1748f;
  }
}
