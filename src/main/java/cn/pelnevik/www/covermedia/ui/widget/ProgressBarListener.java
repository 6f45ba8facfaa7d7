/*
 * Callback that ProgressBarClickListener invokes with the stop flag it has just computed.
 */
package cn.pelnevik.www.covermedia.ui.widget;

/**
 * Told when a tap on CoverProgerssBar pauses (true) or resumes (false) the download.
 */
public interface ProgressBarListener {
    void onToggle(boolean isStop);
}
