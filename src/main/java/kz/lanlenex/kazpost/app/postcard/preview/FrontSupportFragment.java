/*
 * Renders the same postcard front as FrontFragment, but on the support library Fragment. It loads
 * the photo from internal storage by file name and applies the message text and its alignment.
 * When both a frame URL and the photo exist, it overlays a Picasso-loaded frame. The four strings
 * move through the arguments, onCreate and onSaveInstanceState under the same keys.
 */
package kz.lanlenex.kazpost.app.postcard.preview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.image.CameraHelper;
import kz.lanlenex.kazpost.util.StringUtils;
import kz.lanlenex.kazpost.util.TextAlignUtils;

public class FrontSupportFragment extends Fragment {

  /**
   * frameUrl is dereferenced with isEmpty in onCreateView, so it must be non-null by then.
   */
  String fileName, frameUrl, messageText, alignment;

  /**
   * The support library re-instantiates fragments through this public empty constructor when
   * restoring them.
   */
  public FrontSupportFragment() {
    super();
  }

  public static FrontSupportFragment newInstance(String fileName, String frameUrl,
      String messageText, String alignment) {
    FrontSupportFragment fragment = new FrontSupportFragment();
    Bundle bundle = new Bundle();
    bundle.putString("file", fileName);
    bundle.putString("frame", frameUrl);
    bundle.putString("message", messageText);
    bundle.putString("align", alignment);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (savedInstanceState != null) {
      fileName = savedInstanceState.getString("file");
      frameUrl = savedInstanceState.getString("frame");
      messageText = savedInstanceState.getString("message");
      alignment = savedInstanceState.getString("align");
    } else {
      // getArguments is null unless newInstance or setArguments was used, and these reads then
      // throw.
      fileName = getArguments().getString("file");
      frameUrl = getArguments().getString("frame");
      messageText = getArguments().getString("message");
      alignment = getArguments().getString("align");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_front, container, false);

    ImageView photo = (ImageView) v.findViewById(R.id.front_image);
    ImageView frame = (ImageView) v.findViewById(R.id.front_frame);
    TextView message = (TextView) v.findViewById(R.id.message);

    // When loading fails, the photo keeps its layout default and the frame step is skipped.
    Bitmap photoBitmap = CameraHelper.loadInternalBitmap(getActivity(), fileName);
    if (photoBitmap != null) {
      photo.setImageBitmap(photoBitmap);
    }

    TextAlignUtils.setAlignment(message, alignment);
    // Any empty message hides the message holder entirely; setText at 543 still runs.
    if (StringUtils.isEmpty(messageText)) {
      v.findViewById(R.id.message_holder).setVisibility(View.GONE);
    }
    // With a non-empty frame url and a loaded photo, the frame is scaled to the photo bitmap's
    // dimensions so the overlay lines up with it.
    if (!frameUrl.isEmpty() && photoBitmap != null) {
      // The load runs asynchronously and resizes to the photo bitmap's width and height, so an
      // 800x600 photo gets an 800x600 frame.
      Picasso.with(getActivity()).load(frameUrl).resize(photoBitmap.getWidth(), photoBitmap.getHeight())
          .into(frame);
    }
    message.setText(messageText);

    return v;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    outState.putString("file", fileName);
    outState.putString("frame", frameUrl);
    outState.putString("message", messageText);
    outState.putString("align", alignment);
  }
}
