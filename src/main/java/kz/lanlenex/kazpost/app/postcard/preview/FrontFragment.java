/*
 * Renders the front of a postcard preview for the framework Fragment API. It stacks a photo loaded
 * from internal storage by file name, a frame image fetched from a URL with Picasso, and an
 * aligned message. The four strings travel through newInstance arguments, are restored in onCreate
 * from saved state or the arguments, and are written back in onSaveInstanceState. The frame is
 * drawn only when the photo bitmap loads, and it is resized to the photo's pixel size.
 */
package kz.lanlenex.kazpost.app.postcard.preview;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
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

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FrontFragment extends Fragment {

  /**
   * frameUrl must be non-null before onCreateView, which calls isEmpty on it directly.
   */
  String fileName, frameUrl, messageText, alignment;

  /**
   * The platform re-creates fragments through a public no-argument constructor, then restores
   * state via onCreate.
   */
  public FrontFragment() {
    super();
  }

  public static FrontFragment newInstance(String fileName, String frameUrl, String messageText,
      String alignment) {
    FrontFragment fragment = new FrontFragment();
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

    // A null result leaves the photo view with its layout default and also skips the frame below.
    Bitmap photoBitmap = CameraHelper.loadInternalBitmap(getActivity(), fileName);
    if (photoBitmap != null) {
      photo.setImageBitmap(photoBitmap);
    }

    TextAlignUtils.setAlignment(message, alignment);
    // An empty message hides the whole holder, though the text is still set at 449.
    if (StringUtils.isEmpty(messageText)) {
      v.findViewById(R.id.message_holder).setVisibility(View.GONE);
    }
    // An empty frame url, or a photo that could not be loaded, means no frame. Otherwise the
    // frame image is resized to the photo bitmap's pixel size so it overlays the photo exactly.
    if (!frameUrl.isEmpty() && photoBitmap != null) {
      // Picasso loads asynchronously, so the frame can appear after the view is returned. For a
      // 1200x800 photo, the frame is scaled to 1200x800.
      Picasso.with(getActivity()).load(frameUrl).resize(photoBitmap.getWidth(), photoBitmap.getHeight())
          .into(frame);
    }
    message.setText(messageText);

    return v;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // Uses the same keys as newInstance, so onCreate reads either bundle alike.
    outState.putString("file", fileName);
    outState.putString("frame", frameUrl);
    outState.putString("message", messageText);
    outState.putString("align", alignment);
  }
}
