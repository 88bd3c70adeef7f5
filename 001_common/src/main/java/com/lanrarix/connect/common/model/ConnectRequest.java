package com.lanrarix.connect.common.model;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Base of the requests accepted at the server; the type says which kind it is.
 */
@Data
@NoArgsConstructor
public class ConnectRequest implements Serializable {

    private static final long serialVersionUID = -1920527637480528218L;
    private ConnectRequestType type;
}
