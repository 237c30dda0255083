/*
 * Turns a two-element result array into a lane triple. It reads the row list from datas[1], wraps
 * it in a fresh BoardLaneDataBean reset to page 0, and returns the owning lane, that bean and
 * datas[0]. The owning fragment's appType decides which list of the bean receives the rows.
 */
package com.altano.coreflow.info;

import com.altano.base.utils.CastUtil;
import com.altano.coreflow.info.model.board.BoardLaneBean;
import com.altano.coreflow.info.model.board.BoardLaneDataBean;
import com.galveza.flowbase.util.FlowUtil;

import io.reactivex.functions.Function;

import java.util.List;

public class BoardLaneDataMapper implements Function<Object[], Object[]> {
    public final InfoBoardFragment owner;

    public final BoardLaneBean lane;

    public BoardLaneDataMapper(InfoBoardFragment boardLaneContext, BoardLaneBean lane) {
        this.owner = boardLaneContext;
        this.lane = lane;
    }

    @Override
    public Object[] apply(Object[] datas) {
        BoardLaneDataBean boardLaneDataBean = new BoardLaneDataBean();
        boardLaneDataBean.setPage(0);

        // Only the exact string "information" takes the info branch. A null appType or any other
        // value falls to the flow branch, which also passes the rows through
        // FlowUtil.setFieldColor before storing them.
        if ("information".equals(owner.appType)) {
            boardLaneDataBean.getInfoData().clear();
            boardLaneDataBean.setInfoData(CastUtil.cast(datas[1]));

        } else {
            List rowDatas = CastUtil.cast(datas[1]);

            FlowUtil.setFieldColor(rowDatas);

            boardLaneDataBean.getFlowData().clear();
            boardLaneDataBean.setFlowData(rowDatas);
        }

        // Output order is lane, filled bean, then the untouched first input element.
        return new Object[]{lane, boardLaneDataBean, datas[0]};
    }
}
