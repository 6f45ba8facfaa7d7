/*
 * Shows a list of upcoming live items in which each entity's kind picks its row type. Kind -10000
 * rows show a plain title, and every other kind shows an image, a title, a start time, a book
 * button and a background effect. getItemViewType returns the entity kind, and both
 * onCreateViewHolder and onBindViewHolder switch on it. Taps on the book button go to the
 * BookClickListener given at construction, while taps on a non-title row open the item through
 * NewsActions.
 */
package cn.pelnevik.www.covermedia.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.ui.action.NewsActions;
import cn.pelnevik.www.covermedia.ui.holder.BaseViewHolder;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;
import cn.pelnevik.www.covermedia.util.DateUtil;
import cn.pelnevik.www.covermedia.util.ImageLoader;
import cn.pelnevik.www.covermedia.util.ImageOptionsFactory;
import cn.pelnevik.www.covermedia.util.NightModeUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.ParseException;

/**
 * 预告直播列表adapter
 */
public class AdvanceLiveAdapter extends BaseSuperRecyclerViewAdapter<NewsListItemEntity> {

    /**
     * Implemented by the caller to react to a book button tap. The adapter only reports the tap
     * and never changes the booked state itself.
     */
    public interface BookClickListener {
        void onBookClick(long newsId,boolean isBooked,int position);
    }

    private BookClickListener listener;

    public AdvanceLiveAdapter(SuperRecyclerView rv, BookClickListener listener) {
        super(rv);
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {

            // Title rows use the search result title layout, and every other kind falls through to
            // the live item layout.
            case -10000:
                return new TitleHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_search_result_list_title, parent, false));
            default:
                return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_advace_live, parent, false));

        }
    }
    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        int kind = getItemViewType(position);
        final NewsListItemEntity entity = getItems().get(position);
        switch (kind) {
            case -10000:
                TitleHolder titleHolder = (TitleHolder) holder;
                // Title rows display the entity's getTitle value, whereas content rows use
                // getNews_title.
                titleHolder.bindTitle(entity.getTitle());
                break;
            default:
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.bindData(entity, position);
                break;

        }
    }
    protected class ViewHolder extends BaseViewHolder {
        @Bind(R.id.image)
        ImageView mImageView;
        @Bind(R.id.title)
        TextView mTitleTextView;
        @Bind(R.id.time)
        TextView mTimeTextView;
        @Bind(R.id.book_btn)
        ImageView mBookBtn;
        @Bind(R.id.view_effect)
        View viewEffect;

        public ViewHolder(View view) {
            super(view);
        }

        public void bindData(final NewsListItemEntity entity,final int position) {
            // The options use the same default image while loading, on failure and for an empty
            // URL, and fade the loaded image in over 300 ms.
            DisplayImageOptions options = ImageOptionsFactory.builder()
                    .showImageOnLoading(R.mipmap.default_image_4_3)
                    .showImageOnFail(R.mipmap.default_image_4_3)
                    .showImageForEmptyUri(R.mipmap.default_image_4_3)
                    .displayer(new FadeInBitmapDisplayer(300, true, true, false)).build();

            ImageLoader.getInstance().displayImage(AdvanceLiveAdapter.this.getContext(), mImageView, entity.getImg_url(), options);

            mTitleTextView.setText(entity.getNews_title());


            // If the open date cannot be parsed, the stack trace is printed and the time text is
            // left as it was.
            try {
                mTimeTextView.setText(DateUtil.formatHourMinute(entity.getOpen_date()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Both branches set the icon on every bind, so a recycled row never keeps the previous
            // item's booked icon.
            if (entity.is_booked()){
                mBookBtn.setImageResource(R.mipmap.btn_booked_live);
            }else {
                mBookBtn.setImageResource(R.mipmap.btn_book_live);
            }

            mBookBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // is_booked is read when the tap happens, while position is the value captured
                    // when the row was bound.
                    listener.onBookClick(entity.getNews_id(),entity.is_booked(),position);
                }
            });
            // The background is picked on each bind from the context's current night mode setting.
            if (NightModeUtil.isNightMode(itemView.getContext())) {
                viewEffect.setBackgroundResource(R.drawable.item_one_image_night_bg);
            } else {
                viewEffect.setBackgroundResource(R.drawable.item_one_image_bg);
            }
        }
    }


    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        // super.onItemClick runs first, and then title rows ignore the tap.
        NewsListItemEntity entity = getItems().get(position);
        switch (getItemViewType(position)) {
            case -10000:
                break;
            default:
                NewsActions.open(getContext(),entity);
                break;
        }
    }

    /**
     * The kind is returned unchanged, so any kind other than -10000 gets the ViewHolder layout.
     */
    @Override
    public int getItemViewType(int position) {
        NewsListItemEntity entity = getItems().get(position);
        return entity.getKind();
    }

    class TitleHolder extends BaseViewHolder {
        @Bind(R.id.title)
        TextView mTitleTextView;

        public TitleHolder(View itemView) {
            super(itemView);
        }

        public void bindTitle(String title) {
            mTitleTextView.setText(title);
        }
    }
}
