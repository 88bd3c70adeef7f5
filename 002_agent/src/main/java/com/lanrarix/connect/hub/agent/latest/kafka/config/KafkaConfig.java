/*
 * Builds the agent's Kafka clients only when precisely.connect.newagent.enabled is true.
 * getProperties returns a new map of the shared security protocol, bootstrap servers and DNS
 * lookup settings. The admin, the streams factory and the producer factory each start from their
 * own copy and add their own keys. The stream uses String serdes with the module groupId as its
 * application id; the producer writes String records and waits for acknowledgement from all
 * in-sync replicas. The same messageSize caps both fetch.max.bytes on the stream and
 * max.request.size on the producer.
 */
package com.lanrarix.connect.hub.agent.latest.kafka.config;

import com.lanrarix.connect.hub.agent.latest.config.ModuleConfiguration;

import java.util.HashMap;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.apache.kafka.clients.CommonClientConfigs;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.common.serialization.Serdes;
import org.apache.kafka.common.serialization.StringSerializer;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.kafka.annotation.EnableKafka;
import org.springframework.kafka.config.KafkaStreamsConfiguration;
import org.springframework.kafka.config.StreamsBuilderFactoryBean;
import org.springframework.kafka.core.DefaultKafkaProducerFactory;
import org.springframework.kafka.core.KafkaAdmin;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.core.ProducerFactory;

@Configuration
@RequiredArgsConstructor
@EnableKafka
@ConditionalOnProperty(prefix = "precisely.connect.newagent", name = "enabled", havingValue = "true", matchIfMissing = false)

public class KafkaConfig {

    /**
     * Supplies groupId, which becomes the Kafka Streams application.id.
     */
    private final ModuleConfiguration moduleConfiguration;

    private static final String ACKS_CONFIG_ALL = "all";
    private static final String JSON_ADD_TYPE_HEADERS_CONFIG = "json.add.type.headers";
    /**
     * Makes the client try every IP address that a bootstrap hostname resolves to.
     */
    private static final String CLIENT_DNS_LOOKUP = "use_all_dns_ips";

    @Value("${precisely.connect.kafka.bootstrapServers}")
    private String bootstrapAddress;

    @Value("${precisely.connect.kafka.security.protocol}")
    private String securityProtocol;

    /**
     * Byte limit applied to both the stream fetch size and the producer request size.
     */
    @Value("${precisely.connect.kafka.size}")
    private int messageSize;

    @Value("${precisely.connect.kafka.producer.retries}")
    private int messageRetry;

    /**
     * Upper bound on how long send() may block waiting for metadata or buffer space.
     */
    @Value("${precisely.connect.kafka.producer.max.block.ms}")
    private int maxBlock;

    @Value("${precisely.connect.kafka.producer.request.timeout.ms}")
    private int requestTimeout;

    /**
     * Bean name that MessageConsumer uses to pick this streams builder.
     */
    public static final String AGENT_CONSUMER = "agentConsumer";


    @Bean(name="kafkaAdmin")
    public KafkaAdmin kafkaAdmin() {
        return new KafkaAdmin(getProperties());

    }

    /**
     * The factory bean exposes a StreamsBuilder for topology registration and manages the
     * KafkaStreams lifecycle.
     */
    @Bean(name = AGENT_CONSUMER)
    public StreamsBuilderFactoryBean agentConsumer() {

        Map<String, Object> kafkaStreamingConsumerConfigProperties = getProperties();
        kafkaStreamingConsumerConfigProperties.put(
                "default.key.serde", Serdes.String().getClass().getName());
        kafkaStreamingConsumerConfigProperties.put(
                "default.value.serde", Serdes.String().getClass().getName());

        // In Kafka Streams, application.id also serves as the consumer group id and as the prefix
        // for internal topics.
        kafkaStreamingConsumerConfigProperties.put(
                "application.id", moduleConfiguration.getGroupId());
        kafkaStreamingConsumerConfigProperties.put("allow.auto.create.topics", "true");
            kafkaStreamingConsumerConfigProperties.put("fetch.max.bytes", messageSize);

        return new StreamsBuilderFactoryBean(
                new KafkaStreamsConfiguration(kafkaStreamingConsumerConfigProperties));
    }
    @Bean
    public KafkaTemplate<String, String> kafkaTemplate() {
        // Inside a @Configuration class, producerFactory() returns the singleton bean rather than
        // a new factory.
        return new KafkaTemplate<>(producerFactory());
    }

    @Bean
    public ProducerFactory<String, String> producerFactory() {
        return new DefaultKafkaProducerFactory<>(getProducerProperties());
    }

    private Map<String, Object> getProducerProperties() {
        Map<String, Object> configProps = getProperties();

        configProps.put(ProducerConfig.RETRIES_CONFIG, messageRetry);
        configProps.put(ProducerConfig.REQUEST_TIMEOUT_MS_CONFIG, requestTimeout);
        // With acks=all, a send succeeds only after all in-sync replicas have the record.
        configProps.put(ProducerConfig.ACKS_CONFIG, ACKS_CONFIG_ALL);
        configProps.put(ProducerConfig.MAX_BLOCK_MS_CONFIG, maxBlock);
        configProps.put(
                ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, StringSerializer.class);
        configProps.put(
                ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, StringSerializer.class);
        configProps.put(JSON_ADD_TYPE_HEADERS_CONFIG, false);
        configProps.put(ProducerConfig.MAX_REQUEST_SIZE_CONFIG, messageSize);
        return configProps;
    }

    public Map<String, Object> getProperties()
    {
        // A new map on each call keeps the bean-specific keys added by callers from leaking into
        // the other beans.
        Map<String, Object> configProps =new HashMap<>();
        configProps.put(CommonClientConfigs.SECURITY_PROTOCOL_CONFIG, securityProtocol);
        configProps.put(CommonClientConfigs.BOOTSTRAP_SERVERS_CONFIG, bootstrapAddress);
        configProps.put(CommonClientConfigs.CLIENT_DNS_LOOKUP_CONFIG, CLIENT_DNS_LOOKUP);
        return configProps;
    }
}
