/*
 * Holds a replication request's options: which side wins an unprotected collision and how
 * transaction errors are handled; Lombok generates the accessors.
 */
package com.lanrarix.connect.common.model.cdwh;

import java.io.Serializable;

import lombok.Data;

@Data
public class CDWHReplicationRequestOptions implements Serializable {

    private static final long serialVersionUID = 5106431731056366286L;
    private CDWHReplicationUnprotectedCollisionResolution collisionResolution;
    private CDWHReplicationTransactionErrorMode transactionErrorMode;
}
