package kz.lanlenex.kazpost.app.postcard;

import android.support.v4.app.Fragment;
import android.support.v4.app.ae;

import kz.lanlenex.kazpost.data.model.Frame;

class FramePagerAdapter extends ae {
    final PostcardFrameActivity activity;

    FramePagerAdapter(PostcardFrameActivity activity, android.support.v4.app.t fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public Fragment a(int i) {
        return FrameFragment.newInstance((Frame) activity.frames.get(i), activity.landscape);
    }

    @Override
    public int b() {
        return activity.frames.size();
    }
}
