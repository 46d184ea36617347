/*
 * Serves a ViewPager from a list of BaseFragment pages with optional titles. setFragments replaces
 * the whole list: it first takes the old fragments out of the FragmentManager, and getItemPosition
 * then makes every page rebuild from the new list.
 */
package com.melnemex.guitartuner.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melnemex.guitartuner.base.BaseFragment;

import java.util.List;

/**
 * 适用于ViewPager嵌套Fragment的适配器
 * 依赖MyFragmentPagerAdapter
 */
public class FragmentViewPagerAdapter extends MyFragmentPagerAdapter {

    /**
     * A null list means no pages, so getItem returns null and getCount returns 0.
     */
    private List<? extends BaseFragment> mfragments;
    private FragmentManager fm;
    private String[] titles;
    public FragmentViewPagerAdapter(FragmentManager fm, List<? extends BaseFragment> fragments) {
        super(fm);
        this.fm=fm;
        this.mfragments = fragments;
    }
    public FragmentViewPagerAdapter(FragmentManager fm, List<? extends BaseFragment> fragments, String[] titles) {
        super(fm);
        this.fm=fm;
        this.mfragments = fragments;
        this.titles=titles;
    }
    @Override
    public Fragment getItem(int i) {
        return mfragments != null ? mfragments.get(i) : null;
    }

    @Override
    public int getCount() {
        return mfragments != null ? mfragments.size() : 0;
    }

    /**
     * The removal is committed and then executed at once, so the manager no longer holds the old
     * fragments when notifyDataSetChanged makes the pager add the new ones; commit alone would
     * only queue it.
     */
    public void setFragments(List<BaseFragment> fragments) {
        if(this.mfragments != null){
            FragmentTransaction ft = fm.beginTransaction();
            for(Fragment f:this.mfragments){
                ft.remove(f);
            }
            ft.commit();
            fm.executePendingTransactions();
        }
        this.mfragments = fragments;
        notifyDataSetChanged();
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // When titles are supplied, the array needs at least getCount entries, or this throws for
        // the later positions.
        return (titles==null)?"":titles[position];
    }
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
