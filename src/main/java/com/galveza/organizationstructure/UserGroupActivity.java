/*
 * Screen for picking members of one user group out of the organization tree, in single or multi
 * selection. Choices are kept as a white list of chosen items and a black list of excluded ones,
 * each mixing departments and colleagues; rebuildKeyMaps indexes them into whiteKeys and
 * blackKeys, and the inherited checks walk departments upward through entityById to see whether an
 * ancestor's choice covers a person. onCreate restores the lists from the launch intent, loadFirst
 * asks for the group's colleagues through UserGroupLoadCallback, which sets each row's select
 * state, and onItemClick edits the lists on every tap. Every exit path puts both lists on
 * launchIntent as a RESULT_OK result.
 */
package com.galveza.organizationstructure;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.icon.IconManager;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.color.BaseColorManager;
import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.entity.OrganizationStructureEntity;
import com.galveza.components_tabs_viewpager.indicator.ScrollIndicatorView;
import com.galveza.fontlib.IconTextView;
import com.galveza.organizationstructure.adapter.ColleagueAdapter;
import com.galveza.organizationstructure.adapter.SearchResultAdapter;
import com.galveza.organizationstructure.models.UserGroup;
import com.galveza.organizationstructure.proce.interfImpl.OrgStructureHelper;
import com.galveza.organizationstructure.utils.OrgCacheUtils;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户组内人员选择
 *
 */
public class UserGroupActivity extends BaseActivity implements AYSwipeRecyclerView.OnRefreshLoadListener {
    public TextView titleText;
    public TextView confirmButton;
    public IconTextView clearButton;
    public AYSwipeRecyclerView recyclerView;
    public View progressMask;
    public IconTextView backButton;
    public ScrollIndicatorView tabIndicator;
    public TextView submitButton;
    public ColleagueAdapter userAdapter;
    public SearchResultAdapter tabAdapter;
    /**
     * Rows of the list; userAdapter holds this same instance and UserGroupLoadCallback refills it
     * in place, so it must not be reassigned.
     */
    public List<OrgColleaguesEntity> colleagues = new ArrayList<>();

    /**
     * Raw lists mixing OrganizationStructureEntity and OrgColleaguesEntity items; they are
     * returned as ArrayList extras, so they must stay ArrayList instances.
     */
    public List whiteList = new ArrayList();
    public List blackList = new ArrayList();
    /**
     * Both come from the launch intent; UserGroupLoadCallback uses rangeBlackList to drop matching
     * colleagues from the loaded rows.
     */
    public List rangeWhiteList = new ArrayList();
    public List rangeBlackList = new ArrayList();
    /**
     * Filled by UserGroupLoadCallback from rangeBlackList, with departments keyed by their id
     * string and colleagues by their raw id.
     */
    public Map<String, Object> rangeMap = new HashMap<>();
    /**
     * Reused as the result intent, so any extras the caller put on it are returned alongside the
     * lists.
     */
    public Intent launchIntent;
    public Map whiteKeys = new HashMap(); //白名单里的内容key :id+parentId  或 id
    public Map blackKeys = new HashMap();//黑名单里的内容key :id+parentId  或 id
    public HashMap<Long, Object> entityById = new HashMap();//从所有部门列表中获取的数据
    /**
     * Both maps stay null until the first tap; onItemClick rebuilds them from the current lists on
     * each tap.
     */
    public Map whiteMap;//白名单里的内容key :id  ，  id为人员id
    public Map blackMap;//黑名单里的内容key :id  ，  id为人员id
    /**
     * Must be present in the launch intent: its name becomes the title and its id is used to load
     * the colleagues.
     */
    public UserGroup group;
    public String entId;
    /**
     * Read from isRadio; a selecting tap in this mode leaves the tapped colleague as the white
     * list's only item.
     */
    public boolean radioMode;//单选


