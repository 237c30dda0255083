// Stand-in for BGABanner (cn.bingoogolapple:bga-banner, not served): an image carousel over a ViewPager;
// one page per model, filled by the Adapter, clicks reported to the Delegate, auto-play every 3 s.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends RelativeLayout {

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    private static final long AUTO_PLAY_INTERVAL = 3000L;
    private final ViewPager viewPager;
    private final List<Object> models = new ArrayList<>();
    private int itemLayoutResId;
    private Adapter adapter;
    private Delegate delegate;
    private boolean autoPlayAble;
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (autoPlayAble && models.size() > 1) {
                // Past the last page this jumps back to page 0 (with 3 pages: 2 goes to 0). The
                // library's banner instead pages through a very large count while looping, so
                // auto-play keeps moving forward.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % models.size());
                postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        removeCallbacks(autoPlay);
        if (autoPlayAble) {
            postDelayed(autoPlay, AUTO_PLAY_INTERVAL);
        }
    }

    /** One page per model, each inflated from layoutResId; tips (captions) are not shown. */
    public void setData(int layoutResId, List<?> models, List<String> tips) {
        this.itemLayoutResId = layoutResId;
        this.models.clear();
        if (models != null) {
            this.models.addAll(models);
        }
        // This stub draws no indicator points under the pages, unlike the library's banner, which
        // shows a row of page indicators.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return BGABanner.this.models.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View item = LayoutInflater.from(getContext()).inflate(itemLayoutResId, container, false);
                Object model = BGABanner.this.models.get(position);
                if (adapter != null) {
                    adapter.fillBannerItem(BGABanner.this, item, model, position);
                }
                item.setOnClickListener(v -> {
                    if (delegate != null) {
                        delegate.onBannerItemClick(BGABanner.this, item, model, position);
                    }
                });
                container.addView(item);
                return item;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }
}
