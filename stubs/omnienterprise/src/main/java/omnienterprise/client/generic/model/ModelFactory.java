// Stands in for the CDC engine's client library (written from its callers in this project).
package omnienterprise.client.generic.model;

import omnienterprise.meta2.dataflow.generated.Dataflow;
import omnienterprise.meta2.model.ModelUtil;
import omnienterprise.meta2.network.generated.Network;

/**
 * Fills a ModelUtil from the two parts of a model.
 */
public final class ModelFactory {

    private ModelFactory() {
    }

    public static void populateModel(ModelUtil model, Network network, Dataflow dataflow) {
        model.setNetwork(network);
        model.setDataflow(dataflow);
    }
}
