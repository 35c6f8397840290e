/*
 * Fixes the payload type so RSS and database objects are string-keyed maps.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.model.batch;

import java.util.Map;

public class RssLoadParam extends RssLoadParamBase<Map<String, Object>>
{
}
