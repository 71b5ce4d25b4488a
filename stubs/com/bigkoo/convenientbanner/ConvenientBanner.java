package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ConvenientBanner 2.0.x (com.bigkoo.convenientbanner, not served by any registry):
 * a ViewPager with one page per data item, each built through the creator's Holder, a row of
 * page indicator dots, page clicks reported with the data index, and auto-turning every given
 * interval (wrapping to the first page when looping is on).
 */
public class ConvenientBanner<T> extends LinearLayout {

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<ImageView> indicators = new ArrayList<>();
    private List<T> data = new ArrayList<>();
    private CBViewHolderCreator creator;
    private OnItemClickListener onItemClickListener;
    private int[] indicatorRes;
    private boolean canLoop = true;
    private boolean turning;
    private long turningTime;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (!turning || data.size() < 2) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            if (next >= data.size()) {
                if (!canLoop) {
                    return;
                }
                // Auto-turning wraps only by this jump back to page 0, whereas the real banner's
                // loop pager keeps moving forward through a much larger page count.
                next = 0;
            }
            viewPager.setCurrentItem(next);
            postDelayed(turnTask, turningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        FrameLayout frame = new FrameLayout(context);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        frame.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(HORIZONTAL);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        frame.addView(indicatorLayout, lp);
        addView(frame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.creator = holderCreator;
        this.data = datas == null ? new ArrayList<T>() : datas;
        viewPager.setAdapter(new BannerPagerAdapter());
        if (indicatorRes != null) {
            setPageIndicator(indicatorRes);
        }
        return this;
    }

    public ConvenientBanner setPageIndicator(int[] pageIndicatorId) {
        this.indicatorRes = pageIndicatorId;
        indicatorLayout.removeAllViews();
        indicators.clear();
        for (int i = 0; i < data.size(); i++) {
            ImageView dot = new ImageView(getContext());
            int pad = (int) (4 * getResources().getDisplayMetrics().density);
            dot.setPadding(pad, 0, pad, 0);
            indicatorLayout.addView(dot);
            indicators.add(dot);
        }
        updateIndicators(viewPager.getCurrentItem());
        return this;
    }

    public ConvenientBanner setPointViewVisible(boolean visible) {
        indicatorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    /**
     * Nothing here pauses turning while the pager is touched; the real banner stops turning on
     * touch down and starts again on release.
     */
    public ConvenientBanner startTurning(long autoTurningTime) {
        if (turning) {
            stopTurning();
        }
        turning = true;
        turningTime = autoTurningTime;
        postDelayed(turnTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    public boolean isTurning() {
        return turning;
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    private void updateIndicators(int selected) {
        if (indicatorRes == null || indicatorRes.length < 2) {
            return;
        }
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setImageResource(i == selected ? indicatorRes[1] : indicatorRes[0]);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // One page per item, so swipes stop at both ends even with canLoop set, whereas the
            // real banner's swipes wrap around.
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Holder<T> holder = (Holder<T>) creator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), position, data.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
