// Stands in for the CDC engine (listener and kernel): a command the engine refuses, answered with
// its error form (-ERR line, then -EOM).
package com.lanrarix.stubs.cdcengine;

final class EngineError extends Exception {
    private static final long serialVersionUID = 1L;

    EngineError(String message) {
        super(message);
    }
}
