/*
 * The analysis screen: pages the usage-trend and hot-spot graphs of GraphFragment, and redraws a
 * page's chart when it is selected.
 */
package com.wordpress.melnenor.addictometer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

public class GraphActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph);
        // One timestamp taken at creation is shared by both pages, so the two graphs work from the
        // same "now" however late each page fragment is built.
        final long now = System.currentTimeMillis();
        final ViewPager viewPager = findViewById(R.id.graph_view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Page 0 is USAGE_TREND_BAR_GRAPH, page 1 HOT_SPOT_BAR_GRAPH.
                return GraphFragment.getFragmentInstance(GraphActivity.this, position + 1, now);
            }

            @Override
            public int getCount() {
                // Fixed at two, matching the two graph types built in getItem and the two titles
                // in getPageTitle.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.graph_usage_trend : R.string.graph_hot_spots);
            }
        });
        // Redraws the chart of the page the user lands on, passing its position on, so a page
        // shown again after the other was used is refreshed.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // FragmentPagerAdapter tags each page's fragment with the pager id and position.
                ((GraphFragment) getSupportFragmentManager()
                        .findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + position))
                        .invalidateGraph(position);
            }
        });
    }

    public static Intent start(Context context) {
        return new Intent(context, GraphActivity.class);
    }
}
