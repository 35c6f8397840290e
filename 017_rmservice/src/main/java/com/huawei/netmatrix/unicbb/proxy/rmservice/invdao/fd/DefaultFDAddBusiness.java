/*
 * Adds a forwarding domain and can link it to its NCD. addFD optionally assigns an id, and
 * createFD rejects duplicate names through DefaultFDProxyImpl. It then persists the domain in
 * translated form and optionally records an NCDAssociatesFD relation. The caller gets back a small
 * map holding only the id and creation time.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.fd;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ForwardingDomainDO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.business.relation.NCDAssociatesFDRelationBusiness;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.modeltranslate.FDTransLater;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.base.ModelIDUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectRelationParam;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DefaultFDAddBusiness {

    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultFDProxyImpl.class);

    @Autowired
    private DefaultFDProxyImpl fdProxyImpl;

    @Autowired
    private NCDAssociatesFDRelationBusiness relationBusiness;

    /**
     * addFD.
     *
     * @param fdMO fd
     * @return ret
     * @throws ServiceException ServiceException
     */
    public Map<String, Object> addFD(ForwardingDomainDO fdMO) throws ServiceException {
        LOGGER.info("addFD {}", JsonUtil.toJson(fdMO));
        // The single-argument form always generates a new id and always adds the NCD relation; it
        // behaves like addFD(fdMO, true, true).
        ModelIDUtil.setId(Collections.singletonList(fdMO));
        return buildResponseBody(createFD(fdMO, true));
    }

    /**
     * addFD.
     *
     * @param fdMO fd
     * @return ret
     * @throws ServiceException ServiceException
     */
    public Map<String, Object> addFD(ForwardingDomainDO fdMO, boolean generateId, boolean isAddFDNCDRelation)
        throws ServiceException {
        LOGGER.info("addFD {}", JsonUtil.toJson(fdMO));
        // With generateId false the caller must already have set the id, because that id becomes
        // the relation target and is returned in the response.
        if (generateId) {
            ModelIDUtil.setId(Collections.singletonList(fdMO));
        }
        return buildResponseBody(createFD(fdMO, isAddFDNCDRelation));
    }

    /**
     * The response nests the fields under one key, for example {"forwardingDomain": {"id": "fd1",
     * "createTime": 1700}}. createTime is read from the input object, so it holds whatever value
     * that object carries.
     */
    private Map<String, Object> buildResponseBody(ForwardingDomainDO fd) {
        Map<String, Object> result = new HashMap<>();
        result.put("id", fd.getId());
        result.put("createTime", fd.getCreatetime());
        Map<String, Object> responseBody = new HashMap<>();
        responseBody.put("forwardingDomain", result);
        return responseBody;
    }

    /**
     * The order matters. The name check runs first, so a duplicate name throws BadParamException
     * before anything is written. The relation is added only after creation succeeds. If adding
     * the relation fails, the created domain is not removed here.
     */
    private ForwardingDomainDO createFD(ForwardingDomainDO fdMO, boolean isAddFDNCDRelation) throws ServiceException {
        fdProxyImpl.checkNameIsExist(fdMO.getName());
        fdProxyImpl.createNce(FDTransLater.translateNceFD(Collections.singletonList(fdMO)));
        if (isAddFDNCDRelation) {
            addRelations(fdMO.getNativeID(), fdMO.getId());
        }
        return fdMO;
    }

    /**
     * The FD's nativeID is used as the source NCD instance and the FD id as the target. A single
     * relation is sent as a one-element list because the relation business accepts batches.
     */
    private void addRelations(String ncdId, String fdId) throws ServiceException {
        ObjectRelationParam relation = new ObjectRelationParam();
        relation.setRelationNameType("NCDAssociatesFD");
        relation.setSourceInstanceId(ncdId);
        relation.setTargetInstanceId(fdId);
        List<ObjectRelationParam> relationList = new ArrayList<>();
        relationList.add(relation);
        LOGGER.info("add ncd fd relations:{}", JsonUtil.toJson(relationList));
        relationBusiness.addRelations(relationList);
    }

}
