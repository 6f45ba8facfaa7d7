/*
 * Lets the user arrange their own channel list and add channels from a list of suggestions. At
 * start the saved channels are read from the local database into a draggable grid, while the
 * suggestions are fetched from the server into a plain grid. Tapping a suggestion moves it into
 * the user's grid and turns on edit mode; in edit mode, tapping a removable channel moves it back.
 * Leaving edit mode compares the grid with the last saved snapshot and, if they differ, sends the
 * list to the server. On success it stores the list in the database off the main thread, then
 * returns through handler to update the snapshot and announce the change on EventBus.
 */
package cn.pelnevik.www.covermedia.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.callback.LoadingDialog;
import cn.pelnevik.www.covermedia.core.BackgroundExecutor;
import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.data.entity.ChannelListEntity;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.event.ChannelModifyEvent;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.adapter.ListBaseAdapter;
import cn.pelnevik.www.covermedia.ui.widget2.ChannelScrollView;
import cn.pelnevik.www.covermedia.ui.widget2.CoverToolBarLayout;
import cn.pelnevik.www.covermedia.ui.widget2.LoadingOverlay;
import cn.pelnevik.www.covermedia.util.WrapGridView;
import cn.pelnevik.www.covermedia.ui.widget.dynamicgrid.DynamicGridListAdapter;
import cn.pelnevik.www.covermedia.ui.widget.dynamicgrid.DynamicGridView;
import cn.pelnevik.www.covermedia.util.DbManager;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelSetActivity extends BaseActivity {

    /**
     * Sent unchanged as the suggest_count parameter of the getSuggestChannels request. Nothing in
     * this class changes it from 0.
     */
    private static int suggestCount = 0;
    /**
     * Column count handed to MyDynamicGridAdapter when initViews creates it.
     */
    private static int columnCount = 3;
    /**
     * Created in readArguments on the thread that calls it. saveMyChannels uses it to get back
     * from the background database write to that thread before touching views.
     */
    private Handler handler;
    @Bind(R.id.my_toolbar)
    CoverToolBarLayout myToolBarLayout;
    @Bind(R.id.dynamic_gridView)
    DynamicGridView dynamicGridView;
    @Bind(R.id.buttonEdit)
    TextView buttonEdit;
    @Bind(R.id.gridView)
    WrapGridView gridView;
    @Bind(R.id.textView_my_channel_hint)
    TextView textViewMyChannelHint;
    @Bind(R.id.textView_special_channel_hint)
    TextView textViewSpecialChannelHint;
    @Bind(R.id.channelScrollView)
    ChannelScrollView channelScrollView;
    /**
     * Snapshot read from the database at start and replaced after each successful save.
     * exitEditMode compares against it to decide whether anything needs saving.
     */
    private List<ChannelEntity> myChannels;
    /**
     * Overlay created in initViews that shows progress, empty and network-error states. Its retry
     * action reloads the suggestions, and both requests show and hide its progress.
     */
    private LoadingDialog pageStateView;
    /**
     * Backs gridView with the suggested channels not yet chosen.
     */
    private MyGridAdapter suggestChannelAdapter;
    /**
     * Backs dynamicGridView with the user's channels. Its items are what exitEditMode compares
     * with myChannels.
     */
    private MyDynamicGridAdapter myChannelAdapter;

    /**
     * Saves on the server first and writes to the database only after the server accepts. The
     * progress overlay shows from onStart until one of the end paths hides it.
     */
    private void saveMyChannels(List<ChannelEntity> channels) {
        try {
            // Copies the channels into a new list, so adding or removing in the adapter after this
            // call does not alter the list that is sent, stored and kept as the snapshot.
            final List<ChannelEntity> list = new ArrayList<ChannelEntity>(
                    channels);
            HashMap<String, Object> map = new HashMap<>();
            map.put("list", list);
            sendRequest(this, "setMyChannels", map,
                    new JsonResponseHandler<Object>(this) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String responseString, HttpResponseEntity<Object> response) {
                            super.onSuccess(statusCode, headers, responseString, response);
                            // Status 0 counts as accepted. Any other status, or a null response,
                            // just hides the progress and leaves the snapshot unchanged, so the
                            // next exit from edit mode tries again if the lists still differ.
                            if (response != null && response.getStatus() == 0) {
                                BackgroundExecutor.getInstance().execute(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                // Runs on the background executor so the database
                                                // write stays off the main thread.
                                                DbManager.getInstance().saveChannels(list);
                                                // Back on the handler's thread the snapshot is
                                                // replaced, so a later exitEditMode with no further
                                                // edits finds the lists equal and sends nothing.
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        myChannels = list;
                                                        EventBus.getDefault().post(ChannelModifyEvent.getInstance());
                                                        ToastUtil.showToast(ChannelSetActivity.this, R.string.channel_set_success);
                                                        pageStateView.hideProgress();
                                                    }
                                                });
                                            }
                                        });
                            } else {
                                pageStateView.hideProgress();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              Throwable throwable,
                                              String responseString,
                                              HttpResponseEntity<Object> response) {
                            super.onFailure(statusCode, headers, throwable,
                                    responseString, response);
                            // A failed request leaves myChannels as it was.
                            pageStateView.hideProgress();
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            pageStateView.showDefaultProgress();
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Returns the given list itself, with no conversion or copy.
     */
    private List<ChannelEntity> toChannelList(List<ChannelEntity> channel) {
        return channel;
    }

    /**
     * Fetches suggestions and fills the plain grid. A null response, a null payload or a null
     * suggestion list all end in the network-error state, and the overlay's retry calls this
     * method again from there.
     */
    private void loadSuggestChannels() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("suggest_count", suggestCount);
        sendRequest(this, "getSuggestChannels", map,
                new JsonResponseHandler<ChannelListEntity>(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString,
                                          HttpResponseEntity<ChannelListEntity> response) {
                        super.onSuccess(statusCode, headers, responseString, response);
                        if (response != null) {
                            ChannelListEntity object = response.getObject();
                            if (object != null && object.getSuggest() != null) {
                                // An empty but non-null suggestion list still counts as success
                                // and hides the overlay.
                                suggestChannelAdapter.setItems(object.getSuggest());
                                pageStateView.hideProgress();
                                pageStateView.hideEmptyView();
                            } else {
                                pageStateView.showNetworkStatus();
                            }
                        } else {
                            pageStateView.showNetworkStatus();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable,
                                          String responseString,
                                          HttpResponseEntity<ChannelListEntity> response) {
                        super.onFailure(statusCode, headers, throwable,
                                responseString, response);
                        pageStateView.showNetworkStatus();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        pageStateView.showDefaultProgress();
                    }
                });
    }

    /**
     * finish is called first and the transition override right after, so the close plays the
     * movein and moveout animations.
     */
    private void closeWithAnimation() {
        finish();
        overridePendingTransition(R.anim.movein, R.anim.moveout);
    }

    /**
     * Edit mode relabels the button as complete, lets the grid drag cells and shows both hint
     * texts; exitEditMode undoes each of these steps.
     */
    private void enterEditMode() {
        buttonEdit.setText(getString(R.string.text_complete));
        dynamicGridView.startEditMode();
        textViewMyChannelHint.setVisibility(View.VISIBLE);
        textViewSpecialChannelHint.setVisibility(View.VISIBLE);
    }

    private void exitEditMode() {
        buttonEdit.setText(getString(R.string.text_edit));
        dynamicGridView.stopEditMode();
        textViewMyChannelHint.setVisibility(View.GONE);
        textViewSpecialChannelHint.setVisibility(View.GONE);
        // List.equals compares element by element in order, so a reorder by drag alone counts as a
        // change and triggers a save.
        if (!myChannels.equals(myChannelAdapter.getItems())) {
            saveMyChannels(toChannelList(myChannelAdapter.getItems()));
        }
    }

    /**
     * Bound to the edit button, and also called by a long click on a cell outside edit mode. Each
     * call toggles the mode and records a CLICK_EDIT action.
     */
    @OnClick(R.id.buttonEdit)
    public void channelEdit() {
        if (!dynamicGridView.isEditMode()) {
            enterEditMode();
        } else {
            exitEditMode();
        }
        RecordManager.record(getWhere(), RecordManager.Action.CLICK_EDIT);
    }

    @OnItemClick(R.id.gridView)
    public void clickGridViewItem(AdapterView<?> parent, final View view,
                                  final int position, long id) {
        // The entity is read before the suggestion adapter changes, because removing it shifts the
        // positions after it.
        final ChannelEntity entity = suggestChannelAdapter.getItemAt(position);
        // One-shot listener. After the grid's next layout it removes itself and, if edit mode is
        // still on, starts it again so edit mode applies with the new cell in place.
        dynamicGridView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                dynamicGridView.removeOnLayoutChangeListener(this);
                if (dynamicGridView.isEditMode()) {
                    dynamicGridView.startEditMode();
                }
            }
        });
        // addItem skips channels already present, but the suggestion is removed either way.
        myChannelAdapter.addItem(entity);
        suggestChannelAdapter.removeChannel(entity);
        // Tapping a suggestion always ends in edit mode; an edit mode that is already active is
        // left as it is.
        if (!dynamicGridView.isEditMode()) {
            enterEditMode();
        }
        RecordManager.record(getWhere(), RecordManager.Action.CLICK_ADD_ITEM);
    }

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.CHANNEL_SET;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel_set;
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        handler = new Handler();
        // initViews hands myChannels to the adapter, so it must be loaded before then. A null
        // result from the database becomes an empty list, so exitEditMode can call equals on it.
        myChannels = DbManager.getInstance().getMyChannels();
        if (myChannels == null) {
            myChannels = new ArrayList<ChannelEntity>();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Built before any request is sent, so the progress and error calls in the request
        // callbacks have an overlay to act on. Retry reloads the suggestions.
        pageStateView = new LoadingOverlay(this) {
            @Override
            public void onRetry() {
                loadSuggestChannels();
            }
        };
        // The navigation button is hidden. The right menu item closes the screen with the same
        // animation as the back key.
        myToolBarLayout.setNavigationVisible(false);
        myToolBarLayout.setMenuItemRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                closeWithAnimation();
            }
        });
        // 我的频道
        myChannelAdapter = new MyDynamicGridAdapter(this, columnCount);
        dynamicGridView.setAdapter(myChannelAdapter);
        myChannelAdapter.setItems(myChannels);
        // Cells draw their close icon according to edit mode, so every mode change redraws them.
        dynamicGridView
                .setOnEditModeChangeListener(new DynamicGridView.OnEditModeChangeListener() {

                    @Override
                    public void onEditModeChanged(boolean edit) {
                        myChannelAdapter.notifyDataSetChanged();
                    }
                });

        // 推荐频道
        suggestChannelAdapter = new MyGridAdapter(this);
        gridView.setAdapter(suggestChannelAdapter);
        channelScrollView.setInteractEvent(dynamicGridView);
    }

    @Override
    public void onBackPressed() {
        // The back key uses the same animated close as the toolbar's right menu item.
        closeWithAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        themeEnabled = false;
        super.onCreate(savedInstanceState);
        // The request starts once super.onCreate has returned. Its callbacks need pageStateView
        // and suggestChannelAdapter to exist by then.
        loadSuggestChannels();
    }

    /**
     * Adapter for the draggable grid of the user's channels. Channels whose attribute is 1 stay
     * fixed: they cannot be dragged, show no close icon, cannot be removed, and are drawn in the
     * theme's r3 color instead of white. A null item is drawn as a "+" cell.
     */
    class MyDynamicGridAdapter extends DynamicGridListAdapter<ChannelEntity> {

        /**
         * getView rebinds these fields to the current cell's views through ButterKnife.bind, so
         * they are valid only for the cell just bound.
         */
        @Bind(R.id.textView_channel)
        TextView textViewChannel;
        @Bind(R.id.imageView_close)
        ImageView imageViewClose;

        protected MyDynamicGridAdapter(Context context, int columnCount) {
            super(context, columnCount);
        }

        @Override
        public void moveItem(int oldPosition, int newPosition) {
            // Records a DRAG_ITEM action for each move, after the base adapter has moved the item.
            super.moveItem(oldPosition, newPosition);
            RecordManager.record(getWhere(), RecordManager.Action.DRAG_ITEM);
        }

        // Adds the channel only if it is not already in the list
        @Override
        public void addItem(ChannelEntity entity) {
            if (entity == null) {
                return;
            }
            // The duplicate check uses ChannelEntity.equals; a null entity has already returned
            // before the loop.
            boolean exist = false;
            for (ChannelEntity it : getItems()) {
                if (it.equals(entity)) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                super.addItem(entity);
            }
        }

        @Override
        public void setItems(List<ChannelEntity> items) {
            // A null argument becomes an empty list, so the loops in addItem and removeChannel
            // still have a list to iterate.
            super.setItems(items == null ? new ArrayList<ChannelEntity>() : items);
        }

        @Override
        public boolean isDraggable(int position) {
            // Empty positions and channels with attribute 1 cannot be dragged.
            return getItemAt(position) != null
                    && getItemAt(position).getAttribute() != 1;
        }

        /**
         * Removes the first item equal to entity, and nothing if there is no match. The loop stops
         * right after the removal, so the changed list is not iterated further.
         */
        public void removeChannel(ChannelEntity entity) {
            for (ChannelEntity it : getItems()) {
                if (it.equals(entity)) {
                    removeItem(entity);
                    break;
                }
            }
        }

        @Override
        public View getView(final int position, View convertView,
                            final ViewGroup container) {
            // A recycled view is reused as it is; only a missing one is inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.channel_grid_item_layout, container, false);
            }
            ButterKnife.bind(this, convertView);
            // A null item is a placeholder cell. It shows "+" with no close icon and gets none of
            // the listeners set below.
            if (getItemAt(position) == null) {
                textViewChannel.setText("+");
                imageViewClose.setVisibility(View.GONE);
            } else {
                textViewChannel.setText(getItemAt(position).getChannel());
                // The close icon shows only in edit mode, and only for channels whose attribute is
                // not 1.
                if (dynamicGridView.isEditMode()) {
                    if (getItemAt(position).getAttribute() != 1) {
                        imageViewClose.setVisibility(View.VISIBLE);
                    } else {
                        imageViewClose.setVisibility(View.GONE);
                    }
                } else {
                    imageViewClose.setVisibility(View.GONE);
                }
                // One listener serves both the label and the icon, so tapping either one in edit
                // mode moves the channel back into the suggestion grid. Outside edit mode, or for
                // attribute 1, a tap does nothing.
                View.OnClickListener closeClickListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dynamicGridView.isEditMode()
                                && getItemAt(position).getAttribute() != 1) {
                            // Looked up by position at click time, using the position captured
                            // when this cell was last bound.
                            final ChannelEntity entity = getItems().get(
                                    position);
                            removeItem(entity);
                            suggestChannelAdapter.addItem(entity);
                            RecordManager.record(getWhere(), RecordManager.Action.CLICK_DELETE_ITEM);
                        }
                    }
                };
                textViewChannel.setOnClickListener(closeClickListener);
                imageViewClose.setOnClickListener(closeClickListener);
                textViewChannel
                        .setOnLongClickListener(new View.OnLongClickListener() {

                            // Outside edit mode the long click turns edit mode on and is consumed.
                            // In edit mode it returns false, so the long press is not handled
                            // here.
                            @Override
                            public boolean onLongClick(View v) {
                                if (!dynamicGridView.isEditMode()) {
                                    channelEdit();
                                    return true;
                                }
                                return false;
                            }
                        });
                // The text color is set on every bind because a recycled view keeps the color of
                // its previous item.
                if (getItemAt(position).getAttribute() == 1) {
                    textViewChannel.setTextColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.r3));
                } else {
                    textViewChannel.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                }
            }
            return convertView;
        }
    }

    /**
     * Adapter for the plain suggestion grid. Like the draggable grid's adapter, it rebinds
     * textViewChannel on each getView.
     */
    class MyGridAdapter extends ListBaseAdapter<ChannelEntity> {

        @Bind(R.id.textView_channel)
        TextView textViewChannel;

        public MyGridAdapter(Context context) {
            super(context);
        }

        /**
         * Same removal as MyDynamicGridAdapter.removeChannel: only the first equal item, and
         * nothing if it is absent.
         */
        public void removeChannel(ChannelEntity entity) {
            for (ChannelEntity it : getItems()) {
                if (it.equals(entity)) {
                    removeItem(entity);
                    break;
                }
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            View view = convertView;
            if (convertView == null) {
                view = LayoutInflater.from(getContext()).inflate(
                        R.layout.channel_grid_item_layout, container, false);
            }
            ButterKnife.bind(this, view);
            textViewChannel.setText(getItemAt(position).getChannel());
            return view;
        }

    }

    /**
     * EventBus calls this on the main thread. Event type 2 adds the event's channel to the user's
     * grid and takes it out of the suggestions; type 3 does the reverse; other types are ignored.
     * Neither path saves: the change is saved only when exitEditMode finds that the lists differ.
     */
    public void onEventMainThread(ChannelModifyEvent event) {
        if (2 == event.getEvent_type()) {
            myChannelAdapter.addItem(event.getData());
            suggestChannelAdapter.removeChannel(event.getData());
        } else if (3 == event
                .getEvent_type()) {
            myChannelAdapter.removeChannel(event.getData());
            suggestChannelAdapter.addItem(event.getData());
        }
    }
}
