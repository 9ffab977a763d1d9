/*
 * Shows one postcard frame image inside the frame pager. newInstance stores the Frame and the
 * orientation in the arguments bundle, which survives recreation. onViewCreated reads both back
 * and has Picasso load the orientation-specific image URL, scaled to the screen width by
 * ScreenWidthTransformation.
 */
package kz.lanlenex.kazpost.app.postcard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import kz.lanlenex.kazpost.app.R;
import kz.lanlenex.kazpost.data.model.Frame;

public class FrameFragment extends Fragment {

    /**
     * Copied from the "orient" argument in onViewCreated; false until then.
     */
    boolean landscape = false;

    /**
     * Arguments are used instead of constructor parameters because the system recreates fragments
     * through the no-argument constructor.
     */
    public static Fragment newInstance(Frame frame, boolean isLandscape) {
        Fragment f = new FrameFragment();

        Bundle args = new Bundle();
        args.putParcelable("frame_url", frame);
        args.putBoolean("orient", isLandscape);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_frame, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        landscape = getArguments().getBoolean("orient");

        ImageView image = (ImageView) view.findViewById(R.id.frame_item);

        Frame frame = getArguments().getParcelable("frame_url");
        // A frame whose id is 0 gets no image load, leaving the ImageView empty.
        if (frame.getId() != 0) {
            Picasso.with(getActivity()).load(frame.getImageUrl(landscape))
                    .transform(new ScreenWidthTransformation(this))
                    .into(image);
        }
    }
}
