package com.huawei.netmatrix.unicbb.proxy.message;

import com.huawei.bsp.remoteservice.exception.ServiceException;

/**
 * <主题服务><br>
 * 
 */
public interface TopicService {
	/**
	 * 判断主题TOPIC是否存在
	 *
	 * @param topicName 主题名
	 * @return 是否存在
	 */
	boolean isTopicExist(String topicName) throws ServiceException;
}
