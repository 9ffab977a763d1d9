package kz.lanlenex.kazpost.app.postcard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import kz.lanlenex.kazpost.data.model.Frame;

class FramePagerAdapter extends FragmentStatePagerAdapter {
    final PostcardFrameActivity activity;

    FramePagerAdapter(PostcardFrameActivity activity, android.support.v4.app.FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int i) {
        return FrameFragment.newInstance((Frame) activity.frames.get(i), activity.orient);
    }

    @Override
    public int getCount() {
        return activity.frames.size();
    }
}
