/*
 * Shows a themed dialog whose rows come from a string-array resource. The constructor inflates the
 * layout, binds the views and applies a day or night look from the stored night-theme preference.
 * setItems then builds an adapter over the array and wires row clicks. A click dismisses the
 * dialog before passing the row index to the caller's listener. Each row view reads the same
 * preference again when it is bound.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.util.PreferenceUtil;

public class ListDialog extends Dialog {

  private TextView titleView;
  private ListView listView;
  private LinearLayout backgroundLayout;
  private DialogItemAdapter adapter;
  private Context context;

  public ListDialog(Context context) {
    super(context, R.style.MyTheme_CustomDialog);
    setContentView(R.layout.dialog_list);
    this.context = context;
    bindViews();
  }

  private void bindViews() {
    backgroundLayout = (LinearLayout) findViewById(R.id.layout_background);
    titleView = (TextView) findViewById(R.id.dialog_title);
    listView = (ListView) findViewById(R.id.list_items);
    applyTheme();
  }

  private void applyTheme() {
    // The preference defaults to false, so when nothing is stored the day drawables are used.
    boolean nightMode = PreferenceUtil.getBoolean(getContext(),context.getString(R.string.preference_theme_is_night), false);
    if (nightMode) {
      backgroundLayout.setBackgroundResource(R.drawable.dialog_bg_night);
      // The same divider drawable goes on both the outer layout and the list, so both dividers
      // match.
      Drawable dividerDrawable = context.getResources().getDrawable(R.drawable.dialog_divider_night);
      backgroundLayout.setDividerDrawable(dividerDrawable);
      listView.setDivider(dividerDrawable);
    } else {
      backgroundLayout.setBackgroundResource(R.drawable.dialog_bg_day);
      Drawable dividerDrawable = context.getResources().getDrawable(R.drawable.dialog_divider_day);
      backgroundLayout.setDividerDrawable(dividerDrawable);
      listView.setDivider(dividerDrawable);
    }
  }

  /**
   * Call this after construction. The listener is called with no null check, so it must be
   * non-null. Calling setItems again replaces both the adapter and the click handler.
   */
  public void setItems(int arrayId, final DialogInterface.OnClickListener listener) {
    CharSequence[] items = context.getResources().getTextArray(arrayId);
    adapter = new DialogItemAdapter(context, items);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is dismissed first and the position is reported after. The DialogInterface
        // argument is always null, so listeners can only use the position.
        dismiss();
        listener.onClick(null, position);
      }
    });
  }

  public void setTitleText(String text) {
    titleView.setText(text);
  }

  /**
   * Sends the int-title overload to titleView in the custom layout, the same place setTitleText
   * writes.
   */
  @Override
  public void setTitle(int titleId) {
    setTitleText(context.getString(titleId));
  }

  private static class DialogItemAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private CharSequence[] items;

    public DialogItemAdapter(Context context, CharSequence[] items) {
      this.context = context;
      this.items = items;
      inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
      return items.length;
    }

    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    /**
     * A recycled convertView brings its holder in its tag, which skips findViewById on each bind.
     * A new row is inflated with a null parent and then tagged with a fresh holder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ItemViewHolder viewHolder;
      if (convertView == null) {
        viewHolder = new ItemViewHolder();
        convertView = inflater.inflate(R.layout.dialog_list_item, null);
        viewHolder.itemText = (TextView) convertView.findViewById(R.id.item_text);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ItemViewHolder) convertView.getTag();
      }
      viewHolder.itemText.setText(items[position]);
      // The background is set on every bind, not only on inflation, so a recycled row gets the
      // theme that is current now.
      if (PreferenceUtil.getBoolean(context,context.getString(R.string.preference_theme_is_night), false)) {
        viewHolder.itemText.setBackgroundResource(R.drawable.dialog_button_bg_night);
      } else {
        viewHolder.itemText.setBackgroundResource(R.drawable.dialog_button_bg_day);
      }
      return convertView;
    }
  }

  private static class ItemViewHolder {
    public TextView itemText;
  }

}
