/*
 * Keeps a list of cards shown top-down in a recycler view and applies socket events to it.
 * initView creates the list and adapter and must run before any add, remove or update, since those
 * methods use cards and adapter directly. handleSocketEvent sends APPEND to prependCard, REMOVE
 * and DELETE to removeCard, and RESTORE and UPDATE to updateCard, and it ignores null entities and
 * other types. Every change redraws the whole list.
 */
package cn.pelnevik.www.covermedia.ui.fragment;

import android.view.View;

import butterknife.Bind;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.CardEntity;
import cn.pelnevik.www.covermedia.data.entity.WebSocketEntity;
import cn.pelnevik.www.covermedia.ui.adapter.BroadcastAdapter;
import cn.pelnevik.www.covermedia.ui.widget2.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BroadcastFragment extends DetailFragmentHolder<WebSocketEntity<CardEntity>> {

    @Bind(R.id.listview)
    SuperRecyclerView mSuperRecyclerView;
    private BroadcastAdapter adapter;
    /**
     * This list is handed to the adapter in initView, and each change to it is followed by
     * notifyDataSetChanged.
     */
    private List<CardEntity> cards;

    private void scrollToTop() {
        // The guard keeps the call harmless when the view is not bound.
        if (mSuperRecyclerView != null) {
            mSuperRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_chat;
    }

    @Override
    public void initView(View view) {
        cards = new ArrayList<>();
        adapter = new BroadcastAdapter(mSuperRecyclerView);
        adapter.setData(cards);
        mSuperRecyclerView.setAdapter(adapter);
    }

    public void prependCard(CardEntity card) {
        cards.add(0, card);
        adapter.notifyDataSetChanged();
        // The list jumps to the new top card only when adapter.isNearTop reports true, so a reader
        // further down keeps their place.
        if (adapter.isNearTop()) {
            scrollToTop();
        }
    }

    public void handleSocketEvent(WebSocketEntity<CardEntity> entity) {
        if (entity != null) {
            switch (entity.event_type) {
                case "APPEND":
                    prependCard(entity.data);
                    break;
                case "REMOVE":
                case "DELETE":
                    removeCard(entity.data);
                    break;
                case "RESTORE":
                case "UPDATE":
                    updateCard(entity.data);
                    break;
                default:
            }
        }
    }

    public void prependCards(List<CardEntity> list) {
        if (list != null) {
            // The batch goes above the existing cards in its given order, a null list is ignored,
            // and unlike prependCard it never scrolls.
            cards.addAll(0, list);
            adapter.notifyDataSetChanged();
        }
    }

    public void removeCard(CardEntity cardToRemove) {
        if (cards != null) {
            // List.remove matches by CardEntity's equals; a card that is not found leaves the list
            // as it is, but the list is still redrawn.
            cards.remove(cardToRemove);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Assumes ids descend. Equal id is replaced in place; otherwise inserted before the first
     * smaller id: [9,7,4] with 5 gives [9,7,5,4]. With no smaller id it goes to the end.
     */
    public void updateCard(CardEntity updatedCard) {
        if (cards != null && updatedCard != null) {
            int offset = cards.size();
            for (int i = 0; i < cards.size(); i++) {
                CardEntity card = cards.get(i);
                // Null entries are skipped in the scan and never become the insert point.
                if (card != null && card.id <= updatedCard.id) {
                    if (card.id == updatedCard.id) {
                        cards.remove(i);
                    }
                    offset = i;
                    break;
                }
            }
            cards.add(offset, updatedCard);
            adapter.notifyDataSetChanged();
        }
    }

}
