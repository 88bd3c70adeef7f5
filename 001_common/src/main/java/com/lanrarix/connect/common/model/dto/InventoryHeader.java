package com.lanrarix.connect.common.model.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Header of an SQData daemon inventory: the inventory flavor the daemon reports.
 */
@Data
@NoArgsConstructor
public class InventoryHeader implements ResponsePayLoad {

    private static final long serialVersionUID = 4448260880003564619L;
    @JsonProperty("remote_flavor")
    private int remoteFlavor;
}
