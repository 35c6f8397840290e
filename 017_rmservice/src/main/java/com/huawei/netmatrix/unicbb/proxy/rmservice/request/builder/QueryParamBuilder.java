/*
 * Builds query objects for the NCE model from a map of request parameters, translating field names
 * and values from the super model class to the NCE model class. createBuilder stores both classes
 * and, when both are non-null, loads per-field translation configs and an NceModelManger that
 * later methods read. getCondition builds an AND root filter in a fixed order: slice conditions,
 * recycle conditions, an OR group for "exclude", an OR group for "orContains", conditions for
 * specially undefined keys, and then one condition per remaining parameter gathered into a nested
 * AND group. Keys without a SupportFilter entry on the super model are logged and skipped, and
 * malformed exclude or orContains entries raise ParamCheckException.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.request.builder;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.netmatrix.unicbb.exception.customexception.ParamCheckException;
import com.huawei.netmatrix.unicbb.model.resource.annotation.SupportFilter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.constant.ResourceConstant;
import com.huawei.netmatrix.unicbb.proxy.rmservice.model.NceModelManger;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Condition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Constants;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.Filter;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.MultiDegreeCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.ObjectQueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.OrderBy;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.PropertyFilterCondition;
import com.huawei.netmatrix.unicbb.proxy.rmservice.request.QueryParam;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.QueryParamRecycleBuildUtil;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.QueryParamTranslator;
import com.huawei.netmatrix.unicbb.proxy.rmservice.util.QueryParamUtil;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.Configure;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.ModelTranslater;
import com.huawei.netmatrix.unicbb.translator.modeltranslate.TanslateConfigure;
import com.huawei.netmatrix.unicbb.util.collector.ListUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stateful builder tied to one super/NCE model pair; instances come only from createBuilder, and
 * the fields below are set there and only read afterward.
 */
public final class QueryParamBuilder
{
    private static final Logger LOGGER = LoggerFactory.getLogger(QueryParamBuilder.class);
    
    /**
     * An exclude entry split on "::" must give one part (key only) or two parts (key and value);
     * "K::" gives one part because String.split drops trailing empty strings.
     */
    private static final int EXCLUDE_QUERY_MIN_VALUE = 1;
    
    private static final int EXCLUDE_QUERY_MAX_VALUE = 2;
    
    private static final int EXCLUDE_QUERY_KEY_POS = 0;
    
    /**
     * With two parts, the value sits at index 1, so the value is read only when the part count
     * equals EXCLUDE_QUERY_VALUE_POS + 1.
     */
    private static final int EXCLUDE_QUERY_VALUE_POS = 1;
    
    /**
     * Input parameter whose value "null" or "not_null" (case-insensitive) adds slice conditions in
     * constructSliceFilter.
     */
    private static final String SLICE_FILTER = "sliceFilter";
    
    /**
     * NCE property tested by the slice conditions; it is checked against null, the empty string
     * and the text "[]".
     */
    private static final String SLICE_ID_LIST = "sliceIdList";
    
    // 超轻模型
    private Class<?> superModelClass;
    
    // nce模型
    private Class<?> nceModelClass;
    
    /**
     * Set only when both model classes are non-null in createBuilder; getFields and the
     * two-argument buildObjectQueryParam read it.
     */
    private NceModelManger nceModelManger;
    
    /**
     * Translation configs for the model pair; every QueryParamTranslator created in this class
     * receives them.
     */
    private Map<String, List<Configure>> tanslateConfigure;
    
    /**
     * Private so that construction goes through createBuilder.
     */
    private QueryParamBuilder()
    {
    
    }
    
    /**
     * 创建参数构造器
     * 
     * @param superModelClass
     * @param mceModelClass
     * @return
     */
    public static QueryParamBuilder createBuilder(Class<?> superModelClass, Class<?> mceModelClass)
    {
        QueryParamBuilder builder = new QueryParamBuilder();
        
        builder.superModelClass = superModelClass;
        builder.nceModelClass = mceModelClass;
        
        // The translation configs and the model manager are created only when both classes are
        // given; otherwise these fields stay null.
        if (null != superModelClass && null != mceModelClass)
        {
            builder.tanslateConfigure
                    = TanslateConfigure.getInstance().getConfigs(superModelClass, mceModelClass);
            
            builder.nceModelManger = new NceModelManger(mceModelClass);
        }
        return builder;
    }
    
