/*
 * Shows one image page of a guide. Tapping the image opens ContainerActivity only on the page
 * whose position equals lastPosition; taps on other pages do nothing.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.activity.ContainerActivity;

public class GuideFragment extends BaseFragment {
    @Bind(R.id.content_img)
    ImageView contentImg;
    /**
     * Both stay -1 until newInstance sets them or initView reads them from the arguments.
     */
    int position = -1;
    int lastPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guide;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

    }

    /**
     * The fields are set directly and also kept in the arguments, so they are restored when the
     * fragment is recreated. Both default to -1 when no arguments are present.
     */
    public static GuideFragment newInstance(int position, int lastPosition) {
        GuideFragment fragment = new GuideFragment();
        fragment.lastPosition = lastPosition;
        fragment.position = position;
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("lastPosition", lastPosition);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        Bundle args = getArguments();
        if (args != null) {
            position = args.getInt("position", -1);
            lastPosition = args.getInt("lastPosition", -1);
        }
        contentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, newInstance(2, 2) opens the activity and newInstance(0, 2) ignores
                // the tap. When neither the fields nor the arguments were set, both stay -1, which
                // also counts as equal.
                if (lastPosition == position) {
                    startActivity(new Intent(getContext(), ContainerActivity.class));
                }
            }
        });
    }

    @Override
    public String getPageName() {
        // Returns an empty page name rather than null.
        return "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only delegates to BaseFragment, which builds the view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
