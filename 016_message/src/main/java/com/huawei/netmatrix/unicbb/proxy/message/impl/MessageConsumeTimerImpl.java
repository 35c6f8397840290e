/*
 * Runs a long-lived polling task on the timer executor that reads queue records for every event id
 * registered in an EventReceiveService and dispatches them to receivers. execute waits until all
 * those topics exist, creates the consumer through MessageConsumerFactory once, then loops: poll,
 * log counts per topic, translate records with MessageTranslatorUtil, group by event id, hand each
 * group to its receiver, and mark the records done. In sync mode handlers run on this thread;
 * otherwise events go to the EventReceiveService, and polling pauses while it refuses events. The
 * setters must run before execute, since the consumer is built from groupId and the event ids.
 */
package com.huawei.netmatrix.unicbb.proxy.message.impl;

import com.huawei.bsp.deploy.util.SystemUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.mq.api.consumer.IConsumerRecord;
import com.huawei.cloudsop.mq.api.consumer.SimpleConsumer;
import com.huawei.netmatrix.unicbb.model.base.message.SDNOMessage;
import com.huawei.netmatrix.unicbb.nonblockservice.event.Event;
import com.huawei.netmatrix.unicbb.nonblockservice.event.EventReceiveService;
import com.huawei.netmatrix.unicbb.nonblockservice.event.EventReceiver;
import com.huawei.netmatrix.unicbb.nonblockservice.service.ServiceStatus;
import com.huawei.netmatrix.unicbb.nonblockservice.service.impl.TimerThreadService;
import com.huawei.netmatrix.unicbb.nonblockservice.service.impl.task.TaskResult;
import com.huawei.netmatrix.unicbb.proxy.message.BatchSDNOMessagesHandler;
import com.huawei.netmatrix.unicbb.proxy.message.IMessagePrinter;
import com.huawei.netmatrix.unicbb.proxy.message.SDNOMessageHandler;
import com.huawei.netmatrix.unicbb.proxy.message.TopicService;
import com.huawei.netmatrix.unicbb.proxy.message.model.BatchSDNOMessages;
import com.huawei.netmatrix.unicbb.proxy.message.util.MessageTranslatorUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.PreDestroy;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <kafka消息消费者>
 * 
 */
public class MessageConsumeTimerImpl extends TimerThreadService
{

  /**
   * Seconds to wait between retries of consumer creation and of the topic-existence check.
   */
  private static final int CONSUMER_RETRY_WAIT_TIME = 60;

  private static final Logger LOGGER = LoggerFactory.getLogger(MessageConsumeTimerImpl.class);

  /**
   * 等待队列满的时间
   */
  private static final int WAIT_QUEUE_FULL_TIME = 1;

  /**
   * 获取消息后,若无消息,则休眠WAIT_TIME后,继续获取
   */
  private static final int WAIT_GET_RECORD_TIME = 1;

  /**
   * 实现类获得实例接口.
   */
  private EventReceiveService eventReceiveService;

  /**
   * Used only to check that each subscribed topic exists before the consumer is created.
   */
  @Resource
  private TopicService topicService;

  /**
   * 同步消费
   */
  private boolean syncConsume;

  /**
   * 消费组id.
   */
  private String groupId = SystemUtil.getenv("APP_NAME");

  /**
   * Created on the first execute and kept, so later runs skip creation.
   */
  private SimpleConsumer<String, String> consumer;

  private IMessagePrinter printer;