    /**
     * 构建查询参数
     * 
     * @param queryPara
     * @return
     * @throws ServiceException
     */
    public QueryParam buildQueryParam(Map<String, String> queryPara)
            throws ServiceException
    {
        // The limit and marker come from QueryParamUtil; the sort, the content selector and the
        // condition come from this builder's own translation methods.
        QueryParam queryParam = new QueryParam();
        // 设置limit 与marker
        queryParam.setLimit(QueryParamUtil.getLimit(queryPara));
        
        queryParam.setMarker(QueryParamUtil.getMarker(queryPara));
        
        // getSort returns null when "sort" is blank or cannot be translated, which leaves the
        // order unset.
        queryParam.setOrderBy(this.getSort(queryPara));
        
        // 设置查询字段
        queryParam.setContentSelector(this.getFields(queryPara));
        
        // 用户id
        String userId = queryPara.get("user-id");
        // The user id and the device-set id are copied only when they are non-empty, so an empty
        // string leaves the QueryParam default in place.
        if (StringUtils.isNotEmpty(userId))
        {
            queryParam.setUserId(queryPara.get("user-id"));
        }
        
        // 设备集访问控制ID
        String deviceSetId = queryPara.get("device-set-access-ids");
        if (StringUtils.isNotEmpty(deviceSetId))
        {
            queryParam.setDeviceSetId(queryPara.get("device-set-access-ids"));
        }
        
        // 设置查询条件
        queryParam.setCondition(this.getCondition(queryPara));
        // getCondition works on a copy, so the caller's map is unchanged after it removes the
        // exclude and orContains keys.
        return queryParam;
    }
    
    /**
     * 构建单对象查询参数
     * 
     * @param queryPara
     * @return
     * @throws ServiceException
     */
    public ObjectQueryParam buildObjectQueryParam(Map<String, String> queryPara)
            throws ServiceException
    {
        // Same as buildQueryParam except that no condition is set; the two-argument overload adds
        // one.
        ObjectQueryParam queryParam = new ObjectQueryParam();
        // 设置limit 与marker
        queryParam.setLimit(QueryParamUtil.getLimit(queryPara));
        
        // The value from QueryParamUtil is set first and is then replaced below by the raw
        // "user-id" parameter when that parameter is non-empty.
        queryParam.setUserId(QueryParamUtil.getUserId(queryPara));
        
        queryParam.setMarker(QueryParamUtil.getMarker(queryPara));
        
        queryParam.setOrderBy(this.getSort(queryPara));
        
        queryParam.setContentSelector(this.getFields(queryPara));
        
        // usr id
        if (StringUtils.isNotEmpty(queryPara.get("user-id")))
        {
            queryParam.setUserId(queryPara.get("user-id"));
        }
        
        // 设备集访问控制ID
        String deviceSetId = queryPara.get("device-set-access-ids");
        if (StringUtils.isNotEmpty(deviceSetId))
        {
            queryParam.setDeviceSetId(queryPara.get("device-set-access-ids"));
        }
        
        return queryParam;
    }
    
    /**
     * 构建单对象查询参数
     * 
     * @param condition
     * @param queryPara
     * @return
     * @throws ServiceException
     */
    public ObjectQueryParam buildObjectQueryParam(Condition condition,
            Map<String, String> queryPara)
            throws ServiceException
    {
        // 将条件转换成NCE对应的条件
        this.translate2NceCondition(condition);
        
        // The filter built from the request map is the AND root; the caller's translated filter is
        // nested inside it, so both sets of conditions must match.
        Filter otherFilter = this.getCondition(queryPara).getFilter();
        
        if (condition != null && condition.getFilter() != null)
        {
            otherFilter.addComplex(condition.getFilter());
        }
        
        MultiDegreeCondition multiDegreeCondition = new MultiDegreeCondition();
        // The source class name is the NCE resource type from nceModelManger, so this overload
        // needs a builder created with both model classes.
        multiDegreeCondition.setSourceClassName(nceModelManger.getResourceType());
        multiDegreeCondition.setFilter(otherFilter);
        
        // 设置查询字段
        ObjectQueryParam objectQueryParam = buildObjectQueryParam(queryPara);
        
        // The single-object parameters are built from the same map, and their condition is
        // replaced by the combined multi-degree condition.
        objectQueryParam.setCondition(multiDegreeCondition);
        
        return objectQueryParam;
    }
    
    /**
     * 解析Sort数据
     * 
     * @return
     */
    public List<OrderBy> getSort(Map<String, String> queryPara)
    {
        // Only one sort field is supported: the whole value after an optional leading "-" is
        // translated as one field name.
        String para = queryPara.get("sort");
        if (StringUtils.isBlank(para))
        {
            return null;
        }
        
        OrderBy orderBy = new OrderBy();
        
        // 默认：升序排列，一个列名或者"JSON对象中的某个属性名"
        orderBy.setAsc(true);
        
        // A leading "-" means descending, so "-name" gives asc=false with "name" as the field to
        // translate.
        if (para.startsWith("-"))
        {
            // 降序排列
            orderBy.setAsc(false);
            // 去掉排序符号
            para = para.substring(1);
        }
        
        ModelTranslater modelTranslater = new ModelTranslater();
        // The super field name is mapped to NCE field names, then only those that NceModelManger
        // recognises as JSON property fields are kept.
        List<String> fields = modelTranslater.translateToNceField(superModelClass, nceModelClass, Arrays.asList(para));
        
        // 获取JsonPropertiesField
        fields = new NceModelManger(nceModelClass)
                .getNceModelJsonPropertiesField(fields);
        // If nothing survives translation, a transparent-transmission name is used unchanged; any
        // other name is logged and the sort is dropped (null is returned).
        if (fields.isEmpty())
        {
            if (!FilterBuilder.getInstance().isTransparentTransmissionFieldName(para))
            {
                LOGGER.error("translate sort field [{}] to nce model failed", queryPara.get("sort"));
                return null;
            }
            fields.add(para);
        }
        
        // When translation gives several NCE fields, only the first is used for ordering.
        orderBy.setField(fields.get(0));
        
        return Arrays.asList(orderBy);
    }
    
