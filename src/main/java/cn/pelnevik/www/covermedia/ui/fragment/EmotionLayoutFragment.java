/*
 * Hosts an EmotionView that shows a caller-supplied list and passes emotion clicks on to a
 * caller-supplied listener. Both the list and the listener must be set before initView runs,
 * because initView copies them into the view only once. Setter calls made after that do not reach
 * the view.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.callback.EmotionListener;
import cn.pelnevik.www.covermedia.ui.widget2.EmotionView;

import java.util.List;

public class EmotionLayoutFragment extends BaseFragment {
    @Bind(R.id.emotion_view)
    EmotionView emotionView;
    private List dataList;
    private EmotionListener onEmotionClick;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_emotion_layout;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        emotionView.setDataList(getDataList());
        // The listener is passed to the view only when one was set, whereas the data list is
        // passed even if it is null.
        if(getOnEmotionClick() != null&&emotionView!=null){
            emotionView.setOnEmotionClick(getOnEmotionClick());
        }
    }

    public List getDataList() {
        return dataList;
    }

    public void setDataList(List dataList) {
        this.dataList = dataList;
    }

    public EmotionListener getOnEmotionClick() {
        return onEmotionClick;
    }

    public void setOnEmotionClick(EmotionListener onEmotionClick) {
        this.onEmotionClick = onEmotionClick;
    }
}
