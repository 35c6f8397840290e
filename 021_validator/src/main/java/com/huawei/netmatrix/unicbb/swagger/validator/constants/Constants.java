package com.huawei.netmatrix.unicbb.swagger.validator.constants;

/**
 * Constants<br/>
 *
 */
public interface Constants {
    /**
     * query<br/>
     */
    String QUERY = "query";

    /**
     * header<br/>
     */
    String HEADER = "header";

    /**
     * path<br/>
     */
    String PATH = "path";

    /**
     * formdata<br/>
     */
    String FORMDATA = "formdata";

    /**
     * body<br/>
     */
    String BODY = "body";

    /**
     * process<br/>
     */
    String PROCESS = "process";

    /**
     * application/json<br/>
     */
    String APPLICATION_JSON = "application/json";

    /**
     * application/x-www-form-urlencoded<br/>
     */
    String APPLICATION_FORM = "application/x-www-form-urlencoded";

    /**
     * Content-Type<br/>
     */
    String CONTENT_TYPE = "Content-Type";
}