    /**
     * 解析fields
     * 
     * @return
     */
    public List<String> getFields(Map<String, String> queryPara)
    {
        String para = queryPara.get("fields");
        
        // The all-fields marker, or the value "ext", selects every JSON property field of the NCE
        // model instead of a translated subset.
        if (ResourceConstant.isQueryAllField(para) || "ext".equals(para))
        {
            return nceModelManger.getNceModelJsonPropertiesField();
        }
        
        ModelTranslater modelTranslater = new ModelTranslater();
        
        // The comma-style list from "fields" is split by ListUtil, each name is translated to NCE
        // fields, and only recognised JSON property fields are returned.
        List<String> filedsNames = modelTranslater.translateToNceField(
                superModelClass,
                nceModelClass,
                ListUtil.stringToList(para));
        
        return nceModelManger.getNceModelJsonPropertiesField(filedsNames);
    }
    
    /**
     * 获取条件
     * 
     * @return
     * @throws ServiceException
     */
    public Condition getCondition(Map<String, String> inputPara)
            throws ServiceException
    {
        // 删除不使用的参数
        Map<String, String> queryPara = new HashMap<>(inputPara);
        // A copy is made so that removing unused and consumed keys never changes the caller's map;
        // the slice filter below still reads the original map.
        QueryParamUtil.removeUnusedPara(queryPara);
        
        // 复合条件总是AND逻辑
        Filter filter = new Filter();
        // The root is AND, so every group added to it (slice, recycle, exclude, orContains,
        // per-key) must hold for a record to match.
        filter.setLogOp(Constants.LogOp.AND.toString());
        
        constructSliceFilter(inputPara, filter);
        
        // 创建一个特殊条件
        QueryParamRecycleBuildUtil.buildRecycleFilter(queryPara, filter, nceModelClass);
        
        // 获取超轻模型中标记了SupportFilter的字段
        Map<String, SupportFilter> supportFilterField
                = FilterBuilder.getInstance().getSupportFilterFieldNameList(superModelClass);
        
        // 获取带有“ignoreCase”的值
        Map<String, String> ignoreMap = QueryParamUtil.getIgnoreCaseParam(queryPara);
        
        // Per-key conditions collect in this nested AND group, which is attached to the root only
        // at the end and only if it is non-empty.
        Filter complex = new Filter();
        complex.setLogOp(Constants.LogOp.AND.toString());
        
        // 解决exclude query
        Map<String, List<String>> excludeFilterMap = new HashMap<>();
        
        // 用“|”做分隔符解析多个条件
        String excludeQuery = queryPara.get("exclude");
        // The format is "K::V|K::", for example exclude=status::a|status::null; entries are
        // separated by "|" and the key is split from the value by "::".
        if (StringUtils.isNotBlank(excludeQuery))
        {
            BuildExcludeQueryConditionParameter parameterObject =
                    new BuildExcludeQueryConditionParameter(supportFilterField,
                            ignoreMap,
                            filter,
                            complex,
                            excludeFilterMap,
                            excludeQuery);
            buildExcludeQueryCondition(parameterObject);
        }
        // Removed so that "exclude" itself is not treated as a filter key by the steps below; the
        // same is done for "orContains".
        queryPara.remove("exclude");
        
        dealOrContainsParam(queryPara, filter, supportFilterField, ignoreMap, complex);
        
        // 返回超轻模型key
        List<String> superKeys = QueryParamUtil
                .getSuperSupportFilterKeys(queryPara, supportFilterField, superModelClass);
        
        // 返回nce模型key
        Map<String, List<String>> nceKeys = NceModelManger
                .translateToNceFieldMap(superModelClass, nceModelClass, superKeys);
        
        // 指定不支持过滤条件构建
        SpecUndefFilterBuilder
                .buildSpecUndefFilter(superKeys, nceKeys, supportFilterField, queryPara, filter);
        
        BuildFilterConditionParameter parameterObject = BuildFilterConditionParameter.builder()
                .queryPara(queryPara)
                .filter(filter)
                .supportFilterField(supportFilterField)
                .nceKeys(nceKeys)
                .complex(complex)
                .excludeFilterMap(excludeFilterMap)
                .ignoreMap(ignoreMap)
                .build();
        buildFilterCondition(parameterObject);
        
        // Attaching an empty AND group is avoided, so requests with no per-key filters yield only
        // the root and any earlier groups.
        if (CollectionUtils.isNotEmpty(complex.getSimple())
                || CollectionUtils.isNotEmpty(complex.getComplex()))
        {
            filter.addComplex(complex);
        }
        
        return new Condition(filter);
    }
    
