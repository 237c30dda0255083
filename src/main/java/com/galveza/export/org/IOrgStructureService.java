package com.galveza.export.org;

import android.os.Parcelable;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.entity.ORGUser;
import com.galveza.organizationstructure.models.NewOrgTreeEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * 内部组织架构SDK服务的接口
 */
public interface IOrgStructureService extends IProvider {

    /**
     * 清除内部组织架构的缓存
     */
    void cleanCacheOrg();

    /**
     * 将黑名单数据加入展示列表
     */
    void addBlackToDisplayList(List<Object> originBlackList, Map<String, List<Object>> fallbackBlackList);

    /**
     * 将过滤后的 @ 列表转换成 json 字符串
     */
    String toORGString(List filteredPostAtList, String postKey, String postTemp);

    /**
     * 将过滤后的 @ 列表转换成 json 对象
     */
    org.json.JSONObject toORGJSON(List filteredPostAtList, String postKey, String postTemp);

    /**
     * 获取列表中对象对应的id
     */
    String getAppointId(List<Object> postAtList);

    /**
     * 解析黑名单json列表
     */
    List<Object> parseBlackList(JSONObject appObject);

    /**
     * 解析白名单列表
     */
    List<Object> parseWhiteList(JSONObject appObject);

    /**
     * 将要展示的文案信息返回
     * 最终返回的类型是String
     */
    String getDisplayValue(List organizationData);

    /**
     * 获取原始的ORGData缓存列表
     */
    List<Object> getDisplayList(String appId);

    /**
     * 将展示数据放入白名单
     */
    void putIntoWhiteList(OrgDataChangeListener listener, List displayData, List appList);

    /**
     * 根据部门id getDepartmentName
     */
    Observable<String> getDepartMentName(String rootId, String entId, String parentId);

    /**
     * 获取全部同事数据
     */
    Observable<List<ORGUser>> getAllUserWithOrg(String entId);

    /**
     * 将JSONObject对象解析成 ORGData的 Element
     */
    Object parseElement(JSONObject object);

    /**
     * 将json字符串解析成 ORGData 类型的实体类
     */
    List<Parcelable> parseWhiteList(String originString);

    /**
     * 将json字符串解析成 ORGData 类型的实体类
     */
    List<Parcelable> parseBlackList(String originString);

    /**
     * 解析自定义的默认值
     */
    String parseDefValueForCustom(String defValue);

    /**
     * 将黑名单解析成 Map
     */
    Map<String, List<Object>> parseBlackListToMap(JSONObject jsonObject);

    /**
     * 获取所有同事和组织架构的被选择数据
     *
     * @param keyWord     搜索关键字
     * @param entId       企业id
     * @param isSelectOnly true 只展示选中 false 展示所有
     * @param has_group   应用下的用户组
     * @param has_role    应用下的角色组
     */
    Observable<List> getColleagueSearchDataWithGroup(String keyWord, String entId, boolean isSelectOnly, boolean has_group, boolean has_role);

    /**
     * 获取组织架构数据(分页)
     *
     * @param entId      企业id
     * @param departId   部门id
     * @param pageIndex  页码
     * @param pageSize   每页条数
     */
    Observable<NewOrgTreeEntity> getContactNewOrgData(String entId, long departId, int pageIndex, int pageSize);

    /**
     * 获取同事搜索数据(分页)
     *
     * @param entId      企业id
     * @param searchText 搜索关键字
     * @param departId   部门id
     * @param hasManager 手动传 false 不包括正职主管
     * @param pageIndex  页码
     * @param pageSize   每页条数
     */
    Observable<List> getColleagueNewSearchData(String entId, String searchText, long departId, boolean hasManager, int pageIndex, int pageSize);
}
