package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 说明：基于视图的列表适配器，特别的，支持加载更多能力
 */
public abstract class ViewBasedListAdapter<T> {

    /**
     * Held as given. setItems does not notify anyone, so callers must redraw the views themselves.
     */
    protected List<T> items;
    protected Context context;
    private OnLoadMoreListener listener;

    /**
     * 构造一个实例
     * @param context 上下文对象
     */
    public ViewBasedListAdapter(Context context) {
        this.context = context;
    }

    /**
     * 获得项数量
     * @return 项数量
     */
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 获得指定索引处的视图
     * @param position 位置索引
     * @return 视图
     */
    public abstract View getView(int position);

    /**
     * 设置加载更多监听器
     * @param listener 监听器
     */
    public void setListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * 设置列表项
     * @param items 列表项
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    /**
     * 获取指定索引处的列表项
     * @param index 索引
     * @return 列表项
     */
    public T getItem(int index) {
        // A null list or an index past the end gives null; a negative index still throws.
        return items != null && items.size() > index ? items.get(index) : null;
    }

    /**
     * 触发加载更多
     */
    public void triggerLoadMore() {
        if (listener != null)
            listener.onLoadMore();
    }

    /**
     * 给定的位置索引是否处于列表底部
     * @param position 位置索引
     * @return 是否处于底部
     */
    public boolean isLastItem(int position) {
        // With no items getCount is 0, so only -1 counts as last.
        return position == getCount() - 1;
    }

    /**
     * 说明：加载更多监听器
     */
    public interface OnLoadMoreListener {
        /**
         * 触发加载更多
         */
        void onLoadMore();
    }
}