    /**
     * 构建切片过滤条件
     * 
     * @param inputPara
     * @param filter
     */
    public void constructSliceFilter(Map<String, String> inputPara, Filter filter)
    {
        // "null" adds an OR group matching slice lists that are null, empty or "[]"; "not_null"
        // adds the three negated tests with the group's logical operator left at the Filter
        // default; any other value adds nothing.
        Filter sliceComplex = new Filter();
        if ("null".equalsIgnoreCase(inputPara.get(SLICE_FILTER)))
        {
            PropertyFilterCondition<Object> condDef
                    = new PropertyFilterCondition<>(SLICE_ID_LIST, null);
            condDef.setOperator(Constants.Operator.IS_NULL.toString());
            sliceComplex.addSimple(condDef);
            
            PropertyFilterCondition<Object> condStr
                    = new PropertyFilterCondition<>(SLICE_ID_LIST, "");
            condStr.setOperator(Constants.Operator.EQUAL.toString());
            sliceComplex.addSimple(condStr);
            
            PropertyFilterCondition<Object> condArr
                    = new PropertyFilterCondition<>(SLICE_ID_LIST, "[]");
            condArr.setOperator(Constants.Operator.EQUAL.toString());
            sliceComplex.addSimple(condArr);
            
            sliceComplex.setLogOp(Constants.LogOp.OR.toString());
        }
        else if ("not_null".equalsIgnoreCase(inputPara.get(SLICE_FILTER)))
        {
            PropertyFilterCondition<Object> condDef
                    = new PropertyFilterCondition<>(SLICE_ID_LIST, null);
            condDef.setOperator(Constants.Operator.NOT_NULL.toString());
            sliceComplex.addSimple(condDef);
            
            PropertyFilterCondition<Object> condStr
                    = new PropertyFilterCondition<>(SLICE_ID_LIST, "");
            condStr.setOperator(Constants.Operator.NOT_EQUAL.toString());
            sliceComplex.addSimple(condStr);
            
            PropertyFilterCondition<Object> condArr
                    = new PropertyFilterCondition<>(SLICE_ID_LIST, "[]");
            condArr.setOperator(Constants.Operator.NOT_EQUAL.toString());
            sliceComplex.addSimple(condArr);
        }
        else
        {
            LOGGER.info("Filter as normal way.");
            return;
        }
        
        // Reached only for the "null" and "not_null" cases, because the else branch returns before
        // this line.
        filter.addComplex(sliceComplex);
    }
    
    /**
     * 处理orContains 逻辑
     */
    private void dealOrContainsParam(Map<String, String> queryPara,
            Filter filter,
            Map<String, SupportFilter> supportFilterField,
            Map<String, String> ignoreMap,
            Filter complex)
            throws ParamCheckException
    {
        // 用“|”做分隔符解析多个条件
        String orContainsQuery = queryPara.get("orContains");
        // The exclude parameter object is reused with a fresh map, so orContains keys do not enter
        // the exclude map and are not skipped later in buildFilterCondition.
        if (StringUtils.isNotBlank(orContainsQuery))
        {
            BuildExcludeQueryConditionParameter parameterObject =
                    new BuildExcludeQueryConditionParameter(
                            supportFilterField,
                            ignoreMap,
                            filter,
                            complex,
                            new HashMap<>(),
                            orContainsQuery);
            
            buildOrContainsQueryCondition(parameterObject);
        }
        
        queryPara.remove("orContains");
    }
    
    public void translate2NceCondition(Condition superCondition)
    {
        // Nothing is done for a missing condition or filter.
        if (superCondition == null || superCondition.getFilter() == null)
        {
            return;
        }
        
        List<String> superKeys = new ArrayList<>();
        
        Filter filter = superCondition.getFilter();
        
        // Every super key used in the filter is gathered so that its NCE field names can be looked
        // up in one call.
        QueryParamUtil.collectSuperFilterKeys(filter, superKeys);
        
        Map<String, List<String>> nceKeys = NceModelManger
                .translateToNceFieldMap(superModelClass, nceModelClass, superKeys);
        
        QueryParamTranslator translator = new QueryParamTranslator(superModelClass, tanslateConfigure);
        
        // The filter is translated through QueryParamTranslator and nothing is returned; callers
        // go on using the same Condition object.
        translator.translate(filter, nceKeys);
    }
    
