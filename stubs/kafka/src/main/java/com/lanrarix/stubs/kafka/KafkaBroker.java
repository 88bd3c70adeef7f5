// Starts the real Kafka broker (kafka_2.13's KafkaRaftServer) on loopback in KRaft mode, one node
// acting as broker and controller, no ZooKeeper, and creates the topics the agent's settings name.
// Not a stand-in: nothing here answers for Kafka, it only formats a data folder and starts the broker.
package com.lanrarix.stubs.kafka;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import kafka.server.KafkaConfig;
import kafka.server.KafkaRaftServer;
import kafka.server.MetaProperties;

import org.apache.kafka.clients.admin.Admin;
import org.apache.kafka.clients.admin.AdminClientConfig;
import org.apache.kafka.clients.admin.NewTopic;
import org.apache.kafka.common.Uuid;
import org.apache.kafka.common.errors.TopicExistsException;
import org.apache.kafka.common.utils.Time;

import scala.Option;

/**
 * One-node KRaft broker on 127.0.0.1. Start it with {@link #main(String[])} or, from tests, with
 * {@link #start(int, Path, String...)}; port 0 picks a free port, see {@link #getBootstrapServers()}.
 */
public final class KafkaBroker implements AutoCloseable {

    /** The consumer and producer topics of application-newagent.yml in 002_agent. */
    public static final String[] DEFAULT_TOPICS = {"connect-agent-requests", "connect-agent-responses"};

    private static final String HOST = "127.0.0.1";

    private final KafkaRaftServer server;
    private final int port;

    private KafkaBroker(KafkaRaftServer server, int port) {
        this.server = server;
        this.port = port;
    }

    /**
     * Formats dataDir (when it holds no meta.properties yet), starts the broker on the given port
     * (0 = a free one) and creates the topics, one partition each.
     */
    public static KafkaBroker start(int port, Path dataDir, String... topics) throws IOException {
        int brokerPort = port == 0 ? freePort() : port;
        int controllerPort = freePort();
        Files.createDirectories(dataDir);
        Path meta = dataDir.resolve("meta.properties");
        if (!Files.exists(meta)) {
            try (OutputStream out = Files.newOutputStream(meta)) {
                new MetaProperties(Uuid.randomUuid().toString(), 1).toProperties().store(out, null);
            }
        }
        Properties props = new Properties();
        props.put("process.roles", "broker,controller");
        props.put("node.id", "1");
        props.put("controller.quorum.voters", "1@" + HOST + ":" + controllerPort);
        props.put("listeners", "PLAINTEXT://" + HOST + ":" + brokerPort + ",CONTROLLER://" + HOST + ":" + controllerPort);
        props.put("advertised.listeners", "PLAINTEXT://" + HOST + ":" + brokerPort);
        props.put("controller.listener.names", "CONTROLLER");
        props.put("inter.broker.listener.name", "PLAINTEXT");
        props.put("listener.security.protocol.map", "PLAINTEXT:PLAINTEXT,CONTROLLER:PLAINTEXT");
        props.put("log.dirs", dataDir.toAbsolutePath().toString());
        props.put("num.partitions", "1");
        props.put("offsets.topic.replication.factor", "1");
        props.put("transaction.state.log.replication.factor", "1");
        props.put("transaction.state.log.min.isr", "1");
        props.put("group.initial.rebalance.delay.ms", "0");
        KafkaRaftServer server = new KafkaRaftServer(KafkaConfig.fromProps(props, false), Time.SYSTEM, Option.empty());
        server.startup();
        KafkaBroker broker = new KafkaBroker(server, brokerPort);
        try {
            broker.createTopics(topics);
        } catch (IOException | RuntimeException e) {
            broker.close();
            throw e;
        }
        return broker;
    }

    public int getPort() {
        return port;
    }

    public String getBootstrapServers() {
        return HOST + ":" + port;
    }

    /** Creates the topics that don't exist yet; waits until the broker answers. */
    public void createTopics(String... topics) throws IOException {
        Properties props = new Properties();
        props.put(AdminClientConfig.BOOTSTRAP_SERVERS_CONFIG, getBootstrapServers());
        try (Admin admin = Admin.create(props)) {
            Set<String> existing = admin.listTopics().names().get(60, TimeUnit.SECONDS);
            List<NewTopic> missing = new ArrayList<>();
            for (String topic : topics) {
                if (!existing.contains(topic)) {
                    missing.add(new NewTopic(topic, 1, (short) 1));
                }
            }
            admin.createTopics(missing).all().get(60, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            if (!(e.getCause() instanceof TopicExistsException)) {
                throw new IOException("Could not create topics " + Arrays.toString(topics), e.getCause());
            }
        } catch (Exception e) {
            throw new IOException("Could not create topics " + Arrays.toString(topics), e);
        }
    }

    @Override
    public void close() {
        server.shutdown();
        server.awaitShutdown();
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName(HOST))) {
            return socket.getLocalPort();
        }
    }

    /**
     * Arguments: --port N (default 9092), --dir DIR (default ./.connect/kafka, kept between runs),
     * then the topic names (default {@link #DEFAULT_TOPICS}).
     */
    public static void main(String[] args) throws Exception {
        if (System.getProperty("org.slf4j.simpleLogger.defaultLogLevel") == null) {
            System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "warn");
        }
        int port = 9092;
        Path dir = Paths.get(".connect", "kafka");
        List<String> topics = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[++i]); break;
                case "--dir": dir = Paths.get(args[++i]); break;
                default:
                    if (args[i].startsWith("--")) {
                        System.err.println("Unknown argument " + args[i] + "; use [--port N] [--dir DIR] [topic ...]");
                        System.exit(2);
                    }
                    topics.add(args[i]);
            }
        }
        String[] names = topics.isEmpty() ? DEFAULT_TOPICS : topics.toArray(new String[0]);
        KafkaBroker broker;
        try {
            broker = start(port, dir, names);
        } catch (Exception e) {
            e.printStackTrace();
            // the broker's own threads would keep the process alive
            System.exit(1);
            return;
        }
        System.out.println("Kafka broker (KRaft) listening on " + broker.getBootstrapServers() + ", topics "
                + String.join(", ", names) + ", data in " + dir.toAbsolutePath());
        Runtime.getRuntime().addShutdownHook(new Thread(broker::close));
        broker.server.awaitShutdown();
    }
}
