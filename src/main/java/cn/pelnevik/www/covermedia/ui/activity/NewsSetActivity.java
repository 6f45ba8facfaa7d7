/*
 * Hosts the push-settings screen: initViews adds a NewsSetFragment, built from the intent's push
 * id, into R.id.container. finish first opens ContainerActivity when the activity stack has none.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.content.Intent;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.fragment.NewsSetFragment;
import cn.pelnevik.www.covermedia.util.ActivityStack;

//推送设置

public class NewsSetActivity extends BaseActivity {

    /**
     * Returns -1 when the intent is null or has no "push_id" extra.
     */
    private long getPushId(Intent intent) {
        return intent != null ? intent.getLongExtra("push_id", -1L) : -1L;
    }

    @Override
    protected void initViews() {
        super.initViews();

        NewsSetFragment newsSetFragment = NewsSetFragment.newInstance(getPushId(getIntent()));
        getSupportFragmentManager().beginTransaction().add(R.id.container, newsSetFragment).commit();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_set;
    }

    /**
     * Starts ContainerActivity before super.finish, so closing this screen still lands on a
     * ContainerActivity when none was open.
     */
    @Override
    public void finish() {
        if (!ActivityStack.getInstance().containsActivity(ContainerActivity.class)) {
            Intent intent = new Intent(NewsSetActivity.this, ContainerActivity.class);
            startActivity(intent);
        }
        super.finish();
    }

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.PUSH_SET;
    }

}
