package com.huawei.netmatrix.unicbb.proxy.rmservice;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Test helper: the requests the stand-in server logged since a mark, with the query decoded.
 */
final class JobRequests {
    private JobRequests() {
    }

    static int mark() {
        return RssStandIn.requests().size();
    }

    /** "METHOD path" of each request since the mark. */
    static List<String> routes(int mark) {
        return since(mark).stream().map(r -> r.get("method") + " " + r.get("path")).collect(Collectors.toList());
    }

    static List<Map<String, String>> since(int mark) {
        List<Map<String, String>> all = RssStandIn.requests();
        return all.subList(mark, all.size());
    }

    static List<Map<String, String>> to(int mark, String method, String path) {
        return since(mark).stream().filter(r -> method.equals(r.get("method")) && path.equals(r.get("path")))
            .collect(Collectors.toList());
    }

    static String query(Map<String, String> request) {
        try {
            return URLDecoder.decode(request.get("query"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
