/*
 * Bean holding Kafka connection settings as strings, with Lombok-generated accessors, equals and
 * toString.
 */
package com.lanrarix.connect.common.model.dataconnection;

import lombok.Data;

@Data
public class KafkaInfo {

	private String brokers;
	private String auth;
	private String keytab;
	private String principal;
	private String configFile;

}
