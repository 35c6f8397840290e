/*
 * Reads all currently available messages from one topic on demand: it gets the cached consumer for
 * the group and topic from MessageConsumerFactory, polls until a poll comes back empty, translates
 * each batch into SDNOMessages and marks it done. Any failure is rethrown as a ServiceException.
 */
package com.huawei.netmatrix.unicbb.proxy.message.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mq.api.consumer.IConsumerRecord;
import com.huawei.cloudsop.mq.api.consumer.SimpleConsumer;
import com.huawei.netmatrix.unicbb.model.base.message.SDNOMessage;
import com.huawei.netmatrix.unicbb.proxy.message.IMessagePrinter;
import com.huawei.netmatrix.unicbb.proxy.message.MessageConsumerService;
import com.huawei.netmatrix.unicbb.proxy.message.util.MessageTranslatorUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * <消息读取实现>
 * 
 */
@Service
@Lazy
public class MessageConsumerServiceImpl implements MessageConsumerService
{

  private static final Logger LOGGER = LoggerFactory.getLogger(MessageConsumerServiceImpl.class);

  private IMessagePrinter printer;

  /**
   * synchronized serializes callers on this instance, since one call drains a consumer that the
   * factory may also hand to other callers with the same group and topic.
   */
  @Override
  public synchronized List<SDNOMessage> retrieveMessage(String topic,
      String groupId)throws ServiceException
  {
    try
    {
      SimpleConsumer<String, String> consumer =
          MessageConsumerFactory.createConsumer(groupId, Arrays.asList(topic));

      ArrayList<SDNOMessage> result = new ArrayList<>();
      while (true)
      {
        List<IConsumerRecord<String, String>> records = consumer.get();
        if (Objects.isNull(records) || records.isEmpty())
        {
          break;
        }
        // Logs the count of records in the batch just received.
        LOGGER.warn("Receive {} message[{}] ",records.size(),topic);
        // No receive service is passed to the translator here, unlike the timer consumer.
        result.addAll(MessageTranslatorUtil.transRecords2SDNOMessage(records, printer, null));
        consumer.done(records);
      }
      LOGGER.info("No message to receive.");
      return result;

    }
    catch (Exception e)
    {
      // 该异常需要往上抛,不应该做任何操作
      LOGGER.error("Read message from RHM failed.", e);
      // Every exception, the factory's ServiceException included, is wrapped in a new
      // ServiceException, and any messages collected before the failure are dropped.
      throw new ServiceException(e);
    }

  }

  @Override
  public void setPrinter(IMessagePrinter printer)
  {
    this.printer = printer;
  }

}