    /**
     * Scrolls the tab strip to its right end.
     */
    private void scrollToStart() {
        tabIndicator.fullScroll(View.FOCUS_RIGHT);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Returns the lists without the clickSubmit flag; onSubmitClicked differs only by setting that
     * flag.
     */
    private void onConfirmClicked(View view) {
        launchIntent.putParcelableArrayListExtra("whiteList", (ArrayList<? extends Parcelable>) whiteList);
        launchIntent.putParcelableArrayListExtra("blackList", (ArrayList<? extends Parcelable>) blackList);
        setResult(RESULT_OK, launchIntent);
        finish();
    }

    private void onSubmitClicked(View view) {
        launchIntent.putExtra("clickSubmit", true);
        launchIntent.putParcelableArrayListExtra("whiteList", (ArrayList<? extends Parcelable>) whiteList);
        launchIntent.putParcelableArrayListExtra("blackList", (ArrayList<? extends Parcelable>) blackList);
        setResult(RESULT_OK, launchIntent);
        finish();
    }

    /**
     * Drops every selection: both lists, the key and id maps, and the selected state of loaded
     * rows. Clearing entityById also empties the department lookup, so later inherited checks find
     * no ancestors and return false.
     */
    public final void clearSelection(View view) {
        whiteList.clear();
        blackList.clear();
        if (blackKeys != null) {
            blackKeys.clear();
        }
        if (whiteKeys != null) {
            whiteKeys.clear();
        }
        if (entityById != null) {
            entityById.clear();
        }
        if (whiteMap != null) {
            whiteMap.clear();
        }
        if (blackMap != null) {
            blackMap.clear();
        }
        // Only state 1 is reset; other state values are kept.
        for (OrgColleaguesEntity entity : colleagues) {
            if (entity.getSelectState() == 1) {
                entity.setSelectState(0);
            }
        }
        recyclerView.notifyDataSetChanged();
        refreshList();
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_group);
        // Extras are read before any view setup; a missing list extra just leaves the matching
        // list empty.
        launchIntent = getIntent();
        group = launchIntent.getParcelableExtra("userGroup");
        entId = launchIntent.getStringExtra("entId");
        radioMode = launchIntent.getBooleanExtra("isRadio", false);
        if ((ArrayList<? extends Parcelable>) launchIntent.getParcelableArrayListExtra("whiteList") != null) {
            // Items are added to the activity's own lists, so later edits change these lists and
            // not the list objects held by the intent.
            whiteList.addAll((ArrayList<?>) launchIntent.getParcelableArrayListExtra("whiteList"));
        }
        if ((ArrayList<? extends Parcelable>) launchIntent.getParcelableArrayListExtra("blackList") != null) {
            blackList.addAll((ArrayList<?>) launchIntent.getParcelableArrayListExtra("blackList"));
        }

        if ((ArrayList<? extends Parcelable>) launchIntent.getParcelableArrayListExtra("rangeWhiteList") != null) {
            rangeWhiteList.addAll((ArrayList<?>) launchIntent.getParcelableArrayListExtra("rangeWhiteList"));
        }
        if ((ArrayList<? extends Parcelable>) launchIntent.getParcelableArrayListExtra("rangeBlackList") != null) {
            rangeBlackList.addAll((ArrayList<?>) launchIntent.getParcelableArrayListExtra("rangeBlackList"));
        }
        // Entries of the shared cache are copied in, so the inheritance walks can look departments
        // up by id; later changes to the cache's map are not seen here.
        entityById.putAll(OrgCacheUtils.instance.entityMap);
        backButton = findViewById(R.id.btn_back);
        progressMask = findViewById(R.id.progress_view);
        confirmButton = findViewById(R.id.btn_confirm);
        titleText = findViewById(R.id.title_text);
        clearButton = findViewById(R.id.resetBtn);
        recyclerView = findViewById(R.id.tab_view);
        tabIndicator = findViewById(R.id.msgbar);
        submitButton = findViewById(R.id.tv_submit);
        // Header background and text colors follow the app-wide color settings.
        findViewById(R.id.ll_top_container).setBackgroundColor(BaseColorManager.getHeadColor());
        ((TextView) findViewById(R.id.title_text)).setTextColor(BaseColorManager.getIconTextColor());
        backButton.setTextColor(BaseColorManager.getIconTextColor());
        confirmButton.setTextColor(BaseColorManager.getIconTextColor());
        clearButton.setTextColor(BaseColorManager.getIconTextColor());
        titleText.setText(group.getName());
        clearButton.setText(IconManager.resetLoader().getIcon("清空"));

        // The mask starts hidden; HideProgressRunnable hides it again after a load.
        progressMask.setVisibility(View.GONE);

        // The row adapter shares colleagues and the tab adapter shares whiteList by reference, so
        // editing those lists and notifying is enough to redraw them.
        userAdapter = new ColleagueAdapter(this);
        userAdapter.entId = entId;
        userAdapter.colleagues = colleagues;
        recyclerView.setAdapter(userAdapter);

        tabAdapter = new SearchResultAdapter(this);
        tabAdapter.items = whiteList;
        tabAdapter.entId = entId;
        tabIndicator.setAdapter(tabAdapter);

        // Listeners are bound before startLoadFirst so this activity is already the refresh
        // listener when the first load starts; refreshList first shows the selections passed in.
        bindListeners();
        refreshList();

        recyclerView.startLoadFirst();
    }


