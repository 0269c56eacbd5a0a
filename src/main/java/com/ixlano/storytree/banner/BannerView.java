/*
 * Shows stories as swipeable pages, one inflated banner_view_item per story, and moves on one page
 * every SCROLL_INTERVAL while auto-scroll runs. setEntities swaps in a copied list and makes the
 * adapter rebuild every page. The adapter and the scroll task both read the entities field, so
 * they always see the latest list. startAutoScroll and stopAutoScroll post and remove one
 * self-reposting Runnable on this view's message queue, so the cycle runs until stopAutoScroll is
 * called.
 */
package com.ixlano.storytree.banner;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixlano.storytree.R;
import com.ixlano.storytree.bean.StoryListResponse;
import com.ixlano.storytree.databinding.BannerViewItemBinding;
import com.ixlano.storytree.databinding.ViewBannerBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description:首页轮播，每页一个故事(banner_view_item)，自动翻页
 * </p>
 */
public class BannerView extends FrameLayout {
    /**
     * 自动翻页间隔(毫秒)
     */
    private static final long SCROLL_INTERVAL = 4000;

    /**
     * Inflated in the constructor and attached to this layout. bannerPager is the pager that shows
     * the pages.
     */
    private ViewBannerBinding binding;
    /**
     * Starts empty, so the pager has 0 pages until setEntities runs. setEntities replaces the list
     * rather than changing it in place.
     */
    private List<StoryListResponse.Story> entities = new ArrayList<>();
    private OnBannerClickListener onBannerClickListener;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // With 0 or 1 story there is no page to move to. The modulo wraps the last page back
            // to the first: with 3 stories, page 2 goes to (2 + 1) % 3 = 0.
            if (entities.size() > 1) {
                binding.bannerPager.setCurrentItem((binding.bannerPager.getCurrentItem() + 1) % entities.size());
            }
            // Reposts even when no page was turned, so scrolling resumes by itself once a second
            // story arrives.
            postDelayed(this, SCROLL_INTERVAL);
        }
    };

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return entities.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page gets a new binding. attachToRoot is false because the root is added to the
            // container below.
            BannerViewItemBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                    R.layout.banner_view_item, container, false);
            StoryListResponse.Story story = entities.get(position);
            itemBinding.title.setText(story.name);
            itemBinding.version.setText(story.version + "." + story.chapter);
            itemBinding.author.setText(story.memberNickname);
            String time = story.createTime;
            // Drops a trailing ".0" from the text, so "12:30:00.0" shows as "12:30:00". Null or
            // empty text is passed through unchanged.
            if (!TextUtils.isEmpty(time) && time.endsWith(".0")) {
                time = time.substring(0, time.length() - 2);
            }
            itemBinding.time.setText(time);
            itemBinding.content.setText(story.content);
            // The listener field is read at click time, so a listener set after this page was
            // built still gets the click. It receives the position captured here, which is the
            // story's index in entities.
            itemBinding.getRoot().setOnClickListener(v -> {
                if (onBannerClickListener != null) {
                    onBannerClickListener.onClick(position);
                }
            });
            container.addView(itemBinding.getRoot());
            // The page key is the root view itself, which is why isViewFromObject only compares
            // references.
            return itemBinding.getRoot();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // 数据整体替换，所有页面重新创建
            return POSITION_NONE;
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_banner, this, true);
        binding.bannerPager.setAdapter(adapter);
    }

    /**
     * 设置轮播的故事，保存一份副本，调用方之后修改原列表不影响轮播
     */
    public void setEntities(List<StoryListResponse.Story> entities) {
        // Copies the list, so a null argument throws here.
        this.entities = new ArrayList<>(entities);
        adapter.notifyDataSetChanged();
        // Jumps to the first page without animation, so a new list always starts at its first
        // story.
        binding.bannerPager.setCurrentItem(0, false);
    }

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.onBannerClickListener = onBannerClickListener;
    }

    /**
     * 开始自动翻页，没有故事时只是空转
     */
    public void startAutoScroll() {
        // Removing before posting means repeated calls never run two scroll cycles at once.
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, SCROLL_INTERVAL);
    }

    public void stopAutoScroll() {
        removeCallbacks(scrollTask);
    }
}
