package com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.client.query;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.group.bean.CategoryData;
import com.huawei.netmatrix.unicbb.proxy.invdomaincache.util.RestfulToolUtils;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * build entity : Category Query
 */
public final class CategoryQuery {
    private static final Logger LOGGER = LoggerFactory.getLogger(CategoryQuery.class);

    /**
     * Seconds to wait between attempts in queryCategoriesUntilSuccess.
     */
    private static final int SLEEP_TIME = 5;

    private CategoryQuery() {
    }

    /**
     * query categories
     *
     * @return categories
     * @throws ServiceException ServiceException
     */
    public static List<Integer> queryCategories() throws ServiceException {
        RestfulParametes restParam = new RestfulParametes();

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Content-Type", "application/json");
        restParam.setHeaderMap(headerMap);

        restParam.put("type", "management-domain");

        // Only management-domain categories are requested. A body that parses to null raises
        // ServiceException. Otherwise getCategories is returned as is.
        String response = RestfulToolUtils.excuteGet("/rest/resource/v2/groups/categories", restParam);
        CategoryData categoryData = JsonUtil.fromJson(response, new TypeReference<CategoryData>() {
        });
        if (categoryData == null) {
            LOGGER.error("category data is null");
            throw new ServiceException("category data is null.");
        }
        return categoryData.getCategories();
    }

    /**
     * query categories until success
     *
     * @return categories
     * @throws ServiceException ServiceException when the wait is interrupted
     */
    public static List<Integer> queryCategoriesUntilSuccess() throws ServiceException {
        // Retries every SLEEP_TIME seconds until a non-null list arrives. An empty list is
        // returned at once, since only null triggers a retry. An interrupt during the wait is
        // logged, the interrupt flag is restored and ServiceException is thrown, so no sync runs
        // on a missing category list.
        while (true) {
            List<Integer> categories = null;
            try {
                categories = queryCategories();
            } catch (ServiceException ex) {
                LOGGER.warn("get categories failed {}", ex.getMessage());
            }
            if (categories != null) {
                return categories;
            }
            try {
                TimeUnit.SECONDS.sleep(SLEEP_TIME);
            } catch (InterruptedException ex) {
                LOGGER.warn("Get category list failed {}", ex.getMessage());
                Thread.currentThread().interrupt();
                throw new ServiceException("query categories interrupted.");
            }
        }
    }
}
