/*
 * Keeps one shared catalogue of crowds, built from the roles string array paired with the role
 * images, together with the user's selected crowds and a gender value. loadCrowds must run before
 * getCrowdCount or getCrowd, and isNotLoaded reports whether it has. The selection is matched by
 * crowd id. It changes locally through add, remove and clear, or is replaced wholesale by
 * fetchCrowds from the server's getCrowds response. fetchCrowds then posts a
 * SelectedCrowdsChangeEvent so listeners can re-read the selection.
 */
package cn.pelnevik.www.covermedia.ui.action;

import android.content.Context;

import cz.msebera.android.httpclient.Header;
import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.CrowdEntity;
import cn.pelnevik.www.covermedia.data.entity.CrowdListEntity;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.event.SelectedCrowdsChangeEvent;
import cn.pelnevik.www.covermedia.login.LoginManager;
import cn.pelnevik.www.covermedia.util.HttpManager;
import cn.pelnevik.www.covermedia.util.RoleHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CrowdManager {

    /**
     * Stays null until loadCrowds runs, so getCrowdCount and getCrowd throw NullPointerException
     * if called before it.
     */
    private List<CrowdEntity> crowds = null;
    private int[] roleImages;
    /**
     * Starts at -1 and changes only through setGender, which fetchCrowds calls with the server's
     * value.
     */
    private int gender = -1;
    private List<CrowdEntity> selectedCrowds = new ArrayList<>();

    private static CrowdManager INSTANCE = new CrowdManager();

    public static CrowdManager getInstance() {
        return INSTANCE;
    }

    public CrowdManager() {
        // Image order must follow R.array.roles, because loadCrowds pairs role i with
        // roleImages[i]. A roles array with more than 18 entries makes loadCrowds throw
        // ArrayIndexOutOfBoundsException.
        roleImages = new int[]{
                R.mipmap.role_01,
                R.mipmap.role_02,
                R.mipmap.role_03,
                R.mipmap.role_04,
                R.mipmap.role_05,
                R.mipmap.role_06,
                R.mipmap.role_07,
                R.mipmap.role_08,
                R.mipmap.role_09,
                R.mipmap.role_10,
                R.mipmap.role_11,
                R.mipmap.role_12,
                R.mipmap.role_13,
                R.mipmap.role_14,
                R.mipmap.role_15,
                R.mipmap.role_16,
                R.mipmap.role_17,
                R.mipmap.role_18
        };
    }

    public int getCrowdCount() {
        return crowds.size();
    }

    public CrowdEntity getCrowd(int index) {
        return crowds.get(index);
    }

    public void loadCrowds(Context context) {
        // Each call rebuilds the list from scratch. Ids are 1-based, so the first role string gets
        // id 1 and the eighteenth gets id 18.
        crowds = new ArrayList<>();
        String[] roles = context.getResources().getStringArray(R.array.roles);
        for (int i = 0; i < roles.length; i ++) {
            CrowdEntity crowd = new CrowdEntity(i + 1, roles[i], roleImages[i]);
            crowds.add(crowd);
        }
    }

    public void addSelected(CrowdEntity crowd) {
        // Duplicates are detected by id, not by object identity, so a second CrowdEntity with the
        // same id is ignored.
        if (!isSelected(crowd.getId())) {
            selectedCrowds.add(crowd);
        }
    }

    public void setSelectedCrowds(List<CrowdEntity> selected) {
        // Stores the given list itself. Later addSelected, removeSelected and clearSelected calls
        // then modify that list object.
        selectedCrowds = selected;
    }

    /**
     * Linear scan of the selection that compares ids only.
     */
    public boolean isSelected(long id) {
        for(CrowdEntity crowd: selectedCrowds) {
            if (crowd.getId() == id) {
                return true;
            }
        }
        return false;
    }

    public List<CrowdEntity> getSelectedCrowds() {
        return selectedCrowds;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void fetchCrowds(Context context) {
        // Without a chosen role no request is sent, but listeners are still notified so they can
        // refresh from the current local state.
        if (!RoleHelper.isChoosedRole(context)) {
            EventBus.getDefault().post(new SelectedCrowdsChangeEvent());
            return ;
        }
        HashMap<String,Object> params = new HashMap<>();
        // user_id is sent only for a logged-in user; otherwise the request carries no parameters.
        if (LoginManager.getInstance().isLoggedIn()) {
            params.put("user_id",LoginManager.getInstance().getLoginResult().getUser_id());
        }
        HttpManager.getInstance().postRequest(context, "getCrowds",
                params, new JsonResponseHandler<CrowdListEntity>(context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString,
                                  HttpResponseEntity<CrowdListEntity> response) {
                super.onSuccess(statusCode, headers, responseString, response);
                // A null response or a null payload leaves gender and selection untouched and
                // posts no event.
                if (response != null && response.getObject() != null) {
                    CrowdListEntity list = response.getObject();
                    CrowdManager.this.setGender(list.getGender());
                    CrowdManager.this.setSelectedCrowds(list.getCrowds());
                    EventBus.getDefault().post(new SelectedCrowdsChangeEvent());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString,
                                  HttpResponseEntity<CrowdListEntity> response) {
                super.onFailure(statusCode, headers, throwable, responseString, response);
            }
        });
    }

    public void removeSelected(CrowdEntity crowd) {
        // Removes only the first entry whose id matches. The break is needed because removing
        // while the for-each iterator is still running would throw ConcurrentModificationException
        // on the next step.
        for(CrowdEntity _crowd: selectedCrowds) {
            if (crowd.getId() == _crowd.getId()) {
                selectedCrowds.remove(_crowd);
                break;
            }
        }
    }

    /**
     * Returns a new list of ids in selection order, so changing it does not affect the selection.
     */
    public List<Long> getSelectedIds() {
        List<Long> selectedIds = new ArrayList<>();
        for(CrowdEntity crowd : getSelectedCrowds()) {
            selectedIds.add(crowd.getId());
        }
        return selectedIds;
    }

    public void clearSelected() {
        selectedCrowds.clear();
    }

    public int getGender() {
        return gender;
    }

    /**
     * True only before the first loadCrowds call.
     */
    public boolean isNotLoaded() {
        return crowds == null;
    }

}
