/*
 * Shows a panel where the user arranges subscribed channels in a draggable grid and adds channels
 * from a grid of server suggestions. Starting the open animation loads the user's channels from
 * the local database on a background thread and fetches suggestions from the server; results
 * return to the UI thread through handler. Leaving edit mode with a changed list uploads it, saves
 * it locally on success and posts a close event. The end of the close animation hides the view,
 * resets edit mode and runs the stored MoveToChannelCallback once. selectedChannel and
 * pendingChannel decide which channel index is reported after a save.
 */
package cn.pelnevik.www.covermedia.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.msebera.android.httpclient.Header;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.callback.LoadingDialog;
import cn.pelnevik.www.covermedia.callback.WhereProvider;
import cn.pelnevik.www.covermedia.core.BackgroundExecutor;
import cn.pelnevik.www.covermedia.data.entity.ChannelEntity;
import cn.pelnevik.www.covermedia.data.entity.ChannelListEntity;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.event.ChannelModifyEvent;
import cn.pelnevik.www.covermedia.event.CloseChannelSetViewEvent;
import cn.pelnevik.www.covermedia.event.GoToChannelEvent;
import cn.pelnevik.www.covermedia.record.RecordManager;
import cn.pelnevik.www.covermedia.ui.adapter.ListBaseAdapter;
import cn.pelnevik.www.covermedia.ui.widget2.ChannelScrollView;
import cn.pelnevik.www.covermedia.ui.widget2.LoadingOverlay;
import cn.pelnevik.www.covermedia.util.WrapGridView;
import cn.pelnevik.www.covermedia.ui.widget.dynamicgrid.DynamicGridListAdapter;
import cn.pelnevik.www.covermedia.ui.widget.dynamicgrid.DynamicGridView;
import cn.pelnevik.www.covermedia.util.ChannelHelper;
import cn.pelnevik.www.covermedia.util.DbManager;
import cn.pelnevik.www.covermedia.util.ListUtils;
import cn.pelnevik.www.covermedia.util.HttpManager;
import cn.pelnevik.www.covermedia.util.NightModeUtil;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelSetView extends LinearLayout implements WhereProvider {
    /**
     * Column count handed to the draggable grid's adapter.
     */
    private final static int columnCount = 4;

    private LinearLayout rootLayout;
    private DynamicGridView dynamicGridView;
    private TextView editButton;
    private WrapGridView recommendGridView;
    private TextView myChannelHint;
    private TextView specialChannelHint;
    private ChannelScrollView channelScrollView;
    private TextView myChannelLabel;
    private TextView delicateChannelLabel;

    private Context context;
    private MyDynamicGridAdapter myChannelAdapter;
    private MyGridAdapter recommendAdapter;
    /**
     * Last list read from the local database; exitEditMode compares the adapter's items with it to
     * decide whether to upload.
     */
    private List<ChannelEntity> myChannelList;

    private LoadingDialog loadingView;
    private Handler handler;
    private Animation openAnimation, closeAnimation;

    /**
     * Last recommended channel the user tapped to add; takes priority when choosing the index
     * reported after a save.
     */
    private ChannelEntity selectedChannel;
    /**
     * Channel passed to show; used for the post-save index when no channel was added. Both fields
     * are cleared by hide and when that channel is deleted from the grid.
     */
    private ChannelEntity pendingChannel;

    private AnimationCallback animationCallback;

    /**
     * Set just before a close event is posted; run and cleared at the end of the close animation.
     */
    private MoveToChannelCallback moveToChannelCallback;

    public ChannelSetView(Context context) {
        super(context);
        initViews(context);
    }

    public ChannelSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ChannelSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Returns the given list unchanged; exitEditMode passes the adapter's items through it before
     * uploading them.
     */
    private List<ChannelEntity> identityChannels(List<ChannelEntity> channels) {
        return channels;
    }

    /**
     * Shared by all three constructors: inflates the layout, looks up the child views, creates
     * both adapters and wires the edit button, retry and open/close animation listeners.
     */
    private void initViews(Context context) {
        this.context = context;

        // With attachToRoot true, inflate returns the parent, this view, so rootLayout is this
        // same LinearLayout holding the inflated children.
        rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.channel_set, this, true);
        dynamicGridView = ((DynamicGridView) rootLayout.findViewById(R.id.dynamic_gridView));
        editButton = ((TextView) rootLayout.findViewById(R.id.buttonEdit));
        recommendGridView = ((WrapGridView) rootLayout.findViewById(R.id.gridView));
        myChannelHint = ((TextView) rootLayout.findViewById(R.id.textView_my_channel_hint));
        specialChannelHint = ((TextView) rootLayout.findViewById(R.id.textView_special_channel_hint));
        channelScrollView = ((ChannelScrollView) rootLayout.findViewById(R.id.channelScrollView));
        myChannelLabel = ((TextView) rootLayout.findViewById(R.id.label_my_channel));
        delicateChannelLabel = ((TextView) rootLayout.findViewById(R.id.label_delicate_channel));

        myChannelAdapter = new MyDynamicGridAdapter(context, columnCount);

        dynamicGridView.setAdapter(myChannelAdapter);

        // Redraws every cell on an edit-mode change, because getView decides close-icon and
        // new-badge visibility from the edit mode.
        dynamicGridView.setOnEditModeChangeListener(new DynamicGridView.OnEditModeChangeListener() {
            @Override
            public void onEditModeChanged(boolean isEdit) {
                myChannelAdapter.notifyDataSetChanged();
            }
        });

        recommendAdapter = new MyGridAdapter(context);
        recommendGridView.setAdapter(recommendAdapter);

        channelScrollView.setInteractEvent(dynamicGridView);

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode();
            }
        });

        // Retrying from the overlay fetches the suggestions again.
        loadingView = new LoadingOverlay(context) {
            @Override
            public void onRetry() {
                getRecommendChannelFromServer();
            }
        };

        // The Handler is tied to the looper of the thread constructing the view; background tasks
        // post their UI updates through it.
        handler = new Handler();

        openAnimation = AnimationUtils.loadAnimation(context, R.anim.channel_set_open);
        openAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                if (animationCallback != null) {
                    animationCallback.onOpenStart();
                }
                setVisibility(View.VISIBLE);
                getMyChannelFromLocal();
                getRecommendChannelFromServer();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });

        closeAnimation = AnimationUtils.loadAnimation(context, R.anim.channel_set_close);
        closeAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // Everything after hiding runs only when the close animation finishes: the move
            // callback fires after the panel is out of view, and the field is nulled so it runs
            // once.
            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.INVISIBLE);
                if (loadingView != null) {
                    loadingView.hideProgress();
                    if (animationCallback != null) {
                        animationCallback.onCloseEnd();
                    }
                    if (moveToChannelCallback != null) {
                        moveToChannelCallback.onMove();
                        moveToChannelCallback = null;
                    }
                    if (dynamicGridView != null) {
                        // Resets edit mode directly rather than through exitEditMode, so closing
                        // the panel never compares or uploads the channel list.
                        editButton.setText(getContext().getString(R.string.text_edit));
                        dynamicGridView.stopEditMode();
                        myChannelHint.setText(getContext().getText(R.string.text_drag_hint));
                    }
                }
            }
        });
    }

    /**
     * Switches between edit and normal mode and records an edit click in both directions.
     */
    private void toggleEditMode() {
        if (!dynamicGridView.isEditMode()) {
            enterEditMode();
        } else {
            exitEditMode();
        }
        RecordManager.record(getWhere(), RecordManager.Action.CLICK_EDIT);
    }

    private void enterEditMode() {
        editButton.setText(context.getString(R.string.text_complete));
        dynamicGridView.startEditMode();
        myChannelHint.setText(context.getText(R.string.text_drag));
    }

    /**
     * Restores the normal button text and hint, then uploads only when the grid's items differ
     * from the list last loaded. List.equals compares element by element in order, so a reorder
     * counts as a change: loaded [A, B, C] against grid [B, A, C] is unequal and triggers
     * setMyChannelFromServer.
     */
    private void exitEditMode() {
        editButton.setText(context.getString(R.string.text_edit));
        dynamicGridView.stopEditMode();
        myChannelHint.setText(context.getText(R.string.text_drag_hint));
        if (!getMyChannelList().equals(myChannelAdapter.getItems()))
            setMyChannelFromServer(identityChannels(myChannelAdapter.getItems()));
    }

    /**
     * The database read runs on BackgroundExecutor. The result is stored in myChannelList from
     * that thread and applied to the adapter on the handler's thread.
     */
    private void getMyChannelFromLocal() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                myChannelList = DbManager.getInstance().getMyChannels();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (myChannelAdapter != null) {
                            myChannelAdapter.setItems(myChannelList);
                        }
                    }
                });
            }
        });
    }

    /**
     * Requests suggested channels with suggest_count 0. On success, a background task goes through
     * the locally saved channels and passes each one whose label is 1 to
     * ChannelHelper.markSelectedChannel together with the suggestion list. It then stores the
     * suggestions with saveOtherChannels and shows them in the recommended grid on the UI thread.
     * The overlay's progress is shown on start and hidden on finish.
     */
    private void getRecommendChannelFromServer() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("suggest_count", 0);
        HttpManager.getInstance().postRequest(context, "getSuggestChannels",
                map, new JsonResponseHandler<ChannelListEntity>(context) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response, HttpResponseEntity<ChannelListEntity> entity) {
                        super.onSuccess(statusCode, headers, response, entity);
                        // A missing entity or suggestion list leaves the recommended grid
                        // unchanged.
                        if (entity != null) {
                            final ChannelListEntity channelListEntity = entity.getObject();
                            if (channelListEntity != null && channelListEntity.getSuggest() != null) {
                                BackgroundExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        final List<ChannelEntity> suggest = channelListEntity.getSuggest();
                                        List<ChannelEntity> selectChannels = DbManager.getInstance().getSavedChannels();
                                        if (!ListUtils.isListEmpty(selectChannels)) {
                                            for (ChannelEntity entity : selectChannels) {
                                                if (entity.getLabel() == 1) {
                                                    ChannelHelper.markSelectedChannel(entity, suggest);
                                                }
                                            }
                                        }
                                        DbManager.getInstance().saveOtherChannels(suggest);
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                recommendAdapter.setItems(suggest);
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        loadingView.showDefaultProgress();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loadingView.hideProgress();
                    }
                });

    }

    /**
     * Uploads the given channels as the user's list, and separately records a subscribe event.
     */
    private void setMyChannelFromServer(final List<ChannelEntity> channels) {
        try {
            // Copies the list, so the upload and the later local save use this snapshot even if
            // the grid's items change in the meantime.
            final List<ChannelEntity> channelList = new ArrayList<>(channels);
            HashMap<String, Object> map = new HashMap<>();
            map.put("list", channelList);
            HttpManager.getInstance().postRequest(context, "setMyChannels",
                    map, new JsonResponseHandler<Object>(context) {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String response,
                                              HttpResponseEntity<Object> entity) {
                            super.onSuccess(statusCode, headers, response, entity);
                            // Only status 0 counts as success. Anything else just hides the
                            // progress: the panel stays open and the local database is not
                            // updated.
                            if (entity != null && entity.getStatus() == 0) {
                                BackgroundExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        DbManager.getInstance().saveChannels(channelList);
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Chooses the channel to report after saving: the
                                                // added channel first, then the channel given to
                                                // show, otherwise position 0 if the grid has items,
                                                // and -1 when it is empty. Example: grid [A, B, C],
                                                // selectedChannel null, pendingChannel B gives 1.
                                                // indexOf also yields -1 when the chosen channel is
                                                // no longer in the grid.
                                                int index = -1;
                                                if (selectedChannel != null) {
                                                    index = myChannelAdapter.getItems().indexOf(selectedChannel);
                                                } else if (pendingChannel != null) {
                                                    index = myChannelAdapter.getItems().indexOf(pendingChannel);
                                                } else if (myChannelAdapter.getCount() > 0) {
                                                    index = 0;
                                                }
                                                final int finalIndex = index;
                                                // The callback is stored before the close event is
                                                // posted, so the modify event goes out only once the
                                                // close animation ends.
                                                ChannelSetView.this.setiMoveToChannel(new MoveToChannelCallback() {
                                                    @Override
                                                    public void onMove() {
                                                        EventBus.getDefault().post(ChannelModifyEvent.getInstanceForSet(finalIndex));
                                                    }
                                                });
                                                EventBus.getDefault().post(new CloseChannelSetViewEvent());
                                                ToastUtil.showToast(context, R.string.channel_set_success);
                                                loadingView.hideProgress();
                                            }
                                        });
                                    }
                                });
                            } else {
                                loadingView.hideProgress();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                              String response, HttpResponseEntity<Object> entity) {
                            super.onFailure(statusCode, headers, throwable, response, entity);
                            loadingView.hideProgress();
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            loadingView.showDefaultProgress();
                        }
                    });
        } catch (Exception e) {
        }
        // Runs regardless of the upload's outcome. It builds one map per channel with channelId
        // and channelType, serialises the list with Gson and records it with type 0. Example: two
        // channels give a JSON array of two objects.
        try {
            List<HashMap<String, Object>> datas = new ArrayList<>();
            for (ChannelEntity entity : channels) {
                HashMap<String, Object> dataMap = new HashMap<>();
                dataMap.put("channelId", entity.getChannel_id());
                dataMap.put("channelType", entity.getType());
                datas.add(dataMap);
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("type", 0);
            map.put("channels", new com.google.gson.Gson().toJson(datas));
            RecordManager.record(getWhere(), RecordManager.Action.SUBSCRIBE, map);
        } catch (Exception e) {
        }
    }

    /**
     * Clears both tracked channels so they do not carry over into the next opening, then starts
     * the close animation.
     */
    public void hide() {
        pendingChannel = null;
        selectedChannel = null;
        startAnimation(closeAnimation);
    }

    /**
     * A null channel does nothing, so the panel does not open. Otherwise the scroll view goes back
     * to the top, the open animation starts (its start listener loads both lists), and deleting
     * and adding are enabled again because item animations switch these flags.
     */
    public void show(ChannelEntity channel) {
        if (channel != null) {
            pendingChannel = channel;
            selectedChannel = null;
            channelScrollView.scrollTo(0, 0);
            startAnimation(openAnimation);
            if (myChannelAdapter != null)
                myChannelAdapter.setCanDelete(true);
            if (recommendAdapter != null)
                recommendAdapter.setCanAdd(true);
        }
    }

    public void refresh() {
        getMyChannelFromLocal();
    }

    /**
     * Cell colours and backgrounds are chosen in getView, so both adapters are told to redraw
     * after the fixed labels are recoloured.
     */
    public void applyTheme() {
        channelScrollView.setBackgroundColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.g3));

        myChannelLabel.setTextColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.b3));
        myChannelHint.setTextColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.b4));
        delicateChannelLabel.setTextColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.b3));
        specialChannelHint.setTextColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.b4));

        myChannelAdapter.notifyDataSetChanged();
        recommendAdapter.notifyDataSetChanged();
    }

    /**
     * Creates an empty list on first use so callers never get null.
     */
    public List<ChannelEntity> getMyChannelList() {
        if (myChannelList == null) {
            myChannelList = new ArrayList<>();
        }
        return myChannelList;
    }

    @Override
    public RecordManager.Where getWhere() {
        return RecordManager.Where.CHANNEL_SET;
    }

    /**
     * Adapter for the user's channel grid. The bound view fields are reassigned on every getView
     * call, so they refer to the cell being built only during that call.
     */
    class MyDynamicGridAdapter extends DynamicGridListAdapter<ChannelEntity> {
        @Bind(R.id.textView_channel)
        TextView textViewChannel;

        @Bind(R.id.imageView_close)
        ImageView imageViewClose;

        @Bind(R.id.imageView_new)
        ImageView imageViewNew;

        private final Animation scaleFadeAnimation;
        /**
         * False while a delete animation runs, so a second delete cannot start until it ends.
         */
        private boolean canDelete = true;

        protected MyDynamicGridAdapter(Context context, int columnCount) {
            super(context, columnCount);
            scaleFadeAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_fade);
        }

        /**
         * Records each drag reorder after the base class has moved the item.
         */
        @Override
        public void moveItem(int oldPosition, int newPosition) {
            super.moveItem(oldPosition, newPosition);
            RecordManager.record(getWhere(), RecordManager.Action.DRAG_ITEM);
        }

        /**
         * Ignores null and any channel already present, comparing with equals, so adding the same
         * channel twice keeps one copy.
         */
        @Override
        public void addItem(ChannelEntity item) {
            if (item != null) {
                for (ChannelEntity entity : getItems()) {
                    if (entity.equals(item))
                        return;
                }
                super.addItem(item);
            }
        }

        @Override
        public void setItems(List<ChannelEntity> items) {
            // A null list becomes an empty one.
            super.setItems(items == null ? new ArrayList<ChannelEntity>() : items);
        }

        public void setCanDelete(boolean canDelete) {
            this.canDelete = canDelete;
        }

        /**
         * Empty slots and channels with attribute 1 cannot be dragged; attribute 1 also blocks
         * deleting and hides the close icon.
         */
        @Override
        public boolean isDraggable(int position) {
            return getItemAt(position) != null ? getItemAt(position).getAttribute() != 1 : false;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.channel_grid_item_layout, parent, false);
            }

            // Binds this cell's views onto the adapter's fields before they are used below.
            ButterKnife.bind(this, convertView);

            // A slot with no item shows a plus sign and no close icon.
            if (getItemAt(position) == null) {
                textViewChannel.setText("+");
                imageViewClose.setVisibility(View.GONE);
            } else {
                textViewChannel.setText(getItemAt(position).getChannel());

                // The close icon appears only in edit mode and only on channels whose attribute is
                // not 1.
                if (dynamicGridView.isEditMode() && getItemAt(position).getAttribute() != 1) {
                    imageViewClose.setVisibility(View.VISIBLE);
                } else {
                    imageViewClose.setVisibility(View.GONE);
                }
                // The new badge appears only outside edit mode, for channels with label 1 and
                // attribute other than 1.
                if (!dynamicGridView.isEditMode() && getItemAt(position).getAttribute() != 1 && getItemAt(position).getLabel() == 1) {
                    imageViewNew.setVisibility(View.VISIBLE);
                } else {
                    imageViewNew.setVisibility(View.GONE);
                }

                final View finalConvertView = convertView;
                // Shared by the channel text and the close icon. In edit mode a tap deletes with
                // an animation; otherwise it opens the tapped channel.
                View.OnClickListener onClickListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dynamicGridView.isEditMode()) {
                            if (canDelete && getItemAt(position) != null && getItemAt(position).getAttribute() != 1) {
                                scaleFadeAnimation.setAnimationListener(new Animation.AnimationListener() {

                                    // Marks the channel with attribute 1 while it animates, so it
                                    // cannot be dragged or deleted again mid-animation.
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                        MyDynamicGridAdapter.this.setCanDelete(false);
                                        getItemAt(position).setAttribute(1);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // At the end, resets the attribute to 0 and moves the
                                        // channel to the recommended grid. If the removed channel
                                        // was the tracked one, it is forgotten, so a later save
                                        // falls back to the next choice. Any exception still
                                        // re-enables deleting.
                                        try {
                                            ChannelEntity channel = getItemAt(position);
                                            channel.setAttribute(0);
                                            removeItem(channel);
                                            recommendAdapter.addItem(channel);
                                            if (channel.equals(selectedChannel))
                                                selectedChannel = null;
                                            // pendingChannel is cleared only when no added channel
                                            // is tracked.
                                            if (selectedChannel == null && pendingChannel != null && channel.equals(pendingChannel))
                                                pendingChannel = null;
                                            MyDynamicGridAdapter.this.setCanDelete(true);
                                        } catch (Exception e) {
                                            MyDynamicGridAdapter.this.setCanDelete(true);
                                        }
                                    }
                                });
                                finalConvertView.startAnimation(scaleFadeAnimation);
                                RecordManager.record(getWhere(), RecordManager.Action.CLICK_DELETE_ITEM);
                            }
                        } else {
                            if (getItemAt(position) != null) {
                                // Index of the tapped channel in the grid. The GoToChannelEvent is
                                // held in the callback and posted after the close animation
                                // finishes.
                                final int index = myChannelAdapter.getItems().indexOf(getItemAt(position));
                                if (index != -1) {
                                    ChannelSetView.this.setiMoveToChannel(new MoveToChannelCallback() {
                                        @Override
                                        public void onMove() {
                                            EventBus.getDefault().post(GoToChannelEvent.newInstance(index));
                                        }
                                    });
                                    EventBus.getDefault().post(new CloseChannelSetViewEvent());

                                }
                                // Recorded even when the channel was not found in the list.
                                RecordManager.record(RecordManager.Where.CHANNEL_SET, RecordManager.Action.CLICK_CHANNEL_IN_CHANNEL_SET_VIEW);
                            }
                        }
                    }
                };

                textViewChannel.setOnClickListener(onClickListener);
                imageViewClose.setOnClickListener(onClickListener);
                // A long press outside edit mode enters it, through toggleEditMode so it is
                // recorded, and consumes the event. In edit mode the press is not consumed.
                textViewChannel.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        if (!dynamicGridView.isEditMode()) {
                            toggleEditMode();
                            return true;
                        }
                        return false;
                    }
                });

                if (NightModeUtil.isNightMode(getContext())) {
                    textViewChannel.setBackgroundResource(R.drawable.new_channel_bg_night);
                } else {
                    textViewChannel.setBackgroundResource(R.drawable.new_channel_bg_day);

                }
                // Channels with attribute 1, including ones in the middle of a delete animation,
                // use colour r5; the rest use b2.
                if (getItemAt(position).getAttribute() == 1) {
                    textViewChannel.setTextColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.r5));
                } else {
                    textViewChannel.setTextColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.b2));
                }
            }

            return convertView;
        }

    }

    /**
     * Adapter for the recommended grid; tapping a cell moves that channel into the user's grid.
     */
    class MyGridAdapter extends ListBaseAdapter<ChannelEntity> {
        @Bind(R.id.textView_channel)
        TextView textViewChannel;

        @Bind(R.id.imageView_new)
        ImageView imageViewNew;


        /**
         * False until show enables it, and false again while an add animation runs.
         */
        private boolean canAdd;
        private Animation scaleFadeAnimation;

        public MyGridAdapter(Context context) {
            super(context);
            scaleFadeAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_fade);
        }

        public void setCanAdd(boolean add) {
            this.canAdd = add;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.channel_grid_item_layout, parent, false);
            }

            ButterKnife.bind(this, convertView);

            if (getItemAt(position) != null) {
                textViewChannel.setText(getItemAt(position).getChannel());
            }

            // The new badge follows the channel's label: 1 shows it, anything else hides it.
            if (getItemAt(position).getLabel() == 1) {
                imageViewNew.setVisibility(View.VISIBLE);
            }else {
                imageViewNew.setVisibility(View.GONE);
            }

            final View finalConvertView = convertView;
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // A tap counts only when adding is enabled and the tapped view has no
                        // animation attached. The animation is cleared at its end, so taps are
                        // accepted again.
                        if (canAdd && v.getAnimation() == null) {
                            final ChannelEntity channel = recommendAdapter.getItemAt(position);
                            if (channel != null) {
                                // Tracked so that a save after this change reports this channel's
                                // position.
                                selectedChannel = channel;
                                // Restart edit mode once the grid has laid out again
                                dynamicGridView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                                    @Override
                                    public void onLayoutChange(View v, int left, int top, int right,
                                                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                        // Removes itself first, so it reacts to one layout pass
                                        // only.
                                        dynamicGridView.removeOnLayoutChangeListener(this);
                                        if (dynamicGridView.isEditMode())
                                            dynamicGridView.startEditMode();
                                    }
                                });
                                scaleFadeAnimation.setAnimationListener(new Animation.AnimationListener() {

                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                        setCanAdd(false);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // Moves the channel from the recommended grid to the
                                        // user's grid; a duplicate is ignored by addItem. Edit
                                        // mode is entered here through enterEditMode, so no edit
                                        // click is recorded, and adding is re-enabled.
                                        v.clearAnimation();
                                        myChannelAdapter.addItem(channel);
                                        recommendAdapter.removeItem(channel);
                                        if (!dynamicGridView.isEditMode())
                                            enterEditMode();
                                        setCanAdd(true);
                                    }
                                });
                                finalConvertView.startAnimation(scaleFadeAnimation);
                                RecordManager.record(getWhere(), RecordManager.Action.CLICK_ADD_ITEM);
                            }
                        }
                    } catch (Exception e) {
                        // Re-enables adding if anything above throws.
                        setCanAdd(true);
                    }
                }

            });

            if (NightModeUtil.isNightMode(getContext())) {
                textViewChannel.setBackgroundResource(R.drawable.new_channel_bg_night);
            } else {
                textViewChannel.setBackgroundResource(R.drawable.new_channel_bg_day);

            }
            // Recommended cells always use colour b2.
            textViewChannel.setTextColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.b2));

            return convertView;
        }

    }

    /**
     * onOpenStart runs when the open animation starts, before the view is made visible; onCloseEnd
     * runs after the close animation has hidden it.
     */
    public interface AnimationCallback {

        void onOpenStart();

        void onCloseEnd();
    }

    public AnimationCallback getiAnimation() {
        return animationCallback;
    }

    public MoveToChannelCallback getiMoveToChannel() {
        return moveToChannelCallback;
    }

    public void setiAnimation(AnimationCallback animationCallback) {
        this.animationCallback = animationCallback;
    }

    /**
     * Only one callback is held; setting a new one replaces any that has not run yet.
     */
    public void setiMoveToChannel(MoveToChannelCallback moveToChannelCallback) {
        this.moveToChannelCallback = moveToChannelCallback;
    }

    /**
     * Action run once after the panel finishes closing, then discarded.
     */
    interface MoveToChannelCallback {

        void onMove();

    }
}
