/*
 * Works out and publishes the operational state of links through the state monitor service. For
 * manual links, which are links with a blank owner, it reads the state of both end LTPs and
 * derives a link state, "up", "down" or "--". It then pushes the results through StateNotifyer. It
 * can also read link states back into LinkMO objects, or post given link states over REST. Reads
 * go out in batches of 100 ids to the states URL, and their replies are merged and translated from
 * the NCE form into the super form before use.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.collect.Lists;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.model.resource.LinkMO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.InvDaoUtil;
import com.huawei.netmatrix.unicbb.proxy.stateservice.MultiObjectState;
import com.huawei.netmatrix.unicbb.proxy.stateservice.OneObjectState;
import com.huawei.netmatrix.unicbb.proxy.stateservice.StateMonitorProxy;
import com.huawei.netmatrix.unicbb.proxy.stateservice.StateNotifyer;
import com.huawei.netmatrix.unicbb.restclient.resthelper.RestfulProxy;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class LinkOperateStatusBusiness
{
    private static final Logger LOGGER = LoggerFactory.getLogger(LinkOperateStatusBusiness.class);
    
    /**
     * The same path serves the batched GET queries in queryObjectStatesInner and the POST in
     * updateObjectStates.
     */
    private static final String QUERY_STATES_URL = "/rest/statemonitorservice/v1/states";
    
    private static final String STATE_SUPER_UP = "up";
    
    private static final String STATE_SUPER_DOWN = "down";
    
    /**
     * Most ids sent in one GET; for example, 250 distinct ids go out as batches of 100, 100 and
     * 50.
     */
    private static final int MAX_FILTER_NUM = 100;
    
    private static final String CONTENT_TYPE_NAME = "Content-Type";
    
    private static final String CONTENT_TYPE_VALUE = "application/json;charset=UTF-8";
    
    /**
     * Only links with a blank owner are handled. Each one gets a state derived from its two end
     * ports, and that state is published keyed by the link uuid.
     */
    public void updateOperState(List<LinkMO> links)
        throws ServiceException
    {
        // 获取手工创建链路
        List<LinkMO> manualLinks = new ArrayList<LinkMO>(links.size());
        // No map is wanted here, so null is passed and only the list is filled.
        packManualLink(links, manualLinks, null);
        // With no manual links there is nothing to query or publish, so no state service call is
        // made.
        if (CollectionUtils.isEmpty(manualLinks))
        {
            return;
        }
        // 设置operState
        setOperState(manualLinks);
        
        // Each entry carries the link uuid and the derived operState under the
        // "FixedNetworkLink.operateState" type.
        MultiObjectState multiObjectState = new MultiObjectState();
        List<OneObjectState> objectStates = new ArrayList<OneObjectState>(links.size());
        for (LinkMO link : manualLinks)
        {
            OneObjectState oneObjectState = new OneObjectState();
            oneObjectState.setId(link.getUuid());
            oneObjectState.setStateType("FixedNetworkLink.operateState");
            oneObjectState.setStateValue(link.getOperState());
            objectStates.add(oneObjectState);
        }
        multiObjectState.setObjectStates(objectStates);
        StateNotifyer.updateStates(multiObjectState);
    }
    
    /**
     * Keeps links whose owner is null, empty or whitespace, which marks them as manual. Either
     * output may be null, and only the non-null ones are filled. In the map, a repeated uuid keeps
     * the later link.
     */
    private <L extends LinkMO> void packManualLink(List<L> srcLinks, List<L> manualLinkList, Map<String, L> manualLinkMap)
        throws ServiceException
    {
        if (CollectionUtils.isEmpty(srcLinks))
        {
            return;
        }
        
        for (L link : srcLinks)
        {
            if (StringUtils.isNotBlank(link.getOwner()))
            {
                continue;
            }
            
            if (null != manualLinkList)
            {
                manualLinkList.add(link);
            } 
            if (null != manualLinkMap)
            {
                manualLinkMap.put(link.getUuid(), link);
            }
        }
    }
    
    /** 
     * 查询链路的状态
     * @param resourceType 资源类型
     * @param linkMOS 资源列表
     * @return 链路信息
     * @throws ServiceException
     */
    public static List<LinkMO> queryLinkMOsState(String resourceType, List<LinkMO> linkMOS)
        throws ServiceException
    {
        // A null or empty list is returned as given, with no state query made.
        if (org.springframework.util.CollectionUtils.isEmpty(linkMOS))
        {
            return linkMOS;
        }
        List<String> linkIds = InvDaoUtil.getIdsByMos(linkMOS);
        Map<String, String> stateMap = getOperStateMap(resourceType, linkIds);
        
        for (LinkMO linkMO : linkMOS)
        {
            // Ids missing from the reply get "unknown" and a warning, so every link ends up with
            // some operState.
            if (stateMap.containsKey(linkMO.getId()))
            {
                linkMO.setOperState(stateMap.get(linkMO.getId()));
            }
            else
            {
                linkMO.setOperState("unknown");
                LOGGER.warn("Link name = {}, id= {} status result is null.", linkMO.getName(), linkMO.getId());
            }
        }
        return linkMOS;
    }
    
    /** 
     * 查询资源的状态
     * @param resourceType 资源类型
     * @param ids 资源id列表
     * @return 链路id与状态的关系表
     * @throws ServiceException
     */
    public static Map<String, String> getOperStateMap(String resourceType, List<String> ids)
        throws ServiceException
    {
        /** 返回资源状态列表 */
        MultiObjectState mutiState = StateMonitorProxy.queryObjectStates(resourceType, ids);
        
        // An empty map is returned when the reply is null or has no states. If an id appears
        // twice, the later value wins.
        Map<String, String> stateMap = new HashMap<String, String>();
        if (mutiState != null)
        {
            List<OneObjectState> states = mutiState.getObjectStates();
            if (CollectionUtils.isNotEmpty(states))
            {
                for (OneObjectState state : states)
                {
                    stateMap.put(state.getId(), state.getStateValue());
                }
            }
        }
        return stateMap;
    }
    
    private void setOperState(List<LinkMO> manualLinks)
        throws ServiceException
    {
        // Two ids are added per link, A end first and then Z end. Repeats and blanks are removed
        // later in queryObjectStates.
        List<String> ltpIds = new LinkedList<String>();
        for (LinkMO link : manualLinks)
        {
            ltpIds.add(link.getAEnd());
            ltpIds.add(link.getZEnd());
        }
        // 查询链路两端端口的操作状态
        MultiObjectState states = queryObjectStates("FixedNetworkLTP.operateState", ltpIds);
        // With no reply, the links keep whatever operState they already had, and updateOperState
        // still publishes it.
        if (null == states || null == states.getObjectStates())
        {
            return;
        }
        Map<String, String> stateMap = new HashMap<String, String>();
        for (OneObjectState objectState : states.getObjectStates())
        {
            stateMap.put(objectState.getId(), objectState.getStateValue());
        }
        
        for (LinkMO link : manualLinks)
        {
            // An end with no reported state gives null, so the result is "--" unless the other end
            // is down.
            String operState = getOperstate(stateMap.get(link.getAEnd()), stateMap.get(link.getZEnd()));
            link.setOperState(operState);
        }
        
    }
    
    /**
     * Checks "up" first and ignores case. For example, ("UP","up") gives "up", ("up","Down") gives
     * "down", and ("up",null) gives "--".
     */
    private String getOperstate(String aEndState, String zEndState)
    {
        if (STATE_SUPER_UP.equalsIgnoreCase(aEndState) && STATE_SUPER_UP.equalsIgnoreCase(zEndState))
        {
            return STATE_SUPER_UP;
        }
        else if (STATE_SUPER_DOWN.equalsIgnoreCase(aEndState) || STATE_SUPER_DOWN.equalsIgnoreCase(zEndState))
        {
            return STATE_SUPER_DOWN;
        }
        else
        {
            return "--";
        }
    }
    
    /**
     * Sends each link's current operState keyed by its id, not its uuid, with no derivation from
     * the ports.
     */
    public void operState(List<LinkMO> links)
        throws ServiceException
    {
        MultiObjectState multiObjectState = new MultiObjectState();
        List<OneObjectState> objectStates = new ArrayList<OneObjectState>(links.size());
        for (LinkMO link : links)
        {
            OneObjectState oneObjectState = new OneObjectState();
            oneObjectState.setId(link.getId());
            oneObjectState.setStateType("FixedNetworkLink.operateState");
            oneObjectState.setStateValue(link.getOperState());
            objectStates.add(oneObjectState);
        }
        multiObjectState.setObjectStates(objectStates);
        updateObjectStates(multiObjectState);
    }
    
    private static Map<String, String> updateObjectStates(MultiObjectState multiObjectState)
        throws ServiceException
    {
        // The states are converted to the NCE form in place before the POST, so the caller's
        // MultiObjectState is changed.
        InvDaoUtil.translateFromSuperToNce(multiObjectState);
        /** 更新nce资源的状态 */
        RestfulResponse response = RestfulProxy.post(QUERY_STATES_URL, multiObjectState);
        
        /** 将返回结果转换成Map接口 */
        return JsonUtil.fromJson(response.getResponseContent(), new TypeReference<Map<String, String>>()
        {
        });
    }
    
    /** 
     * 分批查询资源
     * @param stateType 资源类型
     * @param ids id集合
     * @return 资源操作状态
     * @throws ServiceException
     */
    private static MultiObjectState queryObjectStates(String stateType, List<String> ids)
        throws ServiceException
    {
        // A null return means no states, and setOperState then leaves the links as they are.
        if (CollectionUtils.isEmpty(ids))
        {
            return null;
        }
        
        // Repeats and blanks are dropped before batching. For example, [p1,p1,"",p2] becomes
        // [p1,p2], one batch.
        ids = ListUtil.removeDuplicate(ids);
        ids = ListUtil.removeEmpty(ids);
        if (CollectionUtils.isEmpty(ids))
        {
            return null;
        }
        
        List<List<String>> subList = Lists.partition(ids, MAX_FILTER_NUM);
        if (CollectionUtils.isEmpty(subList))
        {
            return null;
        }
        
        List<OneObjectState> objectStates = new ArrayList<OneObjectState>();
        MultiObjectState temp = null;
        // 分批查询资源，每批查询100个
        for (List<String> subIDs : subList)
        {
            // A null or empty batch reply adds nothing, but it is still kept in temp as the last
            // reply seen.
            temp = queryObjectStatesInner(stateType, subIDs);
            if (temp != null && CollectionUtils.isNotEmpty(temp.getObjectStates()))
            {
                objectStates.addAll(temp.getObjectStates());
            }
        }
        
        // 最后一批查询结果为空且无已合并状态时返回null
        if (temp == null)
        {
            if (objectStates.isEmpty())
            {
                return null;
            }
            temp = new MultiObjectState();
        }
        
        // The merged states are translated once, after all batches, so each state is converted
        // only once.
        InvDaoUtil.translateFromNceToSuper(objectStates);
        // The returned object is the last batch's reply, or a new one when that reply is null,
        // with its state list replaced by the states merged from every batch.
        temp.setObjectStates(objectStates);
        return temp;
    }
    
    /**
     * 查询一批资源的状态
     * @param stateType 资源类型
     * @param ids id集合
     * @return 资源操作状态
     * @throws ServiceException
     */
    private static MultiObjectState queryObjectStatesInner(String stateType, List<String> ids)
        throws ServiceException
    {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("statetypes", stateType);
        // For example, ids [a,b,c] become the single query value "a,b,c".
        paramMap.put("ids", StringUtils.join(ids, ","));
        
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader(CONTENT_TYPE_NAME, CONTENT_TYPE_VALUE);
        if (!MapUtils.isEmpty(paramMap))
        {
            restfulParametes.setParamMap(paramMap);
        }
        
        /** 返回nce查询资源的状态 */
        RestfulResponse response = RestfulProxy.get(QUERY_STATES_URL, restfulParametes);
        
        // The response body is parsed straight into a MultiObjectState.
        return JsonUtil.fromJson(response.getResponseContent(), MultiObjectState.class);
    }
}