    /**
     * Rebuilds the ancestor id chain of each black-listed department or colleague, passes both
     * lists to OrgStructureHelper.fillBlackList, then redraws the tab strip and scrolls it to its
     * right end 100 ms later.
     */
    public void refreshList() {

        for (Object o : blackList) {
            if (o instanceof OrganizationStructureEntity) {
                OrganizationStructureEntity entity = (OrganizationStructureEntity) o;
                // The list returned by getAllParents is emptied so collectParentKeys can append
                // the ancestor ids afresh.
                List list = entity.getAllParents();
                list.clear();
                collectParentKeys(entity.getAllParents(), o);
            } else if (o instanceof OrgColleaguesEntity) {
                OrgColleaguesEntity entity = (OrgColleaguesEntity) o;
                List list = entity.getAllParents();
                list.clear();
                collectParentKeys(entity.getAllParents(), o);
            }
        }

        OrgStructureHelper.fillBlackList(null, whiteList, blackList);
        tabAdapter.notifyDataSetChanged();
        mHandler.postDelayed(() -> scrollToStart(), 100);
    }

    /**
     * Appends the parent id of object as a string, then recurses on that parent as found in
     * entityById, stopping when the lookup gives null or the object is neither entity type.
     * Example: a colleague with parent 7, where department 7 has parent 3 and 3 is not in
     * entityById, yields "7" then "3". The same list is returned.
     */
    public List collectParentKeys(List<String> collectList, Object object) {
        if (object == null) {
            return collectList;
        }
        if (object instanceof OrganizationStructureEntity) {
            collectList.add(String.valueOf(((OrganizationStructureEntity) object).getParent()));
            collectParentKeys(collectList, entityById.get(((OrganizationStructureEntity) object).getParent()));
        } else if (object instanceof OrgColleaguesEntity) {
            collectList.add(String.valueOf(((OrgColleaguesEntity) object).getParentId()));
            collectParentKeys(collectList, entityById.get(Long.valueOf(((OrgColleaguesEntity) object).getParentId())));
        }
        return collectList;
    }


    /**
     * Walks from a department up through entityById: the first node, itself included, whose id
     * string is in blackKeys gives true and the first in whiteKeys gives false; nodes of type role
     * are passed over, and running out of ancestors gives false. The incoming flag does not affect
     * the result. Example: department 9 under 4, with "4" in blackKeys and 9 unlisted, returns
     * true. getType must be non-null for every node reached.
     */
    public boolean isBlackInherited(boolean isBlack, OrganizationStructureEntity object) {
        if (object == null) {
            return false;
        }
        if (blackKeys.containsKey(String.valueOf(object.getId())) && !object.getType().equals("role")) {
            isBlack = true;
        } else if (whiteKeys.containsKey(String.valueOf(object.getId())) && !object.getType().equals("role")) {
            isBlack = false;
        } else {
            isBlack = isBlackInherited(false, (OrganizationStructureEntity) entityById.get(object.getParent()));
        }
        return isBlack;
    }

