// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.client.generic.model;

/**
 * Where a model can be had from, known by the model's name.
 */
public interface ModelLocatorIF {

    String getName();
}
