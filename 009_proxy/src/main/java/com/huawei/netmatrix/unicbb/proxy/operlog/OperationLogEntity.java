/*
 * Carries the outcome of a possibly batch operation: a result, error objects and
 * modified-parameter settings keyed by element index, plus an optional message and list of
 * modified properties. The detail builders read the message as the first line, look up errors by
 * index through getmErrorInfo, and look up parameter maps by index through getParamEntity. Each
 * constructor sets only some of the fields, and the rest stay null.
 */
package com.huawei.netmatrix.unicbb.proxy.operlog;

import java.util.List;
import java.util.Map;

/**
 * 封装批量操作的标志
 * 对于非批量操作 message,modifyProperties不许设置 错误集合的key为0
 */
public class OperationLogEntity {
    private Result result;    
    private Map<Integer, Object > mErrorInfo;   // 每个操作的错误信息，当全部操作都成功时，为null
    private Map<Integer, ModObjectEntity> mModObjectEntity;   // 修改参数,map代表每个请求
    private String message;
    /**
     * Stored and returned only; no code shown in these classes reads it.
     */
    private List<String> modifyProperties;
    
    public OperationLogEntity(Result result) {
        super();
        this.result = result;
    }

    public  OperationLogEntity(String message ,List<String> modifyProperties){
        this.message = message;
        this.modifyProperties = modifyProperties;
       
    }
    
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public List<String> getModifyProperties() {
        return modifyProperties;
    }
    public void setModifyProperties(List<String> modifyProperties) {
        this.modifyProperties = modifyProperties;
    }
    public Result getResult() {
        return result;
    }
    public void setResult(Result result) {
        this.result = result;
    }
    
    public Map<Integer, Object> getmErrorInfo() {
        return mErrorInfo;
    }

    public void setmErrorInfo(Map<Integer, Object> mErrorInfo) {
        this.mErrorInfo = mErrorInfo;
    }

    public Map<Integer, ModObjectEntity> getmModObjectEntity() {
        return mModObjectEntity;
    }

    public void setmModObjectEntity(Map<Integer, ModObjectEntity> mModObjectEntity) {
        this.mModObjectEntity = mModObjectEntity;
    }

    /**
     * Returns null when there is no map or no entry for the index; callers treat null like an
     * empty map and skip that index.
     */
    public Map<String, ModParamEntity> getParamEntity(int index) {
        if (mModObjectEntity == null) {
            return null;
        }
        ModObjectEntity modifiedParamEntity=mModObjectEntity.get(index);
        if (modifiedParamEntity == null) {
            return null;
        }
        return  modifiedParamEntity.getmModParamEntity();
    }
    
    public enum Result {
        /**
         * 成功
         */
        SUCCESS(0),
        /**
         * 部分成功
         */
        PART_SUCCESS(1031001),
        /**
         * 失败
         */
        FAILURE(1031003);
        
        /**
         * Numeric code passed to OperationLog, where 0 and 1031001 map to the success levels and
         * any other value maps to failure.
         */
        private int intCode;

        Result(int intCode) {
            this.intCode = intCode;
        }

        public int getIntCode() {
            return intCode;
        }

    }
}
