/*
 * Response payload pairing an InventoryHeader with a list of InventoryAgent entries; the no-args
 * constructor leaves both null.
 */
package com.lanrarix.connect.common.model.dto;

import java.util.List;

import lombok.Data;

@Data
public class SQDInventory implements ResponsePayLoad {
    private static final long serialVersionUID = 1189940382118987726L;
    private InventoryHeader inventory;
    private List<InventoryAgent> agents;

    public SQDInventory(InventoryHeader inventory, List<InventoryAgent> agents) {
        this.inventory = inventory;
        this.agents = agents;
    }

    public SQDInventory() {
    }
}