  @Override
  protected TaskResult execute() throws ServiceException
  {
    // Without a receive service there are no topics or receivers, so the run ends as failed at
    // once.
    if (eventReceiveService == null)
    {
      LOGGER.error("No ReceiveService impl inject.");

      return new TaskResult(null, false);
    }

    // Blocks until every event id exists as a topic or the thread is interrupted; the consumer is
    // only created after that.
    waitALLTopicExist();

    if (Objects.isNull(consumer))
    {
      initConsumer();
    }
    // initConsumer returns without a consumer only when the thread was interrupted, so the run
    // ends as failed.
    if (Objects.isNull(consumer))
    {
      return new TaskResult(null, false);
    }
    LOGGER.warn("MessageConsumeTimer:{} started.", getServiceName());

    // Polls until the service leaves STARTED or the thread is interrupted; leaving the loop
    // reports success.
    while (getServiceStatus() == ServiceStatus.STARTED && !Thread.currentThread().isInterrupted())
    {
      try
      {
        // The allow-receive check applies only in async mode, where events go to the receive
        // service; sync mode calls handlers directly and does not consult it.
        if (!syncConsume && !eventReceiveService.isAllowReceiveEvent())
        {
          LOGGER.warn(
              "EventReceiveService queue is not allowed receive event, wait 1s and try again.");
          waitFor(WAIT_QUEUE_FULL_TIME);
          continue;
        }

        List<IConsumerRecord<String, String>> records = consumer.get();
        if (Objects.isNull(records) || records.isEmpty())
        {
          waitFor(WAIT_GET_RECORD_TIME);
          continue;
        }

        // 输出日志消息
        outputRecordLog(records);

        // Records are marked done only after every message was dispatched; if consumeMessages
        // throws, done is skipped and control goes to the catch below.
        consumeMessages(MessageTranslatorUtil.transRecords2SDNOMessage(records, printer,
            eventReceiveService));
        consumer.done(records);
      }
      catch (Exception ex)
      {
        // A failure in one round is logged and followed by a one-second pause, and the loop keeps
        // running.
        LOGGER.error("Pool message failed.", ex);
        waitFor(WAIT_GET_RECORD_TIME);
      }
    }
    return new TaskResult(null, true);
  }

  /**
   * Groups the batch by record topic and logs one warn line per topic with its count, e.g. records
   * from topics a, a, b give a=2 and b=1.
   */
  private void outputRecordLog(List<IConsumerRecord<String, String>> records)
  {
    Map<String, List<IConsumerRecord<String, String>>> recordsGroupByTopic = records.stream()
        .collect(Collectors.groupingBy(IConsumerRecord::topic));

    Set<Map.Entry<String, List<IConsumerRecord<String, String>>>> entrySet =
        recordsGroupByTopic.entrySet();

    for (Map.Entry<String, List<IConsumerRecord<String, String>>> entry : entrySet)
    {
      LOGGER.warn("Receive messages from {}, Messages Count={}", entry.getKey(),
          entry.getValue().size());
    }
  }

  // lazy方式创建consumer.
  private void initConsumer()
  {
    // Retries every 60 seconds with no attempt limit until the factory returns a consumer or the
    // thread is interrupted.
    while (!Thread.currentThread().isInterrupted())
    {
      try
      {
        // A failure, including the factory's ServiceException when no consumer is returned, is
        // logged and the loop retries after the wait.
        consumer =
            MessageConsumerFactory.createConsumer(groupId, eventReceiveService.getAllEventId());
      }
      catch (Exception e)
      {
        LOGGER.error("Kafka consumer init failed.", e);
      }

      if (Objects.nonNull(consumer))
      {
        return;
      }

      waitFor(CONSUMER_RETRY_WAIT_TIME);
    }
  }

  // 等待time秒.
  private void waitFor(int time)
  {
    try
    {
      // An interrupt ends the wait early; it is logged and the interrupt flag is restored.
      TimeUnit.SECONDS.sleep(time);
    }
    catch (InterruptedException e)
    {
      LOGGER.error("Kafka consumer init failed.", e);
      // Restoring the flag lets the interrupt checks in execute, initConsumer and
      // waitALLTopicExist end their loops.
      Thread.currentThread().interrupt();
    }
  }

  /**
   * 添加主题处理器.<br>
   * 
   * @param topic 主题名.
   * @param hander 处理器.
   */
  @SuppressWarnings("squid:S1452")
  public void addTopicHandler(final String topic, final EventReceiver<Event> hander)
  {
    // Delegates to the receive service, so setEventReceiveService must run first.
    eventReceiveService.addEventReceiver(topic, hander);
  }

