/*
 * Opens the app on a ViewPager of five recipe tabs, each a fragment built on demand by
 * TabsAdapter, and reports each creation to RateUs so the rate prompt can count launches.
 */
package org.garrorex.apps.meditranianrecipes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher: one tab a recipe list, and a launch counted for the rate-us prompt.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new TabsAdapter(getSupportFragmentManager()));
        // Runs on every onCreate, so a recreated activity also counts as a launch.
        RateUs.app_launched(this);
    }

    /**
     * FragmentPagerAdapter keeps each fragment it creates and finds it again by the tag
     * "android:switcher:<pager id>:<position>", which the tests use to look fragments up.
     */
    private class TabsAdapter extends FragmentPagerAdapter {

        /**
         * The order must match the switch in getItem; any position past 3, including a sixth
         * title, gets a Snacks fragment through the default branch.
         */
        private final int[] titles = {R.string.breakfast, R.string.lunch, R.string.dinner,
                R.string.sandwich, R.string.snacks};

        TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new OneFragment();
                case 1:
                    return new LunchFragment();
                case 2:
                    return new DinnerFragment();
                case 3:
                    return new Sandwich();
                default:
                    return new Snacks();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(titles[position]);
        }
    }
}
