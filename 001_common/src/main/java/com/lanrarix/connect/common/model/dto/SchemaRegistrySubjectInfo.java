package com.lanrarix.connect.common.model.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SchemaRegistrySubjectInfo implements ResponsePayLoad {

    private static final long serialVersionUID = 7100000000002454891L;
    private String subject;
}
