// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.client.generic.controller;

import java.util.concurrent.CountDownLatch;

import omnienterprise.meta2.model.generated.Host;
import omnienterprise.protocol.CommandError;
import omnienterprise.protocol.ServerError;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A command of the controller. Its status goes QUEUED, EXECUTING, then FINISHED or ERROR; the
 * result is what the command answered, or the error text. queue() and exec() both carry the
 * command out at once, so what it sets is what the next status shows; while it runs it is among
 * the host's pending commands. Every command and its answer go to the controller's tracer.
 */
public abstract class AbstractCommand {

    private static final Logger LOG = LoggerFactory.getLogger(AbstractCommand.class);

    public static final Integer QUEUED = 0;
    public static final Integer EXECUTING = 1;
    public static final Integer WAITING = 2;
    public static final Integer FINISHED = 3;
    public static final Integer ERROR = 4;

    public static final int TYPE_LISTENER = 0;
    public static final int TYPE_KERNEL = 1;
    public static final int TYPE_REQUEST = 2;

    private final CountDownLatch done = new CountDownLatch(1);
    private volatile Integer status = QUEUED;
    private volatile Object result;

    protected abstract Controller getController();

    /**
     * The host the command goes to, for the tracer; null for a command on a whole request.
     */
    protected abstract Host getTraceHost();

    protected abstract int getType();

    /**
     * The command as the tracer shows it.
     */
    protected abstract String describe();

    protected abstract Object doExec() throws CommandError, ServerError;

    protected void pending(boolean add) {
    }

    public void queue() {
        run();
    }

    public void exec() {
        run();
    }

    private void run() {
        status = EXECUTING;
        pending(true);
        Controller controller = getController();
        controller.trace(getTraceHost(), describe(), false, getType(), null);
        try {
            result = doExec();
            status = FINISHED;
        } catch (CommandError | ServerError e) {
            result = e.getMessage();
            status = ERROR;
            controller.getAlertAdapter().error(getTraceHost() == null ? "" : getTraceHost().getLabel(), e);
        } catch (RuntimeException e) {
            LOG.warn("Command {} failed", describe(), e);
            result = e.toString();
            status = ERROR;
        } finally {
            pending(false);
            controller.trace(getTraceHost(), describe(), true, getType(), String.valueOf(result));
            done.countDown();
        }
    }

    public void waitCompleted() throws InterruptedException {
        done.await();
    }

    public Integer getStatus() {
        return status;
    }

    public Object getResult() {
        return result;
    }

    @Override
    public String toString() {
        return describe();
    }
}
