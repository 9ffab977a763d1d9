/*
 * Supplies one pager page per SectionData constant, in declaration order, so the page count is the
 * number of constants. The constant whose ordinal equals the position picks the fragment: the
 * online services fragment for ONLINE, and the offline service fragment, given the position, for
 * OFFLINE, NEWS and ABOUT.
 */
package kz.lanlenex.kazpost.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import kz.lanlenex.kazpost.app.OfflineServiceFragment;
import kz.lanlenex.kazpost.app.OnlineServiceFragment;
import kz.lanlenex.kazpost.data.config.SectionData;

/**
 * Все секции на одном слайдере
 */
public class SectionPagerAdapter extends FragmentPagerAdapter {

    public SectionPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    private Fragment createFragment(int position) {
        Fragment fragment;
        // Indexing values() ties page order to the enum's declaration order; a constant without a
        // case leaves the page null.
        switch (SectionData.values()[position]) {
            case ONLINE:
                fragment = OnlineServiceFragment.newInstance();
                break;
            case OFFLINE:
                fragment = OfflineServiceFragment.newInstance(position);
                break;
            case NEWS:
                fragment = OfflineServiceFragment.newInstance(position);
                break;
            case ABOUT:
                fragment = OfflineServiceFragment.newInstance(position);
                break;
            default:
                 fragment = null;
        }

        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }



    @Override
    public int getCount() {
        return SectionData.values().length;
    }


}
