/*
 * Adds item click and long-click callbacks to a RecyclerView. One instance per RecyclerView is
 * kept in the view's tag, so getOrCreate returns the same instance each time. The handlers are set
 * on each row only as it attaches, and only if a listener exists at that moment. A listener set
 * after rows are attached reaches only rows that attach later. A click finds the row's ViewHolder
 * and reports its adapter position, which RecyclerView may give as NO_POSITION while the adapter
 * is updating.
 */
package cn.pelnevik.www.covermedia.ui.widget2;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.pelnevik.www.covermedia.R;

public class RecyclerItemClickSupport {

  private RecyclerView recyclerView;
  private ItemClickListener itemClickListener;
  private ItemLongClickListener itemLongClickListener;

  private View.OnClickListener rowClickHandler = new View.OnClickListener(){
    @Override
    public void onClick(View view){
      if(itemClickListener != null){
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        itemClickListener.onItemClick(recyclerView,holder.getAdapterPosition(),view);
      }
    }
  };

  private View.OnLongClickListener rowLongClickHandler = new View.OnLongClickListener(){
    @Override
    public boolean onLongClick(View view){
      if(itemLongClickListener != null){
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        // The listener's return value becomes the long-click result, so returning true consumes
        // the press.
        return itemLongClickListener.onItemLongClick(recyclerView,holder.getAdapterPosition(),view);
      }
      return false;
    }
  };

  private RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener(){
    @Override
    public void onChildViewAttachedToWindow(View view){
      // A null listener leaves the row's existing click listener in place; it does not clear it.
      if (itemClickListener != null) {
        view.setOnClickListener(rowClickHandler);
      }
      if (itemLongClickListener != null) {
        view.setOnLongClickListener(rowLongClickHandler);
      }
    }
    @Override
    public void onChildViewDetachedFromWindow(View view){

    }
  };

  private RecyclerItemClickSupport(RecyclerView recyclerView){
    this.recyclerView = recyclerView;
    // Storing this instance in the tag lets getOrCreate find it again, so a second attach listener
    // is never added for the same RecyclerView.
    recyclerView.setTag(R.id.item_click_support, this);
    recyclerView.addOnChildAttachStateChangeListener(attachListener);
  }

  public static RecyclerItemClickSupport getOrCreate(RecyclerView recyclerView){
    RecyclerItemClickSupport itemClickSupport = (RecyclerItemClickSupport) recyclerView.getTag(R.id.item_click_support);
    if (itemClickSupport == null){
      itemClickSupport = new RecyclerItemClickSupport(recyclerView);
    }
    return itemClickSupport;
  }

  public RecyclerItemClickSupport setOnItemClickListener(ItemClickListener listener){
    // Takes effect on rows that attach after this call; rows attached before it keep whatever
    // click listener they had.
    itemClickListener = listener;
    return this;
  }
  public interface ItemClickListener{
    void onItemClick(RecyclerView recyclerView,int position,View view);
  }

  public interface ItemLongClickListener{
    boolean onItemLongClick(RecyclerView recyclerView,int position,View view);
  }

}
