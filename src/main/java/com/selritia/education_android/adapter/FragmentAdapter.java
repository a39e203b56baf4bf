/*
 * Pages a fixed list of fragments through FragmentPagerAdapter. For pages 0 and 2, it first
 * removes any fragment the manager still holds under the pager's tag. super.instantiateItem then
 * finds nothing cached and adds the list's fragment via getItem. The tag is built by calling the
 * parent's private makeFragmentName through reflection. getItemPosition returns POSITION_NONE, so
 * notifyDataSetChanged makes the pager re-instantiate every page.
 */
package com.selritia.education_android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {

    List<Fragment> fragments = new ArrayList<Fragment>();

    boolean restored = false;

    FragmentManager fragmentManager;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Only positions 0 and 2 are rebuilt this way; other pages reuse whatever fragment the
        // manager kept under their tag.
        if (position == 0 || position == 2) {
            removeFragment(container, position);
        }
        return super.instantiateItem(container, position);
    }

    private void removeFragment(ViewGroup container, int index) {
        String tag = getFragmentTag(container.getId(), index);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);

        if (fragment == null)
            return;

        // commitAllowingStateLoss lets the removal run even after state has been saved.
        // executePendingTransactions then finishes it at once, before super.instantiateItem looks
        // up the same tag.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.remove(fragment);
        ft.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * Builds the tag through reflection from the container id and the position, which stands in
     * for the item id. If the reflection call throws, the exception is printed and the fallback
     * below is returned instead of propagating.
     */
    private String getFragmentTag(int viewId, int index) {
        try {
            Class<FragmentPagerAdapter> cls = FragmentPagerAdapter.class;
            Method method = cls.getDeclaredMethod("makeFragmentName", int.class, long.class);
            method.setAccessible(true);
            return (String) method.invoke(this, viewId, index);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return "";
    }


    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as changed makes notifyDataSetChanged destroy and re-instantiate
        // all pages rather than keep them.
        return POSITION_NONE;
    }
}
