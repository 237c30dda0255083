package com.galveza.hybrid.offline.resource;

import com.galveza.hybrid.offline.OfflineWebManager;
import com.galveza.hybrid.offline.info.OfflineResourceInfo;
import com.galveza.hybrid.offline.log.OfflineWebLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The work on one offline package: its steps run one after the other, each step calling
 * process() to go on, setDone() to finish early or error() to stop. The flow stays in
 * OfflineWebManager's list while it runs.
 */
public class ResourceFlow {
    private static final String TAG = "ResourceFlow";
    private final List<IFlow> mFlows = new ArrayList<>();
    private final FlowListener mListener;
    private OfflineResourceInfo mPackageInfo;
    private int mIndex;

    public ResourceFlow(OfflineResourceInfo packageInfo, FlowListener listener) {
        mPackageInfo = packageInfo;
        mListener = listener;
    }

    public ResourceFlow addFlow(IFlow flow) {
        mFlows.add(flow);
        return this;
    }

    public OfflineResourceInfo getPackageInfo() {
        return mPackageInfo;
    }

    public void setPackageInfo(OfflineResourceInfo packageInfo) {
        mPackageInfo = packageInfo;
    }

    /** Runs the next step; after the last one the flow is done. A step that throws ends it in error. */
    public void process() {
        if (mIndex < mFlows.size()) {
            try {
                mFlows.get(mIndex++).process();
            } catch (RuntimeException e) {
                error(e);
            }
        } else {
            setDone();
        }
    }

    public void setDone() {
        OfflineWebManager.getInstance().getResourceFlows().remove(this);
        OfflineWebLog.i(TAG, "done " + mPackageInfo);
        if (mListener != null) {
            mListener.done(this);
        }
    }

    public void error(Throwable e) {
        OfflineWebManager.getInstance().getResourceFlows().remove(this);
        OfflineWebLog.e(TAG, e);
        if (mListener != null) {
            mListener.error(this, e);
        }
    }

    /** One step of a flow. */
    public interface IFlow {
        void process();
    }

    /** Told once how a flow ended; the flow is null when none could be made. */
    public interface FlowListener {
        void done(ResourceFlow flow);

        void error(ResourceFlow flow, Throwable e);
    }
}
