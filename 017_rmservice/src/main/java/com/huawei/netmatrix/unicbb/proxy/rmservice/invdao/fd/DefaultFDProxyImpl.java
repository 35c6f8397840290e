/*
 * Wraps the FD resource service behind one RSSProxyBean bound to FDNceDO. Its methods cover lookup
 * by name, lookup by id, batch update and batch creation. DefaultFDAddBusiness uses
 * checkNameIsExist before createNce. The proxy is built once in the constructor and shared by
 * every call on this component.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.fd;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.netmatrix.unicbb.model.resource.nce.FDNceDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ForwardingDomainDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.RSSProxyBean;
import com.huawei.netmatrix.unicbb.proxy.rmservice.exception.BadParamException;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectCreateParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.QueryResponse;
import com.huawei.netmatrix.unicbb.proxy.rmservice.response.ResIdPair;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class DefaultFDProxyImpl {

    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultFDProxyImpl.class);

    /**
     * Built once and bound to FDNceDO. All queries, updates and creates in this class go through
     * this single instance.
     */
    private final RSSProxyBean proxyBean;

    public DefaultFDProxyImpl() {
        this.proxyBean = new RSSProxyBean().resource(FDNceDO.class);
    }

    /**
     * The check looks up the name with the recycle-bin flag set to "include". Any non-empty result
     * counts as a conflict and throws BadParamException.
     */
    public void checkNameIsExist(String name) throws ServiceException {
        List<FDNceDO> nceDO = queryFDByName(name, "include", Arrays.asList("name", "resId"));
        if (CollectionUtils.isNotEmpty(nceDO)) {
            LOGGER.error("ForwardingDomainDO name {} has conflicts!!", name);
            throw new BadParamException("The ForwardingDomain name: " + name + " conflicts with an existing name!!");
        }
    }

    public List<FDNceDO> queryFDByName(String name, String recyclebin, List<String> nceField)
        throws ServiceException {
        // The query always requests the fields id and name. The nceField argument does not change
        // the request, and the recycle flag is sent under the key as spelled here.
        Map<String, String> queryPara = new HashMap<>();
        queryPara.put("name", name);
        queryPara.put("recyelebin", recyclebin);
        queryPara.put("fields", "id,name");
        RestfulResponse rsp = proxyBean.getResource(ForwardingDomainDO.class, queryPara);
        // The raw response body is parsed as JSON into a QueryResponse. Callers get its object
        // list, which the name check treats as "no conflict" when it is null or empty.
        QueryResponse<FDNceDO> queryRsp =
            JsonUtil.fromJson(rsp.getResponseContent(), new TypeReference<QueryResponse<FDNceDO>>() {});
        return queryRsp.getObjList();
    }

    /**
     * queryFDById.
     *
     * @param fdID       fd id
     * @param recyclebin include
     * @param nceField   fields[]
     * @return FDNceDO
     * @throws ServiceException ServiceException
     */
    public FDNceDO queryFDById(String fdID, String recyclebin, List<String> nceField) throws ServiceException {
        // This queries a single id, passing the caller's field list and recycle flag. It returns
        // the first match, or null when the list is null or empty.
        QueryResponse<FDNceDO> queryRsp = proxyBean.getResourceByResId(Collections.singletonList(fdID),
            new TypeReference<QueryResponse<FDNceDO>>() {}, nceField, recyclebin);
        List<FDNceDO> fdList = queryRsp.getObjList();
        if (CollectionUtils.isEmpty(fdList)) {
            return null;
        }
        return fdList.get(0);
    }

    /**
     * Passes the batch straight to the proxy and returns the proxy's id pairs unchanged.
     */
    public List<ResIdPair> updateFDs(List<FDNceDO> tpsUpdate) throws ServiceException {
        return proxyBean.updateResources(tpsUpdate);
    }

    public void createNce(List<FDNceDO> fdNceDOList) throws ServiceException {
        // A null or empty list is a no-op with a warning, so the service is never called with an
        // empty batch.
        if (CollectionUtils.isEmpty(fdNceDOList)) {
            LOGGER.warn("Not input ncd!!");
            return;
        }

        LOGGER.info("createNce FD {}", JsonUtil.toJson(fdNceDOList));
        List<ObjectCreateParam<FDNceDO>> objectCreateParams = new ArrayList<>(fdNceDOList.size());

        // Each input object is changed in place before it is sent. The remark is fixed, the
        // creation time is set to the current epoch milliseconds, and managementElementIDs is
        // cleared, so no NE links are written during creation.
        for (FDNceDO fd : fdNceDOList) {
            fd.setRemark("Default ForwardingDomain");
            fd.setCreateTime(System.currentTimeMillis());
            fd.setManagementElementIDs(null);

            ObjectCreateParam<FDNceDO> ltpCreateParam = new ObjectCreateParam<>();
            ltpCreateParam.setObject(fd);
            objectCreateParams.add(ltpCreateParam);
        }

        // All domains go to the service in a single addResources call, wrapped one
        // ObjectCreateParam per domain.
        proxyBean.addResources(objectCreateParams);
    }
}
