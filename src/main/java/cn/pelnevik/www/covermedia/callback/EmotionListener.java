/*
 * Callback that receives the EmotionEntity chosen from a set of entries.
 */
package cn.pelnevik.www.covermedia.callback;

import cn.pelnevik.www.covermedia.data.entity.EmotionEntity;

public interface EmotionListener {
    void onEmotionSelected(EmotionEntity entity);
}
