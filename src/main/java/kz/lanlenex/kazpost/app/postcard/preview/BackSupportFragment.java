/*
 * Renders the same postcard back as BackFragment, but on the support library Fragment. The sender
 * and receiver pass through the arguments, saved state and onCreate in the same way, and the same
 * strings fill the same layout. The height comes from BackFragment.getCardHeight, so both variants
 * get identical sizing.
 */
package kz.lanlenex.kazpost.app.postcard.preview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.data.model.User;

public class BackSupportFragment extends Fragment {

  /**
   * Restored in onCreate and required non-null in onCreateView, where every text line dereferences
   * them.
   */
  User receiver, sender;

  public static Fragment newInstance(User sender, User receiver) {
    Fragment fragment = new BackSupportFragment();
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
      // A fragment built without newInstance has null arguments, so these reads would throw.
      sender = getArguments().getParcelable("sender");
      receiver = getArguments().getParcelable("receiver");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_back_new, container, false);

    // Reuses BackFragment.getCardHeight so both variants size alike; the width-derived value
    // becomes the view height.
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        (int) BackFragment.getCardHeight(getActivity()));

    // Overrides the inflated layout's own size, since the view was inflated without attaching to
    // the container.
    v.setLayoutParams(lp);

    String fromName = getString(R.string.from_name) + " " + sender.getFullName();
    String fromAddress = getString(R.string.from_address) + " " + sender.getFullAddress();
    // Sender postal text has a colon after the label, while the receiver's at 345 has only a
    // space.
    String fromPostal = getString(R.string.hint_index) + ": " + sender.getUserId();

    String toName = getString(R.string.to_name) + " " + receiver.getFullName();
    String toAddress = getString(R.string.to_address) + " " + receiver.getFullAddress();
    String toPostal = getString(R.string.hint_index) + " " + receiver.getUserId();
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

    // Same keys as newInstance uses, so onCreate can read either bundle the same way.
    outState.putParcelable("sender", sender);
    outState.putParcelable("receiver", receiver);
  }
}
