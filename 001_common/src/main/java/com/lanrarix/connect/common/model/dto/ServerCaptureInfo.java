/*
 * Response payload holding a list of data connection strings; the field is set to null explicitly,
 * so an empty-constructed instance carries no list.
 */
package com.lanrarix.connect.common.model.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ServerCaptureInfo implements ResponsePayLoad {

  private static final long serialVersionUID = 6200487827760860871L;
  private List<String> dataConnectionList = null;
}
