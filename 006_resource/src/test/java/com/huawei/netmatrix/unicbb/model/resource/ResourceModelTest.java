/*
 * Tests model merging and paged query parsing. The merge cases show that each link or element type
 * fills fields left null in the update from the older object, while two domain types leave them
 * untouched. The paging case turns a mock request's query string into batch parameters, derives
 * sort settings, slices a list into a page and rejects bad sizes or missing input.
 */
package com.huawei.netmatrix.unicbb.model.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.netmatrix.unicbb.exception.customexception.ParamCheckException;
import com.huawei.netmatrix.unicbb.model.base.query.BatchQueryParams;
import com.huawei.netmatrix.unicbb.model.base.query.BatchQueryResult;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ForwardingDomainDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.IGPLinkDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.MEProtectGroupDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.ManagedElementDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.TELinkDO;
import com.huawei.netmatrix.unicbb.model.resource.ncesuper.TopologicalLinkDO;
import com.huawei.netmatrix.unicbb.model.resource.util.BatchQueryUtils;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

class ResourceModelTest {
    @Test
    void mergeKeepsOldValuesWhereUpdateCarriesNone() {
        TopologicalLinkDO oldLink = new TopologicalLinkDO();
        oldLink.setName("L1");
        oldLink.setLayerRate("SDH");
        oldLink.setNativeID("n1");
        oldLink.setCreatetime(5L);
        TopologicalLinkDO update = new TopologicalLinkDO();
        update.setLayerRate("ETH");

        // Merging copies from the argument only where the receiver's field is null, so name,
        // native id and create time come from the old link while the update's layer rate wins.
        update.merge(oldLink);

        assertEquals("L1", update.getName());
        assertEquals("ETH", update.getLayerRate());
        assertEquals("n1", update.getNativeID());
        assertEquals(Long.valueOf(5L), update.getCreatetime());

        TELinkDO oldTe = new TELinkDO();
        oldTe.setAdminState("active");
        oldTe.setName("T1");
        TELinkDO te = new TELinkDO();
        te.merge(oldTe);
        assertEquals("active", te.getAdminState());
        assertEquals("T1", te.getName());

        IGPLinkDO oldIgp = new IGPLinkDO();
        oldIgp.setOperState("up");
        oldIgp.setAdminState("active");
        IGPLinkDO igp = new IGPLinkDO();
        // A value set on the update is kept over the old one, here inactive over active.
        igp.setAdminState("inactive");
        igp.merge(oldIgp);
        assertEquals("up", igp.getOperState());
        assertEquals("inactive", igp.getAdminState());

        ManagedElementDO oldMe = new ManagedElementDO();
        oldMe.setName("ne1");
        oldMe.setIpAddress("127.0.0.5");
        oldMe.setCreatetime(3L);
        ManagedElementDO me = new ManagedElementDO();
        me.setIpAddress("127.0.0.6");
        me.merge(oldMe);
        assertEquals("ne1", me.getName());
        assertEquals("127.0.0.6", me.getIpAddress());
        assertEquals(Long.valueOf(3L), me.getCreatetime());

        ForwardingDomainDO fd = new ForwardingDomainDO();
        ForwardingDomainDO oldFd = new ForwardingDomainDO();
        oldFd.setName("fd");
        fd.merge(oldFd);
        // For these two types merge leaves the name null, so nothing is copied from the old
        // object.
        assertNull(fd.getName());
        MEProtectGroupDO group = new MEProtectGroupDO();
        MEProtectGroupDO oldGroup = new MEProtectGroupDO();
        oldGroup.setName("g");
        group.merge(oldGroup);
        assertNull(group.getName());
    }

    /**
     * Wraps a GET request carrying the given raw query string in an HttpContext, passing null as
     * the second constructor argument.
     */
    private static HttpContext query(String queryString) {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/rest/x");
        request.setQueryString(queryString);
        return new HttpContext(request, null);
    }

    @Test
    void pagedQueryParameters() throws Exception {
        BatchQueryParams params = BatchQueryUtils.getBatchQueryParams(
            query("querytype=base&attr=a%2Cb&sort=-name&sorttype=asc&pageNumber=2&pagesize=10"));

        assertEquals("base", params.getQueryType());
        assertEquals("a,b", params.getAttr());
        assertEquals(2, params.getPageNumber());
        assertEquals(10, params.getPageSize());
        // A leading minus on sort selects descending order and is stripped from the field name,
        // overriding sorttype=asc.
        assertEquals("desc", BatchQueryUtils.parseBatchCommonParams(params).get("sortType"));
        assertEquals("name", BatchQueryUtils.parseBatchCommonParams(params).get("sort"));

        List<Integer> data = IntStream.range(0, 25).boxed().collect(Collectors.toList());
        BatchQueryResult<Integer> page = BatchQueryUtils.getFakeBatchQueryResult(data, params);
        // The page number counts from zero: page 2 of size 10 starts at offset 20 and ends at the
        // list size, so 25 items give 20 to 24 while the total stays 25.
        assertEquals(Arrays.asList(20, 21, 22, 23, 24), page.getDatas());
        assertEquals(25, page.getTotal());

        // Page sizes above 1000 or of 0, a missing page number and a null context each raise
        // ParamCheckException.
        assertThrows(ParamCheckException.class, () -> BatchQueryUtils.getBatchQueryParams(query("pageNumber=1&pagesize=1001")));
        assertThrows(ParamCheckException.class, () -> BatchQueryUtils.getBatchQueryParams(query("pageNumber=1&pagesize=0")));
        assertThrows(ParamCheckException.class, () -> BatchQueryUtils.getBatchQueryParams(query("pagesize=10")));
        assertThrows(ParamCheckException.class, () -> BatchQueryUtils.getBatchQueryParams(null));
    }
}
