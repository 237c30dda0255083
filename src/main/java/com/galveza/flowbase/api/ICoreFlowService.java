package com.galveza.flowbase.api;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;
import com.galveza.flowbase.model.AppBaseConfig;
import com.galveza.flowbase.model.FlowData;
import com.galveza.flowbase.model.sort.InfoSort;

import io.reactivex.Observable;

import java.util.List;

/**
 * Service reached through ARouter as an IProvider. Calls that return r are Rx sources, so nothing
 * is sent until they are subscribed.
 */
public interface ICoreFlowService extends IProvider {

    /**
     * @param entId  String
     * @param appId  String
     * @param userId String
     * @param lang   String
     * @return Observable<JSONObject>
     */
    Observable<JSONObject> appNewDesignerConfig(String entId, String appId, String userId, String lang);

    /**
     * @param entId   String
     * @param appId   String
     * @param userId  String
     * @param token   String
     * @param lang    String
     * @param version String
     * @return Observable<AppBaseConfig>
     */
    Observable<AppBaseConfig> getBaseAppInfo(String entId, String appId, String userId, String token, String lang, String version);

    /**
     * @param entId   String
     * @param appId   String
     * @param isCache String
     * @return Observable<Object [ ]>
     */
    Observable<Object[]> appDefaultOpenType(String entId, String appId, String isCache);

    /**
     * @param entId  String
     * @param appId  String
     * @param userId String
     * @param lang   String
     * @return Observable<JSONObject>
     */
    Observable<JSONObject> getUIEngineConfig(String entId, String appId, String userId, String lang);

    /**
     * @param entId      String
     * @param appId      String
     * @param userId     String
     * @param token      String
     * @param lang       String
     * @param version    String
     * @param isDispatch String
     * @return Observable<AppBaseConfig>
     */
    Observable<AppBaseConfig> getBaseAppInfoForWF(String entId, String appId, String userId, String token, String lang, String version, String isDispatch);

    /**
     * The raw List parameter is why unchecked warnings are suppressed. The element type is not
     * fixed by this signature.
     */
    @SuppressWarnings("unchecked")
    StringBuffer getCCAssigned(List list);

    @SuppressWarnings("unchecked")
    StringBuffer getCCBlackListAssigned(List list);


    /**
     * 信息列表
     *
     * @param entId       String
     * @param appId       String
     * @param userId      String
     * @param tableId     String
     * @param labelId     String
     * @param whereParams String
     * @param sort        InfoSort
     * @return Observable<JSONObject>
     */
    Observable<JSONObject> getInfoList(String entId, String appId, String userId, String tableId, String labelId, String whereParams, InfoSort sort);

    /**
     * 信息列表
     *
     * @param entId      String
     * @param appId      String
     * @param userId     String
     * @param tableId    String
     * @param labelId    String
     * @param fuzzySearchParams   String
     * @param sort       InfoSort
     * @param senior     String
     * @param seniorJson String
     * @return Observable<JSONObject>
     */
    Observable<JSONObject> getInfoList(String entId, String appId, String userId, String tableId, String labelId, String fuzzySearchParams, InfoSort sort, String senior, String seniorJson);

    /**
     * 查询
     *
     * @param entId           String
     * @param appId           String
     * @param userId          String
     * @param tableId         String
     * @param whereParams     String
     * @param whereJsonParams String
     * @param labelId         String
     * @param extraParams     String
     * @return Observable<List < String [ ]>>
     */
    Observable<List<String[]>> searchInfo(String entId, String appId, String userId, String tableId, String whereParams, String whereJsonParams, String labelId, String extraParams);

    /**
     * @param entId    String
     * @param appId    String
     * @param infoSort InfoSort
     * @param groupId  String
     * @return Observable<List < FlowData>>
     */
    Observable<List<FlowData>> getFlowList(String entId, String appId, int pageNum, int size, InfoSort infoSort, String userId, String groupId);

    /**
     * Same name as the paged list above, but the result is raw JSON and userId comes before the
     * page arguments.
     */
    Observable<JSONObject> getFlowList(String entId, String appId, String userId, int pageNum, int pageSize, InfoSort infoSort);

    /**
     * @param srcFile String
     * @param type    String
     * @return String
     */
    String directSkipUrlForDetail(String srcFile, String type);
}
