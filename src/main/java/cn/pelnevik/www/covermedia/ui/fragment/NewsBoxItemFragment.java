/*
 * Shows one news item as a card inside a box pager: a position indicator, the title coloured by
 * read state, the brief, the image and a day or night logo. newInstance puts the index, total,
 * item and full list straight into fields rather than arguments. onSaveInstanceState writes them
 * to the bundle, and initData restores any that are still unset, so initView has data after the
 * fragment is recreated. Tapping the card marks the item read and opens NewsDetailActivity with
 * the whole list as JSON.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.core.BackgroundExecutor;
import cn.pelnevik.www.covermedia.data.entity.NewsListItemEntity;
import cn.pelnevik.www.covermedia.ui.activity.NewsDetailActivity;
import cn.pelnevik.www.covermedia.ui.widget2.FixedRatioImageViewForNewsBox;
import cn.pelnevik.www.covermedia.util.DbManager;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;

import java.util.List;

public class NewsBoxItemFragment extends BaseFragment {
    private NewsListItemEntity newsItem;
    private List<NewsListItemEntity> newsList;
    @Bind(R.id.cardView)
    CardView cardView;
    @Bind(R.id.imageView)
    FixedRatioImageViewForNewsBox imageView;
    @Bind(R.id.textView_title)
    TextView textViewTitle;
    @Bind(R.id.textView_brief)
    TextView textViewBrief;
    @Bind(R.id.imageView_logo)
    ImageView imageViewLogo;
    @Bind(R.id.textView_count)
    TextView textViewCount;
    @Bind(R.id.textView_current)
    TextView textViewCurrent;
    @Bind(R.id.relativeLayout_content)
    RelativeLayout relativeLayoutContent;

    /**
     * -1 means not yet set; initData restores a saved value only while the field is still -1.
     */
    private int currentIndex = -1;
    private int totalCount = -1;

    public static NewsBoxItemFragment newInstance(int actualPosition, int totalCnt, NewsListItemEntity newsLIE, List<NewsListItemEntity> newsList ) {
        NewsBoxItemFragment fragment = new NewsBoxItemFragment();
        fragment.currentIndex = actualPosition;
        fragment.totalCount = totalCnt;
        fragment.newsItem = newsLIE;
        fragment.newsList = newsList;
        return fragment;
    }

    /**
     * For example, current 3 and count 5 show "3" next to the box_item_num string formatted with
     * 5.
     */
    private void updateIndicator(int current, int count) {
        textViewCount.setText(getString(R.string.box_item_num, count));
        textViewCurrent.setText(String.valueOf(current));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_box;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getInt("bundle_current", -1) != -1 && currentIndex == -1) {
            currentIndex = savedInstanceState.getInt("bundle_current");
        }

        if (savedInstanceState != null && savedInstanceState.getInt("bundle_count", -1) != -1 && totalCount == -1) {
            totalCount = savedInstanceState.getInt("bundle_count");
        }

        // The item is saved as a Serializable and the list as a Gson JSON string. The string is
        // parsed back with a TypeToken so the element type stays NewsListItemEntity.
        if (savedInstanceState != null && savedInstanceState.getSerializable("bundle_item_entity") != null && newsItem == null) {
            newsItem = (NewsListItemEntity) savedInstanceState.getSerializable("bundle_item_entity");
        }

        if (savedInstanceState != null && savedInstanceState.getSerializable("bundle_list_entity") != null && newsList == null) {
            newsList = new com.google.gson.Gson().fromJson(savedInstanceState.getString("bundle_list_entity"), new com.google.gson.reflect.TypeToken<List<NewsListItemEntity>>(){}.getType());
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // newsItem must already be set by newInstance or by the restore in initData when this
        // runs.
        updateIndicator(currentIndex, totalCount);
        textViewTitle.setText(newsItem.getNews_title());
        // An isRead of 1 picks theme attribute b4 and anything else picks b2; the click handler
        // also switches the title to b4.
        if (newsItem.getIsRead() == 1) {
            textViewTitle.setTextColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.b4));
        } else {
            textViewTitle.setTextColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.b2));
        }

        textViewBrief.setText(newsItem.getBrief());
        // Universal Image Loader fetches the image URL and shows it in imageView.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(newsItem.getImg_url(), imageView);

        if (NightModeUtil.isNightMode(getContext())) {
            imageViewLogo.setImageResource(R.mipmap.ic_logo_box_night);
        } else {
            imageViewLogo.setImageResource(R.mipmap.ic_logo_box);
        }

        relativeLayoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mark isRead
                newsItem.setIsRead(1);
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        DbManager.getInstance().markNewsRead(newsItem.getNews_id());
                    }
                });
                textViewTitle.setTextColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.b4));

                Intent intent = new Intent(getContext(), NewsDetailActivity.class);
                // The whole list goes to NewsDetailActivity under the extra data_array, not only
                // the tapped item.
                String tmpJsonString = new com.google.gson.Gson().toJson(newsList, new com.google.gson.reflect.TypeToken<List<NewsListItemEntity>>() {
                }.getType());
                intent.putExtra("data_array",tmpJsonString);
                startActivity(intent);
            }
        });
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("bundle_current", currentIndex);
        outState.putInt("bundle_count", totalCount);
        outState.putSerializable("bundle_item_entity", newsItem);
        String tmpJsonString = new com.google.gson.Gson().toJson(newsList, new com.google.gson.reflect.TypeToken<List<NewsListItemEntity>>() {
        }.getType());
        outState.putString("bundle_list_entity", tmpJsonString);
    }
}
