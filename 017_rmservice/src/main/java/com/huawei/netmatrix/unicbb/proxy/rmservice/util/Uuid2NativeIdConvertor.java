/*
 * Translates between resource UUIDs and native IDs for network elements, links, IGP links and
 * LTPs. It queries the matching inventory DAO and builds a lookup map. The four DAOs are fetched
 * from the Spring context in the constructor, so an instance can only be created once that context
 * is available. The UUID-to-native direction fails unless every requested UUID returns an object
 * and every object has both IDs. The native-to-UUID direction only requires both IDs to be
 * present.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.util;

import com.huawei.bsp.biz.util.CollectionUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.model.base.BaseMO;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.AbstractInvDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.IGPLinkInvDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link.LinkInvDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.ne.NeInvQueryDao;
import com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.tp.LtpInvDao;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;
import com.huawei.netmatrix.unicbb.util.spring.SpringContextHelper;
import com.huawei.netmatrix.unicbb.util.typecast.CastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 描述uuid和nativeId映射关系
 *
 */
public class Uuid2NativeIdConvertor {

    private static final Logger LOGGER = LoggerFactory.getLogger(Uuid2NativeIdConvertor.class);

    private final NeInvQueryDao networkElementInvDao;

    private final LinkInvDao linkInvDao;

    private final IGPLinkInvDao igpLinkInvDao;
    private final LtpInvDao ltpInvDao;

    /**
     * Beans are looked up by name and cast, so a missing bean or one of the wrong type fails here
     * rather than at query time.
     */
    public Uuid2NativeIdConvertor() {
        networkElementInvDao = (NeInvQueryDao) SpringContextHelper.getBean("neInvQueryDao");
        linkInvDao = (LinkInvDao) SpringContextHelper.getBean("linkInvDao");
        igpLinkInvDao = (IGPLinkInvDao) SpringContextHelper.getBean("IGPLinkInvDao");
        ltpInvDao = (LtpInvDao) SpringContextHelper.getBean("ltpInvDao");
    }

    /**
    * 获得网元uuid和网元nativeId的键值对map
    */
    public Map<String, String> getNeUuid2NativeIdMap(List<String> uuidList) throws ServiceException {
        return getUuid2NativeIdMap(this.networkElementInvDao, uuidList);
    }

    /**
    * 获得链路uuid和链路nativeId的键值对map
    */
    public Map<String, String> getLinkUuid2NativeIdMap(List<String> uuidList) throws ServiceException {
        return getUuid2NativeIdMap(this.linkInvDao, uuidList);
    }

    /**
     * 获得IGP链路uuid和IGP链路nativeId的键值对map
     */
    public Map<String, String> getIGPLinkUuid2NativeIdMap(List<String> igpLinkuuids) throws ServiceException{
        return getUuid2NativeIdMap(this.igpLinkInvDao, igpLinkuuids);
    }

    public Map<String, String> getLtpUuid2NativeIdMap(List<String> uuidList) throws ServiceException {
        return getUuid2NativeIdMap(this.ltpInvDao, uuidList);
    }
    @SuppressWarnings("unchecked")
    private static <T extends AbstractInvDao<?>, U extends BaseMO> Map<String, String> getUuid2NativeIdMap(T invDao,
            List<String> uuidList) throws ServiceException {
        // CastUtil.castList retypes the DAO result as BaseMO subtypes so that getId and
        // getNativeID can be read.
        List<U> moList = CastUtil.castList(invDao.queryMOsByIds(uuidList));
        Map<String, String> uuid2NativeIdMap = new HashMap<String, String>();
        // Validation runs before the map is filled, so a failed check never returns a partial map.
        checkMoListValid(moList, uuidList);
        // Each MO adds id → nativeID; if two MOs share an id, the later one wins.
        moList.forEach(mo -> uuid2NativeIdMap.put(mo.getId(), mo.getNativeID()));
        return uuid2NativeIdMap;
    }

    /*************************************************************************
    *获得网元nativeId和网元uuid的键值对map
    */
    public Map<String, String> getNeNativeId2UuidMap(List<String> nativeIdList) throws ServiceException {
        return getNativeId2UuidMap(this.networkElementInvDao, nativeIdList);
    }

    /**
    * 获得链路nativeId和链路uuid的键值对map
    */
    public Map<String, String> getLinkNativeId2UuidMap(List<String> nativeIdList) throws ServiceException {
        return getNativeId2UuidMap(this.linkInvDao, nativeIdList);
    }

    /**
    * 获得IGP链路nativeId和IGP链路uuid的键值对map
    */
    public Map<String, String> getIgpLinkNativeId2UuidMap(List<String> nativeIdList) throws ServiceException {
        return getNativeId2UuidMap(this.igpLinkInvDao, nativeIdList);
    }
    public Map<String, String> getLtpNativeId2UuidMap(List<String> nativeIdList) throws ServiceException {
        return getNativeId2UuidMap(this.ltpInvDao, nativeIdList);
    }
    @SuppressWarnings("unchecked")
    private static <T extends AbstractInvDao<?>, U extends BaseMO> Map<String, String> getNativeId2UuidMap(T invDao,
            List<String> nativeIdList) throws ServiceException {
        // No count check happens in this direction: native IDs with no match are simply absent
        // from the result, and an empty result gives an empty map.
        List<U> moList = CastUtil.castList(invDao.queryMOsByNativeIds(nativeIdList, new HashMap<>()));
        checkAllMONativeIdOrIdNotNull(moList);
        // Collectors.toMap throws IllegalStateException if two MOs share a native ID.
        return moList.stream().collect(Collectors.toMap(BaseMO::getNativeID, BaseMO::getId));
    }

    /**
     * The empty check runs first, so the count comparison and null checks only ever see a
     * non-empty result.
     */
    private static <U extends BaseMO> void checkMoListValid(List<U> moList, List<String> uuidList)
            throws ServiceException {
        checkMOListEmpty(moList);
        checkFindAllMOByUuid(moList, uuidList);
        checkAllMONativeIdOrIdNotNull(moList);
    }

    private static <U extends BaseMO> void checkMOListEmpty(List<U> moList) throws ServiceException{
        if (CollectionUtil.isEmpty((moList))) {
            LOGGER.error("moList is empty.");
            throw new ServiceException("moList is empty.");
        }
    }

    private static <U extends BaseMO> void checkFindAllMOByUuid(List<U> moList, List<String> uuidList)
            throws ServiceException {
        // Only counts are compared: with three UUIDs requested and two MOs returned, the call
        // fails with ServiceException.
        if (moList.size() != uuidList.size()){
            LOGGER.error("MO size is not equal uuidList size, moList:{}, uuidList:{}.",
                    JsonUtil.toJson(moList), JsonUtil.toJson(uuidList));
            throw new ServiceException("MO size is not equal uuidList size.");
        }
    }

    private static <U extends BaseMO> void checkAllMONativeIdOrIdNotNull(List<U> moList) throws ServiceException {
        // An MO missing either its id or its native ID fails the whole call.
        if (moList.stream().anyMatch(mo -> mo.getNativeID() == null || mo.getId() == null)) {
            LOGGER.error("MO native id is null, moList:{}.", JsonUtil.toJson(moList));
            throw new ServiceException("MO native id is null.");
        }
    }
}