    /**
     * Mirror of isBlackInherited: the nearest listed ancestor decides, true when it is in
     * whiteKeys, false when it is in blackKeys or when none is found; role nodes are skipped.
     */
    public boolean isWhiteInherited(boolean isBlack, OrganizationStructureEntity object) {
        if (object == null) {
            return false;
        }
        if (whiteKeys.containsKey(String.valueOf(object.getId())) && !object.getType().equals("role")) {
            isBlack = true;
        } else if (blackKeys.containsKey(String.valueOf(object.getId())) && !object.getType().equals("role")) {
            isBlack = false;
        } else {
            isBlack = isWhiteInherited(false, (OrganizationStructureEntity) entityById.get(object.getParent()));
        }
        return isBlack;
    }


    /**
     * Same walk and result as isWhiteInherited; UserGroupLoadCallback uses it to decide whether a
     * row starts selected.
     */
    public boolean isSelectedInherited(boolean isBlack, OrganizationStructureEntity object) {
        if (object == null) {
            return false;
        }
        if (whiteKeys.containsKey(String.valueOf(object.getId())) && !object.getType().equals("role")) {
            isBlack = true;
        } else if (blackKeys.containsKey(String.valueOf(object.getId())) && !object.getType().equals("role")) {
            isBlack = false;
        } else {
            isBlack = isSelectedInherited(false, (OrganizationStructureEntity) entityById.get(object.getParent()));
        }
        return isBlack;
    }

    /**
     * Re-indexes both lists after they change. Departments are keyed by their id string and
     * colleagues by id, underscore and parent id, so the same person listed under departments 5
     * and 8 gets keys such as "12_5" and "12_8". Items of other types are not indexed.
     */
    public void rebuildKeyMaps() {
        whiteKeys.clear();
        for (Object o : whiteList) {
            if (o instanceof OrganizationStructureEntity) {
                whiteKeys.put(String.valueOf(((OrganizationStructureEntity) o).getId()), o);
            } else if (o instanceof OrgColleaguesEntity) {
                whiteKeys.put(((OrgColleaguesEntity) o).getId() + "_" + ((OrgColleaguesEntity) o).getParentId(), o);
            }
        }

        blackKeys.clear();
        for (Object o : blackList) {
            if (o instanceof OrganizationStructureEntity) {
                blackKeys.put(String.valueOf(((OrganizationStructureEntity) o).getId()), o);
            } else if (o instanceof OrgColleaguesEntity) {
                blackKeys.put(((OrgColleaguesEntity) o).getId() + "_" + ((OrgColleaguesEntity) o).getParentId(), o);
            }
        }
    }


    @Override
    public void loadFirst() {
        // Results arrive in UserGroupLoadCallback, which fills colleagues, sets select states and
        // ends the list's request.
        OrgStructureHelper.requestColleagues(entId, group.getId(), new UserGroupLoadCallback(this));
    }

    @Override
    public void loadNext() {

    }

    public void bindListeners() {
        recyclerView.setMode(AYSwipeRecyclerView.SwipeType.ONLY_START);
        recyclerView.setOnRefreshLoadLister(this);
        recyclerView.setOnItemClickListener((view, position, holder) -> onItemClick(view, position, holder)
        );

        backButton.setOnClickListener(v -> onBackClicked(v));
        // The empty listener makes the mask consume taps, so rows under it cannot be clicked while
        // it is visible.
        progressMask.setOnClickListener(v -> {
        });
        confirmButton.setOnClickListener(v -> onConfirmClicked(v));
        submitButton.setOnClickListener(v -> onSubmitClicked(v));
        clearButton.setOnClickListener(v -> clearSelection(v));
    }


