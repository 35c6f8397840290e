/*
 * Turns a batch of consumer records, each with a String key and value, into a list of messages for
 * the rest of the program. The record's topic sets the header topic and the message id. If the
 * event service has a translator for that topic, the translator produces the body. Otherwise the
 * value is parsed as a JSON MessageBody, whose name/value attributes are merged into the headers
 * as trace data. Each message then goes through TraceAttributeUtil.refreshThreadTrace before the
 * optional printer sees it.
 */
package com.huawei.netmatrix.unicbb.proxy.message.util;

import com.huawei.cloudsop.mq.api.consumer.IConsumerRecord;
import com.huawei.netmatrix.unicbb.model.base.message.SDNOMessage;
import com.huawei.netmatrix.unicbb.model.base.message.SDNOMessageHeaders;
import com.huawei.netmatrix.unicbb.nonblockservice.event.EventReceiveService;
import com.huawei.netmatrix.unicbb.proxy.message.IMessagePrinter;
import com.huawei.netmatrix.unicbb.proxy.message.model.MessageBody;
import com.huawei.netmatrix.unicbb.proxy.message.model.RemoteSDNOMessage;
import com.huawei.netmatrix.unicbb.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MessageTranslatorUtil {

    private static final Logger LOGGER = LoggerFactory
            .getLogger(MessageTranslatorUtil.class);

    private MessageTranslatorUtil() {

    }

    /**
     * Convert consumer records to SDNOMessage, using the event service translator of the topic if one exists
     * @param records consumer records
     * @param printer optional printer for received messages
     * @param eventReceiveService optional service providing topic translators
     * @return the translated messages
     */
    public static List<SDNOMessage> transRecords2SDNOMessage(List<IConsumerRecord<String, String>> records,
            IMessagePrinter printer, EventReceiveService eventReceiveService) {

        // The list may end up shorter than the batch, because records whose value cannot be parsed
        // are skipped rather than added.
        List<SDNOMessage> result = new ArrayList<>(records.size());
        String topic;
        for (IConsumerRecord<String, String> record : records) {
            topic = record.topic();
            SDNOMessageHeaders header = new SDNOMessageHeaders(topic);

            header.setKey(record.key());
            header.setTopic(topic);

            RemoteSDNOMessage message;
            Object messageBody;
            // Records on the translator path get no trace attributes merged into their headers, so
            // refreshThreadTrace sees only what the header already holds.
            if (eventReceiveService!=null && eventReceiveService.getTranslatorById(topic)!=null) {
                messageBody = eventReceiveService.getTranslatorById(topic).translate(record.value());
            } else {
                MessageBody messageInfo;
                try {
                    messageInfo = JsonUtil.fromJson(record.value(), MessageBody.class);
                } catch (IllegalArgumentException e) {
                    messageInfo = null;
                }
                if (null == messageInfo) {
                    LOGGER.warn("record to MessageBody fail, messageInfo is null. record={}", record.value());
                    continue;
                }
                // pushTraceAttributes fills traceID, spanID and the other trace keys from the
                // current thread's context when the body carries no traceID.
                header.getHeaders().putAll(
                        TraceAttributeUtil.pushTraceAttributes(messageInfo.getNvStrAttributes())
                );
                messageBody = messageInfo.getBody();
            }
            // A String body is kept as it is, so it is not serialized a second time into a quoted
            // JSON string.
            if (messageBody instanceof String) {
                message = new RemoteSDNOMessage(String.valueOf(messageBody), header);
            } else {
                message = new RemoteSDNOMessage(JsonUtil.toJson(messageBody), header);
            }
            message.setId(topic);

            // This call must come after the headers are filled, because it reads them to build the
            // message's tracker context.
            TraceAttributeUtil.refreshThreadTrace(message);
            if (Objects.nonNull(printer)) {
                printer.printReceiveMsg(topic, message);
            }

            result.add(message);
        }
        return result;
    }

}
