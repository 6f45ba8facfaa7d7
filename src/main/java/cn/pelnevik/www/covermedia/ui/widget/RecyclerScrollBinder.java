/*
 * Wraps one RecyclerView.OnScrollListener registered at creation and forwards its two callbacks to
 * a replaceable Listener, dropping events until one is set. attach, bind and of are the same
 * factory, setOnScrollListener is the same as setListener, and findLastVisibleItemPosition is a
 * static helper.
 */
package cn.pelnevik.www.covermedia.ui.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Reports a RecyclerView's scroll state changes and scroll steps to one listener.
 */
public class RecyclerScrollBinder {

    public static final int SCROLL_STATE_IDLE = RecyclerView.SCROLL_STATE_IDLE;

    public interface Listener {
        void onScrollStateChanged(int newState);

        void onScrolled(int dx, int dy);
    }

    /**
     * Read on every scroll event; while it is null, events are ignored.
     */
    private Listener listener;

    private RecyclerScrollBinder(RecyclerView recyclerView) {
        // Each binder adds its own scroll listener, so attaching twice to one view forwards each
        // event through two binders.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (listener != null) listener.onScrollStateChanged(newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (listener != null) listener.onScrolled(dx, dy);
            }
        });
    }

    public static RecyclerScrollBinder attach(RecyclerView recyclerView) {
        return new RecyclerScrollBinder(recyclerView);
    }

    public static RecyclerScrollBinder bind(RecyclerView recyclerView) {
        return attach(recyclerView);
    }

    public static RecyclerScrollBinder of(RecyclerView recyclerView) {
        return attach(recyclerView);
    }

    public RecyclerScrollBinder setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public RecyclerScrollBinder setOnScrollListener(Listener listener) {
        return setListener(listener);
    }

    /** Adapter position of the last visible item, or -1 when there is none. */
    public static int findLastVisibleItemPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Grid layouts qualify too, since GridLayoutManager extends LinearLayoutManager; any other
        // manager, or none, gives -1.
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return -1;
    }
}