    /**
     * 构建过滤条件
     */
    public void buildFilterCondition(BuildFilterConditionParameter parameterObject)
    {
        // Holds simple conditions that arrive after the AND group already has nested groups; it is
        // nested into that group at the end if it has any entries.
        Filter filter = new Filter();
        for (Map.Entry<String, String> entry : parameterObject.getQueryPara().entrySet())
        {
            String superKey = entry.getKey();
            String value = entry.getValue();
            
            // Keys already consumed by the exclude parameter are skipped, so they produce only the
            // exclusion conditions.
            if (parameterObject.getExcludeFilterMap().containsKey(superKey))
            {
                // 剔除字段已处理
                continue;
            }
            // ids转化成id
            if ("ids".equals(superKey))
            {
                superKey = "id";
            }
            
            // 特殊字段校验
            if (specialFieldValidator(parameterObject, superKey, value))
            {
                continue;
            }
            
            // With no NCE mapping, a transparent-transmission key is mapped to itself (this
            // changes the shared nceKeys map); any other key is logged and skipped.
            if (!parameterObject.getNceKeys().containsKey(superKey))
            {
                // 请求参数可透传
                if (FilterBuilder.getInstance().isTransparentTransmissionFieldName(superKey))
                {
                    parameterObject.getNceKeys().put(superKey, Arrays.asList(superKey));
                }
                else
                {
                    LOGGER.warn("Cannot find super key[{}] in nce model[{}]", superKey, nceModelClass.getName());
                    continue;
                }
                
            }
            
            String queryValue = value;
            // The raw string is translated to the NCE value; a null result makes the condition an
            // IS_NULL test.
            Object nceValue
                    = new QueryParamTranslator(superModelClass, tanslateConfigure).transToNceValue(
                            superKey,
                            queryValue);
            
            PropertyFilterCondition<Object> simple = getObjectPropertyFilterCondition(parameterObject, superKey,
                    nceValue);
            
            // 过滤条件的值如果存在英文逗号、|则需要另外解析处理，与判空条件成组时已加入过滤条件
            if (processIncludeDotField(parameterObject, superKey, value, simple))
            {
                continue;
            }
            
            Filter resultFilter = parameterObject.getComplex();
            
            // While the AND group has no nested groups, conditions go into it directly; otherwise
            // they are gathered in the local filter and nested at the end.
            if (CollectionUtils.isEmpty(resultFilter.getComplex()))
            {
                resultFilter.addSimple(simple);
            }
            else
            {
                filter.addSimple(simple);
            }
            
        }
        if (CollectionUtils.isNotEmpty(filter.getSimple()))
        {
            parameterObject.getComplex().addComplex(filter);
        }
    }
    
    private boolean specialFieldValidator(BuildFilterConditionParameter parameterObject, String superKey, String queryValue)
    {
        // "notFdType" is handled before the SupportFilter check and becomes a case-insensitive
        // NOT_IN on "fdType" that holds just the given value.
        if ("notFdType".equals(superKey))
        {
            List<String> list = new ArrayList<>();
            list.add(queryValue);
            PropertyFilterCondition<Object> simple = new PropertyFilterCondition<>("fdType", list);
            simple.setOperator(Constants.Operator.NOT_IN.toString());
            simple.setCaseSensitive(Boolean.FALSE);
            parameterObject.getComplex().addSimple(simple);
            return true;
        }
        // This manufacturer/value pair becomes an "equal or null" group on the root filter instead
        // of a plain condition on the AND group.
        if ("manufacturer".equals(superKey)
                && "Huawei".equals(queryValue))
        {
            Filter manufacturer
                    = QueryParamUtil.buildEqualOrNullCondition(superKey, queryValue);
            parameterObject.getFilter().addComplex(manufacturer);
            return true;
        }
        
        // 检查超轻模型中的SupportFilter标注的字段(检查过滤名是否可用)
        if (!parameterObject.getSupportFilterField().containsKey(superKey))
        {
            LOGGER.warn("Cannot find filter name[{}] int model[{}].", superKey, superModelClass.getName());
            LOGGER.warn("{} is not support filter", superKey);
            LOGGER.warn("please check model SupportFilter annotation or input filter name is error.");
            return true;
        }
        return false;
    }
    
    /**
     * The first NCE field mapped for the key is used, and the operator is chosen from the key's
     * SupportFilter flags.
     */
    private PropertyFilterCondition<Object> getObjectPropertyFilterCondition(BuildFilterConditionParameter parameterObject, String superKey,
            Object nceValue)
    {
        // 创建简单条件
        PropertyFilterCondition<Object> simple = new PropertyFilterCondition<>(
                parameterObject.getNceKeys().get(superKey).get(0),
                nceValue);
        
        // 构建条件
        if (nceValue == null)
        {
            simple.setOperator(Constants.Operator.IS_NULL.toString());
        }
        else if (parameterObject.getSupportFilterField().get(superKey).isEnum())
        {
            EnumFilterBuilder builder = new EnumFilterBuilder();
            simple = builder.build(parameterObject, superKey, nceValue);
        }
        else if (parameterObject.getSupportFilterField().get(superKey).exactOrQuery())
        {
            simple.setOperator(Constants.Operator.IN.toString());
        }
        else if (parameterObject.getSupportFilterField().get(superKey).exactQuery())
        {
            simple.setOperator(Constants.Operator.EQUAL.toString());
        }
        else if (parameterObject.getSupportFilterField().get(superKey).ipRange())
        {
            // Expects the translated value to be a String; "a|b" is taken as a range and becomes
            // IP_RANGE, while a single address becomes EQUAL.
            String ipRange = (String) nceValue;
            if (ipRange.contains("|"))
            {
                simple.setOperator(Constants.Operator.IP_RANGE.toString());
            }
            else
            {
                simple.setOperator(Constants.Operator.EQUAL.toString());
            }
        }
        else
        {
            simple.setOperator(Constants.Operator.CONTAIN.toString());
        }
        return simple;
    }
    
