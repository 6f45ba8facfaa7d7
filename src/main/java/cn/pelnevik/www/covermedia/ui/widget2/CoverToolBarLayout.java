/*
 * A LinearLayout that inflates a title-bar layout into itself and offers setters for its title,
 * navigation button, two menu images and bar background. The XML constructors first read styleable
 * values into fields, then initView inflates the children and applies those values. The
 * Context-only constructor skips parsing, so every field keeps its default. Unless replaced, the
 * navigation button finishes the hosting activity when the context is a BaseActivity. Each setter
 * does nothing when its child view is null.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.ui.activity.BaseActivity;
import cn.pelnevik.www.covermedia.util.ThemeAttrs;

public class CoverToolBarLayout extends LinearLayout {

    private View rootView;

    private ImageView menuLeftImage;

    private ImageView menuRightImage;

    private ImageView navigationButton;

    private TextView titleView;

    private String title;

    private View titleBar;

    /**
     * -1 means no resource was given; initView applies the background, menu and navigation ids
     * only when they differ from -1.
     */
    private int backgroundResId=-1;

    private int menuLeftResId=-1;

    private int menuRightResId=-1;

    private int navigationIconResId=-1;

    /**
     * Opacity of the title_bg view. It is 1 (opaque) unless the XML attribute sets it.
     */
    private float titleBarAlpha=1;

    public CoverToolBarLayout(Context context){
        super(context);
        initView(context);
    }

    public CoverToolBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Order matters: parseAttributes must fill the fields before initView reads them.
        parseAttributes(attrs);
        initView(context);
    }

    public CoverToolBarLayout(Context context,
                          AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttributes(attrs);
        initView(context);
    }

    private void initView(final Context context){
        // With attachToRoot set to true, inflate adds the children to this layout and returns this
        // layout, so rootView is this view.
        rootView= LayoutInflater.from(context).inflate(R.layout.cover_tool_bar_layout,
                this,true);
        navigationButton=(ImageView) rootView.findViewById(R.id.img_back);
        titleBar=rootView.findViewById(R.id.title_bg);
        titleView=(TextView) rootView.findViewById(R.id.textView_myTitle);
        menuLeftImage=(ImageView) rootView.findViewById(R.id.img_item_left);
        menuRightImage=(ImageView) rootView.findViewById(R.id.img_item_right);
        // Selecting the TextView lets a marquee ellipsize scroll, if the layout declares one.
        titleView.setSelected(true);
        // setMyTitle ignores empty strings, so without a title attribute the layout's own text
        // stays in place.
        setMyTitle(TextUtils.isEmpty(title)?"":title);
        if(backgroundResId!=-1){
            setBackgroundResource(backgroundResId);
        }
        if(navigationIconResId!=-1){
            setNavigationIcon(navigationIconResId);
        }else{
            // Without a navigation icon attribute, the button falls back to the night back-arrow
            // mipmap.
            navigationButton.setImageResource(R.mipmap.ic_back_night);
        }

        // Default back behaviour: a click finishes the activity only when the inflating context is
        // a BaseActivity; with any other context it does nothing.
        navigationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).finish();
                }
            }
        });
        // The bar colour is resolved once from the theme's colorPrimary; after a later theme
        // change, call setTitleBarBackgroundColor.
        titleBar.setBackgroundColor(ThemeAttrs.resolveThemeAttr(getContext(), R.attr.colorPrimary));

        titleBar.setAlpha(titleBarAlpha);

        if(menuLeftResId!=-1){
            setMenuItemLeftImage(menuLeftResId);
        }
        if(menuRightResId!=-1){
            setMenuItemRightImage(menuRightResId);
        }
    }

    private void parseAttributes(AttributeSet attrs) {
        // Values are read by position, so indices 0 to 5 depend on the attribute order in the
        // styleable: 0 title, 1 background, 2 left menu, 3 right menu, 4 navigation icon, 5 alpha.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CoverToolBarLayout);
        try {
            title=typedArray.getString(0);
            backgroundResId=typedArray.getResourceId(1,-1);
            menuLeftResId=typedArray.getResourceId(2,-1);
            menuRightResId=typedArray.getResourceId(3,-1);
            navigationIconResId=typedArray.getResourceId(4,-1);
            titleBarAlpha=typedArray.getFloat(5,1);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            typedArray.recycle();
        }
    }

    public void setNavigationVisible(boolean flag){
        if(navigationButton!=null){
            // INVISIBLE keeps the button's space in the layout, unlike the GONE used by
            // setRightVisible.
            navigationButton.setVisibility(flag?View.VISIBLE:View.INVISIBLE);
        }
    }

    public TextView getTextViewTitle(){
        return titleView;
    }


    public View getView(){
        return rootView;
    }

    /**
     * Setting a listener also shows the left image, so the item becomes clickable even if no image
     * was set.
     */
    public void setMenuItemLeftClickListener( View.OnClickListener listener) {
        if(menuLeftImage!=null){
            menuLeftImage.setVisibility(View.VISIBLE);
            menuLeftImage.setOnClickListener(listener);
        }

    }

    public void setMenuItemLeftImage(int resId){
        if(this.menuLeftImage!=null){
            this.menuLeftImage.setImageResource(resId);
            this.menuLeftImage.setVisibility(View.VISIBLE);
        }
    }

    public void setMenuItemRightClickListener(View.OnClickListener listener){
        if(menuRightImage!=null){
            menuRightImage.setVisibility(View.VISIBLE);
            menuRightImage.setOnClickListener(listener);
        }

    }

    public void setMenuItemRightImage(int resId){
        if(this.menuRightImage!=null){
            this.menuRightImage.setImageResource(resId);
            this.menuRightImage.setVisibility(View.VISIBLE);
        }
    }


    public void setMyTitle(String title) {
        // Null or empty titles are ignored and the previous text stays, so this method cannot
        // clear the title.
        if(this.titleView!=null&&!TextUtils.isEmpty(title)){
            this.titleView.setText(title);
        }

    }


    /**
     * Both icon setters force the button to VISIBLE, which undoes an earlier
     * setNavigationVisible(false).
     */
    public void setNavigationIcon(int resId) {

        if(navigationButton!=null){
            navigationButton.setImageResource(resId);
            navigationButton.setVisibility(VISIBLE);
        }
    }

    public void setNavigationIcon(Drawable drawable){

        if(navigationButton!=null){
            navigationButton.setImageDrawable(drawable);
            navigationButton.setVisibility(VISIBLE);
        }

    }

    /**
     * Replaces the default finish-activity listener that initView sets.
     */
    public void setNavigationOnClickListener(OnClickListener listener) {
        if(navigationButton!=null){
            navigationButton.setVisibility(VISIBLE);
            navigationButton.setOnClickListener(listener);
        }

    }

    public void setOnTitleClickListener(OnClickListener onTitleClickListener) {
        if(titleView!=null){
            titleView.setOnClickListener(onTitleClickListener);
        }
    }

    public void setRightVisible(boolean flag) {
        if (menuRightImage != null) {
            if (flag) {
                menuRightImage.setVisibility(VISIBLE);
            }else {
                // Hiding uses GONE, so the right item's space collapses.
                menuRightImage.setVisibility(GONE);
            }
        }
    }

    public void setTitleAlpha(float alpha) {
        if (this.titleView != null) {
            this.titleView.setAlpha(alpha);
        }
    }

    /**
     * Changes only the alpha of the title_bg view, not the title text or the icons; setTitleAlpha
     * handles the text.
     */
    public void setTitleBarBackgroundAlpha(float alpha){
        if (this.titleBar != null) {
            this.titleBar.setAlpha(alpha);
        }
    }

    public void setTitleBarBackgroundResource(int resId){
        if (this.titleBar != null) {
            this.titleBar.setBackgroundResource(resId);
        }
    }

    public void setTitleBarBackgroundColor(int color){
        if (this.titleBar != null) {
            this.titleBar.setBackgroundColor(color);
        }
    }
}
