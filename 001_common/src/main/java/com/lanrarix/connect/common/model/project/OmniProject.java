/*
 * Groups a network, a dataflow and a delta object from generated model classes. The constructor
 * creates each one empty, so the getters return non-null until a setter replaces one.
 */
package com.lanrarix.connect.common.model.project;

import omnienterprise.meta2.dataflow.generated.Dataflow;
import omnienterprise.meta2.delta.generated.Delta;
import omnienterprise.meta2.network.generated.Network;

public class OmniProject{

	private Network network;
	private Dataflow dataflow;
	private Delta delta;

	public OmniProject () {
		this.network = new Network();
		this.dataflow = new Dataflow();
		this.delta = new Delta();
	}

	public Network getNetwork() {
		return network;
	}

	public void setNetwork(Network network) {
		this.network = network;
	}

	public Dataflow getDataflow() {
		return dataflow;
	}

	public void setDataflow(Dataflow dataflow) {
		this.dataflow = dataflow;
	}

	public Delta getDelta() {
		return delta;
	}

	public void setDelta(Delta delta) {
		this.delta = delta;
	}

}
