/*
 * BaseFragment subclass that only exposes a public WebSocketDetailFragment field.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

public class DetailFragmentHolder<T> extends BaseFragment {
    public WebSocketDetailFragment detailFragment;
}
