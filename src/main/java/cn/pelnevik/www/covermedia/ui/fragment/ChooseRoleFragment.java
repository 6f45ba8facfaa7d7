/*
 * Lays out the selectable crowds as role tiles in columns with a zigzag shift, each with a
 * checkbox that feeds its selection into CrowdManager. initView shows a progress overlay,
 * registers on the EventBus and asks CrowdManager to fetch crowds. Each SelectedCrowdsChangeEvent
 * then rebuilds the tiles through relayout and hides the progress. relayout picks how many slots
 * fit in a column from the screen height, and layoutRoles places every tile with absolute margins.
 * Each checkbox change updates CrowdManager and the tile background, then asks ChooseRoleActivity
 * to refresh its next button.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.CrowdEntity;
import cn.pelnevik.www.covermedia.event.SelectedCrowdsChangeEvent;
import cn.pelnevik.www.covermedia.ui.action.CrowdManager;
import cn.pelnevik.www.covermedia.ui.activity.ChooseRoleActivity;
import cn.pelnevik.www.covermedia.ui.widget2.LoadingOverlay;
import cn.pelnevik.www.covermedia.ui.widget.imageshow.RhombusImageView;
import cn.pelnevik.www.covermedia.util.DensityUtil;

import de.greenrobot.event.EventBus;

public class ChooseRoleFragment extends BaseFragment {

    /**
     * These sizes are converted from dp to pixels once, when the fragment is constructed; they set
     * the tile width, the vertical step per slot and the zigzag shift unit.
     */
    private final int itemWidth = (int) DensityUtil.dpToPx(99);
    private final int bottomMargin = (int) DensityUtil.dpToPx(3);
    private final int sideMargin = (int) DensityUtil.dpToPx(1.5f);
    private final int rowHeight = (int) DensityUtil.dpToPx(126);
    private final int zigzagOffset = (int) DensityUtil.dpToPx(29);

    @Bind(R.id.picker)
    FrameLayout pickerView;
    /**
     * The overlay shows progress and the label hint; its retry does nothing.
     */
    LoadingOverlay overlay;

    private void layoutRoles(int size, int cols) {
        // rows is the ceiling of size / cols and counts columns of tiles: size 7 with cols 3 gives
        // 7 / 3 + 1 = 3, so the picker is 3 * itemWidth wide.
        int rows = size % cols == 0 ? size / cols : size / cols + 1;
        ViewGroup.LayoutParams params = pickerView.getLayoutParams();
        params.width = itemWidth * rows;
        pickerView.setLayoutParams(params);
        // Old tiles are removed, so each call rebuilds the whole picker, and child index i below
        // matches the item added in this pass.
        pickerView.removeAllViews();

        for (int i = 0; i < size; i++) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_role, null);
            final CrowdEntity crowd = CrowdManager.getInstance().getCrowd(i);
            FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Tiles fill down a column of cols slots before moving right: with cols 3, i = 4 gives
            // row 1 and col 1, and i = 6 gives row 0 and col 2.
            int row = i % cols;
            int col = i / cols;
            int offset = 0;
            final ImageView checkboxBg = (ImageView) item.findViewById(R.id.checkbox_bg);
            final RhombusImageView roleImage = (RhombusImageView) item.findViewById(R.id.image_role);
            CheckBox checkBox = (CheckBox) item.findViewById(R.id.tv_role);
            // This listener is attached, and setSide called, before the setChecked at the end.
            // Restoring a selected item runs it with the right side, including addSelected and
            // updateNextButton. Unselected items don't fire it because their state does not change.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        CrowdManager.getInstance().addSelected(crowd);
                        // The background follows the tile's side; a side other than 10 or 11
                        // leaves it unchanged.
                        switch (roleImage.getSide()) {
                            case 10:
                                checkboxBg.setBackgroundResource(R.mipmap.role_left_checked);
                                break;
                            case 11:
                                checkboxBg.setBackgroundResource(R.mipmap.role_right_checked);
                                break;
                        }
                    } else {
                        CrowdManager.getInstance().removeSelected(crowd);
                        switch (roleImage.getSide()) {
                            case 10:
                                checkboxBg.setBackgroundResource(R.mipmap.role_left_uncheck);
                                break;
                            case 11:
                                checkboxBg.setBackgroundResource(R.mipmap.role_right_uncheck);
                                break;
                        }
                    }
                    ((ChooseRoleActivity)getActivity()).updateNextButton();
                }
            });
            TextView roleName = (TextView) item.findViewById(R.id.text);
            roleName.setText(crowd.getCrowd_name());
            pickerView.addView(item);
            // every three columns the zigzag direction flips
            if ((col / 3) % 2 == 1) {
                roleImage.setSide(11);
                // Columns 3, 4 and 5 get offsets 2, 1 and 0, mirroring columns 0, 1 and 2 in the
                // else branch, so the shift rises then falls, and column 6 starts rising again at
                // 0.
                offset = 2 - col % 3;
                roleName.setShadowLayer(5, 1, -1, getResources().getColor(R.color.black));
            } else {
                roleImage.setSide(10);
                offset = col % 3;
                roleName.setShadowLayer(5, -1, -1, getResources().getColor(R.color.black));
            }
            roleImage.setImageResource(crowd.getImage_id());
            // The unchecked art is set by side, so a tile that stays unchecked still shows a
            // background.
            switch (roleImage.getSide()){
                case 10:
                    checkboxBg.setBackgroundResource(R.mipmap.role_left_uncheck);
                    break;
                case 11:
                    checkboxBg.setBackgroundResource(R.mipmap.role_right_uncheck);
                    break;
            }

            // itemParams is applied here, then changed by setMargins and set again on child i,
            // which is this item.
            item.setLayoutParams(itemParams);

            offset = offset * zigzagOffset;
            // The left margin places the column and the top margin places the slot plus the
            // zigzag: col 1, row 2, offset 1 gives left itemWidth + sideMargin and top 2 *
            // rowHeight + zigzagOffset.
            itemParams.setMargins(itemWidth * col + sideMargin, rowHeight * row + offset, sideMargin, bottomMargin);
            pickerView.getChildAt(i).setLayoutParams(itemParams);
            // Selection is looked up by i + 1, while the crowd shown here came from getCrowd(i).
            checkBox.setChecked(CrowdManager.getInstance().isSelected((long) (i + 1)));
        }
    }

    private void relayout() {
        Point point = new Point();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        display.getSize(point);
        int cols = 3;
        // cols drops until a column, counting each slot as rowHeight plus zigzagOffset, fits in
        // three quarters of the screen height: on a screen about 600 dp tall the limit is 450 dp,
        // three slots need about 465 dp and two need 310, so cols becomes 2.
        while ((rowHeight + zigzagOffset) * cols > point.y * 3 / 4) {
            cols--;
        }
        layoutRoles(CrowdManager.getInstance().getCrowdCount(), cols);
        // The label hint is shown again after every rebuild.
        overlay.showLabelHint(getContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_role;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        overlay = new LoadingOverlay(getContext()) {
            @Override
            public void onRetry() {
            }
        };
        overlay.showDefaultProgress();
        // Registering before fetchCrowds lets a SelectedCrowdsChangeEvent posted in response reach
        // onEvent; onDestroyView unregisters.
        EventBus.getDefault().register(this);
        CrowdManager.getInstance().fetchCrowds(getContext());
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * EventBus delivers to this method by its onEvent name and parameter type, and each delivery
     * rebuilds all the tiles.
     */
    public void onEvent(SelectedCrowdsChangeEvent event) {
        relayout();
        overlay.hideProgress();
    }
}
