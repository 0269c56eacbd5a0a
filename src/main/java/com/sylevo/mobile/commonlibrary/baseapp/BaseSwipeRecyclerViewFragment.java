/*
 * Base fragment for a paged list in a swipe-menu XRecyclerView whose rows can show a right-hand
 * delete button. In onActivityCreated it asks the subclass for an adapter through initAdapter,
 * then sets up the swipe menu, menu clicks, swipe rules, layout, and the refresh and load-more
 * listeners before starting the first load. Refresh and load-more change page and step_flag before
 * calling loadData, and loadFinish uses step_flag to stop the right indicator. A delete-button tap
 * closes the menu and hands the row position to deleteItem.
 */
package com.sylevo.mobile.commonlibrary.baseapp;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;

import com.sylevo.mobile.commonlibrary.R;
import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.commonwidget.LoadingDialog;
import com.sylevo.mobile.commonlibrary.databinding.SwipeRecyclerviewBaseBinding;
import com.sylevo.mobile.commonlibrary.swiperecyclerview.listener.Closeable;
import com.sylevo.mobile.commonlibrary.swiperecyclerview.listener.OnSwipeMenuItemClickListener;
import com.sylevo.mobile.commonlibrary.swiperecyclerview.swipeview.SwipeMenu;
import com.sylevo.mobile.commonlibrary.swiperecyclerview.swipeview.SwipeMenuAdapter;
import com.sylevo.mobile.commonlibrary.swiperecyclerview.swipeview.SwipeMenuCreator;
import com.sylevo.mobile.commonlibrary.swiperecyclerview.swipeview.SwipeMenuItem;
import com.sylevo.mobile.commonlibrary.swiperecyclerview.touch.OnItemMovementListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseSwipeRecyclerViewFragment<T,VH extends RecyclerView.ViewHolder> extends BaseFragment<SwipeRecyclerviewBaseBinding> {
    protected SwipeMenuAdapter<T,VH> adapter;
    protected int page = 1;
    protected int step_flag = AppConstant.first_step;
    /**
     * Set before onActivityCreated: it decides whether the swipe menu is attached and whether rows
     * can be swiped at all.
     */
    protected boolean canSlideDelete = true;

    /**
     * Holds subscriptions so onDestroy can cancel them together.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();


    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes the held subscriptions but keeps the container usable, unlike dispose.
        if (!disposables.isDisposed())
            disposables.clear();
    }

    @Override
    public int setContent() {
        return R.layout.swipe_recyclerview_base;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRecyclerView();
    }



    protected void initRecyclerView() {
        // initAdapter must assign adapter here, since it is attached to the list and given a click
        // listener below.
        initAdapter();
        // Marks the coming load as the first, so loadFinish hides the loading dialog and the
        // progress bar.
        step_flag = AppConstant.first_step;

        if (canSlideDelete) {
            bindingView.baseXrv.setSwipeMenuCreator(swipeMenuCreator);
        }
        // 菜单点击监听。
        bindingView.baseXrv.setSwipeMenuItemClickListener(menuItemClickListener);

        bindingView.baseXrv.setOnItemMovementListener(onItemMovementListener);

        bindingView.baseXrv.setLayoutManager(new LinearLayoutManager(getActivity()));
        bindingView.baseXrv.setAdapter(adapter);
        bindingView.baseXrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                step_flag = AppConstant.refresh_flag;
                loadData();
            }

            @Override
            public void onLoadMore() {
                page += 1;
                step_flag = AppConstant.load_mor_flag;
                loadData();
            }
        });

        // A row tap passes the item at that position, and the position itself, to
        // stepDetailActivity.
        adapter.setOnItemClickListener((view, position) -> stepDetailActivity(adapter.getItem(position),position));

        // The first load starts here, so subclasses need not call loadData themselves.
        loadData();
    }



    /**
     * 初始化适配器类
     */
    public abstract void initAdapter() ;

    /**
     * 加载数据
     */
    public abstract void loadData();

    /**
     * 跳转详细信息界面
     */
    public abstract void stepDetailActivity(T item, int position);

    /**
     * 加载后隐藏或显示View
     */
    public void loadFinish() {
        if (step_flag == AppConstant.first_step) {
            // On the first load both the loading dialog and the progress bar are dismissed.
            LoadingDialog.cancelDialogForLoading();
            mLlProgressBar.setVisibility(View.GONE);
        } else if (step_flag == AppConstant.refresh_flag) {
            bindingView.baseXrv.refreshComplete();
        } else if (step_flag == AppConstant.load_mor_flag) {
            bindingView.baseXrv.loadMoreComplete();
        }
    }

    /**
     * 当获取数据失败时调用
     */
    @Override
    public void handleError(Throwable throwable) {
        // The toast shows the failure message followed by the exception's text.
        showShortToast(getString(R.string.failure) + throwable.toString());
    }

    /**
     * Hook for a delete-button tap; it does nothing unless a subclass overrides it to remove the
     * row at that adapter position.
     */
    public void deleteItem(int position) {

    }

    // 侧滑删除监听。
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            // Menu position and direction are ignored, since the right menu holds just the one
            // delete button.
            closeable.smoothCloseMenu();// 关闭被点击的菜单。
            deleteItem(adapterPosition);
        }
    };

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {

            // 注意：哪边不想要菜单，那么不要添加即可。
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);

            // MATCH_PARENT 自适应高度，保持和Item一样高
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            // The button is as wide as the item_height dimension in pixels and as tall as the row.
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackgroundDrawable(R.drawable.selector_red)
                    .setImage(R.mipmap.ic_action_delete)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            // Only the right menu gets a button; the left one stays empty.
            swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧菜单。

        }
    };


    /**
     * Tells the list which gestures a row accepts: never drag, and swipe only as onSwipeFlags
     * allows.
     */
    private OnItemMovementListener onItemMovementListener = new OnItemMovementListener() {
        @Override
        public int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder targetViewHolder) {
            // 不支持拖拽。
            return INVALID;
        }

        @Override
        public int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder targetViewHolder) {

            // The row cannot be swiped when sliding delete is off or the layout manager is not
            // linear.
            int flags = INVALID;
            if (canSlideDelete) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) { // 目前暂时处理 线性布局
                    LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                    int orientation = layoutManager.getOrientation();
                    if (orientation == LinearLayoutManager.HORIZONTAL) {
                        // In a horizontal list the row is swiped across the scroll direction, up
                        // or down.
                        flags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    } else {
                        // LEFT和RIGHT写在一起，等于：既能左滑，又能右滑
                        flags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    }
                }
            }
            return flags;
        }
    };
}
