/*
 * Row-level checks for managed-element import records, each adding an ErrorEntity for the row and
 * returning true when the row fails, false when it passes or the field is empty. The name checks
 * look each site, NCD, forwarding domain, area or POP name up in a name-to-ID map and, on success,
 * overwrite the same field on the record with the resolved ID. The set checks only test whether
 * the record's name, IP address, physical NE ID or serial number is already in the given set; the
 * set is only read here.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.business.batch;

import com.huawei.netmatrix.unicbb.proxy.rmservice.model.batch.ErrorUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.importmo.ErrorEntity;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.ncesuper.importmo.MeImportMO;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public final class ResImportCheckUtil {

    /**
     * Error-type key shared by every failure recorded in this class; the second key passed to
     * fillError picks the specific message.
     */
    private static final String LOGICALERROR = "brApp_ui_res_label_logicalError";

    private ResImportCheckUtil() {
    }

    /**
     * Site names are comma-separated; e.g. "s1,s2" with map {s1:10, s2:20} turns the field into
     * "10,20".
     */
    public static boolean checkResSite(MeImportMO me, Map<String, String> exsitSites, List<ErrorEntity> error) {
        String names = me.getSiteName();
        if (StringUtils.isEmpty(names)) {
            return false;
        }
        String siteIds = "";
        // StringUtils.split drops empty tokens, so "s1,,s2" is treated as two names.
        String[] siteNames = StringUtils.split(names, ',');
        for (String name : siteNames) {
            if (!exsitSites.containsKey(name)) {
                ErrorUtil.fillError(me.getName(), LOGICALERROR, "brApp.res.site.notexist", error, me.getRownum());
                // The first unknown name stops the check and leaves the field holding the original
                // names.
                return true;
            }
            // The first ID is written without a separator and every later one with a leading
            // comma.
            siteIds += "".equals(siteIds) ? exsitSites.get(name) : "," + exsitSites.get(name);
        }
        // The field is rewritten only after every name resolved.
        me.setSiteName(siteIds);

        return false;
    }

    /**
     * Same resolution as checkResSite, applied to the comma-separated NCD names.
     */
    public static boolean checkResNcd(MeImportMO me, Map<String, String> existNcds, List<ErrorEntity> error) {
        String names = me.getNcdName();
        if (StringUtils.isEmpty(names)) {
            return false;
        }
        String ncdIds = "";
        String[] ncdNames = StringUtils.split(names, ',');
        for (String name : ncdNames) {
            if (!existNcds.containsKey(name)) {
                ErrorUtil.fillError(me.getName(), LOGICALERROR, "brApp.ncd.not.exist", error, me.getRownum());
                return true;
            }
            ncdIds += "".equals(ncdIds) ? existNcds.get(name) : "," + existNcds.get(name);
        }
        me.setNcdName(ncdIds);

        return false;
    }

    /**
     * Same resolution as checkResSite, applied to the comma-separated forwarding domain names.
     */
    public static boolean checkResFd(MeImportMO me, Map<String, String> existFds, List<ErrorEntity> error) {
        String names = me.getFdName();
        if (StringUtils.isEmpty(names)) {
            return false;
        }
        String fdIds = "";
        String[] fdNames = StringUtils.split(names, ',');
        for (String name : fdNames) {
            if (!existFds.containsKey(name)) {
                ErrorUtil.fillError(me.getName(), LOGICALERROR, "brApp.fd.not.exist", error, me.getRownum());
                return true;
            }
            fdIds += "".equals(fdIds) ? existFds.get(name) : "," + existFds.get(name);
        }
        me.setFdName(fdIds);

        return false;
    }

    /**
     * Area holds a single name, not a list; the whole string must be a key in the map.
     */
    public static boolean checkResArea(MeImportMO me, Map<String, String> existAreas, List<ErrorEntity> error) {
        String areaName = me.getAreaID();
        if (StringUtils.isEmpty(areaName)) {
            return false;
        }
        if (!existAreas.containsKey(areaName)) {
            ErrorUtil.fillError(me.getName(), LOGICALERROR, "brApp.res.area.notexist", error, me.getRownum());
            return true;
        }
        me.setAreaID(existAreas.get(areaName));

        return false;
    }

    /**
     * POP holds a single name; on success it is replaced by the mapped value.
     */
    public static boolean checkResPOP(MeImportMO me, Map<String, String> existPops, List<ErrorEntity> error) {
        String popName = me.getPopName();
        if (StringUtils.isEmpty(popName)) {
            return false;
        }
        if (!existPops.containsKey(popName)) {
            ErrorUtil.fillError(me.getName(), LOGICALERROR, "brApp.res.pop.notexist", error, me.getRownum());
            return true;
        }
        me.setPopName(existPops.get(popName));
        return false;
    }

    /**
     * True means the name was already in the set, for example from an earlier row; a null name is
     * looked up like any other value.
     */
    public static boolean checkNameSet(Set<String> meNameSet, MeImportMO me, List<ErrorEntity> error) {
        if (meNameSet.contains(me.getName())) {
            ErrorUtil.fillError(me.getName(), LOGICALERROR, "brApp.para.duplicate.name", error, me.getRownum());
            return true;
        }

        return false;
    }

    public static boolean checkIpAddress(Set<String> meIpAddressSet, MeImportMO me, List<ErrorEntity> error) {
        if (meIpAddressSet.contains(me.getIpAddress())) {
            ErrorUtil.fillError(me.getName(), LOGICALERROR, "brApp.res.ip.conflict", error, me.getRownum());
            return true;
        }

        return false;
    }

    public static boolean checkPhyNeID(Set<String> mePhyNeIDSet, MeImportMO me, List<ErrorEntity> error) {
        if (mePhyNeIDSet.contains(me.getPhyNeID())) {
            ErrorUtil.fillError(me.getName(), LOGICALERROR, "brApp.resource.PhyNeID.conflict", error, me.getRownum());
            return true;
        }
        return false;
    }

    public static boolean checkSerialNumber(Set<String> meSerialNumberSet, MeImportMO me, List<ErrorEntity> error) {
        if (meSerialNumberSet.contains(me.getSerialNumber())) {
            ErrorUtil.fillError(me.getName(), LOGICALERROR, "brApp.res.serialnumber.conflict", error, me.getRownum());
            return true;
        }
        return false;
    }


}
