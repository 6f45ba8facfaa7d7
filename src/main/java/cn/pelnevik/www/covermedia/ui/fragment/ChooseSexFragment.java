/*
 * Shows a two-choice gender picker. Each change of the checked button writes a gender code to the
 * CrowdManager singleton, then asks the host ChooseRoleActivity to refresh its next button.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.action.CrowdManager;
import cn.pelnevik.www.covermedia.ui.activity.ChooseRoleActivity;

public class ChooseSexFragment extends BaseFragment {
    @Bind(R.id.sex_picker)
    RadioGroup mSexPicker;
    @Bind(R.id.male)
    RadioButton male;
    @Bind(R.id.female)
    RadioButton female;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_sex;
    }

    @Override
    public void initView(View mRootView) {
        super.initView(mRootView);
        // The listener fires only on a change of the checked button, so re-tapping the already
        // checked one records nothing.
        mSexPicker.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Male maps to 1 and female to 0; any other id leaves the stored gender untouched
                // but still refreshes the button.
                switch (checkedId){
                    case R.id.male:
                        CrowdManager.getInstance().setGender(1);
                        break;
                    case R.id.female:
                        CrowdManager.getInstance().setGender(0);
                        break;
                }
                ((ChooseRoleActivity)getActivity()).updateNextButton();
            }
        });
    }
}
