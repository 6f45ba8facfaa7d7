/*
 * Contract for the owners of paged lists; each implementation decides how pages are counted and
 * fetched.
 */
package cn.pelnevik.www.covermedia.ui.widget;

/**
 * Loads a paged list: the first page again, the next page, or forgets the pages loaded so far.
 */
public interface PageLoader {

    void refresh();

    void loadNextPage();

    void reset();
}
