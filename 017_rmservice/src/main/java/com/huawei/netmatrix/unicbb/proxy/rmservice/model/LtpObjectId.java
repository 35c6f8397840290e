/*
 * Identifies a termination point by NE id, shelf, slot, domain, port and type, all held as strings
 * that default to empty. An instance is built by parsing a JSON string through
 * LtpObjectIdParseUtil and reading the "/"-separated key=value path found under PTP or FTP.
 * convertPTP and toJsonString write a PTP path back out. equals, hashCode and compareTo give
 * identity and ordering, with compareTo reading shelf, slot and port as integers.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model;

import com.huawei.netmatrix.unicbb.proxy.rmservice.util.LtpObjectIdParseUtil;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.util.StringUtils;

public class LtpObjectId implements Comparable<LtpObjectId>, Serializable {

    private static final long serialVersionUID = 4790297886325968009L;

    /**
     * Fields default to "" rather than null; hashCode and compareTo call methods on neid, shelf,
     * slot and port, so setting any of those to null makes them throw NullPointerException.
     */
    private String neid = "";

    private String shelf = "";

    private String slot = "";

    private String domain = "";

    private String port = "";

    private String type = "";

    public LtpObjectId() {}

    public LtpObjectId(String shelf, String slot, String port) {
        this.shelf = shelf;
        this.slot = slot;
        this.port = port;
    }

    /**
     * When the parser returns an empty map, the whole input becomes the port; otherwise the PTP
     * path is read, falling back to FTP, e.g. "/shelf=1/slot=3/port=2" gives shelf "1", slot "3",
     * port "2".
     */
    public LtpObjectId(String jsonStr) {
        Map<String, String> map = LtpObjectIdParseUtil.toObject(jsonStr);
        // 无法解析时，整个字符串作为端口
        if (map.isEmpty()) {
            this.port = jsonStr;
            return;
        }
        String tp = map.get("PTP");
        if (null == tp) {
            tp = map.get("FTP");
        }
        if (null != tp) {
            // A leading "/" produces an empty first segment, which matches no prefix in setLtp and
            // is ignored.
            String[] tps = tp.split("/");
            for (String tpStr : tps) {
                setLtp(tpStr);
            }
        }

        // Applied after the path, so a non-empty top-level type overrides a type segment from the
        // path.
        String typeTmp = map.get("type");
        if (StringUtils.hasLength(typeTmp)) {
            setType(typeTmp);
        }
    }

    /**
     * Matches by prefix and keeps the text after the first '='; a segment with no '=' keeps its
     * whole text, since indexOf gives -1 and substring(0) returns everything, e.g. "port" sets
     * port to "port". Segments with other prefixes are dropped.
     */
    private void setLtp(String ltp) {
        if (ltp.startsWith("shelf")) {
            setShelf(ltp.substring(ltp.indexOf('=') + 1));
        } else if (ltp.startsWith("slot")) {
            setSlot(ltp.substring(ltp.indexOf('=') + 1));
        } else if (ltp.startsWith("domain")) {
            setDomain(ltp.substring(ltp.indexOf('=') + 1));
        } else if (ltp.startsWith("port")) {
            setPort(ltp.substring(ltp.indexOf('=') + 1));
        } else if (ltp.startsWith("type")) {
            setType(ltp.substring(ltp.indexOf('=') + 1));
        }
    }

    @Override
    public String toString() {
        return "LtpObjectId [me=" + neid + ", shelf=" + shelf + ", slot=" + slot + ", domain=" + domain + ", port="
            + port + ", type=" + type + "]";
    }

    /**
     * Orders by neid as text, then by shelf, slot and port as integers, so shelf "2" sorts before
     * "10". A level is compared only when both sides are non-empty and otherwise counts as equal,
     * so the result can be 0 for objects that equals treats as different. Integer.parseInt throws
     * NumberFormatException for a non-numeric value at a compared level. Domain and type are not
     * compared.
     */
    @Override
    public int compareTo(LtpObjectId obj) {
        if (equals(obj)) {
            return 0;
        }
        int compare = neid.compareTo((obj.neid));
        if (compare != 0) {
            return compare;
        }
        // makeCompare receives the running value, 0 at this point, and returns it unchanged when
        // either shelf is empty.
        compare = makeCompare(obj, compare);
        if (compare != 0) {
            return compare;
        }
        if (!slot.isEmpty() && !obj.slot.isEmpty()) {
            compare = Integer.compare(Integer.parseInt(slot), Integer.parseInt(obj.slot));
        }
        if (compare != 0) {
            return compare;
        }
        if (!port.isEmpty() && !obj.port.isEmpty()) {
            compare = Integer.compare(Integer.parseInt(port), Integer.parseInt(obj.port));
        }
        return compare;
    }

    private int makeCompare(LtpObjectId obj, int compare) {
        if (!shelf.isEmpty() && !obj.shelf.isEmpty()) {
            compare = Integer.compare(Integer.parseInt(shelf), Integer.parseInt(obj.shelf));
        }
        return compare;
    }

    /**
     * Wraps the PTP path in a one-element list of LtpKey with type "PTP" and serializes it with
     * JsonUtil; neid is not part of the output.
     */
    public String toJsonString() {
        List<LtpKey> list = new ArrayList<>();
        list.add(new LtpKey("PTP", convertPTP()));
        return JsonUtil.toJson(list);
    }

    /**
     * Always starts with "/" and writes shelf, slot, domain, type and port in that order, skipping
     * empty ones; e.g. shelf 1, slot 3, port 2 gives "/shelf=1/slot=3/port=2", while an empty
     * shelf gives "//slot=3/port=2" because each later key adds its own "/".
     */
    public String convertPTP() {
        StringBuilder sb = new StringBuilder();
        sb.append("/");
        if (StringUtils.hasLength(shelf)) {
            sb.append("shelf").append('=').append(shelf);
        }
        if (StringUtils.hasLength(slot)) {
            sb.append("/").append("slot").append('=').append(slot);
        }
        if (StringUtils.hasLength(domain)) {
            sb.append("/").append("domain").append('=').append(domain);
        }
        if (StringUtils.hasLength(type)) {
            sb.append("/").append("type").append('=').append(type);
        }
        if (StringUtils.hasLength(port)) {
            sb.append("/").append("port").append('=').append(port);
        }
        return sb.toString();
    }

    /**
     * Compares neid, shelf, slot and port only, so domain and type play no part; two null neids
     * count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LtpObjectId)) {
            return false;
        }

        LtpObjectId compareObj = ((LtpObjectId) obj);
        if (!org.apache.commons.lang.StringUtils.equals(neid, compareObj.neid)) {
            return false;
        }

        if (!Objects.equals(shelf, compareObj.shelf)) {
            return false;
        }
        if (!Objects.equals(slot, compareObj.slot)) {
            return false;
        }

        if (!Objects.equals(port, compareObj.port)) {
            return false;
        }
        return true;
    }

    /**
     * Uses neid alone, which stays consistent with equals because equal objects always share neid.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + neid.hashCode();
        return result;
    }

    public String getNeid() {
        return neid;
    }

    public String getShelf() {
        return shelf;
    }

    public String getSlot() {
        return slot;
    }

    public String getDomain() {
        return domain;
    }

    public String getPort() {
        return port;
    }

    public String getType() {
        return type;
    }

    public void setNeid(String neid) {
        this.neid = neid;
    }

    public void setShelf(String shelf) {
        this.shelf = shelf;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Type/value pair that toJsonString serializes, exposing both as bean properties.
     */
    static class LtpKey {
        private String type = "";

        private String value = "";

        LtpKey() {
			super();
		}

		LtpKey(String type, String value) {
            this.type = type;
            this.value = value;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
