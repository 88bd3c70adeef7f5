package com.lanrarix.connect.common.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Header of an SQData daemon inventory. None of its fields is read; it serializes as an empty
 * object.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@NoArgsConstructor
public class InventoryHeader implements ResponsePayLoad {

    private static final long serialVersionUID = 4448260880003564619L;
}
