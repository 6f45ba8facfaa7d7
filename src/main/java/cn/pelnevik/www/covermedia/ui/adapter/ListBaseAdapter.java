/*
 * Base for list adapters that keep their rows in a List of T; subclasses supply only getView.
 * Every mutating method calls notifyDataSetChanged, and the list is created lazily by getItems, so
 * reads never see null.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据适配器的基类，用于简化列表数据适配器的定义以及操作
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {
    /**
     * Null until setItems or the first getItems call.
     */
    private List<T> items;
    private Context context;

    /**
     * 创建一个实例
     */
    public ListBaseAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * 按位置获取项
     */
    public T getItemAt(int position) {
        return getItems().get(position);
    }

    public List<T> getItems() {
        if (items == null) {
            items = new ArrayList<T>();
        }
        return items;
    }

    /**
     * 删除列表项
     */
    public void removeItem(T item) {
        // List.remove(Object) drops the first equal element; the list is notified even when
        // nothing matched.
        getItems().remove(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getItems().size();
    }

    @Override
    public Object getItem(int i) {
        return getItems().get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the ID, so IDs change when rows move.
        return i;
    }

    /**
     * 设置列表项
     */
    public void setItems(List<T> items) {
        // Keeps the caller's list itself; later edits by the caller show only after another
        // notify.
        this.items = items;
        notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }

    public void addItem(T t){
        getItems().add(t);
        notifyDataSetChanged();
    }
}
