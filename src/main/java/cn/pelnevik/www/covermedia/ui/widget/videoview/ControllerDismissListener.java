/*
 * Callback a controller bar uses to let its owner close the full-screen player.
 */
package cn.pelnevik.www.covermedia.ui.widget.videoview;

/**
 * Told when the video controller is dismissed, e.g. to leave the full-screen player.
 */
public interface ControllerDismissListener {
    void dismissView();
}
