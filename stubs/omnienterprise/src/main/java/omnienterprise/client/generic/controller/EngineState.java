// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.client.generic.controller;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import omnienterprise.client.generic.status.ProcessStatus;
import omnienterprise.client.generic.status.RequestStatus;
import omnienterprise.meta2.model.ModelUtil;

/**
 * What the engines of one model do, as the controllers set it: per host whether the kernel runs,
 * its debug and e-mail switches, the model version it runs and its processes; per request its
 * state (see RequestStatus). It is kept per project (or model name when the model has no project
 * id) for the life of the process, so a controller made after another one reports what the
 * earlier one set.
 */
final class EngineState {

    private static final Map<String, EngineState> MODELS = new ConcurrentHashMap<>();

    static final class HostState {
        volatile boolean kernelRunning;
        volatile boolean debug;
        volatile boolean sqlDebug;
        volatile boolean emails;
        /** The model version the kernel runs; null until first read from the engine. */
        volatile Integer deployedVersion;
        /** The newest committed version seen on the engine, -1 before any. */
        volatile int committedVersion = -1;
        final Map<String, ProcessStatus> processes = new ConcurrentHashMap<>();
    }

    private final Map<String, HostState> hosts = new ConcurrentHashMap<>();
    private final Map<String, RequestStatus> requests = new ConcurrentHashMap<>();

    private EngineState() {
    }

    static EngineState of(ModelUtil model) {
        String key = model.getProjectId() != null && !model.getProjectId().isEmpty() ? model.getProjectId() : model.getModelName();
        return MODELS.computeIfAbsent(String.valueOf(key), k -> new EngineState());
    }

    HostState host(String hostLabel) {
        return hosts.computeIfAbsent(hostLabel, k -> new HostState());
    }

    RequestStatus request(String requestLabel) {
        return requests.computeIfAbsent(requestLabel, RequestStatus::new);
    }
}
