/*
 * Base for commands aimed at a Kafka target. initKafkaArguments registers the runtime-server
 * arguments plus the Kafka authentication type, broker list, config file, Kerberos keytab and
 * Kerberos principal. preParse fills server from the runtime-server parameters and
 * databaseConnection from the Kafka ones, then validates the spec. Each matched Kafka parameter is
 * marked as specified and removed from the request. A subclass must therefore call preParse before
 * it reads server, databaseConnection or topicName.
 */
package com.lanrarix.connect.hub.agent.command;

import com.lanrarix.connect.common.model.command.CommandArgumentName;
import com.lanrarix.connect.common.model.command.CommandInfo;
import com.lanrarix.connect.common.model.command.CommandParameter;
import com.lanrarix.connect.common.model.command.CommandType;
import com.lanrarix.connect.common.model.dto.RuntimeServer;
import com.melrotra.cdclistener.client.AuthenticationType;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;

import java.security.InvalidParameterException;
import java.util.Iterator;

import lombok.EqualsAndHashCode;

import omnienterprise.metadata.model.CDCDatabaseType;

@EqualsAndHashCode(callSuper=true)
public abstract class KafkaCommandSpecBase extends CommandSpec {
    
    /**
     * Set only when a TOPIC_NAME parameter is parsed, so otherwise it keeps its prior value, which
     * is null on a fresh spec.
     */
    protected String topicName;
    
    RuntimeServer server ;
    CDCDatabaseConnection databaseConnection;
    
    protected KafkaCommandSpecBase(CommandType type) {
        super(type);
    }
    
    protected KafkaCommandSpecBase(CommandType type, String description) {
        this(type);
        this.description = description;
    }
    
    protected void initKafkaArguments() {
        initRuntimeServerArguments();
        
        CommandArgumentSpec arg = new CommandArgumentSpec(CommandArgumentName.KAFKA_AUTHENTICATION_TYPE,
                "kafka authentication type (NONE|KERBEROS");
        // Only KERBEROS and NONE are listed as valid. Parsing maps the raw text through
        // AuthenticationType.valueOf, so the text must match an enum constant exactly, case
        // included.
        arg.addValidValue("KERBEROS");
        arg.addValidValue("NONE");
        arg.setExampleValue("NONE");
        arguments.put(CommandArgumentName.KAFKA_AUTHENTICATION_TYPE,arg);
        
        // The broker list is the only Kafka argument built with the flag set to true. Its value,
        // for example "kafka-server:9092", ends up in the connection's hostname field.
        arg = new CommandArgumentSpec(CommandArgumentName.KAFKA_BROKER_LIST,"kafka broker list", true);
        arg.setExampleValue("kafka-server:9092");
        arguments.put(CommandArgumentName.KAFKA_BROKER_LIST,arg);

        arg = new CommandArgumentSpec(CommandArgumentName.KAFKA_CONFIG_FILE,"path to kakfa config file");
        arg.setExampleValue("/home/my-home/kafka.conf");
        arguments.put(CommandArgumentName.KAFKA_CONFIG_FILE,arg);
    
        arg = new CommandArgumentSpec(CommandArgumentName.KAFKA_KERBEROS_KEYTAB  ,"Kafka kerberos keytab");
        arg.setExampleValue("/home/my-home/keyfile.tab");
        arguments.put(CommandArgumentName.KAFKA_KERBEROS_KEYTAB ,arg);
    
        arg = new CommandArgumentSpec(CommandArgumentName.KAFKA_KERBEROS_PRINCIPAL  ,"Kafka kerberos principal");
        arg.setExampleValue("user@KERBEROS.EXAMPLE");
        arguments.put(CommandArgumentName.KAFKA_KERBEROS_PRINCIPAL ,arg);
    
    }
    
    protected CDCDatabaseConnection buildKafkaConnectionInfo(CommandInfo commandInfo) {
        
        // This local shadows the field of the same name, and preParse assigns the returned object
        // to that field.
        CDCDatabaseConnection  databaseConnection = new CDCDatabaseConnection();
        
        if (commandInfo != null && commandInfo.getParameters() != null) {
            Iterator<CommandParameter> paramItr = commandInfo.getParameters().iterator();
            // The type is set to KAFKA only inside this check, so with a null request or null
            // parameter list the returned connection has no type set.
            databaseConnection.setType(CDCDatabaseType.KAFKA);
            while (paramItr.hasNext()) {
                CommandParameter p = paramItr.next();
                CommandArgumentName option = CommandArgumentName.getEnumType(p.getOption());
                // Each parameter is validated before dispatch, and any problems are added to the
                // spec's error message list.
                validateParameter(p,getErrorMessageList());
                switch (option) {
                    case KAFKA_AUTHENTICATION_TYPE:
                        try {
                            databaseConnection.setAuthenticationType(AuthenticationType.valueOf(p.valueAsString()));
                            // Marking the argument as specified records that it was given.
                            // Removing the parameter through the iterator means later passes over
                            // the same CommandInfo no longer see it.
                            arguments.get(option).setSpecified(true);
                            paramItr.remove();
                        } catch (IllegalArgumentException e) {
                            // For example, "kerberos" fails valueOf because the match is
                            // case-sensitive, and it is reported as "Unknown kafka authentication
                            // type: kerberos".
                            throw new InvalidParameterException("Unknown kafka authentication type: " + p.valueAsString());
                        }
                        break;
                    case KAFKA_BROKER_LIST:
                        databaseConnection.setHostname(p.valueAsString());
                        arguments.get(option).setSpecified(true);
                        paramItr.remove();
                        break;
    
                    case KAFKA_CONFIG_FILE:
                        databaseConnection.setConfigFileLocation(p.valueAsString());
                        arguments.get(option).setSpecified(true);
                        paramItr.remove();
                        break;
    
                        
                    case KAFKA_KERBEROS_KEYTAB:
                        databaseConnection.setKerberosKeytab(p.valueAsString());
                        arguments.get(option).setSpecified(true);
                        paramItr.remove();
                        break;
    
                        
                    case KAFKA_KERBEROS_PRINCIPAL:
                        databaseConnection.setKerberosPrincipal(p.valueAsString());
                        arguments.get(option).setSpecified(true);
                        paramItr.remove();
                        break;
    
                    // initKafkaArguments does not register TOPIC_NAME, so arguments.get here
                    // relies on a subclass having added that argument.
                    case TOPIC_NAME:
                        topicName = p.valueAsString();
                        arguments.get(option).setSpecified(true);
                        paramItr.remove();
                        break;
                    
                    
                    // Parameters for other options, such as the runtime-server ones, are left in
                    // the list untouched.
                    default:
                        //nothing
                }
            }
        }
        
        return databaseConnection;
    }
    
    protected void preParse(CommandInfo commandInfo) {
        // Runtime-server parameters are read first and the Kafka ones second. validateSpec runs
        // only after both builders have processed the request.
        server = buildRuntimeServerInfo(commandInfo);
        databaseConnection = buildKafkaConnectionInfo(commandInfo);
        
        validateSpec();
    }

}
