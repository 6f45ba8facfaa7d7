/*
 * Asks listeners to jump to the channel at a position; newInstance sets it, while a plain new
 * instance keeps -1.
 */
package cn.pelnevik.www.covermedia.event;

/**
 * 跳转到指定频道的event
 */

public class GoToChannelEvent extends BaseEvent {
    private int scrollTo = -1;

    public static GoToChannelEvent newInstance(int position){
        GoToChannelEvent event = new GoToChannelEvent();
        event.setScrollTo(position);
        return event;
    }

    public int getScrollTo() {
        return scrollTo;
    }

    public void setScrollTo(int scrollTo) {
        this.scrollTo = scrollTo;
    }
}
