/*
 * Bottom strip of a news list item showing a label tag, the source name and a formatted read
 * count, with an optional delete button. Each constructor inflates the row into itself and wires
 * the delete button to the listener set with setOnClickDeleteItem. bindEntity fills the views from
 * an entity and switches the read count between stretching and wrapping, depending on whether the
 * delete button shows. refreshTextColors reapplies the theme colour to both texts.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.util.LogUtil;
import cn.pelnevik.www.covermedia.util.ReadCountFormatter;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;

public class NewsInfoAtBottom extends LinearLayout {

    private DeleteListener deleteListener;

    private View rootView;
    private TagImageView tagImage;
    private TextView sourceText, readCountText;
    private ImageView deleteButton;

    public NewsInfoAtBottom(Context context) {
        super(context);
        initView(context);
    }

    public NewsInfoAtBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewsInfoAtBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        // attachToRoot is true, so the returned view is this layout itself and the children are
        // added straight into it.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_new_info, this, true);

        tagImage = (TagImageView) rootView.findViewById(R.id.imageView_tag);
        sourceText = (TextView) rootView.findViewById(R.id.textView_source);
        readCountText = (TextView) rootView.findViewById(R.id.textView_readCount);
        deleteButton = (ImageView) rootView.findViewById(R.id.imageView_delete);

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing.
                if (deleteListener != null)
                    deleteListener.onDeleteClick();
            }
        });

        deleteButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A true result from onDeleteTouch consumes the touch, so the click listener above
                // never fires for it. With no listener, or a false result, the touch goes on to
                // normal click handling.
                return deleteListener != null ? deleteListener.onDeleteTouch() : false;
            }
        });
    }

    public void refreshTextColors() {
        // The colour is resolved from the current theme at call time, so this has to be called
        // again after a theme change for the text to follow it.
        sourceText.setTextColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.b3));
        readCountText.setTextColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.b3));
    }

    public void setEntity(NewsListItemEntity entity) {
        bindEntity(entity, true);
    }
    
    public void bindEntity(NewsListItemEntity entity, boolean deleteVisible) {

        // A null entity is only logged, and the views keep whatever they showed before.
        if (entity == null) {
            LogUtil.logInfo("NewsListItemEntity对象为空");
            return;
        }

        tagImage.setTagType(entity.getLabel());
        sourceText.setText(entity.getSource());
        readCountText.setText(ReadCountFormatter.formatReadCount(entity.getReview_count()));

        // GONE frees the button's space, and the read count then wraps its text with weight 0.
        if (!deleteVisible) {
            deleteButton.setVisibility(GONE);
            LayoutParams params = (LayoutParams) readCountText.getLayoutParams();
            params.weight = 0;
            params.width = LayoutParams.WRAP_CONTENT;
            readCountText.setLayoutParams(params);

        } else {
            // Width 0 with weight 1 makes the read count take all the leftover space, which pushes
            // the delete button to the far end.
            deleteButton.setVisibility(VISIBLE);
            LayoutParams params = (LayoutParams) readCountText.getLayoutParams();
            params.width = 0;
            params.weight = 1;
            readCountText.setLayoutParams(params);
        }
    }

    public void setOnClickDeleteItem(DeleteListener listener) {
        this.deleteListener = listener;
    }

    public interface DeleteListener {
        public void onDeleteClick();
        public boolean onDeleteTouch();
    }


}
