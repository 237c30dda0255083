/*
 * Loads the users for the nodes that follow a workflow node and merges them into the trailing
 * block of a shared list adapter. assignNextNodeUsers attaches to each user the NextStep found
 * under a workflowId_nodeId key, copies that step's assigned methods, normalizes the user through
 * NextUserUtil and stores the list on the node. loadNextNodeUsers fetches the next nodes and runs
 * that enrichment in the map step. On the main thread it wraps each user in a NextNodeUserModel
 * and reconciles the adapter's tail of models in place. workflowId is read each time a load
 * starts.
 */
package com.altano.coreflow.workflow.inter.impl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.info.view.InfoViewHelper;
import com.altano.coreflow.workflow.adapter.ObjectListAdapter;
import com.altano.coreflow.workflow.core.models.NextNodeUserModel;
import com.altano.coreflow.workflow.core.utils.NextUserUtil;
import com.altano.coreflow.workflow.inter.NextUserHandler;
import com.galveza.flowbase.model.node.Node;
import com.galveza.flowbase.model.node.next.NextNodeUser;
import com.galveza.flowbase.model.node.next.NextStep;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description 下一节点处理人
 */
public class NextUserPresenter implements NextUserHandler {
    /**
     * The presenter edits this adapter's item list directly and registers itself as the adapter's
     * listener in the constructor.
     */
    public ObjectListAdapter adapter;

    public String workflowId;

    /**
     * Runs in the stream's map step, before the result is moved to the main thread; it changes
     * each user object and replaces node.node_next_user with this same list.
     */
    public static List<NextNodeUser> assignNextNodeUsers(Node node, List<NextNodeUser> nextNodeUsers) {
        Map<String, NextStep> nodeNextStep = NextUserUtil.getNodeNextStep(node.next_step);
        for (NextNodeUser nextNodeUser : nextNodeUsers) {
            // The key joins workflow id and node id with an underscore: workflow "w1" and node
            // "n2" give "w1_n2". The map from getNodeNextStep must use the same format for a
            // lookup to match.
            String key = nextNodeUser.getWorkflow_id() + "_" + nextNodeUser.getNode_id();
            NextStep nextStep = nodeNextStep.get(key);
            // A user with no matching step gets a null nextStep and keeps whatever AssignedMethods
            // it already had.
            nextNodeUser.nextStep = nextStep;
            if (nextStep != null) {
                nextNodeUser.AssignedMethods = nextStep.getAssignedMethods();
            }

            // Parsing always runs before rebuildAssignTo for each user, whether or not a step
            // matched.
            NextUserUtil.parseNextNodeUser(nextNodeUser);
            NextUserUtil.rebuildAssignTo(nextNodeUser);
        }

        node.node_next_user = nextNodeUsers;
        return nextNodeUsers;
    }

    public NextUserPresenter(ObjectListAdapter adapter) {
        this.adapter = adapter;
        adapter.setListener(this);
    }

    public void loadNextNodeUsers(final Node node) {
        // Enrichment and storage on the node happen in map; observeOn then moves delivery to the
        // main thread, where the adapter is changed.
        InfoViewHelper.fetchNextNodes(workflowId, node)
                .map(new NextUserAssigner(node))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<List<NextNodeUser>>() {
                    public void onSuccess(List<NextNodeUser> nextNodeUsers) {
                        List<NextNodeUserModel> models = new ArrayList<>();
                        for (NextNodeUser nextNodeUser : nextNodeUsers) {
                            NextNodeUserModel model = new NextNodeUserModel();
                            model.setNextNodeUser(nextNodeUser);
                            models.add(model);
                        }
                        // This is the adapter's own list, so every edit below is paired with the
                        // matching notify call to keep the view in step.
                        final List items = adapter.getItems();
                        // When the adapter holds no items, the fetched users are dropped and
                        // nothing is inserted.
                        if (items.isEmpty()) {
                            return;
                        }
                        // Walks backward from the last item and collects the indexes of the
                        // trailing run of NextNodeUserModel items, stopping at the first other
                        // item. startList is therefore descending and its last entry is the first
                        // index of the block: items [header, A, B] give [2, 1].
                        final List<Integer> startList = new ArrayList<>();
                        for (int i = items.size() - 1; i >= 0; i--) {
                            if (items.get(i) instanceof NextNodeUserModel) {
                                startList.add(i);
                            } else {
                                break;
                            }
                        }

                        //进行列表更新
                        if (startList.isEmpty()) {
                            //当前没有人员数据，直接填充
                            int positionStart = items.size();

                            // No user rows trail the list, so every model is appended after the
                            // current last item.
                            items.addAll(models);
                            adapter.notifyItemRangeInserted(positionStart, models.size());

                        } else {
                            final int curSize = startList.size();
                            int wantSize = models.size();
                            // With descending indexes, the last entry is the lowest one; [2, 1]
                            // gives 1.
                            final int curLastPosition = startList.get(curSize - 1); //列表中当前用户保存的首位置

                            // Reconciles curSize existing rows with wantSize fetched models in one
                            // of three ways: shrink, replace, or grow. An empty fetch takes this
                            // branch, removes the whole block and reports a zero-length change.
                            if (curSize > wantSize) {
                                //多干掉就行
                                int removeCount = curSize - wantSize;
                                // Removes from the end backward so that indexes not yet removed
                                // stay valid. Block start 1, curSize 3 and wantSize 1 remove index
                                // 3 and then index 2.
                                for (int i = 0; i < removeCount; i++) {
                                    items.remove(curLastPosition + curSize - 1 - i);
                                }
                                // The removed range starts right after the rows that are kept; in
                                // that example it starts at 1 + 1 = 2 with a count of 2.
                                adapter.notifyItemRangeRemoved(curLastPosition + wantSize, removeCount);


                                // The rows that are kept are then overwritten with the new models
                                // and reported as changed.
                                for (int i = 0; i < wantSize; i++) {
                                    items.set(curLastPosition + i, models.get(i));
                                }
                                adapter.notifyItemRangeChanged(curLastPosition, wantSize);


                            } else if (curSize == wantSize) {
                                //仅更新人员数据
                                for (int i = 0; i < wantSize; i++) {
                                    // Sizes match, so each row is replaced in place and no insert
                                    // or remove is needed.
                                    items.set(curLastPosition + i, models.get(i));
                                }
                                adapter.notifyItemRangeChanged(curLastPosition, wantSize);

                            } else {
                                //少加点就行
                                for (int i = 0; i < curSize; i++) {
                                    // Replaces every existing row first; the extra models are
                                    // appended afterwards.
                                    items.set(curLastPosition + i, models.get(i));
                                }
                                adapter.notifyItemRangeChanged(curLastPosition, curSize);

                                // The block is the tail of the list, so appending at items.size()
                                // extends it. A block at 1 holding 2 rows with 5 models replaces
                                // rows 1 and 2, then inserts 3 rows starting at 3.
                                int positionStart = items.size();
                                items.addAll(models.subList(curSize, wantSize));

                                adapter.notifyItemRangeInserted(positionStart, wantSize - curSize);
                            }
                        }
                    }

                    // A failure is left to the base callback, and the adapter is not touched.
                    public void onFail(ApiException e) {
                        super.onFail(e);
                    }
                })

        ;
    }

}
