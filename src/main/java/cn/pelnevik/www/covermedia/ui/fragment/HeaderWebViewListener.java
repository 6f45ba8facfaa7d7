/*
 * Receives picture taps from the article WebView and opens the fragment's gallery at the tapped
 * index.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import cn.pelnevik.www.covermedia.ui.widget.coverwebview.CoverWebView;

/**
 * A tap on a picture of the article opens the gallery at that picture.
 */
class HeaderWebViewListener implements CoverWebView.ImageItemListener {

    private final VrImageDetailFragment fragment;

    HeaderWebViewListener(VrImageDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(int index) {
        // Taps that arrive before imageUrls is set, or whose index is past its end, are ignored.
        if (fragment.imageUrls != null && index < fragment.imageUrls.length) {
            fragment.openImageGallery(index);
        }
    }
}
