/*
 * Collects the name for the daily cover. It filters typing as it happens, asks the server whether
 * the name is sensitive, and then stores it in the activity's diy info. The text watcher keeps the
 * field within the allowed characters and weight limit. The next-step button sends the text to
 * checkWords. Only a reply that is not sensitive triggers saveName, which posts a CoverDailyEvent
 * with action 1. onResume fills the field back from the stored name, so the stored value is run
 * through the watcher again.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.CheckWordsEntity;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.event.CoverDailyEvent;
import cn.pelnevik.www.covermedia.ui.activity.DailyEventActivity;
import cn.pelnevik.www.covermedia.util.HttpManager;
import cn.pelnevik.www.covermedia.util.ToastUtil;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DailyEventNameFragment extends BaseFragment {

    @Bind(R.id.edt_input_name)
    EditText mEdtInputName;

    /**
     * Holds the exact string that was sent to checkWords and judged not sensitive. Only that value
     * is saved.
     */
    private String mCheckedName;

    @Override
    protected int getLayoutId() {
        return R.layout.daily_event_fragment_name;
    }


    // Only digits, letters and CJK characters are allowed; digits and lowercase
    // letters weigh 1, uppercase letters and CJK characters weigh 2, up to 8 in total.
    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The whole field is read again instead of only the edited range. This allows one scan
            // to both validate and weigh every character.
            String name = mEdtInputName.getText().toString();
            if (!TextUtils.isEmpty(name)) {
                boolean isCheck = true;
                int limitCount = 0;
                // The scan works one character at a time. It removes the first disallowed
                // character, or truncates at the first character that pushes the weight over 8. It
                // then returns. The following setText runs this watcher again, so any remaining
                // problems are handled on later passes.
                for (int i = 0; i < name.length(); i++) {
                    String tmp = name.substring(i, i + 1);
                    // The digit check runs first and sets isCheck for every character. Later
                    // checks can only turn it back to true, so a character is rejected only if
                    // none of the four patterns match it.
                    Pattern p = Pattern.compile("[0-9]*");
                    Matcher m = p.matcher(tmp);
                    if (m.matches()) {
                        isCheck = true;
                        limitCount++;
                    } else {
                        isCheck = false;
                    }

                    p = Pattern.compile("[a-z]");
                    m = p.matcher(tmp);
                    if (m.matches()) {
                        isCheck = true;
                        limitCount++;
                    }

                    p = Pattern.compile("[A-Z]");
                    m = p.matcher(tmp);
                    if (m.matches()) {
                        isCheck = true;
                        limitCount+=2;
                    }

                    p = Pattern.compile("[\u4e00-\u9fa5]");
                    m = p.matcher(tmp);
                    if (m.matches()) {
                        isCheck = true;
                        limitCount+=2;
                    }

                    // Example: for "a#b", index 1 fails every pattern, the field becomes "ab", and
                    // a toast is shown.
                    if (!isCheck) {
                        name = name.substring(0, i) + name.substring(i + 1, name.length());
                        mEdtInputName.setText(name);
                        mEdtInputName.setSelection(mEdtInputName.length());
                        ToastUtil.showToast(getActivity(), getString(R.string.cover_daily_illegal_name_alert));
                        return;
                    }

                    // Example: for "中中中中a", the weights add up as 2, 4, 6, 8, then 9 at index 4.
                    // The field is cut to "中中中中", which has weight 8.
                    if (limitCount>8) {
                        name = name.substring(0,i);
                        mEdtInputName.setText(name);
                        mEdtInputName.setSelection(mEdtInputName.length());
                        ToastUtil.showToast(getActivity(),getString(R.string.cover_daily_max_name_alert));
                        return;
                    }
                }
            }
        }
    };

    @Override
    public void initView(View view) {
        super.initView(view);
        // The watcher is attached after binding because it reads mEdtInputName directly.
        mEdtInputName.addTextChangedListener(nameWatcher);
    }

    @OnClick(R.id.btn_next_step)
    public void onNextStep() {
        String name = mEdtInputName.getText().toString();
        checkName(name);
    }

    /**
     * An empty name only shows a hint and sends no request. A failed request leaves the field
     * unchanged and posts nothing.
     */
    private void checkName(final String name) {
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(getActivity(), getString(R.string.cover_daily_input_name_hint));
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("name", name);
            HttpManager.getInstance().postRequest(getActivity(), "checkWords", map,
                    new JsonResponseHandler<CheckWordsEntity>(getActivity()) {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString, HttpResponseEntity<CheckWordsEntity> entity) {
                            super.onSuccess(statusCode, headers, responseString, entity);
                            if (entity != null && entity.getObject() != null) {
                                final CheckWordsEntity data = entity.getObject();
                                // A sensitive name shows a toast and is not stored. A reply with
                                // no object shows the server message. A null entity shows nothing.
                                if (data.getIs_sensitive()) {
                                    ToastUtil.showToast(getActivity(),getString(R.string.cover_daily_illegal_name));
                                } else {
                                    mCheckedName = name;
                                    saveName();
                                }
                            } else if (entity != null) {
                                ToastUtil.showToast(getActivity(), entity.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, HttpResponseEntity<CheckWordsEntity> entity) {
                            super.onFailure(statusCode, headers, throwable, responseString, entity);
                        }
                    });
        }
    }

    /**
     * Writes the checked name into the activity's diy info, where the load fragment later reads
     * it. It then posts type 0, action 1 to move the flow on.
     */
    private void saveName() {
        // Stores the name that the server checked, not the current field text.
        String name = mCheckedName;
        DailyEventActivity activity = (DailyEventActivity) getActivity();
        activity.getDiyInfo().name = name;
        CoverDailyEvent event = new CoverDailyEvent();
        event.type = 0;
        event.action = 1;
        EventBus.getDefault().post(event);
    }

    /**
     * Refills the field from the stored name each time the page resumes. The text watcher runs on
     * it too.
     */
    @Override
    public void onResume() {
        super.onResume();
        DailyEventActivity activity = (DailyEventActivity) getActivity();
        mEdtInputName.setText(activity.getDiyInfo().name);
    }
}