  /**
   * 消费消息
   *
   * @param sdnoMessages SDNOMessage消息
   * @throws ServiceException 异常
   */
  @SuppressWarnings("unchecked")
  private void consumeMessages(List<SDNOMessage> sdnoMessages) throws ServiceException
  {
    // 将获取到的消息近行分类,
    // 相同topic的消息分类放到一起
    Map<String, List<SDNOMessage>> sdnoMessagesMap = sdnoMessages.stream()
        .collect(Collectors.groupingBy(Event::getId));

    // 拿到相同的topic
    Set<Map.Entry<String, List<SDNOMessage>>> sdnoMessagesKeySet = sdnoMessagesMap.entrySet();
    // 根据相同的topic，发送到对应的handler处理器
    for (Map.Entry<String, List<SDNOMessage>> sdnoMessagesKey : sdnoMessagesKeySet)
    {
      String topic = sdnoMessagesKey.getKey();

      // The group key, the message's event id, is also the receiver lookup key; e.g. a poll with
      // ids A, A, B gives two groups, A with two messages and B with one.
      EventReceiver<?> receiver = eventReceiveService.getEventReceiverById(topic);
      // 获取receiver
      if (Objects.isNull(receiver))
      {
        // 无订阅者，不处理
        LOGGER.error("get receiver for topic {} fail.get null", topic);
        // Messages with no receiver are skipped, yet done is still called for the whole poll
        // afterwards.
        continue;
      }
      // A batch receiver gets its whole group as one BatchSDNOMessages; any other receiver gets
      // the messages one at a time.
      if (receiver instanceof BatchSDNOMessagesHandler)
      {
        BatchSDNOMessages batchSDNOMessages = new BatchSDNOMessages(topic, sdnoMessagesKey.getValue());
        // The weight is the size of the entire poll across all topics, not of this group: in the
        // A, A, B example it is 3 for the batch of A.
        batchSDNOMessages.setWeights(sdnoMessages.size());
        // 将这类消息作为一个整体发送出去
        if (syncConsume)
        {
          LOGGER.warn("synComsume==true,Message to batch-handler {}",receiver.getHandlerName());
          ((BatchSDNOMessagesHandler) receiver).handleMessage(batchSDNOMessages);
        }else {
          eventReceiveService.receiveEvent(batchSDNOMessages);
        }
        continue;
      }
      List<SDNOMessage> sdnoMessagesList = sdnoMessagesKey.getValue();
      for (SDNOMessage sdnoMessage : sdnoMessagesList)
      {
        // In sync mode the receiver is called on this thread, so a ServiceException it throws
        // stops the rest of this poll's dispatch.
        if (syncConsume)
        {
          LOGGER.warn("synComsume==true,Message to handler {}",receiver.getHandlerName());
          ((SDNOMessageHandler) receiver).handleMessage(sdnoMessage);
        }
        else
        {
          eventReceiveService.receiveEvent(sdnoMessage);
        }
      }
    }
  }


  /**
   * <判断所有的topic是否注册好了>
   */
  private void waitALLTopicExist()
  {
    // The flag is reset to true before each round. The &= with break stops at the first missing
    // topic. A lookup error or a missing topic waits 60 seconds and rechecks every topic, until the
    // thread is interrupted.
    boolean isAllTopicExist = true;
    while (!Thread.currentThread().isInterrupted())
    {
      try
      {
        for (String topic : eventReceiveService.getAllEventId())
        {
          isAllTopicExist &= topicService.isTopicExist(topic);
          if (!isAllTopicExist)
          {
            break;
          }
        }
        if (isAllTopicExist)
        {
          return;
        }
      }
      catch (ServiceException exp)
      {
        LOGGER.error("TopicIsExist Error.", exp);
      }
      waitFor(CONSUMER_RETRY_WAIT_TIME);
      isAllTopicExist = true;
    }
  }

  @Override
  protected void onErrorProcess(ServiceException e)
  {
  }

  /**
   * 设置任务的执行方式和时间
   *
   * @param taskExecTime 任务执行时间
   */
  @Override
  protected void setExecutorMode(Date taskExecTime)
  {
    // Schedules this task once on the inherited executor at taskExecTime; the polling loop in
    // execute then runs until stopped.
    super.getExecutorService().schedule(this, taskExecTime);
  }

  @Override
  @PreDestroy
  public void stop()
  {
    super.stop();
  }

  /**
   * 设置事件接收服务.
   * 
   * @param eventReceiveService eventReceiveService
   */
  public void setEventReceiveService(EventReceiveService eventReceiveService)
  {
    this.eventReceiveService = eventReceiveService;
  }

  /**
   * 设置是否同步消费.
   * 
   * @param syncComsume syncComsume
   */
  public void setSyncConsume(boolean syncComsume)
  {
    // True makes consumeMessages call handlers directly and skip the receive service's
    // allow-receive check.
    this.syncConsume = syncComsume;
  }

  /**
   * 设置消费组id.
   * 
   * @param groupId groupId
   */
  public void setGroupId(String groupId)
  {
    // Replaces the APP_NAME default; it matters only before the consumer is first created, since
    // the consumer is then kept.
    this.groupId = groupId;
  }

  /**
   * 设置printer.
   *
   * @param printer 打印机
   */
  public void setPrinter(IMessagePrinter printer)
  {
    this.printer = printer;
  }

}
