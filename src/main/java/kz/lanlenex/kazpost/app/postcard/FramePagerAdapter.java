/*
 * Feeds the frame pager: the page count and each page's frame come from the activity's frames
 * list, and every new page takes the activity's current orient flag.
 */
package kz.lanlenex.kazpost.app.postcard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

class FramePagerAdapter extends FragmentStatePagerAdapter {
    final PostcardFrameActivity activity;

    FramePagerAdapter(PostcardFrameActivity activity, android.support.v4.app.FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return FrameFragment.newInstance(activity.frames.get(position), activity.orient);
    }

    @Override
    public int getCount() {
        return activity.frames.size();
    }
}