    private boolean processIncludeDotField(BuildFilterConditionParameter parameterObject, String superKey, String value, PropertyFilterCondition<Object> simple)
    {
        // Empty values are never split, and the caller adds the condition as it stands.
        if (StringUtils.isEmpty(value))
        {
            return false;
        }
        // "nativeID", "name" and "location" values are always matched as whole strings even when
        // they contain "|" or ",".
        if (!superKey.equals("nativeID") && !superKey.equals("name")
                && !superKey.equals("location"))
        {
            // "|" is checked before "," and is not split when the operator is IP_RANGE; for
            // example "1|2|3" becomes IN [1,2,3] after translation.
            if (value.contains("|") && !simple.getOperator().equals(Constants.Operator.IP_RANGE.toString()))
            {
                BuildINFilterParameter inParameterObject
                        = new BuildINFilterParameter(parameterObject.getNceKeys(), superKey, value,
                                "|");
                return buildINFilter(parameterObject.getFilter(), inParameterObject, simple);
            }
            else if (value.contains(","))
            {
                BuildINFilterParameter inParameterObject
                        = new BuildINFilterParameter(parameterObject.getNceKeys(), superKey, value, ",");
                return buildINFilter(parameterObject.getFilter(), inParameterObject, simple);
            }
        }
        return false;
    }
    
    /**
     * 构建过滤条件
     * 
     * @throws ParamCheckException
     */
    public void buildExcludeQueryConditionOriginal(BuildExcludeQueryConditionParameter parameterObject)
            throws ParamCheckException
    {
        // Parses the exclude text into the parameter's exclude map and gets the NCE field names
        // for each key.
        Map<String, List<String>> excludeNceKeys = this.buildExcludeNceKeys(parameterObject);
        
        for (Map.Entry<String, List<String>> filterMapEntry : parameterObject.getExcludeFilterMap()
                .entrySet())
        {
            String key = filterMapEntry.getKey();
            
            // Each key becomes one NOT_IN condition on its first NCE field, holding the translated
            // values, and it is added to the AND group.
            List<Object> nceValue = new QueryParamTranslator(superModelClass, tanslateConfigure)
                    .transToNceValueList(key, filterMapEntry.getValue());
            
            PropertyFilterCondition<Object> simple
                    = new PropertyFilterCondition<>(excludeNceKeys.get(key).get(0),
                            nceValue);
            
            simple.setOperator(Constants.Operator.NOT_IN.toString());
            
            // When translation gives fewer values than were given, a NOT_NULL condition is added
            // alongside the NOT_IN condition.
            if (nceValue.size() < filterMapEntry.getValue().size())
            {
                // 剔除null的情况 返回有值数据
                PropertyFilterCondition<Object> notNullCond
                        = new PropertyFilterCondition<>(excludeNceKeys.get(key).get(0),
                                null);
                notNullCond.setOperator(Constants.Operator.NOT_NULL.toString());
                
                parameterObject.getComplex().addSimple(notNullCond);
            }
            parameterObject.getComplex().addSimple(simple);
        }
    }
    
