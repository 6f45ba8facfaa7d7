/*
 * Translucent comment dialog. onCreate sets the style, and onCreateView inflates the input, sets
 * its hint and length limit, and hooks its send action. onViewCreated makes the window resize for
 * the keyboard and opens the keyboard after a delay. A send goes to the Validator from
 * setSendListener, and only a true result clears the text and dismisses the dialog. extraData
 * picks the hint, so it must be set before the view is created.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.callback.Validator;
import cn.pelnevik.www.covermedia.data.entity.Comment;

@SuppressLint("ValidFragment")
public class CommentMenuPop extends DialogFragment {

    @Bind(R.id.content)
    SuperEditText mContent;

    /**
     * Set only by the two constructors that take a manager; showDialog passes it to show.
     */
    private FragmentManager fragmentManager;
    private Validator sendListener;
    private Object extraData;

    boolean keepOpen = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The keyboard is requested 500 ms later through the content view's message queue, after
        // this method has returned.
        mContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                mContent.showKeyboard();
            }
        }, 500);
    }

    public CommentMenuPop() {
    }

    public CommentMenuPop(FragmentManager manager) {
        this.fragmentManager = manager;
    }

    public CommentMenuPop(FragmentManager manager, boolean keepOpen) {
        this.fragmentManager = manager;
        this.keepOpen = keepOpen;
    }

    @SuppressLint("NewApi")
    public void showDialog() {
        // The isAdded check stops a second call from showing the same fragment again while it is
        // attached.
        if (!isAdded()) {
            show(fragmentManager, "comment");
        }
    }

    public void setSendListener(Validator sendListener) {
        this.sendListener = sendListener;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    public Object getExtraData() {
        return extraData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater loInflater = LayoutInflater.from(getContext());
        // Inflated with no parent, so no container layout params are applied. The returned view
        // becomes the dialog's content.
        View view = loInflater.inflate(R.layout.comment_dialog,null);
        ButterKnife.bind(this, view);
        // A Comment in extraData puts its nickname into the reply hint; any other value, including
        // null, gives the plain comment hint.
        if (extraData instanceof Comment) {
            mContent.setHint("回复"+((Comment)extraData).nickname+":");
        } else {
            mContent.setHint("输入评论");
        }
        mContent.setMaxLength(500);
        mContent.setOnSendClick(new Validator() {
            @Override
            public boolean isValid(String text) {
                boolean ok = false;
                // With no send listener, ok stays false, so the dialog stays open and keeps the
                // text.
                if (sendListener != null) {
                    ok = sendListener.isValid(text);
                }
                // Clear and close only after the comment was accepted
                if (ok) {
                    mContent.setContent("");
                    dismiss();
                }
                return ok;
            }
        });
        // Any touch on the root that no child consumes dismisses the dialog and is consumed here.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        return view;
    }
}
