package app.adapters;

import b.l.d.c0;
import b.l.d.h0;
import b.l.d.m;

import e.e.a.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter holding fragments and tab titles in two parallel lists kept the same length by
 * addFragment.
 */
public final class TabPagerAdapter extends h0 {
    
    public final List<m> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    @Override
    public int c() {
        return this.fragments.size();
    }

    /**
     * Adds to both lists together so index i in titles always names fragment i.
     */
    public final void addFragment(m fragment, String title) {
        c_2.d(fragment, "fragment");
        c_2.d(title, "title");
        this.fragments.add(fragment);
        this.titles.add(title);
    }

    public TabPagerAdapter(c0 fm, int behavior) {
        super(fm, behavior);
        c_2.d(fm, "fm");
    }
}