    /**
     * 构建过滤条件，剔除多个数据
     * 
     * @throws ParamCheckException
     */
    public void buildExcludeQueryCondition(BuildExcludeQueryConditionParameter parameterObject)
            throws ParamCheckException
    {
        // Exclusions go into one OR group on the root filter; buildExcludeNceKeys fills the
        // exclude map as it runs, so it must be called before the loop.
        Filter filter = new Filter();
        filter.setLogOp(Constants.LogOp.OR.toString());
        Map<String, List<String>> excludeNceKeys = this.buildExcludeNceKeys(parameterObject);
        
        for (Map.Entry<String, List<String>> filterMapEntry : parameterObject.getExcludeFilterMap()
                .entrySet())
        {
            String key = filterMapEntry.getKey();
            // 除去map内的"null"值
            List<String> excludeMapValues = this.buildExcludeValue(filterMapEntry.getValue());
            List<Object> nceValue = new QueryParamTranslator(superModelClass, tanslateConfigure)
                    .transToNceValueList(key, excludeMapValues);
            LOGGER.debug("Translate {}[{}] to [{}]", key, filterMapEntry.getValue(), nceValue);
            PropertyFilterCondition<Object> simple;
            // A single translated value uses NOT_EQUAL and several use NOT_IN; for example
            // status::a gives status' != a'.
            if (nceValue.size() == 1)
            {
                simple = new PropertyFilterCondition<>(excludeNceKeys.get(key).get(0),
                        nceValue.get(0));
                simple.setOperator(Constants.Operator.NOT_EQUAL.toString());
            }
            else
            {
                simple = new PropertyFilterCondition<>(excludeNceKeys.get(key).get(0),
                        nceValue);
                simple.setOperator(Constants.Operator.NOT_IN.toString());
            }
            // The returned group receives the exclusion: an AND subgroup with NOT_NULL when nulls
            // are excluded too, otherwise the OR group itself next to an IS_NULL test.
            Filter keyFilter = dealNullCondition(filter,
                    excludeNceKeys,
                    filterMapEntry,
                    nceValue,
                    excludeMapValues.size());
            
            keyFilter.addSimple(simple);
        }
        
        // The group is added only when it holds conditions, so exclude entries whose keys all lack
        // SupportFilter entries add nothing.
        if (CollectionUtils.isNotEmpty(filter.getSimple())
                || CollectionUtils.isNotEmpty(filter.getComplex()))
        {
            parameterObject.getFilter().addComplex(filter);
        }
    }
    
    /**
     * Each translated value of every key becomes one CONTAIN condition in a single OR group; for
     * example name::a|desc::b gives name' contains a OR desc' contains b.
     */
    private void buildOrContainsQueryCondition(BuildExcludeQueryConditionParameter parameterObject)
            throws ParamCheckException
    {
        Filter filter = new Filter();
        filter.setLogOp(Constants.LogOp.OR.toString());
        
        // 映射成NCE字段
        Map<String, List<String>> orContainsNceKeys = this.buildExcludeNceKeys(parameterObject);
        
        for (Map.Entry<String, List<String>> filterMapEntry : parameterObject.getExcludeFilterMap()
                .entrySet())
        {
            // 除去map内的"null"值
            List<String> orContainsMapValues = this.buildExcludeValue(filterMapEntry.getValue());
            List<Object> nceValue = new QueryParamTranslator(superModelClass, tanslateConfigure)
                    .transToNceValueList(filterMapEntry.getKey(), orContainsMapValues);
            
            for (Object valueObj : nceValue)
            {
                PropertyFilterCondition<Object> simple
                        = new PropertyFilterCondition<>(orContainsNceKeys.get(filterMapEntry.getKey())
                                .get(0),
                                valueObj);
                simple.setOperator(Constants.Operator.CONTAIN.toString());
                filter.addSimple(simple);
            }
        }
        
        // The OR group is attached to the root filter, not to the per-key AND group, so it is
        // ANDed with all other conditions.
        if (CollectionUtils.isNotEmpty(filter.getSimple()))
        {
            parameterObject.getFilter().addComplex(filter);
        }
    }
    
    private Filter dealNullCondition(Filter filter,
            Map<String, List<String>> orContainsNceKeys,
            Map.Entry<String, List<String>> filterMapEntry,
            List<Object> nceValue,
            int size)
    {
        // 去掉"null"后或翻译后值的个数变少，则视为包含空值
        boolean isContainNull = size < filterMapEntry.getValue().size()
                || nceValue.size() < filterMapEntry.getValue().size();
        String key = filterMapEntry.getKey();
        
        if (isContainNull)
        {
            // 剔除null的情况 返回有值数据
            PropertyFilterCondition<Object> notNullCond
                    = new PropertyFilterCondition<>(orContainsNceKeys.get(key).get(0),
                            null);
            notNullCond.setOperator(Constants.Operator.NOT_NULL.toString());
            // 非空与剔除值条件需同时满足，单独成组
            Filter notNullFilter = new Filter();
            notNullFilter.setLogOp(Constants.LogOp.AND.toString());
            notNullFilter.addSimple(notNullCond);
            filter.addComplex(notNullFilter);
            return notNullFilter;
        }
        else
        {
            // 保留值为null的数据
            PropertyFilterCondition<Object> nullCond
                    = new PropertyFilterCondition<>(orContainsNceKeys.get(key).get(0),
                            null);
            nullCond.setOperator(Constants.Operator.IS_NULL.toString());
            // Records whose value is null are kept by this IS_NULL test because the exclusion has
            // no null entry.
            filter.addSimple(nullCond);
        }
        return filter;
    }
    
