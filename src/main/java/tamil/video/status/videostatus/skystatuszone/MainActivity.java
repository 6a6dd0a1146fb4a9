/*
 * Sets up the start screen as a ViewPager whose adapter builds one fragment per position. It takes
 * both the page count and the page titles from TITLES, so the number of pages and their labels
 * always agree.
 */
package tamil.video.status.videostatus.skystatuszone;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import tamil.video.status.videostatus.skystatuszone.Fragment.CategoryFragment;
import tamil.video.status.videostatus.skystatuszone.Fragment.DownloadFragment;
import tamil.video.status.videostatus.skystatuszone.Fragment.LatestFragment;
import tamil.video.status.videostatus.skystatuszone.Fragment.PopularFragment;

/**
 * The start screen: the four pages Latest, Popular, Category and Download in a ViewPager.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Order matters: index i is both the title and the position that getItem maps, with 0 to 3
     * being Latest, Popular, Category and Download.
     */
    static final String[] TITLES = {"Latest", "Popular", "Category", "Download"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new LatestFragment();
                    case 1:
                        return new PopularFragment();
                    case 2:
                        return new CategoryFragment();
                    // Covers position 3 and any position past it, so a fifth title would also get
                    // a DownloadFragment.
                    default:
                        return new DownloadFragment();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
    }
}