    /**
     * Toggles one row and edits the lists so the result matches the department inheritance: an
     * explicit entry is added only when the department state would not already give the wanted
     * result, and any opposite entry is removed. Key maps are rebuilt first because the lists may
     * have changed since the last tap.
     */
    public final void onItemClick(View view, int position,  RecyclerView.ViewHolder holder) {
        OrgColleaguesEntity entity = colleagues.get(position);
        rebuildKeyMaps();//重新获取数据后重新绑定数据，必须执行
        // whiteMap and blackMap index only colleagues, by person id regardless of department, and
        // are used to find the exact list object to remove.
        whiteMap = new HashMap();
        for (Object object : whiteList) {
            if (object instanceof OrgColleaguesEntity) {
                whiteMap.put(((OrgColleaguesEntity) object).getId(), object);
            }
        }
        blackMap = new HashMap();
        for (Object object : blackList) {
            if (object instanceof OrgColleaguesEntity) {
                blackMap.put(((OrgColleaguesEntity) object).getId(), object);
            }
        }
        if (entity.getSelectState() == 0) { //由未选中改为选中
            boolean tempBoolean = radioMode;//单选
            entity.setSelectState(1);//人员数据
            // Single selection: every other row is cleared and the white list is replaced by this
            // colleague alone.
            if (tempBoolean) {
                for (OrgColleaguesEntity entity1 : colleagues) {
                    if (!entity1.equals(entity)) {
                        entity1.setSelectState(0);
                    }
                }
                whiteList.clear();
                whiteList.add(entity);
                userAdapter.notifyDataSetChanged();
            } else { //如果部门或人员有被外层调用者选中或者点击选中的记录时：
                //添加白名单如果白名单里有这一项或者有白名单继承这一项则不添加只删除黑名单
                //添加此成员，如果白名单里有，就删除重新添加

                if (!whiteKeys.containsKey(entity.getId() + "_" + entity.getParentId())) {//白名单没有
                    // Parent department explicitly excluded: the person must be listed to count as
                    // selected; an entry with the same person id is removed first so no duplicate
                    // remains.
                    if (blackKeys.containsKey(entity.getParentId())) {
                        if (whiteMap.containsKey(entity.getId())) {
                            whiteList.remove(whiteMap.get(entity.getId()));
                        }
                        whiteList.add(entity);
                    } else if (!whiteKeys.containsKey(entity.getParentId()) && !isWhiteInherited(false, (OrganizationStructureEntity) entityById.get(Long.valueOf(entity.getParentId())))) {
                        if (whiteMap.containsKey(entity.getId())) {
                            whiteList.remove(whiteMap.get(entity.getId()));
                        }
                        whiteList.add(entity);
                    }
                }
                //黑名单没有则不处理
                if (blackKeys.containsKey(entity.getId() + "_" + entity.getParentId())) {
                    blackList.remove(blackMap.get(entity.getId()));
                }
            }
        } else if (entity.getSelectState() == 1) {//由选中改为未选中
            boolean tempBoolean = radioMode;
            entity.setSelectState(0);
            // Single selection: deselecting leaves nothing chosen.
            if (tempBoolean) {
                whiteList.clear();
            } else {
                //取消选中，加入黑名单
                //如果有黑名单则不加，白名单有则加
                //白名单没有时 看是否有继承选中或不选中，若有，则根据黑名单加（不加当前[不是存在不选中的名单]、加当前的父部门[选中。 没有选中的权限，或选中不存在，都不加]），没有则不添加。
                if (!blackKeys.containsKey(entity.getId() + "_" + entity.getParentId())) {
                    // Parent directly white-listed: an exclusion entry is needed to carve this
                    // person out of it.
                    if (whiteKeys.containsKey(entity.getParentId())) {
                        blackList.add(entity);
                    } else if (!blackKeys.containsKey(entity.getParentId()) && !isBlackInherited(false, (OrganizationStructureEntity) entityById.get(Long.valueOf(entity.getParentId())))) {
                        blackList.add(entity);
                    }
                }
                //有白名单则删除
                if (whiteKeys.containsKey(entity.getId() + "_" + entity.getParentId())) {
                    whiteList.remove(whiteMap.get(entity.getId()));
                }
            }
        }
        // Rows and tab strip are both redrawn; refreshList also rebuilds the black-list ancestor
        // chains.
        recyclerView.notifyDataSetChanged();
        refreshList();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back also returns the current lists with RESULT_OK, set before super so the result is in
        // place when the activity finishes.
        launchIntent.putParcelableArrayListExtra("whiteList", (ArrayList<? extends Parcelable>) whiteList);
        launchIntent.putParcelableArrayListExtra("blackList", (ArrayList<? extends Parcelable>) blackList);
        setResult(RESULT_OK, launchIntent);
        super.onBackPressed();
    }
}
