/*
 * Shows EmotionEntity items, choosing a layout by each item's type. Type 1 is shown as text in the
 * emoji layout. Every other type inflates the image layout, and types 2 and 3 get their drawable
 * resource. Found views are cached in an EmotionViewHolder kept in the view's tag.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.EmotionEntity;

/**
 * 表情适配器
 */
public class EmotionAdapter extends ListBaseAdapter<EmotionEntity> {
    private LayoutInflater inflater;

    public EmotionAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The entity type is used directly as the view type, so it has to lie in 0 to 3 to stay
        // within getViewTypeCount.
        return getItems().get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        EmotionEntity entity = getItems().get(position);
        EmotionViewHolder holder;
        // The list hands back only views of the same view type, so a reused holder has the field
        // this type needs.
        if (view == null) {
            holder = new EmotionViewHolder();
            // Type 1 gets a TextView; 2, 3 and any other value fall through to the image layout.
            switch (entity.getType()) {
                case 1:
                    view = inflater.inflate(R.layout.emotion_item_emoji, null);
                    holder.textView = (TextView) view.findViewById(R.id.textView_emotion);
                    break;

                case 2:

                case 3:
                default:
                    view = inflater.inflate(R.layout.emotion_item_image, null);
                    holder.imageView = (ImageView) view.findViewById(R.id.imageView_emotion);
                    break;
            }
            view.setTag(holder);
        } else {
            holder = (EmotionViewHolder) view.getTag();
        }

        switch (entity.getType()) {
            case 1:
                holder.textView.setText(entity.getValue());
                break;

            case 2:
            case 3:
                holder.imageView.setImageResource(entity.getRes());
                break;

            // Types other than 1 to 3 get the image layout but nothing bound.
            default:
                break;
        }

        return view;
    }

    public static class EmotionViewHolder {
        public ImageView imageView;
        public TextView textView;
    }
}
