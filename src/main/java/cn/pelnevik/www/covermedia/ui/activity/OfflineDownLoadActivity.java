/*
 * Lets the user pick channels for offline download, pause or resume the download, and choose
 * whether images are cached. initViews wires the channel checkboxes, the progress toggle and the
 * mode switch to the shared OfflineDownloadManager. It then loads the saved selection and mode on
 * a background thread, merges them into the user's channel list and shows that list. Progress
 * arrives through onEvent, and at 100 or more the bar turns finished. onDestroy writes the
 * selection and mode back in the background.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.core.BackgroundExecutor;
import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.event.ProgressEvent;
import cn.pelnevik.www.covermedia.ui.action.OfflineDownloadManager;
import cn.pelnevik.www.covermedia.ui.adapter.ChanelAdapter;
import cn.pelnevik.www.covermedia.ui.widget2.CoverProgressBar;
import cn.pelnevik.www.covermedia.ui.widget2.LinearLayoutListView;
import cn.pelnevik.www.covermedia.util.DbManager;
import cn.pelnevik.www.covermedia.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class OfflineDownLoadActivity extends ToolbarActivity {


    @Bind(R.id.progress)
    CoverProgressBar progress;
    @Bind(R.id.offline_dsc)
    TextView offlineDsc;
    @Bind(R.id.offline_sw)
    SwitchCompat offlineSw;
    @Bind(R.id.offline_chanel)
    LinearLayoutListView offlineChanel;

    private ChanelAdapter adapter;
    private List<ChannelEntity> channelList;
    /**
     * Channels chosen for offline download. This is null until the background load assigns it, and
     * it is saved as it stands in onDestroy.
     */
    private List<ChannelEntity> checkedChannels;
    private boolean downloadEnabled = true;
    /**
     * 0 means the switch is on and the manager does not cache images; 1 means the switch is off
     * and images are cached.
     */
    private int offlineMode = 0;
    /**
     * Becomes true at the end of the background load. Checkbox callbacks before that do not reach
     * the manager or the selection.
     */
    private boolean dataLoaded = false;

    @Override
    protected int getLayoutId() {
        return R.layout.act_offline_download;
    }

    @Override
    protected void initViews() {
        setTitle("离线下载");
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new ChanelAdapter(this);
        adapter.setListener(new ChanelAdapter.OnChannelCheckedListener() {
            @Override
            public void onChannelChecked(boolean checked, int position) {
                if(checkedChannels != null && dataLoaded) {
                    if (checked) {//将要下载
                        // The contains check stops duplicates: checking a channel already chosen
                        // neither adds it twice nor enqueues it again.
                        if(!checkedChannels.contains(channelList.get(position))) {
                            checkedChannels.add(channelList.get(position));
                            OfflineDownloadManager.getInstance().enqueue(channelList.get(position));
                        }
                    } else {
                        checkedChannels.remove(channelList.get(position));
                        OfflineDownloadManager.getInstance().removeChannel(channelList.get(position));
                    }
                }
            }
        });

        progress.setmListener(new CoverProgressBar.ToggleListener() {
            @Override
            public void onToggle(boolean isStopped) {
                if(isStopped){
                    OfflineDownloadManager.getInstance().pause();
                }else {
                    OfflineDownloadManager.getInstance().start();
                }
                // A stopped bar re-enables the channel list and switch. While the download runs,
                // both stay disabled, so the selection and mode cannot change mid-download.
                downloadEnabled = isStopped;
                if(!downloadEnabled) {
                    offlineChanel.setIsEnable(false);
                    offlineSw.setEnabled(false);
                } else {
                    offlineChanel.setIsEnable(true);
                    offlineSw.setEnabled(true);
                }
            }
        });

        offlineSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    OfflineDownloadManager.getInstance().setCacheImages(false);
                    offlineMode = 0;
                }
                else
                {
                    OfflineDownloadManager.getInstance().setCacheImages(true);
                    offlineMode = 1;
                }

            }
        });
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread. A null saved list is replaced by an empty one, so the
                // loop below and the later save always get a list.
                checkedChannels = OfflineDownloadManager.loadOfflineChannels();
                offlineMode = OfflineDownloadManager.getDownloadMode();
                if(checkedChannels == null)
                    checkedChannels = new ArrayList<>();
                channelList = DbManager.getInstance().getMyChannels();
                // A saved channel missing from the current list (indexOf gives -1) is skipped: it
                // is neither marked offline nor enqueued. The match relies on ChannelEntity
                // equality.
                for(ChannelEntity entity : checkedChannels) {
                    int index = channelList.indexOf(entity);
                    if(index != -1){
                        channelList.get(index).isOffline = entity.isOffline;
                        OfflineDownloadManager.getInstance().enqueue(entity);
                    }
                }

                // With an empty channel list the adapter is never attached, but dataLoaded still
                // becomes true below.
                if (!ListUtils.isListEmpty(channelList)) {
                    adapter.setItems(channelList);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Mode 0 shows the switch on. When this changes the switch state, its
                            // listener runs and sets the manager's image caching and offlineMode
                            // to match.
                            if (offlineMode == 0)
                                offlineSw.setChecked(true);
                            else
                                offlineSw.setChecked(false);
                            offlineChanel.setAdapter(adapter);
                        }
                    });
                }
                dataLoaded = true;
            }
        });
        // Restores a download already under way when the screen opens; for example, 40 shows 40
        // along with the manager's paused state. At 100 or more the bar is also marked finished
        // and disabled, and the manager's stored progress is reset.
        int progressValue = OfflineDownloadManager.getInstance().getProgress();
        if(progressValue > 0){
            progress.setProgress(progressValue);
            progress.setIsStop(OfflineDownloadManager.getInstance().isPaused());
            if(progressValue >= 100) {
                progress.setIsFinished(true);
                progress.setEnabled(false);
                progress.setText("下载完成");
                OfflineDownloadManager.getInstance().resetProgress();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the selection and mode as they stand when the activity is destroyed, on a
        // background thread.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                OfflineDownloadManager.saveOfflineChannels(checkedChannels);
                OfflineDownloadManager.setDownloadMode(offlineMode);
            }
        });
    }

    /**
     * Receives download progress. event.data is cast to int and applied on the UI thread. At 100
     * or more the bar switches to its finished, disabled state; unlike initViews, this does not
     * reset the manager's progress.
     */
    public void onEvent(final ProgressEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.setProgress((int)event.data);
                if(((int)event.data >=100)){
                    progress.setIsFinished(true);
                    progress.setEnabled(false);
                    progress.setText("下载完成");
                }
            }
        });
    }
}
