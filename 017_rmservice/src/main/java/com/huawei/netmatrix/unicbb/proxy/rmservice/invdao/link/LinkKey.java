/*
 * Holds a link's identity as its A end, Z end and logical type. Lombok equals and hashCode ignore
 * id and deletetime, so two keys match when those three values match, and the order of the ends
 * counts. id and deletetime are kept so that a match can be mapped back to the stored link.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.invdao.link;

import com.huawei.netmatrix.unicbb.model.resource.LinkMO;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import org.apache.commons.collections.CollectionUtils;

/**
 * 描述信息：link关键字
 *
 */
@Setter
@Getter
@EqualsAndHashCode(exclude = {"id", "deletetime"})
public class LinkKey {

    private final static int PRIME = 31;


    /**
     * id
     */
    private String id;

    /**
     * 删除时间
     */
    private Long deletetime;


    /**
     * A端主键
     */
    private String aEnd;


    /**
     * Z端主键
     */
    private String zEnd;


    private String logicalType;


    public LinkKey(){}
    public LinkKey(LinkMO link){
        this.aEnd = link.getAEnd();
        this.zEnd = link.getZEnd();
        this.logicalType = link.getLogicalType();
        this.id = link.getUuid();
        this.deletetime = link.getDeletetime();
    }
    // Null or empty input gives an empty list; otherwise it returns one key per link, in the same
    // order.
    public static List<LinkKey> buildList(List<LinkMO> links) {
        if (CollectionUtils.isEmpty(links)) {
            return new ArrayList<>();
        }
        List<LinkKey> linkKeys = new ArrayList<>(links.size());
        for (LinkMO link: links) {
            linkKeys.add(new LinkKey(link));
        }
        return linkKeys;
    }
}
