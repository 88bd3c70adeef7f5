// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.client.generic.api;

import omnienterprise.meta2.model.generated.Host;

/**
 * Sees every command the controller sends to a host and every answer it gets (aIsResponse),
 * with the command's type and its data.
 */
public interface CommandTraceIF {

    void postCommand(Host aHost, String aCommand, boolean aIsResponse, int aType, String aData);
}
