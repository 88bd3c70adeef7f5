/*
 * Decimal size units for LOB limits: 3 MB gives 3 × 1,000,000 = 3,000,000 bytes. The GB multiplier
 * still fits in an int.
 */
package com.lanrarix.connect.common.model.project;

public enum CDCDataFlowTargetLOBMaxSizeFormatOption {

    bytes(1),
    KB(1000),
    MB(1000000),
    GB(1000000000);

    private final int unitMultiplier;

    private CDCDataFlowTargetLOBMaxSizeFormatOption(int unitMultiplier)
    {
        this.unitMultiplier = unitMultiplier;
    }

    int getUnitMultiplier()
    {
        return unitMultiplier;
    }
}
