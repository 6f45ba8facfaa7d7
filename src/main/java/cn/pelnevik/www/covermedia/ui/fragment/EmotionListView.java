/*
 * Grid-based view of emotion entries that reports picks to an optional listener. The constructor
 * inflates the layout into itself and attaches an EmotionAdapter to the grid; create then hands
 * the list to both the view and the adapter. A tap looks up the entity at the tapped position in
 * that same list, passes it to the listener if one is set, and records a CLICK_EMOTION event
 * carrying its value.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.callback.EmotionListener;
import cn.pelnevik.www.covermedia.data.entity.EmotionEntity;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.adapter.EmotionAdapter;
import cn.pelnevik.www.covermedia.util.WrapGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmotionListView extends LinearLayout {
    private List<EmotionEntity> dataList;
    private EmotionListener emotionClickListener;
    private EmotionAdapter adapter;
    private View rootView;
    private WrapGridView gridView;

    public EmotionListView(Context context) {
        super(context);
        initViews();
    }

    public static EmotionListView create(Context context, List<EmotionEntity> dataList) {
        EmotionListView view = new EmotionListView(context);
        view.setDataList(dataList);
        return view;
    }

    public void initViews() {
        // With attachToRoot true, inflate returns this view itself, so rootView is this layout
        // holding the inflated children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_emotion_list, this, true);
        gridView = (WrapGridView) rootView.findViewById(R.id.emotion_gridView);
        adapter = new EmotionAdapter(getContext());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is optional; the click is recorded whether or not one is set.
                if (getOnEmotionClick() != null) {
                    getOnEmotionClick().onEmotionSelected(getDataList().get(position));
                }
                HashMap<String,Object> extra = new HashMap<>();
                extra.put("value",getDataList().get(position).getValue());
                RecordManager.record(RecordManager.Where.APP, RecordManager.Action.CLICK_EMOTION,extra);
            }
        });
    }

    /**
     * Lazily substitutes an empty list, so callers and the adapter never receive null.
     */
    public List<EmotionEntity> getDataList() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        return dataList;
    }

    public EmotionListener getOnEmotionClick() {
        return emotionClickListener;
    }

    /**
     * Passing null makes getDataList create an empty list, which both the field and the adapter
     * then use.
     */
    public void setDataList(List<EmotionEntity> dataList) {
        this.dataList = dataList;
        adapter.setItems(getDataList());
    }

    public void setOnEmotionClick(EmotionListener listener) {
        this.emotionClickListener = listener;
    }
}