    /**
     * 构建剔除字段和映射
     * 
     * @throws ParamCheckException
     */
    private Map<String, List<String>> buildExcludeNceKeys(BuildExcludeQueryConditionParameter parameterObject)
            throws ParamCheckException
    {
        // StringUtils.split collapses adjacent "|" separators, so empty entries are dropped before
        // the "::" parsing.
        List<String> excludeSuperKeys = new ArrayList<>();
        String[] attrs = StringUtils.split(parameterObject.getExcludeQuery(),
                "|");
        buildExcludeMap(parameterObject.getSupportFilterField(),
                parameterObject.getExcludeFilterMap(),
                excludeSuperKeys,
                attrs);
        // Only first-seen supported keys are translated, because buildExcludeMap lists each key
        // once.
        return NceModelManger.translateToNceFieldMap(superModelClass, nceModelClass, excludeSuperKeys);
    }
    
    private List<String> buildExcludeValue(List<String> excludeValue)
    {
        // Works on a copy so the exclude map keeps the original values for the size comparison in
        // dealNullCondition.
        List<String> values = new ArrayList<>(excludeValue);
            
        values.remove("null");
        return values;
    }
    
    private boolean buildINFilter(Filter filter,
            BuildINFilterParameter parameterObject,
            PropertyFilterCondition<Object> simple)
    {
        // 构建FilterINT 针对(1 | 2 | 3, a,b,c)单个值|和 , 分隔的取IN操作
        List<String> queryValueList = Arrays.asList(StringUtils.split(parameterObject.getValue(),
                parameterObject.getSeparatorChars()));
        List<Object> nceValueList
                = new QueryParamTranslator(superModelClass, tanslateConfigure)
                        .transToNceValueList(parameterObject.getSuperKey(), queryValueList);
        
        simple.setValue(nceValueList);
        simple.setOperator(Constants.Operator.IN.toString());
        
        // 如果返回的简单条件的个数小于输入的条件值的个数则需要增加判空的操作
        if (nceValueList.size() < queryValueList.size())
        {
            PropertyFilterCondition<Object> nullCond
                    = new PropertyFilterCondition<>(
                            parameterObject.getNceKeys().get(parameterObject.getSuperKey())
                                    .get(0),
                            null);
            nullCond.setOperator(Constants.Operator.IS_NULL.toString());
            // 值在IN列表中或为null的数据都保留，两者单独成OR组
            Filter inOrNullFilter = new Filter();
            inOrNullFilter.setLogOp(Constants.LogOp.OR.toString());
            inOrNullFilter.addSimple(simple);
            inOrNullFilter.addSimple(nullCond);
            filter.addComplex(inOrNullFilter);
            return true;
        }
        return false;
    }
    
    private void buildExcludeMap(Map<String, SupportFilter> supportFilterField,
            Map<String, List<String>> excludeFilterMap,
            List<String> excludeSuperKeys,
            String[] attrs)
            throws ParamCheckException
    {
        // Entries are parsed in order; any entry with zero parts (such as "::") or more than two
        // parts (such as "a::b::c") stops the whole request with a ParamCheckException.
        for (String attr : attrs)
        {
            // 用“::”做分隔符解析多个条件
            String[] filterMap = attr.split("::");
            
            if (filterMap.length < EXCLUDE_QUERY_MIN_VALUE || filterMap.length > EXCLUDE_QUERY_MAX_VALUE)
            {
                String errorMsg = "Exclude query parameter error, the rule is K::V|K::";
                throw new ParamCheckException("", errorMsg);
            }
            
            // filter key：指定过滤字段名称
            String filterKey = filterMap[EXCLUDE_QUERY_KEY_POS];
            
            // filter value：指定过滤字段值
            String filterValue
                    = ((EXCLUDE_QUERY_VALUE_POS + 1) == filterMap.length)
                            ? filterMap[EXCLUDE_QUERY_VALUE_POS]
                            : null;
            
            // A value written as two double-quote characters is taken to mean the empty string.
            filterValue = "\"\"".equalsIgnoreCase(filterValue)
                    ? ""
                    : filterValue;
            // 判断kv是否容许
            if (supportFilterField.containsKey(filterKey))
            {
                // 合并重复的key
                if (excludeFilterMap.containsKey(filterKey))
                {
                    // Repeated keys add their values to one list, but a missing (null) value is
                    // added only once; for example "s::a|s::|s::" gives [a, null].
                    if (null != filterValue || !excludeFilterMap.get(filterKey).contains(null))
                    {
                        excludeFilterMap.get(filterKey).add(filterValue);
                    }
                }
                else
                {
                    excludeFilterMap.put(filterKey, new ArrayList<>());
                    excludeFilterMap.get(filterKey).add(filterValue);
                    
                    // A key is listed for translation only the first time it appears, so the NCE
                    // key lookup has no duplicates.
                    excludeSuperKeys.add(filterKey);
                }
            }
            else
            {
                // Keys without a SupportFilter entry on the super model are logged and ignored
                // rather than rejected.
                LOGGER.warn("Cannot find filter name[{}] int model[{}].", filterKey, superModelClass.getName());
                LOGGER.warn("{} is not support filter", filterKey);
                LOGGER.warn("please check model SupportFilter annotation or input filter name is error.");
            }
        }
    }
}
