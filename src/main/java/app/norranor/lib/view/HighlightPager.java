/*
 * Frame layout that shows a list of Highlight items as swipeable fragment pages and turns to the
 * next page every SCROLL_DURATION milliseconds. setHighlights builds a fresh adapter and starts
 * the timer, and pagerTask advances one page and reposts itself. The adapter, acting as
 * page-change listener, restarts the countdown on each selection, and the attach and detach
 * callbacks start and stop the cycle. Until highlights arrive, a progress bar is shown instead of
 * the pager.
 */
package app.norranor.lib.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.norranor.R;
import app.norranor.lib.HighlightFragment;
import app.norranor.lib.content.Highlight;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class HighlightPager extends FrameLayout {

    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.progress)
    ProgressBar progressBar;

    private HighlightPagerAdapter pagerAdapter;
    private Handler handler = new Handler();

    public HighlightPager(Context context) {
        super(context);
        init();
    }

    public HighlightPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HighlightPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates the pager and progress bar into this layout, and ButterKnife then fills the two
        // annotated fields, so they are usable only after init.
        inflate(getContext(), R.layout.highlight_pager, this);
        ButterKnife.bind(this);
    }

    public void setHighlights(List<Highlight> highlights, FragmentManager supportFragmentManager) {
        if (highlights != null && highlights.size() > 0) {
            if (pagerAdapter != null) {
                // The previous adapter is unhooked so it stops rescheduling the task on page
                // changes.
                viewPager.removeOnPageChangeListener(pagerAdapter);
            }
            pagerAdapter = new HighlightPagerAdapter(supportFragmentManager, highlights);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(0);
            viewPager.addOnPageChangeListener(pagerAdapter);

            // Removing first keeps a single pending copy of the task, since two copies would turn
            // the pages twice per interval.
            handler.removeCallbacks(pagerTask);
            handler.postDelayed(pagerTask, SCROLL_DURATION);

            progressBar.setVisibility(GONE);
            viewPager.setVisibility(VISIBLE);
        } else {
            // A null or empty list shows the progress bar in place of the pager.
            viewPager.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
        }
    }

    /**
     * The pages turn again when the view comes back to a window, once highlights are set.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pagerAdapter != null) {
            handler.removeCallbacks(pagerTask);
            handler.postDelayed(pagerTask, SCROLL_DURATION);
        }
    }

    /**
     * Stops the pages turning, so the task no longer keeps the view and its screen alive.
     */
    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(pagerTask);
        super.onDetachedFromWindow();
    }

    /**
     * This task reposts itself, so it keeps running until removed from the handler, which
     * onDetachedFromWindow does.
     */
    Runnable pagerTask = new Runnable() {
        public void run() {
            int page = viewPager.getCurrentItem();

            page++;

            // Wraps past the last page: with 3 highlights, current item 2 becomes 3, which equals
            // getCount, so it resets to 0.
            if (page == pagerAdapter.getCount()) {
                page = 0;
            }

            viewPager.setCurrentItem(page, true);
            handler.postDelayed(pagerTask, SCROLL_DURATION);
        }
    };

    /**
     * Adapter that also listens for page changes, so any selection, whether by swipe or by
     * pagerTask, pushes the next automatic turn a full interval away.
     */
    public class HighlightPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

        List<Highlight> highlights;

        public HighlightPagerAdapter(FragmentManager fm, List<Highlight> highlights) {
            super(fm);
            this.highlights = highlights;
        }

        @Override
        public Fragment getItem(int i) {
            // FragmentStatePagerAdapter keeps fragments only for nearby pages, so each page is
            // rebuilt from the list through HighlightFragment.newInstance.
            return HighlightFragment.newInstance(highlights.get(i));
        }

        @Override
        public int getCount() {
            return highlights.size();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            Log.d("PAGE CHANGE LISTENER", "onPageSelected: " + position);

            handler.removeCallbacks(pagerTask);
            handler.postDelayed(pagerTask, SCROLL_DURATION);
        }
    }

    /**
     * Delay between automatic page turns, in milliseconds (5 seconds).
     */
    public static final int SCROLL_DURATION = 5000;

}
